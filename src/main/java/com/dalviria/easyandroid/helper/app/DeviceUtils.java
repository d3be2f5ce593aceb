/*
 * Tells whether the app was built debuggable by testing the FLAG_DEBUGGABLE bit in its application
 * flags.
 */
package com.dalviria.easyandroid.helper.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceUtils {

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
