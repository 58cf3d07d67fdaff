/*
 * Polls the Wi-Fi connection once per second. It shows SSID, BSSID, IP, MAC, gateway, DHCP lease
 * time and link speed, and charts RSSI over the last eight samples. onCreate creates the handler
 * and runs refreshTask at once. Each tick calls updateWifiInfo when NetworkUtils reports a network
 * and showNoConnection when it does not. updateWifiInfo appends a time label and a reading to two
 * parallel rolling lists and rebuilds the chart from them, so the lists grow from empty rather
 * than starting padded. RSSI is read straight from WifiInfo on every tick, with no listener.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.nettools.DisplayUtils;
import app.nettools.NetworkUtils;

public class I_ChartSignalWifi extends AppCompatActivity {

    /**
     * Rolling RSSI window. It starts empty and holds at most maxPoints values, trimmed from the
     * front.
     */
    public ArrayList<Float> signalValues;
    /**
     * Shared cap for both lists: the ninth sample drops the oldest one, so the chart never shows
     * more than eight points.
     */
    public int maxPoints = 8;
    /**
     * Delay in milliseconds between ticks, used when refreshTask reposts itself.
     */
    public int refreshIntervalMs = 1000;
    public LineChart chart;
    /**
     * Assigned in onCreate before the first tick, so it is set whenever refreshTask reposts.
     */
    public Handler handler;
    /**
     * Time strings parallel to signalValues; index i labels chart position i.
     */
    public ArrayList<String> timeLabels;
    /**
     * Banner created in onCreate; the lifecycle methods below pause, resume and destroy it.
     */
    public AdView adView;


    @Override
    public void onBackPressed() {

        try{
            // Stops polling so no more ticks run while MainActivity is in front.
            handler.removeCallbacks(refreshTask);
        }catch (Exception e){}

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ichart_signal_wifi);

        timeLabels = new ArrayList<>();

        chart = (LineChart) findViewById(R.id.chart1);

        signalValues = new ArrayList<>();

        // refreshTask is a field, so its initializer ran at construction and it is already set
        // here. The handler must exist before run() because the task reposts through it.
        handler = new Handler();
        // The first tick runs synchronously, so details and one chart point appear before the
        // first delay.
        refreshTask.run();

        // The back arrow stops the loop and opens MainActivity, like onBackPressed.
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try{
                    handler.removeCallbacks(refreshTask);
                }catch (Exception e){}



                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
               startActivity(intent);
            }
        });

        adView = new AdView(I_ChartSignalWifi.this);
        AdView mAdView = adView;


        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());

        float widthPixels = displayMetrics.widthPixels;

        float density = displayMetrics.density;

        // For example 720 px at density 2.0 gives 360 dp as the banner width.
        float adWidth = widthPixels / density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(I_ChartSignalWifi.this, (int) adWidth);
        mAdView.setAdSize(adSize);


        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        // The banner is attached to re_ads only after a successful load; removeAllViews keeps just
        // one view there.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                final RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });
    }

    /**
     * Reads the connection on the main thread. Data is shown and charted only when isWifi returns
     * 1. Any other value clears the rows through showNoConnection and adds no point, so the chart
     * keeps its last data.
     */
    public void updateWifiInfo() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        // isWifi returns an int and only the value 1 counts as Wi-Fi.
        if(NetworkUtils.isWifi(getApplicationContext())==1)
        {


            // Obtain Wi-Fi manager instance
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Get Wi-Fi connection information
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // Extract Wi-Fi information
            String ssid = wifiInfo.getSSID(); // Wi-Fi name
            String bssid = wifiInfo.getBSSID(); // Router's MAC address
            // Nothing is shown while fine location access is not granted
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                // Returning here also skips the chart, so this tick adds neither a time label nor a
                // reading. Polling continues because refreshTask reposts in finally.
                return;
            }
            String macAddress = wifiInfo.getMacAddress();


            // Update UI with Wi-Fi information
            TextView wifiNameText = findViewById(R.id.textView30);
            // WifiInfo.getSSID wraps a UTF-8 name in double quotes, and it is shown as returned.
            wifiNameText.setText("" + ssid);

            TextView txt_bssid = (TextView) findViewById(R.id.textView37);
            txt_bssid.setText("BSSID : " + bssid);
            // Each row is set visible again because showNoConnection hides it with GONE. One
            // variable is reused to step through the rows.
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView38);
            // formatIpAddress reads the int low byte first, so 0x0100A8C0 becomes 192.168.0.1.
            String ipAddress1 = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            txt_bssid.setText("IP : " + ipAddress1);
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView39);
            txt_bssid.setText("MAC : " + macAddress);
            txt_bssid.setVisibility(View.VISIBLE);


            txt_bssid = (TextView) findViewById(R.id.textView41);
            // The gateway int from DhcpInfo uses the same byte order as the IP above.
            txt_bssid.setText("Gateway : " + Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway));
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView45);
            // leaseDuration is shown as the raw number, with no unit attached.
            txt_bssid.setText("Lease Time : " + wifiManager.getDhcpInfo().leaseDuration);
            txt_bssid.setVisibility(View.VISIBLE);


            txt_bssid = (TextView) findViewById(R.id.textView47);
            // Link speed is reported in Mbps, matching WifiInfo.LINK_SPEED_UNITS.
            txt_bssid.setText("Speed : "+wifiInfo.getLinkSpeed()+"Mbps");
            txt_bssid.setVisibility(View.VISIBLE);




            // -120 stays when getRssi throws, so a failed read plots as a very low point and the
            // tick still finishes.
            int signalStrength = -120; // Default value representing no signal
            try {
                signalStrength = wifiInfo.getRssi();
            }catch (Exception q)
            {
            }
                // The time is added with its reading, so index i of both lists is one sample.
                timeLabels.add(formattedDate);
                if (timeLabels.size() > maxPoints) {
                    timeLabels.remove(0);
                }
                // The int RSSI goes through its string form to a float, so -65 becomes -65.0.
                signalValues.add(Float.parseFloat(String.valueOf(signalStrength)));
                if (signalValues.size() > maxPoints) {
                    signalValues.remove(0);
                }
                List<LineDataSet> b;
                b = new ArrayList<>();
                LineData lineData = new LineData();



                List<Entry> entries = new ArrayList<>();
                if (entries.size() > 0) {
                    entries.clear();
                }

                // Each entry's x is its list index, so the oldest sample sits at 0 and the newest
                // at size minus one.
                for (int i = 0; i < signalValues.size(); i++) {
                    float f = signalValues.get(i);
                    entries.add(new Entry(Float.parseFloat(String.valueOf(i)), f));
                }


                // dBm is the legend text for the one data set.
                LineDataSet lineDataSet = new LineDataSet(entries, "dBm");
                lineDataSet.setColor(Color.parseColor("#353535"));
                lineDataSet.setCircleColor(getResources().getColor(R.color.purple_500));
                lineDataSet.setLineWidth(3);
                lineDataSet.setHighLightColor(Color.parseColor("#ababab"));
                // A radius of 1 draws small point markers on the line.
                lineDataSet.setCircleRadius(1);

                lineDataSet.setDrawValues(true);
                lineDataSet.setValueTextColor(Color.RED);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineData.addDataSet(lineDataSet);
                // setData replaces the previous tick's data and invalidate schedules a redraw.
                chart.setData(lineData);
                chart.invalidate();

                chart.getDescription().setText("");
                chart.setBackgroundColor(Color.WHITE);
                chart.setDrawGridBackground(false);

                chart.setContentDescription("");


                Legend legend = chart.getLegend();
                legend.setWordWrapEnabled(false);

                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                legend.setDrawInside(false);

                YAxis rightAxis = chart.getAxisRight();
                rightAxis.setDrawGridLines(true);

                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setDrawGridLines(true);
                leftAxis.setDrawAxisLine(true);

                XAxis xAxis = chart.getXAxis();

                // Time labels are drawn above and below the plot, rotated 45 degrees so eight of
                // them fit.
                xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                xAxis.setLabelRotationAngle(45.0f);
                // Label each x position with the time it was sampled
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        // The cast truncates, so x 3.7 maps to label 3. Negative or out-of-range
                        // positions get an empty label.
                        int index = (int) value;
                        if (value >= 0 && index < timeLabels.size()) {
                            return timeLabels.get(index);
                        } else {
                            return "";
                        }
                    }
                });

        }else
        {

            // Connected, but not over Wi-Fi: the rows are cleared while the chart and both lists
            // keep their last data.
            showNoConnection();

        }
    }
    /**
     * Puts a fixed message in the name row and hides the six detail rows with GONE; updateWifiInfo
     * sets them back to VISIBLE. The chart and both lists are left untouched.
     */
    public void showNoConnection()
    {
        TextView wifiNameText = findViewById(R.id.textView30);
        wifiNameText.setText("No Connection wifi");

        TextView txt_bssid = (TextView) findViewById(R.id.textView37);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);

        txt_bssid = (TextView) findViewById(R.id.textView38);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);

        txt_bssid = (TextView) findViewById(R.id.textView39);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);


        txt_bssid = (TextView) findViewById(R.id.textView41);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);

        txt_bssid = (TextView) findViewById(R.id.textView45);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);


        txt_bssid = (TextView) findViewById(R.id.textView47);
        txt_bssid.setText("");
        txt_bssid.setVisibility(View.GONE);
    }

    /**
     * With no network at all, only the rows are cleared. When connected but not on Wi-Fi, the call
     * goes through updateWifiInfo, which clears them too. Reposting in finally keeps the loop alive
     * after an exception; onDestroy removes it.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Only the general connection check is made here; the Wi-Fi check happens inside
                // updateWifiInfo.
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    updateWifiInfo();
                }
                else
                {
                    showNoConnection();
                }
            } finally {
                handler.postDelayed(refreshTask, refreshIntervalMs);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // handler is assigned unconditionally in onCreate, so removing the callbacks here ends the
        // loop without a null check.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after the activity has resumed.
        if (adView != null) {
            adView.resume();
        }
    }
}
