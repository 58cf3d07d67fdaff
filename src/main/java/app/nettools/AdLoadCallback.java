/*
 * Receives the result of loading an interstitial ad and records it on MainActivity: the activity's
 * interstitialAd field holds the ad after a successful load and is reset to null after a failed
 * one. A loaded ad also gets an ActivityAdCallback, built from this callback, for its full-screen
 * events.
 */
package app.nettools;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

public class AdLoadCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    // The ad was loaded: keep it and attach an ActivityAdCallback.
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this));
    }

    // Loading the ad failed.
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.interstitialAd = null;
    }
}
