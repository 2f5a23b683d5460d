/*
 * Routes a mall item tap by its type string. Exactly "Patent" opens the native patent detail by
 * id. Any other type builds a brand detail URL from the item's number and opens it in the web page
 * activity.
 */
package com.mellevex.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.mellevex.app.activities.MzwWebViewActivity;
import com.mellevex.app.activities.PatentDetailActivity;
import com.mellevex.app.bean.MallDetailBean;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * 商城详情：专利打开专利详情，商标打开商标详情网页
 */
public class MallDetailJumpUtil {
    private static final String BRAND_DETAIL_URL = "https://portal.example/index.html#/BrandDetail?regNo=";

    public static void jumpMailDetail(Activity activity, MallDetailBean bean) {
        Bundle bundle = new Bundle();
        // Case-sensitive and null-safe: a null or differently cased type falls to the brand
        // branch.
        if ("Patent".equals(bean.getType())) {
            bundle.putString("key_id", bean.getId());
            IntentUtil.startActivity(activity, PatentDetailActivity.class, bundle);
        } else {
            bundle.putString("title_key", bean.getName());
            // The number is appended as it is, without URL encoding.
            bundle.putString("url_key", BRAND_DETAIL_URL + bean.getNo());
            IntentUtil.startActivity(activity, MzwWebViewActivity.class, bundle);
        }
    }
}
