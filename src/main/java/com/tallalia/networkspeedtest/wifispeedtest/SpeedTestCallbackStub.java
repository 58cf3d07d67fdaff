package com.tallalia.networkspeedtest.wifispeedtest;

/**
 * Implements a6.a_2 with no members. The given task is not kept.
 */
public class SpeedTestCallbackStub implements a6.a_2 {
    public SpeedTestCallbackStub(I_SpeedTest.TimedDownloadTask task) {
    }
}
