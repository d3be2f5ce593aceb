/*
 * Tests the two home entries that read saved Wi-Fi passwords. Before each test the device is
 * connected to the SSID "Home", and the Wi-Fi config store is written with the PhoneRoot helpers.
 * An entry either starts a screen, which open() checks, or starts nothing and shows a dialog,
 * which dialog() reads. rooted(...) decides whether the not-rooted screen comes up instead. Each
 * test changes store contents, root state and the Wi-Fi permission in one sequence, so every step
 * depends on the state the earlier steps left.
 */
package cn.drabevex.wifi.recovery.ui;

import static cn.drabevex.wifi.recovery.PhoneRoot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.wifi.*;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.wifi.recovery.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The current and the saved Wi-Fi passwords, through HomeFragment's entries. */
@RunWith(RobolectricTestRunner.class)
public class PwdHomeEntriesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets each test set the connection info and the Wi-Fi state permission that the
     * entries consult.
     */
    private final ShadowWifiManager wm = shadowOf(app.getSystemService(WifiManager.class));
    /**
     * The config store's path on older releases; the list test also writes the path used by the
     * Wi-Fi module's apex data.
     */
    private static final String STORE = "/data/misc/wifi/WifiConfigStore.xml";

    @Before
    public void connectToHome() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        wm.setConnectionInfo(wifi);
    }

    /**
     * An entry that shows a dialog starts no activity, so the intent it gives must be null before
     * the latest dialog's decor view is returned for text checks.
     */
    private static View dialog(Intent started) {
        assertNull(started);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Checks that the intent targets cls before building it, so starting the wrong screen fails on
     * a class-name mismatch instead of a cast error.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void currentPassword() throws Exception {
        rooted(true);
        // The store holds two "Home" entries, "older" and then "newest", with the open "Cafe"
        // between them.
        write(STORE, storeXml(network("Home", "older", "02"), network("Cafe", null, "01"), network("Home", "newest", "02")));
        // Without the Wi-Fi state permission the connected SSID cannot be read, and the entry
        // shows the connect-empty dialog instead of a screen.
        wm.setAccessWifiStatePermission(false);
        assertShows(dialog(home(R.id.home_pwd_detail)), R.string.home_wifi_connect_empty);
        wm.setAccessWifiStatePermission(true);

        // Several saved entries match the connected SSID: the last one wins.
        View detail = open(PwdDetailActivity.class, home(R.id.home_pwd_detail)).getWindow().getDecorView();
        assertEquals("Home", text(detail, R.id.pwd_detail_ssid));
        assertEquals(app.getString(R.string.pwd_detail_pwd, "newest"), text(detail, R.id.pwd_detail_pwd));
        // The QR payload for a WPA network uses the field order T, S, P, H, and ends with a double
        // semicolon.
        assertEquals("WIFI:T:WPA;S:Home;P:newest;H:false;;", qr(detail, R.id.pwd_detail_share_qrcode));
        assertEquals("Scan the QR code to join \"Home\"", text(detail, R.id.pwd_detail_share_tips));

        // A reward result from the detail screen opens it again
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first lets the home screen's posted start-up work finish before the click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.home_pwd_detail).performClick();
        Intent reward = new Intent().putExtra("adBaseType", 1).putExtra("rewardType", 1).putExtra("rewardAmount", 1);
        // The result is delivered against the intent the click started, with adBaseType,
        // rewardType and rewardAmount all set to 1. MainActivity then starts PwdDetailActivity,
        // which open() checks.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, reward);
        open(PwdDetailActivity.class, shadowOf(main).getNextStartedActivity());

        // No saved entry matches the connected "Home" now, so the entry shows the local-error
        // dialog with a cancel button.
        write(STORE, storeXml(network("Other", "x", "02")));
        assertShows(dialog(home(R.id.home_pwd_detail)), R.string.home_wifi_local_error, cn.drabevex.android.R.string.dialog_cancel);

        rooted(true);
        // After rooted(true) is called again, the same entry shows the local-empty dialog, so the
        // outcome also depends on state that call sets, not only on the store written last.
        assertShows(dialog(home(R.id.home_pwd_detail)), R.string.home_wifi_local_empty);

        rooted(false);
        // Without root the entry starts PwdNotRootActivity instead of reading the store.
        notRootedScreen(home(R.id.home_pwd_detail));
    }

    @Test
    public void savedListOpensDetailOfTappedNetwork() throws Exception {
        rooted(false);
        notRootedScreen(home(R.id.home_pwd_list));
        rooted(true);
        write(STORE, storeXml(network("Home", "secret", "02"), network("Cafe", null, "01")));
        PwdListActivity list = open(PwdListActivity.class, home(R.id.home_pwd_list));
        RecyclerView rv = list.findViewById(cn.drabevex.android.R.id.pwd_list_recyclerview);
        // Two saved networks give two rows, in store order, so row 0 is "Home".
        assertEquals(2, rv.getChildCount());
        assertEquals("Home", text(rv.getChildAt(0), R.id.pwd_list_wifi_ssid));
        // The second row is "Cafe", whose store entry has no password, so its detail screen shows
        // the no-password string.
        rv.getChildAt(1).performClick();
        View detail = open(PwdDetailActivity.class, shadowOf(list).getNextStartedActivity()).getWindow().getDecorView();
        assertEquals("Cafe", text(detail, R.id.pwd_detail_ssid));
        assertEquals(app.getString(R.string.pwd_detail_pwd_none), text(detail, R.id.pwd_detail_pwd));
        // An open network is shared as T:nopass with an empty P field.
        assertEquals("WIFI:T:nopass;S:Cafe;P:;H:false;;", qr(detail, R.id.pwd_detail_share_qrcode));

        // Android 11 and later: the store stands only in the Wi-Fi module's apex data
        rooted(true);
        // Only the apex-data file is written after this rooted(true), so the single "Attic" row
        // proves the list is read from that path.
        write("/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml", storeXml(network("Attic", "upstairs", "02")));
        rv = open(PwdListActivity.class, home(R.id.home_pwd_list)).findViewById(cn.drabevex.android.R.id.pwd_list_recyclerview);
        assertEquals(1, rv.getChildCount());
        assertEquals("Attic", text(rv.getChildAt(0), R.id.pwd_list_wifi_ssid));
    }

    /**
     * The not-rooted screen must show all four of its explanatory strings, whichever entry opened
     * it.
     */
    private static void notRootedScreen(Intent intent) {
        assertShows(open(PwdNotRootActivity.class, intent).getWindow().getDecorView(), R.string.pwd_detail_no_root,
                R.string.pwd_detail_device_not_root, R.string.pwd_detail_device_not_root_tips, R.string.pwd_detail_device_root_way);
    }
}
