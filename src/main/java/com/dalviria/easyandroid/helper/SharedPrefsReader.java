/*
 * Reads string preferences and returns an empty string for a missing key, so callers never get
 * null.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;

public class SharedPrefsReader {

    public static String getString(Context context, String key) {
        return SharedPrefs.getString(context, key, "");
    }

    public static String read(Context context, String key) {
        return getString(context, key);
    }
}
