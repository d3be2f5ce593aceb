/*
 * Tests PwdViewActivity when it is started directly with a WiFiInfo JSON string under the "wifi"
 * extra. open() builds the activity fully, asserts that its ad slot is hidden, and returns the
 * decor view for the text and QR checks. A missing or malformed extra makes the screen finish
 * during create.
 */
package cn.drabevex.wifi.recovery.ui;

import static cn.drabevex.wifi.recovery.PhoneRoot.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import cn.drabevex.wifi.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The password screen, started with a WiFiInfo JSON "wifi" extra. */
@RunWith(RobolectricTestRunner.class)
public class PwdViewActivityTest {

    private static View open(String json) {
        View v = Robolectric.buildActivity(PwdViewActivity.class, new Intent().putExtra("wifi", json)).setup().get().getWindow().getDecorView();
        // Every screen opened through this helper must keep its ad layout GONE.
        assertEquals(View.GONE, v.findViewById(R.id.pwdview_ad_layout).getVisibility());
        return v;
    }

    @Test
    public void showsWpaAndOpenNetworksWithQrCodes() throws Exception {
        View v = open("{\"ssid\":\"Home\",\"pwd\":\"secret\",\"netType\":\"WPA\"}");
        assertEquals("Home", text(v, R.id.pwdview_ssid));
        assertEquals(v.getContext().getString(R.string.pwdview_pwd, "secret"), text(v, R.id.pwdview_pwd));
        assertEquals("Scan the QR code to join \"Home\"", text(v, R.id.pwdview_share_tips));
        // On this screen the QR payload puts S before T, unlike the detail screen's T-first order.
        assertEquals("WIFI:S:Home;T:WPA;P:secret;H:false;;", qr(v, R.id.pwdview_share_qrcode));

        // The JSON has no pwd key. With netType NONE the screen shows the no-password string, and
        // the QR uses T:nopass with an empty P.
        v = open("{\"ssid\":\"Cafe\",\"netType\":\"NONE\"}");
        assertEquals(v.getContext().getString(R.string.pwdview_pwd_none), text(v, R.id.pwdview_pwd));
        assertEquals("WIFI:S:Cafe;T:nopass;P:;H:false;;", qr(v, R.id.pwdview_share_qrcode));
    }

    @Test
    public void missingOrMalformedExtraFinishes() {
        // Only create() runs, because the finishing flag is already set there when no extra is
        // given.
        assertTrue(Robolectric.buildActivity(PwdViewActivity.class).create().get().isFinishing());
        // The JSON is cut off after "pwd":, so parsing fails and the activity finishes in create
        // as well.
        assertTrue(Robolectric.buildActivity(PwdViewActivity.class, new Intent().putExtra("wifi", "{\"ssid\":\"Attic\",\"pwd\":"))
                .create().get().isFinishing());
    }
}
