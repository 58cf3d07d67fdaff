/*
 * Hotspot screen that reads and changes the device's Wi-Fi hotspot, plus a banner ad. On API 26
 * and above, onCreate shows a switch panel labelled with the Android version and restores the
 * hotspot from the saved "std_a" flag. Below 26 it shows a form whose buttons enable or disable
 * the hotspot through a shared WifiHelper. On every version the SSID and password fields are
 * filled from the current hotspot settings, read by reflection. The banner is attached once it
 * loads, and the pause, resume and destroy callbacks are passed on to it.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.scwang.wave.MultiWaveHeader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import app.nettools.DisplayUtils;
import app.nettools.HotspotDisableListener;
import app.nettools.HotspotEnableListener;
import app.nettools.HotspotToggleListener;
import app.nettools.PasswordToggleListener;
import app.nettools.Tethering;
import app.nettools.WifiHelper;

/**
 * The public view fields are set in onCreate and stay null until it has run; adView is also read
 * by the lifecycle callbacks and the ad listener.
 */
public class I_Hotspot extends AppCompatActivity {
    public AdView adView;
    public EditText ssidInput, passwordInput;
    public Button mToggle;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tallalia.networkspeedtest.wifispeedtest.R.layout.activity_ihotspot);
        MultiWaveHeader waveHeader = (MultiWaveHeader) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.waveHeader);
        // start() stamps the start time only while the waves are not running yet, so running
        // this again never restarts the timing.
        waveHeader.start();
        // Ask for permission to modify system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            // The settings screen opens in a new task, and onCreate carries on without waiting for
            // the user's choice, so the rest of the setup runs whether or not the grant is given.
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The back arrow and the system back button both start MainActivity rather than finishing
        // this screen.
        findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.imageView17).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        String str = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        LinearLayout re_low = (LinearLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.ln_low);
        // Picks the layout variant: API 26 (O) and newer get the switch panel, while older
        // versions get the SSID and password form.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            re_low.setVisibility(View.GONE);
            RelativeLayout re_waining = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_waining);
            re_waining.setVisibility(View.VISIBLE);
            TextView waining = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView15);
            // Only API 26 to 29 have a label; a newer level such as 30 matches no case, so str
            // stays "" and the label is blank.
            switch (sdkVersion) {
                case Build.VERSION_CODES.O:
                    str = "Android 8.0 Oreo";
                    break;
                case Build.VERSION_CODES.O_MR1:
                    str = "Android 8.1 Oreo";
                    break;
                case Build.VERSION_CODES.P:
                    str = "Android 9.0 Pie";
                    break;
                case Build.VERSION_CODES.Q:
                    str = "Android Q";
                    break;
            }
            waining.setText(str);
            LinearLayout ln_low = (LinearLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.ln_low);
            ln_low.setVisibility(View.GONE);
            RelativeLayout re_lag26 = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_lag26);
            re_lag26.setVisibility(View.VISIBLE);
            RelativeLayout re_ware = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_ware);
            re_ware.setVisibility(View.VISIBLE);
            ImageView ava = (ImageView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.imageView18);
            Switch s = (Switch) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.switch1);
            // The listener is given the icon and the re_ware panel so it can recolour and show or
            // hide them when the user flips the switch.
            s.setOnCheckedChangeListener(new HotspotToggleListener(this, ava, re_ware));
            // A missing "std_a" reads as 0, which counts as off: tethering is stopped, the panel
            // hidden and the icon tinted cl1. Any other value starts tethering, checks the switch
            // and tints cl12.
            SharedPreferences stdPreferences = getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE);
            if (stdPreferences.getInt("std_a", 0) == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Tethering.stopTethering(this);
                    re_ware.setVisibility(View.GONE);
                }
                ava.setColorFilter(getResources().getColor(com.tallalia.networkspeedtest.wifispeedtest.R.color.cl1));
            } else {
                Tethering.startTethering(this);
                ava.setColorFilter(getResources().getColor(com.tallalia.networkspeedtest.wifispeedtest.R.color.cl12));
                // The listener was attached above, so if the switch was unchecked,
                // setChecked(true) also notifies HotspotToggleListener.
                s.setChecked(true);
                re_ware.setVisibility(View.VISIBLE);
            }
        } else {
            re_low.setVisibility(View.VISIBLE);
            RelativeLayout re_waining2 = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_waining);
            re_waining2.setVisibility(View.GONE);
            LinearLayout ln_low = (LinearLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.ln_low);
            ln_low.setVisibility(View.VISIBLE);
            RelativeLayout re_lag262 = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_lag26);
            re_lag262.setVisibility(View.GONE);
            RelativeLayout re_ware2 = (RelativeLayout) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_ware);
            re_ware2.setVisibility(View.GONE);
        }
        this.ssidInput = (EditText) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.editText);
        this.passwordInput = (EditText) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.editText2);
        ((CheckBox) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.checkBox)).setOnCheckedChangeListener(new PasswordToggleListener(this));
        this.mToggle = (Button) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.button);
        // One WifiHelper, built on the application context, is shared by the enable and disable
        // button listeners.
        WifiHelper mWiFiHelper = new WifiHelper(getApplicationContext());
        WifiConfiguration tethConfig = new WifiConfiguration();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Read the current hotspot configuration through the hidden API
        try {
            // The hotspot configuration is fetched by reflection through the no-argument
            // getWifiApConfiguration method on WifiManager.
            Method method = wm.getClass().getMethod("getWifiApConfiguration", new Class[0]);
            tethConfig = (WifiConfiguration) method.invoke(wm, new Object[0]);
        } catch (Exception e) {
        }
        // If the reflective call throws, tethConfig is still the blank configuration created
        // above, so the fields get its default values.
        this.ssidInput.setText(tethConfig.SSID);
        this.passwordInput.setText(tethConfig.preSharedKey);
        this.mToggle.setOnClickListener(new HotspotEnableListener(this, mWiFiHelper));
        findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.button1).setOnClickListener(new HotspotDisableListener(this, mWiFiHelper));
        // The banner width is the screen width in dp, truncated: for example, 1080 px at density
        // 2.625 gives 411.4, which is passed as 411.
        this.adView = new AdView(this);
        DisplayMetrics screen = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float widthPixels = (float) screen.widthPixels;
        float widthDp = widthPixels / screen.density;
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) widthDp));
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        this.adView.loadAd(adRequest);
        // The listener is set after loadAd is called. On each load, the banner is put into re_ads
        // only if that container exists. removeAllViews first takes out any earlier copy, so the
        // same view is never added twice.
        this.adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                RelativeLayout re_ads = (RelativeLayout) I_Hotspot.this.findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(I_Hotspot.this.adView);
                }
            }
        });
    }

    /**
     * The banner is destroyed before the activity's own teardown.
     */
    public void onDestroy() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before the activity pauses.
     */
    public void onPause() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    /**
     * The banner is resumed only after the activity has resumed.
     */
    public void onResume() {
        super.onResume();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Starts false; it is set only by a result for request code 200.
     */
    public boolean permissionGranted = false;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For any other request code the flag keeps its last value, so if no code-200 grant was
        // seen before, the activity finishes.
        if (requestCode == 200) {
            // Only the first result is checked.
            this.permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        if (!this.permissionGranted) {
            finish();
        }
    }

    /**
     * Back opens MainActivity and leaves this activity in the back stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
