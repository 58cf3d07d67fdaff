/*
 * Shows the current Wi-Fi DHCP addresses in four editable fields and, on save, writes them back as
 * a static IP configuration for the connected network. The save handler checks that every field is
 * non-empty and that fine-location permission is granted. It then finds the configuration matching
 * the current connection and passes the parsed addresses to applyStaticIp. applyStaticIp uses
 * reflection on framework classes to switch that configuration to static assignment, then saves it
 * through WifiManager and reconnects. Cancel, the top image and Back all start MainActivity, and a
 * banner ad is loaded as on the other screens.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import app.nettools.DisplayUtils;

public class I_ChangeDNS extends AppCompatActivity {
    /**
     * These fields hold the IP, gateway and two DNS entries. The save handler reads them in that
     * order.
     */
    public EditText ipField, gatewayField, dns1Field, dns2Field;
    public static final int ZERO = 0;
    public AdView adView;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ichange_dns);
        this.ipField = findViewById(R.id.editText2);
        this.gatewayField = findViewById(R.id.editText3);
        this.dns1Field = findViewById(R.id.editText4);
        this.dns2Field = findViewById(R.id.editText5);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The label is left unchanged when no network is active.
        if (activeNetworkInfo != null) {
            ((TextView) findViewById(R.id.textView45)).setText(activeNetworkInfo.getExtraInfo());
        }
        // DhcpInfo stores each address as an int, and formatIpAddress renders it in dotted form
        // for editing.
        DhcpInfo dhcpInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        this.ipField.setText(String.valueOf(Formatter.formatIpAddress(dhcpInfo.ipAddress)));
        this.gatewayField.setText(String.valueOf(Formatter.formatIpAddress(dhcpInfo.gateway)));
        this.dns1Field.setText(String.valueOf(Formatter.formatIpAddress(dhcpInfo.dns1)));
        this.dns2Field.setText(String.valueOf(Formatter.formatIpAddress(dhcpInfo.dns2)));
        ((ImageView) findViewById(R.id.imageView12)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                I_ChangeDNS.this.startActivity(new Intent(I_ChangeDNS.this.getApplicationContext(), MainActivity.class));
            }
        });
        ((RelativeLayout) findViewById(R.id.re_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                I_ChangeDNS.this.startActivity(new Intent(I_ChangeDNS.this.getApplicationContext(), MainActivity.class));
            }
        });
        ((RelativeLayout) findViewById(R.id.re_save)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only emptiness is checked here, and any empty field leads to the "Data Null"
                // toast. The text is parsed later by InetAddress.getByName.
                if ((I_ChangeDNS.this.ipField.getText().length() != 0 && I_ChangeDNS.this.gatewayField.getText().length() != 0 && I_ChangeDNS.this.dns1Field.getText().length() != 0) && I_ChangeDNS.this.dns2Field.getText().length() != 0) {
                    // The "wifi" string names the same service as Context.WIFI_SERVICE.
                    WifiManager wifiManager = (WifiManager) I_ChangeDNS.this.getApplicationContext().getSystemService("wifi");
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    // Without fine-location permission the click returns with no message, and
                    // getConfiguredNetworks is never reached.
                    if (I_ChangeDNS.this.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != ZERO) {
                        return;
                    }
                    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                    WifiConfiguration wifiConfiguration = null;
                    // Find the configuration of the currently connected network; the list is null
                    // while Wi-Fi is off.
                    if (configuredNetworks != null) for (WifiConfiguration network : configuredNetworks) {
                        // The networkId of each saved entry is compared with that of the current
                        // connection.
                        if (network.networkId == connectionInfo.getNetworkId()) {
                            wifiConfiguration = network;
                            break;
                        }
                    }
                    if (wifiConfiguration != null) {
                        try {
                            // Prefix length is fixed at 24, which means mask 255.255.255.0. An
                            // unparsable field or a reflection failure is caught below, told as a
                            // failure, and the screen stays.
                            I_ChangeDNS.applyStaticIp(wifiManager, wifiConfiguration, InetAddress.getByName(I_ChangeDNS.this.ipField.getText().toString()), 24, InetAddress.getByName(I_ChangeDNS.this.gatewayField.getText().toString()), new InetAddress[]{InetAddress.getByName(I_ChangeDNS.this.dns1Field.getText().toString()), InetAddress.getByName(I_ChangeDNS.this.dns2Field.getText().toString())});
                            Log.i("DNS", "config:\n" + wifiConfiguration);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(I_ChangeDNS.this, "Change failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // No configuration of the connected network: nothing can be changed.
                        Toast.makeText(I_ChangeDNS.this, "Change failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This is reached only after applyStaticIp returned without throwing. The
                    // screen then goes back to MainActivity.
                    Toast.makeText(I_ChangeDNS.this, "Successful change - Reconnect wifi", Toast.LENGTH_SHORT).show();
                    I_ChangeDNS.this.startActivity(new Intent(I_ChangeDNS.this.getApplicationContext(), MainActivity.class));
                    return;
                }
                Toast.makeText(I_ChangeDNS.this, "Data Null", Toast.LENGTH_SHORT).show();
            }
        });
        adView = new AdView(this);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The banner width in dp is the pixel width divided by density.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adView);
                }
            }
        });
    }

    // Applies a static IP, gateway and DNS servers to the network through hidden framework APIs
    public static void applyStaticIp(WifiManager wifiManager, WifiConfiguration wifiConfiguration, InetAddress ipAddress, int prefixLength, InetAddress gateway, InetAddress[] dnsServers) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // STATIC is looked up by name on the IpAssignment enum. Where that class is absent,
        // ClassNotFoundException propagates to the caller.
        Enum staticAssignment = Enum.valueOf((Class) Class.forName("android.net.IpConfiguration$IpAssignment"), "STATIC");
        invokeHiddenMethod(wifiConfiguration, "setIpAssignment", new String[]{"android.net.IpConfiguration$IpAssignment"}, new Object[]{staticAssignment});
        // LinkAddress pairs the IP with the prefix length passed in, which the caller sets to 24.
        Object linkAddress = Class.forName("android.net.LinkAddress").getConstructor(new Class[]{InetAddress.class, Integer.TYPE}).newInstance(new Object[]{ipAddress, Integer.valueOf(prefixLength)});
        // The object is built with its no-argument constructor. Its ipAddress, gateway and
        // dnsServers fields are then written directly through reflection.
        Object staticIpConfiguration = Class.forName("android.net.StaticIpConfiguration").getConstructor(new Class[0]).newInstance(new Object[0]);
        staticIpConfiguration.getClass().getDeclaredField("ipAddress").set(staticIpConfiguration, linkAddress);
        staticIpConfiguration.getClass().getDeclaredField("gateway").set(staticIpConfiguration, gateway);
        ((ArrayList) ArrayList.class.cast(staticIpConfiguration.getClass().getDeclaredField("dnsServers").get(staticIpConfiguration))).clear();
        for (InetAddress dnsServer : dnsServers) {
            ((ArrayList) ArrayList.class.cast(staticIpConfiguration.getClass().getDeclaredField("dnsServers").get(staticIpConfiguration))).add(dnsServer);
        }
        // The static configuration is attached to the WifiConfiguration only after all its fields
        // are set.
        invokeHiddenMethod(wifiConfiguration, "setStaticIpConfiguration", new String[]{"android.net.StaticIpConfiguration"}, new Object[]{staticIpConfiguration});
        // On API 23 and later the configuration is added and then updated. Earlier versions update
        // it and save it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // addNetwork clears the configuration's id, so the new id is kept for the updates.
            wifiConfiguration.networkId = wifiManager.addNetwork(wifiConfiguration);
            wifiManager.updateNetwork(wifiConfiguration);
        } else {
            wifiManager.updateNetwork(wifiConfiguration);
            wifiManager.saveConfiguration();
        }
        // updateNetwork returns -1 on failure. The save runs only when the update succeeds, and
        // reassociate runs only when the save also returns true.
        boolean saved = wifiManager.updateNetwork(wifiConfiguration) != -1;
        if (saved) {
            saved = wifiManager.saveConfiguration();
        }
        if (saved) {
            wifiManager.reassociate();
        }
        // The configuration is added once more. The returned id is disabled and then re-enabled
        // with disableOthers set to true, and a reconnect is requested.
        int addNetwork = wifiManager.addNetwork(wifiConfiguration);
        wifiManager.disableNetwork(addNetwork);
        wifiManager.enableNetwork(addNetwork, true);
        wifiManager.reconnect();
    }

    // Calls a declared method on the target, resolving its parameter types by class name
    public static void invokeHiddenMethod(Object target, String methodName, String[] parameterTypeNames, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Each type is resolved with Class.forName, so the names must be fully qualified binary
        // names, using $ for nested classes as in the IpAssignment case.
        Class[] parameterTypes = new Class[parameterTypeNames.length];
        for (int i = ZERO; i < parameterTypeNames.length; i++) {
            parameterTypes[i] = Class.forName(parameterTypeNames[i]);
        }
        // getDeclaredMethod searches only the target's own class, not its superclasses. Any
        // exception thrown by the called method arrives wrapped in InvocationTargetException.
        target.getClass().getDeclaredMethod(methodName, parameterTypes).invoke(target, args);
    }

    @Override
    public void onPause() {
        // The banner is paused and destroyed before the superclass call and resumed after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
