/*
 * Shows an exit screen: one button opens this app's store page through a VIEW intent, while the
 * other button and Back both send the task to the background and close the activities below. An
 * anchored adaptive banner is built in onCreate and placed into the re_ads container only once it
 * loads. The lifecycle methods forward pause, resume and destroy to that banner.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.nettools.DisplayUtils;

public class Exitapp extends AppCompatActivity {
    public AdView adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exitapp);
        ((Button) findViewById(R.id.button7)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If no installed app can handle the VIEW intent, startActivity throws
                // ActivityNotFoundException.
                Exitapp.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.tallalia.networkspeedtest.wifispeedtest")));
            }
        });
        ((Button) findViewById(R.id.button6)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // moveTaskToBack(true) moves the task back even when this is not its root
                // activity. finishAffinity then finishes this activity and the activities directly
                // below it in the task that share its affinity.
                Exitapp.this.moveTaskToBack(true);
                Exitapp.this.finishAffinity();
            }
        });
        adView = new AdView(this);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The adaptive size expects a width in density-independent units. For example, 1080 px at
        // density 3.0 gives 360.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd. The view is inserted only in onAdLoaded,
        // replacing any earlier child, so a failed load leaves the container as it was.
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

    @Override
    public void onPause() {
        // The banner is paused and destroyed before the superclass call and resumed after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        finishAffinity();
    }
}
