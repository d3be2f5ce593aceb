/*
 * Forwards the base URL and the ad switch to EasyAppConfig, so both use the same
 * preference-then-resource lookup.
 */
package com.dalviria.easyandroid;

import android.content.Context;

public class EasyUtils {

    public static String getBaseUrl(Context context) {
        return EasyAppConfig.getBaseUrl(context);
    }

    public static boolean isAdEnabled(Context context) {
        return EasyAppConfig.isAdEnabled(context);
    }
}
