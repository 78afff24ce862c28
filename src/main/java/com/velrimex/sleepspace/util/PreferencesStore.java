/*
 * Static helpers that write int, String and boolean values, and read ints, in the private
 * SharedPreferences file "sleep_data". The file is fetched on every call through the Application
 * held by ApplicationHolder, and requireNonNull throws a NullPointerException if no Application is
 * available yet. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background. A getInt right after putInt therefore sees the new value.
 */
package com.velrimex.sleepspace.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.velrimex.architecture.app.ApplicationHolder;

import java.util.Objects;

/**
 * 功能描述: 提供对SharedPreferences操作的封装<br>
 */
public class PreferencesStore {

    /**
     * description: 存储int类型数据
     */
    public static void putInt(String key, int value) {
        SharedPreferences sp = Objects.requireNonNull(ApplicationHolder.Companion.getApplication()).getSharedPreferences("sleep_data", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * description: 获取int类型数据
     */
    public static int getInt(String key, int defValue) {
        // Returns defValue when the key is absent. Because all setters share one key space, a key
        // last written as a String or boolean makes getInt throw a ClassCastException.
        SharedPreferences sp = Objects.requireNonNull(ApplicationHolder.Companion.getApplication()).getSharedPreferences("sleep_data", Activity.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * description: 存储字符串数据
     */
    public static void put(String key, String value) {
        SharedPreferences sp = Objects.requireNonNull(ApplicationHolder.Companion.getApplication()).getSharedPreferences("sleep_data", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply returns without waiting for the disk write, so put is cheap to call from the main
        // thread.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * description: 存储boolean数据
     */
    public static void put(String key, boolean value) {
        SharedPreferences sp = Objects.requireNonNull(ApplicationHolder.Companion.getApplication()).getSharedPreferences("sleep_data", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
