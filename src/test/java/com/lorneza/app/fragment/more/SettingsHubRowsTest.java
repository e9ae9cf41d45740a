/*
 * Drives the settings hub of a logged-in demo user through Robolectric and checks what each row
 * does. The settings helper walks from the quote tab to the SettingsFragment and returns it, so
 * most tests begin there. The two theme tests share the ThemeFactory default type and the
 * session's THEME_TYPE_FOLLOW_SYSTEM flag, and each puts the starting theme back in a finally
 * block. Rows that open a web page are checked by reading the intent the activity started, without
 * following it.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

/** Rows of the settings hub: the finance-release switch, the Stock Connect authorisation, the theme that follows the system, the web rows, the about page's documents. */
public class SettingsHubRowsTest extends AppTestBase {

    /** Logged in on the quote tab, then avatar → personal centre → settings. */
    private SettingsFragment settings() {
        // Each click waits for the screen it opens before the next click, since the next clicked
        // view belongs to that screen.
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        return waitForScreen(SettingsFragment.class);
    }

    @Test
    public void theFinanceReleaseSwitchIsTheNotificationCategory() {
        SettingsFragment hub = settings();
        // The hub's rows are read only after alarmRule has loaded and the switch shows on, so the
        // click below really turns it off.
        assertTrue(waitFor(() -> hub.alarmRule != null && hub.financeReleaseCheckBox.isChecked()));
        hub.financeReleaseCheckBox.performClick(); // off, saved
        idle(500);
        // After the hub turns the category off, the notification page is expected to show it off
        // too, while imBox stays on.
        activity.findViewById(R.id.bo3).performClick();
        SettingMessageFragment page = waitForScreen(SettingMessageFragment.class);
        assertTrue(waitFor(() -> page.imBox.isChecked()));
        assertFalse(page.financeReleaseBox.isChecked());
        page.financeReleaseBox.performClick(); // back on, for the other tests
        idle(500);
    }

    @Test
    public void theStockConnectRowGrantsTheAuthorisation() {
        SettingsFragment hub = settings();
        assertTrue(waitFor(() -> hub.hsgtAuthButton.getVisibility() == View.VISIBLE));
        // Before granting, the button is visible and the label reads akn; after the dialog is
        // confirmed, the button is disabled and the label reads ako.
        assertEquals(activity.getString(R.string.akn), hub.hsgtAuthView.getText().toString());
        hub.hsgtAuthButton.performClick();
        idle(300);
        // The dialog is looked up by its tag in the hub's child fragment manager, after the idle
        // above has let the click's work run.
        HSAuthUpgradeFragment dialog = (HSAuthUpgradeFragment) hub.getChildFragmentManager().findFragmentByTag("HSAuthUpgradeFragment");
        dialog.confirmButton.performClick();
        assertTrue(waitFor(() -> !hub.hsgtAuthButton.isEnabled()));
        assertEquals(activity.getString(R.string.ako), hub.hsgtAuthView.getText().toString());
    }

    @Test
    public void aThemeThatFollowsTheSystemTurnsDarkWithTheNightMode() {
        settings();
        // Saved so the finally block can switch back to the theme the test started with.
        int before = ThemeFactory.instance().getDefaultThemeType();
        activity.findViewById(R.id.ac1).performClick();
        waitForScreen(SettingsThemeFragment.class);
        try {
            activity.findViewById(R.id.ac3).performClick(); // follow the system, which is in day mode
            idle(300);
            assertTrue(activity.getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", false));
            // While following the system, day mode gives type 1 and night mode gives 0, and the
            // same 0 is saved under THEME_TYPE.
            assertEquals(1, ThemeFactory.instance().getDefaultThemeType());
            nightMode(); // the phone switches to night mode
            assertEquals(0, ThemeFactory.instance().getDefaultThemeType());
            assertEquals(0, activity.getSession().getInt("THEME_TYPE", -1));
        } finally {
            // Runs even when an assertion fails: the follow flag is cleared and the saved theme
            // switched back, so later tests start from it.
            activity.getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
            ((ForthrightApplication) activity.getApplication()).switchTheme(before);
        }
    }

    /** The system's night mode as the phone reports it to the running screen. */
    private void nightMode() {
        // A copy, so only the night bits change and the resources' own configuration object is not
        // touched.
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        // Clears both night bits and sets the night one while keeping the type bits: a normal day
        // configuration, 0x01 | 0x10 = 0x11, becomes 0x01 | 0x20 = 0x21.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        // The change goes through the activity controller as a system change would, and the theme
        // is then read from ThemeFactory.
        controller.configurationChange(night);
        idle(300);
    }

    @Test
    public void theQuoteTabsThemeButtonStopsFollowingTheSystem() {
        // Read before the click: 1 - before gives the other of the two types, 0 when before is 1
        // and 1 when before is 0.
        int before = ThemeFactory.instance().getDefaultThemeType();
        openQuoteTab();
        activity.getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", true); // chosen in the theme settings before
        try {
            ((QuoteFragment) top()).themeView.performClick();
            idle(300);
            assertEquals(1 - before, ThemeFactory.instance().getDefaultThemeType());
            // Without re-reading it, activity would still point at the window that was replaced.
            activity = controller.get(); // the window recreated in the new theme: the quote tab, with its bottom bar
            assertTrue(waitFor(() -> top() instanceof QuoteFragment && top().isResumed()));
            // The bottom bar must be laid out with a real height in the recreated window, not just
            // present.
            assertTrue(activity.findViewById(R.id.a_m).isShown() && activity.findViewById(R.id.a_m).getHeight() > 0);
            // The button clears the follow flag, so the night-mode change that follows leaves the
            // chosen type as it is.
            assertFalse(activity.getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", true));
            nightMode();
            assertEquals(1 - before, ThemeFactory.instance().getDefaultThemeType());
        } finally {
            ((ForthrightApplication) activity.getApplication()).switchTheme(before);
        }
    }

    @Test
    public void aboutOpensItsDocuments() {
        settings();
        activity.findViewById(R.id.b_p).performClick();
        waitForScreen(AboutFragment.class);
        // The two arrays pair by index: clicking rows[i] must start a web page whose address ends
        // with pages[i].
        int[] rows = {R.id.b_s, R.id.b_u, R.id.b_v, R.id.b_q};
        String[] pages = {"fdzq/Account/introduction.html", "fdzq/Account/disclaimer.html", "fdzq/Account/privacy.html?apptheme=1", "fdzq/Agreement/index.html"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each call takes the next intent not yet read, so every click is checked against the
            // intent it started.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebFragment.class.getName(), page.getStringExtra("class"));
            // endsWith keeps the server part of the address out of the check.
            assertTrue(page.getBundleExtra("args").getString("web_url").endsWith(pages[i]));
        }
    }

    @Test
    public void theAccountUpdateAndMarketAccessRowsOpenTheirPages() {
        SettingsFragment hub = settings();
        assertEquals(View.VISIBLE, hub.updateView.getVisibility()); // a Hong Kong account that is opened
        hub.updateView.performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertTrue(update.getBundleExtra("args").getString("web_url").endsWith("update-info/index.html"));
        // The next row must open market access with the ame title and its own address.
        activity.findViewById(R.id.bo6).performClick();
        Intent access = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.ame), access.getBundleExtra("args").getString("web_title"));
        assertTrue(access.getBundleExtra("args").getString("web_url").endsWith("app-h5-new/market-access.html"));
    }
}
