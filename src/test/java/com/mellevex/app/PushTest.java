/*
 * Checks how the JPush alias tracks the logged-in member and how a notification click opens a
 * screen. aliasResults filters the application's sent broadcasts down to alias results with error
 * code 0, so both setting and clearing the alias count. A failed result is simulated by pushSends
 * with a nonzero error code, and main-looper time is advanced to reach the retry delay.
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellevex.app.jpush.OpenClickActivity;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.utils.SpUtils;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Push: the alias follows the member, failed alias results are retried, notification clicks open a screen. */
public class PushTest extends AppTest {

    /** The alias results the push service answered (error code 0), oldest first. */
    private List<Intent> aliasResults() {
        // The default of -1 drops alias intents that carry no error code.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> JPushInterface.TYPE_ALIAS.equals(i.getStringExtra(JPushInterface.EXTRA_TYPE))
                        && i.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, -1) == 0)
                .collect(Collectors.toList());
    }

    private String lastAlias() {
        List<Intent> results = aliasResults();
        // Throws if there is no successful result; a null alias marks one that cleared the alias.
        return results.get(results.size() - 1).getStringExtra(JPushInterface.EXTRA_ALIAS);
    }

    private void failAlias() {
        pushSends(JPushInterface.TYPE_ALIAS, new Intent().putExtra(JPushInterface.EXTRA_ERROR_CODE, 6002));
    }

    private void waitSeconds(int seconds) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aliasFollowsTheMemberAtEachStartAndLogout() throws Exception {
        startAgreed();
        assertFalse(aliasResults().isEmpty());
        // Before login, the start-up alias result carries no alias.
        assertNull(lastAlias());
        loginSeeded();
        host.pump();
        int before = aliasResults().size();
        // Calling onCreate again acts as a new app start, which must produce exactly one more
        // successful result carrying MOBILE.
        RuntimeEnvironment.getApplication().onCreate();
        host.pump();
        assertEquals(before + 1, aliasResults().size());
        assertEquals(MOBILE, lastAlias());
        click(R.id.llTabFive);
        // Logging out clears both the alias and the stored member_mobile.
        click(R.id.my_logout);
        assertNull(lastAlias());
        assertEquals("", SpUtils.getInstance().getStringValue("member_mobile", ""));
    }

    @Test
    public void failedAliasIsRetriedAfter30SecondsAndSuccessIsNot() throws Exception {
        loginSeeded();
        startAgreed();
        int before = aliasResults().size();
        failAlias();
        // The retry fires at exactly 30 seconds: nothing at 29, one result at 30, and no more in
        // the next 90 seconds.
        waitSeconds(29);
        assertEquals(before, aliasResults().size());
        waitSeconds(1);
        assertEquals(before + 1, aliasResults().size());
        assertEquals(MOBILE, lastAlias());
        waitSeconds(90);
        assertEquals(before + 1, aliasResults().size());

        // After a failure and then a logout, two results arrive within 30 seconds: one from the
        // logout and one from the retry. The newest alias is null, so the retry uses the member at
        // retry time, not the one who was logged in when it failed.
        failAlias();
        UserInfoManager.getInstance().loginOut();
        waitSeconds(30);
        assertEquals(before + 3, aliasResults().size());
        assertNull(lastAlias());
    }

    @Test
    public void notificationClickOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Tries the two click forms, a data URI and a JMessageExtra extra. Each must resolve to an
        // exported OpenClickActivity, and its content view's first child must be a TextView.
        for (Intent click : new Intent[]{new Intent().setData(Uri.parse("jpush://open?msg_id=7")),
                new Intent().putExtra("JMessageExtra", "{\"msg_id\":\"7\"}")}) {
            click.setClassName(app, OpenClickActivity.class.getName());
            assertTrue(app.getPackageManager().resolveActivity(click, 0).activityInfo.exported);
            OpenClickActivity screen = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
            assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
        }
        // The service that this package registers for the action must be PushService.
        assertEquals("com.mellevex.app.jpush.PushService", app.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0).serviceInfo.name);
    }
}
