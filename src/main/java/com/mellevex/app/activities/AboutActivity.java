/*
 * Shows the installed version and three links. Two of them open AgreementActivity with a page
 * title and URL. The upgrade link asks AboutPresent for version info, and the reply comes back
 * through getVersionSuccess. That callback either opens an AppUpdateDialog filled with the
 * response or shows a toast saying the app is already current.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mellevex.app.R;
import com.mellevex.app.bean.AppVersion;
import com.mellevex.app.mvp.present.AboutPresent;
import com.mellevex.app.mvp.view.AboutView;
import com.mellevex.app.view.AppUpdateDialog;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

public class AboutActivity extends MvpActivity<AboutView, AboutPresent> implements AboutView, View.OnClickListener {

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void getNetData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvVersion)).setText("V:" + BaseUtils.getVersionName(this));
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.tvCheckUpgrade).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvPrivacyPolicy) {
            // Both agreement entries build the same extras (title_key, hideBottom set to true,
            // url_key) and differ only in title and URL; both use request code 999.
            Bundle b = new Bundle();
            b.putString("title_key", "隐私政策");
            b.putBoolean("hideBottom", true);
            b.putString("url_key", "https://app.example/index.html#/PrivacyPolicy");
            IntentUtil.startActivityForResult(AboutActivity.this,
                    AgreementActivity.class, b, 999);
        } else if (v.getId() == R.id.tvUserAgreement) {
            Bundle b = new Bundle();
            b.putString("title_key", "用户协议");
            b.putBoolean("hideBottom", true);
            b.putString("url_key", "https://app.example/index.html#/UserPolicy");
            IntentUtil.startActivityForResult(AboutActivity.this,
                    AgreementActivity.class, b, 999);
        } else if (v.getId() == R.id.tvCheckUpgrade) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("appPort", "1");
            params.put("appCode", "3");
            params.put("copyrightNo", BaseUtils.getVersionName(this));// 当前版本号
            getPresent().getVersion(this, params);
        }
    }

    @Override
    public void getVersionSuccess(AppVersion response) {
        // isNeedUpdate picks the branch; the dialog is shown first and only then given the
        // response data.
        if (response.isNeedUpdate()) {
            AppUpdateDialog dialog = new AppUpdateDialog(this);
            dialog.show();
            dialog.setData(response);
        } else {
            ToastUtil.toastShort("已是最新版本");
        }
    }

    @Override
    public AboutPresent createPresent() {
        return new AboutPresent();
    }
}
