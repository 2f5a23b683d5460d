/*
 * Activity base that creates and attaches the presenter before BaseActivity.onCreate runs, so
 * getPresent() is already non-null during the super call. It then calls getNetData() once, and
 * onDestroy detaches the presenter so that late replies stop calling back.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldevan.base.app.base.BaseActivity;

/**
 * MVP 的 Activity 基类：先创建并绑定 presenter，界面初始化完成后调用 getNetData()
 */
public abstract class MvpActivity<V, P extends BasePresent<V>> extends BaseActivity {
    private P present;

    public abstract P createPresent();

    public abstract void getNetData();

    public P getPresent() {
        return present;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        present = createPresent();
        present.attachView((V) this);
        super.onCreate(savedInstanceState);
        getNetData();
    }

    @Override
    protected void onDestroy() {
        present.detachView();
        super.onDestroy();
    }
}
