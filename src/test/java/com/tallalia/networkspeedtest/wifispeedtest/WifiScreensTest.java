/*
 * Drives the Wi-Fi scanner and hotspot screens against Robolectric's shadow system services.
 * startScanner fakes the location providers, a connected Wi-Fi network named "Home" and four scan
 * results. Tests then read rows through row() and text(), or tap them with tapRow(), whose dialog
 * connect() confirms before polling until the wait dialog closes. The hotspot test swaps in
 * RecordingConnectivityManager, whose calls list shows the order of start and stop requests.
 * assertHotspot checks each switch state, including the preference value that the next launch
 * reads back.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.scwang.wave.MultiWaveHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.nettools.CallbackClassGenerator;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {

    /** Records the hidden tethering calls that Tethering reaches by reflection. */
    @Implements(ConnectivityManager.class)
    public static class RecordingConnectivityManager extends ShadowConnectivityManager {
        /**
         * Filled in call order and never cleared by the shadow, so a test that opens the screen
         * twice must clear it itself.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected void startTethering(int type, boolean showUi, ConnectivityManager.OnStartTetheringCallback callback, Handler handler) {
            // Encodes a call as "start <type> <showUi> <generated callback?> <handler>", the exact
            // string the hotspot test compares, so changing this format means changing that
            // expected value.
            calls.add("start " + type + " " + showUi + " " + (callback instanceof CallbackClassGenerator.TetheringCallback) + " " + handler);
        }

        @Implementation
        protected void stopTethering(int type) {
            calls.add("stop " + type);
        }
    }

    /**
     * Robolectric gives each test a fresh application, so these fields and the shadow state set on
     * them do not carry over between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private static void idle() {
        // Runs what is already due on the paused main looper without moving its clock; this is
        // enough for posted click results but not for delayed timers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wi-Fi connected to "Home"; four networks, one per signal bucket, at the bucket edges. */
    private I_WifiScanner startScanner(boolean gps, boolean network) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // The connected SSID "Home" matches the second scan result, which is why only row 1
        // carries the connected marks.
        shadowOf(wifi).setConnectionInfo(info);
        // The order given here is the row order. RSSI -50, -70, -100 and -101 each fall in a
        // different signal bucket, so icons i_boxi1 to i_boxi4 appear in row order.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "aa:aa:aa:aa:aa:01", "[WEP]", -50, 2412),
                ShadowScanResult.newInstance("Home", "aa:aa:aa:aa:aa:02", "[WPA2-PSK-CCMP][ESS]", -70, 2437),
                ShadowScanResult.newInstance("Open", "aa:aa:aa:aa:aa:03", "[ESS]", -100, 2462),
                ShadowScanResult.newInstance("Far", "aa:aa:aa:aa:aa:04", "[WPA-PSK]", -101, 2462)));
        // setup() runs create, start and resume, so the list, or the location dialog, already
        // exists when this returns.
        return Robolectric.buildActivity(I_WifiScanner.class).setup().get();
    }

    private static View row(I_WifiScanner scanner, int position) {
        ListView list = scanner.findViewById(R.id.listview);
        // Passing null as the convertView asks the adapter for a row without a recycled view, so
        // rows can be read without scrolling or laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scannerListsNetworksWithSignalIconsAndMarksTheConnectedOne() {
        I_WifiScanner scanner = startScanner(true, true);
        assertEquals(4, ((ListView) scanner.findViewById(R.id.listview)).getAdapter().getCount());
        View first = row(scanner, 0);
        assertEquals("Cafe", text(first, R.id.textView7));
        assertEquals("aa:aa:aa:aa:aa:01", text(first, R.id.textView8));
        assertEquals("[WEP]", text(first, R.id.textView10));
        assertEquals("-50 dbm", text(first, R.id.textView11));
        int[] icons = {R.drawable.i_boxi1, R.drawable.i_boxi2, R.drawable.i_boxi3, R.drawable.i_boxi4};
        for (int i = 0; i < 4; i++) {
            View row = row(scanner, i);
            // getCreatedFromResId tells which drawable resource the icon was loaded from, so the
            // check does not depend on pixels.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId());
            // Index 1 is "Home", the connected network; every other row must hide both marks.
            int marked = i == 1 ? View.VISIBLE : View.GONE;
            assertEquals(marked, row.findViewById(R.id.textView9).getVisibility());
            assertEquals(marked, row.findViewById(R.id.imageView5).getVisibility());
        }
    }

    @Test
    public void locationOffShowsDialogWhoseOkOpensLocationSettings() {
        // The network provider alone is not enough.
        I_WifiScanner scanner = startScanner(false, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location off", shadowOf(dialog).getTitle().toString());
        // With location off, no adapter is set at all, so getAdapter() is null rather than an
        // empty adapter.
        assertNull(((ListView) scanner.findViewById(R.id.listview)).getAdapter());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the settings intent
        // exists only after the looper runs.
        idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(scanner).getNextStartedActivity().getAction());
    }

    /** Taps the row and types the password into the dialog it opens. */
    private static AlertDialog tapRow(I_WifiScanner scanner, int position, String password) {
        ((ListView) scanner.findViewById(R.id.listview)).performItemClick(row(scanner, position), position, position);
        // The latest dialog is the one the tap just opened, provided the row opens one at all.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(password);
        return dialog;
    }

    @Test
    public void tappingARowAsksForThePasswordAndCancelOnlyCloses() {
        I_WifiScanner scanner = startScanner(true, true);
        // The connected row opens nothing.
        ((ListView) scanner.findViewById(R.id.listview)).performItemClick(row(scanner, 1), 1, 1);
        // No dialog has been shown yet in this test, so null proves the tap on the connected row
        // opened nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = tapRow(scanner, 0, "secret");
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.textView14)).getText().toString());
        EditText field = dialog.findViewById(R.id.editText);
        CheckBox show = dialog.findViewById(R.id.checkBox);
        // The checkbox toggles: the first click removes the transformation so the password shows,
        // and the second puts a PasswordTransformationMethod back.
        show.performClick();
        assertNull(field.getTransformationMethod());
        show.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

        // textView17 acts as the dialog's Cancel control here, and textView16 as its Connect
        // control in connect().
        dialog.findViewById(R.id.textView17).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog()); // no wait dialog: no task
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    /** Presses Connect and waits for the task (Wi-Fi is connected, so about a second). */
    private WifiConfiguration connect(I_WifiScanner scanner, int position, String password) throws InterruptedException {
        // Counting before the tap lets connect() run repeatedly in one test, each call expecting
        // exactly one more configured network.
        int before = wifi.getConfiguredNetworks().size();
        AlertDialog dialog = tapRow(scanner, position, password);
        dialog.findViewById(R.id.textView16).performClick();
        assertFalse(dialog.isShowing());
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        // Polls at most 500 times at 10 ms, about 5 s. Sleeping lets real time pass for work
        // outside the main looper, and idle() then runs whatever it has posted back.
        for (int i = 0; i < 500 && wait.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(wait.isShowing());
        assertEquals(before + 1, wifi.getConfiguredNetworks().size());
        // The pair holds the network id and the boolean passed with it to enableNetwork, which
        // must be true; the id then fetches the added configuration.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
        return shadowOf(wifi).getWifiConfiguration(id);
    }

    @Test
    public void connectAddsAndEnablesAWpaWepOrOpenConfigurationThenRefreshes() throws Exception {
        I_WifiScanner scanner = startScanner(true, true);
        // Row 3 is "Far", advertised as [WPA-PSK]; the SSID and key come back wrapped in double
        // quotes, as WifiConfiguration expects for plain text.
        WifiConfiguration wpa = connect(scanner, 3, "hunter2");
        assertEquals("\"Far\"", wpa.SSID);
        assertEquals("\"hunter2\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // The list was rebuilt after the task.
        assertEquals(4, ((ListView) scanner.findViewById(R.id.listview)).getAdapter().getCount());

        // Row 0 is "Cafe" with [WEP]; the 10 hex digits are kept unquoted as a raw key in slot 0,
        // while the non-hex "secret" below is quoted.
        WifiConfiguration hex = connect(scanner, 0, "1A2B3C4D5E");
        assertEquals("1A2B3C4D5E", hex.wepKeys[0]);
        assertEquals(0, hex.wepTxKeyIndex);
        assertTrue(hex.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(hex.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104));
        // Connecting to the same row again adds a second configuration instead of reusing the
        // first.
        assertEquals("\"secret\"", connect(scanner, 0, "secret").wepKeys[0]);

        // Row 2 is "Open" with no security flags, so the typed password is dropped and no key of
        // either kind is set.
        WifiConfiguration open = connect(scanner, 2, "ignored");
        assertEquals("\"Open\"", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(open.wepKeys[0]);
        assertNull(open.preSharedKey);
    }

    private static void assertHotspot(I_Hotspot hotspot, boolean on) {
        assertEquals(on, ((Switch) hotspot.findViewById(R.id.switch1)).isChecked());
        // The icon tint is read back from its PorterDuffColorFilter and compared with the resolved
        // color: cl12 when on, cl1 when off.
        int tint = ((PorterDuffColorFilter) ((ImageView) hotspot.findViewById(R.id.imageView18)).getColorFilter()).getColor();
        assertEquals(hotspot.getColor(on ? R.color.cl12 : R.color.cl1), tint);
        assertEquals(on ? View.VISIBLE : View.GONE, hotspot.findViewById(R.id.re_ware).getVisibility());
        // The state is kept as the int "std_a" in the "ConnectInfo_clone" preferences, 1 for on
        // and 0 for off; a missing key reads as 0 here.
        assertEquals(on ? 1 : 0, hotspot.getSharedPreferences("ConnectInfo_clone", 0).getInt("std_a", 0));
    }

    @Test
    @Config(shadows = RecordingConnectivityManager.class)
    public void hotspotSwitchStartsAndStopsTetheringAndIsRemembered() {
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "MyHotspot";
        ap.preSharedKey = "password1";
        wifi.setWifiApConfiguration(ap);
        I_Hotspot hotspot = Robolectric.buildActivity(I_Hotspot.class).setup().get();
        // Shadow.extract returns the RecordingConnectivityManager installed by @Config, the same
        // object that receives the screen's calls.
        RecordingConnectivityManager cm = Shadow.extract(app.getSystemService(ConnectivityManager.class));
        assertTrue(((MultiWaveHeader) hotspot.findViewById(R.id.waveHeader)).isRunning());
        assertEquals("MyHotspot", hotspot.ssidInput.getText().toString());
        // Nothing stored: starts off, and stops tethering.
        assertHotspot(hotspot, false);
        // TETHERING_WIFI is 0; the callback is the generated class, the handler null.
        String start = "start 0 false true null";
        assertEquals(Arrays.asList("stop 0"), cm.calls);

        hotspot.findViewById(R.id.switch1).performClick();
        assertHotspot(hotspot, true);
        assertEquals(Arrays.asList("stop 0", start), cm.calls);

        // Opened again, the stored 1 starts it on (the switch's listener starts it once more).
        cm.calls.clear();
        // Same application and service, so the recorded list and the stored preference carry over
        // from the first activity.
        I_Hotspot again = Robolectric.buildActivity(I_Hotspot.class).setup().get();
        assertHotspot(again, true);
        assertEquals(Arrays.asList(start, start), cm.calls);

        again.findViewById(R.id.switch1).performClick();
        assertHotspot(again, false);
        assertEquals(Arrays.asList(start, start, "stop 0"), cm.calls);

        CheckBox show = again.findViewById(R.id.checkBox);
        // Prefilled from the preSharedKey set on the access point configuration at the start of
        // the test.
        assertEquals("password1", again.passwordInput.getText().toString());
        show.performClick();
        assertNull(again.passwordInput.getTransformationMethod());
        show.performClick();
        assertTrue(again.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
