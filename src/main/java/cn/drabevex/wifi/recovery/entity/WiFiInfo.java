/*
 * Serializable record of one Wi-Fi network, holding its SSID, password, net type and local type;
 * PwdViewActivity reads it from JSON.
 */
package cn.drabevex.wifi.recovery.entity;

import java.io.Serializable;

public class WiFiInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String localType;
    private String netType;
    private String pwd;
    private String ssid;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WiFiInfo info = (WiFiInfo) o;

        // Equality uses only the SSID. Two entries with the same SSID but different passwords are
        // equal, and two null SSIDs are equal too.
        return ssid != null ? ssid.equals(info.ssid) : info.ssid == null;
    }

    public String getLocalType() {
        return localType;
    }

    public String getNetType() {
        return netType;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        // Matches equals: returns the SSID's hash, or 0 when the SSID is null.
        return ssid != null ? ssid.hashCode() : 0;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
