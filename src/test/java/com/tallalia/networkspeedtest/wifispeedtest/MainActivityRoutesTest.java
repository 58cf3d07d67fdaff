/*
 * Drives MainActivity's dashboard under Robolectric and checks where each button leads: which
 * screen class or system action is started, and which permission step comes before it. Location
 * buttons go through the runtime permission request. The test answers that request by feeding a
 * result back into the activity. Storage buttons go through the all-files-access settings screen,
 * and its result is replayed after the storage app-op is switched. Each test starts from a fresh
 * activity built in setUp, and the helpers drain the main looper after every click so that posted
 * work has run before any intent is read.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRoutesTest {

    /**
     * Order matters: answerLocationRequest compares the requested names as an array, so the
     * activity must ask for coarse location before fine.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * These are the intent action and extras the framework uses for a runtime permission request;
     * the test reads and writes them directly to play the part of the system dialog.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * The storage buttons are expected to start this settings action whenever the app is not yet
     * an external storage manager.
     */
    private static final String ALL_FILES_ACCESS = "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced for every test in setUp, so intents started in one test never reach the queue of
     * the next.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        // A device has a primary external volume; Environment.isExternalStorageManager() reads it.
        ShadowEnvironment.addExternalDir("sdcard");
        // setup() takes the activity through create, start, resume and visible, so its click
        // listeners are bound before any test clicks.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the manage-external-storage app-op for this app's uid and package, which decides what
     * Environment.isExternalStorageManager() returns: allowed gives true, errored gives false.
     */
    private void setStorageManager(boolean manager) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), manager ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Idling the main looper runs whatever the click posted, such as a permission request or a
     * startActivity queued behind it, before the caller inspects started intents.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * imageView10 shows a confirmation dialog first; this helper presses the given button, checks
     * that the dialog closed, and leaves any started intent for the caller to read.
     */
    private void clickCookieDialog(int button) {
        click(R.id.imageView10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    // The system's permission dialog was started for the location permissions; it answers.
    private void answerLocationRequest(int result) {
        // getNextStartedActivity removes the intent from the queue, so the nextScreen call that
        // follows sees only what was started after the request.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(LOCATION, request.getStringArrayExtra(NAMES));
        // Nothing else may have started yet, because the target screen has to wait for the
        // permission answer.
        assertNull(nextScreen());
        // Both names receive the same result, and the activity takes this as its answer to the
        // permission request.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, LOCATION).putExtra(RESULTS, new int[]{result, result}));
    }

    // The class of the next started screen, or the action of a system one.
    private String nextScreen() {
        Intent next = shadowOf(a).getNextStartedActivity();
        // System screens such as the permission dialog and the settings pages are started by
        // action with no component, so the action stands in for a class name; null means nothing
        // was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void locationButtonsAskForLocationAndOpenTheirScreenWhenGranted() {
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // the same index.
        int[] buttons = {R.id.textView3, R.id.re_speedcheck, R.id.re_wifiscanenr, R.id.re_goto_chart_wifi, R.id.re_goto_chart_mobile, R.id.re_check5g};
        Class<?>[] screens = {I_SpeedTest.class, I_InternetChecker.class, I_WifiScanner.class, I_ChartSignalWifi.class, I_ChartSignalMobile.class, I_Check_GPRS_5G.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each round consumes both its request and its screen intent, so the queue is empty
            // when the next button is clicked.
            click(buttons[i]);
            answerLocationRequest(PackageManager.PERMISSION_GRANTED);
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void refusedLocationShowsToastAndOpensNothing() {
        click(R.id.re_goto_chart_wifi);
        answerLocationRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Allow permission access!", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }

    @Test
    public void storageButtonsOpenAllFilesAccessSettingsAndTheirScreenOnceGranted() {
        int[] buttons = {R.id.textView22, R.id.imageView8, R.id.imageView9, R.id.imageView10};
        Class<?>[] screens = {S_StorageCleaner.class, S_Rambooster.class, S_PhoneCooler.class, S_ClearCookies.class};
        for (int i = 0; i < buttons.length; i++) {
            // Reset at the start of every round, because the previous round ended with the app-op
            // granted.
            setStorageManager(false);
            // imageView10 only reaches the storage check through its dialog's positive button.
            if (buttons[i] == R.id.imageView10) clickCookieDialog(DialogInterface.BUTTON_POSITIVE);
            else click(buttons[i]);
            ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
            // The activity is expected to start the settings screen for a result, with this
            // request code.
            assertEquals(2296, settings.requestCode);
            assertEquals(ALL_FILES_ACCESS, nextScreen());
            // The data URI names this package, so the settings page opens on this app's own entry.
            assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

            // The app-op is granted before the result arrives, as it would be after the user flips
            // the switch in settings, so the check made on return passes.
            setStorageManager(true);
            shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void refusedStorageAccessShowsToastAndOpensNothing() {
        setStorageManager(false);
        click(R.id.textView22);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ALL_FILES_ACCESS, nextScreen());
        // The user came back cancelled and the app is still not a manager, so the toast is shown
        // and no screen opens.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }

    @Test
    public void storageButtonOpensItsScreenAtOnceForAStorageManager() {
        // The app is already a manager, so there is no settings detour and the screen opens
        // straight from the click.
        setStorageManager(true);
        click(R.id.imageView9);
        assertEquals(S_PhoneCooler.class.getName(), nextScreen());
    }

    @Test
    public void cookieDialogNoOpensNothing() {
        // The negative button only closes the dialog; not even the settings screen is started.
        clickCookieDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextScreen());
    }

    @Test
    public void hotspotOpensWithoutPermissionAndStopsTheRefreshLoop() {
        click(R.id.re_hotspot);
        assertEquals(I_Hotspot.class.getName(), nextScreen());
        // A null last-requested permission shows that no runtime permission request was made.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertLoopStopped();
    }

    @Test
    public void directButtonsOpenTheirScreen() {
        int[] buttons = {R.id.re_changedns, R.id.re_appinstalls, R.id.re_who_connect, R.id.imageView};
        Class<?>[] screens = {I_ChangeDNS.class, I_AppInstall.class, I_WhoConnect.class, I_Check_GPRS_5G.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(screens[i].getName(), nextScreen());
        }
        // None of these four buttons asked for any permission.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void backOpensExitScreenAndStopsTheRefreshLoop() {
        a.onBackPressed();
        assertEquals(Exitapp.class.getName(), nextScreen());
        assertLoopStopped();
    }

    // A Wi-Fi connection made now would show on the next tick if the loop still ran.
    private void assertLoopStopped() {
        // textView5 is a dashboard label that the refresh loop rewrites from the active network.
        TextView wifi = a.findViewById(R.id.textView5);
        String before = wifi.getText().toString();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Three seconds of main-looper time run every delayed post due in that window; a
        // still-running loop would tick inside it and change the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, wifi.getText().toString());
    }
}
