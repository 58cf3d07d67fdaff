/*
 * Keeps the interstitial ad loaded for the Splash screen in its interstitialAd field, or clears
 * that field when loading fails.
 */
package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashAdLoadCallback extends InterstitialAdLoadCallback {
    public final Splash splash;

    public SplashAdLoadCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load leaves interstitialAd null, so no ad from an earlier load remains in the
        // field.
        this.splash.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // SplashNavigator is attached to the ad as soon as the ad is stored, so this ad's
        // full-screen events go through it.
        this.splash.interstitialAd = ad;
        ad.setFullScreenContentCallback(new SplashNavigator(this));
    }
}
