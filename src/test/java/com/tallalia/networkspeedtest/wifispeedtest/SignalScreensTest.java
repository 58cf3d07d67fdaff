/*
 * Tests three signal screens under Robolectric: the Wi-Fi chart, the mobile chart and the
 * network-type screen. The connectivity, Wi-Fi and telephony shadows are primed with the values
 * each screen reads. The main looper is then advanced in whole seconds, so each screen's
 * once-a-second refresh can be checked sample by sample. The chart tests read the first data set
 * of the line chart to see what was plotted and how many samples are kept. They also check that
 * the refresh and the signal listener stop once the screen is left or destroyed.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignalScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** A connected network as the system reports it, names included. */
    private static NetworkInfo network(int type, int subtype, String typeName, String subtypeName) {
        // newInstance takes no type or subtype names, so they are written straight into the fields
        // that the screens' getTypeName and getSubtypeName calls return.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static LineDataSet plotted(AppCompatActivity screen) {
        // Data set 0 is the only series the tests inspect. getData stays null until something is
        // plotted, so calling this any earlier throws.
        return ((LineChart) screen.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
    }

    private static void seconds(int n) {
        // Moves the main looper's clock forward n seconds and runs every post due in that time;
        // with a one-second refresh, seconds(3) runs three ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void wifiChartShowsTheConnectionAndPlotsRssiEachSecond() throws Exception {
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", ""));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setLinkSpeed(72);
        // The first plotted sample will be -40.
        shadowOf(info).setRssi(-40);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The gateway is stored in DhcpInfo's byte order, first byte lowest, and the screen shows
        // it as 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        dhcp.leaseDuration = 3600;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Without fine location nothing is shown or plotted.
        I_ChartSignalWifi screen = Robolectric.buildActivity(I_ChartSignalWifi.class).setup().get();
        // The screen is built before fine location is granted. The permission is checked again on
        // every tick, so granting it later fills the screen within one second.
        assertEquals("", text(screen, R.id.textView37));
        assertNull(((LineChart) screen.findViewById(R.id.chart1)).getData());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        seconds(1);
        // The SSID was set as Home, and getSSID returns it wrapped in quotes.
        assertEquals("\"Home\"", text(screen, R.id.textView30));
        assertEquals("BSSID : aa:bb:cc:dd:ee:ff", text(screen, R.id.textView37));
        assertEquals("IP : 192.168.1.23", text(screen, R.id.textView38));
        assertEquals("MAC : 02:00:00:00:00:01", text(screen, R.id.textView39));
        assertEquals("Gateway : 192.168.1.1", text(screen, R.id.textView41));
        assertEquals("Lease Time : 3600", text(screen, R.id.textView45));
        assertEquals("Speed : 72Mbps", text(screen, R.id.textView47));
        // One tick has produced exactly one sample.
        assertEquals(1, plotted(screen).getEntryCount());

        // The RSSI changes between ticks, so the second sample differs from the first.
        shadowOf(info).setRssi(-60);
        seconds(1);
        assertEquals(-40f, plotted(screen).getEntryForIndex(0).getY(), 0);
        assertEquals(-60f, plotted(screen).getEntryForIndex(1).getY(), 0);
        // At most eight samples; x positions are labelled with the sample times.
        seconds(10);
        // After ten more ticks the count has passed eight, and the older samples are gone. The
        // kept entries sit at x 0 to 7, so the newest is at x 7.
        LineDataSet set = plotted(screen);
        assertEquals(8, set.getEntryCount());
        assertEquals(7f, set.getEntryForIndex(7).getX(), 0);
        XAxis x = ((LineChart) screen.findViewById(R.id.chart1)).getXAxis();
        assertTrue(x.getValueFormatter().getAxisLabel(7f, x).matches("\\d\\d:\\d\\d:\\d\\d"));
        // Position 8 has no kept sample and therefore no time, so its label is empty.
        assertEquals("", x.getValueFormatter().getAxisLabel(8f, x));

        // Wi-Fi gone: the detail rows clear on the next tick.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE"));
        // The active network is now mobile LTE, so on the next tick the screen treats Wi-Fi as
        // gone.
        seconds(1);
        assertEquals("No Connection wifi", text(screen, R.id.textView30));
        for (int id : new int[]{R.id.textView37, R.id.textView38, R.id.textView39, R.id.textView41, R.id.textView45, R.id.textView47}) {
            assertEquals("", text(screen, id));
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }

        // Leaving stops the refresh.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", ""));
        // Wi-Fi is made active again before leaving. A tick that still ran would replace "No
        // Connection wifi" with Home, so the unchanged text shows that the refresh stopped.
        screen.findViewById(R.id.imageView15).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        seconds(3);
        assertEquals("No Connection wifi", text(screen, R.id.textView30));

        // Destroyed without leaving through back or the icon: the refresh stops too.
        ActivityController<I_ChartSignalWifi> other = Robolectric.buildActivity(I_ChartSignalWifi.class).setup();
        // Pausing, stopping and destroying without the icon must still take the pending
        // refreshTask off the handler.
        other.pause().stop().destroy();
        assertFalse(other.get().handler.hasCallbacks(other.get().refreshTask));
    }

    private static void signal(TelephonyManager tm, int rssi) {
        // Builds a signal strength with a single GSM entry carrying the given RSSI.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
    }

    @Test
    public void mobileChartWithSimShowsOperatorAndPlotsSignalEachSecond() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM ready, the screen shows the operator panel and hides the no-connection
        // panel.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setNetworkOperatorName("Carrier");
        shadowOf(tm).setSimCountryIso("fr");
        // The mobile network is registered by type rather than as the active network, and the
        // screen's LTE subtype name comes from here.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE"));

        ActivityController<I_ChartSignalMobile> c = Robolectric.buildActivity(I_ChartSignalMobile.class).setup();
        I_ChartSignalMobile screen = c.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ln_wiifion).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.re_noconnect).getVisibility());
        assertEquals("Carrier", text(screen, R.id.textView30));
        assertEquals("Country : fr", text(screen, R.id.textView37));
        assertEquals("LTE", text(screen, R.id.textView38));

        // A reading arrives: RSSI -73 dBm is ASU 20.
        signal(tm, -73);
        // Three ticks run after the listener has received -73.
        seconds(3);
        LineDataSet set = plotted(screen);
        assertEquals(8, set.getEntryCount());
        for (int i = 0; i < 8; i++) {
            float y = set.getEntryForIndex(i).getY();
            // Zeros: four the window starts with, and the first tick's, taken before the listener's
            // first reading. Then 2 * 20 - 113, shifted by -10..-7.
            assertTrue("point " + i + ": " + y, i < 5 ? y == 0 : y >= -83 && y <= -80);
        }
        // One listener at a time, however many ticks ran.
        assertEquals(1, MainActivityDashboardTest.signalListeners(tm));

        // LTE has no GSM reading: its RSRP of -95 dBm is plotted, shifted by -10..-7.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        // The last sample now comes from an LTE entry with no GSM part.
        seconds(1);
        // Index 7 is the newest of the eight kept samples: -95 shifted by -10 to -7 lands between
        // -105 and -102.
        float lte = plotted(screen).getEntryForIndex(7).getY();
        assertTrue("LTE: " + lte, lte >= -105 && lte <= -102);

        // After the back icon, three more seconds with a fresh reading must leave the chart
        // holding the very same data set object.
        screen.findViewById(R.id.imageView15).performClick();
        set = plotted(screen);
        signal(tm, -51);
        seconds(3);
        assertSame(set, plotted(screen));

        // Destroyed: the listener is released; one destroyed while it ran leaves no refresh either.
        c.pause().stop().destroy();
        // Destroying the screen must unregister its signal listener, leaving the count at zero.
        assertEquals(0, MainActivityDashboardTest.signalListeners(tm));
        ActivityController<I_ChartSignalMobile> other = Robolectric.buildActivity(I_ChartSignalMobile.class).setup();
        other.pause().stop().destroy();
        // A second screen destroyed right after setup, with no ticks run, must leave neither a
        // pending refresh nor a listener behind.
        assertFalse(other.get().handler.hasCallbacks(other.get().refreshTask));
        assertEquals(0, MainActivityDashboardTest.signalListeners(tm));
    }

    @Test
    public void mobileChartWithoutSimShowsNoConnection() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        I_ChartSignalMobile screen = Robolectric.buildActivity(I_ChartSignalMobile.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.re_noconnect).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ln_wiifion).getVisibility());
    }

    private static int icon(I_Check_GPRS_5G screen) {
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, so the
        // icon can be compared with R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView17)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void networkTypeShowsWifiAndTheDeviceList() {
        NetworkInfo info = network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
        // The extra info carries the quoted SSID, which the screen shows under the type.
        shadowOf(info).setExtraInfo("\"Home\"");
        shadowOf(cm).setActiveNetworkInfo(info);
        I_Check_GPRS_5G screen = Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get();
        assertEquals(R.drawable.i_wifi, icon(screen));
        assertEquals("WIFI", text(screen, R.id.textView32));
        assertEquals("\"Home\"", text(screen, R.id.textView33));
        assertEquals("CONNECTED", text(screen, R.id.textView34));

        ListView list = screen.findViewById(R.id.listview);
        // Expected rows in adapter order, each a label then a value. The values are read from the
        // same Build fields and from os.version for the kernel, except SDK, which is compared as
        // the fixed string "35 ".
        String[][] rows = {{"Brand", Build.BRAND}, {"Hardware", Build.HARDWARE}, {"Model", Build.MODEL}, {"Product", Build.PRODUCT},
                {"Device", Build.DEVICE}, {"Manufacturer", Build.MANUFACTURER}, {"Build ID", Build.ID},
                {"SDK", "35 "}, {"Kernel", System.getProperty("os.version")}, {"Firmware", Build.VERSION.INCREMENTAL}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.textView11)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.textView12)).getText().toString());
        }
    }

    @Test
    public void networkTypeIconFollowsTheMobileGenerationOrNoNetwork() {
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE"));
        I_Check_GPRS_5G lte = Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get();
        assertEquals(R.drawable.i_4g, icon(lte));
        assertEquals("LTE", text(lte, R.id.textView29));
        // An NR mobile subtype gives the 5G icon, just as LTE gives i_4g.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "MOBILE", "NR"));
        assertEquals(R.drawable.i_5g, icon(Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get()));
        // With no active network at all, the screen shows the no-connection icon.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(R.drawable.i_no_connect, icon(Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get()));
    }
}
