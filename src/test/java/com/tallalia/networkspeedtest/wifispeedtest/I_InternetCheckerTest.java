/*
 * Runs I_InternetChecker under Robolectric with a shadowed active network and, in the Wi-Fi case,
 * with LocalServer answering the screen's lookup request. setNetwork and idleUntil come from
 * I_SpeedTestTest. The list is filled only when a background request finishes, so the tests pump
 * the main looper until the ListView has an adapter. They check the network icon, the speed and
 * SSID texts, the rows of that list and the intent sent by the back button.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static com.tallalia.networkspeedtest.wifispeedtest.I_SpeedTestTest.idleUntil;
import static com.tallalia.networkspeedtest.wifispeedtest.I_SpeedTestTest.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.nettools.KeyValuePair;
import app.nettools.SpeedCheckAdapter;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class I_InternetCheckerTest {

    @Before
    public void serversMappedToThisMachine() {
        assertNotNull("run through Maven: jdk.net.hosts.file maps the servers to 127.0.0.1",
                System.getProperty("jdk.net.hosts.file"));
    }

    @After
    public void stopServer() {
        // Runs after every test, so a server started by one test is never left running into the
        // next.
        LocalServer.stop();
    }

    /**
     * Rows are KeyValuePair items, and only their value field is compared.
     */
    private static String value(ListAdapter rows, int position) {
        return ((KeyValuePair) rows.getItem(position)).value;
    }

    @Test
    public void onWifiItShowsTheLinkAndTheAddressInfoAndBackOpensTheDashboard() throws Exception {
        LocalServer.start();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // The SSID and link speed set here come back in ssid and in speed, with "Mbps" as the
        // unit.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);

        I_InternetChecker screen = Robolectric.buildActivity(I_InternetChecker.class).setup().get();
        assertTrue(screen.ssid.getText().toString().contains("HomeNet"));
        assertEquals("72", screen.speed.getText().toString());
        assertEquals("Mbps", screen.speedUnitText.getText().toString());
        assertEquals(R.drawable.i_wifi, shadowOf(screen.networkIcon.getDrawable()).getCreatedFromResId());

        ListView list = screen.findViewById(R.id.listview);
        // Waits up to 10 s of wall-clock time, because the adapter is set only when the request
        // finishes.
        idleUntil(() -> list.getAdapter() != null, 10000);
        ListAdapter rows = list.getAdapter();
        assertTrue(rows instanceof SpeedCheckAdapter);
        assertEquals(14, rows.getCount());
        assertEquals("success", value(rows, 0));
        assertEquals("Sweden", value(rows, 1));
        assertEquals("Stockholm", value(rows, 5));
        assertEquals("127.0.0.1", value(rows, 13));

        // imageView23 acts as the back button and starts MainActivity.
        screen.findViewById(R.id.imageView23).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onLteItShowsTheFourthGenerationAndWithoutNetworkNothing() throws Exception {
        // On LTE there is no Wi-Fi info, yet the speed reads 10 Mbps beside the 4G icon.
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        I_InternetChecker lte = Robolectric.buildActivity(I_InternetChecker.class).setup().get();
        assertEquals(R.drawable.i_4g, shadowOf(lte.networkIcon.getDrawable()).getCreatedFromResId());
        assertEquals("10", lte.speed.getText().toString());
        assertEquals("Mbps", lte.speedUnitText.getText().toString());

        // No network: the texts are cleared and, with no server to reach, the list stays empty.
        setNetwork(null, 0);
        I_InternetChecker offline = Robolectric.buildActivity(I_InternetChecker.class).setup().get();
        assertEquals(R.drawable.i_no_connect, shadowOf(offline.networkIcon.getDrawable()).getCreatedFromResId());
        assertEquals("", offline.speed.getText().toString());
        assertEquals("", offline.ssid.getText().toString());
        ListView list = offline.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null, 10000);
        // Offline, the adapter is a plain ArrayAdapter with no rows rather than a
        // SpeedCheckAdapter.
        assertTrue(list.getAdapter() instanceof ArrayAdapter);
        assertEquals(0, list.getAdapter().getCount());
    }
}
