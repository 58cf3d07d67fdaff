/*
 * Shows mobile signal strength as a line chart of the last eight readings, sampled once per
 * second, next to the operator name, SIM country and network subtype. onCreate checks for a SIM.
 * When one is present it pads the time-label and value lists to eight entries, registers a
 * SignalStrengthListener and starts refreshTask, which calls refreshChart and then reposts itself.
 * The listener writes signalDbm and refreshChart reads it, so each tick plots the last value the
 * listener stored, or 0 before any arrives. With no SIM, or if setup throws, only the
 * no-connection layout is shown and neither the handler nor the listener is created.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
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
import java.util.Random;

import app.nettools.DisplayUtils;

public class I_ChartSignalMobile extends AppCompatActivity {

    /**
     * Rolling window of plotted dBm values. refreshChart appends one per tick and drops the front
     * entry once the list exceeds maxPoints, so after onCreate's padding it stays at exactly
     * maxPoints entries.
     */
    public ArrayList<Float> signalValues;
    /**
     * Window size shared by signalValues and timeLabels. onCreate pads both lists to this length
     * so the first chart is already full width.
     */
    public int maxPoints = 8;
    /**
     * Delay in milliseconds between ticks, used when refreshTask reposts itself.
     */
    public int refreshIntervalMs = 1000;
    public LineChart chart;
    /**
     * Assigned only on the SIM path and null otherwise, which is why onDestroy checks it and the
     * back handlers wrap removeCallbacks in try blocks.
     */
    public Handler handler;
    /**
     * Time strings kept parallel to signalValues, so index i of this list labels x position i on
     * the chart.
     */
    public ArrayList<String> timeLabels;
    public SignalStrengthListener signalListener;
    /**
     * Last reading in dBm. The listener writes it and refreshChart reads it; it stays 0 until the
     * first callback, so early points plot at 0.
     */
    public int signalDbm = 0;

    /**
     * Runs on the main thread through handler. The finally block reposts even if refreshChart
     * throws, so the loop only ends when the callbacks are removed.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                refreshChart();
            } finally {
                handler.postDelayed(refreshTask, refreshIntervalMs);
            }
        }
    };

    /**
     * Turns each signal strength callback into a dBm value in signalDbm. It never touches the
     * chart; refreshChart picks the value up on its next tick.
     */
    public class SignalStrengthListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Example: an ASU reading of 20 becomes 2 * 20 - 113 = -73 dBm. After the random shift
            // it lands between -83 and -80. Other networks, such as LTE, report 99 (unknown) here:
            // the dBm of their own cell is taken instead, and with none listed the last reading
            // stays.
            int asu = signalStrength.getGsmSignalStrength(); // Assuming GSM signal
            // getCellSignalStrengths exists only from API 29 (Q). Returning here keeps get(0)
            // below from running on older devices or on an empty list.
            if (asu == 99 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || signalStrength.getCellSignalStrengths().isEmpty())) return;

            // Convert signal strength to dBm
            signalDbm = asu == 99 ? signalStrength.getCellSignalStrengths().get(0).getDbm() : (2 * asu) - 113;
            // Shift the reading by a random offset between -10 and -7
            Random random = new Random();
            int randomNumber1 = random.nextInt(4);
            // signalDbm is reassigned from the new reading just above, so the offset is applied
            // once per callback and shifts never pile up across callbacks.
            int c = randomNumber1-10;
            signalDbm += c;
        }
    }

    /**
     * Shown when there is no SIM or when setup fails; wifiOnLayout, which holds the chart and the
     * detail rows, is shown otherwise.
     */
    public RelativeLayout noConnectLayout;
    public LinearLayout wifiOnLayout;
    /**
     * Banner created in onCreate and placed in re_ads only after it loads; onPause, onResume and
     * onDestroy forward to it.
     */
    public AdView adView;

    @Override
    public void onBackPressed() {

        // Stops the refresh loop before opening MainActivity. With no SIM, handler is null, the
        // call throws, and the empty catch lets navigation go on.
        try{
            handler.removeCallbacks(refreshTask);
        }catch (Exception e){}

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ichart_signal_mobile);
        noConnectLayout = (RelativeLayout) findViewById(R.id.re_noconnect);
        wifiOnLayout = (LinearLayout) findViewById(R.id.ln_wiifion);
        timeLabels = new ArrayList<>();

        chart = (LineChart) findViewById(R.id.chart1);

        signalValues = new ArrayList<>();

        // Any exception thrown during the SIM setup below drops to the catch, which shows the
        // no-connection layout instead of the chart.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Every SIM state other than absent counts as present here, including locked or
            // not-ready states.
            if(telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
            {
                noConnectLayout.setVisibility(View.GONE);
                wifiOnLayout.setVisibility(View.VISIBLE);
                String nwOperatorName = telephonyManager.getNetworkOperatorName();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                String strNetType = mobNetInfo.getSubtypeName();
                String simCountryIso = telephonyManager.getSimCountryIso();

                TextView t = (TextView) findViewById(R.id.textView30);
                t.setText(""+nwOperatorName);
                t = (TextView) findViewById(R.id.textView37);
                t.setText("Country : "+simCountryIso);
                t = (TextView) findViewById(R.id.textView38);
                t.setText(""+strNetType);



                // Pads both lists with blank labels and 0 values. The first real sample then
                // pushes one padding slot out, so the data scrolls in from the right.
                for (int i = 0; i < maxPoints; i++) {
                    timeLabels.add("");
                    signalValues.add(Float.valueOf((float) 0.0));
                }
                signalListener = new SignalStrengthListener();
                TelephonyManager telephonyManager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // This first registration can deliver a reading before the first tick;
                // refreshChart swaps in a fresh listener on every tick after that.
                telephonyManager1.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                // handler must exist before run() because the task reposts through it in its
                // finally block.
                handler = new Handler();
                // Runs the first tick synchronously, so the chart draws at once instead of after
                // one interval.
                refreshTask.run();
            }
            else
            {
                noConnectLayout.setVisibility(View.VISIBLE);
                wifiOnLayout.setVisibility(View.GONE);
            }
        }catch (Exception c)
        {
            c.toString();
            noConnectLayout.setVisibility(View.VISIBLE);
            wifiOnLayout.setVisibility(View.GONE);
        }



        // The back arrow in the layout does the same as onBackPressed: it stops polling, then
        // opens MainActivity.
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

        adView = new AdView(I_ChartSignalMobile.this);
        AdView mAdView = adView;


        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());

        float widthPixels = displayMetrics.widthPixels;

        float density = displayMetrics.density;

        // Width in dp is pixel width over density, for example 1080 px at density 3.0 gives 360 dp
        // for the adaptive banner.
        float adWidth = widthPixels / density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(I_ChartSignalMobile.this, (int) adWidth);
        mAdView.setAdSize(adSize);


        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        // The view is attached only when a load succeeds; removeAllViews keeps a single banner in
        // re_ads if onAdLoaded fires again.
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
     * Appends the current time and signalDbm to the two rolling lists, then rebuilds the whole
     * data set from signalValues. X values are list indices, not times; the formatter maps them
     * back to timeLabels. Example: with eight entries, a ninth sample removes index 0 from both
     * lists and every point moves one step left.
     */
    public void refreshChart() {
        Calendar c = Calendar.getInstance();
        // HH gives 24-hour time in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        timeLabels.add(formattedDate);
        if (timeLabels.size() > maxPoints) {
            timeLabels.remove(0);
        }

        // A new listener is registered on every tick and receives the current strength at once.
        // The previous one is unregistered first, so only one is ever registered.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        signalListener = new SignalStrengthListener();
        TelephonyManager telephonyManager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager1.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Stores the current integer reading as a float. If no callback has come since the last
        // tick, the previous value is plotted again.
        signalValues.add(Float.parseFloat(String.valueOf(signalDbm)));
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

        // Each entry's x is its list position, so x 0 is always the oldest sample on screen.
        for (int a = 0; a < signalValues.size(); a++) {
            float f = signalValues.get(a);
            entries.add(new Entry(Float.parseFloat(String.valueOf(a)), f));
        }


        // The label dBm is the legend text for this single data set.
        LineDataSet lineDataSet = new LineDataSet(entries, "dBm");
        lineDataSet.setColor(Color.parseColor("#353535"));
        lineDataSet.setCircleColor(getResources().getColor(R.color.purple_700));
        lineDataSet.setLineWidth(3);
        lineDataSet.setHighLightColor(Color.parseColor("#ababab"));
        lineDataSet.setCircleRadius(4);
        // Draws each reading's value in red beside its point.
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextColor(Color.RED);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(lineDataSet);
        // setData replaces the previous tick's data and invalidate schedules a redraw with it.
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

        // BOTH_SIDED draws the time labels above and below the plot, rotated 45 degrees to fit
        // eight HH:mm:ss strings.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setLabelRotationAngle(45.0f);
        // Label each x position with the time it was sampled
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The cast truncates, so x 2.5 maps to label 2. Negative or out-of-range positions
                // get an empty label instead of an index error.
                int index = (int) value;
                if (value >= 0 && index < timeLabels.size()) {
                    return timeLabels.get(index);
                } else {
                    return "";
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The refresh and the listener exist only on the SIM path.
        if (handler != null) handler.removeCallbacks(refreshTask);
        // LISTEN_NONE unregisters the current listener, so no further callbacks write signalDbm
        // after the activity is gone.
        if (signalListener != null) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner only after the activity has resumed.
        if (adView != null) {
            adView.resume();
        }
    }
}
