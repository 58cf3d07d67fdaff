/*
 * Starts the system uninstall flow for one app, closing the info dialog first.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_AppInstall;

public class UninstallClickListener implements View.OnClickListener {
    public final I_AppInstall activity;

    public final AlertDialog dialog;

    public final InstalledAppItem appInfo;


    public UninstallClickListener(I_AppInstall activity, AlertDialog dialog, InstalledAppItem appInfo) {
        this.activity = activity;
        this.dialog = dialog;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The chosen app is stored on the activity before the request, because only the activity
        // receives the result for request code 100.
        activity.selectedApp = appInfo;
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + appInfo.packageName));
        // EXTRA_RETURN_RESULT asks the uninstaller to report success or failure back as the
        // activity result.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, 100);
    }
}
