package app.nettools;

import android.content.Intent;

import com.tallalia.networkspeedtest.wifispeedtest.MainActivity;

import ads.AdContentCallback;
import ads.AdShowError;

public class ActivityAdCallback extends AdContentCallback {
    public final AdLoadCallback owner;

    public ActivityAdCallback(AdLoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    @Override
    public void onAdDismissed() {
        // The pending screen opens only if a click stored an intent. pendingIntent is not cleared
        // after it is started.
        final MainActivity activity = owner.activity;
        if (activity.pendingIntent != null)
            activity.startActivity(activity.pendingIntent);
    }

    @Override
    public void onAdFailedToShow(AdShowError adError) {

    }

    @Override
    public void onAdShown() {
        // The activity's ad reference is dropped as soon as the ad shows.
        owner.activity.interstitialAd = null;
    }
}
