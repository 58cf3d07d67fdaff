/*
 * Checks Splash's timed hand-off: left alone, it starts MainActivity once the fake clock passes
 * its 3 s wait, and closed with Back first, it starts nothing.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensDashboardAfterThreeSecondsWhenNoAdIsServed() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 3100 ms moves the paused main looper just past the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashClosesItAndOpensNothingLater() {
        ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
        c.get().onBackPressed();
        // The rest of the lifecycle runs before the clock advances, so the check shows the pending
        // launch does not fire once the activity is gone.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
