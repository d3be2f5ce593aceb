package cn.drabevex.easyandroid.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "EasyAndroid";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(Throwable throwable, String msg) {
        Log.e(TAG, "" + msg, throwable);
    }
}
