/*
 * Handles the confirm button of a network password dialog: it closes the dialog, reads the typed
 * password and starts a connect task for the chosen scan entry.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.nettools.WifiScanItem;

public class WifiNameDialogClickListener implements View.OnClickListener {

    public final I_WifiScanner scanner;
    public final AlertDialog dialog;
    public final EditText passwordField;
    public final WifiScanItem network;


    public WifiNameDialogClickListener(I_WifiScanner scanner, AlertDialog dialog, EditText passwordField, WifiScanItem network) {
        this.scanner = scanner;
        this.dialog = dialog;
        this.passwordField = passwordField;
        this.network = network;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        String password = passwordField.getText().toString();
        // The task is an inner class of the scanner, so it is created from that instance; the scan
        // item and password go in as its two arguments.
        I_WifiScanner.ConnectNetworkTask task = scanner.new ConnectNetworkTask();
        task.execute(network, password);
    }
}
