package app.nettools;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

/**
 * Keeps MainActivity.interstitialAd in step with the last load: it is set on success and cleared
 * on failure.
 */
public class AdLoadCallback extends i3.b_2 {

    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    // The ad was loaded: keep it and attach an ActivityAdCallback.
    @Override
    public void b(Object loadedAd) {
        i3.a_2 interstitialAd = (i3.a_2) loadedAd;
        activity.interstitialAd = interstitialAd;
        interstitialAd.b(new ActivityAdCallback(this));
    }

    // Loading the ad failed.
    @Override
    public void a(z2.j_2 adError) {
        activity.interstitialAd = null;
    }
}
