/*
 * Opens the installed-apps screen (I_AppInstall) from MainActivity on click. It starts that screen
 * directly, without the pendingIntent, location-permission or ad step that the other menu
 * listeners go through.
 */
package app.nettools;

import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_AppInstall;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class AppInstallClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AppInstallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), I_AppInstall.class);
        activity.startActivity(intent);
    }
}
