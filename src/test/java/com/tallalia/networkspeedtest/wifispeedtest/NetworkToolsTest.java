/*
 * Exercises two network tools under Robolectric. I_ChangeDNS loads the Wi-Fi's DHCP values into
 * its fields and, on save, writes a static IP configuration back to the connected network.
 * I_WhoConnect probes the addresses around the gateway and lists the hosts that answer. The Wi-Fi
 * manager shadow is primed with DhcpInfo, a configured network and connection info before each
 * screen is built, because the screens read these as soon as they are set up. The save path is
 * tested against its checks one by one: fine location, filled fields, parsable addresses and a
 * configured network.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.IpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;


@RunWith(RobolectricTestRunner.class)
public class NetworkToolsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the manager whose shadow the screens read, so tests prime it before building a
     * screen.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** An IPv4 address as DhcpInfo holds it: first byte lowest. */
    private static int ip(int a, int b, int c, int d) {
        // Each octet is shifted into its own byte: for ip(192, 168, 1, 1), 192 fills bits 0-7 and
        // the last 1 fills bits 24-31. A last octet above 127 makes the int negative, and the
        // shifts still place every byte correctly.
        return a | b << 8 | c << 16 | d << 24;
    }

    /** DhcpInfo of the Wi-Fi, and a connection to the configured network "Home". */
    private I_ChangeDNS startChangeDns() {
        // These four values are the ones the screen copies into its ip, gateway and two DNS
        // fields.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ip(192, 168, 1, 23);
        dhcp.gateway = ip(192, 168, 1, 1);
        dhcp.dns1 = ip(192, 168, 1, 2);
        dhcp.dns2 = ip(192, 168, 1, 3);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration SSIDs keep their quotes, so the saved configuration is later compared
        // with the quoted form.
        home.SSID = "\"Home\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        // addNetwork returns the id the shadow assigned. Pointing the connection info at that id
        // ties the connection to "Home", which save needs in order to find a configuration to
        // rewrite.
        shadowOf(info).setNetworkId(wifi.addNetwork(home));
        shadowOf(wifi).setConnectionInfo(info);
        // Built only after priming, since the fields are already filled right after setup.
        return Robolectric.buildActivity(I_ChangeDNS.class).setup().get();
    }

    private static void assertOpensHome(I_ChangeDNS screen) {
        // Consumes the next started intent, so two calls in a row need two separate starts.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private void grantFineLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void changeDnsSavesAStaticConfigurationOfTheConnectedNetwork() throws Exception {
        grantFineLocation();
        I_ChangeDNS screen = startChangeDns();
        assertEquals("192.168.1.23", screen.ipField.getText().toString());
        assertEquals("192.168.1.1", screen.gatewayField.getText().toString());
        assertEquals("192.168.1.2", screen.dns1Field.getText().toString());
        assertEquals("192.168.1.3", screen.dns2Field.getText().toString());

        // Only dns1 is edited; the other fields keep their loaded values, so the saved
        // configuration mixes edited and DHCP values.
        screen.dns1Field.setText("192.168.1.53");
        screen.findViewById(R.id.re_save).performClick();
        assertEquals("Successful change - Reconnect wifi", ShadowToast.getTextOfLatestToast());
        assertOpensHome(screen);
        // getLastEnabledNetwork records the id and boolean from the last enableNetwork call; the
        // id locates the rewritten configuration, and the boolean is expected to be true.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
        WifiConfiguration saved = shadowOf(wifi).getWifiConfiguration(id);
        assertEquals("\"Home\"", saved.SSID);
        assertEquals(IpConfiguration.IpAssignment.STATIC, saved.getIpAssignment());
        assertEquals("192.168.1.23", saved.getStaticIpConfiguration().getIpAddress().getAddress().getHostAddress());
        // No netmask was set in the DhcpInfo, yet a prefix length of 24 is expected.
        assertEquals(24, saved.getStaticIpConfiguration().getIpAddress().getPrefixLength());
        assertEquals("192.168.1.53", saved.getStaticIpConfiguration().getDnsServers().get(0).getHostAddress());
    }

    @Test
    public void changeDnsSaveRules() {
        I_ChangeDNS screen = startChangeDns();
        // Counted before any save, so that failed saves can be shown to add no configuration.
        int configured = wifi.getConfiguredNetworks().size();
        // Without fine location: nothing at all.
        screen.findViewById(R.id.re_save).performClick();
        // Without fine location the click gives no toast and no navigation.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // An empty field: a message only.
        grantFineLocation();
        screen.dns2Field.setText("");
        screen.findViewById(R.id.re_save).performClick();
        assertEquals("Data Null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The configuration count and the last enabled network both stay unchanged, so nothing
        // reached the Wi-Fi manager.
        assertEquals(configured, wifi.getConfiguredNetworks().size());
        assertNull(shadowOf(wifi).getLastEnabledNetwork());

        // An address that does not parse, or a connected network that is not configured: nothing
        // is applied, the failure is told and the screen stays.
        screen.dns2Field.setText("192.168.1.300");
        // 300 is outside the octet range, so the address fails to parse.
        screen.findViewById(R.id.re_save).performClick();
        assertEquals("Change failed", ShadowToast.getTextOfLatestToast());
        // A valid address is restored, so the next failure can only come from the connection's
        // network id.
        screen.dns2Field.setText("192.168.1.3");
        WifiInfo unknown = ShadowWifiInfo.newInstance();
        // The connection info now points at id 42 instead of the id assigned to Home.
        shadowOf(unknown).setNetworkId(42);
        shadowOf(wifi).setConnectionInfo(unknown);
        // Clears the earlier "Change failed" toast, so the assertion below proves that this click
        // produced its own toast.
        ShadowToast.reset();
        screen.findViewById(R.id.re_save).performClick();
        assertEquals("Change failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(wifi).getLastEnabledNetwork());

        // Cancel and the back image go home.
        screen.findViewById(R.id.re_cancel).performClick();
        assertOpensHome(screen);
        screen.findViewById(R.id.imageView12).performClick();
        assertOpensHome(screen);
    }

    @Test
    public void whoConnectOpensFromTheDashboardAndListsTheLoopbackHosts() throws Exception {
        // Gateway 127.0.0.1: every probe stays on the loopback range.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ip(127, 0, 0, 1);
        shadowOf(wifi).setDhcpInfo(dhcp);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.re_who_connect).performClick();
        // Idling lets the click's startActivity run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the dashboard sent, so any extras it carries reach the screen.
        I_WhoConnect screen = Robolectric.buildActivity(I_WhoConnect.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listview);

        // The scan runs on worker threads; the list lays out its rows while it goes on.
        boolean rowsWhileScanning = false;
        // The loop ends on the finish toast or after one minute of wall-clock time. The scan
        // threads run outside the paused main looper, so only real waiting lets them make
        // progress.
        long end = System.currentTimeMillis() + 60_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            // Idling delivers whatever the workers posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // More than one row before the toast appears proves that rows were added while the
            // scan was still running, not only at the end.
            rowsWhileScanning |= ShadowToast.getLatestToast() == null && list.getChildCount() > 1;
            Thread.sleep(5);
        }
        assertTrue(rowsWhileScanning);
        assertEquals("Finish Scanning !", ShadowToast.getTextOfLatestToast());
        // The status shows the last address probed, 127.0.0.255.
        assertEquals("127.0.0.255", screen.statusText.getText().toString());
        assertEquals(View.GONE, screen.scanLayout.getVisibility());

        // Router first, then each answering host (Linux answers on the whole loopback range).
        assertEquals(255, list.getAdapter().getCount());
        // The rows are in address order: position i holds 127.0.0.(i + 1), so 255 rows run from .1
        // to .255, with the router at position 0.
        for (int i = 0; i < 255; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("127.0.0." + (i + 1), ((TextView) row.findViewById(R.id.textView32)).getText().toString());
        }
        View router = list.getAdapter().getView(0, null, list);
        assertEquals("Router", ((TextView) router.findViewById(R.id.textView29)).getText().toString());

        // Clicking a row starts an ACTION_VIEW intent carrying an http URI.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1", browse.getDataString());
    }
}
