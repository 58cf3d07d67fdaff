/*
 * Initializes the Mobile Ads SDK and requests an interstitial. After a 3-second CountDownTimer, it
 * shows interstitialAd if that field has been assigned by then; otherwise it starts MainActivity
 * directly. Back closes the task's activities, and onDestroy cancels the timer.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.nettools.SplashAdLoadCallback;
import app.nettools.SplashCallback;

public class Splash extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public Intent mainIntent;
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdRequest adRequest = new AdRequest.Builder().build();

        SplashCallback splashCallback = new SplashCallback(this);
        MobileAds.initialize(this, splashCallback);

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", adRequest, new SplashAdLoadCallback(this));

        // A single 3000 ms period with an empty onTick, so only onFinish acts. mainIntent is built
        // at finish and kept in a field; on the ad path it is not started here.
        timer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                if (interstitialAd != null) {
                    interstitialAd.show(Splash.this);
                } else {
                    startActivity(mainIntent);
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Once the splash is gone (back finishes it), the timer opens nothing.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it with the same affinity in the
        // task, so back leaves instead of returning to an earlier screen.
        finishAffinity();
    }

}
