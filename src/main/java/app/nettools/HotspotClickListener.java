/*
 * On click, stores an intent for I_Hotspot as MainActivity's pendingIntent and calls
 * showAdThenNavigate instead of the location-permission request. The hotspot screen therefore goes
 * through the ad step rather than the permission step.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_Hotspot;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class HotspotClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HotspotClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingIntent = new Intent(activity.getApplicationContext(), I_Hotspot.class);
        activity.showAdThenNavigate();
    }
}
