package cn.drabevex.wifi.scanner.udp;

/**
 * One UPnP device: the address that answered the SSDP search, the description URL from its
 * LOCATION header and the fields read from that description.
 */
public class UPnPDevice {
    private final String hostAddress;
    private final String location;
    private final String friendlyName;
    private final String manufacturer;
    private final String modelName;

    public UPnPDevice(String hostAddress, String location, String friendlyName, String manufacturer, String modelName) {
        this.hostAddress = hostAddress;
        this.location = location;
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public String toString() {
        return "UPnPDevice{hostAddress=" + hostAddress + ", location=" + location
                + ", friendlyName=" + friendlyName + ", manufacturer=" + manufacturer
                + ", modelName=" + modelName + "}";
    }
}
