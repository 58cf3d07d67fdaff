/*
 * Robolectric tests of the installed-apps screen I_AppInstall and the exit screen Exitapp. setUp
 * installs PKG with a launcher, a version, a fixed update time and three requested permissions,
 * two of them granted, plus a package without a launcher. It also makes AsyncTasks run inline, so
 * the app scan completes once the looper idles. Rows are found by package name because the tests
 * do not rely on list order.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.nettools.InstalledAppAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppInstallExitTest {
    static final String PKG = "com.example.app";

    @Before
    public void setUp() {
        // Inline execution runs doInBackground on the calling thread, so the scan's results are
        // posted by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        PackageInfo info = BoosterCoolerTest.info(PKG, ApplicationInfo.FLAG_INSTALLED, null);
        info.versionName = "2.5";
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.JANUARY, 2, 12, 0);
        info.lastUpdateTime = noon.getTimeInMillis();
        info.requestedPermissions = new String[] {"android.permission.INTERNET", "android.permission.CAMERA", "android.permission.WAKE_LOCK"};
        // CAMERA's flag is 0, so only INTERNET and WAKE_LOCK count as granted, and the info dialog
        // lists just those two, numbered 1 and 2.
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED, 0, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        BoosterCoolerTest.install(info, true);
        // This package has no launcher entry, so the screen must leave it out.
        BoosterCoolerTest.install(BoosterCoolerTest.info("com.example.nolauncher", ApplicationInfo.FLAG_INSTALLED, null), false);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    I_AppInstall start() {
        I_AppInstall a = Robolectric.buildActivity(I_AppInstall.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Taps the row of PKG and returns the info dialog. */
    Dialog openInfo(I_AppInstall a) {
        ListView list = a.findViewById(R.id.listview);
        // appList holds this app and PKG, so PKG is at 0 or else at 1.
        int pos = a.appList.get(0).packageName.equals(PKG) ? 0 : 1;
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void installedAppsShowsLoadingThenListAndInfoThenClosesOrLaunches() {
        // Only create() runs at first, so the loading dialog is showing and the list has no
        // adapter until the remaining lifecycle steps and the idle let the scan finish.
        ActivityController<I_AppInstall> c = Robolectric.buildActivity(I_AppInstall.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(((ListView) c.get().findViewById(R.id.listview)).getAdapter());
        c.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        I_AppInstall a = c.get();
        assertFalse(loading.isShowing());

        // This app and PKG have launchers; the other package does not.
        assertEquals("Total : 2 apps", text(a.getWindow().getDecorView(), R.id.textView18));
        ListView list = a.findViewById(R.id.listview);
        InstalledAppAdapter adapter = (InstalledAppAdapter) list.getAdapter();
        int pos = a.appList.get(0).packageName.equals(PKG) ? 0 : 1;
        View row = adapter.getView(pos, null, list);
        assertEquals("Label " + PKG, text(row, R.id.textView10));
        assertEquals("Package : " + PKG, text(row, R.id.textView11));
        assertEquals("Version : 2.5", text(row, R.id.textView12));
        // The update time appears in the screen's short form: month abbreviation, day, then a
        // comma and the year with no space.
        assertEquals("Update on : Jan 2,2024", text(row, R.id.textView14));

        Dialog info = openInfo(a);
        assertTrue(info.isShowing());
        assertEquals("Package : " + PKG, text(info.getWindow().getDecorView(), R.id.textView11));
        assertEquals("Permission : \n1. android.permission.INTERNET\n2. android.permission.WAKE_LOCK\n",
                text(info.getWindow().getDecorView(), R.id.textView14));
        // imageView6 only closes the dialog: nothing is started and both apps remain listed.
        info.findViewById(R.id.imageView6).performClick();
        assertFalse(info.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(2, a.appList.size());

        info = openInfo(a);
        // textView15 closes the dialog and starts PKG's ACTION_MAIN launch intent.
        info.findViewById(R.id.textView15).performClick();
        assertFalse(info.isShowing());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(PKG, launch.getComponent().getPackageName());
    }

    @Test
    public void uninstallRemovesTheRowOnlyOnResultOk() {
        I_AppInstall a = start();
        ShadowActivity sa = shadowOf(a);

        // textView16 asks the system to uninstall PKG through a result request with code 100; the
        // row stays until RESULT_OK comes back.
        openInfo(a).findViewById(R.id.textView16).performClick();
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, req.intent.getAction());
        assertEquals("package:" + PKG, req.intent.getDataString());
        assertEquals(100, req.requestCode);
        // A cancelled result leaves both the list and the total unchanged.
        sa.receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, a.appList.size());
        assertEquals("Total : 2 apps", text(a.getWindow().getDecorView(), R.id.textView18));

        openInfo(a).findViewById(R.id.textView16).performClick();
        req = sa.getNextStartedActivityForResult();
        // RESULT_OK drops PKG from the adapter and appList, lowers the total and shows a toast.
        sa.receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals(1, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(PKG.equals(a.appList.get(0).packageName));
        assertEquals("Total : 1 apps", text(a.getWindow().getDecorView(), R.id.textView18));
        assertEquals("App Uninstall Successfully", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void exitScreenRatesAndExits() {
        Exitapp a = Robolectric.buildActivity(Exitapp.class).setup().get();
        // button7 opens this package's store page with ACTION_VIEW and leaves the screen open.
        a.findViewById(R.id.button7).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.tallalia.networkspeedtest.wifispeedtest", rate.getDataString());
        assertFalse(a.isFinishing());

        // button6 moves the task to the back and finishes the activity; a back press on a fresh
        // screen does the same.
        a.findViewById(R.id.button6).performClick();
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertTrue(a.isFinishing());

        Exitapp b = Robolectric.buildActivity(Exitapp.class).setup().get();
        b.onBackPressed();
        assertTrue(shadowOf(b).isTaskMovedToBack());
        assertTrue(b.isFinishing());
    }
}
