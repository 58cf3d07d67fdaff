package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.nettools.a0_2;

public class WifiNameDialogClickListener implements View.OnClickListener {

    public final I_WifiScanner scanner;
    public final AlertDialog dialog;
    public final EditText nameField;
    public final a0_2 request;


    public WifiNameDialogClickListener(I_WifiScanner scanner, AlertDialog dialog, EditText nameField, a0_2 request) {
        this.scanner = scanner;
        this.dialog = dialog;
        this.nameField = nameField;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even if starting the task throws.
        dialog.dismiss();

        String enteredName = nameField.getText().toString();
        I_WifiScanner.SaveNetworkNameTask task = scanner.new SaveNetworkNameTask(null);
        // The text is passed as entered, including an empty string.
        task.execute(request, enteredName);
    }
}
