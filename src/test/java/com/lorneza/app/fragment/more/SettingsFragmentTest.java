/*
 * Tests the settings hub and its pages, reached from the personal centre as a user would reach
 * them. settings() logs in the demo user and keeps its AccountManager, and open() taps a row and
 * waits until that page is on top and resumed. Tests that change shared state put it back in
 * finally blocks: the server release, the red-up theme, the theme type and the server override.
 * The server is made unreachable by pointing the app at a loopback port where nothing listens, so
 * failed loads and saves can be checked.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.StandInServers;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.fragment.user.UserChangePwdFragment;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseFragment;

/** The settings hub and its pages, opened from the personal centre as the user does. */
public class SettingsFragmentTest extends AppTestBase {

    /**
     * Filled in by settings(); later assertions read the user, token and login state through it.
     */
    private AccountManager manager;

    /** Logged in on the quote tab, then avatar → personal centre → settings. */
    private SettingsFragment settings() {
        openQuoteTab();
        manager = loginDemoUser();
        return settingsFromTheQuoteTab();
    }

    /**
     * Kept apart from settings() so a relaunched activity that is already logged in can reach
     * settings without a second login. Each step waits for the page to be resumed, not just on
     * top.
     */
    private SettingsFragment settingsFromTheQuoteTab() {
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && top().isResumed()));
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        assertTrue(waitFor(() -> top() instanceof SettingsFragment && top().isResumed()));
        return (SettingsFragment) top();
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheSessionCleared() {
        settings();
        // R.id.ac6 opens a confirmation dialog, and R.id.m3 confirms it.
        activity.findViewById(R.id.ac6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> top() instanceof LoginBySMSQuickFragment));
        assertFalse(manager.isLoggedIn());
        // Logging out also removes the TOKEN entry from the session.
        assertNull(activity.getSession().getString("TOKEN", null));
    }

    /** Opens a page of the settings hub through its row. */
    private BaseFragment open(int row, Class<?> page) {
        activity.findViewById(row).performClick();
        assertTrue(waitFor(() -> page.isInstance(top()) && top().isResumed()));
        return top();
    }

    /**
     * The waitFor result is not asserted, so if no dialog appears this returns null and the
     * caller's first use of the dialog throws.
     */
    private AppUpgradeTipsFragment upgradeDialog() {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment") != null);
        return (AppUpgradeTipsFragment) activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment");
    }

    @Test
    public void launchOffersAnOptionalUpgrade() {
        // The first element is the offered version (stored after cancel) and the third is the
        // title.
        StandInServers.api().store.release = new String[]{"9.0", "0.1", "New version", "notes"};
        try {
            returningUser();
            launch();
            answerPrivacy(true);
            AppUpgradeTipsFragment dialog = upgradeDialog();
            assertEquals("New version", dialog.titleView.getText().toString());
            // Back and outside taps cannot dismiss it; in this optional case the cancel button is
            // the way out.
            assertFalse(shadowOf(dialog.getDialog()).isCancelable());
            assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
            dialog.cancelButton.performClick();
            idle(300);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("AppUpgradeTipsFragment"));
            // Cancelling records the offered version "9.0" in the session under UPGRADE_VERSION.
            assertEquals("9.0", activity.getSession().getString("UPGRADE_VERSION", null));
        } finally {
            StandInServers.api().store.release = null;
        }
    }

    @Test
    public void aboutChecksForAForcedUpgrade() {
        settings();
        open(R.id.b_p, AboutFragment.class);
        // Set only after About is open, so launch saw no release and only the tap on R.id.ai4 can
        // show the dialog.
        StandInServers.api().store.release = new String[]{"9.0", "2.0", "Must update", "notes"};
        try {
            activity.findViewById(R.id.ai4).performClick();
            AppUpgradeTipsFragment dialog = upgradeDialog();
            assertEquals("Must update", dialog.titleView.getText().toString());
            assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        } finally {
            StandInServers.api().store.release = null;
        }
    }

    @Test
    public void greenUpColoursSwapTheQuoteColours() {
        settings();
        BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
        // The default theme's colours are read before switching, so the test can check they
        // swapped: the old down colour becomes the up colour and the old up colour becomes the
        // down colour.
        int up = theme.getIncreaseColor(), down = theme.getDecreaseColor();
        open(R.id.aby, SettingsColorFragment.class);
        try {
            activity.findViewById(R.id.ac0).performClick();
            idle(300);
            assertFalse(activity.getSession().getBoolean("THEME_REDUPGREENDOWN", true));
            assertEquals(down, ThemeFactory.instance().getDefaultTheme().getIncreaseColor());
            assertEquals(up, ThemeFactory.instance().getDefaultTheme().getDecreaseColor());
        } finally {
            // Restored on the default theme object itself, which outlives this test.
            ThemeFactory.instance().getDefaultTheme().setRedUpGreenDown(true);
        }
    }

    @Test
    public void themePageSwitchesToTheLightTheme() {
        settings();
        int before = ThemeFactory.instance().getDefaultThemeType();
        open(R.id.ac1, SettingsThemeFragment.class);
        try {
            // Theme types are 0 and 1, so 1 - before is the other one. For example, before = 1
            // taps R.id.ac2 and expects 0 to be stored and in effect.
            activity.findViewById(before == 1 ? R.id.ac2 : R.id.ac4).performClick();
            idle(300);
            assertEquals(1 - before, activity.getSession().getInt("THEME_TYPE", -1));
            assertEquals(1 - before, ThemeFactory.instance().getDefaultThemeType());
            // Switching themes recreates the activity, so the field is pointed at the controller's
            // new instance before any further lookups.
            activity = controller.get(); // the window recreated in the new theme: the theme page again, no bottom bar
            assertTrue(waitFor(() -> top() instanceof SettingsThemeFragment && top().isResumed()));
            assertFalse(onScreen(activity.findViewById(R.id.a_m)));
        } finally {
            ((ForthrightApplication) activity.getApplication()).switchTheme(before);
        }
    }

    /** Changes the login password on its page, which goes back to settings on success. */
    private void changePassword(String old, String now) {
        // Fills in the old password, the new one and its confirmation, submits, and waits for
        // settings to come back to the top.
        UserChangePwdFragment page = (UserChangePwdFragment) open(R.id.bnx, UserChangePwdFragment.class);
        page.oldPwdEdit.setText(old);
        page.newPwdEdit.setText(now);
        page.confirmPwdEdit.setText(now);
        page.submitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof SettingsFragment && top().isResumed()));
    }

    @Test
    public void loginPasswordChangesOnTheServer() {
        settings();
        changePassword("Passw0rd", "Changed9");
        changePassword("Changed9", "Passw0rd"); // succeeds only if the first change took
        // The toast checked is the one left by the second change.
        assertEquals(activity.getString(R.string.bz_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tradeLoginDurationIsSaved() {
        settings();
        open(R.id.bo5, SettingsOnlineFragment.class);
        activity.findViewById(R.id.azk).performClick(); // a tap, as RadioGroup.check also reports the old choice
        // The tap is saved to the server and comes back on the user as the trade duration "6"; the
        // second tap below brings back "1".
        assertTrue(waitFor(() -> "6".equals(manager.getUser().getTrade_duration())));
        activity.findViewById(R.id.azg).performClick();
        assertTrue(waitFor(() -> "1".equals(manager.getUser().getTrade_duration())));
    }

    @Test
    public void notificationCategoryIsKeptByTheServer() {
        settings();
        SettingMessageFragment page = (SettingMessageFragment) open(R.id.bo3, SettingMessageFragment.class);
        // Waits for the categories to load from the server before toggling, so the tap changes
        // loaded state.
        assertTrue(waitFor(() -> page.newsBox.isChecked()));
        page.newsBox.performClick(); // off, saved
        idle(500);
        // Leaving and reopening makes the page load again from the server, so the unchecked news
        // box proves the server kept it.
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof SettingsFragment && top().isResumed()));
        SettingMessageFragment again = (SettingMessageFragment) open(R.id.bo3, SettingMessageFragment.class);
        idle(500);
        assertTrue(waitFor(() -> again.imBox.isChecked()));
        assertFalse(again.newsBox.isChecked());
        // Switches news back on, since the server store outlives this test.
        again.newsBox.performClick();
        idle(500);
    }

    /** Runs the steps with the API server out of reach (nothing answers), the toasts cleared, then points the app back at it. */
    private void withTheServerOutOfReach(Runnable steps) {
        // The old override is saved and restored in finally, so a failing assertion still points
        // later tests back at the API server.
        String server = ApiRetrofit.serverOverride;
        // Nothing listens on port 1 of the loopback address, so every request fails at once with a
        // socket error.
        ApiRetrofit.serverOverride = "http://127.0.0.1:1/";
        try {
            // Cleared so a toast left over from earlier steps cannot satisfy networkErrorToasted.
            ShadowToast.reset();
            steps.run();
        } finally {
            ApiRetrofit.serverOverride = server;
        }
    }

    private boolean networkErrorToasted() {
        // True once the latest toast equals the request layer's socket error text; false if it
        // never does within waitFor's limit.
        return waitFor(() -> RxApiRequest.ERROR_SOCKET_TEXT.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedLoadOfTheNotificationCategoriesIsToldAndLeavesThemLocked() {
        settings();
        withTheServerOutOfReach(() -> {
            SettingMessageFragment page = (SettingMessageFragment) open(R.id.bo3, SettingMessageFragment.class);
            assertTrue(networkErrorToasted());
            assertFalse(page.newsBox.isEnabled()); // no tap can send the categories it never loaded as off
        });
    }

    @Test
    public void aFailedSaveOfANotificationCategoryIsTold() {
        settings();
        SettingMessageFragment page = (SettingMessageFragment) open(R.id.bo3, SettingMessageFragment.class);
        // The save test needs a loaded page; otherwise the box would still be locked and the tap
        // would send nothing.
        assertTrue(waitFor(() -> page.newsBox.isEnabled())); // loaded
        withTheServerOutOfReach(() -> {
            page.newsBox.performClick();
            assertTrue(networkErrorToasted());
        });
    }

    @Test
    public void aFailedSaveOfTheTradeLoginDurationIsTold() {
        settings();
        open(R.id.bo5, SettingsOnlineFragment.class);
        withTheServerOutOfReach(() -> {
            activity.findViewById(R.id.azk).performClick();
            assertTrue(networkErrorToasted());
        });
    }

    /** A trade login of this user from another phone (its own Device-Id), straight to the API stand-in. */
    private void tradeLoginFromAnotherPhone() throws Exception {
        // The password goes as Base64 of its UTF-8 bytes. The different Device-Id and Device-Name
        // headers make the server record a second device for this user.
        String password = Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8));
        assertTrue(postToApi("trade/index/clientAuth", "token=" + manager.getToken() + "&password=" + password,
                "Device-Id", "other-phone", "Device-Name", "Other phone").contains("tradeToken"));
    }

    /** The personal centre's leaving recolours the bar and its items; on the trusted devices page opened next the edit
     *  item reads on the bar, in the dark theme and, launched again, in the light one. */
    @Test
    public void theTrustedDevicesEditItemReadsOnItsBarInBothThemes() {
        // The theme type in use before the test is kept, so finally can restore it.
        ForthrightApplication app = (ForthrightApplication) RuntimeEnvironment.getApplication();
        int before = ThemeFactory.instance().getDefaultThemeType();
        try {
            // Type 0 is the dark theme and type 1 the light one, as the test's description orders
            // them.
            app.switchTheme(0);
            settings();
            assertTheEditItemReadsOnTheBar();
            // The activity is closed so launch builds a new one in the theme just switched to.
            closeActivity();
            app.switchTheme(1);
            launch(); // agreed before: the quote tab, logged in
            waitForScreen(QuoteFragment.class);
            settingsFromTheQuoteTab();
            assertTheEditItemReadsOnTheBar();
        } finally {
            app.switchTheme(before);
        }
    }

    private void assertTheEditItemReadsOnTheBar() {
        open(R.id.bo_, TradeDeviceFragment.class);
        // The edit item's text colour is read from the action menu view, and the bar colour from
        // its ColorDrawable background.
        int item = ((TextView) activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.asz)).getCurrentTextColor();
        int bar = ((ColorDrawable) activity.getCustomActionBar().getBackground()).getColor();
        // calculateContrast gives a ratio from 1 (same colour) to 21, so the item must be clearly
        // more than 2.5 times apart from the bar.
        assertTrue(ColorUtils.calculateContrast(item, bar) > 2.5);
    }

    @Test
    public void anotherPhoneIsRemovedFromTheTrustedDevices() throws Exception {
        settings();
        tradeLoginFromAnotherPhone();
        TradeDeviceFragment page = (TradeDeviceFragment) open(R.id.bo_, TradeDeviceFragment.class);
        // The device list loads asynchronously; waiting for a first row avoids reading the header
        // and count before the load.
        assertTrue(waitFor(() -> page.adapter.getCount() > 0));
        // the demo user gave no e-mail: the header's label stands alone
        assertEquals(activity.getString(R.string.bim), page.emailView.getText().toString());
        int count = page.adapter.getCount();
        int other = -1;
        // Scans every row and keeps the last one named "Other phone"; -1 means the other login
        // never reached the list.
        for (int i = 0; i < count; i++) {
            if ("Other phone".equals(page.adapter.getItem(i).getDeviceName())) other = i;
        }
        assertTrue(other >= 0);
        // The row's view is built through the adapter, and its R.id.ajc button starts removal; the
        // dialog's R.id.m3 confirms it.
        page.adapter.getView(other, null, page.listView).findViewById(R.id.ajc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        // The list reloads after removal, so exactly one row fewer shows the other phone was taken
        // off.
        assertTrue(waitFor(() -> page.adapter.getCount() == count - 1));
    }
}
