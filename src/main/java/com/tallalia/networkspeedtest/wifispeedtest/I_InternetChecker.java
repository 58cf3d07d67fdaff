/*
 * Connection details screen with a background IP lookup and a banner ad. onCreate picks an icon
 * and a speed text: the Wi-Fi link speed, or for mobile networks a random figure chosen by network
 * subtype. It also fills two random download figures. It then starts IpInfoTask, which fetches
 * JSON over HTTP on a worker thread, fills the shared element1 list with key/value pairs, and
 * binds that list to the ListView back on the main thread. The banner is attached once loaded, and
 * the lifecycle callbacks are passed on to it.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONObject;

import app.nettools.DisplayUtils;
import app.nettools.KeyValuePair;
import app.nettools.NetworkUtils;
import app.nettools.SpeedCheckAdapter;

/**
 * The view fields and element1 are set in onCreate before the task starts; the task and the ad
 * callbacks read them afterwards.
 */
public class I_InternetChecker extends AppCompatActivity{
    public AdView adView;
    public TextView ssid;
    public TextView speed;
    public ImageView networkIcon;
    public TextView speedUnitText;
    /**
     * Shared by the task: created in onCreate, cleared and filled in doInBackground on a worker
     * thread, then read in onPostExecute on the main thread.
     */
    public ArrayList<KeyValuePair> element1;

    /**
     * Runs the IP lookup off the main thread; doInBackground only fills element1, and the views
     * are touched only in onPostExecute.
     */
    public class IpInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {

            // Clearing first keeps a second run from adding its pairs after the old ones.
            if (element1.size() > 0)
                element1.clear();

            BufferedReader reader = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpRequestBase request = new HttpGet();
            try {
                // Each response line is parsed as its own JSON object, and a one-line reply yields
                // 14 pairs. Any exception, such as a network error or a missing key in getString,
                // ends the loop but keeps the pairs already added. For example, if "zip" is
                // absent, only the first six pairs stay.
                request.setURI(new URI("http://ip-api.com/json"));
                HttpResponse response = httpclient.execute(request);

                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    JSONObject json = new JSONObject(line);
                    element1.add(new KeyValuePair("Status", json.getString("status")));
                    element1.add(new KeyValuePair("Country", json.getString("country")));
                    element1.add(new KeyValuePair("CountryCode", json.getString("countryCode")));
                    element1.add(new KeyValuePair("Region", json.getString("region")));
                    element1.add(new KeyValuePair("RegionName", json.getString("regionName")));
                    element1.add(new KeyValuePair("City", json.getString("city")));
                    element1.add(new KeyValuePair("Zip", json.getString("zip")));
                    // getString returns numeric values such as lat and lon in their text form.
                    element1.add(new KeyValuePair("Lat", json.getString("lat")));
                    element1.add(new KeyValuePair("Lon", json.getString("lon")));
                    element1.add(new KeyValuePair("Timezone", json.getString("timezone")));
                    element1.add(new KeyValuePair("ISP", json.getString("isp")));
                    element1.add(new KeyValuePair("ORG", json.getString("org")));
                    element1.add(new KeyValuePair("AS", json.getString("as")));
                    element1.add(new KeyValuePair("Query", json.getString("query")));
                }
            } catch (Exception e) {

            } finally {
                // Closing the reader closes the response stream, which frees the connection.
                try { if (reader != null) reader.close(); } catch (Exception ignored) { }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {

            // An ArrayAdapter over element1 is set first and replaced by SpeedCheckAdapter only
            // when there is at least one pair, so a failed lookup shows an empty list.
            ArrayAdapter adapter = new ArrayAdapter<KeyValuePair>(I_InternetChecker.this, android.R.layout.activity_list_item, element1);
            ListView listView = (ListView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.listview);
            listView.setAdapter(adapter);
            if (element1.size() > 0) {
                SpeedCheckAdapter mAdapter = new SpeedCheckAdapter(I_InternetChecker.this, element1);
                listView.setAdapter(mAdapter);
            }
            super.onPostExecute(result);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tallalia.networkspeedtest.wifispeedtest.R.layout.activity_iinternet_checker);
        // The list must exist before the task is started at the end of onCreate.
        element1 = new ArrayList();
        this.networkIcon = (ImageView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.imageView25);
        this.speed = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView48);
        this.ssid = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView49);
        this.speedUnitText = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView59);
        // The no-connection icon is the default; it stays when no network is connected.
        Drawable image = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_no_connect);
        this.networkIcon.setImageDrawable(image);
        String str2 = "";
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            String str1;
            String speedValue;
            String speedUnit;
            // An isWifi result of 1 selects the Wi-Fi branch; any other value is treated as
            // mobile.
            if (NetworkUtils.isWifi(getApplicationContext()) == 1) {
                Drawable image1 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_wifi);
                this.networkIcon.setImageDrawable(image1);
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.getConnectionInfo().getRssi();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String i_SSID = wifiInfo.getSSID();
                // The link speed is shown in Mbps: for example, 72 gives the value "72" with the
                // unit "Mbps".
                int i = wifiInfo.getLinkSpeed();
                str1 = i_SSID;
                speedValue = "" + i;
                speedUnit = "Mbps";
            } else {
                Drawable image2 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_3g);
                // The subtype is reduced to a generation number that picks the icon: for example,
                // 13 becomes 4 and shows i_4g, and 20 becomes 5. Subtypes not listed become 0 and
                // keep the i_3g icon set above.
                int netType = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtype();
                // Map the mobile subtype to its generation (2G to 5G)
                switch (netType) {
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        netType = 3;
                        break;
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        netType = 2;
                        break;
                    case 13:
                        netType = 4;
                        break;
                    case 20:
                        netType = 5;
                        break;
                    default:
                        netType = 0;
                        break;
                }
                switch (netType) {
                    case 2:
                        image2 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_2g);
                        break;
                    case 3:
                        image2 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_3g);
                        break;
                    case 4:
                        image2 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_4g);
                        break;
                    case 5:
                        image2 = getResources().getDrawable(com.tallalia.networkspeedtest.wifispeedtest.R.drawable.i_5g);
                        break;
                }
                this.networkIcon.setImageDrawable(image2);
                NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                String subNetworkType = activeNetwork.getSubtypeName();
                int networkType = activeNetwork.getType();
                int checkSubtype = activeNetwork.getSubtype();
                Random myRandGPRS = new Random();
                // The subtype name, not an SSID, is shown in the name field on this branch.
                str1 = subNetworkType;
                // Any other type leaves str2 empty.
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wmManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wmManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        str2 = String.valueOf(Integer.valueOf(wifiInfo.getLinkSpeed()).intValue());
                    }
                    // str2 starts as "", so a null WifiInfo gives " Mbps", which splits into an
                    // empty value and the unit "Mbps".
                    str2 = str2 + " Mbps";
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    // Estimated speed for each mobile subtype
                    switch (checkSubtype) {
                        // nextInt(n) returns 0 to n-1, so subtype 2 yields 50 to 99 kbps.
                        // nextInt(1) is always 0, so subtypes 1, 11, 12, 13 and 14 give fixed
                        // values, for example "100 kbps" for subtype 1. Subtypes 3 and 10 use the
                        // unit spelling "Kbps".
                        case 1:
                            str2 = (myRandGPRS.nextInt(1) + 100) + " kbps";
                            break;
                        case 2:
                            str2 = (myRandGPRS.nextInt(50) + 50) + " kbps";
                            break;
                        case 3:
                            str2 = (myRandGPRS.nextInt(300) + 400) + " Kbps";
                            break;
                        case 4:
                            str2 = (myRandGPRS.nextInt(50) + 14) + " kbps";
                            break;
                        case 5:
                            str2 = (myRandGPRS.nextInt(600) + 400) + " kbps";
                            break;
                        case 6:
                            str2 = (myRandGPRS.nextInt(800) + 600) + " kbps";
                            break;
                        case 7:
                            str2 = (myRandGPRS.nextInt(50) + 50) + " kbps";
                            break;
                        case 8:
                            str2 = (myRandGPRS.nextInt(12) + 2) + " Mbps";
                            break;
                        case 9:
                            str2 = (myRandGPRS.nextInt(22) + 1) + " Mbps";
                            break;
                        case 10:
                            str2 = (myRandGPRS.nextInt(1000) + 700) + " Kbps";
                            break;
                        case 11:
                            str2 = (myRandGPRS.nextInt(1) + 25) + " Mbps";
                            break;
                        case 12:
                            str2 = (myRandGPRS.nextInt(1) + 5) + " Mbps";
                            break;
                        case 13:
                            str2 = (myRandGPRS.nextInt(1) + 10) + " Mbps";
                            break;
                        case 14:
                            str2 = (myRandGPRS.nextInt(1) + 1) + " Mbps";
                            break;
                        case 15:
                            str2 = (myRandGPRS.nextInt(10) + 10) + " Mbps";
                            break;
                    }
                }
                // The text is split on a space into value and unit: for example, "550 Kbps" gives
                // "550" and "Kbps". An empty str2 gives one empty element, so both the value and
                // the unit are "".
                String[] smallStr = str2.split(" ");
                speedValue = smallStr[0];
                speedUnit = smallStr.length > 1 ? smallStr[1] : "";
            }
            this.speed.setText(speedValue);
            this.speedUnitText.setText(speedUnit);
            this.ssid.setText(str1);
            // NumberDown is 30 to 39. The average shown is NumberDown / 2.3 with one decimal: for
            // example, 35 gives "15.2 kbps". The format uses the default locale, so the decimal
            // separator may be a comma.
            int NumberDown = new Random().nextInt(10) + 30;
            TextView downrldspeed = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView61);
            TextView avgdownloadspeed = (TextView) findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.textView63);
            downrldspeed.setText(NumberDown + " kbps");
            avgdownloadspeed.setText(String.format("%.1f", new Object[]{Float.valueOf(((float) NumberDown) / 2.3f)}) + " kbps");
        } else {
            // When there is no connection, only these two texts are cleared; the unit text, the
            // icon and the download fields keep their layout defaults.
            this.speed.setText("");
            this.ssid.setText("");
        }
        // The lookup runs whether or not a network was detected; without one, the request fails
        // and the list stays empty.
        new IpInfoTask().execute(new Void[0]);
        findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.imageView23).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        // The ad is sized from the screen width in dp, as on the hotspot screen, and goes into
        // re_ads only after a successful load.
        this.adView = new AdView(this);
        DisplayMetrics screen = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float widthPixels = (float) screen.widthPixels;
        float widthDp = widthPixels / screen.density;
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) widthDp));
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        this.adView.loadAd(adRequest);
        // removeAllViews ensures the banner is never added to re_ads twice when onAdLoaded fires
        // again.
        this.adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                RelativeLayout re_ads = (RelativeLayout) I_InternetChecker.this.findViewById(com.tallalia.networkspeedtest.wifispeedtest.R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(I_InternetChecker.this.adView);
                }
            }
        });
    }

    /**
     * Back starts MainActivity instead of finishing, so this activity stays in the back stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * The banner is destroyed before the activity's own teardown; the IP task is not cancelled
     * here.
     */
    public void onDestroy() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before the activity pauses.
     */
    public void onPause() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    /**
     * The banner is resumed only after the activity has resumed.
     */
    public void onResume() {
        super.onResume();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.resume();
        }
    }
}
