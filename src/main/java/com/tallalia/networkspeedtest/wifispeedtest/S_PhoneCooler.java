/*
 * onCreate builds the screen. It reads the battery temperature from the sticky battery broadcast,
 * fills appList through S_Rambooster.addLaunchableApps and shows it with AppIconCoolerAdapter; a
 * row tap goes to AppDetailsClickListener. The cool button opens a transparent dialog and posts a
 * CoolingProgressRunnable on scanHandler, giving it the app count and the dialog's views. In
 * BoosterCoolerTest that runnable steps through the apps and ends on S_PhoneCooler_Finish. The
 * banner ad is placed once it loads and follows the activity's pause, resume and destroy.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.nettools.AppDetailsClickListener;
import app.nettools.AppIconCoolerAdapter;
import app.nettools.AppIconItem;
import app.nettools.CoolingProgressRunnable;
import app.nettools.DisplayUtils;

/**
 * Phone cooler screen. It shows the battery temperature and the launchable installed apps; the
 * cool button steps through the apps in a dialog, then opens S_PhoneCooler_Finish.
 */
public class S_PhoneCooler extends AppCompatActivity {
    public ArrayList<AppIconItem> appList;
    public int currentIndex = 0;
    public boolean finished = false;
    public Handler scanHandler;
    public Runnable scanRunnable;
    // Battery temperature in °C; the sticky ACTION_BATTERY_CHANGED extra is in tenths of a degree.
    public long cpuTemperature = 0L;
    public AdView adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sphone_cooler);
        findViewById(R.id.imageView18).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Opens MainActivity without finishing this screen.
                S_PhoneCooler.this.startActivity(new Intent(S_PhoneCooler.this.getApplicationContext(), MainActivity.class));
            }
        });
        // A null receiver only reads the last sticky ACTION_BATTERY_CHANGED intent and does not
        // register for updates, so the temperature is read once; the result is null if no such
        // broadcast has been sent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // Integer division drops the tenths: an extra of 345 gives 34, as BoosterCoolerTest
            // expects. A missing extra gives 0.
            cpuTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
        ((TextView) findViewById(R.id.textView15)).setText(cpuTemperature + " °C");
        appList = new ArrayList<>();
        // The handler is created in onCreate on the UI thread, so whatever is posted to it runs on
        // the main looper.
        scanHandler = new Handler();
        // loadApps has to fill appList before showApps hands that list to the adapter.
        loadApps();
        showApps();
        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                View popupView = getLayoutInflater().inflate(R.layout.dialog_cooler, null);
                // show() is called from the builder, so the dialog is already on screen when its
                // window background is set to color 0, fully transparent.
                AlertDialog dialog = new AlertDialog.Builder(S_PhoneCooler.this).setView(popupView).show();
                // Taps outside the dialog do not close it while the cooling steps run.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ImageView image = (ImageView) popupView.findViewById(R.id.imageView14);
                TextView label = (TextView) popupView.findViewById(R.id.textView10);
                // The runnable gets the app count, the dialog's image and label, the dialog itself
                // and the shared handler, and it is started by the post below.
                scanRunnable = new CoolingProgressRunnable(S_PhoneCooler.this, appList.size(), image, label, dialog, scanHandler);
                scanHandler.post(scanRunnable);
            }
        });

        adView = new AdView(this);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The banner width is the screen width in dp, pixels divided by density.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adView);
                }
            }
        });
    }

    public final void loadApps() {
        // Uses S_Rambooster's static helper so both screens list the same launchable apps; it adds
        // them to appList.
        S_Rambooster.addLaunchableApps(getPackageManager(), appList);
    }

    public final void showApps() {
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new AppIconCoolerAdapter(getApplicationContext(), appList));
        // BoosterCoolerTest shows a row tap opening the system app-details screen for that row's
        // package.
        listView.setOnItemClickListener(new AppDetailsClickListener(this));
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity's own teardown.
        BaseAdView banner = adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        BaseAdView banner = adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        BaseAdView banner = adView;
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press starts MainActivity and does not finish this
        // activity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
