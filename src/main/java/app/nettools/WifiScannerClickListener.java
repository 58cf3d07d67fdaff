/*
 * On click, saves an intent for I_WifiScanner as MainActivity's pendingIntent and calls
 * requestLocationPermission. The scanner screen is not started from this listener.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_WifiScanner;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class WifiScannerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public WifiScannerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIntent = new Intent(activity.getApplicationContext(), I_WifiScanner.class);
        activity.requestLocationPermission();
    }
}
