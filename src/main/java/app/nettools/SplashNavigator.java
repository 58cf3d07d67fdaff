package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.Splash;

import z2.a_2;
import z2.i_2;

public class SplashNavigator extends i_2 {

    public final SplashAdLoadCallback host;

    public SplashNavigator(SplashAdLoadCallback splash) {
        host = splash;
    }

    @Override
    public void a() {
        Splash splash = host.splash;
        // Navigation happens only when mainIntent is set; otherwise the splash stays open.
        if (splash.mainIntent != null) {
            splash.startActivity(splash.mainIntent);
        }
    }

    @Override
    public void b(a_2 adError) {

    }

    @Override
    public void c() {
        // Drops the splash's interstitialAd reference.
        host.splash.interstitialAd = null;
    }
}
