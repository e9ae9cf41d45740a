/*
 * Checks the upgrade dialog's error path when storage permission is refused for a forced upgrade.
 * Each test puts a release on the shared API server's store and launches as a returning user. It
 * waits for the dialog, taps its action button and answers the storage permission request with a
 * refusal. The @After hook clears the release so later launches are not offered it.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The upgrade dialog's error path: the storage permission refused for a forced upgrade. */
public class AppUpgradeFailuresTest extends AppTestBase {

    /**
     * The server store is shared by every test, so a release left here would put the upgrade
     * dialog in front of any later launch.
     */
    @After
    public void noRelease() {
        StandInServers.api().store.release = null;
    }

    /** The launch with a newer release (minimum version given) shows the dialog. */
    private AppUpgradeTipsFragment dialog(String minimum) {
        StandInServers.api().store.release = new String[]{"9.0", minimum, "New version", "notes"};
        // The order matters: the release must be in the store before launch reads it, and the
        // privacy answer comes before the dialog can appear.
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment") != null));
        return (AppUpgradeTipsFragment) activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment");
    }

    @Test
    public void refusingStorageForAForcedUpgradeClosesTheApp() {
        AppUpgradeTipsFragment dialog = dialog("2.0");
        dialog.actionButton.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Robolectric shows no permission prompt, so the refusal is delivered by calling the
        // activity's result callback directly with the permissions that were actually asked for.
        activity.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED}); // the user refuses
        assertEquals(activity.getString(R.string.qw), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
