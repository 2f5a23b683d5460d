/*
 * Reuses the SMS-code login screen to bind a phone number. It relabels the screen and hides the
 * account-login link. It changes only the SMS type and the Action field, and adds the wx_union_id
 * extra to the login request.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellevex.app.R;

import java.util.HashMap;

/**
 * 微信登录的账号没有手机号时，验证手机号后绑定（bindMobile），之后同验证码登录
 */
public class BindPhoneActivity extends PhoneLoginActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Super must run first so the views exist before they are relabeled.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机号");
        ((TextView) findViewById(R.id.tv_login)).setText("绑定");
        findViewById(R.id.tv_account_login).setVisibility(View.GONE);
    }

    /**
     * 短信类型：12 绑定手机号
     */
    @Override
    protected String smsType() {
        return "12";
    }

    @Override
    protected void putLoginParams(HashMap<String, String> map) {
        map.put("Action", "bindMobile");
        // Null when the starting intent carried no wx_union_id extra.
        map.put("wx_union_id", getIntent().getStringExtra("wx_union_id"));
    }
}
