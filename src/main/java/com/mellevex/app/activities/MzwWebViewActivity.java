/*
 * Shows a web page in a WebView under its own title bar. initView turns JavaScript on and sets a
 * plain WebViewClient so links open inside the view. initData then titles the screen and loads the
 * URL from the extras. Back, from the button or the system, walks back through the page history
 * before closing the screen.
 */
package com.mellevex.app.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mellevex.app.R;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 网页：标题取 title_key，加载 url_key
 */
public class MzwWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.web_title)).setText(extras.getString("title_key"));
            // A missing url_key loads an empty string.
            webView.loadUrl(extras.getString("url_key", ""));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity(this);
        }
    }
}
