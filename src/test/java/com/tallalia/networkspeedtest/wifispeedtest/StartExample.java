/*
 * Runs the launch path under Robolectric and saves what it shows. start() brackets run() with the
 * local server. run() creates Splash, moves the paused main-looper clock past its timer, and
 * builds MainActivity from the intent Splash asked to start. It then prints the dashboard's texts
 * through printTexts and draws both screens through screenshot. Each screenshot comes after
 * setup(), because only then does the decor view have a laid-out size.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Start example (see README): launches Splash, lets its 3 s timer run out, follows to
 * MainActivity, prints the texts the dashboard shows and writes PNG screenshots of both screens
 * to target/screens/. The local stand-in server runs meanwhile, as for the tests. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1100dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        localserver.LocalServer.start();
        try {
            run();
        } finally {
            // Stopping in finally means stop() is reached even when run() throws.
            localserver.LocalServer.stop();
        }
    }

    private void run() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        screenshot(splash, "splash");
        // Robolectric's main looper is paused, so nothing fires until its clock moves; 3100 ms
        // lands just past the 3 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Robolectric records started activities but does not launch them, so the intent is taken
        // here and handed to the next build.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Dashboard shows:");
        printTexts(main.getWindow().getDecorView());
        screenshot(main, "dashboard");
    }

    private static void printTexts(View view) {
        // isShown() also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height come from the laid-out decor view, which the w411dp-h1100dp qualifiers
        // size; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
