/*
 * Drives the storage-cleaner and cookie-cleaner screens under Robolectric, using real files in a
 * temporary folder and in the shadowed external-storage directory. setUp builds two app data
 * directories and two external files. scan() launches S_StorageCleaner and drains the main looper
 * so its scan results are shown. answer() taps the clean button and then one dialog button.
 * Background tasks are forced inline, so draining the main looper is enough to see every scan and
 * deletion result; the tests then compare size labels, button visibility, which files survive and
 * the intent to S_StorageCleaner_Finish.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    /**
     * Each test gets fresh directories that are removed afterwards, so deletions in one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only appCache and apk are expected to be deleted by a full clean; appFile, otherCache and
     * doc are controls that must survive.
     */
    File appCache, appFile, otherCache, apk, doc;

    @Before
    public void setUp() throws IOException {
        // AsyncTask work runs on the calling thread instead of a pool, so scan and delete results
        // are ready once the main looper is idled, with no waiting on other threads.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        File data = tmp.newFolder("app");
        // 2048 bytes is what the cache label shows as "2 kB".
        appCache = write(new File(data, "cache/c.bin"), 2048);
        appFile = write(new File(data, "files/keep.txt"), 100);
        File otherData = tmp.newFolder("other");
        otherCache = write(new File(otherData, "cache/c.bin"), 4096);
        // Both packages get their data directory in the temp folder; the first is installed with
        // true and the second with false, and only the first one's cache is counted and deleted by
        // these tests.
        BoosterCoolerTest.install(BoosterCoolerTest.info("com.example.app", ApplicationInfo.FLAG_INSTALLED, data.getPath()), true);
        BoosterCoolerTest.install(BoosterCoolerTest.info("com.example.nolauncher", ApplicationInfo.FLAG_INSTALLED, otherData.getPath()), false);
        // These files sit in the shadowed external storage: the .apk under Download is counted
        // (1024 bytes, "1 kB"), while the .txt is not.
        File ext = Environment.getExternalStorageDirectory();
        apk = write(new File(ext, "Download/game.apk"), 1024);
        doc = write(new File(ext, "doc.txt"), 100);
    }

    /**
     * Creates missing parent directories, writes the given number of zero bytes (replacing any
     * existing file) and returns f so setUp can keep it in a field.
     */
    static File write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create through resume; idling afterwards runs the posted scan results so the
     * labels are filled before any assertion.
     */
    S_StorageCleaner scan() {
        S_StorageCleaner a = Robolectric.buildActivity(S_StorageCleaner.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * The dialog opened by re_clean is taken as the latest AlertDialog; idling after the chosen
     * button runs the deletion and whatever it posts.
     */
    void answer(S_StorageCleaner a, int button) {
        a.findViewById(R.id.re_clean).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageCleanerFindsCacheAndApksAndDeletesThem() {
        S_StorageCleaner a = scan();
        // textView29 holds the cache size, textView293 the apk size and textView17 the checked
        // total: 2 kB + 1 kB gives "(3 kB)".
        assertEquals("2 kB", text(a, R.id.textView29));
        assertEquals("1 kB", text(a, R.id.textView293));
        assertEquals("(3 kB)", text(a, R.id.textView17));
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_clean).getVisibility());

        answer(a, AlertDialog.BUTTON_POSITIVE);
        assertFalse(appCache.exists());
        assertFalse(apk.exists());
        assertTrue(appFile.exists() && doc.exists() && otherCache.exists());
        // The finish screen is not started at once; its intent only appears after 2000 ms of
        // looper time.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(S_StorageCleaner_Finish.class.getName(), next.getComponent().getClassName());
        // The finish screen, built from that intent, repeats the sizes that were cleaned.
        S_StorageCleaner_Finish f = Robolectric.buildActivity(S_StorageCleaner_Finish.class, next).setup().get();
        assertEquals("2 kB", text(f, R.id.textView29));
        assertEquals("1 kB", text(f, R.id.textView293));
    }

    @Test
    public void uncheckedGroupsLeaveTheTotalAndAreKeptAndNoKeepsAll() {
        S_StorageCleaner a = scan();
        CheckBox cache = a.findViewById(R.id.checkBox);
        CheckBox apks = a.findViewById(R.id.checkBox3);
        // Unchecking apks drops its 1 kB, so 3 becomes 2 kB. Unchecking cache as well leaves "0
        // Bytes" and hides the button, and rechecking it restores both.
        apks.performClick();
        assertEquals("(2 kB)", text(a, R.id.textView17));
        cache.performClick();
        assertEquals("(0 Bytes)", text(a, R.id.textView17));
        assertEquals(View.GONE, a.findViewById(R.id.re_clean).getVisibility());
        cache.performClick();
        assertEquals("(2 kB)", text(a, R.id.textView17));
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_clean).getVisibility());

        // The negative button deletes nothing. The positive one then deletes only the
        // still-checked cache group, so the finish screen reports "0 Bytes" for apks.
        answer(a, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(appCache.exists() && apk.exists());
        answer(a, AlertDialog.BUTTON_POSITIVE);
        assertFalse(appCache.exists());
        assertTrue(apk.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(a).getNextStartedActivity();
        S_StorageCleaner_Finish f = Robolectric.buildActivity(S_StorageCleaner_Finish.class, next).setup().get();
        assertEquals("2 kB", text(f, R.id.textView29));
        assertEquals("0 Bytes", text(f, R.id.textView293));
    }

    @Test
    public void nothingToCleanHidesTheCleanButton() {
        // With both countable files gone before the scan, both groups read "0 Bytes" and nothing
        // is offered for cleaning.
        appCache.delete();
        apk.delete();
        S_StorageCleaner a = scan();
        assertEquals("0 Bytes", text(a, R.id.textView29));
        assertEquals("0 Bytes", text(a, R.id.textView293));
        assertEquals(View.GONE, a.findViewById(R.id.re_clean).getVisibility());
    }

    @Test
    public void cookieCleanerCountsAppsThenClearsCookies() {
        String url = "https://example.com";
        CookieManager.getInstance().setCookie(url, "id=1");
        // Only create() runs at first, so the app count and the cookie are checked before the
        // screen is shown; the cookie must still be present then.
        ActivityController<S_ClearCookies> c = Robolectric.buildActivity(S_ClearCookies.class).create();
        S_ClearCookies a = c.get();
        // This app and com.example.app have launchers.
        assertEquals("1 / 2", text(a, R.id.textView10));
        assertEquals(View.GONE, a.findViewById(R.id.re_finish).getVisibility());
        assertEquals("id=1", CookieManager.getInstance().getCookie(url));
        // Once shown, Robolectric runs the (2 + 5) * 200 ms progress animation to its end.
        c.start().postCreate(null).resume().visible();
        assertEquals("2 / 2", text(a, R.id.textView10));
        assertEquals("100%", text(a, R.id.textView3));
        assertEquals(View.GONE, a.findViewById(R.id.deleting).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_finish).getVisibility());
        assertNull(CookieManager.getInstance().getCookie(url));
        // Every icon shown: the poll ends. A screen destroyed before that leaves none behind.
        assertFalse(a.handler.hasCallbacks(a.pollRunnable));
        // This second screen is destroyed straight after create, before any icon appears, to check
        // that destroy alone removes the pending poll.
        ActivityController<S_ClearCookies> d = Robolectric.buildActivity(S_ClearCookies.class).create();
        d.destroy();
        assertFalse(d.get().handler.hasCallbacks(d.get().pollRunnable));
    }
}
