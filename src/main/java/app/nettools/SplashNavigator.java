/*
 * Full-screen ad callbacks for the splash interstitial, reaching the Splash activity through the
 * load callback's splash field.
 */
package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashNavigator extends FullScreenContentCallback {

    public final SplashAdLoadCallback host;

    public SplashNavigator(SplashAdLoadCallback loadCallback) {
        host = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Splash splash = host.splash;
        // After the ad is dismissed, navigation continues only if mainIntent has been set;
        // otherwise the splash stays.
        if (splash.mainIntent != null) {
            splash.startActivity(splash.mainIntent);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Once the ad is showing, Splash drops its reference to it.
        host.splash.interstitialAd = null;
    }
}
