// Stand-in for the project's wrapper around the Umeng analytics SDK, which cannot be had: events
// go to the log only.
package com.dalviria.easyandroid.util.umeng;

import android.content.Context;
import android.util.Log;

public class UmengAnalytics {

    private static final String TAG = "UmengAnalytics";

    public static void onEvent(Context context, String eventId, String value) {
        Log.d(TAG, eventId + ": " + value);
    }

    public static void reset() {
        Log.d(TAG, "reset");
    }
}
