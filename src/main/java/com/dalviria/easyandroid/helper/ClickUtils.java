/*
 * Debounces clicks app-wide with one shared timestamp; synchronized so two threads cannot both
 * pass within one interval.
 */
package com.dalviria.easyandroid.helper;

import android.os.SystemClock;

public class ClickUtils {

    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Starting one interval in the past lets the first call pass even when elapsedRealtime is
     * small. For example, at now=100, 100 - (-500) = 600, which is not below 500.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move lastClickTime, so taps stay blocked only until 500 ms
        // after the last accepted one.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
