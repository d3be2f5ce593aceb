/*
 * Thin wrappers that fetch WifiManager from the application context on every call and forward to
 * it, so callers need no service lookup of their own.
 */
package cn.drabevex.wifi.scanner.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiManagerUtils {

    public static WifiManager getWifiManager(Context context) {
        // Going through the application context ties the manager to the app rather than to the
        // Context that was passed in.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(Context context) {
        return getWifiManager(context).getScanResults();
    }

    public static List<WifiConfiguration> getConfiguredNetworks(Context context) {
        return getWifiManager(context).getConfiguredNetworks();
    }

    public static void startScan(Context context) {
        getWifiManager(context).startScan();
    }

}
