/*
 * Runs a full I_SpeedTest measurement against LocalServer, once with the server up and once with
 * it down, and checks a screen that had no network at all. setNetwork replaces the shadowed active
 * network and is shared with I_InternetCheckerTest. idleUntil alternates main-looper idling with
 * real sleeps, because the transfers run on background threads and post back to the main looper.
 * Each screen is built after its setNetwork call, and the offline screen keeps the state it had
 * when its network was absent, even after Wi-Fi is set for the next screen.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.nettools.AnalysisWifiAdapter;
import app.nettools.KeyValuePair;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class I_SpeedTestTest {

    /** The app's server names reach only this machine's stand-in through the hosts file. */
    @Before
    public void serversMappedToThisMachine() {
        assertNotNull("run through Maven: jdk.net.hosts.file maps the servers to 127.0.0.1",
                System.getProperty("jdk.net.hosts.file"));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Sets the active network; null means none. */
    static void setNetwork(Integer type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network; otherwise a connected, available NetworkInfo with
        // the given type and subtype is set, such as TYPE_MOBILE with NETWORK_TYPE_LTE.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper while background threads work, until done or maxMillis have passed. */
    static void idleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // The deadline is wall-clock time, since the background transfers run in real time, while
        // looper time advances separately in 100 ms steps. The method returns silently at the
        // deadline, so it is the caller's later assertions that fail if the work never finished.
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives background threads time to post before the next idle; idling alone
            // would not wait for them.
            Thread.sleep(100);
        }
    }

    @Test
    public void onWifiTheTestMeasuresDownloadThenUploadAndListsTheResult() throws Exception {
        LocalServer.start();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);

        screen.startButton.performClick();
        // The button is disabled for the run and enabled again at its end, which is also the
        // signal the second test waits for.
        assertFalse(screen.startButton.isEnabled());
        idleUntil(() -> list.getAdapter() != null, 20000);

        assertTrue(screen.startButton.isEnabled());
        assertEquals("Test again", screen.startButton.getText().toString());
        String download = screen.speedText.getText().toString();
        String upload = screen.uploadSpeedText.getText().toString();
        assertTrue(download, Float.parseFloat(download) > 0);
        assertTrue(upload, Float.parseFloat(upload) > 0);
        // After a run the gauges rest at 100 and 75 whatever the measured speeds were.
        assertEquals(100f, screen.downloadGauge.getCurrentValues(), 0f);
        assertEquals(75f, screen.uploadGauge.getCurrentValues(), 0f);
        assertEquals(View.INVISIBLE, screen.loadingView.getVisibility());
        ListAdapter rows = list.getAdapter();
        assertTrue(rows instanceof AnalysisWifiAdapter);
        // There are four rows: download, upload, a row 2 not checked here, and the network type;
        // the speed rows reuse the screen's texts with " Mbps" appended.
        assertEquals(4, rows.getCount());
        assertEquals(download + " Mbps", ((KeyValuePair) rows.getItem(0)).value);
        assertEquals(upload + " Mbps", ((KeyValuePair) rows.getItem(1)).value);
        assertEquals("Wi-Fi", ((KeyValuePair) rows.getItem(3)).value);
    }

    @Test
    public void withoutNetworkNothingStartsAndAServerErrorEndsTheRun() throws Exception {
        setNetwork(null, 0);
        I_SpeedTest offline = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // A click with no network starts nothing; this screen is checked only at the end, after
        // the second screen's run has had time to act.
        offline.startButton.performClick();

        // Wi-Fi, but the server is down: both transfers fail and their error callbacks end the run.
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        I_SpeedTest failing = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        failing.startButton.performClick();
        // The run counts as finished once the button is enabled again, waiting up to 20 s.
        idleUntil(failing.startButton::isEnabled, 20000);
        assertEquals("Test again", failing.startButton.getText().toString());
        // A failed download still reports "0.00".
        assertEquals("0.00", failing.speedText.getText().toString());
        // no upload sample: 0.00, not the NaN of 0/0
        assertEquals("0.00", failing.uploadSpeedText.getText().toString());
        assertEquals(100f, failing.downloadGauge.getCurrentValues(), 0f);
        assertEquals(75f, failing.uploadGauge.getCurrentValues(), 0f);
        assertEquals(View.INVISIBLE, failing.loadingView.getVisibility());

        // meanwhile the offline screen started nothing: its button is still off, its gauge at 0
        assertFalse(offline.startButton.isEnabled());
        assertEquals(0f, offline.downloadGauge.getCurrentValues(), 0f);
        assertEquals(View.VISIBLE, offline.loadingView.getVisibility());
    }
}
