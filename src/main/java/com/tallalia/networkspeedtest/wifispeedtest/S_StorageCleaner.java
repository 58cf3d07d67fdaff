/*
 * Scans device storage for cache entries and APK files, shows used space and the junk total, and
 * deletes the chosen categories on request. onCreate starts StorageScanTask. On a background
 * thread it reads StatFs totals, fills cacheDirs and apkFiles through the recursive collectors,
 * and sums their sizes with getFileSize. onPostExecute then animates the arc, writes the size
 * labels and reveals the clean button only when junk was found. The clean button's YES handler
 * reads the lists the scan filled, deletes each checked category with deleteRecursively, and hands
 * a spinner popup to StorageCleanTimer. An adaptive banner is loaded, and its pause, resume and
 * destroy follow the activity lifecycle.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.nettools.DisplayUtils;
import app.nettools.NetworkUtils;
import app.nettools.StorageCleanTimer;

public class S_StorageCleaner extends AppCompatActivity {
    /**
     * Used bytes on external storage (total minus free). It is reset to 0 in onCreate, written by
     * the scan task on its background thread, and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    public double usedBytes;
    public ArcProgress arcProgress;
    public TextView usedSpaceText, selectedSizeText;
    public ProgressBar progressBar;
    /**
     * cacheDirs and apkFiles are created in onCreate and appended to by the collectors during the
     * scan. The YES handler deletes from them later. appDataDirs is recreated by each scan and is
     * filled only on API levels above Q.
     */
    public ArrayList<String> cacheDirs, apkFiles, appDataDirs;
    /**
     * Running totals added during the scan, starting at 0 for each activity instance.
     * onPostExecute shows them in textView29 and textView293.
     */
    public double cacheBytes = 0;
    public double apkBytes = 0;
    public RelativeLayout cleanLayout;

    public AdView adView;

    /**
     * Deletes plain children directly and recurses into subdirectories first, so a directory is
     * emptied before its own delete runs. The method returns only the result of deleting f itself;
     * child results are ignored. If listing throws, for example when listFiles gives null for an
     * unreadable directory, the exception is swallowed and f.delete() is still attempted. That
     * delete then returns false for a directory that still has entries.
     */
    public static boolean deleteRecursively(File f) {
        try {
            if (f.isDirectory()) {
                for (File c : f.listFiles())
                    if (!c.isDirectory()) c.delete();
                    else deleteRecursively(c);
            }
        } catch (Exception e) {
        }
        return f.delete();
    }


    /**
     * Back starts MainActivity instead of calling super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * The banner is destroyed before super so its resources go with the activity. adView is null
     * only if onCreate ended before the banner was created.
     */
    @Override
    public void onDestroy() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.resume();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sstorage_cleaner);

        findViewById(R.id.imageView18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        progressBar = findViewById(R.id.progressBar3);
        cacheDirs = new ArrayList<>();
        apkFiles = new ArrayList<>();
        usedSpaceText = findViewById(R.id.textView3);
        selectedSizeText = findViewById(R.id.textView17);
        arcProgress = findViewById(R.id.arc_progress);


        cleanLayout = findViewById(R.id.re_clean);
        // The clean button stays hidden until onPostExecute has filled the lists and found junk,
        // so it cannot be pressed during the scan.
        cleanLayout.setVisibility(View.GONE);
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(S_StorageCleaner.this);
                builder.setTitle("Do you want to clean up the storage space in your phone ? ");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        CheckBox cache = findViewById(R.id.checkBox);
                        CheckBox apk = findViewById(R.id.checkBox3);

                        try {
                            // A category is deleted only when its list is non-empty and its
                            // checkbox is checked. A failure on one path is swallowed, so the
                            // remaining paths are still attempted. All deletion runs synchronously
                            // on the UI thread before the popup below appears.
                            if (cacheDirs.size() > 0)
                                if (cache.isChecked())
                                    for (int i = 0; i < cacheDirs.size(); i++) {
                                        String path = cacheDirs.get(i);

                                        File target = new File(path);
                                        try {
                                            deleteRecursively(target);
                                        } catch (Exception e) {

                                        }
                                    }

                            if (apkFiles.size() > 0)
                                if (apk.isChecked())
                                    for (int i = 0; i < apkFiles.size(); i++) {
                                        String path = apkFiles.get(i);
                                        File target = new File(path);
                                        try {
                                            deleteRecursively(target);
                                        } catch (Exception e) {

                                        }
                                    }


                        } catch (Exception e) {

                        }
                        // After the question dialog closes, a second dialog inflated from
                        // popup_deletefile is shown, and touches outside it do not dismiss it.
                        dialog.dismiss();

                        CheckBox cache1 = findViewById(R.id.checkBox);
                        CheckBox apk1 = findViewById(R.id.checkBox3);
                        final AlertDialog.Builder popupBuilder = new AlertDialog.Builder(S_StorageCleaner.this);

                        LayoutInflater inflate_1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                        final View popupView = inflate_1.inflate(R.layout.popup_deletefile, null);
                        popupBuilder.setView(popupView);
                        popupBuilder.create();
                        final AlertDialog m_dialog_1 = popupBuilder.show();
                        m_dialog_1.setCanceledOnTouchOutside(false);


                        // A transparent window background lets the popup layout's own shape show
                        // instead of the default dialog frame.
                        m_dialog_1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        m_dialog_1.setCanceledOnTouchOutside(false);
                        // Rotates from 360 to 0 degrees about the image's centre, which is
                        // counter-clockwise, at one turn every 1500 ms, repeating indefinitely.
                        RotateAnimation anim_1 = new RotateAnimation(
                                360f,
                                0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        anim_1.setInterpolator(new LinearInterpolator());
                        anim_1.setRepeatCount(Animation.INFINITE);
                        anim_1.setDuration(1500);
                        ImageView iv_loading_1 = (ImageView) popupView.findViewById(R.id.imageView37);
                        iv_loading_1.setAnimation(anim_1);

                        // StorageCleanTimer receives the popup and the two checkboxes looked up
                        // again from the same ids as above.
                        new StorageCleanTimer(S_StorageCleaner.this, 2000, 200, m_dialog_1, cache1, apk1).start();

                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();

                alertDialog.show();

            }
        });


        usedBytes = 0;
        // The scan runs once per onCreate. cacheDirs and apkFiles hold only this scan's results
        // because they were created empty just above.
        new StorageScanTask().execute();


        // Spinner on imageView51 turns clockwise about its centre once every 6000 ms, repeating
        // indefinitely.
        RotateAnimation anim = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(6000);
        ImageView iv_loading = (ImageView) findViewById(R.id.imageView51);
        iv_loading.setAnimation(anim);


        adView = new AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = DisplayUtils.getDisplayMetrics(display);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Banner width in dp is the pixel width divided by density. For example, 1080 px at
        // density 2.75 gives 392.7, which the int cast below truncates to 392.
        float adWidth = widthPixels / density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd. When an ad loads, re_ads is cleared and the
        // banner added, so only this banner stays in it. If the container is absent, the ad is not
        // attached anywhere.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout nativeAdContainer = (RelativeLayout) S_StorageCleaner.this.findViewById(R.id.re_ads);
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);
                }
            }
        });

    }


    /**
     * A plain file contributes its length. A directory contributes the sum of every entry below
     * it, found by recursion. A directory that cannot be listed throws before adding anything and
     * counts as 0, while its readable siblings are still summed by their own calls.
     */
    public long getFileSize(File file) {
        long size = 0;
        try {
            if (file.isDirectory())
                for (File child : file.listFiles())
                    size += getFileSize(child);
            else size = file.length();
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * Walks the tree depth-first and adds every non-directory whose lowercased full path contains
     * ".apk", such as "/storage/emulated/0/Download/App.APK". A directory that cannot be listed is
     * skipped without error.
     */
    public void collectApks(File path) {
        try {
            if (path.isDirectory())
                for (File f : path.listFiles())
                    collectApks(f);
            else if (path.getPath().toLowerCase().contains(".apk"))
                apkFiles.add(path.getPath());
        } catch (Exception e) {
        }
    }

    public void collectCacheDirs(File path) {
        try {
            // Matching is a case-sensitive substring test on the whole path. A matching entry is
            // recorded and not descended into, so its contents are never listed separately;
            // non-matching directories are walked further. For example, under /data/user/0/pkg
            // both "cache" and "code_cache" are recorded.
            if (path.isDirectory()) {
                for (File f : path.listFiles()) {
                    // Record the matching entry itself, not the folder that holds it
                    if (f.getPath().contains("cache")) {
                        cacheDirs.add(f.getPath());
                    } else {
                        collectCacheDirs(f);
                    }
                }
            } else if (path.getPath().contains("cache")) {
                cacheDirs.add(path.getPath());
            }
        } catch (Exception e) {

        }
    }

    public String formatSize(double n) {
        getApplicationContext();
        // The double is truncated to whole bytes before formatting, so 1536.9 is formatted as
        // 1536.
        return NetworkUtils.formatBytes((long) n);
    }


    /**
     * Inner task that reads and writes the activity's fields. onPreExecute shows progressBar on
     * the UI thread before doInBackground starts, and onPostExecute hides it.
     */
    public class StorageScanTask extends AsyncTask<Void, Void, Void> {

        public final S_StorageCleaner cleaner = S_StorageCleaner.this;
        /**
         * maxBytes is the total capacity of external storage. junkBytes is the sum of every cache
         * and APK entry sized in this task.
         */
        public double maxBytes = 0;
        public double junkBytes = 0;

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {


            StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
            double freeBytes = stats.getFreeBytes();
            double totalBytes = stats.getTotalBytes();
            // For example, 64 GB total with 16 GB free gives 48 GB used.
            usedBytes = totalBytes - freeBytes;


            StatFs stats_1 = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            maxBytes = stats_1.getTotalBytes();


            appDataDirs = new ArrayList<>();


            try {

                // On API levels above Q, the cache search covers the data directories of installed
                // apps instead of walking external storage. Apps with no launcher intent, or whose
                // flags field is exactly 0, are skipped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                    PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(0);

                    if (packages != null) {

                        if (packages.size() > 0) {

                            for (ApplicationInfo appInfo : packages) {
                                if (pm.getLaunchIntentForPackage(appInfo.packageName) == null)
                                    continue;

                                if (appInfo.flags == 0)
                                    continue;
                                try {
                                    String dataDir = appInfo.dataDir;
                                    appDataDirs.add(dataDir);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    for (int i = 0; i < appDataDirs.size(); i++) {
                        String path = appDataDirs.get(i);
                        collectCacheDirs(new File(path));

                    }
                } else {
                    collectCacheDirs(Environment.getExternalStorageDirectory());
                }

                // The APK search walks the whole external storage root on every API level.
                collectApks(Environment.getExternalStorageDirectory());


                // Each path is sized twice, once for junkBytes and once for its category total, so
                // junkBytes ends equal to cacheBytes plus apkBytes. An exception anywhere in this
                // block abandons the rest of the scan and keeps the partial totals.
                if (cacheDirs.size() > 0)
                    for (int i = 0; i < cacheDirs.size(); i++) {
                        String path = cacheDirs.get(i);
                        junkBytes += getFileSize(new File(path));
                        cacheBytes = cacheBytes + getFileSize(new File(path));
                    }
                if (apkFiles.size() > 0)
                    for (int i = 0; i < apkFiles.size(); i++) {
                        String path = apkFiles.get(i);
                        junkBytes += getFileSize(new File(path));
                        apkBytes = apkBytes + getFileSize(new File(path));
                    }


            } catch (Exception e) {

            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);


            // Percentage of capacity in use, truncated by the int cast. For example, 48e9 * 100 /
            // 64e9 gives 75.
            int progress_1 = (int) ((usedBytes * 100) / maxBytes);


            // Animates the arc from 0 up to that percentage over 1000 ms.
            ArcProgressAnimation animation = new ArcProgressAnimation(arcProgress, 0, progress_1);
            animation.setDuration(1000);
            arcProgress.setAnimation(animation);

            usedSpaceText.setText(formatSize(usedBytes) + " used / " + formatSize(maxBytes) + " total");


            TextView textView = findViewById(R.id.textView29);
            textView.setText(formatSize(cacheBytes));

            TextView textView_1 = findViewById(R.id.textView293);
            textView_1.setText(formatSize(apkBytes));


            selectedSizeText.setText("(" + formatSize(junkBytes) + ")");

            // The clean button is shown only for a positive junk size, which also means at least
            // one list is non-empty.
            if (junkBytes > 0)
                cleanLayout.setVisibility(View.VISIBLE);
            else
                cleanLayout.setVisibility(View.GONE);


            // Both checkbox listeners are attached only after the scan, and each receives this
            // task.
            CheckBox cache = findViewById(R.id.checkBox);
            cache.setOnCheckedChangeListener(new StorageCheckListener(this));

            CheckBox apk = findViewById(R.id.checkBox3);
            apk.setOnCheckedChangeListener(new OtherStorageCheckListener(this));


            super.onPostExecute(result);
        }
    }

    /**
     * Each frame sets the arc to fromValue plus the interpolated fraction of the distance to
     * toValue, truncated to an int. For example, 0 to 75 at interpolatedTime 0.5 gives 37.5, which
     * sets 37.
     */
    public class ArcProgressAnimation extends Animation {

        public ArcProgress progressView;
        public float toValue, fromValue;

        public ArcProgressAnimation(ArcProgress progressView, float fromValue, float toValue) {
            this.progressView = progressView;
            this.fromValue = fromValue;
            this.toValue = toValue;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = fromValue + (interpolatedTime * (toValue - fromValue));
            progressView.setProgress((int) value);
        }
    }

}
