/*
 * Starts a speed test on click. It disables the start button and calls prepareTest, then runs a
 * new SpeedTestTask only when NetworkUtils reports a connection. When offline, it returns without
 * re-enabling the button.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.view.View;

import app.nettools.NetworkUtils;

public class SpeedTestClickListener implements View.OnClickListener {
    public final I_SpeedTest speedTest;

    public SpeedTestClickListener(I_SpeedTest speedTest) {
        this.speedTest = speedTest;
    }
    @Override
    public void onClick(View view) {
        speedTest.startButton.setEnabled(false);
        speedTest.prepareTest();
        boolean isNetwork = NetworkUtils.isNetworkConnected(speedTest.getApplicationContext());
        if (!isNetwork){return;}
        speedTest.new SpeedTestTask().execute();
    }
}
