/*
 * Wraps one SharedPreferences file, opened in private mode, with typed getters and setters. init
 * must run before any other call, because every accessor reads sp. Each write uses apply, so later
 * reads see the new value at once while the disk write happens in the background.
 */
package com.galmelix.pressuretesting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file, named by init(Context, String).
 */
public class BaseSharePreference {
    private SharedPreferences sp;

    public void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean containKey(String key) {
        return sp.contains(key);
    }

    public void clear() {
        // Removes every key in this one file, including keys written by other users of the same
        // name.
        sp.edit().clear().apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInteger(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInteger(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
