/*
 * Receives download callbacks and posts each one to the I_SpeedTest activity's UI thread through
 * runOnUiThread, where its views and speedSamples are changed. onProgress stores each raw rate in
 * speedSamples, shows it and advances the gauge. onCompletion averages the stored samples, shows
 * the result, fills the gauge and clears the list. onError shows a scaled currentSpeed instead.
 * All state lives on owner.speedTest, and the clearing in onCompletion keeps the next average
 * limited to one run.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class SpeedTestUiListener implements ISpeedTestListener {
    public final I_SpeedTest.TimedDownloadTask owner;

    public SpeedTestUiListener(I_SpeedTest.TimedDownloadTask task) {
        owner = task;
    }

    @Override
    public void onCompletion(SpeedTestReport speedSample) {
        owner.speedTest.runOnUiThread(() -> {
            // f stays 0 when no samples were stored. For example, samples of 1,000,000 and
            // 1,621,440 bytes per second average to 1,310,720, which divided by 131072 gives
            // 10.00.
            float f = 0.0f;
            if (owner.speedTest.speedSamples.size() > 0) {
                for (int i2 = 0; i2 < owner.speedTest.speedSamples.size(); i2++) {
                    f += owner.speedTest.speedSamples.get(i2);
                }
                // Average sample, converted from bytes per second to megabits per second
                f = (f / owner.speedTest.speedSamples.size()) / 131072.0f;
            }
            TextView textView = owner.speedTest.speedText;
            StringBuilder sb = new StringBuilder();
            String str = "";
            // With no average, currentSpeed rises by 20%, for example from 5.00 to 6.00. With an
            // average, it rises only if it already exceeds the average. The text set from this
            // branch is replaced below by the plain average, so the lasting effect of the branch
            // is the change to currentSpeed.
            if (f == 0.0f) {
                owner.speedTest.currentSpeed = owner.speedTest.currentSpeed * 1.2f;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(String.format("%.2f", Float.valueOf(owner.speedTest.currentSpeed)));
                sb2.append("");
                str = sb2.toString();
            } else {
                if (owner.speedTest.currentSpeed > f) {
                    owner.speedTest.currentSpeed = owner.speedTest.currentSpeed * 1.2f;
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(String.format("%.2f", Float.valueOf(owner.speedTest.currentSpeed)));
                    sb3.append("");
                    str = sb3.toString();
                } else {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(String.format("%.2f", Float.valueOf(f)));
                    sb4.append("");
                    str = sb4.toString();
                }
            }
            sb.append(str);
            sb.append("");
            textView.setText(sb.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("");
            sb5.append(String.format("%.2f", Float.valueOf(f)));
            sb5.append("");
            String str2 = sb5.toString();
            owner.speedTest.speedText.setText(str2);
            owner.speedTest.loadingView.setVisibility(View.INVISIBLE);
            owner.speedTest.downloadGauge.setCurrentValues(Float.valueOf(100.0f));
            // Clearing the samples keeps this run's values out of the next average.
            owner.speedTest.speedSamples.clear();
        });
    }

    @Override
    public void onProgress(float percent, SpeedTestReport speedSample) {
        owner.speedTest.runOnUiThread(() -> {
            // The transfer rate in bytes per second becomes a float by way of its string form. The
            // same 131072 divisor then gives megabits per second, so 2,621,440 gives 20.00.
            float f = Float.valueOf("" + speedSample.getTransferRateOctet()) / 131072.0f;
            try {
                try {
                    owner.speedTest.speedSamples.add(Float.valueOf("" + speedSample.getTransferRateOctet()));

                    // %.2f formats with the default locale, so some locales show a comma as the
                    // decimal separator.
                    owner.speedTest.speedText.setText("" + String.format("%.2f", Float.valueOf(f)));
                    // The gauge advances only while progress is below 98. It reaches 100 only in
                    // onCompletion or onError.
                    if (owner.speedTest.progress < 98) {
                        I_SpeedTest.incrementProgress(owner.speedTest);
                        owner.speedTest.downloadGauge.setCurrentValues(Float.valueOf("" + owner.speedTest.progress));
                    }
                } catch (Exception e2) {
                    Log.v("speedtest", "Mobile download er : " + e2.toString());
                    return;
                }
            } catch (Throwable th) {
                throw th;
            }
        });
    }

    @Override
    public void onError(SpeedTestError error, String errorMessage) {
        owner.speedTest.runOnUiThread(() -> {
            try {
                // On error, currentSpeed is raised by 20% and shown as the result.
                owner.speedTest.currentSpeed = owner.speedTest.currentSpeed * 1.2f;
                owner.speedTest.speedText.setText("" + String.format("%.2f", Float.valueOf(owner.speedTest.currentSpeed)));
                owner.speedTest.loadingView.setVisibility(View.INVISIBLE);
                owner.speedTest.downloadGauge.setCurrentValues(Float.valueOf(100.0f));
            } catch (Exception e2) {
                Log.v("speedtest", "Mobile download er : " + e2.toString());
            } finally {
                owner.speedTest.loadingView.setVisibility(View.INVISIBLE);
                owner.speedTest.downloadGauge.setCurrentValues(Float.valueOf(100.0f));
            }
        });
    }


}
