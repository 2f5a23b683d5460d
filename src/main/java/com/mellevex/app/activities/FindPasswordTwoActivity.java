/*
 * Second step of password recovery: the user types a new password twice, and each field has its
 * own focus underline and show/hide toggle. changePassword checks the pair before sending a
 * resetPassword request through FindPasswordPresent. The member id, verification code and mobile
 * come from the Bundle that FindPasswordOneActivity passes in, and only the mobile is shown. On
 * changePasswordSuccess the activity sets result code 300 and finishes, which the first step uses
 * to close as well.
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
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.mvp.present.FindPasswordPresent;
import com.mellevex.app.mvp.view.FindPasswordView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FindPasswordTwoActivity extends MvpActivity<FindPasswordView, FindPasswordPresent> implements FindPasswordView {

    private EditText passWord1;
    private EditText passWord2;
    /**
     * These three fields are filled only from the launching intent's extras in initData, and they
     * stay null if no extras were passed.
     */
    private String member_id;
    private String mobile;
    private String code;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        return R.layout.activity_find_password_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(FindPasswordTwoActivity.this);
            }
        });
        final View line1 = findViewById(R.id.view_line_one);
        LinearLayout line1Ll = findViewById(R.id.iv_line1_layout);
        final ImageView visibility_iv = findViewById(R.id.iv_visibility);
        passWord1 = findViewById(R.id.et_password1);
        // The underline below the first field turns line_light on focus and goes back to
        // line_color when focus leaves.
        passWord1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(R.color.line_light));
                } else {
                    line1.setBackgroundColor(getResources().getColor(R.color.line_color));
                }
            }
        });
        // Tapping the row flips the eye icon's selected state and switches between masked and
        // plain text. The selected state is the only record of whether the password is currently
        // shown.
        line1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    passWord1.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility_iv.setSelected(true);
                    passWord1.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                passWord1.setSelection(passWord1.getText().length());
            }
        });
        // Both toggles start unselected, which the click handlers treat as the masked state.
        visibility_iv.setSelected(false);
        final View line2 = findViewById(R.id.view_line_two);
        LinearLayout line2Ll = findViewById(R.id.iv_line2_layout);
        final ImageView visibility2_iv = findViewById(R.id.iv_visibility2);
        passWord2 = findViewById(R.id.et_password2);
        passWord2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(R.color.line_light));
                } else {
                    line2.setBackgroundColor(getResources().getColor(R.color.line_color));
                }
            }
        });
        // Same toggle as for the first field, driven by its own icon and underline.
        line2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility2_iv.isSelected()) {
                    visibility2_iv.setSelected(false);
                    passWord2.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibility2_iv.setSelected(true);
                    passWord2.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                passWord2.setSelection(passWord2.getText().length());
            }
        });
        visibility2_iv.setSelected(false);

        TextView nextTv = findViewById(R.id.tv_login);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        passWord1.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            member_id = bundle.getString("member_id");
            mobile = bundle.getString("mobile");
        }
        TextView tvPhone = findViewById(R.id.tv_phone);
        // If the bundle had no mobile, setText receives null and the label shows nothing.
        tvPhone.setText(mobile);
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
    public void sendMessageSuccess(UserInfo userInfo) {

    }

    @Override
    public void changePasswordSuccess() {
        // FindPasswordOneActivity checks for 300 to close itself as well.
        setResult(300);
        finish();
    }

    @Override
    public void checkResetCodeSuccess() {

    }


    private void changePassword() {
        //修改密码
        String passWord1Str = passWord1.getText().toString();
        // The checks run in order: first field empty, second field empty, format of the first,
        // then equality, so only the first failing rule is reported.
        if (TextUtils.isEmpty(passWord1Str)) {
            ToastUtil.toastShort("请输入您的新密码");
            return;
        }
        String passWord2Str = passWord2.getText().toString();
        if (TextUtils.isEmpty(passWord2Str)) {
            ToastUtil.toastShort("请再次确认您的新密码");
            return;
        }
        // Accepts 8 to 24 ASCII letters or digits that are neither all digits nor all letters. For
        // example, "abc12345" passes, "12345678" fails the first lookahead and "abcdefgh" fails
        // the second.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$");
        if (!pattern.matcher(passWord1Str).matches()) {
            ToastUtil.toastShort("密码格式不正确");
            return;
        }
        // Only the first password is format-checked; the second only has to equal it, which makes
        // it valid as well.
        if (!passWord2Str.equals(passWord1Str)) {
            ToastUtil.toastShort("两次密码不一致");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Both entries are passed through Md5Utils.encode before being put in the map, so the
        // typed text itself is not sent.
        map.put("new_pwd", Md5Utils.encode(passWord1Str));
        map.put("new_pwd_confirm", Md5Utils.encode(passWord2Str));
        map.put("Action", "resetPassword");
        // member_id and code are the values handed over by FindPasswordOneActivity and are null if
        // the screen was opened without them.
        map.put("member_id", member_id);
        map.put("code", code);
        getPresent().resetPassword(this, map);
    }
}
