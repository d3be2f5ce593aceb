package com.dalviria.easyandroid.ui;

import static cn.drabevex.wifi.recovery.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import cn.drabevex.android.R;
import cn.drabevex.android.user.UserAccountSettingActivity;
import cn.drabevex.android.user.UserHelper;
import cn.drabevex.stubs.backend.BackendServer;

import com.dalviria.easyandroid.helper.SharedPrefs;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EasySettingActivityTest {
    // ClickUtils keeps its last click across tests: every click here comes a second after the last
    private static long lastClick;
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private ActivityController<EasySettingActivity> controller;
    private EasySettingActivity a;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.startOnCopy(BackendServer.DEFAULT_DATA);
        SharedPrefs.putString(app, "base_url", backend.url());
        open();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private void open() {
        controller = Robolectric.buildActivity(EasySettingActivity.class).setup();
        a = controller.get();
    }

    private void click(int id) {
        long now = SystemClock.elapsedRealtime(), at = Math.max(now, lastClick) + 1000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(at - now));
        lastClick = at;
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        until(() -> a.getSupportFragmentManager().findFragmentByTag("EasyAlertDialogFragment") != null);
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("EasyAlertDialogFragment")).getDialog();
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void accountRowOpensTheAccountThatSignsOut() {
        assertEquals(View.GONE, visibility(R.id.setting_account_setting));
        UserHelper.updateUser(app, JsonParser.parseString("{code:0,data:{userId:'10001',nickName:'Wi-Fi Fan'}}").getAsJsonObject(), "TOKEN", false);
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.setting_account_setting));
        click(R.id.setting_account_setting);
        Intent next = shadowOf(a).getNextStartedActivity();
        UserAccountSettingActivity account = Robolectric.buildActivity(UserAccountSettingActivity.class, next).setup().get();
        assertEquals("Wi-Fi Fan", ((TextView) account.findViewById(R.id.user_account_nickname)).getText().toString());
        account.findViewById(R.id.user_account_logout).performClick();
        assertTrue(account.isFinishing());
        assertNull(UserHelper.getUser(app, false));
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.setting_account_setting));
        assertEquals(View.GONE, visibility(R.id.setting_feedback));
    }

    @Test
    public void checkUpdateWithoutNetworkSaysSo() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.setting_check_update);
        assertEquals(app.getString(R.string.tips_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionForDownload() {
        click(R.id.setting_check_update);
        assertEquals(app.getString(R.string.tips_check_update_begin), ShadowToast.getTextOfLatestToast());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(Uri.parse(backend.url() + "/download/wifi-recovery-1.1.0.apk"), shadowOf(request).getUri());

        backend.data().object("apps").getAsJsonObject(app.getPackageName()).addProperty("versionCode", 1);
        click(R.id.setting_check_update);
        until(() -> app.getString(R.string.tips_check_update_latest).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File cached = new File(app.getCacheDir(), "img/a.bin");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(R.id.setting_clear_cache);
        until(() -> app.getString(R.string.tips_cache_clear_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPage() {
        click(R.id.setting_haoping);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(R.id.setting_haoping);
        assertEquals(market.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    private String shared() {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTheShortUrlOrFallsBackToTheLongOne() {
        SharedPrefs.putString(app, "share_url", "https://example.com/app");
        click(R.id.setting_share);
        assertTrue(shared().endsWith(backend.url() + "/s/1"));
        assertEquals("https://example.com/app", backend.data().object("shortUrls").get("1").getAsString());

        SharedPrefs.putString(app, "share_url", "market://details?id=x");
        click(R.id.setting_share);
        assertTrue(shared().endsWith("\nmarket://details?id=x"));
    }

    @Test
    public void aboutShowsNameVersionAndDescription() {
        click(R.id.setting_about);
        Intent next = shadowOf(a).getNextStartedActivity();
        EasyAboutActivity about = Robolectric.buildActivity(EasyAboutActivity.class, next).setup().get();
        assertEquals(EasyAboutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());
        assertEquals(app.getString(R.string.about_app_desc), ((TextView) about.findViewById(R.id.about_app_desc)).getText().toString());
    }

    @Test
    public void pushSwitchMirrorsNotificationsAndOpensTheirSettings() throws Exception {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open();
        SwitchCompat push = a.findViewById(R.id.setting_push_switch);
        assertEquals(View.VISIBLE, push.getVisibility());
        assertFalse(push.isChecked());
        push.setChecked(true);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void clipboardSwitchIsStoredAndShownAgain() {
        SwitchCompat clipboard = a.findViewById(R.id.setting_goods_search_clipboard_dialog_switch);
        assertEquals(View.VISIBLE, clipboard.getVisibility());
        clipboard.setChecked(true);
        assertEquals("1", SharedPrefs.getString(app, "goods_search_clipboard_dialog_enable", ""));
        open();
        assertTrue(((SwitchCompat) a.findViewById(R.id.setting_goods_search_clipboard_dialog_switch)).isChecked());
    }

    @Test
    public void fontScalePickStoresTheScaleAndAsksForARestart() {
        click(R.id.setting_font_scale_layout);
        AlertDialog dialog = dialog();
        assertEquals(5, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Large", SharedPrefs.getString(app, "font_scale_name", ""));
        assertEquals("1.15", SharedPrefs.getString(app, "font_scale_value", ""));
        assertEquals(1, SharedPrefs.getInt(app, "restart_app", 0));
        assertTrue(a.isFinishing());
    }
}
