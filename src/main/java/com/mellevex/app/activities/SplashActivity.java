/*
 * Chooses the first screen. If the agree_user_private flag is already stored it goes straight to
 * MainActivity; otherwise it shows a consent dialog that cannot be dismissed. Agreeing stores the
 * flag, starts push through the application, sets the push alias and opens MainActivity. Refusing
 * exits the app. Push is started only in the agree branch, so later launches skip it here.
 */
package com.mellevex.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.mellevex.app.MainActivity;
import com.mellevex.app.R;
import com.mellevex.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;

/**
 * 启动页：首次启动先征得用户对用户协议与隐私政策的同意，同意后才初始化推送与一键登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (SpUtils.getInstance().getBooleanValue("agree_user_private", false)) {
            goMain();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage(R.string.privacy_content)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SpUtils.getInstance().setValue("agree_user_private", true);
                    ((BaseApplication) getApplication()).initJPush();
                    // Runs after initJPush, so push is set up before the alias is set.
                    TagAliasOperatorHelper.getInstance().setAlias();
                    goMain();
                })
                .setNegativeButton("不同意", (dialog, which) -> BaseApplication.exitApp())
                .show();
    }

    private void goMain() {
        IntentUtil.startActivity(this, MainActivity.class);
        // Finishing means back from MainActivity does not return to the splash.
        finish();
    }
}
