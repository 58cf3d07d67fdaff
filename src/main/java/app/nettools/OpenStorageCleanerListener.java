/*
 * On click, queues S_StorageCleaner in MainActivity.pendingIntent and calls requestStorageAccess
 * rather than starting the screen directly.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;
import com.tallalia.networkspeedtest.wifispeedtest.S_StorageCleaner;

public class OpenStorageCleanerListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenStorageCleanerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is stored before requestStorageAccess is called, so it is present when that
        // call runs; it overwrites any intent queued before.
        activity.pendingIntent = new Intent(activity.getApplicationContext(), S_StorageCleaner.class);
        MainActivity.requestStorageAccess(activity);
    }
}
