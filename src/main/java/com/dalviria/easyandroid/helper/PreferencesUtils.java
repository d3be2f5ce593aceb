/*
 * String get and set on top of SharedPrefs. set uses apply, which updates memory at once, so an
 * immediate get sees the new value.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;

public class PreferencesUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefs.getString(context, key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        SharedPrefs.putString(context, key, value);
    }
}
