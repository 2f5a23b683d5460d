/*
 * Signs a member in with phone number and SMS code. sendMessage checks the number and requests a
 * code, and the 60-second countdown starts only in sendMessageSuccess. login checks number and
 * code, lets putLoginParams add the Action, and on loginSuccess saves the member, returns result
 * 200 with the incoming type and content, and posts LoginSuccess. smsType and putLoginParams are
 * the hooks BindPhoneActivity overrides. A 200 coming back from AccountLoginActivity is passed
 * straight through, so both routes close this screen the same way.
 */
package com.mellevex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.PhoneLoginPresent;
import com.mellevex.app.mvp.view.PhoneLoginView;
import com.mellevex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录：获取验证码后登录，成功后保存会员并关闭；可转到账号密码登录
 */
public class PhoneLoginActivity extends MvpActivity<PhoneLoginView, PhoneLoginPresent> implements PhoneLoginView {
    private EditText phoneEt;
    private EditText codeEt;
    private CountdownTimerOfBtn countdownTimerOfBtn;
    /**
     * Copied from the opening extras, forwarded to AccountLoginActivity and returned unchanged in
     * the result intent.
     */
    private String type, content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("验证码登录");
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code_code);
        TextView sendMsgTv = findViewById(R.id.tv_send_msg);
        // Counts 60,000 ms in 1,000 ms ticks on the send button.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000L, 1000L, sendMsgTv);
        sendMsgTv.setOnClickListener(v -> sendMessage());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_account_login).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("content", content);
            // Request code 200; onActivityResult checks only the result code.
            IntentUtil.startActivityForResult(this, AccountLoginActivity.class, bundle, 200);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            content = extras.getString("content");
        }
    }

    @Override
    public void getNetData() {
    }

    @Override
    public PhoneLoginPresent createPresent() {
        return new PhoneLoginPresent();
    }

    private void sendMessage() {
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", smsType());
        map.put("mobile", phone);
        map.put("mz_app_type", "92");
        // A failed request never reaches sendMessageSuccess, so the button stays usable with no
        // countdown.
        getPresent().setSendMsg(this, map);
    }

    private void login() {
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("mz_app_type", "92");
        // Runs after the shared fields are in the map, so an override can add entries or replace
        // them; Action is set only here.
        putLoginParams(map);
        getPresent().login(this, map);
    }

    /**
     * 短信类型：10 验证码登录
     */
    protected String smsType() {
        return "10";
    }

    protected void putLoginParams(HashMap<String, String> map) {
        map.put("Action", "smsLogin");
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }

    @Override
    public void loginSuccess(UserInfo response) {
        UserInfoManager.getInstance().saveUsInfo(response);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        // 200 is also the result code onActivityResult here treats as success.
        setResult(200, intent);
        finish();
        EventBus.getDefault().post(new LoginSuccess());
        // Replaces the default exit animation; it has to follow finish() to apply to this close.
        overridePendingTransition(R.anim.anim_no, R.anim.bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code passes; the data from the account-login screen is handed on unchanged.
        if (resultCode == 200) {
            setResult(200, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks against this screen's button after
        // destruction.
        countdownTimerOfBtn.cancel();
    }
}
