/*
 * Tests WiFiPwdFileUtils.catPwdToList, which reads saved networks into WiFiPwdInfo entries. list()
 * flattens the entries into "ssid/pwd/type;" items in the order returned, so one string compare
 * checks both content and order. Files are written with the PhoneRoot helpers while root is on or
 * off.
 */
package cn.drabevex.wifi.recovery.util;

import static cn.drabevex.wifi.recovery.PhoneRoot.*;
import static org.junit.Assert.assertEquals;

import cn.drabevex.wifi.recovery.ui.WiFiPwdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WiFiPwdFileUtilsTest {

    private static String list() {
        StringBuilder sb = new StringBuilder();
        for (WiFiPwdInfo info : WiFiPwdFileUtils.catPwdToList(RuntimeEnvironment.getApplication())) {
            // An open network must come back as "Cafe//NONE", so its password is an empty string;
            // a null would append the text null.
            sb.append(info.getSSID()).append('/').append(info.getPwd()).append('/').append(info.getSecurityType()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void configStoreWithWpaOpenAndWpa3Networks() throws Exception {
        rooted(true);
        write("/data/misc/wifi/WifiConfigStore.xml", storeXml(network("Home", "s3cret <&> \"x\"", "02"),
                network("Cafe", null, "01"), network("Lab", "wpa3pass", "0001"), network("Home", "newer", "02")));
        // Both the config store and wpa_supplicant.conf exist, and "Ignored" must not appear, so
        // the store wins when it is present.
        write("/data/misc/wifi/wpa_supplicant.conf", "network={\n\tssid=\"Ignored\"\n\tpsk=\"x\"\n}\n");
        // Store order and the duplicate "Home" entries are kept, the XML special characters in the
        // password come back unescaped, and "Lab" is reported as WPA.
        assertEquals("Home/s3cret <&> \"x\"/WPA;Cafe//NONE;Lab/wpa3pass/WPA;Home/newer/WPA;", list());
    }

    @Test
    public void wpaSupplicantWhereTheStoreIsAbsentAndNothingWithoutSu() throws Exception {
        // A header line comes before three network blocks. A quoted value that holds a space and
        // an equals sign is kept whole, and key_mgmt NONE is reported as WEP when a wep_key0 is
        // present and as NONE otherwise.
        String conf = "update_config=1\nnetwork={\n\tssid=\"Home\"\n\tpsk=\"pa ss=word\"\n\tkey_mgmt=WPA-PSK\n}\n"
                + "network={\n\tssid=\"Free\"\n\tkey_mgmt=NONE\n}\nnetwork={\n\tssid=\"Old\"\n\tkey_mgmt=NONE\n\twep_key0=\"12345\"\n}\n";
        rooted(true);
        write("/data/misc/wifi/wpa_supplicant.conf", conf);
        assertEquals("Home/pa ss=word/WPA;Free//NONE;Old/12345/WEP;", list());
        rooted(false);
        write("/data/misc/wifi/wpa_supplicant.conf", conf);
        // Without root nothing is read, even though the file was just written, so the list is
        // empty.
        assertEquals("", list());
    }
}
