/*
 * Puts a newer release into the API server's store and launches as a returning user with storage
 * permission granted. After accepting privacy, it presses the upgrade dialog's action button and
 * waits for the download to finish. One test taps install and expects a package-view intent
 * through the app's file provider. The other test uses a higher minimum and expects no cancel
 * button and a dialog that can't be cancelled.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The upgrade dialog of the launch: update downloads the release's package, then install hands it to the installer. */
public class AppUpgradeDownloadTest extends AppTestBase {

    /**
     * Clears the release after each test, so later launches in the same run find no release and
     * show no upgrade dialog.
     */
    @After
    public void noRelease() {
        StandInServers.api().store.release = null;
    }

    /** Launch with a newer release (optional or forced), the storage permission granted: dialog → update → downloaded. */
    private AppUpgradeTipsFragment downloaded(String minimum) {
        // The second entry is the minimum: with "0.1" the dialog stays cancelable, with "2.0" it
        // does not, as the two tests check.
        StandInServers.api().store.release = new String[]{"9.0", minimum, "New version", "notes"};
        // The permission is granted before launch, so the download runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment") != null));
        // The dialog is found by its fragment tag, since the test holds no other reference to it.
        AppUpgradeTipsFragment dialog = (AppUpgradeTipsFragment) activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment");
        dialog.actionButton.performClick();
        // The progress layout shows as soon as update is pressed, before the download ends.
        assertEquals(View.VISIBLE, dialog.progressLayout.getVisibility());
        // apkPath stays null until the download completes; only then do the status text and
        // install button change.
        assertTrue(waitFor(() -> dialog.apkPath != null));
        assertEquals(dialog.getString(R.string.a02), dialog.statusText.getText().toString());
        assertTrue(dialog.installButton.isEnabled());
        return dialog;
    }

    @Test
    public void updateDownloadsThePackageAndHandsItToTheInstaller() {
        AppUpgradeTipsFragment dialog = downloaded("0.1");
        assertTrue(shadowOf(dialog.getDialog()).isCancelable()); // an optional download may go on behind
        // A non-empty file at apkPath shows that bytes were actually written.
        assertTrue(new java.io.File(dialog.apkPath).length() > 0);
        dialog.installButton.performClick();
        // The intent that the install click started.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is passed as the assertion message, so a failure prints the actual value.
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://" + activity.getPackageName() + ".fileprovider/"));
    }

    @Test
    public void aForcedDownloadKeepsTheDialogUp() {
        AppUpgradeTipsFragment dialog = downloaded("2.0");
        // With the higher minimum the cancel button is hidden, leaving no way out of the dialog.
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
    }
}
