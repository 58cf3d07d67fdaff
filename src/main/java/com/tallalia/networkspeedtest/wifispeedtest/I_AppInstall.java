/*
 * Lists the launchable installed apps with icon, label, version, last update date and granted
 * permissions. onCreate creates an empty list and an adapter around it, then starts AppLoadTask.
 * That task shows a loading dialog and fills appList off the UI thread in loadInstalledApps. It
 * then binds the adapter to the list view, handles item clicks and writes the count. A RESULT_OK
 * for request code 100 removes selectedApp and refreshes the count. A banner ad is loaded as on
 * the other screens, and Back or the top image starts MainActivity.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.nettools.AppInfoClickListener;
import app.nettools.InstalledAppAdapter;
import app.nettools.InstalledAppItem;
import app.nettools.DisplayUtils;
import app.nettools.NetworkUtils;

public class I_AppInstall extends AppCompatActivity {
    /**
     * The background loader appends to this list, and the UI thread reads it once loading is done
     * and removes uninstalled entries from it.
     */
    public ArrayList<InstalledAppItem> appList;
    public InstalledAppItem selectedApp = null;
    public TextView totalText;
    public InstalledAppAdapter appAdapter;

    public static final int ZERO = 0;
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iapp_install);

        totalText = (TextView) findViewById(R.id.textView18);
        appList = new ArrayList<>();
        // The adapter wraps this same list object, so later adds and removes show after
        // notifyDataSetChanged without a new adapter.
        appAdapter = new InstalledAppAdapter(getApplicationContext(), appList);
        appAdapter.notifyDataSetChanged();
        new AppLoadTask().execute();


        findViewById(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        adView = new AdView(this);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK changes the list. If selectedApp is null or not in
        // the list, remove returns false and the list and count stay as they were.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "App Uninstall Successfully", Toast.LENGTH_SHORT).show();
                appList.remove(selectedApp);
                appAdapter.notifyDataSetChanged();
                totalText.setText("Total : " + appList.size() + " apps");
            }
        }
    }


    // Loads the launchable installed apps in the background while a loading dialog is shown
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {
        public AlertDialog progressDialog;

        @Override
        public void onPreExecute() {
            // The dialog is kept in a field so onPostExecute can dismiss it.
            progressDialog = NetworkUtils.showLoadingDialog(I_AppInstall.this);
            super.onPreExecute();
        }


        @Override
        public Void doInBackground(Void... arg0) {

            // This runs on a worker thread. appList is filled in place, so nothing is returned.
            loadInstalledApps();


            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread once loadInstalledApps has returned, so the count shown is the
            // full list size.
            progressDialog.dismiss();
            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.activity_list_item, appList);
            ListView listView = findViewById(R.id.listview);
            listView.setAdapter(adapter);
            listView.setAdapter(appAdapter);
            // Item clicks go to AppInfoClickListener, with this activity passed to it.
            listView.setOnItemClickListener(new AppInfoClickListener(I_AppInstall.this));
            totalText.setText("Total : " + appList.size() + " apps");
            super.onPostExecute(result);
        }


    }


    private void loadInstalledApps() {

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            // An app is kept only if it has a launch intent and nonzero flags, so packages without
            // a launcher entry are left out.
            if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null && applicationInfo.flags != 0) {
                Drawable icon = null;
                // A failed icon lookup is ignored, and the icon stays null. A failed package
                // lookup below leaves version and date as empty strings.
                try {
                    icon = applicationInfo.loadIcon(packageManager);
                } catch (Exception e) {
                }
                String label = applicationInfo.loadLabel(packageManager).toString();
                String packageName = applicationInfo.packageName;
                String version = "";
                String lastUpdated = "";
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    version = packageInfo.versionName;
                    Date lastUpdate = new Date(packageInfo.lastUpdateTime);
                    // The pattern gives the short month name in the default locale and the
                    // unpadded day. A comma and the four-digit year follow, with no space after
                    // the comma.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d,yyyy");
                    lastUpdated = dateFormat.format(lastUpdate);

                } catch (Exception e) {
                }

                InstalledAppItem item = new InstalledAppItem();
                item.label = label;
                item.icon = icon;
                item.packageName = packageName;
                item.version = version;
                item.updateDate = lastUpdated;


                // Numbered list of the permissions that have been granted to the app
                StringBuilder permissionList = new StringBuilder();
                try {
                    // A second lookup with GET_PERMISSIONS fills requestedPermissions and the
                    // parallel requestedPermissionsFlags array, which share indexes.
                    PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                    // Numbering starts at 1 and advances only for granted entries. For example,
                    // requested A, B and C with only A and C granted gives "1. A" and "2. C".
                    int permissionCount = 1;
                    for (int i = ZERO; i < info.requestedPermissions.length; i++) {
                        if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != ZERO) {
                            permissionList.append(permissionCount + ". " + info.requestedPermissions[i] + "\n");
                            permissionCount++;
                        }
                    }
                } catch (Exception e) {
                    // This is reached, for example, when requestedPermissions is null because the
                    // app requests none. The text stays empty and the item is still added.
                    e.printStackTrace();
                }
                // The permission text is stored in permissions.
                item.permissions = permissionList.toString();
                appList.add(item);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity instead of finishing this screen by default.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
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
