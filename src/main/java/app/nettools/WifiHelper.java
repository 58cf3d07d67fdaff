/*
 * Bundles a Context with the WifiManager obtained from it at construction; the cast relies on
 * WIFI_SERVICE returning that type.
 */
package app.nettools;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {
    public WifiManager wifiManager;
    public Context context;

    public WifiHelper(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
