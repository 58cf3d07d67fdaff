/*
 * Click handler that asks for confirmation before cookies are deleted. YES queues the
 * S_ClearCookies screen on MainActivity and calls requestStorageAccess, while NO only closes the
 * dialog.
 */
package app.nettools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;
import com.tallalia.networkspeedtest.wifispeedtest.S_ClearCookies;

public class ClearCookiesDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearCookiesDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Set the dialog title
        builder.setTitle("Do you want to delete all cookies ?")

                .setMessage("note: it can not be recovered.");

        // The intent is stored in pendingIntent before requestStorageAccess is called, so it is
        // already in place when that call runs. It replaces any screen queued earlier, and the
        // dialog is dismissed last.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                activity.pendingIntent =new Intent(activity.getApplicationContext(),S_ClearCookies.class) ;
                MainActivity.requestStorageAccess(activity);
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }

        });
        // The dialog is built and shown on every click, and nothing is deleted until YES is
        // chosen.
        AlertDialog alert = builder.create();
        alert.show();


    }
}
