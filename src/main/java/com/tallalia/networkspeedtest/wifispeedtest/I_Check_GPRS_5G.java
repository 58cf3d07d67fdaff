/*
 * Shows the active network's type, subtype, extra info and detailed state, with an icon for Wi-Fi,
 * a mobile generation or no connection, then lists device build details. Everything is read once
 * in onCreate and nothing refreshes afterwards. For mobile networks the subtype is mapped to a
 * generation from 2 to 5, and that number picks the icon. addInfo collects the build fields into
 * infoItems, setAndroidVersionName supplies a suffix for the SDK row, and a ListView shows the
 * rows through DeviceAdapter.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.nettools.DeviceAdapter;
import app.nettools.DisplayUtils;
import app.nettools.KeyValueItem;
import app.nettools.NetworkUtils;

public class I_Check_GPRS_5G extends AppCompatActivity {
    /**
     * Rows for the device list, in the order addInfo adds them; onCreate creates the list before
     * the first addInfo call.
     */
    public ArrayList<KeyValueItem> infoItems;
    /**
     * Suffix for the SDK row. It stays empty for API levels setAndroidVersionName does not list.
     */
    public String str_android_version="";
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icheck_gprs5_g);

        TextView networkText = (TextView) findViewById(R.id.textView29);
        TextView typeText = (TextView) findViewById(R.id.textView32);
        TextView nameText = (TextView) findViewById(R.id.textView33);
        TextView stateText = (TextView) findViewById(R.id.textView34);
        ImageView networkIcon = (ImageView) findViewById(R.id.imageView17);
        Drawable b;
        // getActiveNetworkInfo is read only after this check reports a network.
        if(NetworkUtils.isNetworkConnected(getApplicationContext()))
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            nameText.setText(info.getExtraInfo());
            typeText.setText(info.getTypeName());
            networkText.setText(info.getSubtypeName());
            // name() gives the enum constant's name, for example CONNECTED.
            stateText.setText(info.getDetailedState().name());

            // Wi-Fi gets its icon directly. Any other connected type is treated as mobile and
            // refined by subtype below.
            if (NetworkUtils.isWifi(getApplicationContext())==1)
            {
                b = getResources().getDrawable(R.drawable.i_wifi);
            }
            else
            {
                // The 3G icon is the default and stays when the subtype matches no case, because
                // netType is then 0.
                b = getResources().getDrawable(R.drawable.i_3g);
                NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                int type = activeNetwork.getSubtype();
                // 0 stands for a subtype that none of the cases below map to a generation.
                int netType = 0;

                // Map the mobile network subtype to its generation
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        netType = 2;
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        netType = 3;
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        netType = 4;
                        break;
                    }
                    case (TelephonyManager.NETWORK_TYPE_NR): {
                        netType = 5;
                        break;
                    }
                }


                // The number is compared as text; 0 matches no branch, so the icon chosen above
                // stays.
                String availableNetworkType = String.valueOf(netType);

                if (availableNetworkType.equals("2")) {
                    b = getResources().getDrawable(R.drawable.i_2g);
                } else if (availableNetworkType.equals("3")) {
                    b = getResources().getDrawable(R.drawable.i_3g);
                } else if (availableNetworkType.equals("4")) {
                    b = getResources().getDrawable(R.drawable.i_4g);
                }
                else if (availableNetworkType.equals("5")) {
                    b = getResources().getDrawable(R.drawable.i_5g);
                }
            }

        }
        else
        {
            // With no network, none of the NetworkInfo fields are read and the text views keep
            // their layout values.
            b = getResources().getDrawable(R.drawable.i_no_connect);
        }
        networkIcon.setImageDrawable(b);

        // The back arrow opens MainActivity, like onBackPressed.
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        infoItems=new ArrayList<KeyValueItem>();


        // An exception here stops filling the list, but the rows added before it stay and are
        // still shown.
        try{

            int apiVersion=Build.VERSION.SDK_INT;
            setAndroidVersionName(apiVersion);

            ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            addInfo("Brand",Build.BRAND);
            addInfo("Hardware",Build.HARDWARE);
            addInfo("Model",Build.MODEL);
            addInfo("Product",Build.PRODUCT);
            addInfo("Device",Build.DEVICE);
            addInfo("Manufacturer",Build.MANUFACTURER);
            addInfo("Build ID",Build.ID);
            // The row joins the number, a space and the suffix, so API 28 gives "28  - Pie" and an
            // unlisted level such as 34 gives "34 " with a trailing space.
            addInfo("SDK",apiVersion+" "+ this.str_android_version);
            // os.version is the kernel version string from the system properties.
            addInfo("Kernel",System.getProperty ("os.version"));
            addInfo("Firmware",Build.VERSION.INCREMENTAL);
        }catch (Exception e){
        }


        // A plain ArrayAdapter is set first and replaced by DeviceAdapter when rows exist; with an
        // empty list the ArrayAdapter stays and shows no rows.
        ListAdapter adapter = new ArrayAdapter<KeyValueItem>(this, android.R.layout.activity_list_item,infoItems);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        if(infoItems.size()>0)
        {
            listView.setAdapter(new DeviceAdapter(this, infoItems));
        }

        adView = new AdView(I_Check_GPRS_5G.this);
        AdView mAdView = adView;


        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());

        float widthPixels = displayMetrics.widthPixels;

        float density = displayMetrics.density;

        float adWidth = widthPixels / density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(I_Check_GPRS_5G.this, (int) adWidth);
        mAdView.setAdSize(adSize);


        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                final RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });
    }

    /**
     * Appends one key and value row. infoItems must already exist, and a null value, such as a
     * missing property, is stored as it is.
     */
    public void addInfo(String key,String value)
    {
        KeyValueItem  keyValueItem = new KeyValueItem();
        keyValueItem.key=key;
        keyValueItem.value=value;
        infoItems.add(keyValueItem);
    }

    /**
     * Maps an API level to a suffix in str_android_version. Fall-through makes 17 and 18, 21 and
     * 22, and 26 and 27 share a name. Levels outside 17 to 30 match nothing and keep the previous
     * value, which is empty on the first call.
     */
    public final void setAndroidVersionName(int apiVersion){

        switch (apiVersion) {

            case 17:
            case 18: str_android_version = " - Jelly Bean"; break;
            case 19: str_android_version = " - Kitkat"; break;
            case 20: str_android_version = " - Kitkat_Watch"; break;
            case 21: ;
            case 22: str_android_version = " - Lollipop"; break;
            case 23: str_android_version = " - Marshmallow"; break;
            case 24: str_android_version = " - Nougat"; break;
            case 25: str_android_version = " - Nougat++"; break;
            case 26:;
            case 27: str_android_version = " - Oreo"; break;
            case 28: str_android_version = " - Pie"; break;
            case 29: str_android_version = " - Android 10"; break;
            case 30: str_android_version = " - Android 11"; break;

        }
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity with nothing to stop, since this screen runs no polling.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before the activity is destroyed.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after the activity has resumed.
        if (adView != null) {
            adView.resume();
        }
    }

}
