/*
 * Switches the status-bar text and icons to dark by adding one system UI flag.
 */
package com.raldevan.base.app.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class StatusBarColorUtil {

    /**
     * 状态栏文字与图标改为深色
     */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs in the flag so any other system UI flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
