package com.raldevan.base.app.utils;

import com.hjq.toast.ToastUtils;

/**
 * Shows msg through the ToastUtils library's show call.
 */
public class ToastUtil {

    public static void toastShort(String msg) {
        ToastUtils.show(msg);
    }
}
