/*
 * Resolves a config key from the app's shared preferences first. If the key is absent there, it
 * uses a string resource of the same name, and otherwise returns an empty string.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;

import com.dalviria.easyandroid.util.res.ResUtils;

public class ConfigUtils {

    public static String getValue(Context context, String key) {
        // A stored value wins even when it is empty, so a preference can override a resource.
        String value = SharedPrefs.getString(context, key, null);
        if (value != null) {
            return value;
        }
        int resId = ResUtils.getStringId(context, key);
        // A resource id of 0 or less means there is no such string resource.
        return resId > 0 ? context.getString(resId) : "";
    }

    public static String getConfig(Context context, String key) {
        return getValue(context, key);
    }
}
