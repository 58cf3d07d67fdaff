/*
 * Mutable record of a device's display name and address, read by DeviceScanAdapter.
 */
package app.nettools;

public class DeviceItem {
    public String name;
    public String address;

    public DeviceItem() {

    }

    public DeviceItem(String name, String address, String ssid) {
        this.name = name;
        this.address = address;
    }
}
