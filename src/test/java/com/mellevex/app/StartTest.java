/*
 * Robolectric tests that drive the app from first launch, through the privacy consent dialog, into
 * MainActivity, then across its five bottom tabs and the screens they open. Each test starts
 * through helpers inherited from AppTest. Results are read back from SpUtils preferences, the
 * JVerification and JPush stubs, the dialogs and toasts shown, and the last URL a WebView loaded.
 * The shown helper finds the current tab by asking the fragment manager which fragment is visible,
 * so an instanceof check on its result names the tab.
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mellevex.app.activities.AboutActivity;
import com.mellevex.app.activities.EditCompanyActivity;
import com.mellevex.app.activities.EditPhoneActivity;
import com.mellevex.app.activities.MessageCenterActivity;
import com.mellevex.app.activities.ModifyPassWordActivity;
import com.mellevex.app.activities.MoreServiceActivity;
import com.mellevex.app.activities.MzwWebViewActivity;
import com.mellevex.app.activities.PatentMonitorActivity;
import com.mellevex.app.fragments.ChatFragment;
import com.mellevex.app.fragments.HomeFragment;
import com.mellevex.app.fragments.IntegratedServicesFragment;
import com.mellevex.app.fragments.MyFragment;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.utils.SpUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, privacy consent, the main tabs and the screens behind them. */
public class StartTest extends AppTest {

    /**
     * Walks the fragments in the manager's order and returns the first visible one. If none is
     * visible it returns null, which fails every instanceof check below.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void firstStartAgreeStartsPushAndShowsMainWithHome() {
        MainActivity main = startAgreed();
        // Consent is stored under the "agree_user_private" flag. Because the default is false, a
        // missing key counts as "not agreed".
        assertTrue(SpUtils.getInstance().getBooleanValue("agree_user_private", false));
        // In the stub this flag turns true only inside JVerificationInterface.init, so the assert
        // shows that init ran after consent.
        assertTrue(JVerificationInterface.isInitSuccess());
        // In the stubs only JPushInterface.setAlias and deleteAlias send an
        // ACTION_RECEIVER_MESSAGE broadcast. Finding one among the broadcasts recorded by the
        // shadow application shows the app made an alias call.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> JPushInterface.ACTION_RECEIVER_MESSAGE.equals(i.getAction())));
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tvTabOne).isSelected());
        // All five tab containers must be on screen, not only the selected one.
        for (int id : new int[]{R.id.llTabOne, R.id.llTabTwo, R.id.llTabThree, R.id.llTabFour, R.id.llTabFive}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void disagreeExitsWithoutConsent() {
        host.launch();
        // The negative button of the consent dialog declines; assertExits wraps the click that
        // must end the app.
        assertExits(() -> clickDialog(DialogInterface.BUTTON_NEGATIVE));
        // Declining must leave the flag unset, so the next launch asks again.
        assertFalse(SpUtils.getInstance().getBooleanValue("agree_user_private", false));
    }

    @Test
    public void secondStartGoesStraightToMain() {
        // Storing consent before re-running Application.onCreate imitates a second start of an app
        // that was already agreed to.
        SpUtils.getInstance().setValue("agree_user_private", true);
        RuntimeEnvironment.getApplication().onCreate();
        // The stub posts the alias broadcast to the main looper, so it can only be seen after the
        // pump.
        host.pump();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> JPushInterface.ACTION_RECEIVER_MESSAGE.equals(i.getAction())));
        host.launch();
        assertTrue(top() instanceof MainActivity);
        // No dialog at all means the consent dialog was skipped.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void tabsSwitchByClickIntentAndEvent() {
        MainActivity main = startAgreed();
        click(R.id.llTabTwo);
        assertTrue(shown(main) instanceof IntegratedServicesFragment);
        assertTrue(main.findViewById(R.id.ivTabTwo).isSelected());
        assertFalse(main.findViewById(R.id.tvTabOne).isSelected());
        // The "index" extra is zero-based. Index 4 selects the fifth tab (MyFragment), and below,
        // ChangeBottomTabEvent(3) selects the fourth (ChatFragment, tvTabFour).
        main.startActivity(new Intent(main, MainActivity.class).putExtra("index", 4));
        host.pump();
        assertTrue(shown(main) instanceof MyFragment);
        EventBus.getDefault().post(new ChangeBottomTabEvent(3));
        host.pump();
        assertTrue(shown(main) instanceof ChatFragment);
        assertTrue(main.findViewById(R.id.tvTabFour).isSelected());
        // The third tab opens a web page activity instead of switching fragments. This test seeds
        // no login, and the expected URL carries isLogin=0.
        click(R.id.llTabThree);
        assertEquals("发明申请", text(R.id.web_title));
        assertEquals("https://portal.example/index.html#/patentApply?type=0&isLogin=0",
                shadowOf((WebView) top().findViewById(R.id.web_view)).getLastLoadedUrl());
        // The page's back button must return to MainActivity.
        click(R.id.web_back);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void backOnceToastsTwiceExits() {
        MainActivity main = startAgreed();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the "press again to exit" toast. The same event sent a
        // second time must end the app.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", toast());
        assertExits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void serviceEntryOpensItsPage() {
        startAgreed();
        click(R.id.llTabTwo);
        ListView list = top().findViewById(R.id.services_list);
        // The services tab lists 55 rows.
        assertEquals(55, list.getCount());
        // Position 1 is the second row. It opens the trademark registration page, whose URL ends
        // in type=1.
        list.performItemClick(null, 1, 0);
        host.pump();
        assertTrue(top() instanceof MzwWebViewActivity);
        assertEquals("商标注册服务", text(R.id.web_title));
        assertEquals("https://portal.example/index.html#/BrandRegisterv2?type=1",
                shadowOf((WebView) top().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void consultSendsLeavePhone() {
        startAgreed();
        click(R.id.llTabFour);
        click(R.id.chat_consult);
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_phone)).setText("1391234");
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals("请输入正确的手机号", toast());
        ((EditText) dialog.findViewById(R.id.dialog_phone)).setText("13912345678");
        click(dialog.findViewById(R.id.dialog_sure));
        Map<String, String> request = host.api().leavePhoneRequests().get(host.api().leavePhoneRequests().size() - 1);
        assertEquals("13912345678", request.get("mobile"));
        assertEquals("5.00", request.get("info_type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myTabEntriesAndLogout() throws Exception {
        // The login is seeded before start so that the My tab shows the stored mobile and company
        // name.
        loginSeeded();
        startAgreed();
        click(R.id.llTabFive);
        assertEquals(MOBILE, text(R.id.my_phone));
        assertEquals("示例科技有限公司", text(R.id.my_company));
        // Each pair is a My-tab row id and the activity class that clicking it must open.
        Object[][] entries = {{R.id.my_message, MessageCenterActivity.class}, {R.id.my_monitor, PatentMonitorActivity.class},
                {R.id.my_more_service, MoreServiceActivity.class}, {R.id.my_edit_phone, EditPhoneActivity.class},
                {R.id.my_edit_company, EditCompanyActivity.class}, {R.id.my_modify_pwd, ModifyPassWordActivity.class},
                {R.id.my_about, AboutActivity.class}};
        for (Object[] entry : entries) {
            click((int) entry[0]);
            assertEquals(entry[1], top().getClass());
            // Finishing the opened screen and pumping puts MainActivity back on top before the
            // next row is clicked.
            top().finish();
            host.pump();
        }
        click(R.id.my_more_service);
        assertTrue(top().findViewById(R.id.services_title_bar).isShown());
        // After a recreate the activity must still hold exactly one fragment, not a restored copy
        // plus a new one.
        top().recreate();
        host.pump();
        assertEquals(1, ((FragmentActivity) top()).getSupportFragmentManager().getFragments().size());
        click(R.id.services_back);
        // Logout must clear the login state and the stored mobile, reset the label to
        // "login/register" and hide the logout row.
        click(R.id.my_logout);
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals("", SpUtils.getInstance().getStringValue("member_mobile", ""));
        assertEquals("登录/注册", text(R.id.my_phone));
        assertFalse(top().findViewById(R.id.my_logout).isShown());
    }
}
