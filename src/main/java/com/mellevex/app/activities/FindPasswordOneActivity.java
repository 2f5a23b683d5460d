/*
 * First step of password recovery: the user enters a mobile number, requests an SMS code through
 * FindPasswordPresent, then submits the code for checking. sendMessageSuccess keeps the returned
 * UserInfo, and checkResetCode refuses to run until that object carries a member id, so a code
 * must be requested first. When the presenter confirms the code, the code, member id and mobile
 * are packed into a Bundle and FindPasswordTwoActivity is started for a result. A result code of
 * 300 from it is passed on to this activity's caller and both screens close.
 */
package com.mellevex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.mvp.present.FindPasswordPresent;
import com.mellevex.app.mvp.view.FindPasswordView;
import com.mellevex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

public class FindPasswordOneActivity extends MvpActivity<FindPasswordView, FindPasswordPresent> implements FindPasswordView {

    private EditText phoneEt;
    private EditText codeEt;
    private LinearLayout codeLayout;
    private CountdownTimerOfBtn countdownTimerOfBtn;
    /**
     * Set only by sendMessageSuccess; it stays null until a code has been sent and is replaced on
     * each successful resend.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password_one;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BaseActivity.setStatusBarColorWhite(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(FindPasswordOneActivity.this);
            }
        });
        TextView sendMsgTv=findViewById(R.id.tv_send_msg);
        TextView nextTv=findViewById(R.id.tv_next);
        phoneEt=findViewById(R.id.et_phone);
        codeEt=findViewById(R.id.et_code_code);
        codeLayout=findViewById(R.id.ll_code);

        // The whole code row, not just the field, switches background when the code field gains or
        // loses focus.
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeLayout.setBackgroundResource(R.drawable.login_code_layout_focus);
                } else {
                    codeLayout.setBackgroundResource(R.drawable.edtext_scyf_login_light);
                }
            }
        });
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000L, 1000L, sendMsgTv);

        sendMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSendMsg();
            }
        });
        nextTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkResetCode();
            }
        });
        phoneEt.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getNetData() {

    }

    @Override
    public FindPasswordPresent createPresent() {
        return new FindPasswordPresent();
    }

    @Override
    public void sendFailed(String msg) {

    }

    @Override
    public void sendMessageSuccess(UserInfo info) {
        countdownTimerOfBtn.start();
        userInfo=info;
    }

    @Override
    public void checkResetCodeSuccess() {
        // The code field is read again when the callback runs; if it was cleared after the check
        // was sent, the next screen is not opened.
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        // Without a prior send, the member id and mobile are left out of the bundle, and
        // FindPasswordTwoActivity then reads null for them.
        if (userInfo != null) {
            bundle.putString("member_id", userInfo.getMember_id());
            bundle.putString("mobile", userInfo.getMember_mobile());
        }

        // Request code 200 is not checked in onActivityResult; only the result code decides what
        // happens there.
        IntentUtil.startActivityForResult(this, FindPasswordTwoActivity.class, bundle, 200);
    }

    @Override
    public void changePasswordSuccess() {

    }

    private void setSendMsg() {
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        // This screen sends type "11", while the phone-change screen sends "9"; both are fixed
        // literals.
        map.put("type", "11");
        map.put("mobile", phone);
        map.put("mz_app_type", "92");
        getPresent().setSendMsg(this, map);
    }

    private void checkResetCode() {
        // Stops a code check before any send has succeeded, or when the returned user has no
        // member id.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getMember_id())) {
            ToastUtil.toastShort("请先获取验证码");
            return;
        }
        String codeStr = codeEt.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "checkResetCode");
        if (userInfo != null)
            map.put("member_id", userInfo.getMember_id());
        map.put("code", codeStr);
        getPresent().checkResetCode(this, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the result FindPasswordTwoActivity sets after a successful reset, so forwarding
        // it and finishing closes the whole recovery flow. Any other result, such as backing out
        // of step two, leaves this screen open.
        if (resultCode == 300) {
            setResult(300);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the send-view countdown that sendMessageSuccess may have started.
        countdownTimerOfBtn.cancel();
    }
}
