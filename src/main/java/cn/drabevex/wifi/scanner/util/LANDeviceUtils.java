/*
 * Stores per-device user labels in preferences and sorts device lists by IP address. Each getter
 * and setter pair shares a key built from the IP, the MAC and a suffix, so a device is identified
 * by both values together. Getters return an empty string when nothing was stored.
 */
package cn.drabevex.wifi.scanner.util;

import android.content.Context;

import com.dalviria.easyandroid.helper.PreferencesUtils;
import cn.drabevex.wifi.scanner.ui.LANDevice;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LANDeviceUtils {

    public static String knownOrNot(Context context, String ip, String mac) {
        return PreferencesUtils.get(context, ip + "_" + mac + "_known_or_not", "");
    }

    public static void knownOrNot(Context context, String ip, String mac, String status) {
        PreferencesUtils.set(context, ip + "_" + mac + "_known_or_not", status);
    }

    public static String mark(Context context, String ip, String mac) {
        return PreferencesUtils.get(context, ip + "_" + mac + "_mark", "");
    }

    public static void mark(Context context, String ip, String mac, String status) {
        PreferencesUtils.set(context, ip + "_" + mac + "_mark", status);
    }

    public static void sort(List<LANDevice> list) {
        Collections.sort(list, new Comparator<LANDevice>() {
            @Override
            public int compare(LANDevice o1, LANDevice o2) {
                // Part by part as numbers, so 192.168.1.2 comes before 192.168.1.10.
                String[] ip1 = o1.getIp().split("\\."), ip2 = o2.getIp().split("\\.");
                for (int i = 0; i < ip1.length && i < ip2.length; i++) {
                    // Parts of equal length compare as text, which matches numeric order for plain
                    // digits; otherwise the shorter part is smaller, so 99 sorts before 100.
                    int result = ip1[i].length() != ip2[i].length() ? ip1[i].length() - ip2[i].length() : ip1[i].compareTo(ip2[i]);
                    if (result != 0) return result;
                }
                // When all shared parts tie, the address with fewer parts comes first.
                return ip1.length - ip2.length;
            }
        });
    }

}
