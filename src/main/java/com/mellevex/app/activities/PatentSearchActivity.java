/*
 * Declares the patent search screen, which only inflates activity_patent_search and leaves its
 * view and data setup empty.
 */
package com.mellevex.app.activities;

import android.os.Bundle;

import com.mellevex.app.R;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 专利搜索界面
 */
public class PatentSearchActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_patent_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
