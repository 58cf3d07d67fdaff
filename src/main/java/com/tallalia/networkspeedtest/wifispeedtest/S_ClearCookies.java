/*
 * Runs a timed clearing screen: it collects the icons of launchable installed apps, then shows
 * them one every 200 ms while a progress bar and percent label animate from 0 to 100 over a span
 * sized to the icon count. onCreate fills apps and creates handler before it calls pollRunnable
 * directly, because the runnable reads both along with index. A banner ad is added to the re_ads
 * container once it loads, and the lifecycle methods pause, resume and destroy it with the
 * activity. Back and the imageView button both open MainActivity.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.nettools.AppIconItem;
import app.nettools.CookieClearAnimationListener;
import app.nettools.DisplayUtils;

public class S_ClearCookies extends AppCompatActivity {
    public AdView adView;
    /**
     * Position of the next icon to show; pollRunnable reads it and moves it forward, never back,
     * so the icons play once per activity instance.
     */
    public int index = 0;
    public RelativeLayout deletingLayout;
    public RelativeLayout finishLayout;
    public Handler handler;
    public TextView percentText;
    public ArrayList<AppIconItem> apps;
    // Shows the next app icon every 200 ms; it is re-posted only while icons remain, and onDestroy
    // removes it.
    public Runnable pollRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            try {
                if (apps.size() <= 0 || index >= apps.size()) {
                    try {
                        handler.removeCallbacks(pollRunnable);
                    } catch (Exception ignored) {
                    }
                } else {
                    ((TextView) findViewById(R.id.textView10)).setText((index + 1) + " / " + apps.size());
                    ((ImageView) findViewById(R.id.imageView6)).setImageDrawable(apps.get(index).icon);
                    index++;
                }
            } finally {
                // Runs after either branch. With 3 apps, the calls show indices 0, 1 and 2, and
                // after the third index is 3, so 3 < 3 fails and nothing more is posted; with no
                // apps nothing is ever posted.
                if (index < apps.size()) handler.postDelayed(pollRunnable, 200L);
            }
        }
    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sclear_cookies);
        this.apps = new ArrayList<>();
        this.deletingLayout = (RelativeLayout) findViewById(R.id.deleting);
        this.finishLayout = (RelativeLayout) findViewById(R.id.re_finish);
        this.finishLayout.setVisibility(View.GONE);
        this.percentText = (TextView) findViewById(R.id.textView3);
        // Built with no looper argument, so it posts to the main thread that runs onCreate, which
        // is where the runnable's view updates must happen.
        this.handler = new Handler();
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (installedApplications != null && installedApplications.size() > 0) {
            for (ApplicationInfo applicationInfo : installedApplications) {
                // Only packages with a launch intent and non-zero flags are kept; if an icon fails
                // to load, that app is left out entirely.
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null && applicationInfo.flags != 0) {
                    try {
                        Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                        AppIconItem appIconItem = new AppIconItem();
                        appIconItem.icon = loadIcon;
                        this.apps.add(appIconItem);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Each icon takes 200 ms, plus five extra steps: 20 apps give (20 + 5) * 200 = 5000 ms, so
        // the bar reaches 100% about 1000 ms after the last icon; with no apps it still runs 1000
        // ms.
        int size = (this.apps.size() + 5) * 200;
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Animation animation = new ProgressAnimation(progressBar, 0.0f, 100.0f);
        animation.setDuration(size);
        progressBar.setAnimation(animation);
        animation.setAnimationListener(new CookieClearAnimationListener(this));
        // Called directly rather than posted, so the first icon and its 1 / N label appear at
        // once, without waiting 200 ms.
        this.pollRunnable.run();
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                S_ClearCookies.this.startActivity(new Intent(S_ClearCookies.this.getApplicationContext(), MainActivity.class));
            }
        });
        adView = new AdView(this);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The banner width is the screen width in dp: 1080 px at density 2.75 gives 392 after
        // truncation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() { 
            @Override
            public void onAdLoaded() {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    // If onAdLoaded fires again, adView is already in the container, and adding a
                    // view that already has a parent throws IllegalStateException, so the
                    // container is emptied first.
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adView);
                }
            }
        });
    }
    public class ProgressAnimation extends Animation {
        public ProgressBar progressBar;
        public float fromValue;
        public float toValue;
        public ProgressAnimation(ProgressBar progressBar, float fromValue, float toValue) {
            this.progressBar = progressBar;
            this.fromValue = fromValue;
            this.toValue = toValue;
        }
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Maps interpolated time 0..1 linearly onto fromValue..toValue: at 0.375 with 0 to 100
            // the value is 37.5, shown as 37 on the bar and 37% in percentText.
            float value = fromValue + (toValue - fromValue) * interpolatedTime;
            progressBar.setProgress((int) value);
            percentText.setText(String.valueOf((int) value) + "%");
        }
    }
    @Override
    public void onDestroy() {
        // Drops any pending icon step so the runnable does not touch the views of a destroyed
        // activity.
        handler.removeCallbacks(pollRunnable);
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
        // super is not called, so back does not finish this activity; MainActivity opens on top of
        // it.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
