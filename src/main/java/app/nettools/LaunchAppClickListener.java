/*
 * Launches the app described by an InstalledAppItem, closing the info dialog first. The launch
 * intent comes from the PackageManager, looked up by the item's package name.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_AppInstall;

public class LaunchAppClickListener implements View.OnClickListener {

    public final I_AppInstall activity;

    public final AlertDialog dialog;

    public final InstalledAppItem appInfo;

    public LaunchAppClickListener(I_AppInstall activity, AlertDialog dialog, InstalledAppItem appInfo) {
        this.activity = activity;
        this.dialog = dialog;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Context context = activity.getApplicationContext();
        String pkgName = appInfo.packageName;
        PackageManager manager = context.getPackageManager();
        try {
            // The returned intent already carries FLAG_ACTIVITY_NEW_TASK, which starting from the
            // application context requires. A package with no launcher activity yields null, and
            // the exception that follows is swallowed, as is any failure of startActivity, so the
            // click then does nothing.
            Intent i = manager.getLaunchIntentForPackage(pkgName);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }
}
