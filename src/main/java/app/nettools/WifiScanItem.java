/*
 * Holds one scanned network's BSSID, capabilities, name and signal level, all as strings.
 * WifiScannerAdapter parses the level to pick a strength icon.
 */
package app.nettools;

public class WifiScanItem {
    public String bssid;
    public String capabilities;
    public String name;
    public String signalLevel;

    public WifiScanItem() {

    }

    public WifiScanItem(String bssid, String capabilities, String name, String signalLevel) {
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.name = name;
        this.signalLevel = signalLevel;
    }
}
