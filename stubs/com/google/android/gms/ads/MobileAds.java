// Stand-in for Google Mobile Ads' MobileAds: start-up with no ad server behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static boolean serveTestAds = false;

    private MobileAds() {
    }

    /** Reports completion on the main looper; there are no adapters to start. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status here is empty, whereas the SDK's status reports each adapter's state
                // through getAdapterStatusMap.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /**
     * Not in the real SDK: only tests call this. While true, every load serves one local test ad
     * instead of answering "no fill". Default false.
     */
    public static void setServeTestAds(boolean serve) {
        serveTestAds = serve;
    }

    /** Not in the real SDK: read by the stand-in ad classes. */
    public static boolean isServeTestAds() {
        return serveTestAds;
    }
}
