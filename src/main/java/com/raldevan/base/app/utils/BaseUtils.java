/*
 * Reads the app's versionName, returning an empty string if the package lookup fails, and forwards
 * dp conversion to DensityUtil with the arguments swapped.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dp2px(float dp, Context context) {
        return DensityUtil.dp2px(context, dp);
    }
}
