/*
 * Tests each sign-in route: password on the account screen, one-key login with the device's
 * number, SMS code, and WeChat authorization, which binds a phone for a member who has none.
 * assertLoggedIn checks the user manager, MainActivity on top, the profile showing the number, and
 * a broadcast carrying that number as the JPush alias. WeChat is simulated by installing its
 * package record and sending an auth response through the WeChat SDK's message channel.
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.mellevex.app.activities.AccountLoginActivity;
import com.mellevex.app.activities.BindPhoneActivity;
import com.mellevex.app.activities.FindPasswordOneActivity;
import com.mellevex.app.activities.PhoneLoginActivity;
import com.mellevex.app.manager.UserInfoManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

/** Sign-in: password (through the API stand-in), one-key, SMS code, WeChat with phone binding. */
public class LoginTest extends AppTest {

    private void openAccountLogin() {
        openPhoneLogin();
        click(R.id.tv_account_login);
    }

    /**
     * R.id.forget_pwd is the control that submits: in the input test its clicks raise the
     * validation toasts. Clicking R.id.on first avoids the agreement toast that otherwise ends a
     * full submit.
     */
    private void passwordLogin(String password) {
        openAccountLogin();
        type(R.id.phoneEt, MOBILE);
        type(R.id.passWordEt, password);
        click(R.id.on);
        click(R.id.forget_pwd);
    }

    /**
     * The alias check scans every broadcast the application has sent, so it passes if any of them
     * carried the number.
     */
    private void assertLoggedIn(String mobile) {
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals(mobile, UserInfoManager.getInstance().getPhone());
        assertTrue(top() instanceof MainActivity);
        assertEquals(mobile, text(R.id.my_phone));
        assertTrue(shadowOf(top().getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> mobile.equals(i.getStringExtra(JPushInterface.EXTRA_ALIAS))));
    }

    /** Plays WeChat: answers the app's auth request with a code for that WeChat user. */
    private void wechatAnswers(String unionid) {
        // The code is issued by host.api() for this unionid, so when the app trades it with the
        // server, it resolves to that WeChat user.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = host.api().issueWxCode(unionid);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The bundle and args are addressed to the app's own package through MMessageActV2, and
        // the pump lets the receiving screen handle the response and its login request.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = top().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(top(), args);
        host.pump();
    }

    private void wechatLogin(String unionid) {
        openAccountLogin();
        // Clicked before the WeChat button on the account screen.
        click(R.id.imageView);
        click(R.id.ivWx);
        // The first tap finds no WeChat app and only toasts.
        assertEquals("请安装微信", toast());
        // Registering a package with the WeChat name in the shadow package manager lets the second
        // tap go ahead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(top().getPackageManager()).installPackage(wechat);
        click(R.id.ivWx);
        wechatAnswers(unionid);
    }

    @Test
    public void passwordLoginStoresTheMember() {
        passwordLogin(PASSWORD);
        assertLoggedIn(MOBILE);
    }

    @Test
    public void wrongPasswordToastsTheServerMessage() {
        passwordLogin("wrong1234");
        assertEquals("密码错误", toast());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void passwordLoginChecksInputAgreementAndLinks() {
        openAccountLogin();
        click(R.id.forget_pwd);
        assertEquals("请输入账号/手机号", toast());
        type(R.id.phoneEt, MOBILE);
        click(R.id.forget_pwd);
        assertEquals("请输入密码", toast());
        type(R.id.passWordEt, PASSWORD);
        click(R.id.forget_pwd);
        assertEquals("请先阅读并同意我们的用户协议和隐私政策", toast());
        click(R.id.visibility);
        assertTrue(((EditText) top().findViewById(R.id.passWordEt)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(R.id.tv_forget);
        assertTrue(top() instanceof FindPasswordOneActivity);
    }

    @Test
    public void oneKeyLoginUsesTheDevicesOwnNumber() {
        startAgreed();
        // The device reports this number, and tapping the profile's phone line logs in with it
        // directly.
        phone("13911112222");
        click(R.id.llTabFive);
        click(R.id.my_phone);
        assertLoggedIn("13911112222");
    }

    @Test
    public void oneKeyFallsBackToSmsLogin() {
        startAgreed();
        // Permission is denied at start and again at the one-key prompt, and both denials fall
        // back to PhoneLoginActivity. A device with no number falls back too.
        answerPermission(false);
        click(R.id.llTabFive);
        click(R.id.my_phone);
        answerPermission(false);
        assertTrue(top() instanceof PhoneLoginActivity);
        top().finish();
        host.pump();
        phone(null);
        click(R.id.my_phone);
        assertTrue(top() instanceof PhoneLoginActivity);
    }

    @Test
    public void smsLoginChecksPhoneAndCode() {
        openPhoneLogin();
        // Seven digits fails the phone check before any code is sent.
        type(R.id.et_phone, "1392222");
        click(R.id.tv_send_msg);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.et_phone, "13922223333");
        click(R.id.tv_login);
        assertEquals("请输入验证码", toast());
        click(R.id.tv_send_msg);
        // After sending, the button is disabled and shows a countdown ending in s.
        assertFalse(top().findViewById(R.id.tv_send_msg).isEnabled());
        assertTrue(text(R.id.tv_send_msg).endsWith("s"));
        String code = host.api().lastSmsCode("13922223333");
        // Picks a code sure to differ from the real one: if the sent code is 000000, 111111 is
        // typed instead.
        type(R.id.et_code_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.tv_login);
        assertEquals("验证码错误", toast());
        type(R.id.et_code_code, code);
        click(R.id.tv_login);
        assertLoggedIn("13922223333");
    }

    @Test
    public void wechatLoginOfABoundMember() {
        wechatLogin("wx-union-1001");
        assertLoggedIn(MOBILE);
    }

    @Test
    public void wechatLoginWithoutPhoneBindsOne() {
        // This unionid has no bound phone, so the app opens BindPhoneActivity. Binding through an
        // SMS code logs the member in with the new number and leaves AccountLoginActivity on top.
        wechatLogin("wx-union-2002");
        assertTrue(top() instanceof BindPhoneActivity);
        type(R.id.et_phone, "13933334444");
        click(R.id.tv_send_msg);
        type(R.id.et_code_code, host.api().lastSmsCode("13933334444"));
        click(R.id.tv_login);
        assertTrue(top() instanceof AccountLoginActivity);
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("13933334444", UserInfoManager.getInstance().getPhone());
    }
}
