/*
 * Shows the end of the cooling flow: an image spins without end while two labels report a lowered
 * temperature and how much it dropped, both worked out from the temp_cpu long in the launching
 * intent. A banner ad is added to re_ads once it loads and follows the activity lifecycle, and
 * back or the imageView18 button opens MainActivity.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import app.nettools.DisplayUtils;

public class S_PhoneCooler_Finish extends AppCompatActivity {
    public static final int zero;
    public AdView adView;

    static {
        zero = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sphone_cooler_finish);
        // One full turn about the image's own center every 800 ms, at constant speed, repeating
        // without end.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(800L);
        ImageView progressImage = (ImageView) findViewById(R.id.imageView28);
        progressImage.setAnimation(rotate);
        progressImage.startAnimation(rotate);
        long tempAfter = 0L;
        int rand = 0;
        // With no extras tempAfter stays 0, and Bundle.getLong also returns 0 when the key is
        // absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tempAfter = extras.getLong("temp_cpu");
        }
        // Only readings above 5 are lowered, by a random 2 to 4 (nextInt(3) gives 0, 1 or 2, plus
        // 2): a reading of 40 with rand 3 shows 37 °C and Reduce 3 °C. At 5 or below the reading
        // is shown unchanged and the second label reads Reduce 0 °C.
        if (tempAfter > 5L) {
            Random random = new Random();
            rand = random.nextInt(3) + 2;
            tempAfter -= rand;
        }
        ((TextView) findViewById(R.id.textView15)).setText(tempAfter + " °C");
        ((TextView) findViewById(R.id.textView18)).setText("Reduce " + rand + " °C");
        findViewById(R.id.imageView18).setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                S_PhoneCooler_Finish.this.startActivity(new Intent(S_PhoneCooler_Finish.this.getApplicationContext(), MainActivity.class));
            }
        });
        this.adView = new AdView(this);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        this.adView.loadAd(adRequest);
        // adView joins re_ads only after a load; removeAllViews first keeps a repeat load from
        // adding a view that already has a parent.
        this.adView.setAdListener(new AdListener() {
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
    public void onDestroy() {
        // The ad is paused and destroyed before the matching super calls and resumed after
        // super.onResume.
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
    public void onBackPressed() {
        // super is not called, so this activity stays in the back stack under the new
        // MainActivity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
