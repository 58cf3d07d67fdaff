package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;

import d4.cr;
import d4.dr;
import d4.er;
import d4.es;
import d4.ks;
import d4.o10;
import d4.po;
import d4.r10;
import d4.u7;
import d4.w90;

import androidx.appcompat.app.AppCompatActivity;

import h3.i1_2;

import java.util.Objects;

import app.nettools.SplashAdLoadCallback;
import app.nettools.SplashCallback;

/**
 * Launch screen. It starts ads initialization, requests an interstitial, and after 3 s shows the
 * ad if one is present or opens MainActivity.
 */
public class Splash extends AppCompatActivity {
    public i3.a_2 interstitialAd;
    public Intent mainIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        z2.d_2 adRequest = new z2.d_2(new z2.d_2.a_2());

        SplashCallback splashCallback = new SplashCallback(this);
        er adsManager = er.b();
        // The checks of d and e and the setting of d all happen under adsManager.b. A second
        // caller arriving during setup only queues its callback.
        synchronized (adsManager.b) {
            if (adsManager.d) {
                er.b().a.add(splashCallback);
            } else if (adsManager.e) {
                adsManager.a();
            } else {
                adsManager.d = true;
                er.b().a.add(splashCallback);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The shared o10 instance is created once and reused.
                    if (o10.b == null) {
                        o10.b = new o10();
                    }
                    o10.b.a(this, null);
                    adsManager.d(this);
                    adsManager.c.n3(new dr(adsManager));
                    adsManager.c.K3(new r10());
                    adsManager.c.i();
                    adsManager.c.h1(null, new b4.b_2<>(null));
                    Objects.requireNonNull(adsManager.f);
                    Objects.requireNonNull(adsManager.f);

                    ks.c(this);
                    es<Boolean> flag = ks.n3;
                    if (!po.d.c.a(flag).booleanValue() && !adsManager.c().endsWith("0")) {
                        i1_2.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.g = new u7(adsManager, 1);
                        w90.b.post(new cr(adsManager, splashCallback, 0));
                    }
                } catch (RemoteException e2) {
                    i1_2.k("MobileAdsSettingManager initialization failed", e2);
                }
            }
        }

        // The interstitial request runs alongside initialization. An ad is used only if
        // interstitialAd is already set when the timer fires.
        i3.a_2.a(this, "ca-app-pub-0000000000000000/1111111111", adRequest, new SplashAdLoadCallback(this));

        // A single 3000 ms interval, so onTick does nothing and onFinish runs once.
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Built before the ad branch, so the field is set whichever path is taken.
                mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                if (interstitialAd != null) {
                    interstitialAd.d(Splash.this);
                } else {
                    startActivity(mainIntent);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes every activity in the task instead of going anywhere.
        finishAffinity();
    }

}
