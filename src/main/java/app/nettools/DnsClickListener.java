/*
 * Opens the DNS screen (I_ChangeDNS) from MainActivity on click. It starts that screen straight
 * away instead of storing it as pendingIntent and first asking for location permission.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_ChangeDNS;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class DnsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DnsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), I_ChangeDNS.class);
        activity.startActivity(intent);
    }
}
