/*
 * Reads a value only from the shared preferences file, returning the caller's default when the key
 * is absent. String resources are never consulted.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;

public class OnlineConfigUtils {

    public static String getValue(Context context, String key, String defaultValue) {
        return SharedPrefs.getString(context, key, defaultValue);
    }
}
