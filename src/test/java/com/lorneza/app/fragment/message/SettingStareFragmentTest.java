/*
 * Exercises the watch-alert settings page (centre row 7) and the alert list (row 4). One test adds
 * 00700 on HKEX to the watchlist through a direct API call and sees two alerts listed. It then
 * switches the finance alert off, saves through action-menu item 1 and expects the empty prompt.
 * The other test switches the decline alert off, saves, and reopens the page to find only that
 * alert off.
 */
package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.more.SettingStareFragment;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AccountManager;
import app.util.UrlBuilder;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;

public class SettingStareFragmentTest extends MessageTestBase {

    /**
     * Returns only once optionalValue is set and optionalCheckBox is enabled, so the test's clicks
     * land on a page whose settings have loaded.
     */
    private SettingStareFragment openAlertSettings(MessageCenterFragment centre) {
        openMessageRow(centre, 7);
        assertTrue(waitFor(() -> top() instanceof SettingStareFragment));
        SettingStareFragment settings = (SettingStareFragment) top();
        assertTrue(waitFor(() -> settings.optionalValue != null && settings.optionalCheckBox.isEnabled()));
        return settings;
    }

    /**
     * Unlike openAlertSettings, this waits only for the screen, so callers must wait for the
     * adapter or prompt themselves.
     */
    private StareMessageListFragment openAlerts(MessageCenterFragment centre) {
        openMessageRow(centre, 4);
        assertTrue(waitFor(() -> top() instanceof StareMessageListFragment));
        return (StareMessageListFragment) top();
    }

    /** With a watchlist stock, its announcements are listed as finance-release alerts until that alert is switched off. */
    @Test
    public void financeReleaseAlertsFollowTheSetting() {
        openQuoteTab();
        AccountManager account = loginDemoUser();
        AtomicBoolean added = new AtomicBoolean();
        RxApiRequest request = new RxApiRequest();
        // Calls the trade API's optionalAdd with the user's token, symbol and exchange, outside
        // any screen, before the message centre is opened.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalAdd(account.getToken(), "00700", "HKEX"),
                true, new OnDataLoader<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success and failure both set the flag, so the wait below only waits for
                        // the call to end. The count of two alerts is what checks the outcome.
                        added.set(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        added.set(true);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        // Blocks until a callback has run, so the alert list is requested after the watchlist add
        // has finished.
        assertTrue(waitFor(added::get));
        MessageCenterFragment centre = toMessageCenter();
        StareMessageListFragment alerts = openAlerts(centre);
        // Polls because the adapter may be null or empty until the list's request answers.
        assertTrue(waitFor(() -> alerts.adapter != null && alerts.adapter.getCount() == 2));
        assertEquals("翌日披露报表", alerts.adapter.getItem(0).getContent());

        activity.onBackPressed();
        assertTrue(waitFor(() -> top() == centre));
        SettingStareFragment settings = openAlertSettings(centre);
        settings.financeCheckBox.performClick();
        // Action-menu item 1 is the save action; saving returns to the centre, which the next line
        // waits for.
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(1).performClick();
        assertTrue(waitFor(() -> top() == centre));
        StareMessageListFragment none = openAlerts(centre);
        // the list answers empty: the prompt replaces the loading state
        assertTrue(waitFor(() -> none.promptView != null && none.promptView.tipsLayout.getVisibility() == View.VISIBLE
                && none.promptView.loadingLayout.getVisibility() != View.VISIBLE));
        // With the finance alert off, nothing is left to list for this user.
        assertEquals(0, none.adapter.getCount());
    }

    /** Message centre → watch-alert settings: a switched-off alert is saved, kept by the server and shown again. */
    @Test
    public void switchedOffAlertIsKept() {
        openQuoteTab();
        loginDemoUser();
        MessageCenterFragment centre = toMessageCenter();

        SettingStareFragment settings = openAlertSettings(centre);
        // The decline alert starts on for the demo user, so one click turns it off.
        assertTrue(settings.declineCheckBox.isChecked());
        View save = activity.getCustomActionBar().getActionMenu().getActionMenuItemView(1);
        settings.declineCheckBox.performClick();
        // The click both flags the page as changed and reveals the save action, which stays hidden
        // while nothing has changed.
        assertTrue(settings.hasChanges && save.getVisibility() == View.VISIBLE);
        save.performClick();
        assertTrue(waitFor(() -> top() == centre));

        SettingStareFragment again = openAlertSettings(centre);
        // A fresh page reads the settings back. Only decline flipped; increase and optional keep
        // their on state.
        assertFalse(again.declineCheckBox.isChecked());
        assertTrue(again.increaseCheckBox.isChecked() && again.optionalCheckBox.isChecked());
    }
}
