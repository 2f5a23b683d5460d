/*
 * Base activity that drives a fixed setup order in onCreate: green status bar, dark-mode call,
 * setContentView with the subclass layout, then initView followed by initData. Subclasses supply
 * those three abstract hooks. A single waiting dialog is created lazily, reused across showDialog
 * calls and dismissed before destruction.
 */
package com.raldevan.base.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldevan.base.app.R;
import com.raldevan.base.app.net.dialog.WaitDialog;
import com.raldevan.base.app.statusbar.StatusBarColorUtil;
import com.raldevan.base.app.utils.AppUtil;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Layout resource id that onCreate inflates before initView runs, so views can be looked up in
     * initView.
     */
    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * Runs after initView with the same saved state, so data loading can assume the views are
     * already bound.
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);


    /**
     * Created on the first showDialog call and reused afterwards; stays null if no dialog was ever
     * requested.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGreenColor(this);
        // Runs after the green color is applied, so whatever it changes on the window is layered
        // on top of that setup.
        StatusBarColorUtil.setDarkMode(this);
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 设置activity全屏 状态栏白色 字体深灰
     *
     * @param activity
     */
    public static void setStatusBarWhiteColor(Activity activity) {//只需要在Activity的onCreate()方法中调用即可。
        // LIGHT_STATUS_BAR draws dark status icons, and LAYOUT_FULLSCREEN lets content extend
        // beneath the status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    /**
     * 设置activity全屏 状态栏透明
     *
     * @param activity
     */
    public static void setStatusBarTransparentColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置activity全屏 状态栏绿色
     *
     * @param activity
     */
    public static void setStatusBarGreenColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int statusBarColor = ContextCompat.getColor(activity, R.color.app_color_09DFA1);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
    /**
     * 设置activity全屏 状态栏白色
     *
     * @param activity
     */
    public static void setStatusBarColorWhite(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int statusBarColor = ContextCompat.getColor(activity, R.color.white);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    //等待Progress显示
    public void showDialog(Context mContext) {
        if (mProgressDialog == null) {
            // Only the first call's context is used to build the dialog, so later calls passing a
            // different context still reuse the first dialog.
            mProgressDialog = WaitDialog.createLoadingDialog(mContext, "");
        }
        // The isShowing check makes repeated calls harmless instead of calling show on a dialog
        // that is already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    //等待Progress隐藏
    public void dismissDialog() {
        // The null check covers activities that never showed the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //结束activity并播放右滑退出动画
    protected void finishActivity(Activity activity) {
        activity.finish();
        // The transition has to be set right after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from staying attached to an
        // activity that is being destroyed.
        dismissDialog();
        //解决close InputMethodManager$H's shoot problem
        AppUtil.fixInputMethod(this);
        super.onDestroy();
    }

}
