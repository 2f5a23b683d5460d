// Stand-in for Tencent MMKV, whose native code the JVM cannot load; the app uses SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private MMKV() {}

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
