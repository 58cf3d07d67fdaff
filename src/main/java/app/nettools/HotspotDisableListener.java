/*
 * Turns the Wi-Fi hotspot off when its view is clicked. On Android 8.0 and later it delegates to
 * Tethering.stopTethering; older releases call the hidden WifiManager.setWifiApEnabled through
 * reflection with a null configuration and false. A short toast follows in either case.
 */
package app.nettools;

import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tallalia.networkspeedtest.wifispeedtest.I_Hotspot;

public class HotspotDisableListener implements View.OnClickListener {
    public final I_Hotspot hotspot;
    public final WifiHelper holder;

    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Tethering.stopTethering(hotspot);
        } else {
            try {
                // Reflection failures are printed and otherwise ignored, so the toast below still
                // appears.
                holder.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                        .invoke(holder.wifiManager, null, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(hotspot, "", Toast.LENGTH_SHORT).show();
    }

    public HotspotDisableListener(I_Hotspot hotspot, WifiHelper holder) {
        this.hotspot = hotspot;
        this.holder = holder;
    }
}
