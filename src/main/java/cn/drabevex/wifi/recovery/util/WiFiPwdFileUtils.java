package cn.drabevex.wifi.recovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.wifi.recovery.ui.WiFiPwdInfo;
import cn.drabevex.wifi.scanner.util.RunTimeUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WiFiPwdFileUtils {

    // Android 11 and later keep the store in the Wi-Fi module's apex data, earlier versions in misc/wifi
    private static final String[] CONFIG_STORES = {"/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml",
            "/data/misc/wifi/WifiConfigStore.xml"};
    private static final String WPA_SUPPLICANT = "/data/misc/wifi/wpa_supplicant.conf";

    public static List<WiFiPwdInfo> catPwdToList(Context context) {
        for (String path : CONFIG_STORES) {
            String store = catAsRoot(path);
            if (!TextUtils.isEmpty(store)) {
                return parseConfigStore(store);
            }
        }
        return parseWpaSupplicant(catAsRoot(WPA_SUPPLICANT));
    }

    private static String catAsRoot(String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "cat " + path});
            // Read before waiting, so a file larger than the pipe buffer cannot block the shell.
            String result = RunTimeUtils.getProcessString(process);
            int errCode = process.waitFor();
            process.destroy();
            return errCode == 0 ? result : "";
        } catch (Exception e) {
            LogUtils.e(e, "su exception, " + e.getMessage());
            return "";
        }
    }

    private static List<WiFiPwdInfo> parseConfigStore(String xml) {
        List<WiFiPwdInfo> list = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inConfig = false;
            String ssid = null, psk = null, keyMgmt = null, arrayName = null;
            List<String> wepKeys = new ArrayList<>();
            int wepIndex = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    if ("WifiConfiguration".equals(tag)) {
                        inConfig = true;
                        ssid = psk = keyMgmt = null;
                        wepKeys.clear();
                        wepIndex = 0;
                    } else if (inConfig && "string".equals(tag) && "SSID".equals(name)) {
                        ssid = unquote(parser.nextText());
                    } else if (inConfig && "string".equals(tag) && "PreSharedKey".equals(name)) {
                        psk = unquote(parser.nextText());
                    } else if (inConfig && "byte-array".equals(tag) && "AllowedKeyMgmt".equals(name)) {
                        keyMgmt = parser.nextText();
                    } else if (inConfig && "int".equals(tag) && "WEPTxKeyIndex".equals(name)) {
                        wepIndex = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("string-array".equals(tag)) {
                        arrayName = name;
                    } else if (inConfig && "item".equals(tag) && "WEPKeys".equals(arrayName)) {
                        wepKeys.add(unquote(parser.getAttributeValue(null, "value")));
                    }
                } else if (event == XmlPullParser.END_TAG && "WifiConfiguration".equals(parser.getName())) {
                    inConfig = false;
                    add(list, ssid, psk, wepIndex < wepKeys.size() ? wepKeys.get(wepIndex) : null, isOpen(keyMgmt));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e(e, "WifiConfigStore.xml parse exception, " + e.getMessage());
        }
        return list;
    }

    // AllowedKeyMgmt: hex bytes of a BitSet, lowest bits first; open unless a bit other than NONE (0) or OWE (9) is set
    private static boolean isOpen(String keyMgmtHex) {
        if (TextUtils.isEmpty(keyMgmtHex)) {
            return true;
        }
        String hex = keyMgmtHex.trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        BitSet bits = BitSet.valueOf(bytes);
        bits.clear(0);
        bits.clear(9);
        return bits.isEmpty();
    }

    private static List<WiFiPwdInfo> parseWpaSupplicant(String conf) {
        List<WiFiPwdInfo> list = new ArrayList<>();
        Map<String, String> network = null;
        for (String raw : conf.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("network={")) {
                network = new HashMap<>();
            } else if (network != null && line.equals("}")) {
                String wepKey = network.get("wep_key" + (network.containsKey("wep_tx_keyidx") ? network.get("wep_tx_keyidx") : "0"));
                // key_mgmt defaults to "WPA-PSK WPA-EAP" when the line is absent.
                add(list, unquote(network.get("ssid")), unquote(network.get("psk")), unquote(wepKey), "NONE".equals(network.get("key_mgmt")));
                network = null;
            } else if (network != null && !line.startsWith("#") && line.indexOf('=') > 0) {
                network.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return list;
    }

    private static void add(List<WiFiPwdInfo> list, String ssid, String psk, String wepKey, boolean open) {
        if (ssid != null) {
            if (psk != null) {
                list.add(new WiFiPwdInfo(ssid, psk, "WPA"));
            } else if (!TextUtils.isEmpty(wepKey)) {
                list.add(new WiFiPwdInfo(ssid, wepKey, "WEP"));
            } else {
                list.add(new WiFiPwdInfo(ssid, "", open ? "NONE" : "WPA"));
            }
        }
    }

    private static String unquote(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
