/*
 * Shows the monitoring hub screen. Its back button closes the activity and its add button opens
 * AddMonitorPatentActivity, and no data is loaded here.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.view.View;

import com.mellevex.app.R;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * 智能监测专利
 */
public class PatentMonitorActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(view -> finishActivity(PatentMonitorActivity.this));
        // The add button uses OnMultiClickListener rather than a plain click listener.
        findViewById(R.id.add_monitor_patent).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //添加监测专利界面
                IntentUtil.startActivity(PatentMonitorActivity.this, AddMonitorPatentActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patent_monitor;
    }

    /**
     * Nothing to initialise, since the screen relies only on its layout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
