/*
 * Static helpers for strings, process names and input-method references. fixInputMethod reaches
 * three private InputMethodManager fields by reflection and clears only those that point at a view
 * of the given context.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

public class AppUtil {

    /**
     * null 显示为空串
     */
    public static String isNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 根据进程号取进程名，取不到时返回 null
     */
    public static String getProcessName(int pid) {
        // cmdline holds the process arguments separated by NUL characters; readLine returns that
        // content as one line, and trim strips the trailing NULs because it removes every
        // character up to a space.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String name = reader.readLine();
            return name == null ? null : name.trim();
        } catch (Exception e) {
            // Any failure, including a missing /proc entry for an ended process, yields null
            // rather than an exception.
            return null;
        }
    }

    /**
     * InputMethodManager 持有已关闭界面的 View 会造成泄漏，界面销毁时断开这些引用
     */
    public static void fixInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so one missing field does not stop the others from being
        // cleared.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Cleared only when the held view belongs to this context, so views of screens
                // that are still open keep their references.
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // 该系统版本没有这个字段
            }
        }
    }
}
