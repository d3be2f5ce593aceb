/*
 * Turns a type and an action string into a launch: a download, an in-app activity by class name, a
 * page in the web activity, another installed app, or a raw intent action or URI. Every public
 * entry point funnels into launch. launch returns false for an empty action, an unknown type, an
 * app that cannot be found or an ActivityNotFoundException, and true once the launch was started.
 * Every launched intent carries title and args extras, and neither is ever null.
 */
package com.dalviria.easyandroid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalviria.easyandroid.http.download.DownloadService;

public class EasyTypeAction {

    public static final String WEB_ACTIVITY = "com.dalviria.easyandroid.ui.EasyWebActivity";

    /**
     * A leading dot makes the name relative to the app package. For example, ".ui.Main" in package
     * "com.x" becomes "com.x.ui.Main". Other names are returned unchanged.
     */
    public static String resolveClassName(Context context, String className) {
        if (className.startsWith(".")) {
            return context.getPackageName() + className;
        }
        return className;
    }

    public static boolean startAction(Context context, String title, String type, String action) {
        return startAction(context, title, type, action, "");
    }

    /**
     * Passes -1 as the request code and no transition, so an Activity context gets a plain
     * startActivity.
     */
    public static boolean startAction(Context context, String title, String type, String action, String args) {
        return launch(context, title, type, action, args, -1, false);
    }

    public static boolean start(Activity activity, String title, String type, String action, String args) {
        return launch(activity, title, type, action, args, -1, false);
    }

    public static boolean startForResult(Activity activity, String title, String type, String action, String args, int requestCode, boolean transition) {
        return launch(activity, title, type, action, args, requestCode, transition);
    }

    /**
     * Type matching ignores case. A negative requestCode means no result is wanted, and transition
     * takes effect only when context is an Activity.
     */
    private static boolean launch(Context context, String title, String type, String action, String args, int requestCode, boolean transition) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        Intent intent;
        // Downloads skip the title and args extras and the ActivityNotFoundException catch, and
        // they always report true.
        if ("download".equalsIgnoreCase(type)) {
            DownloadService.newDownloadIntent().url(action).start(context);
            return true;
        } else if ("class".equalsIgnoreCase(type)) {
            intent = new Intent().setClassName(context, resolveClassName(context, action));
        } else if ("url".equalsIgnoreCase(type)) {
            intent = new Intent().setClassName(context, WEB_ACTIVITY).putExtra("url", action);
        } else if ("app".equalsIgnoreCase(type)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(action);
            if (intent == null) {
                return false;
            }
        } else if ("action".equalsIgnoreCase(type)) {
            // An action containing a colon is viewed as a URI, as with "tel:123". Anything else is
            // used as an intent action string.
            intent = action.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(action)) : new Intent(action);
        } else {
            return false;
        }
        intent.putExtra("title", title == null ? "" : title);
        intent.putExtra("args", args == null ? "" : args);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                if (transition) {
                    // The slide animation applies only to a start made from an Activity with
                    // transition set.
                    activity.overridePendingTransition(R.anim.easy_push_right_in, R.anim.easy_push_left_out);
                }
            } else {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
