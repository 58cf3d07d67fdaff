/*
 * Shows nearby Wi-Fi networks, marks the one the device is connected to, and connects to another
 * after asking for its password. updateCurrentNetwork runs first and requires both the GPS and
 * network location providers to be on. It records the connected SSID and then calls
 * loadNetworkList, which takes the latest results from scanNetworks and binds the rows. Tapping
 * any row other than the connected one opens a password dialog whose buttons go to shared listener
 * classes. ConnectNetworkTask takes the chosen item and password, registers and enables the
 * network off the UI thread, polls for a Wi-Fi connection, and then refreshes through
 * updateCurrentNetwork.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;
import java.util.List;

import app.nettools.DialogDismissListener;
import app.nettools.DisplayUtils;
import app.nettools.LocationSettingsListener;
import app.nettools.PasswordVisibilityListener;
import app.nettools.WifiScanItem;
import app.nettools.WifiScannerAdapter;

public class I_WifiScanner extends AppCompatActivity {
    /**
     * Replaced wholesale by each loadNetworkList; the list view's row positions index into it.
     */
    public ArrayList<WifiScanItem> networks;
    /**
     * SSID without its surrounding quotes; it keeps the last value read when the device is not on
     * Wi-Fi.
     */
    public String connectedSsid;
    public AdView adView;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Both start allocated, so the first loadNetworkList can call size() and compare names against
     * a non-null SSID.
     */
    public I_WifiScanner() {
        networks = new ArrayList<>();
        connectedSsid = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_iwifi_scanner);

        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        // Runs the location check and the first list load as soon as the layout is set.
        updateCurrentNetwork();

        findViewById(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The refresh button rescans without rechecking location or the connected SSID.
                loadNetworkList();
            }
        });

        adView = new AdView(this);

        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));

        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.re_ads);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        });
    }

    public final void updateCurrentNetwork() {
        boolean enabled = false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e1) {}

        boolean networkEnabled = false;
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e2) {}

        // Both providers must be on, so GPS on with the network provider off still shows the
        // dialog; a provider whose check throws counts as off.
        if (gpsEnabled && networkEnabled) {
            enabled = true;
        }

        if (enabled) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // With no active network connectedSsid is left as it was, and the list is still loaded
            // below.
            if (activeNetwork != null) {
                try {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                            activeNetwork.isConnected()) {

                        WifiInfo connectionInfo = ((WifiManager) getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

                        // E.g. a reported SSID of HomeNet in quotes becomes HomeNet once the first
                        // and last characters are dropped; a value under two characters throws,
                        // and the old connectedSsid stays.
                        String ssid = connectionInfo.getSSID();
                        connectionInfo.getBSSID();

                        // The reported SSID is wrapped in quotes
                        connectedSsid = ssid.substring(1, ssid.length() - 1);
                    }
                } catch (Exception e1) {}
            }

            // Reached only on the location-enabled path, so with location off nothing is listed
            // until the refresh button is used.
            loadNetworkList();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location off");
            builder.setMessage("Please turn on your location");
            builder.setPositiveButton("OK", new LocationSettingsListener(this));
            builder.show();
        }
    }

    public final void loadNetworkList() {
        // Stays -1 when no scanned name equals connectedSsid, and then every row opens the
        // password dialog.
        int connectedIndex = -1;

        // Any failure while building the list is swallowed, leaving whatever the list view showed
        // before.
        try {
            final ListView listView = (ListView) findViewById(R.id.listview);

            if (networks.size() > 0) {
                networks.clear();
            }

            // The old list is emptied first, then the field is pointed at the fresh list returned
            // by scanNetworks.
            networks = scanNetworks(getApplicationContext());

            // This plain adapter stays only when the scan returned nothing; otherwise it is
            // replaced below by WifiScannerAdapter with the connected position.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.activity_list_item, networks);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (networks.size() > 0) {
                int j = DEFAULT_INDEX;

                // The loop has no break, so if two entries share the connected name the later
                // index wins, e.g. matches at 2 and 5 give 5.
                while (j < networks.size()) {
                    if (((WifiScanItem) networks.get(j)).name.equals(connectedSsid)) {
                        connectedIndex = j;
                    }
                    j++;
                }

                listView.setAdapter(new WifiScannerAdapter(I_WifiScanner.this, networks, connectedIndex));

                // Copied to a final local so the click listener keeps this load's connected
                // position.
                final int connectedPosition = connectedIndex;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                        // Tapping the connected row does nothing.
                        if (position == connectedPosition) {
                            return;
                        }

                        // Read from the networks field at click time, so it comes from the most
                        // recent load.
                        WifiScanItem networkItem = (WifiScanItem) networks.get(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(I_WifiScanner.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View dialogView = inflater.inflate(R.layout.popup_input_password, null);
                        builder.setView(dialogView);
                        builder.create();

                        AlertDialog dialog = builder.show();
                        // A transparent window background lets the popup layout's own shape show,
                        // and because the dialog cannot be cancelled, only its two buttons close
                        // it.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);

                        ((TextView) dialogView.findViewById(R.id.textView14)).setText(networkItem.name + "");

                        // The checkbox listener is given this field along with the activity.
                        final EditText passwordField = (EditText) dialogView.findViewById(R.id.editText);
                        ((CheckBox) dialogView.findViewById(R.id.checkBox))
                                .setOnCheckedChangeListener(new PasswordVisibilityListener(I_WifiScanner.this, passwordField));

                        // textView16's listener receives the dialog, the password field and the
                        // chosen item, while textView17's receives only the activity and the
                        // dialog.
                        dialogView.findViewById(R.id.textView16).setOnClickListener(
                                new WifiNameDialogClickListener(I_WifiScanner.this, dialog, passwordField, networkItem));

                        dialogView.findViewById(R.id.textView17).setOnClickListener(
                                new DialogDismissListener(I_WifiScanner.this, dialog));
                    }
                });
            }
        } catch (Exception e1) {}
    }

    // Adds the chosen network, switches to it and waits up to 30 seconds for the connection.
    public class ConnectNetworkTask extends AsyncTask<Object, Integer, Object> {
        /**
         * Set in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public AlertDialog waitDialog = null;

        @Override
        public void onPreExecute() {
            AlertDialog.Builder builder = new AlertDialog.Builder(I_WifiScanner.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View dialogView = inflater.inflate(R.layout.popup_wait_connect, null);
            builder.setView(dialogView);
            builder.create();

            // The dialog returned by show() is the one kept; it is anchored to the bottom and
            // cannot be cancelled, so it stays until onPostExecute.
            AlertDialog dialog = builder.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(false);

            ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView9);
            // Spins counter-clockwise about its own centre. One turn takes
            // 1000 ms, and it repeats forever.
            RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            imageView.setAnimation(rotateAnimation);
            imageView.startAnimation(rotateAnimation);
            waitDialog = dialog;

            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object... params) {
            // Expects params[0] to be the chosen WifiScanItem and params[1] its password as a
            // String.
            WifiScanItem selectedItem = (WifiScanItem) params[0];
            String password = (String) params[1];

            Context appContext = getApplicationContext();
            Activity activity = I_WifiScanner.this;

            try {
                String ssid = selectedItem.name;
                // The security type is read from the item's capabilities field. The branches below look
                // for "WEP" or "WPA" anywhere in it, ignoring case, and treat anything else as an
                // open network.
                String security = selectedItem.capabilities;

                WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiConfiguration wifiConfiguration = new WifiConfiguration();
                // WifiConfiguration expects an ASCII SSID inside double quotes, e.g. HomeNet
                // becomes "HomeNet" with the quotes included.
                wifiConfiguration.SSID = "\"" + ssid + "\"";
                wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                wifiConfiguration.priority = 40;

                // WEP is tested before WPA, so a capabilities string containing both words is
                // configured as WEP.
                if (security.toUpperCase().contains("WEP")) {
                    Log.v("rht", "Configuring WEP");
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                    // Hex keys (10, 26 or 32 hex digits) are used as they are, others are passed as
                    // quoted ASCII
                    if (password.matches("^([0-9a-fA-F]{10}|[0-9a-fA-F]{26}|[0-9a-fA-F]{32})$")) {
                        // Example: "1A2B3C4D5E" is stored bare, while "secret" and a five-digit
                        // text key such as "12345" become "\"secret\"" and "\"12345\"".
                        wifiConfiguration.wepKeys[DEFAULT_INDEX] = password;
                    } else {
                        wifiConfiguration.wepKeys[DEFAULT_INDEX] = "\"".concat(password).concat("\"");
                    }

                    // Transmits with key slot 0, the slot the key was just stored in.
                    wifiConfiguration.wepTxKeyIndex = DEFAULT_INDEX;
                } else if (security.toUpperCase().contains("WPA")) {
                    // Covers WPA and RSN with a pre-shared key; e.g. capabilities
                    // "[WPA2-PSK-CCMP][ESS]" lands here.
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    // Quoted so the value is read as an ASCII passphrase, e.g. secret123 becomes
                    // "secret123" with the quotes; the other form this field accepts is 64 bare
                    // hex digits.
                    wifiConfiguration.preSharedKey = "\"" + password + "\"";
                } else {
                    // Open network: no key management and no authentication algorithms, and the
                    // password is not used.
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wifiConfiguration.allowedAuthAlgorithms.clear();
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                }

                // Registers the profile and keeps its id; the current network is disabled before
                // enableNetwork with true asks the system to connect to the new one.
                int netId = wifiManager.addNetwork(wifiConfiguration);
                wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
                wifiManager.enableNetwork(netId, true);
            } catch (Exception e1) {
                // A setup failure, e.g. a null password reaching matches() in the WEP branch,
                // skips the polling, and onPostExecute still runs and closes the wait dialog.
                e1.printStackTrace();
                return null;
            }

            // Up to 30 one-second checks, so onPostExecute runs roughly 30 s after setup at the
            // latest.
            int maxAttempts = 30;
            int i = DEFAULT_INDEX;

            while (i < maxAttempts) {
                // An exception in a pass, such as an interrupted sleep, is swallowed and still
                // counts as one attempt.
                try {
                    Thread.sleep(1000);

                    ConnectivityManager connectivityManager = (ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                    // Ends the wait as soon as the active network is a connected Wi-Fi network,
                    // whichever network that is.
                    if (activeNetwork != null &&
                            activeNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                            activeNetwork.isConnected()) {

                        WifiInfo connectionInfo = ((WifiManager) activity
                                .getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

                        connectionInfo.getSSID();

                        return null;
                    }

                    // On the 30th pass (i is 29) the loop stops here, the same point where the
                    // while condition would end it.
                    if (i == 29) {
                        break;
                    }
                } catch (Exception e1) {}

                i++;
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Rereads the connected SSID and reloads the list before closing the wait dialog, so a
            // newly joined network becomes the row that ignores taps.
            updateCurrentNetwork();
            waitDialog.dismiss();

            super.onPostExecute(result);
        }
    }

    @Override
    public void onDestroy() {
        // The banner follows the activity's lifecycle: destroyed here, paused in onPause and
        // resumed in onResume.
        BaseAdView banner = adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView banner = adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView banner = adView;
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Builds rows from the last completed scan, which is read before startScan requests a new one,
     * so fresh results appear only on a later call.
     */
    public ArrayList<WifiScanItem> scanNetworks(Context context) {
        WifiManager wifiManager;
        ArrayList<WifiScanItem> stale = new ArrayList<>();
        ArrayList<WifiScanItem> found = new ArrayList<>();
        if (stale.size() > 0) {
            stale.clear();
        }

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // The count is fixed before the loop, and a failure on any entry stops the loop and
        // returns the rows built so far.
        int size = scanResults.size();

        found.clear();
        wifiManager.startScan();

        int i = DEFAULT_INDEX;
        while (i < size) {
            try {
                String ssid = ((ScanResult) scanResults.get(i)).SSID;
                String bssid = ((ScanResult) scanResults.get(i)).BSSID;
                String encryptionScheme = ((ScanResult) scanResults.get(i)).capabilities;
                // The signal level is in dBm and is stored as text, e.g. -67 becomes "-67".
                String signalStrength = "" + ((ScanResult) scanResults.get(i)).level;

                found.add(new WifiScanItem(bssid, encryptionScheme, ssid, signalStrength));
                i++;
            } catch (Exception e1) {
                break;
            }
        }
        return found;
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity rather than running the default back handling.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
