/*
 * On click, assigns an intent for I_ChartSignalWifi to MainActivity's pendingIntent and triggers
 * the location-permission request. This listener only prepares the intent and does not open the
 * chart.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_ChartSignalWifi;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class WifiChartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public WifiChartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIntent = new Intent(activity.getApplicationContext(), I_ChartSignalWifi.class);
        activity.requestLocationPermission();
    }
}
