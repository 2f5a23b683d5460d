package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.mellevex.app.api.HzMzwApi;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.host.AppHost;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.utils.Md5Utils;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared steps: the host, the first start with consent, the seeded member, clicks and typing. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "abc12345";
    protected AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
    }

    @After
    public void dropSubscribers() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** First start: launcher, then 同意 in the privacy dialog; returns the main screen. */
    protected MainActivity startAgreed() {
        host.launch();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return (MainActivity) top();
    }

    protected void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        host.pump();
    }

    /** Password login at the API stand-in; the member on success, else null. */
    protected UserInfo passwordLogin(String mobile, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "pwdLogin");
        map.put("login_name", mobile);
        map.put("pwd", Md5Utils.encode(password));
        return RetrofitHelper.getApi(HzMzwApi.class).login(map).execute().body().getData();
    }

    /** Signs the seeded member in, as a login screen does. */
    protected void loginSeeded() throws Exception {
        UserInfoManager.getInstance().saveUsInfo(passwordLogin(MOBILE, PASSWORD));
    }

    /** Plays the push server: a result or a notification of the given type reaches the app's push receiver. */
    protected void pushSends(String type, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(extras.setAction(JPushInterface.ACTION_RECEIVER_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TYPE, type));
        ShadowLooper.idleMainLooper();
    }

    /** Grants READ_PHONE_STATE and lets the device report its own number (null: none). */
    protected void phone(String line1Number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setLine1Number(line1Number);
    }

    /** Answers the last permission request the way the user does in the system dialog. */
    protected void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
        host.pump();
    }

    /** Main screen, My tab, logged out: 登录/注册 with permission granted and no own number opens SMS login. */
    protected Activity openPhoneLogin() {
        startAgreed();
        phone(null);
        click(R.id.llTabFive);
        click(R.id.my_phone);
        return top();
    }

    protected Activity top() {
        return host.top();
    }

    protected void click(int id) {
        click(top().findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        host.pump();
    }

    protected void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs an action that must end the process (System.exit), which is caught here. */
    protected void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }
}
