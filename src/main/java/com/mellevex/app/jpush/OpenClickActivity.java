/*
 * Activity that a tapped notification opens: it shows an empty TextView as its whole content, then
 * reads the notification's payload. The intent's data URI is used when present; when it is absent
 * or empty, the "JMessageExtra" string extra is read instead.
 */
package com.mellevex.app.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 点击通知栏打开的Activity
 */
public class OpenClickActivity extends Activity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTextView = new TextView(this);
        this.setContentView(mTextView);

        handleOpenClick();
    }

    /**
     * 处理点击通知栏的动作, 读取通知携带的数据
     */
    private void handleOpenClick() {
        String customJson = null;
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getData() != null) {
            customJson = getIntent().getData().toString();
        }

        // getIntent().getData() 为 null 时, 从 bundle 中取值
        if (TextUtils.isEmpty(customJson) && getIntent().getExtras() != null) {
            customJson = bundle.getString("JMessageExtra");
        }
    }
}
