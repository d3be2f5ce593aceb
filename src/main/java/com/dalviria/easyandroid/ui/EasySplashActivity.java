/*
 * Abstract launch screen that holds app entry behind a privacy agreement and a permission request,
 * then stays visible while three startup tasks finish before handing off to a screen chosen by the
 * subclass. Once the policy is accepted, now or on an earlier launch, requestRequiredPermissions
 * leads to startLoading whether the user grants or denies. startLoading starts a one-second
 * ticker, a version check, a user-info load and a preload, and each task sets its own flag when it
 * completes. The ticker hands off once minSplashSeconds have passed, the activity is resumed, and
 * either all flags are set or the device is offline. Subclasses supply the next intent and react
 * to version upgrades, preload results and the ad hook.
 */
package com.dalviria.easyandroid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.drabevex.android.R;
import cn.drabevex.android.alimama.AlimamaUtils;
import cn.drabevex.android.preload.Preload;
import cn.drabevex.android.preload.PreloadHelper;
import cn.drabevex.android.security.SignatureUtils;
import cn.drabevex.android.user.UserInfoLoader;
import cn.drabevex.android.user.UserHelper;

import com.google.gson.JsonObject;
import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.EasyUtils;
import com.dalviria.easyandroid.bind.BindHelper;
import com.dalviria.easyandroid.data.model.DataResult;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import com.dalviria.easyandroid.easyjni.EasyJinUtils;
import com.dalviria.easyandroid.easypermission.PermissionHelper;
import com.dalviria.easyandroid.helper.ClickUtils;
import com.dalviria.easyandroid.helper.SharedPrefsReader;
import com.dalviria.easyandroid.helper.NetworkUtils;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.helper.app.DeviceUtils;
import com.dalviria.easyandroid.helper.app.LaunchGuard;
import com.dalviria.easyandroid.helper.app.MetaDataUtils;
import com.dalviria.easyandroid.helper.image.ImageLoader;
import com.dalviria.easyandroid.helper.text.SpannableBuilder;
import com.dalviria.easyandroid.helper.text.SpannableHelper;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.dalviria.easyandroid.util.res.ResourceUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public abstract class EasySplashActivity extends EasyActivity implements View.OnClickListener {
    /**
     * True only between onResume and onPause. While it is false the ticker skips the hand-off and
     * retries on the next tick, so the next screen is started only while this one is in the
     * foreground.
     */
    private boolean resumed;
    /**
     * These three flags are set by the version check, the user-info load and the preload callback.
     * While online, the ticker waits until all three are true.
     */
    private boolean versionChecked;
    private boolean userInfoLoaded;
    private boolean preloadLoaded;
    /**
     * Handle to the repeating ticker. It is disposed when the ticker hands off and in onDestroy,
     * so no tick runs after either.
     */
    private Disposable splashDisposable;
    /**
     * Seconds counted by the ticker. It is reset to 0 just before each startLoading, so the
     * minimum wait starts after permissions are answered, not at onCreate.
     */
    protected int elapsedSeconds = 0;
    /**
     * Minimum splash time in seconds, compared against each tick. With 4, ticks 1 to 3 return
     * early and tick 4 is the first that may hand off.
     */
    protected int minSplashSeconds = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunched from the launcher while the app is already running
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips the signature check and the layout for this extra instance.
            finishWithTransition(R.anim.easy_hold, R.anim.easy_hold);
            return;
        }

        // Close the app when its signing signature does not match the expected one
        String appSignature = SignatureUtils.getSignature(EasySplashActivity.this);
        String rawApkSgin = SharedPrefsReader.read(this, "app_signature");
        if (!DeviceUtils.isDebug(this)) {
            // Only in non-debug builds, the runtime signing signature is compared with the
            // decrypted value stored under "app_signature". A mismatch calls finish().
            if (!TextUtils.equals(appSignature, EasyJinUtils.aesDecrypt(rawApkSgin))) {
                finish();
            }
        }

        setContentView(R.layout.splash_activity);
    }

    @Override
    public void applyThemeColor() {
        super.applyStatusBarStyle(true, true, Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the repeat loop. Otherwise it would keep sleeping on io threads and
        // delivering ticks to a destroyed activity.
        if (splashDisposable != null && !splashDisposable.isDisposed()) {
            splashDisposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Called from the version check on an io scheduler thread when the stored version code is
     * lower than the installed one. If it throws, the check still completes through its error
     * consumer.
     */
    public abstract void onVersionUpgrade(long fromCode, long toCode);

    /**
     * Called from the preload callback after the ad-or-image visibility has been set. This happens
     * whether ads are enabled or not.
     */
    public abstract void onPreloadReady(DataResult<Preload> preload);

    /**
     * Called on every hand-off: ticker, ticker error and splash-image tap. FLAG_ACTIVITY_CLEAR_TOP
     * is added to the returned intent each time.
     */
    public abstract Intent createNextIntent();

    @Override
    public void onFirstResume() {
        // The dialog shows when the stored policy version is greater than the accepted one. With
        // the defaults 1 and 0, a fresh install always prompts, and raising
        // "policy_agreement_vercode" prompts again after an earlier acceptance.
        boolean popupPrivacyTips = SharedPrefs.getInt(this, "policy_agreement_vercode", 1) > SharedPrefs.getInt(this, "policy_agreement_allow_vercode", 0);

        if (popupPrivacyTips) {
            // The tip text comes from prefs or the default string. Two colored, tappable links
            // follow it, opening the agreement and policy URLs stored in prefs.
            SpannableBuilder spannableBuilder = new SpannableBuilder(SpannableHelper.toSpannable(this, SharedPrefs.getText(this, "policy_agreement_dialog_tips", getString(R.string.user_login_policy_dialog_message))));
            spannableBuilder.append(getString(R.string.user_login_policy_dialog_agree_tips));
            spannableBuilder.appendWithSpans(getString(R.string.about_agreement), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.easy_action_color)), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    EasyTypeAction.startAction(EasySplashActivity.this, getString(R.string.about_agreement), "url", SharedPrefsReader.read(EasySplashActivity.this, "url_agreement"));
                }
            });
            spannableBuilder.append(getString(R.string.user_login_policy_agreement_tips_and));
            spannableBuilder.appendWithSpans(getString(R.string.about_policy), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.easy_action_color)), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    EasyTypeAction.startAction(EasySplashActivity.this, getString(R.string.about_policy), "url", SharedPrefsReader.read(EasySplashActivity.this, "url_policy"));
                }
            });

            // The dialog cannot be cancelled, so the user must choose. Agreeing copies the current
            // policy version into the accepted key, which skips the dialog on later launches.
            // Refusing closes the splash.
            EasyAlertDialogFragment.newInstance().title(R.string.dialog_notice).content(spannableBuilder).positiveButton(R.string.user_login_policy_dialog_agree, new EasyAlertDialogFragment.ButtonListener() {
                @Override
                public void onClick(EasyAlertDialogFragment dialog, int which) {
                    SharedPrefs.putInt(EasySplashActivity.this, "policy_agreement_allow_vercode", SharedPrefs.getInt(EasySplashActivity.this, "policy_agreement_vercode", 1));
                    requestRequiredPermissions();
                }
            }).negativeButton(R.string.user_login_policy_dialog_not_agree, new EasyAlertDialogFragment.ButtonListener() {
                @Override
                public void onClick(EasyAlertDialogFragment dialog, int which) {
                    finish();
                }
            }).cancelable(false).show(this);
        } else {
            requestRequiredPermissions();
        }
    }

    public void requestRequiredPermissions() {
        // A semicolon-separated list. The default splits into the read and write external storage
        // permissions.
        String requiredPermission = SharedPrefs.getString(this, "app_required_permission", "android.permission.READ_EXTERNAL_STORAGE;android.permission.WRITE_EXTERNAL_STORAGE");
        String[] requiredPermissions = requiredPermission.split(";");
        // Each outcome in both callback styles resets the counter and calls startLoading. A denial
        // therefore never stops startup.
        PermissionHelper.with(this).permissions(requiredPermissions).callback(new PermissionHelper.Callback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                elapsedSeconds = 0;
                startLoading();
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                elapsedSeconds = 0;
                startLoading();
            }
        }).request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, List<String> perms) {
                elapsedSeconds = 0;
                startLoading();
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> perms) {
                elapsedSeconds = 0;
                startLoading();
            }
        });
    }

    /**
     * Positive opens the app's system settings page with request code 10031. Cancel closes the
     * splash.
     */
    public void showPermissionSettingsDialog() {
        EasyAlertDialogFragment.newInstance().title(R.string.easypermission_settings_dialog_title).
                message(R.string.easypermission_settings_dialog_message).
                cancelable(false).
                positiveButton(R.string.easypermission_settings_dialog_ok, new EasyAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment dialog, int which) {
                        PermissionHelper.openAppSettings(EasySplashActivity.this, 10031);
                    }
                }).
                negativeButton(android.R.string.cancel, new EasyAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment dialog, int which) {
                        finishWithTransition(R.anim.easy_hold, R.anim.easy_hold);
                    }
                }).show(this);
    }

    /**
     * OK re-runs the full permission request from the start. Cancel closes the splash.
     */
    public void showPermissionRationaleDialog() {
        EasyAlertDialogFragment.newInstance().title(R.string.easypermission_rationale_dialog_title).
                message(R.string.easypermission_rationale_dialog_message).
                cancelable(false).
                positiveButton(R.string.easypermission_rationale_dialog_ok, new EasyAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment dialog, int which) {
                        requestRequiredPermissions();
                    }
                }).
                negativeButton(android.R.string.cancel, new EasyAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment dialog, int which) {
                        finishWithTransition(R.anim.easy_hold, R.anim.easy_hold);
                    }
                }).show(this);
    }

    public void startLoading() {
        // The logo and image are shown from the values already in prefs right away, then loaded
        // again inside the preload callback.
        loadSplashLogo();
        loadSplashImage();
        // The cookie is set on the base URL only when the tool key is non-empty.
        if (!TextUtils.isEmpty(AlimamaUtils.getToolKey(EasySplashActivity.this)))
            EasyHttpCookie.setCookie(this, EasyUtils.getBaseUrl(EasySplashActivity.this), "toolKey", AlimamaUtils.getToolKey(EasySplashActivity.this));

        // Launch counter, incremented once per startLoading call.
        SharedPrefs.putInt(EasySplashActivity.this, "app_open_times", SharedPrefs.getInt(EasySplashActivity.this, "app_open_times", 0) + 1);

        // Ticks once per second; leaves the splash once the minimum time has passed and loading is done (or offline)
        splashDisposable = Observable.defer(new Supplier<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> get() throws Throwable {
                // The sleep runs on an io thread because of subscribeOn. repeat() resubscribes
                // after each completion, so each emission is one more second, and values are
                // observed on the main thread.
                Thread.sleep(1000);
                return Observable.just(++elapsedSeconds);
            }
        }).subscribeOn(Schedulers.io()).repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer seconds) throws Throwable {
                if (seconds < minSplashSeconds) return;
                if (!resumed) {
                    return;
                }
                // While online, the ticker waits for all three flags. Offline, the flags are
                // ignored: at tick 4 with nothing loaded, an offline device still hands off.
                if ((!versionChecked || !userInfoLoaded || !preloadLoaded) && NetworkUtils.isConnected(EasySplashActivity.this)) {
                    return;
                }
                // When LaunchGuard.isFinishing returns true, the ticker is not disposed and checks
                // again on the next tick.
                if (LaunchGuard.isFinishing(EasySplashActivity.this)) {
                    return;
                }
                startActivity(createNextIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finishWithTransition(R.anim.easy_fade_in, R.anim.easy_hold);
                // Disposing inside the callback stops the repeat, so the next screen is started
                // only once by the ticker.
                if (splashDisposable != null && !splashDisposable.isDisposed()) {
                    splashDisposable.dispose();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Any ticker error goes straight to the next screen, skipping both the minimum
                // time and the flags.
                if (LaunchGuard.isFinishing(EasySplashActivity.this)) {
                    return;
                }
                startActivity(createNextIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finishWithTransition(R.anim.easy_fade_in, R.anim.easy_hold);
                if (splashDisposable != null && !splashDisposable.isDisposed()) {
                    splashDisposable.dispose();
                }
            }
        });

        Observable.defer(new Supplier<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> get() throws Throwable {
                // The stored version is a string parsed as an int. For example, "12" with
                // installed version 13 calls onVersionUpgrade(12, 13). A parse failure ends in the
                // error consumer, which also sets versionChecked, so this check never holds the
                // splash.
                long savedVer = Integer.parseInt(SharedPrefs.getString(EasySplashActivity.this, "last_ver_code", "0"));
                long nowVer = MetaDataUtils.getVersionCode(EasySplashActivity.this);
                if (savedVer < nowVer) {
                    onVersionUpgrade(savedVer, nowVer);
                }
                return Observable.just(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                versionChecked = true;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                versionChecked = true;
            }
        });

        // userInfoLoaded is set only inside this callback, so while online the hand-off waits for
        // it. The received object is then passed to UserHelper.updateUser.
        UserInfoLoader.loadUserInfo(this, new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Throwable {
                userInfoLoaded = true;
                UserHelper.updateUser(EasySplashActivity.this, jsonObject, "TOKEN", false);
            }
        });
        PreloadHelper.load(this, new Consumer<DataResult<Preload>>() {
            @Override
            public void accept(DataResult<Preload> preload) throws Throwable {
                preloadLoaded = true;
                loadSplashLogo();

                // When ads are enabled, the ad layout replaces the splash image. The logo's
                // measured height, or 0 if it is not visible, is saved under
                // "splash_logo_view_height" before onSplashAdReady runs.
                if (EasyUtils.isAdEnabled(EasySplashActivity.this)) {
                    BindHelper.setVisible(EasySplashActivity.this, R.id.splash_ad_layout, true);
                    BindHelper.setVisible(EasySplashActivity.this, R.id.splash_image, false);

                    // This relies on loadSplashLogo just above having set the logo's visibility
                    // for the current prefs.
                    if (BindHelper.getView(EasySplashActivity.this, R.id.splash_logo).getVisibility() == View.VISIBLE) {
                        SharedPrefs.putInt(EasySplashActivity.this, "splash_logo_view_height", BindHelper.getView(EasySplashActivity.this, R.id.splash_logo).getMeasuredHeight());
                    } else {
                        SharedPrefs.putInt(EasySplashActivity.this, "splash_logo_view_height", 0);
                    }
                    onSplashAdReady();
                } else {
                    BindHelper.setVisible(EasySplashActivity.this, R.id.splash_ad_layout, false);
                    BindHelper.setVisible(EasySplashActivity.this, R.id.splash_image, true);
                    loadSplashImage();
                }
                // onPreloadReady runs last in both branches, after preloadLoaded and the layout
                // are updated.
                onPreloadReady(preload);
            }
        });
    }

    /**
     * Empty hook for subclasses. It is called only when ads are enabled, after the layout switch
     * and the logo height are saved.
     */
    public void onSplashAdReady() {

    }

    public void loadSplashImage() {
        final ImageView splashImageView = BindHelper.findView(this, R.id.splash_image);
        if (splashImageView != null) {
            String splashImage = SharedPrefs.getString(this, "splash_image", "");
            // A channel-specific value, keyed by the channel meta-data, overrides the generic
            // "splash_image" when non-empty.
            String channelSplashImage = SharedPrefs.getString(this, "splash_image_" + MetaDataUtils.getMetaData(this, "UMENG_CHANNEL"), "");
            if (!TextUtils.isEmpty(channelSplashImage)) {
                splashImage = channelSplashImage;
            }
            // A network URL is loaded center-cropped and made tappable. An empty value falls back
            // to a bundled drawable named "splash_image", if one exists, and is not tappable.
            // Anything else clears the image: "logo.png" is non-empty but not a network URL, so
            // the drawable is not used.
            if (!TextUtils.isEmpty(splashImage) && URLUtil.isNetworkUrl(splashImage)) {
                splashImageView.setOnClickListener(this);
                ImageLoader.with(this).load(splashImage).centerCrop().into(splashImageView);
            } else if (TextUtils.isEmpty(splashImage) && ResourceUtils.getDrawableId(this, "splash_image") > 0) {
                splashImageView.setOnClickListener(null);
                ImageLoader.with(this).loadResource(ResourceUtils.getDrawableId(this, "splash_image")).centerCrop().into(splashImageView);
            } else {
                splashImageView.setOnClickListener(null);
                splashImageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Uses the same selection rules as loadSplashImage with the "splash_logo" keys. The logo is
     * fit-centered, never tappable, and set to GONE when no case applies.
     */
    public void loadSplashLogo() {
        final ImageView splashImageViewLogo = BindHelper.findView(this, R.id.splash_logo);
        if (splashImageViewLogo != null) {
            String splashImage = SharedPrefs.getString(this, "splash_logo", "");
            String channelSplashImage = SharedPrefs.getString(this, "splash_logo_" + MetaDataUtils.getMetaData(this, "UMENG_CHANNEL"), "");
            if (!TextUtils.isEmpty(channelSplashImage)) {
                splashImage = channelSplashImage;
            }
            if (!TextUtils.isEmpty(splashImage) && URLUtil.isNetworkUrl(splashImage)) {
                splashImageViewLogo.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(splashImage).fitCenter().into(splashImageViewLogo);
            } else if (TextUtils.isEmpty(splashImage) && ResourceUtils.getDrawableId(this, "splash_logo") > 0) {
                splashImageViewLogo.setVisibility(View.VISIBLE);
                ImageLoader.with(this).loadResource(ResourceUtils.getDrawableId(this, "splash_logo")).fitCenter().into(splashImageViewLogo);
            } else {
                splashImageViewLogo.setVisibility(View.GONE);
                splashImageViewLogo.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (ClickUtils.isFastClick()) return;
        // Only the splash image hands off on tap, and only when both a type and an action are
        // stored. The title, type, action and args from prefs are added as extras to the next
        // intent.
        if (v.getId() == R.id.splash_image && !TextUtils.isEmpty(SharedPrefs.getString(this, "splash_type", "")) && !TextUtils.isEmpty(SharedPrefs.getString(this, "splash_action", ""))) {
            startActivity(createNextIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    putExtra("splash_title", SharedPrefs.getString(this, "splash_title", "")).
                    putExtra("splash_type", SharedPrefs.getString(this, "splash_type", "")).
                    putExtra("splash_action", SharedPrefs.getString(this, "splash_action", "")).
                    putExtra("splash_args", SharedPrefs.getString(this, "splash_args", "")));
            finishWithTransition(R.anim.easy_fade_in, R.anim.easy_hold);
        }
    }

}
