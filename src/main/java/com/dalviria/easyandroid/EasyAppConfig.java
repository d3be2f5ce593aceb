/*
 * Reads two settings through ConfigUtils, which prefers a stored preference and falls back to a
 * string resource of the same name.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.text.TextUtils;

import com.dalviria.easyandroid.helper.ConfigUtils;

public class EasyAppConfig {

    public static String getBaseUrl(Context context) {
        return ConfigUtils.getValue(context, "base_url");
    }

    public static boolean isAdEnabled(Context context) {
        // Only the exact string "1" enables ads, so an empty value or "true" reads as disabled.
        return TextUtils.equals(ConfigUtils.getValue(context, "ad_enable"), "1");
    }
}
