/*
 * Every read and write goes to one private preferences file named "momokaola", fetched from the
 * application instance on each call. Writes use apply: the file is written in the background,
 * while a read right after already sees the new value.
 */
package com.example.www.momokaola.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.www.momokaola.AppLication;

/**
 * The application's own preferences: token, logintype and the device id.
 */
public class SharedPreferenceUtils {

    private static SharedPreferences prefs() {
        return AppLication.getInstance().getSharedPreferences("momokaola", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
