package cn.drabevex.easyandroid.util.system;

import cn.drabevex.wifi.scanner.util.IPScanUtils;

public class IpAddressUtils {

    // The same address the LAN sweep scans from, so the "me" row matches it.
    public static String getLocalIpAddress() {
        return IPScanUtils.getLocalAddress();
    }
}
