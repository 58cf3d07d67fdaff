/*
 * Measures device memory, lists launchable apps, and runs a boost that measures memory again to
 * report how much became free. onCreate starts a ScanTask: its background step records
 * baselineAvailMem and the current usage, and its UI step fills and shows the app list. Tapping
 * boostButton runs a BoostTask that calls SecurityUtil.killBackgroundApps, waits two seconds,
 * measures again and compares free memory with that baseline. Both tasks share the progress bar,
 * the two memory labels and the apps list with onResume, which refills the list each time the
 * activity returns to the front.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.nettools.AppIconAdapter;
import app.nettools.AppIconItem;
import app.nettools.DisplayUtils;
import util.SecurityUtil;

public class S_Rambooster extends AppCompatActivity {
    public RelativeLayout boostButton;

    public TextView availableText;
    public ProgressBar progressBar;
    public TextView memoryUsedText;
    public ArrayList<AppIconItem> apps;
    /**
     * Free memory in bytes recorded by ScanTask, which BoostTask subtracts from its own reading.
     * AsyncTask.execute runs tasks one at a time by default, so a boost's background step starts
     * only after the scan's step has set this value.
     */
    public double baselineAvailMem = 0.0d;
    public AdView adView;
    /**
     * Fills a fresh ActivityManager.MemoryInfo on each call and returns availMem in bytes as a
     * double, so the callers' percentage math runs in floating point.
     */
    public static double availableMemory(S_Rambooster sRambooster) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) sRambooster.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
    /**
     * Same query as availableMemory, returning totalMem in bytes.
     */
    public static double totalMemory(S_Rambooster sRambooster) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) sRambooster.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_srambooster);
        findViewById(R.id.imageView18).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                S_Rambooster.this.startActivity(new Intent(S_Rambooster.this.getApplicationContext(), MainActivity.class));
            }
        });
        apps = new ArrayList<>();
        memoryUsedText = (TextView) findViewById(R.id.textView15);
        availableText = (TextView) findViewById(R.id.textView6);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        boostButton = (RelativeLayout) findViewById(R.id.boostram);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Creates a new task for each tap; the button is hidden only when a boost
                // finishes, so taps before then start more boosts.
                new BoostTask().execute(new Void[0]);
            }
        });
        // Started after the views above are bound, because the task's UI step writes to
        // progressBar and both memory labels.
        new ScanTask().execute(new Void[0]);

        adView = new AdView(this);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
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
    public class BoostTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = null;
        public double totalMem = 0.0d;
        public double availMemAfter = 0.0d;
        public double usedMem = 0.0d;
        public int percent = 0;

        @Override 
        public void onPreExecute() {
            progressDialog = S_Rambooster.this.createProgressDialog(S_Rambooster.this);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            SecurityUtil.killBackgroundApps(S_Rambooster.this.getApplicationContext());
            try {
                // Waits two seconds on the background thread before measuring again; the progress
                // dialog stays up during this time.
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }
            totalMem = S_Rambooster.totalMemory(S_Rambooster.this);
            availMemAfter = S_Rambooster.availableMemory(S_Rambooster.this);
            // With 4,000,000,000 bytes total and 1,500,000,000 available, used is 2,500,000,000
            // and percent is (int) 62.5 = 62.
            usedMem = totalMem - availMemAfter;
            percent = (int) ((usedMem * 100.0d) / totalMem);
            return null;
        }

        @Override 
        public void onPostExecute(Void result) {
            RelativeLayout layout = (RelativeLayout) S_Rambooster.this.findViewById(R.id.re_finish);
            boostButton.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            TextView releaseText = (TextView) S_Rambooster.this.findViewById(R.id.textView28);
            // Bytes freed since the scan: a baseline of 1,200,000,000 and 1,500,000,000 afterwards
            // gives 300,000,000, shown through Formatter.formatFileSize. A result of zero or less
            // hides the label instead of showing a loss.
            double releasedBytes = availMemAfter - baselineAvailMem;
            if (releasedBytes <= 0.0d) {
                releaseText.setVisibility(View.GONE);
            } else {
                releaseText.setText("Release " + Formatter.formatFileSize(S_Rambooster.this, (long) releasedBytes) + " memory");
            }
            // Once the boost result is shown, the app list is emptied and its view hidden.
            apps.clear();
            findViewById(R.id.listview).setVisibility(View.GONE);
            progressBar.setProgress(percent);
            memoryUsedText.setText(Formatter.formatFileSize(S_Rambooster.this, (long) usedMem) + " use / " + Formatter.formatFileSize(S_Rambooster.this, (long) totalMem));
            availableText.setText(Formatter.formatFileSize(S_Rambooster.this, (long) availMemAfter));
            // Dismissed last, after every result view has been updated.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Rebuilds apps from scratch, so repeated calls never leave duplicate entries.
     */
    public final void loadApps() {
        if (apps.size() > 0) {
            apps.clear();
        }
        addLaunchableApps(getPackageManager(), apps);
    }

    // Adds the launchable packages whose flags are not 0; S_PhoneCooler lists the same apps.
    public static void addLaunchableApps(PackageManager packageManager, ArrayList<AppIconItem> apps) {
        try {
            // GET_META_DATA asks the package manager to include each app's meta-data bundle in the
            // returned ApplicationInfo.
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null && applicationInfo.flags != 0) {
                    Drawable loadIcon = null;
                    // A failed icon keeps the app with a null icon. A failing label load or
                    // package query instead ends the whole loop through the outer catch, keeping
                    // only the apps added so far.
                    try {
                        loadIcon = applicationInfo.loadIcon(packageManager);
                    } catch (Exception ignored) {
                    }
                    String label = applicationInfo.loadLabel(packageManager).toString();
                    String packageName = applicationInfo.packageName;
                    AppIconItem appIconItem = new AppIconItem();
                    appIconItem.label = label;
                    appIconItem.icon = loadIcon;
                    appIconItem.packageName = packageName;
                    apps.add(appIconItem);
                }
            }
        } catch (Exception ignored) {
        }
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
        BaseAdView banner = adView;
        if (banner != null) {
            banner.resume();
        }
        // Runs on every return to the front, including after the app details screen opened from
        // the list, so apps matches the packages installed at that moment.
        loadApps();
        showApps();
    }

    public final void showApps() {
        // The plain ArrayAdapter is set first so the list always has an adapter, even when apps is
        // empty; a non-empty list replaces it with AppIconAdapter.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.activity_list_item, apps);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(arrayAdapter);
        if (apps.size() > 0) {
            listView.setAdapter(new AppIconAdapter(getApplicationContext(), apps));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + apps.get(i).packageName));
                    startActivity(intent);
                }
            });
        }
    }
    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // show() creates the dialog, which installs its own content at that point, so the
        // setContentView call below replaces it with dialog_roc.
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the dialog_roc layout is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        progressDialog.setContentView(R.layout.dialog_roc);
        progressDialog.setIndeterminate(true);
        // Back dismisses the dialog, but a touch outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        ImageView imageView = (ImageView) progressDialog.findViewById(R.id.imageView14);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        // Moves the image straight up by one screen height, so on a 2400 px tall display it ends
        // 2400 px above its start. Each pass takes two seconds and repeats 5 more times, giving 6
        // passes or 12 s in all.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -i);
        translateAnimation.setDuration(2000L);
        translateAnimation.setRepeatCount(5);
        imageView.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1800L);
        alphaAnimation.setFillAfter(true);
        return progressDialog;
    }
    public class ScanTask extends AsyncTask<Void, Void, Void> {
        public AlertDialog dialog = null;
        public double totalMem = 0.0d;
        public double availMem = 0.0d;
        public double usedMem = 0.0d;
        public int percent = 0;

        @Override
        public void onPreExecute() {
            // createProgressDialog has already shown the dialog; the field is typed AlertDialog,
            // which ProgressDialog extends.
            dialog = S_Rambooster.this.createProgressDialog(S_Rambooster.this);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Available memory is read twice in a row: once as the baseline for a later boost and
            // once for this screen's usage figures.
            baselineAvailMem = S_Rambooster.availableMemory(S_Rambooster.this);
            totalMem = S_Rambooster.totalMemory(S_Rambooster.this);
            availMem = S_Rambooster.availableMemory(S_Rambooster.this);
            usedMem = totalMem - availMem;
            percent = (int) ((usedMem * 100.0d) / totalMem);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            dialog.dismiss();
            // Listed here on the UI thread, as onResume does, so the two never fill apps at once.
            S_Rambooster.this.loadApps();
            progressBar.setProgress(percent);
            memoryUsedText.setText("" + Formatter.formatFileSize(S_Rambooster.this, (long) usedMem) + " use / " + Formatter.formatFileSize(S_Rambooster.this, (long) totalMem));
            availableText.setText(Formatter.formatFileSize(S_Rambooster.this, (long) availMem));
            S_Rambooster.this.showApps();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
