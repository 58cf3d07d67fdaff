package app.nettools;

/**
 * Plain row data for the scanner list. signalLevel is text that WifiScannerAdapter parses as an
 * integer dBm value.
 */
public class WifiScanItem {
    public String ssid;
    public String bssid;
    public String name;
    public String signalLevel;

    public WifiScanItem() {

    }

    public WifiScanItem(String ssid, String bssid, String name, String signalLevel) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.name = name;
        this.signalLevel = signalLevel;
    }
}
