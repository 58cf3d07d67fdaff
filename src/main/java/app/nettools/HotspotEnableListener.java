/*
 * Turns the Wi-Fi hotspot on when its view is clicked. From Android 8.0 it hands off to
 * Tethering.startTethering. Before that, it reads the SSID and password fields of I_Hotspot,
 * requires a password of at least 8 characters, switches station Wi-Fi off, builds a
 * WifiConfiguration and enables the access point through reflection. A short toast follows in
 * every branch.
 */
package app.nettools;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tallalia.networkspeedtest.wifispeedtest.I_Hotspot;

public class HotspotEnableListener implements View.OnClickListener {
    public final I_Hotspot hotspot;
    public final WifiHelper holder;

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Tethering.startTethering(hotspot);
        } else {
            // A password under 8 characters skips configuration entirely: focus returns to the
            // password field and a warning toast is shown, so a 7-character entry is rejected.
            if (hotspot.passwordInput.getText().length() >= 8) {
                WifiHelper helper = holder;
                String ssid = hotspot.ssidInput.getText().toString();
                String password = hotspot.passwordInput.getText().toString();
                // The WifiManager is fetched again from the helper's context and stored on the
                // helper, where HotspotDisableListener also reads it.
                helper.wifiManager = (WifiManager) helper.context.getSystemService("wifi");
                // Station Wi-Fi is switched off first, and the access point is enabled only
                // afterwards.
                helper.wifiManager.setWifiEnabled(false);
                WifiConfiguration configuration = new WifiConfiguration();
                configuration.SSID = ssid;
                configuration.preSharedKey = password;
                configuration.allowedKeyManagement.set(4);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                // The access point API is hidden on older releases, so it is reached through reflection
                try {
                    ((Boolean) helper.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                            .invoke(helper.wifiManager, configuration, Boolean.TRUE)).booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hotspot.passwordInput.requestFocus();
                Toast.makeText(hotspot, "The password must have at least 8 character", Toast.LENGTH_SHORT).show();
            }
        }

        Toast.makeText(hotspot, "", Toast.LENGTH_SHORT).show();
    }

    public HotspotEnableListener(I_Hotspot hotspot, WifiHelper holder) {
        this.hotspot = hotspot;
        this.holder = holder;
    }
}
