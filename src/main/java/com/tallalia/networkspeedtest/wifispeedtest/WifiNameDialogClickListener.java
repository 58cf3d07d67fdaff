package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.nettools.WifiScanItem;

public class WifiNameDialogClickListener implements View.OnClickListener {

    public final I_WifiScanner scanner;
    public final AlertDialog dialog;
    public final EditText nameField;
    public final WifiScanItem request;


    public WifiNameDialogClickListener(I_WifiScanner scanner, AlertDialog dialog, EditText nameField, WifiScanItem request) {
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
        I_WifiScanner.ConnectNetworkTask task = scanner.new ConnectNetworkTask();
        // The text is passed as entered, including an empty string.
        task.execute(request, enteredName);
    }
}
