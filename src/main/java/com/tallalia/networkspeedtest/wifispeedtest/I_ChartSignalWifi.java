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

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import n2.i_2;

import app.nettools.DisplayUtils;
import app.nettools.NetworkUtils;

/**
 * Screen that shows the current Wi-Fi details and plots the RSSI in dBm every refreshIntervalMs,
 * keeping the latest maxPoints readings. The lists start empty and fill up over the first ticks.
 */
public class I_ChartSignalWifi extends AppCompatActivity {

    public ArrayList<Float> signalValues;
    public int maxPoints = 8;
    public int refreshIntervalMs = 1000;
    public LineChart chart;
    public Handler handler;
    public ArrayList<String> timeLabels;
    public z2.f_2 adView;


    @Override
    public void onBackPressed() {

        try{
            // handler is always set in onCreate before this can run. super is not called, so this
            // method does not finish the activity.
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

        // handler has to exist before the first run, since the task's finally block posts on it.
        // Running directly draws the first point now.
        handler = new Handler();
        refreshTask.run();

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

        adView = new z2.f_2(I_ChartSignalWifi.this);
        z2.f_2 mAdView = adView;


        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());

        float widthPixels = displayMetrics.widthPixels;

        float density = displayMetrics.density;

        float adWidth = widthPixels / density;

        z2.e_2 adSize = z2.e_2.a(I_ChartSignalWifi.this, (int) adWidth);
        mAdView.setAdSize(adSize);


        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        z2.d_2.a_2 builder = new z2.d_2.a_2();
        z2.d_2 adRequest = new z2.d_2(builder);
        mAdView.b(adRequest);


        mAdView.setAdListener(new z2.b_2() {
            @Override
            public void e() {

                final RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });
    }

    public void updateWifiInfo() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        // A time is added on every call, before the Wi-Fi check. Readings are added only further
        // down, so each list is capped at maxPoints on its own.
        timeLabels.add(formattedDate);
        if (timeLabels.size() > maxPoints) {
            timeLabels.remove(0);
        }
        // Any result other than 1 counts as no Wi-Fi and clears the detail rows.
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
                // Returning here also skips the chart, so this tick adds a time label but no
                // reading. Polling continues because refreshTask reposts in finally.
                return;
            }
            String macAddress = wifiInfo.getMacAddress();


            // Update UI with Wi-Fi information
            TextView wifiNameText = findViewById(R.id.textView30);
            wifiNameText.setText("" + ssid);

            TextView txt_bssid = (TextView) findViewById(R.id.textView37);
            txt_bssid.setText("BSSID : " + bssid);
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView38);
            String ipAddress1 = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            txt_bssid.setText("IP : " + ipAddress1);
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView39);
            txt_bssid.setText("MAC : " + macAddress);
            txt_bssid.setVisibility(View.VISIBLE);


            txt_bssid = (TextView) findViewById(R.id.textView41);
            // formatIpAddress reads the int low byte first, e.g. 0x0101A8C0 becomes 192.168.1.1.
            txt_bssid.setText("Gateway : " + Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway));
            txt_bssid.setVisibility(View.VISIBLE);

            txt_bssid = (TextView) findViewById(R.id.textView45);
            // The lease duration is shown as the raw number, with no unit.
            txt_bssid.setText("Lease Time : " + wifiManager.getDhcpInfo().leaseDuration);
            txt_bssid.setVisibility(View.VISIBLE);


            txt_bssid = (TextView) findViewById(R.id.textView47);
            txt_bssid.setText("Speed : "+wifiInfo.getLinkSpeed()+"Mbps");
            txt_bssid.setVisibility(View.VISIBLE);




            // This value is kept, and plotted as -120, if getRssi throws.
            int signalStrength = -120; // Default value representing no signal
            try {
                signalStrength = wifiInfo.getRssi();
            }catch (Exception q)
            {
            }
                // Same value as a float cast, e.g. -55 becomes -55.0f.
                signalValues.add(Float.parseFloat(String.valueOf(signalStrength)));
                if (signalValues.size() > maxPoints) {
                    signalValues.remove(0);
                }
                List<o2.h_2> b;
                b = new ArrayList<>();
                o2.g_2 lineData = new o2.g_2();



                List<o2.f_2> entries = new ArrayList<>();
                if (entries.size() > 0) {
                    entries.clear();
                }

                // X is the position from 0 to maxPoints - 1. The formatter below turns it back
                // into a time from timeLabels.
                for (int i = 0; i < signalValues.size(); i++) {
                    float f = signalValues.get(i);
                    entries.add(new o2.f_2(Float.parseFloat(String.valueOf(i)), f));
                }


                o2.h_2 lineDataSet = new o2.h_2(entries, "dBm");
                lineDataSet.g0(Color.parseColor("#353535"));
                lineDataSet.j0(getResources().getColor(R.color.purple_500));
                lineDataSet.k0(3);
                lineDataSet.x = Color.parseColor("#ababab");
                lineDataSet.A = 1;

                lineDataSet.j = true;
                lineDataSet.b.clear();
                lineDataSet.b.add(Color.RED);
                lineDataSet.d = i_2.a_2.LEFT;
                lineData.a(lineDataSet);
                lineData.i.add(lineDataSet);
                chart.setData(lineData);
                chart.invalidate();

                chart.getDescription().e = "";
                chart.setBackgroundColor(Color.WHITE);
                chart.setDrawGridBackground(false);

                chart.setContentDescription("");


                n2.e_2 legend = chart.getLegend();
                legend.t = false;

                legend.g = 3;
                legend.f = 2;
                legend.h = 1;
                legend.i = false;

                n2.a_2 rightAxis = chart.getAxisRight();
                rightAxis.o = true;

                n2.a_2 leftAxis = chart.getAxisLeft();
                leftAxis.o = true;
                leftAxis.q = true;

                n2.h_2 xAxis = chart.getXAxis();

                xAxis.z = 3;
                xAxis.y = 45.0f;
                // Label each x position with the time it was sampled
                xAxis.e = new p2.c_2() {
                    @Override
                    public String a(float value, n2.a_2 axis) {
                        // The cast truncates, e.g. 3.7 reads label 3. Out-of-range positions get
                        // an empty label.
                        int index = (int) value;
                        if (value >= 0 && index < timeLabels.size()) {
                            return timeLabels.get(index);
                        } else {
                            return "";
                        }
                    }
                };

        }else
        {

            showNoConnection();

        }
    }
    /**
     * Resets the name row and hides the six detail rows that updateWifiInfo makes visible. The
     * chart keeps its last drawing.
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
     * goes through updateWifiInfo, which still records a time. Reposting in finally keeps the loop
     * alive after an exception.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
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
        // adView is called before super here and in onPause, but after super in onResume.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
}
