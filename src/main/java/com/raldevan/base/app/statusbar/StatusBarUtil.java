/*
 * Reads the platform status_bar_height dimension in pixels, returning 0 if no such resource
 * exists.
 */
package com.raldevan.base.app.statusbar;

import android.content.Context;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
