/*
 * Checks MainActivity's dashboard: storage use, network icon, signal texts, the link-speed arc and
 * the two sparkline charts, all fed from Robolectric shadows. The screen refreshes itself from a
 * handler on the main looper. tick() therefore advances looper time by whole seconds, and between
 * ticks the tests change the shadowed network, Wi-Fi info or telephony state to watch the next
 * refresh pick it up. The last test also checks that destroying the activity unregisters its
 * signal-strength listener and drops the pending refresh callback.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDashboardTest {

    /**
     * This is the same application the activity runs in, so the system services shadowed here are
     * the ones it reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void setNetwork(NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private static NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Each call installs a new WifiInfo; the SSID is always "HomeNet", which the screen shows in
     * quotes.
     */
    private void setWifi(int rssi, int linkSpeed) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(info).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The network icon is identified by the drawable resource id it was created from.
     */
    private static int icon(MainActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    /** How many phone-state listeners are registered for signal strengths. */
    static int signalListeners(TelephonyManager tm) {
        // Counts what the shadow's getListenersForFlags, called by reflection, returns for
        // LISTEN_SIGNAL_STRENGTHS. This is used to check that repeated refreshes leave exactly one
        // listener registered, and none after destroy.
        int n = 0;
        for (Object l : (Iterable<?>) ReflectionHelpers.callInstanceMethod(shadowOf(tm), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS))) n++;
        return n;
    }

    @Test
    public void showsStorageUseAndWifiSignalAndLinkSpeed() {
        // 64 GB in 4 KiB blocks, 16 GB of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16777216, 4194304, 4194304);
        // Used space is 64 − 16 = 48 GB, shown in textView17 against a 64 GB total.
        setNetwork(connected(ConnectivityManager.TYPE_WIFI, 0));
        setWifi(-55, 72);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("48 GB", text(a, R.id.textView17));
        assertEquals("64 GB", text(a, R.id.textView19));
        // Progress is the used share in percent: 48 of 64 gives 75.
        assertEquals(75, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertEquals("-55 dBm", text(a, R.id.textView5));
        assertEquals(R.drawable.i_wifi, icon(a));
        assertEquals("\"HomeNet\"", text(a, R.id.textView2));
        ArcProgress arc = a.findViewById(R.id.arc_progress5);
        assertEquals(100, arc.getMax());
        // Below 100 Mbps the arc's max is 100 and its progress is the link speed itself.
        assertEquals(72, arc.getProgress());
        assertEquals("mbps", arc.getSuffixText());

        // Later ticks fill the six-point window; one sparkline is drawn.
        tick(10);
        // Ten seconds of refreshes leave six samples, all equal to the fixed RSSI of -55. The
        // chart still has a single child, the same sparkLine, so refreshes reuse the view rather
        // than add new ones.
        assertEquals(Collections.nCopies(6, -55), a.sparkLine.getData());
        RelativeLayout chart = a.findViewById(R.id.re_chartwifi);
        assertEquals(1, chart.getChildCount());
        assertSame(a.sparkLine, chart.getChildAt(0));

        // From 100 Mbps on the scale is 250.
        setWifi(-60, 150);
        tick(2);
        assertEquals("-60 dBm", text(a, R.id.textView5));
        assertEquals(250, arc.getMax());
        // 150 Mbps falls on the 250 scale, so the arc shows 150 of 250.
        assertEquals(150, arc.getProgress());
        // A faster link widens the scale to the link speed.
        setWifi(-60, 400);
        tick(2);
        assertEquals(400, arc.getMax());
        assertEquals(400, arc.getProgress());
    }

    @Test
    public void mobileNetworkPicksIconAndScaleBySubtypeAndNoNetworkZeroesTheArc() {
        setNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArcProgress arc = a.findViewById(R.id.arc_progress5);
        assertEquals(R.drawable.i_2g, icon(a));
        // On EDGE the arc uses a 1500 kbps scale with a reading that varies between ticks, which
        // is why only the range 50..99 is asserted.
        assertEquals(1500, arc.getMax());
        assertEquals("kbps", arc.getSuffixText());
        assertTrue(arc.getProgress() >= 50 && arc.getProgress() <= 99);

        setNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        tick(2);
        assertEquals(R.drawable.i_4g, icon(a));
        assertEquals(50, arc.getMax());
        assertEquals("mbps", arc.getSuffixText());
        // On LTE the scale is 50 Mbps and the varying reading stays within 15..22.
        assertTrue(arc.getProgress() >= 15 && arc.getProgress() <= 22);

        // HSPA reads 700 to 1699 kbps: above 1500 the scale widens to the reading.
        setNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        // Thirty one-second ticks sample the varying reading many times. Every sample must be at
        // least 700 and never above max, so whenever a reading exceeds 1500 the max has to grow
        // with it.
        for (int i = 0; i < 30; i++) {
            tick(1);
            assertTrue(arc.getProgress() >= 700 && arc.getProgress() <= arc.getMax());
        }

        setNetwork(null);
        tick(2);
        assertEquals(R.drawable.i_no_connect, icon(a));
        // With no network the arc falls to 0 and the no-connection icon is shown.
        assertEquals(0, arc.getProgress());
    }

    @Test
    public void simShowsMobileSignalAndNoSimShowsZero() {
        // GSM RSSI -73 dBm is 20 asu, which the listener turns into -83 to -80.
        CellSignalStrength gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The SIM is ready before setup, and the signal strength is set only afterwards, so it
        // reaches the listener the activity has already registered.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(gsm)).build());
        tick(10);

        String shown = text(a, R.id.textView8);
        // The label drops the minus sign, so a value of -83..-80 reads as "80".."83 dBm".
        assertTrue(shown, shown.matches("8[0-3] dBm"));
        // All six samples in the window fall within the same -83..-80 band.
        assertEquals(6, a.sparkLine2.getData().size());
        for (int s : a.sparkLine2.getData()) assertTrue(s >= -83 && s <= -80);
        RelativeLayout chart = a.findViewById(R.id.re_chartmobile);
        assertEquals(1, chart.getChildCount());
        assertSame(a.sparkLine2, chart.getChildAt(0));
        // One listener at a time, however many ticks ran.
        assertEquals(1, signalListeners(tm));

        // LTE has no GSM reading: its RSRP of -95 dBm is shown, shifted by -10..-7.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        tick(2);
        shown = text(a, R.id.textView8);
        // RSRP -95 shifted by -10..-7 gives -105..-102, which reads as "102".."105 dBm".
        assertTrue(shown, shown.matches("10[2-5] dBm"));

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tick(2);
        // With the SIM absent the label is a bare "0" with no unit.
        assertEquals("0", text(a, R.id.textView8));

        // Destroyed: the listener is released and the refresh stops.
        c.pause().stop().destroy();
        assertEquals(0, signalListeners(tm));
        assertFalse(a.refreshHandler.hasCallbacks(a.RefreshTask));
    }
}
