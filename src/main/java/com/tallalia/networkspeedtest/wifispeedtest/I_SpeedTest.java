/*
 * onCreate looks up the views and gives the start button a SpeedTestClickListener that holds this
 * activity. A run goes through SpeedTestTask on a background thread: it first blocks in
 * TimedDownloadTask for the download window and then starts the upload. PostUploadTask builds the
 * result list afterwards. The listeners and tasks share the activity's public fields (texts,
 * gauges, sample lists, current speeds and the two counters), and prepareTest resets them between
 * runs. The banner ad is requested in onCreate, placed in the layout only once it loads, and
 * follows the activity's pause, resume and destroy.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.nettools.AnalysisWifiAdapter;
import app.nettools.DisplayUtils;
import app.nettools.KeyValuePair;
import app.nettools.MainActivityOpener;
import app.nettools.NetworkUtils;
import fr.bmartel.speedtest.SpeedTestSocket;
import gauge.SpeedometerGauge;

/**
 * Speed test screen: a timed download from the server named by R.string.speed_test_server, then an
 * upload to it. The listeners show both speeds in Mbps on the two gauges and texts, and a result
 * list follows the upload.
 */
public class I_SpeedTest extends AppCompatActivity {
    public AdView adView;
    public Button startButton;
    public TextView speedText;
    public TextView uploadSpeedText;
    public View loadingView;
    public SpeedometerGauge downloadGauge;
    public SpeedometerGauge uploadGauge;
    public List<Float> speedSamples = new ArrayList<>();
    public List<Float> uploadSamples = new ArrayList<>();
    public float currentSpeed;
    public float uploadSpeed;
    public int progress;
    public int gaugeValue;

    /**
     * Adds one to progress on the given activity, so code that holds only the activity can advance
     * the shared counter; prepareTest sets it back to 0, and incrementGaugeValue does the same for
     * gaugeValue.
     */
    public static void incrementProgress(I_SpeedTest speedTest) {
        speedTest.progress++;
    }

    public static void incrementGaugeValue(I_SpeedTest speedTest) {
        speedTest.gaugeValue++;
    }

    /**
     * Downloads the server's 1 MB file over and over for 5 seconds; run() returns when that time is
     * over. A failed download is reported through SpeedTestUiListener at once, and run() still waits.
     */
    public class TimedDownloadTask implements Runnable {
        /**
         * Exposes the outer activity to SpeedTestUiListener and SpeedTestCallbackStub, which are
         * given this task rather than the activity.
         */
        public I_SpeedTest speedTest = I_SpeedTest.this;

        @Override
        public void run() {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new SpeedTestUiListener(this));
            // The URL is the server string with a fixed file path appended; the 5000 is the 5 s
            // download window, which the sleep below matches.
            speedTestSocket.startDownloadRepeat(getString(R.string.speed_test_server) + "/1MB.zip",
                    5000, 1000, new SpeedTestCallbackStub(this));
            try {
                // The sleep is what holds run() for the 5 s window, so the upload in SpeedTestTask
                // starts only after it; an interrupt ends the wait early and is ignored.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Runs the timed download, then starts a 10,000,000-byte upload, whose completion or error ends
     * the test through SpeedTestUploadListener.
     */
    public class SpeedTestTask extends AsyncTask<Void, Void, Void> {
        /**
         * Exposes the outer activity to SpeedTestUploadListener, which is given this task.
         */
        public I_SpeedTest speedTest = I_SpeedTest.this;

        @Override
        public Void doInBackground(Void... params) {
            // run() is called directly, not on a new thread, so the download phase takes up this
            // background thread and the upload below waits for it.
            new TimedDownloadTask().run();
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new SpeedTestUploadListener(this));
            // The upload's outcome reaches the activity only through SpeedTestUploadListener;
            // doInBackground returns null either way.
            speedTestSocket.startUpload(getString(R.string.speed_test_server) + "/upload.php", 10000000);
            return null;
        }
    }

    /**
     * Lists the result (download, upload, connection name and type) under the gauges. It is created
     * on the UI thread, so the download text is read there.
     */
    public class PostUploadTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<KeyValuePair> results = new ArrayList<>();
        public String download = speedText.getText().toString();

        @Override
        public Void doInBackground(Void... params) {
            // These defaults hold when there is no active network: the name reads No connection
            // and the type stays empty.
            String name = "No connection";
            String type = "";
            NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A return of 1 from isWifi is taken as a Wi-Fi connection, so the SSID is shown.
            // Otherwise the active network's own subtype and type names are used.
            if (NetworkUtils.isWifi(getApplicationContext()) == 1) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // getSSID can return the name wrapped in double quotes; it is shown exactly as
                // returned.
                name = wifiManager.getConnectionInfo().getSSID();
                type = "Wi-Fi";
            } else if (activeNetwork != null) {
                name = activeNetwork.getSubtypeName();
                type = activeNetwork.getTypeName();
            }
            results.add(new KeyValuePair("Download", download + " Mbps"));
            // Two decimals, so an upload speed of 12.3456 is listed as 12.35 Mbps. The download
            // value is the text already on screen, read when the task was created.
            results.add(new KeyValuePair("Upload", String.format("%.2f", Float.valueOf(uploadSpeed)) + " Mbps"));
            results.add(new KeyValuePair("Connection", name));
            results.add(new KeyValuePair("Type", type));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so the list view is filled here and not in
            // doInBackground.
            ListView listView = (ListView) findViewById(R.id.listview);
            listView.setAdapter(new AnalysisWifiAdapter(I_SpeedTest.this, results));
            super.onPostExecute(result);
        }
    }

    /**
     * Clears the previous run: texts, gauges, samples and counters, and shows the loading view.
     */
    public void prepareTest() {
        speedText.setText("0.00");
        uploadSpeedText.setText("0.00");
        downloadGauge.setCurrentValues(0.0f);
        uploadGauge.setCurrentValues(0.0f);
        speedSamples.clear();
        uploadSamples.clear();
        progress = 0;
        gaugeValue = 0;
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ispeed_test);
        startButton = (Button) findViewById(R.id.btn_start);
        speedText = (TextView) findViewById(R.id.txt_download);
        uploadSpeedText = (TextView) findViewById(R.id.txt_upload);
        loadingView = findViewById(R.id.progress_loading);
        downloadGauge = (SpeedometerGauge) findViewById(R.id.gauge_download);
        uploadGauge = (SpeedometerGauge) findViewById(R.id.gauge_upload);
        // The views are looked up before any listener is attached, so a tap never finds the view
        // fields still null.
        startButton.setOnClickListener(new SpeedTestClickListener(this));
        findViewById(R.id.img_back).setOnClickListener(new MainActivityOpener(this));

        adView = new AdView(this);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // Converts the screen width to dp for the adaptive banner, e.g. 1080 px at density 3.0
        // gives 360.
        float adWidth = displayMetrics.widthPixels / displayMetrics.density;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    // Clearing the container first leaves exactly one child, the banner, which
                    // AdsTest checks.
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner resumes after super.onResume, the reverse of the order in onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
