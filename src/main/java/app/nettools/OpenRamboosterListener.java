/*
 * On click, queues S_Rambooster in MainActivity.pendingIntent and calls requestStorageAccess
 * rather than starting the screen itself.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;
import com.tallalia.networkspeedtest.wifispeedtest.S_Rambooster;

public class OpenRamboosterListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenRamboosterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is stored first, so requestStorageAccess runs with it in place; any earlier
        // queued intent is overwritten.
        activity.pendingIntent = new Intent(activity.getApplicationContext(), S_Rambooster.class);
        MainActivity.requestStorageAccess(activity);
    }
}
