package cn.drabevex.wifi.recovery.ui;

public class WiFiPwdInfo {

    private String SSID;
    private String pwd;
    private String securityType;

    public WiFiPwdInfo() {
    }

    public WiFiPwdInfo(String SSID, String pwd, String securityType) {
        this.SSID = SSID;
        this.pwd = pwd;
        this.securityType = securityType;
    }

    public String getSSID() {
        return SSID;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSecurityType() {
        return securityType;
    }
}
