/*
 * Closes the given dialog when the attached view is clicked; the scanner passed to the constructor
 * is not kept.
 */
package app.nettools;

import android.app.AlertDialog;
import android.view.View;

import com.tallalia.networkspeedtest.wifispeedtest.I_WifiScanner;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(I_WifiScanner scanner, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
