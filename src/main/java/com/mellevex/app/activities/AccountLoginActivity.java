/*
 * Password and WeChat login screen with a link to SMS login; agreement to the terms is held as
 * agreeIv's selected state and gates both login paths. A password login sends login_name and an
 * MD5 hash of the password through AccountLoginPresent. A WeChat login starts SDK authorization,
 * receives the result as a WxLoginEvent on EventBus and sends a wechatLogin request. Either
 * success saves the user through UserInfoManager, returns result code 200 with the type and
 * content extras received at launch, posts LoginSuccess and closes. A WeChat account with no
 * mobile number is sent to BindPhoneActivity instead.
 */
package com.mellevex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mellevex.app.R;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.AccountLoginPresent;
import com.mellevex.app.mvp.view.AccountLoginView;
import com.mellevex.app.util.KeyBoardUtils;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountLoginActivity extends MvpActivity<AccountLoginView, AccountLoginPresent> implements AccountLoginView, View.OnClickListener {
    private EditText phoneEt;
    private EditText passWordEt;
    private ImageView agreeIv;
    /**
     * type and content come from the launching intent and are passed on unchanged, both to the SMS
     * login screen and into the 200 result.
     */
    private String type, content;
    private ImageView visibility_iv;

    @Override
    public void getNetData() {
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            content = extras.getString("content");
        }
    }

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(AccountLoginActivity.this);
        // Registered when the layout is requested and unregistered in onDestroy, so wxLoginCode
        // only receives events while this screen exists.
        EventBus.getDefault().register(this);
        return R.layout.activity_account_login;
    }

    private IWXAPI api;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // wxLogin uses this instance for its isWXAppInstalled check and sendReq, so it relies on
        // initView having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        findViewById(R.id.tvReturn).setOnClickListener(this);
        View line = findViewById(R.id.vSearch);
        phoneEt = findViewById(R.id.phoneEt);
        passWordEt = findViewById(R.id.passWordEt);
        agreeIv = findViewById(R.id.imageView);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        findViewById(R.id.on).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
        LinearLayout visibility = findViewById(R.id.visibility);
        visibility_iv = findViewById(R.id.visibility_iv);
        findViewById(R.id.ivWx).setOnClickListener(this);
        findViewById(R.id.tvSmsLogin).setOnClickListener(this);
        // The vSearch underline turns dark while the password field has focus and light otherwise.
        passWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line.setBackgroundColor(getResources().getColor(R.color.color_222222));
                } else {
                    line.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
            }
        });
        //显示隐藏密码
        visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visibility_iv's selected state records whether the password is shown. Selected
                // means plain text via HideReturnsTransformationMethod; unselected means masked.
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    passWordEt.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv.setSelected(true);
                    passWordEt.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // replaced.
                passWordEt.setSelection(passWordEt.getText().length());
            }
        });
        visibility.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public AccountLoginPresent createPresent() {
        return new AccountLoginPresent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 from a screen started here means login finished there, so the same code and
        // data are passed up to this activity's caller and this screen closes. Result 201 only
        // ticks the agreement box.
        if (resultCode == 200) {
            setResult(200, data);
            finish();
        } else if (resultCode == 201) {
            agreeIv.setSelected(true);
        }
    }

    public void phoneCodeLogin(View view) {

    }

    public void forget(View view) {
        IntentUtil.startActivity(AccountLoginActivity.this, FindPasswordOneActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Both the "on" view and the checkbox image toggle agreement.
        if (v.getId() == R.id.on || v.getId() == R.id.imageView) {
            agreeIv.setSelected(!agreeIv.isSelected());
        } else if (v.getId() == R.id.forget_pwd) {
            // The view with id forget_pwd runs the password login and then hides the keyboard.
            pwdLogin();
            KeyBoardUtils.hintKeyboard(AccountLoginActivity.this);
        } else if (v.getId() == R.id.tvReturn) {
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_out);
        } else if (v.getId() == R.id.ivWx) {
            wxLogin();
        } else if (v.getId() == R.id.tvSmsLogin) {
            // Opens PhoneLoginActivity with startActivity rather than for a result, forwarding
            // type and content in a Bundle.
            Intent intent = new Intent();
            intent.setClass(this, PhoneLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("content", content);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void pwdLogin() {
        String phone = phoneEt.getText().toString();
        // Checks run in order: empty account, empty password, then agreement. The first one that
        // fails shows its toast and returns, so no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入账号/手机号");
            return;
        }
        String pwd = passWordEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastShort("请输入密码");
            return;
        }
        if (!agreeIv.isSelected()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login_name", phone);
        map.put("Action", "pwdLogin");
        // Only the MD5 hash of the password goes into the request map; the "Action" entry names
        // the server operation.
        map.put("pwd", Md5Utils.encode(pwd));
        getPresent().pwdLogin(this, map);
    }

    @Override
    public void loginSuccess(UserInfo response) {
        // The user is saved before the result is set. The LoginSuccess post still runs after
        // finish(), because finish only schedules the close.
        UserInfoManager.getInstance().saveUsInfo(response);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(200, intent);
        finish();
        EventBus.getDefault().post(new LoginSuccess());
        overridePendingTransition(R.anim.anim_no, R.anim.anim_out);
    }

    @Override
    public void loginFailed(String msg) {
    }

    @Subscribe
    public void wxLoginCode(WxLoginEvent event) {
        // wx_login_from defaults to an empty string, so an event is ignored unless wxLogin on this
        // screen stored "account_page" before sending the request.
        String from = SpUtils.getInstance().getStringValue("wx_login_from", "");
        if (TextUtils.equals("account_page", from)) {
            MyLog.d("===openId=>:" + event.getOpenId());
            MyLog.d("===unionid=>:" + event.getUnionid());
            HashMap<String, String> map = new HashMap<>();
            map.put("wx_union_id", event.getUnionid());
            map.put("Action", "wechatLogin");
            // The union id is passed along so wechatLoginSuccess can hand it to BindPhoneActivity.
            getPresent().wechatLogin(this, map, event.getUnionid());
        }
    }

    @Override
    public void wechatLoginSuccess(UserInfo response, String wx_union_id) {
        // A null response only shows a failure toast. An empty mobile number opens
        // BindPhoneActivity with the union id, without saving the user or closing this screen.
        // Otherwise the path matches loginSuccess.
        if (response != null) {
            if (TextUtils.isEmpty(response.getMember_mobile())) {
                Bundle bundle = new Bundle();
                bundle.putString("wx_union_id", wx_union_id);
                IntentUtil.startActivity(this, BindPhoneActivity.class, bundle);
            } else {
                UserInfoManager.getInstance().saveUsInfo(response);
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("content", content);
                setResult(200, intent);
                finish();
                EventBus.getDefault().post(new LoginSuccess());
                overridePendingTransition(R.anim.anim_no, R.anim.anim_out);
            }
        } else {
            ToastUtil.toastShort("微信登录失败");
        }
    }

    private void wxLogin() {
        if (!agreeIv.isSelected()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        // The origin is stored before the request is sent so that wxLoginCode accepts the later
        // event; the snsapi_userinfo scope requests user-info authorization.
        if (api.isWXAppInstalled()) {
            SpUtils.getInstance().setValue("wx_login_from", "account_page");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        } else {
            ToastUtil.toastShort("请安装微信");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
