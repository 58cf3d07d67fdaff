package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import ads.AdLoadError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public class SplashAdLoadCallback extends InterstitialLoadCallback {
    public final Splash splash;

    public SplashAdLoadCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(AdLoadError error) {
        // Failure leaves the splash with no ad reference rather than an earlier one.
        this.splash.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object loaded) {
        InterstitialAd ad = (InterstitialAd) loaded;
        this.splash.interstitialAd = ad;
        // The content callback is attached as soon as the ad loads, so this ad's show and dismiss
        // events reach SplashNavigator.
        ad.setContentCallback(new SplashNavigator(this));
    }
}
