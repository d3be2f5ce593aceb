package cn.drabevex.easyandroid.easypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.dalviria.easyandroid.easypermission.PermissionHelper;
import com.dalviria.easyandroid.easypermission.PermissionUtils;
import com.dalviria.easyandroid.helper.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EasyPermission {

    public interface PermissionCallback {
        void onPermissionGranted(int permissionsRequestCode, String[] permissions);

        void onPermissionDenied(int permissionsRequestCode, String[] permissions);
    }

    public interface PermissionListener {
        void onShowRationale(int permissionsRequestCode, String[] permissions);

        void onShowNeverAsk(int permissionsRequestCode, String[] permissions);
    }

    private static final AtomicInteger NEXT_REQUEST_CODE = new AtomicInteger(10100);

    private final Activity activity;
    private final int requestCode = NEXT_REQUEST_CODE.getAndIncrement();
    private String[] permissions = new String[0];
    private boolean askAlertShowOnce;
    private String askAlertContent;
    private String neverAskAlertContent;

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public EasyPermission askAlertShowOnce(boolean askAlertShowOnce) {
        this.askAlertShowOnce = askAlertShowOnce;
        return this;
    }

    public EasyPermission askAlertContent(int resId) {
        this.askAlertContent = activity.getString(resId);
        return this;
    }

    public EasyPermission askAlertContent(String askAlertContent) {
        this.askAlertContent = askAlertContent;
        return this;
    }

    public EasyPermission neverAskAlertContent(String neverAskAlertContent) {
        this.neverAskAlertContent = neverAskAlertContent;
        return this;
    }

    public void start(PermissionCallback callback) {
        start(callback, null);
    }

    public void start(final PermissionCallback callback, final PermissionListener listener) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            callback.onPermissionGranted(requestCode, permissions);
            return;
        }
        final String shownKey = "easypermission_ask_alert_shown_" + TextUtils.join(";", permissions);
        if (TextUtils.isEmpty(askAlertContent) || askAlertShowOnce && SharedPrefs.getInt(activity, shownKey, 0) == 1) {
            request(callback, listener);
            return;
        }
        SharedPrefs.putInt(activity, shownKey, 1);
        new AlertDialog.Builder(activity)
                .setMessage(askAlertContent)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(callback, listener);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPermissionDenied(requestCode, deniedPermissions());
                    }
                })
                .show();
    }

    private void request(final PermissionCallback callback, final PermissionListener listener) {
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register("easypermission_" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        onRequestResult(result, callback, listener);
                    }
                }));
        launcher.get(0).launch(permissions);
    }

    private void onRequestResult(Map<String, Boolean> result, final PermissionCallback callback, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(result.get(permission))) {
                denied.add(permission);
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        final String[] deniedPermissions = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            callback.onPermissionGranted(requestCode, permissions);
        } else if (listener != null) {
            if (neverAsk) {
                listener.onShowNeverAsk(requestCode, deniedPermissions);
            } else {
                listener.onShowRationale(requestCode, deniedPermissions);
            }
        } else if (neverAsk && !TextUtils.isEmpty(neverAskAlertContent)) {
            new AlertDialog.Builder(activity)
                    .setMessage(neverAskAlertContent)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionHelper.openAppSettings(activity, requestCode);
                            callback.onPermissionDenied(requestCode, deniedPermissions);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onPermissionDenied(requestCode, deniedPermissions);
                        }
                    })
                    .show();
        } else {
            callback.onPermissionDenied(requestCode, deniedPermissions);
        }
    }

    private String[] deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
