/*
 * Lets the signed-in member set a new password, confirmed by an SMS code. Each of the two password
 * fields has a show/hide toggle. The send button asks the presenter to text a code, and its
 * countdown starts only when the presenter reports the send succeeded. Submitting checks the
 * inputs in order, stopping at the first problem with a toast, then sends the encoded password
 * with the code. A success report closes the screen, and the countdown is cancelled when the
 * activity is destroyed.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.EditPhonePresent;
import com.mellevex.app.mvp.view.EditPhoneView;
import com.mellevex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ModifyPassWordActivity extends MvpActivity<EditPhoneView, EditPhonePresent> implements EditPhoneView, View.OnClickListener {
    private CountdownTimerOfBtn countdownTimerOfBtn;
    private TextView sendMsgTv, loginTv;
    private EditText codeEt, new_pw_et, confirm_pw_et;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new_pw_et = findViewById(R.id.new_pw_et);
        LinearLayout visibility_layout = findViewById(R.id.visibility_layout);
        ImageView visibility_iv = findViewById(R.id.visibility_iv);
        visibility_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state records whether the password is shown as plain text.
                // Each tap flips it and swaps the transformation to match.
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    new_pw_et.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv.setSelected(true);
                    new_pw_et.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // Puts the cursor back at the end after the transformation changes.
                new_pw_et.setSelection(new_pw_et.getText().length());
            }
        });
        visibility_iv.setSelected(false);

        // This field, under the old_pw_et id, is read as the confirmation of the new password.
        confirm_pw_et = findViewById(R.id.old_pw_et);
        LinearLayout visibility_layout2 = findViewById(R.id.visibility_layout2);
        ImageView visibility_iv2 = findViewById(R.id.visibility_iv2);
        visibility_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility_iv2.isSelected()) {
                    visibility_iv2.setSelected(false);
                    confirm_pw_et.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv2.setSelected(true);
                    confirm_pw_et.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                confirm_pw_et.setSelection(confirm_pw_et.getText().length());
            }
        });
        visibility_iv2.setSelected(false);

        codeEt = findViewById(R.id.code_et);
        sendMsgTv = findViewById(R.id.send_code_tv);
        // Built with 60000 and 1000 and the send button, but started only in sendMessageSuccess.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60000, 1000, sendMsgTv);
        sendMsgTv.setOnClickListener(ModifyPassWordActivity.this);
        loginTv = findViewById(R.id.tv_action);
        loginTv.setOnClickListener(ModifyPassWordActivity.this);
        new_pw_et.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_modify_pw;
    }

    @Override
    public EditPhonePresent createPresent() {
        return new EditPhonePresent();
    }

    private void setSendMsg() {
        HashMap<String, String> mapParameter = new HashMap<>();
        // Asks for a code to be sent to the phone number stored for the current member.
        mapParameter.put("Action", "sendMessage");
        mapParameter.put("type", "8");
        mapParameter.put("member_id", UserInfoManager.getInstance().getMemberId());
        mapParameter.put("mobile", UserInfoManager.getInstance().getPhone());
        mapParameter.put("mz_app_type", "92");
        getPresent().setSendMsg(this, mapParameter);
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View view) {
        if (view == sendMsgTv) {
            setSendMsg();
        } else if (loginTv == view) {
            modifyPw();
        }
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }


    @Override
    public void sendMessageFailed(String message) {
    }

    @Override
    public void failed(String failedType) {
    }

    @Override
    public void success() {
        // The presenter's success report is the only path that closes the screen.
        finish();
    }

    /**
     * 修改密码
     */
    private void modifyPw() {
        // Checks run in order: new password present, its format, confirmation present, the two
        // entries equal, then the SMS code present. Only the first failure is reported.
        String password = new_pw_et.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShort("请输入您的新密码");
            return;
        }
        // 8 to 24 letters or digits, and not all digits or all letters. Example: "abc12345"
        // passes, "12345678" and "abcdefgh" fail, and "abc123" is too short.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$");
        if (!pattern.matcher(password).matches()) {
            ToastUtil.toastShort("密码格式不正确");
            return;
        }

        String confirmPw = confirm_pw_et.getText().toString();
        if (TextUtils.isEmpty(confirmPw)) {
            ToastUtil.toastShort("请再次确认您的新密码");
            return;
        }

        if (!confirmPw.equals(password)) {
            ToastUtil.toastShort("两次密码不一致");
            return;
        }

        String smsCode = codeEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> mapParameter = new HashMap<>();
        // Both entries go out already passed through Md5Utils.encode, never as typed text.
        mapParameter.put("new_pwd", Md5Utils.encode(password));
        mapParameter.put("new_pwd_confirm", Md5Utils.encode(confirmPw));
        mapParameter.put("Action", "changePassword");
        mapParameter.put("code", smsCode);
        mapParameter.put("member_id", UserInfoManager.getInstance().getMemberId());
        // The request is routed through the presenter's changeMobile, with Action set to
        // changePassword.
        getPresent().changeMobile(this, mapParameter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it doesn't keep running after the activity is gone.
        countdownTimerOfBtn.cancel();
    }
}
