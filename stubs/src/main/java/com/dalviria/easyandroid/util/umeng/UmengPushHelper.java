// Stand-in for the project's wrapper around the Umeng push SDK, which cannot be had: the device
// has no push registration, so there is no device token and switching push does nothing.
package com.dalviria.easyandroid.util.umeng;

import android.content.Context;

public class UmengPushHelper {

    public interface Callback {
    }

    public static String getDeviceToken(Context context) {
        return "";
    }

    public static void enablePush(Context context, Callback callback) {
    }

    public static void disablePush(Context context, Callback callback) {
    }
}
