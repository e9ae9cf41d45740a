package com.lorneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.LauncherFragment;
import com.lorneza.app.fragment.quote.PrivacyDialogFragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.brisatia.mobile.base.BaseFragment;

/**
 * Shared start for the tests that go through the program: the stand-in servers, MainActivity with
 * ForthrightApplication (from the manifest), and the launch sequence of LauncherFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    /** Launches MainActivity; the launcher stops at the privacy dialog on a fresh install. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** Answers the privacy dialog with its agreeing button (button2, which stores the agreement). */
    protected void answerPrivacy(boolean agree) {
        Fragment launcher = top();
        PrivacyDialogFragment dialog = (PrivacyDialogFragment) ((LauncherFragment) launcher)
                .getChildFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        (agree ? dialog.cancelButton : dialog.confirmButton).performClick();
        idle(300);
    }

    /** The fragment on top of the app's own fragment stack. */
    protected BaseFragment top() {
        return activity.getCustomFragmentManager().peek();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (background calls to the stand-ins). */
    protected boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }
}
