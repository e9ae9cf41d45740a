package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

/** Rows of the settings hub itself: the finance-release switch and the Stock Connect authorisation. */
public class SettingsHubRowsTest extends AppTestBase {

    /** Logged in on the quote tab, then avatar → personal centre → settings. */
    private SettingsFragment settings() {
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
        assertTrue(waitFor(() -> hub.alarmRule != null && hub.financeReleaseCheckBox.isChecked()));
        hub.financeReleaseCheckBox.performClick(); // off, saved
        idle(500);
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
        assertEquals(activity.getString(R.string.akn), hub.hsgtAuthView.getText().toString());
        hub.hsgtAuthButton.performClick();
        idle(300);
        HSAuthUpgradeFragment dialog = (HSAuthUpgradeFragment) hub.getChildFragmentManager().findFragmentByTag("HSAuthUpgradeFragment");
        dialog.confirmButton.performClick();
        assertTrue(waitFor(() -> !hub.hsgtAuthButton.isEnabled()));
        assertEquals(activity.getString(R.string.ako), hub.hsgtAuthView.getText().toString());
    }
}
