/*
 * Tests the splash screen against a backend server started on a copy of its default data. The
 * server's URL is stored under "base_url" before each test, and the server is closed after it. The
 * first test shows that the launch activity finishes itself at the signature check.
 * behindTheCheck() clears that finishing flag and drives the rest of the lifecycle, so the later
 * tests can follow the policy dialog, the permission request and the move to MainActivity. Shared
 * preferences record each outcome.
 */
package cn.drabevex.wifi.recovery.ui;

import static cn.drabevex.wifi.recovery.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.drabevex.android.user.UserHelper;
import cn.drabevex.stubs.backend.BackendServer;

import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.http.EasyHttpCookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and storing base_url before any activity is built points
        // the app's requests at it.
        backend = BackendServer.startOnCopy(BackendServer.DEFAULT_DATA);
        SharedPrefs.putString(app, "base_url", backend.url());
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void launcherFinishesOnTheSignatureCheck() {
        // The launch intent must resolve to SplashActivity, which also checks the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        assertTrue(splash.isFinishing());
        // The app is not debuggable and no activity is started, so the finish comes from the check
        // itself and not from moving on to another screen.
        assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The splash past its signature check: the check finishes it (asserted above); from here on
     * the test plays an activity that got past it, so the later steps run as the splash runs them.
     */
    private SplashActivity behindTheCheck() {
        // Only create() runs here, because the check happens during create and already sets the
        // finishing flag.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(controller.get().isFinishing());
        ((ShadowActivity) shadowOf(controller.get())).resetIsFinishing();
        // The flag was cleared just above. The remaining lifecycle steps are driven one by one,
        // since setup() would repeat create and the check.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static AlertDialog policyDialog(SplashActivity splash) {
        // The policy dialog is shown by a DialogFragment under this tag once the splash's work
        // reaches it, so the test waits for the fragment before reading it.
        until(() -> splash.getSupportFragmentManager().findFragmentByTag("EasyAlertDialogFragment") != null);
        // The fragment's dialog is an androidx AlertDialog, and the cast gives access to its
        // buttons.
        return (AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("EasyAlertDialogFragment")).getDialog();
    }

    @Test
    public void decliningThePolicyFinishes() {
        SplashActivity splash = behindTheCheck();
        // Declining finishes the splash and leaves policy_agreement_allow_vercode at its default
        // of 0.
        policyDialog(splash).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(0, SharedPrefs.getInt(app, "policy_agreement_allow_vercode", 0));
    }

    @Test
    public void agreeingLoadsAndLeavesForTheMainScreen() {
        // The token cookie is set for the backend URL before the splash is built, so the requests
        // made after agreeing carry it.
        EasyHttpCookie.setCookie(app, backend.url(), "token", "token-10001");
        SplashActivity splash = behindTheCheck();
        policyDialog(splash).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores 1 under policy_agreement_allow_vercode.
        assertEquals(1, SharedPrefs.getInt(app, "policy_agreement_allow_vercode", 0));

        // the required permissions are asked for; the user allows them
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The permission request shows up as a started activity with the request action, which
        // proves it was made. The grants above make later permission checks pass.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The result is handed back by hand, with the request code and permission list taken from
        // the recorded request so that they match, and both permissions granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Loading goes on off the main thread, so the test waits until an activity has started;
        // peek leaves the intent queued for the next line.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After loading, preferences hold the policy page under the backend URL, the user's
        // nickName from the backend, a last version code of "1", and an open count of 1.
        assertEquals(backend.url() + "/page/policy.html", SharedPrefs.getString(app, "url_policy", ""));
        assertEquals("Wi-Fi Fan", UserHelper.getUser(app, false).get("nickName").getAsString());
        assertEquals("1", SharedPrefs.getString(app, "last_ver_code", ""));
        assertEquals(1, SharedPrefs.getInt(app, "app_open_times", 0));
    }
}
