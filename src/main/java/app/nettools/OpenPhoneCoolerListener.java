/*
 * On click, queues S_PhoneCooler in MainActivity.pendingIntent and calls requestStorageAccess
 * instead of starting the screen directly.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;
import com.tallalia.networkspeedtest.wifispeedtest.S_PhoneCooler;

public class OpenPhoneCoolerListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPhoneCoolerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is set before requestStorageAccess so it is already stored when that call
        // runs; it replaces any screen queued earlier.
        activity.pendingIntent = new Intent(activity.getApplicationContext(), S_PhoneCooler.class);
        MainActivity.requestStorageAccess(activity);
    }
}
