/*
 * Reacts to a full-screen ad shown over MainActivity, which it reaches through the owning
 * AdLoadCallback's activity field.
 */
package app.nettools;

import android.content.Intent;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ActivityAdCallback extends FullScreenContentCallback {
    public final AdLoadCallback owner;

    public ActivityAdCallback(AdLoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    /**
     * When the ad closes, this starts the screen that a click listener queued in pendingIntent;
     * nothing is started if no screen is queued.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        final MainActivity activity = owner.activity;
        if (activity.pendingIntent != null)
            activity.startActivity(activity.pendingIntent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    /**
     * Clears the activity's ad reference as soon as the ad appears, so the activity no longer
     * holds a shown ad.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        owner.activity.interstitialAd = null;
    }
}
