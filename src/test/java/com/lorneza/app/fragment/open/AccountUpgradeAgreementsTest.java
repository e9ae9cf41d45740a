package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.AccountManager;

/** The data file's account of another broker (not a Hong Kong account) whose upgrade is due, buying from the order ticket. */
public class AccountUpgradeAgreementsTest extends TradeTestBase {

    @Override
    protected String tradeUser() {
        return "13800000009";
    }

    /** Its upgrade page asks for the agreements: the rules dialog opens each as a page with the token and, confirmed, ticks the box; upgraded, the buy goes. */
    @Test
    public void theAgreementsAreReadAndAcceptedBeforeTheUpgrade() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        submit(ticket, "500", 100);
        tapDialog(R.id.m3); // the confirmation: refused with 1108
        tapDialog(R.id.m3); // the upgrade tip's button
        AccountUpgradeFragment upgrade = waitForScreen(AccountUpgradeFragment.class);
        assertEquals(View.VISIBLE, upgrade.upgradeLayout.getVisibility());
        assertEquals(activity.getString(R.string.acf), upgrade.titleView.getText().toString());

        upgrade.statusText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.aat).performClick();
        WebFragment rules = waitForScreen(WebFragment.class);
        assertEquals("https://open.securities.example/OpenAccount/cssq?token=" + AccountManager.get(activity).getToken(),
                rules.getArguments().getString("web_url"));
        rules.popBackStack();
        assertTrue(waitFor(() -> top() == upgrade && upgrade.isResumed()));

        upgrade.statusText.performClick();
        idle(300);
        assertTrue(onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.f2)));
        ShadowDialog.getLatestDialog().findViewById(R.id.f2).performClick();
        assertTrue(upgrade.agreeCheck.isChecked() && upgrade.submitButton.isEnabled());
        upgrade.submitButton.performClick();
        AccountUpgradeFinishFragment finish = waitForScreen(AccountUpgradeFinishFragment.class);
        assertEquals(activity.getString(R.string.aby), finish.messageView.getText().toString());
        assertEquals("2", AccountManager.get(activity).getUser().getUpgrade_status());
        activity.onBackPressed(); // leaves the finish screen and the upgrade screen: the ticket again
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment));
        submit((TradePlaceFragment) top(), "500", 100);
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        assertTrue(waitFor(() -> page(TradeOrdersOfTodayFragment.class).orderAdapter.getItemCount() > 0));
    }
}
