package com.lorneza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * "Start the program": starts the stand-in servers, launches MainActivity (with
 * ForthrightApplication, from the manifest) under Robolectric, lets the launch sequence run and
 * saves a PNG of the window. Not part of the normal suite (excluded in the pom); run with
 *   tools/run-app.sh [out.png]   (mvn test -Dtest=ScreenshotLauncher -Dscreenshot=out.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotLauncher {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launchAndScreenshot() throws Exception {
        // By name: MainActivity is on the build's exclusion list until the classes it uses land.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName("com.lorneza.app.activity.MainActivity");
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(main).setup()) {
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = controller.get().getWindow().getDecorView();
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
}
