/*
 * Treats an activity as gone when it is finishing, or when ActivityUtils.isDestroyed reports it as
 * destroyed.
 */
package com.dalviria.easyandroid.helper.app;

import android.app.Activity;

import com.dalviria.easyandroid.helper.system.ActivityUtils;

public class LaunchGuard {

    public static boolean isFinishing(Activity activity) {
        return activity.isFinishing() || ActivityUtils.isDestroyed(activity);
    }
}
