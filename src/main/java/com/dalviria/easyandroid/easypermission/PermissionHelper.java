/*
 * Wraps EasyPermission behind a builder: with(activity) stores the activity, permissions(...) sets
 * the list, and callback(listener) or request starts the request. EasyPermission reports results
 * as arrays, and they are passed on as lists to a PermissionListener. The static methods open
 * system settings screens with startActivityForResult, so the outcome arrives in the activity's
 * onActivityResult under the given request code.
 */
package com.dalviria.easyandroid.easypermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import cn.drabevex.easyandroid.easypermission.EasyPermission;

public class PermissionHelper {

    /**
     * Receives the granted or denied permissions along with the request code that EasyPermission
     * reports.
     */
    public interface PermissionListener {
        void onPermissionDenied(int requestCode, List<String> perms);

        void onPermissionGranted(int requestCode, List<String> perms);
    }

    public interface Callback {
        void onGranted(int requestCode, List<String> perms);

        void onDenied(int requestCode, List<String> perms);
    }

    /**
     * Has the same methods as PermissionListener; request accepts only this type.
     */
    public interface PermissionCallback extends PermissionListener {
    }

    private final Activity activity;
    /**
     * Empty by default, so a request made without permissions(...) passes an empty array.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * Keeps the passed array itself, not a copy. A call with no arguments stores an empty array.
     */
    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Starts the request at once. listener must be non-null because it is called without a check.
     */
    public void callback(final PermissionListener listener) {
        EasyPermission.with(activity).permissions(permissions).start(new EasyPermission.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, String[] perms) {
                // Arrays.asList gives a fixed-size view of the array, so the listener cannot add
                // or remove entries.
                listener.onPermissionGranted(requestCode, Arrays.asList(perms));
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] perms) {
                listener.onPermissionDenied(requestCode, Arrays.asList(perms));
            }
        });
    }

    // The outcome goes to the callback request(..) is given
    public PermissionHelper callback(Callback callback) {
        return this;
    }

    public void request(PermissionCallback permissionCallback) {
        callback(permissionCallback);
    }

    /**
     * From API 26 onward this opens the app's notification settings. Older versions fall back to
     * the general app details screen.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()), requestCode);
        } else {
            openAppSettings(activity, requestCode);
        }
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        // The package: URI built from the app's package name selects this app's details screen.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
    }
}
