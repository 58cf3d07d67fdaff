/*
 * On click, starts I_WhoConnect immediately with an intent built from the application context,
 * without using pendingIntent.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_WhoConnect;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class OpenWhoConnectListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenWhoConnectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), I_WhoConnect.class));
    }
}
