/*
 * Dialog button handler that opens the system location settings from the I_WifiScanner activity,
 * whichever button was pressed, since which is never checked.
 */
package app.nettools;

import android.content.DialogInterface;
import android.content.Intent;

import com.tallalia.networkspeedtest.wifispeedtest.I_WifiScanner;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final I_WifiScanner scanner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.scanner.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    public LocationSettingsListener(I_WifiScanner scanner) {
        this.scanner = scanner;
    }
}
