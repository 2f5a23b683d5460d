package com.mellevex.app.activities;

/**
 * 用户协议、隐私政策网页
 */
public class AgreementActivity extends MzwWebViewActivity {
}
