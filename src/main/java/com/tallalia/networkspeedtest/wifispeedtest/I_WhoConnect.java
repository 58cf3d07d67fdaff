/*
 * Lists devices on the Wi-Fi subnet by probing its addresses one at a time and showing each
 * responder in a list. onCreate reads the DHCP gateway as a dotted address, binds the list to the
 * hosts list and starts the first HostScanTask. Each run advances the shared hostIndex by one and
 * probes that address off the UI thread. Its onPostExecute then adds any found row and starts the
 * next run while scanning is true. Because a run starts only after the previous one finishes, no
 * two runs ever advance hostIndex at once. An adaptive banner ad is loaded alongside and follows
 * the activity's pause, resume and destroy.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;

import app.nettools.DeviceItem;
import app.nettools.DeviceScanAdapter;
import app.nettools.DisplayUtils;

public class I_WhoConnect extends AppCompatActivity {
    public ArrayList<DeviceItem> hosts;
    public DeviceScanAdapter hostAdapter;
    public String gatewayIp;
    /**
     * Cleared by the run that finds hostIndex already at 255; onPostExecute then ends the chain
     * instead of starting another run.
     */
    public boolean scanning = true;
    public AdView adView;
    public TextView statusText;
    public RelativeLayout scanLayout;
    /**
     * Last address suffix probed, shared by every run; starting at 0 makes the first run take
     * suffix 1.
     */
    public int hostIndex = DEFAULT_INDEX;
    public static final int DEFAULT_INDEX = 0;

    // Probes one address of the gateway's subnet per run and schedules the next run until all are done.
    public class HostScanTask extends AsyncTask<Void, Void, Void> {
        public String subnetPrefix = "";
        // The row this run found, added to hosts on the UI thread.
        public DeviceItem found;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            WeakReference<Context> weakContext = new WeakReference<Context>((Context) I_WhoConnect.this);
            Context context = weakContext.get();

            // Any failure, such as an unresolvable host or an I/O error from the probe, is
            // swallowed, so that address yields no row and the chain continues.
            try {
                if (context != null) {
                    subnetPrefix = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1);

                    // Runs 1 to 255 each raise hostIndex by one, and run 256 only clears scanning
                    // because it finds 255, so the suffixes probed are 1 through 255.
                    if (hostIndex < 255) {
                        hostIndex++;

                        // Suffix 1 is added as the router row without any reachability probe.
                        if (hostIndex == 1) {
                            found = new DeviceItem("Router", subnetPrefix + "1", "");
                        } else {
                            final String host = subnetPrefix + String.valueOf(hostIndex);
                            InetAddress inetAddress = InetAddress.getByName(host);

                            // Waits at most 100 ms per address, so an address that does not answer
                            // costs about that long before the next run starts.
                            if (inetAddress.isReachable(100)) {
                                final String hostname = inetAddress.getCanonicalHostName();

                                found = new DeviceItem(String.valueOf(hostname), String.valueOf(host), "");
                            }
                        }
                    } else {
                        scanning = false;
                    }
                }
            } catch (Exception e1) {}

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // A destroyed screen takes no more rows and starts no further run.
            if (isDestroyed()) return;
            // The worker only finds the row; hosts is filled and the list refreshed here on the UI thread.
            if (found != null) {
                hosts.add(found);
            }
            hostAdapter.notifyDataSetChanged();
            statusText.setText(subnetPrefix + String.valueOf(hostIndex));

            if (scanning) {
                // A new task object is needed for each address because an AsyncTask instance can
                // execute only once, and its found field starts null.
                new HostScanTask().execute();
            } else {
                scanLayout.setVisibility(View.GONE);
                Toast.makeText(I_WhoConnect.this, "Finish Scanning !", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_iwho_connect);

        scanLayout = (RelativeLayout) findViewById(R.id.re_scan);
        hosts = new ArrayList<>();
        statusText = (TextView) findViewById(R.id.textView11);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Converts the DHCP gateway integer into dotted form; the scan derives its subnet prefix
        // from this string.
        gatewayIp = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter(this, android.R.layout.activity_list_item, hosts));

        hostAdapter = new DeviceScanAdapter(I_WhoConnect.this, hosts);
        // Replaces the ArrayAdapter set just above, so DeviceScanAdapter draws the rows from the
        // same hosts list that the scan fills.
        listview.setAdapter(hostAdapter);
        hostAdapter.notifyDataSetChanged();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Every row opens the gateway's address in a browser, whichever row was tapped.
                String url = "http://" + gatewayIp;
                Uri webpage = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });

        new HostScanTask().execute();

        ImageView imageView = (ImageView) findViewById(R.id.imageView17);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        adView = new AdView(this);

        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The banner width is the screen width in dp, e.g. 1080 px at density 3.0 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));

        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is placed only after it loads; removeAllViews keeps a single child in
                // the container.
                RelativeLayout container = (RelativeLayout) findViewById(R.id.re_ads);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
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
        // Redraws rows added while the screen was paused.
        hostAdapter.notifyDataSetChanged();

        BaseAdView banner = adView;
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity instead of running the default back handling, which is never
        // called.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
