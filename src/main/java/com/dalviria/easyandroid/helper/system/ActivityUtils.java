/*
 * Answers whether an activity is gone and whether some installed activity can handle an intent.
 * Every intent query ends in isIntentAvailable, which asks the package manager to resolve the
 * intent.
 */
package com.dalviria.easyandroid.helper.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ActivityUtils {

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which is
        // what an implicit startActivity can reach. A null result means nothing would launch.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static boolean hasIntentActivity(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean isActivityAvailable(Context context, String packageName, String className) {
        // This is an explicit component intent, so the check passes only when that exact package
        // and class resolve.
        return isIntentAvailable(context, new Intent().setClassName(packageName, className));
    }
}
