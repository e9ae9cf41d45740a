package com.lorneza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.quote.PrivacyDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import mobi.brisatia.mobile.base.BaseActionBarActivity;

/**
 * "Start the program": starts the stand-in servers, launches MainActivity (with
 * ForthrightApplication, from the manifest) under Robolectric, lets the launch sequence run and
 * saves a PNG of the window. On a fresh install the user agrees to the privacy dialog first. Not part of the normal suite (excluded in the pom); run with
 *   tools/run-app.sh [out.png]   (mvn test -Dtest=ScreenshotLauncher -Dscreenshot=out.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotLauncher {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
        stubs.quote.QuoteMarket.allHours = false; // the program as its users see it: quotes move in their markets' sessions
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            // A fresh install stops at the privacy dialog; the user agrees (button2 stores the agreement).
            Fragment launcher = controller.get().getCustomFragmentManager().peek();
            Fragment dialog = launcher.getChildFragmentManager().findFragmentByTag("PrivacyDialogFragment");
            if (dialog instanceof PrivacyDialogFragment) {
                ((PrivacyDialogFragment) dialog).cancelButton.performClick();
                idle();
            }
            // The first-run guide: the user skips it.
            View skip = controller.get().findViewById(R.id.baw);
            if (skip != null && skip.isShown()) {
                skip.performClick();
                idle();
            }
            Activity shown = controller.get();
            // A screen opened in another activity (e.g. the login page on a first launch) is started as Android would.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                idle();
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("SCREEN " + shown + " " + ((BaseActionBarActivity) shown).getCustomFragmentManager().peek());
            assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("SCREENSHOT " + out + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
