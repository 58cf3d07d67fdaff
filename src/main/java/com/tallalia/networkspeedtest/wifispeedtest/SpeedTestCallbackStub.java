package com.tallalia.networkspeedtest.wifispeedtest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * Implements IRepeatListener with empty callbacks; the timed download is reported through
 * SpeedTestUiListener. The given task is not kept.
 */
public class SpeedTestCallbackStub implements IRepeatListener {
    public SpeedTestCallbackStub(I_SpeedTest.TimedDownloadTask task) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
    }

    @Override
    public void onReport(SpeedTestReport report) {
    }
}
