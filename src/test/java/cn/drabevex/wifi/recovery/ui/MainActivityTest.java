/*
 * Robolectric tests of the home screen: each test builds MainActivity through its full start, lets
 * the main looper run what was posted, and then checks the entry labels, the screen each entry
 * starts, the confirm dialog on back, and what app start sets up. start() and text() are shared by
 * the first two tests, and shows() searches the title bar's view tree for a text. The third test
 * clears EasyActivityManager's static instance before it builds a lone PwdGenerateActivity, so
 * that back has no tracked home screen to return to.
 */
package cn.drabevex.wifi.recovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.dalviria.easyandroid.EasyActivityManager;
import com.dalviria.easyandroid.EasyAppConfig;
import com.dalviria.easyandroid.http.OkHttpUtils;

import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.scanner.ui.LanDeviceListActivity;
import okhttp3.HttpUrl;

/** The start shows the home screen, its entries start their screens, back asks to confirm. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives create, start, post-create, resume and visible. Idling the main looper
     * afterwards runs whatever those steps posted, so the views are settled before a test reads
     * them.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Converts the TextView's CharSequence to a String so that assertEquals compares content. A
     * wrong id or a view that is not a TextView fails with a cast or null exception.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsEntriesAndStartsTheirScreens() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.home_pwd_detail), text(activity, R.id.home_pwd_detail));
        assertEquals(activity.getString(R.string.home_pwd_list), text(activity, R.id.home_pwd_list));
        assertEquals(activity.getString(R.string.home_pwd_generate), text(activity, R.id.home_pwd_generate));
        // The entry's id and its string name differ: the home_wifi_scanner view shows
        // home_tool_scanner.
        assertEquals(activity.getString(R.string.home_tool_scanner), text(activity, R.id.home_wifi_scanner));
        assertEquals(activity.getString(R.string.home_setting), text(activity, R.id.home_setting));
        View titleBar = activity.findViewById(R.id.titlebar);
        // The app name may sit at any depth inside the title bar, so the whole tree under it is
        // searched.
        assertTrue(shows((ViewGroup) titleBar, activity.getString(R.string.app_name)));
        // The ad stand-in serves no banner: the slot stays empty
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.home_ad_layout)).getChildCount());

        // screens and entries are parallel arrays, so index i of one must match index i of the
        // other; for example, entries[1], home_wifi_scanner, must start LanDeviceListActivity.
        Class<?>[] screens = {PwdGenerateActivity.class, LanDeviceListActivity.class,
                com.dalviria.easyandroid.ui.EasySettingActivity.class};
        int[] entries = {R.id.home_pwd_generate, R.id.home_wifi_scanner, R.id.home_setting};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the intent from its own click. A click that starts nothing gives null and fails here
            // with a NullPointerException.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksToConfirmLeaving() {
        MainActivity activity = start();
        // Back on the home screen does not finish the activity at once; it shows an AlertDialog,
        // and idling the looper lets that dialog appear.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog, so the activity must still be running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // A second back shows a new dialog, so the latest dialog is fetched again instead of
        // reusing the first one.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStartsWholeAndBackOnALoneScreenOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // App start creates two notification channels: one named after the package and one named
        // after the package plus ".update".
        assertNotNull(nm.getNotificationChannel(app.getPackageName()));
        assertNotNull(nm.getNotificationChannel(app.getPackageName() + ".update"));
        // The shared OkHttp client's cookie jar already holds a pkgname cookie for the base URL
        // before any activity is built.
        assertTrue(OkHttpUtils.getClient().cookieJar().loadForRequest(HttpUrl.get(EasyAppConfig.getBaseUrl(app)))
                .toString().contains("pkgname=" + app.getPackageName()));
        // Tracking starts afresh, as in a new process
        ReflectionHelpers.setStaticField(EasyActivityManager.class, "instance", null);
        // The activity is built with no intent and has no home screen beneath it.
        PwdGenerateActivity lone = Robolectric.buildActivity(PwdGenerateActivity.class).setup().get();
        lone.onBackPressed();
        // With nothing tracked below it, back starts MainActivity, so the user lands on the home
        // screen instead of leaving the app.
        assertEquals(MainActivity.class.getName(), shadowOf(lone).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||, so a child matches when it is a TextView with exactly this
            // text, or a ViewGroup that holds such a TextView at any depth. Children are checked
            // in order, and the search stops at the first match.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        // An empty group, or a group with no match anywhere below it, gives false.
        return false;
    }
}
