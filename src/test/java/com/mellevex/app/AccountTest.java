/*
 * Robolectric tests for the account screens, built on AppTest's helpers. Each step types into or
 * clicks a view on the top activity, then checks the latest toast, the new top activity, or stored
 * state. Rejected inputs are walked through in a fixed order, and each test ends by checking the
 * result against the API, through host.api() or a fresh passwordLogin, or against the saved
 * preferences.
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellevex.app.activities.AccountLoginActivity;
import com.mellevex.app.activities.FindPasswordTwoActivity;
import com.raldevan.base.app.utils.SpUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Account screens: find password, modify password, change phone, company name. */
public class AccountTest extends AppTest {

    /**
     * Clicks the view and asserts that the most recent toast has the given text.
     */
    private void expectToast(int clickId, String message) {
        click(clickId);
        assertEquals(message, toast());
    }

    /**
     * Signs the seeded member in before launch, so the My tab opens logged in when the entry is
     * clicked.
     */
    private void openMyEntry(int id) throws Exception {
        loginSeeded();
        startAgreed();
        click(R.id.llTabFive);
        click(id);
    }

    @Test
    public void findPasswordResetsItWithTheSmsCode() throws Exception {
        openPhoneLogin();
        click(R.id.tv_account_login);
        click(R.id.tv_forget);
        type(R.id.et_phone, "1380013");
        // A seven-digit number; the test expects the send button to reject it with the
        // phone-format toast.
        expectToast(R.id.tv_send_msg, "请输入正确的手机号");
        expectToast(R.id.tv_next, "请先获取验证码");
        type(R.id.et_phone, MOBILE);
        click(R.id.tv_send_msg);
        expectToast(R.id.tv_next, "请输入验证码");
        String code = host.api().lastSmsCode(MOBILE);
        // Picks whichever six-digit code differs from the real one, so the wrong-code branch
        // always runs.
        type(R.id.et_code_code, code.equals("000000") ? "111111" : "000000");
        expectToast(R.id.tv_next, "验证码错误");
        type(R.id.et_code_code, code);
        click(R.id.tv_next);
        assertTrue(top() instanceof FindPasswordTwoActivity);
        assertEquals(MOBILE, text(R.id.tv_phone));
        expectToast(R.id.tv_login, "请输入您的新密码");
        type(R.id.et_password1, "newpass99");
        expectToast(R.id.tv_login, "请再次确认您的新密码");
        type(R.id.et_password2, "newpass98");
        expectToast(R.id.tv_login, "两次密码不一致");
        // The two fields still differ, yet the format toast is expected, so the screen must check
        // the format before comparing the fields.
        type(R.id.et_password1, "12345678");
        expectToast(R.id.tv_login, "密码格式不正确");
        type(R.id.et_password1, "newpass99");
        type(R.id.et_password2, "newpass99");
        click(R.id.tv_login);
        assertTrue(top() instanceof AccountLoginActivity);
        // Afterwards the new password logs in, and the old one no longer does.
        assertNotNull(passwordLogin(MOBILE, "newpass99"));
        assertNull(passwordLogin(MOBILE, PASSWORD));
    }

    @Test
    public void modifyPasswordWithTheSmsCode() throws Exception {
        openMyEntry(R.id.my_modify_pwd);
        click(R.id.send_code_tv);
        type(R.id.new_pw_et, "changed77");
        type(R.id.old_pw_et, "changed77");
        type(R.id.code_et, host.api().lastSmsCode(MOBILE));
        click(R.id.tv_action);
        assertTrue(top() instanceof MainActivity);
        assertNotNull(passwordLogin(MOBILE, "changed77"));
    }

    @Test
    public void changePhoneUpdatesTheStoredNumberAndMyTab() throws Exception {
        openMyEntry(R.id.my_edit_phone);
        type(R.id.et_phone, "13944445555");
        click(R.id.tv_send_msg);
        // While counting down, the button is disabled and its text is a number of seconds followed
        // by s.
        assertFalse(top().findViewById(R.id.tv_send_msg).isEnabled());
        assertTrue(text(R.id.tv_send_msg).matches("\\d+s"));
        type(R.id.et_code_code, host.api().lastSmsCode("13944445555"));
        // Advances the main looper 61 seconds, after which the test expects the countdown to have
        // reset the button.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(R.id.tv_send_msg));
        assertTrue(top().findViewById(R.id.tv_send_msg).isEnabled());
        click(R.id.tv_login);
        // The new number must be saved under member_mobile and also shown on the My tab.
        assertEquals("13944445555", SpUtils.getInstance().getStringValue("member_mobile", ""));
        assertEquals("13944445555", text(R.id.my_phone));
    }

    @Test
    public void companyNameIsSavedAndShown() throws Exception {
        openMyEntry(R.id.my_edit_company);
        // Submitting with the field still empty must produce the company-name toast.
        expectToast(R.id.tv_login, "请输入正确的公司名称");
        type(R.id.et_phone, "新星专利事务所");
        click(R.id.tv_login);
        assertTrue(top() instanceof MainActivity);
        assertEquals("新星专利事务所", text(R.id.my_company));
    }
}
