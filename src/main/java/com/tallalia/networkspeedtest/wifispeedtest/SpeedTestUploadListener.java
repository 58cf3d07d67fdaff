/*
 * Receives upload test callbacks and drives the upload part of the speed test screen. Each
 * callback posts its work to the UI thread, so the shared uploadSamples list and gaugeValue on
 * task.speedTest are touched only there. onProgress stores each plausible raw rate and steps the
 * gauge toward 75. onCompletion and onError both average the stored samples, show the result,
 * reset the loader and button, clear the list and then start PostUploadTask.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.util.Log;
import android.view.View;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class SpeedTestUploadListener implements ISpeedTestListener {

    public final I_SpeedTest.SpeedTestTask task;

    public SpeedTestUploadListener(I_SpeedTest.SpeedTestTask task) {
        this.task = task;
    }

    @Override
    public void onError(SpeedTestError error, String errorMessage) {
        // This try covers only posting the Runnable; exceptions raised later inside it are caught
        // by the inner handler.
        try {
            task.speedTest.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float total = 0.0F;
                    // On error the average uses whatever samples arrived before the failure, so a
                    // partial test still shows a figure.
                    try {
                        for (int i = 0; i < task.speedTest.uploadSamples.size(); i++) {
                            total += task.speedTest.uploadSamples.get(i).floatValue();
                        }
                        // Samples are stored raw and scaled here by 131072 (2^17), e.g. an average
                        // of 262144 shows as 2.00. With no samples the average is 0, not the NaN of
                        // 0/0.
                        float average = task.speedTest.uploadSamples.isEmpty() ? 0.0F : total / task.speedTest.uploadSamples.size() / 131072.0F;
                        I_SpeedTest speedTest = task.speedTest;
                        speedTest.uploadSpeed = average;
                        speedTest.uploadSpeedText.setText("" + String.format("%.2f", Float.valueOf(average)));
                        task.speedTest.startButton.setText("Test again");
                        String.format("%.2f", Float.valueOf(average));
                        // Clearing after the average lets the next run start empty; if an earlier
                        // step throws, the old samples stay and join the next average.
                        task.speedTest.uploadSamples.clear();
                    } catch (Exception e) {
                        Log.v("speedtest", "Mobile upload er : " + e.toString());
                    }
                    // These resets sit outside the try, so the loader hides and the button is
                    // re-enabled even when averaging fails.
                    task.speedTest.loadingView.setVisibility(View.INVISIBLE);
                    task.speedTest.uploadGauge.setCurrentValues(75.0F);
                    task.speedTest.startButton.setEnabled(true);
                    // Setting 75 here matches the cap used by onProgress(), so late progress
                    // callbacks no longer move the gauge.
                    task.speedTest.gaugeValue = 75;
                    task.speedTest.new PostUploadTask().execute();
                }
            });
        } catch (Exception e) {
            Log.v("speedtest", "Mobile upload er : " + e.toString());
        }
    }

    @Override
    public void onCompletion(SpeedTestReport speedSample) {
        task.speedTest.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same steps as the error path; here posting the Runnable is not wrapped in a try.
                float total = 0.0F;
                try {
                    for (int i = 0; i < task.speedTest.uploadSamples.size(); i++) {
                        total += task.speedTest.uploadSamples.get(i).floatValue();
                    }
                    float average = task.speedTest.uploadSamples.isEmpty() ? 0.0F : total / task.speedTest.uploadSamples.size() / 131072.0F;
                    I_SpeedTest speedTest = task.speedTest;
                    speedTest.uploadSpeed = average;
                    speedTest.uploadSpeedText.setText("" + String.format("%.2f", Float.valueOf(average)));
                    task.speedTest.startButton.setText("Test again");
                    String.format("%.2f", Float.valueOf(average));
                    task.speedTest.uploadSamples.clear();
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile upload er : " + e.toString());
                }
                task.speedTest.loadingView.setVisibility(View.INVISIBLE);
                task.speedTest.uploadGauge.setCurrentValues(75.0F);
                task.speedTest.startButton.setEnabled(true);
                task.speedTest.gaugeValue = 75;
                task.speedTest.new PostUploadTask().execute();
            }
        });
    }

    @Override
    public void onProgress(float percent, SpeedTestReport speedSample) {
        task.speedTest.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The raw rate is turned into a float through its string form and scaled by
                // 131072, so 1310720 shows as 10.00.
                float speed = Float.valueOf("" + speedSample.getTransferRateOctet()) / 131072.0F;
                try {
                    // implausibly high readings are neither shown nor averaged
                    if (speed < 100.0F) {
                        // The raw value, not the scaled one, is stored because the average divides
                        // by 131072 itself; a raw rate of 13107200 or more is skipped.
                        task.speedTest.uploadSamples.add(Float.valueOf("" + speedSample.getTransferRateOctet()));
                        task.speedTest.uploadSpeedText.setText("" + String.format("%.2f", Float.valueOf(speed)));
                    }
                    I_SpeedTest speedTest = task.speedTest;
                    // The gauge advances on each progress callback until gaugeValue reaches 75,
                    // whether or not the sample was kept.
                    if (speedTest.gaugeValue < 75) {
                        I_SpeedTest.incrementGaugeValue(speedTest);
                        task.speedTest.uploadGauge.setCurrentValues(Float.valueOf("" + task.speedTest.gaugeValue));
                    }
                } catch (Exception e) {
                    Log.v("speedtest", "Mobile upload er : " + e.toString());
                }
            }
        });
    }
}
