/*
 * Shows the cache and APK sizes passed in as intent extras, formatted as byte strings, with a
 * route back to MainActivity and an adaptive banner tied to the activity lifecycle. onCreate reads
 * the "str_cache" and "str_apk" doubles. Each stays 0 when the intent has no extras or lacks that
 * key.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.nettools.DisplayUtils;
import app.nettools.NetworkUtils;

public class S_StorageCleaner_Finish extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public AdView adView;

    /**
     * Back starts MainActivity instead of calling super, so this screen is not finished here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * The banner is released before super so it goes with the activity. The null check covers an
     * onCreate that ended before adView was assigned.
     */
    @Override
    public void onDestroy() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sstorage_cleaner_finish);

        ((ImageView) findViewById(R.id.imageView18)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        double apkSize = 0;
        double cacheSize = 0;

        Bundle bb = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, leaving both sizes at 0.
        if (bb != null) {
            cacheSize = bb.getDouble("str_cache", INITIAL_VALUE);
            apkSize = bb.getDouble("str_apk", INITIAL_VALUE);
        }

        TextView textView = (TextView) findViewById(R.id.textView29);
        getApplicationContext();
        // Sizes are truncated to whole bytes before formatting, so 2500.9 is formatted as 2500.
        textView.setText(NetworkUtils.formatBytes((long) cacheSize));
        TextView textView_1 = (TextView) findViewById(R.id.textView293);
        getApplicationContext();
        textView_1.setText(NetworkUtils.formatBytes((long) apkSize));


        adView = new AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = DisplayUtils.getDisplayMetrics(display);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixel width divided by density gives the width in dp. For example, 720 px at density 2.0
        // gives 360 dp for the adaptive size.
        float adWidth = widthPixels / density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd. On load, the contents of re_ads are replaced by
        // the banner. If the container is missing, nothing is attached.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout nativeAdContainer = (RelativeLayout) S_StorageCleaner_Finish.this.findViewById(R.id.re_ads);
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);
                }
            }
        });
    }

}
