/*
 * Runs a network dashboard screen: onCreate wires the tool buttons, fills the storage bar once,
 * starts RefreshTask and loads a banner and an interstitial ad. RefreshTask calls
 * updateMobileSignal, updateWifiSignal and updateNetworkSpeed, then reposts itself through
 * refreshHandler. PhoneSignalListener writes the shared signal field, which the next mobile update
 * shows and charts. Navigation first secures storage access through requestStorageAccess,
 * onRequestPermissionsResult or onActivityResult, then goes through showAdThenNavigate, which
 * stops the loop before leaving. onDestroy stops the loop, the ad and the signal listener.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import app.nettools.OpenWhoConnectListener;
import app.nettools.OpenStorageCleanerListener;
import app.nettools.OpenRamboosterListener;
import app.nettools.OpenPhoneCoolerListener;
import app.nettools.ClearCookiesDialogListener;
import app.nettools.OpenGprs5gListener;
import app.nettools.DnsClickListener;
import app.nettools.NetworkUtils;
import app.nettools.AppInstallClickListener;
import app.nettools.AdLoadCallback;
import app.nettools.DisplayUtils;
import app.nettools.WifiChartClickListener;
import app.nettools.MobileChartClickListener;
import app.nettools.SpeedTestClickListener;
import app.nettools.InternetCheckerClickListener;
import app.nettools.HotspotClickListener;
import app.nettools.GprsClickListener;
import app.nettools.WifiScannerClickListener;

import sparkline.SparkLineView;

/**
 * Dashboard that shows storage use once at creation and then refreshes mobile signal, Wi-Fi signal
 * and connection type and speed every refreshDelay milliseconds until navigation, back press or
 * destroy stops the loop.
 */
public class MainActivity extends AppCompatActivity {
   /**
    * Set only when a result arrives with request code 200, from the first grant result, and kept
    * for later results that carry other codes.
    */
   public boolean permissionGranted = false;


   /**
    * Requested at runtime only on API 23 to 29; from API 30 requestStorageAccess opens the
    * all-files settings screen instead.
    */
   public String[] permissionsStorage = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",     "android.permission.CLEAR_APP_CACHE"  };
   public String[] permissionsLocation = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
   /**
    * Screen to open once access is settled; showAdThenNavigate starts it directly when no
    * interstitial is loaded.
    */
   public Intent pendingIntent = null;

   public InterstitialAd interstitialAd;
   public AdView adView;

   /**
    * Checks storage access for the running API level and moves on to pendingIntent as soon as
    * access is known. The API 30 path waits on the settings screen, the API 23 to 29 path waits on
    * the permission dialog, and below API 23 it navigates at once. Exceptions are swallowed, so a
    * device without the settings screen leaves the user where they are.
    */
   public static void requestStorageAccess(final MainActivity mainActivity) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         try {
            if (!Environment.isExternalStorageManager()) {
               Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
               intent.addCategory("android.intent.category.DEFAULT");
               intent.setData(Uri.parse(String.format("package:%s", mainActivity.getApplicationContext().getPackageName())));
               // The same request code is matched in onActivityResult, which resumes navigation
               // once access is granted.
               mainActivity.startActivityForResult(intent, 2296);
            }
            else if(mainActivity.pendingIntent != null){
               mainActivity.showAdThenNavigate();
            }
         } catch (Exception unused2) {

         }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // The answer comes back through onRequestPermissionsResult under request code 200.
         ActivityCompat.requestPermissions(mainActivity, mainActivity.permissionsStorage, REQUEST_CODE_STORAGE_PERMISSION);
      }
      else if(mainActivity.pendingIntent != null){
         try {
            mainActivity.showAdThenNavigate();
         } catch (Exception unused2) {

         }
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

       if(requestCode==REQUEST_CODE_STORAGE_PERMISSION){
           // Only the first entry is read: the write permission for the storage array, or coarse
           // location for the location array, since both use this code.
           permissionGranted = grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
       }

       // For any other request code the value kept from an earlier result decides whether
       // navigation goes ahead.
       if(!permissionGranted){
           Toast.makeText(this,"Allow permission access!",Toast.LENGTH_SHORT).show();

       }
       else
           if(pendingIntent != null){
               try {
                   showAdThenNavigate();
               }catch (Exception ex){}

           }

   }

   private final static int REQUEST_CODE_STORAGE_PERMISSION = 200;

   /**
    * Milliseconds between RefreshTask runs.
    */
   public int refreshDelay = 1000;

   public PhoneSignalListener phoneSignalListener;

   /**
    * Last mobile reading, kept negative (dBm plus a random offset); written by PhoneSignalListener
    * and read by updateMobileSignal.
    */
   public int signal = 0;

   public RelativeLayout re_chartwifi;
   public RelativeLayout re_chartmobile;
   public SparkLineView sparkLine;
   public SparkLineView sparkLine2;
   /**
    * Sliding windows of the last six readings that feed the two sparkline charts.
    */
   public ArrayList<Integer> wifiSignals;
   public ArrayList<Integer> mobileSignals;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
               if(pendingIntent != null){
                   try {
                       showAdThenNavigate();
                   }catch (Exception ex){}

               }
            } else {
                Toast.makeText(MainActivity.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        try {

          // Stops the refresh loop; super is not called, so this activity is not finished, and the
          // loop stays stopped until the activity is created again.
          refreshHandler.removeCallbacks(RefreshTask);
        }
        catch (Exception ex){}
        startActivity(new Intent(getApplicationContext(), Exitapp.class));
    }

    public Handler refreshHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.re_goto_chart_wifi).setOnClickListener(new WifiChartClickListener(this));
        findViewById(R.id.re_goto_chart_mobile).setOnClickListener(new MobileChartClickListener(this));
        findViewById(R.id.textView3).setOnClickListener(new SpeedTestClickListener(this));
        findViewById(R.id.re_speedcheck).setOnClickListener(new InternetCheckerClickListener(this));
        findViewById(R.id.re_hotspot).setOnClickListener(new HotspotClickListener(this));
        findViewById(R.id.re_check5g).setOnClickListener(new GprsClickListener(this));
        findViewById(R.id.re_wifiscanenr).setOnClickListener(new WifiScannerClickListener(this));
        findViewById(R.id.re_who_connect).setOnClickListener(new OpenWhoConnectListener(this));
        findViewById(R.id.textView22).setOnClickListener(new OpenStorageCleanerListener(this));
        findViewById(R.id.imageView8).setOnClickListener(new OpenRamboosterListener(this));
        findViewById(R.id.imageView9).setOnClickListener(new OpenPhoneCoolerListener(this));
        findViewById(R.id.imageView10).setOnClickListener(new ClearCookiesDialogListener(this));
        findViewById(R.id.imageView).setOnClickListener(new OpenGprs5gListener(this));
        findViewById(R.id.re_changedns).setOnClickListener(new DnsClickListener(this));
        findViewById(R.id.re_appinstalls).setOnClickListener(new AppInstallClickListener(this));
        // Used bytes are total minus free; the total is read again through a second StatFs on the
        // same path.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double freeBytes = statFs.getFreeBytes();
        double usedBytes = statFs.getTotalBytes() - freeBytes;

        double totalSize = new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();

       ((TextView)findViewById(R.id.textView17)).setText(  NetworkUtils.formatBytes((long)usedBytes));
        ((TextView)findViewById(R.id.textView19)).setText(  NetworkUtils.formatBytes((long)(totalSize)));

        ProgressBar pBar = findViewById(R.id.progressBar);
        // Example: a 64 GB volume with 16 GB free gives 48 × 100 / 64 = 75. A zero total makes 0/0
        // NaN in double arithmetic, which casts to 0.
        pBar.setProgress((int)(usedBytes*100/totalSize));

         re_chartwifi = (RelativeLayout) findViewById(R.id.re_chartwifi);
         re_chartmobile = (RelativeLayout) findViewById(R.id.re_chartmobile);

        // Six zeros are seeded so the first chart already spans six points; each update adds one
        // and drops the oldest, keeping six.
        wifiSignals = new ArrayList<>();
        wifiSignals.add(0);
        wifiSignals.add(0);
        wifiSignals.add(0);
        wifiSignals.add(0);
        wifiSignals.add(0);
        wifiSignals.add(0);

        mobileSignals = new ArrayList<>();
        mobileSignals.add(0);
        mobileSignals.add(0);
        mobileSignals.add(0);
        mobileSignals.add(0);
        mobileSignals.add(0);
        mobileSignals.add(0);
        // Must exist before RefreshTask runs, because run posts the next tick through it.
        refreshHandler = new Handler();
        // The first refresh runs at once, before the ads load, and schedules every later one.
        RefreshTask.run();


        initMobAds();


    }

    private void initMobAds(){



        AdRequest.Builder a2 = new AdRequest.Builder();

        String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        InterstitialAd.load(this, AD_UNIT_ID_INTERSTITIAL, a2.build(), new AdLoadCallback(this));



        adView =  new AdView(this);


        // Here, we are getting the density and width in scaled format. Passing the width vale to banner
        // ad view.
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The banner width is given in dp: for example 1080 px at density 2.625 gives 411.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, (int) (displayMetrics.widthPixels / displayMetrics.density)));

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is placed only after it loads, replacing whatever the container
                // already holds.
                RelativeLayout frl = findViewById(R.id.re_ads);
                if(frl != null) {
                    frl.removeAllViews();
                    frl.addView(adView);
                }

            }
        });


    }



    public void requestLocationPermission() {
        // Reuses request code 200, so its result goes through the storage branch of
        // onRequestPermissionsResult and can start pendingIntent.
        ActivityCompat.requestPermissions(this,permissionsLocation,REQUEST_CODE_STORAGE_PERMISSION);
    }



    /**
     * One refresh tick; it runs on the main thread because the handler was created there.
     */
    public Runnable RefreshTask = new Runnable() {
        @Override
        public void run() {

                try {
                    updateMobileSignal();
                    updateWifiSignal();
                    updateNetworkSpeed();
                } finally {
                    // In finally, so the next tick is still scheduled when an update throws.
                    refreshHandler.postDelayed(RefreshTask, refreshDelay);
                }

        }
    };



    public void updateMobileSignal() {

        try {
            if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

                // The new listener writes signal asynchronously, so the text and chart below use
                // the value from an earlier callback, which is 0 on the first tick.
                PhoneSignalListener psl = new PhoneSignalListener();
                // Each tick registers a fresh listener, which receives the current strength at
                // once; the previous one is unregistered first, so only one is ever registered.
                if (phoneSignalListener != null) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneSignalListener, PhoneStateListener.LISTEN_NONE);
                phoneSignalListener = psl;
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                ((TextView) findViewById(R.id.textView8)).setText("" + (signal * -1) + " dBm");

                // Window trace: six entries plus one makes seven, the oldest is removed, and six
                // remain.
                mobileSignals.add(signal);
                if (mobileSignals.size() >= 7) mobileSignals.remove(0);
                // The chart view is rebuilt on each tick rather than updated, so it always matches
                // the current window.
                re_chartmobile.removeView(sparkLine2);
                sparkLine2 = new SparkLineView(this);

                RelativeLayout.LayoutParams    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 120);
                sparkLine2.setLayoutParams(layoutParams);
                sparkLine2.setSparkLineColor(Color.parseColor("#535353"));
                sparkLine2.setSparkLineThickness(4);
                sparkLine2.setData(mobileSignals);
                re_chartmobile.addView(sparkLine2);
            } else ((TextView) findViewById(R.id.textView8)).setText("0");
        } catch (Exception ignored) {
        }
    }

    public void updateWifiSignal() {
        // Only a result of 1 counts as Wi-Fi; any other value shows "0 dBm" and leaves the Wi-Fi
        // chart as it was.
        if (NetworkUtils.isWifi(this.getApplicationContext()) == 1) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService( WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // -120 stays as the reading if getRssi throws.
            int rssi = -120;

            try {
                rssi =  wifiInfo.getRssi();
            } catch (Exception ex) {

            }

            ((TextView) findViewById(R.id.textView5)).setText( "" + rssi + " dBm");

            // Same six-entry window as the mobile list, holding raw RSSI values.
            wifiSignals.add(rssi);
            if (wifiSignals.size() >= 7) wifiSignals.remove(0);
            try {


                // The previous chart is removed and a new one built from the current window.
                re_chartwifi.removeView(sparkLine);
                sparkLine = new SparkLineView(this);

                RelativeLayout.LayoutParams  layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 120);
                sparkLine.setLayoutParams(layoutParams2);
                sparkLine.setSparkLineColor(Color.parseColor("#535353"));
                sparkLine.setSparkLineThickness(4);
                sparkLine.setData(wifiSignals);
                re_chartwifi.addView(sparkLine);
            }
            catch (Exception ex){}
        }
        else
           ((TextView) this.findViewById(R.id.textView5)).setText( "0 dBm");


    }

    public void updateNetworkSpeed() {

        // The no-connection icon is set first, so it stays when the device is offline; the
        // branches below replace it.
        Drawable d = getResources().getDrawable(R.drawable.i_no_connect);
        ImageView netLogo = (ImageView) findViewById(R.id.imageView);
        netLogo.setImageDrawable(d);

        TextView view = (TextView) findViewById(R.id.textView2);
        ArcProgress progress = (ArcProgress) findViewById(R.id.arc_progress5);

        // When connected, the arc and icon follow Wi-Fi link speed, or the mobile subtype and its
        // estimated speed.
        if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {

            String subtypename = "";
            if (NetworkUtils.isWifi(this.getApplicationContext()) == 1) {

                netLogo.setImageDrawable(getResources().getDrawable(R.drawable.i_wifi));
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService( WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID becomes the label shown in textView2 at the end of this branch.
                subtypename = wifiInfo.getSSID();
                int linkSpeed = wifiInfo.getLinkSpeed();

                // The scale widens to 250 once the link speed reaches 100, and to the link speed
                // itself above 250.
                if( wifiInfo.getLinkSpeed() < 100)
                progress.setMax(100);
                else
                    progress.setMax(Math.max(250, linkSpeed));

                progress.setSuffixText("mbps");
                progress.setProgress(linkSpeed);

            } else {

                Drawable networkIcon = getResources().getDrawable(R.drawable.i_3g);

                String status = "0";
                ConnectivityManager cm = (ConnectivityManager) this.getSystemService( Context.CONNECTIVITY_SERVICE);
                // Subtype codes are grouped into the 2G, 3G, 4G and 5G icons; a code matching no
                // case leaves status "0" and the 3G icon set above.
                int networkType = cm.getActiveNetworkInfo().getSubtype();

                switch (networkType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        status = "2";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        status = "3";
                        break;
                    case 13:
                        status = "4";
                        break;
                    case 20:
                        status = "5";
                }

                if (status.equals("2")) {
                    networkIcon = getResources().getDrawable(R.drawable.i_2g);
                } else if (status.equals("3")) {
                    networkIcon = getResources().getDrawable(R.drawable.i_3g);
                } else if (status.equals("4")) {
                    networkIcon = getResources().getDrawable(R.drawable.i_4g);
                } else if (status.equals("5")) {
                    networkIcon = getResources().getDrawable(R.drawable.i_5g);
                }

                netLogo.setImageDrawable(networkIcon);

                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService( Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // Type and subtype decide the speed text below; a type that is neither Wi-Fi nor
                // mobile leaves it empty.
                int networkBandwithType = activeNetwork.getType();
                int BandwithsubtypeId = activeNetwork.getSubtype();
                String linkspeed = "";
                Random random = new Random();

                // This branch is reachable only when isWifi did not return 1 but the active
                // network still reports the Wi-Fi type.
                if (networkBandwithType == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService( WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        linkspeed = String.valueOf(Integer.valueOf(wifiInfo.getLinkSpeed()).intValue());
                    }
                    linkspeed = linkspeed + " Mbps";
                } else if (networkBandwithType == ConnectivityManager.TYPE_MOBILE) {
                    // Rough link speed estimate for each mobile network subtype
                    switch (BandwithsubtypeId) {

                        // nextInt(1) always returns 0, so this case always gives "100 kbps"; cases
                        // 11, 12 and 14 likewise give the fixed values 25, 5 and 1 Mbps.
                        case 1:
                            linkspeed = String.valueOf(random.nextInt(1) + 100) + " kbps";
                            break;
                        case 2:
                            linkspeed = String.valueOf(random.nextInt(50) + 50) + " kbps";
                            break;
                        case 3:
                            // The capital K here is still matched below, because the unit check
                            // ignores case.
                            linkspeed = String.valueOf(random.nextInt(300) + 400) + " Kbps";
                            break;

                        case 4:
                            linkspeed = String.valueOf(random.nextInt(50) + 14) + " kbps";
                            break;
                        case 5:
                            linkspeed = String.valueOf(random.nextInt(600) + 400) + " kbps";
                            break;
                        case 6:
                            linkspeed = String.valueOf(random.nextInt(800) + 600) + " kbps";
                            break;
                        case 7:
                            linkspeed = String.valueOf(random.nextInt(50) + 50) + " kbps";

                            break;
                        case 8:
                            linkspeed = String.valueOf(random.nextInt(12) + 2) + " Mbps";

                            break;
                        case 9:
                            linkspeed = String.valueOf(random.nextInt(22) + 1) + " Mbps";

                            break;
                        case 10:
                            linkspeed = String.valueOf(random.nextInt(1000) + 700) + " Kbps";
                            break;
                        case 11:
                            linkspeed = String.valueOf(random.nextInt(1) + 25) + " Mbps";

                            break;
                        case 12:
                            linkspeed = String.valueOf(random.nextInt(1) + 5) + " Mbps";

                            break;
                        case 13:
                            // nextInt(n) + b gives b to b + n − 1; here that is 15 to 22 Mbps.
                            linkspeed = String.valueOf(random.nextInt(8) + 15) + " Mbps";
                            break;
                        case 14:
                            linkspeed = String.valueOf(random.nextInt(1) + 1) + " Mbps";
                            break;
                        case 15:
                            linkspeed = String.valueOf(random.nextInt(10) + 10) + " Mbps";
                            break;
                        case 20:
                            linkspeed = String.valueOf(random.nextInt(10) + 18) + " Mbps";
                            break;


                        default:
                            break;
                    }

                }

                // The subtype name replaces any earlier label and is what textView2 shows.
                subtypename = activeNetwork.getSubtypeName();

                // "18 Mbps" splits into ["18", "Mbps"]. An empty string splits into [""], the
                // parse throws, and the arc keeps its previous scale and value.
                String[] speedParts = linkspeed.split(" ");

               try {
                   int speed = Integer.parseInt(speedParts[0]);

                   String unit = speedParts[1];

                    if(unit.equalsIgnoreCase("kbps")){
                        // 1500, or the reading itself above that (subtype 10, HSPA, reaches 1699).
                        progress.setMax(Math.max(1500, speed));
                        progress.setSuffixText("kbps");
                    }
                    else
                    {
                        // Example: 18 Mbps gets a scale of 50, while a Wi-Fi type link of 72 Mbps
                        // gets 150.
                        if( speed < 50)
                            progress.setMax(50);
                        else
                            progress.setMax(150);
                        progress.setSuffixText("mbps");
                    }

                       progress.setProgress(speed);

               }catch (Exception ex){}

            }

            // Set only while connected, so the last name stays on screen after the connection
            // drops.
            view.setText(subtypename);

        }
        else {
            // Only the arc is cleared; the label keeps its last value.
            progress.setProgress(0);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Pause, resume and destroy are passed on to the banner, which exists only after onCreate
        // has run initMobAds.
        if(adView!=null)
        adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // Stops the loop and unregisters the current listener, so neither can touch this
        // activity's views after it is destroyed.
        refreshHandler.removeCallbacks(RefreshTask);
        if (phoneSignalListener != null) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneSignalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Stops the refresh loop first. If no interstitial is loaded it starts pendingIntent
     * directly, so that field must be non-null when this is called.
     */
    public final void showAdThenNavigate(){

        try {
            refreshHandler.removeCallbacks(RefreshTask);
        }
        catch (Exception ex){}

          // When an interstitial is loaded it is shown and pendingIntent is not started here.
          if(interstitialAd != null)
              interstitialAd.show(this);
          else startActivity(pendingIntent);

    }
    /**
     * Swapped by updateMobileSignal on each tick; its only effect is to write the outer signal
     * field.
     */
    public class PhoneSignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Converts the GSM strength value to dBm, then adds a random offset of -10 to -7. For
            // example, 20 gives -73, then -83 to -80. updateMobileSignal shows this value negated,
            // e.g. "80 dBm". Other networks, such as LTE, report 99 (unknown) here: the dBm of
            // their own cell is taken instead, and with none listed the last reading stays.
            int asu = signalStrength.getGsmSignalStrength();
            // Returns without a change when GSM reports 99 and no other cell strength can be read:
            // before API 29, or with an empty list.
            if (asu == 99 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || signalStrength.getCellSignalStrengths().isEmpty())) return;
            signal = asu == 99 ? signalStrength.getCellSignalStrengths().get(0).getDbm() : (asu * 2) - 113;
            signal += (int) ((new Random()).nextInt(4) - 10);
        }
    }
}
