/*
 * Closes the given dialog on click. The activity argument is accepted but not stored.
 */
package app.nettools;

import android.app.AlertDialog;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_AppInstall;

public class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(I_AppInstall activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
