/*
 * Tests the LAN device scanner end to end. It fakes a connected Wi-Fi network with an SSID, a
 * gateway and the location permission, links the system ping into a directory on the app's path,
 * and runs LanDeviceListActivity against a loopback UPnP responder. The activity fills its list
 * from background work, so the test waits until three devices are found and every ping child
 * process has ended. It then measures and lays out the RecyclerView by hand so that rows exist to
 * read. A second test builds the detail screen from a Gson-serialised LANDevice.
 */
package cn.drabevex.wifi.scanner.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drabevex.stubs.upnp.UPnPRouterResponder;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.recovery.Await;
import cn.drabevex.wifi.scanner.udp.UPnPDiscovery;
import cn.drabevex.wifi.scanner.util.IPScanUtils;
import cn.drabevex.wifi.scanner.util.LANDeviceUtils;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LanDeviceListActivityTest {

    @Test
    public void listsThePhoneTheRouterAndTheHostsThatAnswerPing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its location permission check passes without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The active network is reported as a connected Wi-Fi one.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", "WIFI"); // unset by the shadow
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, where the router stand-in answers
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        // ping goes on the app's PATH only inside build/test.sh's network namespace: this phone is
        // 198.18.0.1 on its LAN, where 198.18.0.2 answers and no other address does
        assertEquals("build/test.sh's LAN", "198.18.0.1", IPScanUtils.getLocalAddress());
        Path ping = Paths.get("target/test-bin/ping");
        Files.createDirectories(ping.getParent());
        // A link left by an earlier run is removed first; otherwise createSymbolicLink would throw
        // FileAlreadyExistsException.
        Files.deleteIfExists(ping);
        Files.createSymbolicLink(ping, Paths.get("/usr/bin/ping"));
        ShadowLog.stream = System.out; // the app's log of what the sweep finds, shown by build/test.sh
        try (UPnPRouterResponder router = new UPnPRouterResponder(0, "Home Gateway", "Loopback Works", "LR-1")) {
            System.setProperty(UPnPDiscovery.SSDP_ADDRESS_PROPERTY, router.address());
            ActivityController<LanDeviceListActivity> controller = Robolectric.buildActivity(LanDeviceListActivity.class).setup();
            LanDeviceListActivity a = controller.get();
            Await.until(() -> a.list.size() == 3);
            // Waiting for every ping child to exit keeps the list from changing while the rows are
            // read.
            Await.until(() -> ProcessHandle.current().children().count() == 0); // every ping has ended
            // The RecyclerView is measured and laid out by hand at 1080 by 4000, so it binds
            // enough rows for row() to find every device.
            a.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            a.mRecyclerView.layout(0, 0, 1080, 4000);

            assertEquals("HomeNet", text(a.mRecyclerView, R.id.lan_device_list_state_desc));
            assertEquals(3, a.list.size());
            assertEquals("3 devices discovered", text(a.mRecyclerView, R.id.lan_device_list_connect_device_count));
            // Rows are found by the IP shown in their description, because their position in the
            // list is not fixed.
            View me = row(a.mRecyclerView, "198.18.0.1"), gateway = row(a.mRecyclerView, router.address().split(":")[0]);
            assertEquals("Me", text(me, R.id.lan_device_list_item_type));
            assertEquals("Router", text(gateway, R.id.lan_device_list_item_type));
            assertEquals("Home Gateway", text(gateway, R.id.lan_device_list_item_name));
            assertEquals(a.getString(R.string.lan_device_name_generic), text(row(a.mRecyclerView, "198.18.0.2"), R.id.lan_device_list_item_name));

            // Pulled to refresh, only the phone stays until the devices answer again. With the
            // gateway at 198.18.0.2, the UPnP device is listed but is no router.
            dhcp.gateway = 0x020012C6;
            a.onRefresh();
            // The device count on the same line shows 1, counting only the phone.
            assertEquals(2, a.mAdapter.getItemCount()); // the head and the phone
            assertEquals("1 devices discovered", text(a.mRecyclerView, R.id.lan_device_list_connect_device_count));
            Await.until(() -> a.list.size() == 3);
            Await.until(() -> ProcessHandle.current().children().count() == 0);
            // Measuring once at the same size was enough; layout alone rebinds the new rows.
            a.mRecyclerView.layout(0, 0, 1080, 4000);
            assertEquals("Router", text(row(a.mRecyclerView, "198.18.0.2"), R.id.lan_device_list_item_type));
            View upnp = row(a.mRecyclerView, "127.0.0.1");
            assertEquals("Home Gateway", text(upnp, R.id.lan_device_list_item_name));
            // A non-gateway UPnP device keeps its friendly name, but its type label is hidden.
            assertEquals(View.GONE, upnp.findViewById(R.id.lan_device_list_item_type).getVisibility());

            upnp.performClick();
            Intent detail = shadowOf(a).getNextStartedActivity();
            // Tapping a row starts the detail screen with the device as JSON under "device".
            // Parsing the JSON back gives the responder's model, LR-1.
            LANDevice sent = new Gson().fromJson(detail.getStringExtra("device"), LANDevice.class);
            assertEquals("LR-1", sent.getModel());
            // The back control sits in the list's head row and finishes the activity.
            a.mRecyclerView.findViewById(R.id.lan_device_list_back).performClick();
            assertTrue(a.isFinishing());
            // Paused before the finally block removes the SSDP property and the ping link.
            controller.pause();
        } finally {
            System.clearProperty(UPnPDiscovery.SSDP_ADDRESS_PROPERTY);
            // The link always exists here, because it was created before the try.
            Files.delete(ping);
            ShadowLog.stream = null;
        }
    }

    @Test
    public void detailShowsTheFieldsAndHidesEmptyRows() {
        // Marks this IP and MAC pair as "known", which the detail screen then shows in its
        // known-or-not row.
        LANDeviceUtils.knownOrNot(RuntimeEnvironment.getApplication(), "10.1.2.3", "aa:bb", "known");
        // Only the name, IP, MAC and "Acme" fields are filled. The fields left empty or null are
        // expected to hide their rows, namely brand, model and OS, while the manufacturer row
        // stays visible.
        String json = new Gson().toJson(new LANDevice("generic", "Printer", "10.1.2.3", "aa:bb", "", "Acme", null, "", ""));
        View v = Robolectric.buildActivity(LanDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanDeviceDetailActivity.class).putExtra("device", json))
                .setup().get().findViewById(android.R.id.content);
        assertEquals("Printer", text(v, R.id.lan_device_detail_name));
        assertEquals("aa:bb", text(v, R.id.lan_device_detail_mac));
        assertEquals("known", text(v, R.id.lan_device_detail_known_or_not));
        assertEquals(View.VISIBLE, v.findViewById(R.id.lan_device_detail_manufacturer_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lan_device_detail_brand_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lan_device_detail_model_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lan_device_detail_os_layout).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only children that are laid out are scanned, not the adapter's items. Children without a
     * description view, such as the head, are skipped, and a missing IP fails with an
     * AssertionError naming it.
     */
    private static View row(ViewGroup list, String ip) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.lan_device_list_item_desc);
            if (desc != null && ip.equals(desc.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + ip);
    }
}
