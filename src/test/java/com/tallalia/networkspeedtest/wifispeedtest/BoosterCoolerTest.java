/*
 * Robolectric tests of the RAM booster S_Rambooster, the phone cooler S_PhoneCooler and its finish
 * screen. The static helpers install packages into the shadow package manager, optionally with a
 * launcher entry, and AppInstallExitTest reuses them. setMemory fixes the memory figures the
 * activity manager reports. AsyncTasks run inline except in the concurrency test, and expected
 * sizes are built with Formatter.formatFileSize so they match the platform's formatting of each
 * byte count.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Executors;

import app.nettools.AppIconAdapter;
import app.nettools.AppIconCoolerAdapter;

@RunWith(RobolectricTestRunner.class)
public class BoosterCoolerTest {
    /**
     * One gibibyte, 2^30 bytes, the unit used for every memory figure below.
     */
    static final long GB = 1L << 30;
    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Inline execution lets each screen's scan finish within the looper idle that follows
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    static void install(String pkg, int flags, boolean launchable) {
        install(info(pkg, flags, null), launchable);
    }

    static PackageInfo info(String pkg, int flags, String dataDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // A fixed label per package lets the tests match rows by Label followed by the package
        // name.
        info.applicationInfo.nonLocalizedLabel = "Label " + pkg;
        info.applicationInfo.dataDir = dataDir;
        return info;
    }

    /** Installs a package; a launchable one also answers getLaunchIntentForPackage. */
    static void install(PackageInfo info, boolean launchable) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).installPackage(info);
        if (launchable) {
            // The entry answers a MAIN and LAUNCHER intent bound to this package, and its activity
            // is named after the package with .Main appended.
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = info.packageName;
            ri.activityInfo.name = info.packageName + ".Main";
            ri.activityInfo.applicationInfo = info.applicationInfo;
            shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), ri);
        }
    }

    /**
     * Both values are in bytes. Used memory is total minus avail, so the screens' texts and bar
     * follow from these two numbers.
     */
    void setMemory(long avail, long total) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = avail;
        mi.totalMem = total;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    String size(long bytes) {
        return Formatter.formatFileSize(ctx, bytes);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ramBoosterScansListsAndBoosts() {
        install("com.example.user", ApplicationInfo.FLAG_INSTALLED, true);
        install("com.example.hidden", ApplicationInfo.FLAG_INSTALLED, false);
        // 1 GB free of 4 GB means 3 GB in use, which the bar shows as 75 percent.
        setMemory(1 * GB, 4 * GB);
        S_Rambooster a = Robolectric.buildActivity(S_Rambooster.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(size(3 * GB) + " use / " + size(4 * GB), text(a, R.id.textView15));
        assertEquals(size(1 * GB), text(a, R.id.textView6));
        ProgressBar bar = a.findViewById(R.id.progressBar1);
        assertEquals(75, bar.getProgress());
        // The launchable apps: this app and com.example.user, not the one without a launcher.
        ListView list = a.findViewById(R.id.listview);
        AppIconAdapter adapter = (AppIconAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Both this app and com.example.user are listed, so the user app is at 0 or else at 1.
        int pos = a.apps.get(0).packageName.equals("com.example.user") ? 0 : 1;
        View row = adapter.getView(pos, null, list);
        assertEquals("Label com.example.user", ((TextView) row.findViewById(R.id.textView79)).getText().toString());
        // A row tap opens the system app-details settings for that row's package.
        list.performItemClick(row, pos, pos);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.user", details.getDataString());

        // Free memory rises from 1 GB to 2 GB before the boost, so the screen must report 2 minus
        // 1, that is 1 GB, released and 2 of 4 GB in use.
        setMemory(2 * GB, 4 * GB);
        a.findViewById(R.id.boostram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Every other non-system package is killed, listed or not; the last one is recorded.
        assertEquals("com.example.hidden", shadowOf(am).getBackgroundPackage());
        assertEquals(View.GONE, a.findViewById(R.id.boostram).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_finish).getVisibility());
        assertEquals("Release " + size(1 * GB) + " memory", text(a, R.id.textView28));
        assertEquals(size(2 * GB) + " use / " + size(4 * GB), text(a, R.id.textView15));
        // The bar shows the used share after the boost too.
        assertEquals(50, bar.getProgress());
        // The progress dialog shown during the boost has closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ramBoosterListsEachAppOnceWhenItsScanRunsBesideTheResume() throws Exception {
        // The scan runs on a worker thread, as on a device, while onResume lists the apps.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // 300 launchable packages make the scan long enough to overlap onResume; together with
        // this app the list must hold exactly 301 entries, none counted twice.
        for (int i = 0; i < 300; i++) install("com.example.app" + i, ApplicationInfo.FLAG_INSTALLED, true);
        setMemory(1 * GB, 4 * GB);
        S_Rambooster a = Robolectric.buildActivity(S_Rambooster.class).setup().get();
        ProgressBar bar = a.findViewById(R.id.progressBar1);
        // Polls for up to 20 s, idling the main looper so the worker's results are delivered,
        // until the bar reaches 75 percent.
        long end = System.currentTimeMillis() + 20000;
        while (bar.getProgress() != 75 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(75, bar.getProgress());
        assertEquals(301, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void boostSparesSystemAppAndOwnAppAndHidesReleaseWhenNothingFreed() {
        // A system package must be spared; with no other user package installed, nothing is killed
        // and getBackgroundPackage stays null.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, true);
        setMemory(1 * GB, 4 * GB);
        S_Rambooster a = Robolectric.buildActivity(S_Rambooster.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.boostram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        assertNull(shadowOf(am).getBackgroundPackage());
        // Free memory stays at 1 GB, so nothing was released: the release line is hidden while the
        // finish view still shows.
        assertEquals(View.GONE, a.findViewById(R.id.textView28).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_finish).getVisibility());
    }

    @Test
    public void phoneCoolerShowsTemperatureListsAppsAndCools() {
        install("com.example.one", ApplicationInfo.FLAG_INSTALLED, true);
        install("com.example.two", ApplicationInfo.FLAG_INSTALLED, true);
        install("com.example.hidden", ApplicationInfo.FLAG_INSTALLED, false);
        // S_PhoneCooler reads this sticky broadcast when it is created; 345 tenths becomes 34 °C
        // after integer division.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 345));
        S_PhoneCooler a = Robolectric.buildActivity(S_PhoneCooler.class).setup().get();

        assertEquals("34 °C", text(a, R.id.textView15));
        ListView list = a.findViewById(R.id.listview);
        AppIconCoolerAdapter adapter = (AppIconCoolerAdapter) list.getAdapter();
        // This app and the two launchable ones.
        assertEquals(3, adapter.getCount());
        // Row 1 may hold any app, so the expected package is read back from appList at the same
        // index.
        View row = adapter.getView(1, null, list);
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + a.appList.get(1).packageName, details.getDataString());

        a.findViewById(R.id.btn_cool).performClick();
        // After the first idle the dialog shows 1 of 3, and each further 300 ms advances the count
        // by one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView count = dialog.findViewById(R.id.textView10);
        assertEquals("1 / 3", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2 / 3", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("3 / 3", count.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The step after 3 / 3 closes the dialog and opens the finish screen with the temperature
        // as temp_cpu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
        Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(S_PhoneCooler_Finish.class.getName(), finish.getComponent().getClassName());
        assertEquals(34L, finish.getLongExtra("temp_cpu", -1));
        // Nothing is posted again after the finish screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The finish screen is started with the intent the cooler sent, so it reads temp_cpu from
        // the real hand-off.
        S_PhoneCooler_Finish f = Robolectric.buildActivity(S_PhoneCooler_Finish.class, finish).setup().get();
        // The reduction may be anywhere from 2 to 4, so its digits are read from the text, and the
        // new temperature must be 34 minus that value.
        int reduced = Integer.parseInt(text(f, R.id.textView18).replaceAll("[^0-9]", ""));
        assertTrue(reduced >= 2 && reduced <= 4);
        assertEquals("Reduce " + reduced + " °C", text(f, R.id.textView18));
        assertEquals((34 - reduced) + " °C", text(f, R.id.textView15));
    }

    @Test
    public void coolerFinishKeepsTemperatureOfFiveOrLess() {
        // At 5 °C the finish screen leaves the temperature as it is and shows a reduction of 0.
        Intent i = new Intent(ctx, S_PhoneCooler_Finish.class).putExtra("temp_cpu", 5L);
        S_PhoneCooler_Finish f = Robolectric.buildActivity(S_PhoneCooler_Finish.class, i).setup().get();
        assertEquals("5 °C", text(f, R.id.textView15));
        assertEquals("Reduce 0 °C", text(f, R.id.textView18));
    }
}
