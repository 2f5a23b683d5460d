/*
 * Forwards straight to SplashActivity and finishes itself as soon as initData runs.
 */
package com.mellevex.app.activities;

import android.os.Bundle;

import com.mellevex.app.R;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;

public class IntentParseActivity extends BaseActivity {


    @Override
    protected void initData(Bundle savedInstanceState) {
        IntentUtil.startActivity(this, SplashActivity.class);
        // Finishing keeps this activity off the back stack, so going back from the splash does not
        // return here.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intent_parse;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
