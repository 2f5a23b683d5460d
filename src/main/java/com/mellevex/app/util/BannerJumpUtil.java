/*
 * Opens a banner's link in the in-app web page activity, passing its title and URL through a
 * bundle.
 */
package com.mellevex.app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellevex.app.activities.MzwWebViewActivity;
import com.mellevex.app.bean.BannerInfo;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * 轮播图点击：有链接时在网页中打开，没有链接不跳转
 */
public class BannerJumpUtil {

    public static void bannerJump(Activity activity, BannerInfo info) {
        // A null banner or a blank link returns early, so tapping such a banner opens nothing.
        if (info == null || TextUtils.isEmpty(info.getLinkUrl())) {
            return;
        }
        Bundle bundle = new Bundle();
        // title_key and url_key are the bundle keys the web page activity is started with;
        // MallDetailJumpUtil uses the same keys.
        bundle.putString("title_key", info.getTitle());
        bundle.putString("url_key", info.getLinkUrl());
        IntentUtil.startActivity(activity, MzwWebViewActivity.class, bundle);
    }
}
