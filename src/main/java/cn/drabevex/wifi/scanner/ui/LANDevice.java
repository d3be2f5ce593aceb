package cn.drabevex.wifi.scanner.ui;

import java.util.Objects;

/**
 * One device of the LAN list. Equality is keyed on the IP, so the list's set keeps one row per
 * address whichever source (Wi-Fi state, UPnP, IP sweep, ARP) found it.
 */
public class LANDevice {
    private String type;
    private String name;
    private String ip;
    private String mac;
    private String brand;
    private String manufacturer;
    private String model;
    private String device;
    private String os;

    public LANDevice() {
    }

    public LANDevice(String type, String name, String ip, String mac, String brand, String manufacturer, String model, String device, String os) {
        this.type = type;
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        this.brand = brand;
        this.manufacturer = manufacturer;
        this.model = model;
        this.device = device;
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(ip, ((LANDevice) o).ip);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ip);
    }
}
