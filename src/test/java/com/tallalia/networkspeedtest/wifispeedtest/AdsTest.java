/*
 * Robolectric tests of when banner and interstitial ads appear in MainActivity, Splash and
 * S_PhoneCooler_Finish. setServeTestAds(true) is set in the tests that expect ads. Each test idles
 * the main looper so ad callbacks run before the checks, and next reads which screen an activity
 * started, if any.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void stopServing() {
        // The flag is set on the class, so it would outlive a single test; it is reset after every
        // one.
        MobileAds.setServeTestAds(false);
    }

    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, otherwise the started activity's class name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutAdsTheBannerStaysEmpty() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no ads served nothing is added to re_ads and no interstitial is kept.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.re_ads)).getChildCount());
        assertNull(a.interstitialAd);
    }

    @Test
    public void servedBannerIsShownAndInterstitialPrecedesTheScreen() {
        MobileAds.setServeTestAds(true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ads = a.findViewById(R.id.re_ads);
        assertEquals(1, ads.getChildCount());
        assertSame(a.adView, ads.getChildAt(0));
        assertNotNull(a.interstitialAd);

        a.findViewById(R.id.re_hotspot).performClick();
        // The screen waits for the ad to be dismissed.
        assertNull(next(a));
        // Idling delivers the dismissal: interstitialAd is cleared, and only then is I_Hotspot
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.interstitialAd);
        assertEquals(I_Hotspot.class.getName(), next(a));
    }

    @Test
    public void splashShowsServedAdAfterThreeSecondsThenOpensDashboard() {
        MobileAds.setServeTestAds(true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 2900 ms the 3 s delay has not yet passed, so the loaded interstitial is still held
        // and nothing has started. 200 ms more passes the mark: the ad is shown and dismissed, and
        // MainActivity opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(splash.interstitialAd);
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(splash.interstitialAd);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void otherScreenShowsServedBanner() {
        MobileAds.setServeTestAds(true);
        S_PhoneCooler_Finish screen = Robolectric.buildActivity(S_PhoneCooler_Finish.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ads = screen.findViewById(R.id.re_ads);
        assertEquals(1, ads.getChildCount());
        assertSame(screen.adView, ads.getChildAt(0));
    }
}
