// Stand-in for Google Mobile Ads' AdListener: banner load events, no-op by default.
package com.google.android.gms.ads;

/**
 * Has only two callbacks, while the SDK's AdListener also has onAdClicked, onAdClosed,
 * onAdImpression and onAdOpened.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
