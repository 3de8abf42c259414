/*
 * Each call to get opens the same private "mmh_customer" file through a fresh wrapper. Android
 * returns one shared SharedPreferences object per name, so the wrapper holds no state of its own
 * and can be dropped after one call.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 本地存储；对象以 json 保存，putObject(key, null) 删除该项
 */
public class PreferencesUtils {

    private SharedPreferences sp;

    private PreferencesUtils(Context context) {
        sp = context.getSharedPreferences("mmh_customer", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils get(Context context) {
        return new PreferencesUtils(context);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read made right
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putObject(String key, Object value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // Stored as Gson JSON text, to be read back with getString and parsed by the caller.
            put(key, new Gson().toJson(value));
        }
    }

    /**
     * null when the key was never written.
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    /**
     * true until written (the first-run flag "isFrist").
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, true);
    }
}
