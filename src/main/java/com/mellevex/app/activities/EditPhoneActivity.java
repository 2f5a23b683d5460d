/*
 * Changes the member's mobile number in two steps. The send view requests an SMS code for the
 * typed number through EditPhonePresent, and on sendMessageSuccess a countdown starts on that
 * view. The confirm view then checks the number and code again and submits a changeMobile request.
 * When the presenter reports success, the number is written to SpUtils under member_mobile,
 * EditUserInfoEvent is posted and the screen closes; the failure callbacks do nothing here.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.EditPhonePresent;
import com.mellevex.app.mvp.view.EditPhoneView;
import com.mellevex.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditPhoneActivity extends MvpActivity<EditPhoneView, EditPhonePresent> implements EditPhoneView, View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendMsgTv;
    private TextView loginTv;
    /**
     * The countdown is bound to the send view. It starts only after a send request succeeds and is
     * cancelled in onDestroy.
     */
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code_code);
        sendMsgTv = findViewById(R.id.tv_send_msg);
        // Built with a total of 60 * 1000 = 60,000 ms and a step of 1,000 ms.
        countdownTimerOfBtn = new CountdownTimerOfBtn(60 * 1000L, 1000L, sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        loginTv = findViewById(R.id.tv_login);
        loginTv.setOnClickListener(this);
        phoneEt.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getNetData() {

    }

    @Override
    public EditPhonePresent createPresent() {
        return new EditPhonePresent();
    }

    private void setSendMsg() {
        // The number is trimmed before the PhoneUtils.isMobile check, so spaces around it do not
        // fail validation.
        String phone = phoneEt.getText().toString().trim();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "9");
        map.put("mobile", phone);
        map.put("mz_app_type", "92");
        getPresent().setSendMsg(this, map);
    }

    @Override
    public void onClick(View v) {
        if (v == sendMsgTv) {
            setSendMsg();
        } else if (loginTv == v) {
            changeMobile();
        }
    }

    @Override
    public void failed(String msg) {

    }

    @Override
    public void sendMessageFailed(String msg) {

    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }

    @Override
    public void success() {
        // The saved number is read from the input field when the callback runs, not taken from the
        // request map, so it is whatever the field holds at that moment.
        SpUtils.getInstance().setValue("member_mobile", phoneEt.getText().toString());
        //刷新界面
        EventBus.getDefault().post(new EditUserInfoEvent());
        finish();
    }

    private void changeMobile() {
        // The number is read again untrimmed and checked here, because the user may have edited it
        // after requesting the code.
        String mobile = phoneEt.getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }

        String codeStr = codeEt.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("mz_app_type", "92");
        map.put("Action", "changeMobile");
        map.put("code", codeStr);
        map.put("member_id",UserInfoManager.getInstance().getMemberId());
        getPresent().changeMobile(this, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that sendMessageSuccess may still have running on the send view.
        countdownTimerOfBtn.cancel();
    }
}
