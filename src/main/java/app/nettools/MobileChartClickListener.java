/*
 * On click, puts an intent for I_ChartSignalMobile into MainActivity's pendingIntent and asks for
 * location permission. The listener only prepares the intent and does not open the chart itself.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_ChartSignalMobile;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class MobileChartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MobileChartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIntent = new Intent(activity.getApplicationContext(), I_ChartSignalMobile.class);
        activity.requestLocationPermission();
    }
}
