/*
 * Checks the server for a newer build of this app and offers to download it. The request carries
 * the package name and the installed version code and runs on an io thread. The JSON answer is
 * handled on the main thread, where a dialog shows the new version name and description, and its
 * download button hands the URL to EasyTypeAction. With showTips false, the failed and up-to-date
 * cases stay silent, so the check can run quietly in the background.
 */
package cn.drabevex.android.autoupdate;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.helper.app.MetaDataUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AutoUpdateHelper {

    public static void checkUpdate(final FragmentActivity activity, final boolean showTips) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                // e.g. package com.example and version code 12 give
                // app/update?pkgname=com.example&vercode=12; Uri.encode escapes characters such as
                // & in the name.
                String path = "app/update?pkgname=" + Uri.encode(activity.getPackageName()) + "&vercode=" + MetaDataUtils.getVersionCode(activity);
                try {
                    return EasyHttp.get(activity).url(path).executeJson();
                } catch (Exception e) {
                    // Any request or parse failure becomes an empty object, which has no "code"
                    // and so is handled below as a failed check, not as an error.
                    return new JsonObject();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject answer) {
                // The answer may arrive after the activity is gone; the toast or dialog is then
                // skipped.
                if (ActivityUtils.isDestroyed(activity)) {
                    return;
                }
                if (!answer.has("code") || answer.get("code").getAsInt() != 0) {
                    if (showTips) {
                        ToastUtils.show(activity, R.string.tips_check_update_failed);
                    }
                    return;
                }
                JsonObject version = answer.getAsJsonObject("data");
                // e.g. a server versionCode of 12 against an installed 12 reports up to date; only
                // 13 or above goes on to the dialog.
                if (version.get("versionCode").getAsLong() <= MetaDataUtils.getVersionCode(activity)) {
                    if (showTips) {
                        ToastUtils.show(activity, R.string.tips_check_update_latest);
                    }
                    return;
                }
                final String downloadUrl = version.get("downloadUrl").getAsString();
                EasyAlertDialogFragment.newInstance().title(R.string.update_dialog_title)
                        .content(activity.getString(R.string.update_dialog_message, version.get("versionName").getAsString(), version.get("updateDesc").getAsString()))
                        .positiveButton(R.string.update_dialog_download, new EasyAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onClick(EasyAlertDialogFragment dialog, int which) {
                                // downloadUrl is read before the dialog is built so the listener
                                // captures a final string.
                                EasyTypeAction.startAction(activity, "", "download", downloadUrl);
                            }
                        })
                        .negativeButton(android.R.string.cancel, null)
                        .show(activity);
            }
        });
    }
}
