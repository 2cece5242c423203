/*
 * Stand-in for blankj utilcode's SPUtils: a SharedPreferences file ("spUtils", private mode).
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) { this.sp = sp; }

    /**
     * This stub builds a new SPUtils on every call, where the library caches one instance per file
     * name; both read the same "spUtils" preferences.
     */
    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) { sp.edit().putString(key, value).apply(); }
    public void put(String key, int value) { sp.edit().putInt(key, value).apply(); }
    public void put(String key, long value) { sp.edit().putLong(key, value).apply(); }
    public void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    public String getString(String key) { return getString(key, ""); }
    public String getString(String key, String defaultValue) { return sp.getString(key, defaultValue); }
    public int getInt(String key) { return sp.getInt(key, -1); }
    public long getLong(String key) { return getLong(key, -1L); }
    public long getLong(String key, long defaultValue) { return sp.getLong(key, defaultValue); }
    public boolean getBoolean(String key) { return sp.getBoolean(key, false); }

    public void remove(String key) { sp.edit().remove(key).apply(); }
    public void clear() { sp.edit().clear().apply(); }
}
