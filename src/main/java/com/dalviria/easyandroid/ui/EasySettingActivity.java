/*
 * Settings screen that wires up a list of rows and switches and sends each tap to a matching
 * screen, store page, cache job or share flow. onCreate decides which rows to show from login
 * state, manifest metadata, string flags, the push device token and the channel, and then restores
 * saved switch and font values. The seven plain rows go through onClick, which applies a
 * fast-click guard and logs an analytics event first. The push switch follows the system
 * notification setting and is synced again in every onResume. The share helper gets each activity
 * result and is released in onDestroy.
 */
package com.dalviria.easyandroid.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import cn.drabevex.android.R;
import cn.drabevex.android.autoupdate.AutoUpdateHelper;
import cn.drabevex.android.sharetoken.ShareTokenActivity;
import cn.drabevex.android.shorturl.ShortUrl;
import cn.drabevex.android.shorturl.ShortUrlHelper;
import cn.drabevex.android.user.UserAccountSettingActivity;
import cn.drabevex.android.user.UserHelper;

import com.google.gson.JsonObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.bind.BindUtils;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import com.dalviria.easyandroid.dialog.LoadingDialogFragment;
import com.dalviria.easyandroid.easypermission.PermissionHelper;
import com.dalviria.easyandroid.helper.ClickUtils;
import com.dalviria.easyandroid.helper.NetworkUtils;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.helper.SharedPrefsReader;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.helper.app.AppStoreUtils;
import com.dalviria.easyandroid.helper.app.MetaDataUtils;
import com.dalviria.easyandroid.helper.system.NotificationUtils;
import com.dalviria.easyandroid.helper.cache.CacheUtils;
import com.dalviria.easyandroid.helper.graphics.ImageUtils;
import com.dalviria.easyandroid.helper.image.ImageSizeUtils;
import com.dalviria.easyandroid.http.result.ResultData;
import com.dalviria.easyandroid.util.res.ResUtils;
import com.dalviria.easyandroid.util.umeng.UmengAnalytics;
import com.dalviria.easyandroid.util.umeng.UmengPushHelper;
import com.dalviria.easyandroid.util.umeng.UmengShareHelper;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the seven rows bound in onCreate, while the switches and
 * the font row use their own anonymous listeners.
 */
public class EasySettingActivity extends ShareTokenActivity implements View.OnClickListener {

    /**
     * Kept as a field so onResume can sync it with the system notification setting; it stays null
     * until onCreate assigns it, which is why onResume checks it.
     */
    SwitchCompat pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.setting_activity);
            titleBar.setOnBackClickListener(new TitleBar.BackClickListener(this));
        }

        // Every row bound here reaches onClick, where the view id picks the branch.
        BindUtils.setClick(this, R.id.setting_account_setting, this);
        BindUtils.setClick(this, R.id.setting_check_update, this);
        BindUtils.setClick(this, R.id.setting_clear_cache, this);
        BindUtils.setClick(this, R.id.setting_feedback, this);
        BindUtils.setClick(this, R.id.setting_haoping, this);
        BindUtils.setClick(this, R.id.setting_share, this);
        BindUtils.setClick(this, R.id.setting_about, this);

        // Shown only when UserHelper returns a user; onResume checks this again, so the row
        // appears or disappears after login or logout made on another screen.
        BindUtils.setVisible(this, R.id.setting_account_setting, UserHelper.getUser(this, false) != null);
        // Both conditions must hold: the push secret metadata is non-empty and the flag string
        // equals "1". For example, with a secret set but the flag "0", the switch stays hidden.
        BindUtils.setVisible(this, R.id.setting_push_switch, !TextUtils.isEmpty(MetaDataUtils.getMetaData(this, "UMENG_MESSAGE_SECRET")) && TextUtils.equals(getString(R.string.setting_push_switch_layout_visible), "1"));
        BindUtils.setVisible(this, R.id.setting_goods_search_clipboard_dialog_switch, TextUtils.equals(getString(R.string.setting_goods_search_clipboard_dialog_switch_layout_visible), "1"));
        // Feedback is offered only once the push SDK has a non-empty device token.
        BindUtils.setVisible(this, R.id.setting_feedback, !TextUtils.isEmpty(UmengPushHelper.getDeviceToken(this)));

        // The compare ignores case, so "Google" or "GOOGLE" also hides the update-check row.
        if ("google".equalsIgnoreCase(MetaDataUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            BindUtils.setVisibility(this, R.id.setting_check_update, View.GONE);
        }

        // The layout must contain this switch, because the result is used without a check.
        pushSwitch = BindUtils.findView(this, R.id.setting_push_switch);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch follows the system notification state; when they disagree, open the permission screen
                if (isChecked) {
                    // The switch's visible state is not reverted here; after the user returns from
                    // the permission screen, onResume sets it from the real system state.
                    if (NotificationUtils.isNotificationEnabled(EasySettingActivity.this, getPackageName())) {
                        UmengPushHelper.enablePush(getApplicationContext(), null);
                    } else {
                        PermissionHelper.requestPermission(EasySettingActivity.this, 1234);
                    }
                } else {
                    if (!NotificationUtils.isNotificationEnabled(EasySettingActivity.this, getPackageName())) {
                        UmengPushHelper.disablePush(getApplicationContext(), null);
                    } else {
                        PermissionHelper.requestPermission(EasySettingActivity.this, 1234);
                    }
                }
            }
        });
        // The listener is attached before the saved value is restored below, so restoring a
        // checked state writes "1" back to the same key.
        SwitchCompat clipboardSwitch = BindUtils.findView(this, R.id.setting_goods_search_clipboard_dialog_switch);
        clipboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefs.putString(EasySettingActivity.this, "goods_search_clipboard_dialog_enable", isChecked ? "1" : "0");
            }
        });
        // A missing key or any value other than "1" leaves the switch unchecked.
        clipboardSwitch.setChecked(TextUtils.equals(SharedPrefsReader.getString(this, "goods_search_clipboard_dialog_enable"), "1"));

        BindUtils.setClick(this, R.id.setting_font_scale_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list order defines the position passed to the click handler, and each
                // position n must have a matching string resource named setting_font_scale_value_n
                // (0 to 4).
                final List<String> items = new ArrayList<>();
                items.add(getResources().getString(R.string.setting_font_scale_0));
                items.add(getResources().getString(R.string.setting_font_scale_1));
                items.add(getResources().getString(R.string.setting_font_scale_2));
                items.add(getResources().getString(R.string.setting_font_scale_3));
                items.add(getResources().getString(R.string.setting_font_scale_4));

                new EasyAlertDialogFragment().title(R.string.setting_font_scale)
                        .items(items, new EasyAlertDialogFragment.ItemClickListener() {
                            @Override
                            public void onItemClick(EasyAlertDialogFragment fragment, int position) {
                                // Picking the third item (position 2) stores that item's label as
                                // the name and the text of setting_font_scale_value_2 as the
                                // value.
                                BindUtils.setText(EasySettingActivity.this, R.id.setting_font_scale, items.get(position));
                                SharedPrefs.putString(EasySettingActivity.this, "font_scale_name", items.get(position));
                                SharedPrefs.putString(EasySettingActivity.this, "font_scale_value", getString(ResUtils.getStringId(EasySettingActivity.this, "setting_font_scale_value_" + position)));
                                // Sets the restart_app flag to 1 and closes the screen right away
                                // instead of applying the new scale here.
                                SharedPrefs.putInt(EasySettingActivity.this, "restart_app", 1);
                                finish();
                            }
                        }).show(EasySettingActivity.this);
            }
        });
        // Shows the saved label, or an empty text if no scale has been picked yet.
        BindUtils.setText(this, R.id.setting_font_scale, SharedPrefs.getString(EasySettingActivity.this, "font_scale_name", ""));
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any branch runs, so no analytics event or launch
        // is repeated.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.setting_account_setting) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "账号设置");
            startActivity(new Intent(this, UserAccountSettingActivity.class));
        } else if (v.getId() == R.id.setting_check_update) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "检查更新");
            if (NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.tips_check_update_begin);
                AutoUpdateHelper.checkUpdate(this, true);
            } else {
                ToastUtils.show(this, R.string.tips_no_network);
            }
        } else if (v.getId() == R.id.setting_clear_cache) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "清除缓存");
            // The cache is cleared only after both storage permissions are granted; a denial shows
            // the rationale message as a toast and clears nothing.
            PermissionHelper.with(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionDenied(int requestCode, List<String> perms) {
                    ToastUtils.show(EasySettingActivity.this, R.string.easypermission_rationale_dialog_message);
                }

                @Override
                public void onPermissionGranted(int requestCode, List<String> perms) {
                    // defer delays the clearing until subscription, so it runs on the io
                    // scheduler, and the toast is shown on the main thread.
                    Observable.defer(new Supplier<ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> get() throws Throwable {
                            // 清除缓存操作
                            CacheUtils.clearCache(EasySettingActivity.this, CacheUtils.getCacheDir(EasySettingActivity.this), -1);
                            return Observable.just("");
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Throwable {
                                    ToastUtils.show(EasySettingActivity.this, R.string.tips_cache_clear_finish);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Throwable {
                                    // The error path shows the same finished toast, so the user
                                    // sees one message in both cases.
                                    ToastUtils.show(EasySettingActivity.this, R.string.tips_cache_clear_finish);
                                }
                            });
                }
            });
        } else if (v.getId() == R.id.setting_share) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "分享好友");

            // The loading dialog stays up until the short-URL callback dismisses it as its first
            // step.
            LoadingDialogFragment.newInstance().show(this);
            ShortUrlHelper.getShortUrl(this, UmengShareHelper.getShareUrl(this), new Consumer<ResultData<ShortUrl>>() {
                @Override
                public void accept(ResultData<ShortUrl> result) throws Throwable {
                    LoadingDialogFragment.dismissLoading(EasySettingActivity.this);

                    // Starts from the long URL and switches to the short one only when the result
                    // code is 0; with any other code, the long URL is shared.
                    String shareUrl = result.data.getLongUrl();
                    if (result.code == 0) {
                        shareUrl = result.data.getShortUrl();
                    }

                    String title = UmengShareHelper.getShareTitle(EasySettingActivity.this);
                    String description = UmengShareHelper.getShareContent(EasySettingActivity.this);

                    // A positive identifier means a resource named share_image exists; only then
                    // is a bitmap built from the share URL, with a sample size computed against
                    // the screen width and height.
                    if (ResUtils.getIdentifier(EasySettingActivity.this, "share_image") > 0) {
                        Bitmap bitmap = ImageUtils.createBitmap(EasySettingActivity.this, "", shareUrl, ImageSizeUtils.getSampleSize(EasySettingActivity.this, ResUtils.getIdentifier(EasySettingActivity.this, "share_image"), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
                        UMWeb umWeb = new UMWeb(shareUrl, title, description, new UMImage(EasySettingActivity.this, bitmap));
                        UmengShareHelper.share(EasySettingActivity.this, umWeb, null);
                    } else {
                        // Without that resource, the web link is shared with no thumbnail.
                        UMWeb umWeb = new UMWeb(shareUrl, title, description, null);
                        UmengShareHelper.share(EasySettingActivity.this, umWeb, null);
                    }
                }
            });
        } else if (v.getId() == R.id.setting_haoping) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "给个好评");
            AppStoreUtils.openAppStore(this);
        } else if (v.getId() == R.id.setting_feedback) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "意见反馈");
            // Feedback and About are both opened by class name through EasyTypeAction with the
            // "class" action type, not by a direct Intent.
            EasyTypeAction.startAction(this, "", "class", "cn.drabevex.android.feedback.FeedbackActivity", "");
        } else if (v.getId() == R.id.setting_about) {
            UmengAnalytics.onEvent(this, "SETTING_ITEM_CLICK", "关于我们");
            EasyTypeAction.startAction(this, "", "class", "com.dalviria.easyandroid.ui.EasyAboutActivity", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pushSwitch != null) {
            // When this changes the checked value, the switch listener runs; the state now matches
            // the system setting, so it calls enablePush or disablePush rather than the permission
            // request.
            pushSwitch.setChecked(NotificationUtils.isNotificationEnabled(EasySettingActivity.this, getPackageName()));
        }

        // Checked again here because login state can change on screens opened from this one.
        BindUtils.setVisible(this, R.id.setting_account_setting, UserHelper.getUser(this, false) != null);
    }

    /**
     * Logout steps run in order: dismiss any loading dialog, reset analytics, clear the user
     * through UserHelper, then finish with result code 20053 for the launching activity.
     */
    public void onLogout(JsonObject data) {
        LoadingDialogFragment.dismissLoading(this);
        UmengAnalytics.reset();
        UserHelper.logout(this);
        setResult(20053);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the share helper after super, whatever its request code.
        UmengShareHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper's hold on this activity once it is destroyed.
        UmengShareHelper.release(this);
    }
}
