/*
 * Opens a details dialog when a row of the installed-app list in I_AppInstall is tapped. The
 * tapped position indexes the activity's appList, and the chosen InstalledAppItem fills the
 * dialog's icon, name, package, version, update-date and permission views. The launch, uninstall
 * and close actions each go to their own listener, and all three share the same dialog so any of
 * them can dismiss it.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.I_AppInstall;
import com.tallalia.networkspeedtest.wifispeedtest.R;

public class AppInfoClickListener implements AdapterView.OnItemClickListener {
    public final I_AppInstall activity;

    public AppInfoClickListener(I_AppInstall activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position must follow appList's order, so the list view's adapter has to be built
        // from this same list; a position outside it throws.
        InstalledAppItem appInfo = activity.appList.get(position);
        //show info here
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_view_app_info, null);
        builder.setView(dialogView);
        builder.create();
        // show() creates and displays the dialog in one step, and the returned instance is the one
        // the action listeners dismiss.
        final AlertDialog infoDialog = builder.show();
        // Colour 0 is fully transparent, so the inflated layout's own background shows instead of
        // the default dialog frame.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogView.findViewById(R.id.textView15).setOnClickListener(new LaunchAppClickListener(activity, infoDialog, appInfo));
        dialogView.findViewById(R.id.textView16).setOnClickListener(new UninstallClickListener(activity, infoDialog, appInfo));
        dialogView.findViewById(R.id.imageView6).setOnClickListener(new DismissClickListener(activity, infoDialog));

        ((ImageView) dialogView.findViewById(R.id.imageView5)).setImageDrawable(appInfo.icon);
        ((TextView) dialogView.findViewById(R.id.textView10)).setText(appInfo.label);
        ((TextView) dialogView.findViewById(R.id.textView11)).setText("Package : " + appInfo.packageName);
        ((TextView) dialogView.findViewById(R.id.textView12)).setText("Version : " + appInfo.version);
        ((TextView) dialogView.findViewById(R.id.textView13)).setText("Update on : " + appInfo.updateDate);
        ((TextView) dialogView.findViewById(R.id.textView14)).setText("Permission : \n" + appInfo.permissions);
    }
}
