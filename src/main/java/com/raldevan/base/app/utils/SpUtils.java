/*
 * Lazily created singleton over the private SharedPreferences file sp_data, which it looks up
 * through ProjectInit's context on every call, so ProjectInit.configure() must run first or the
 * lookup fails. Writes use apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a read right after a write already sees the new value.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevan.base.app.app.ProjectInit;

/**
 * 本地键值存储（SharedPreferences）
 */
public class SpUtils {
    private static SpUtils instance;

    private SharedPreferences sp() {
        return ProjectInit.getApplicationContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public String getStringValue(String key, String def) {
        return sp().getString(key, def);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void setValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
