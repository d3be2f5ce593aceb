/*
 * Forwards config lookups to ConfigUtils, which reads preferences first and string resources
 * second.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;

public class AppConfigUtils {

    public static String getValue(Context context, String key) {
        return ConfigUtils.getValue(context, key);
    }
}
