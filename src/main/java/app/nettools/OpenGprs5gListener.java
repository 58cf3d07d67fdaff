/*
 * On click, starts I_Check_GPRS_5G directly with an intent built from the application context,
 * without going through pendingIntent.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_Check_GPRS_5G;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class OpenGprs5gListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenGprs5gListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), I_Check_GPRS_5G.class));
    }
}
