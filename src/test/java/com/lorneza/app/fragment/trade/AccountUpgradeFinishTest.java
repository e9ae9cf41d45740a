package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.open.AccountUpgradeFinishFragment;
import com.lorneza.app.fragment.open.AccountUpgradeFragment;

import org.junit.Test;

import app.core.AccountManager;

/** The data file's HK user whose Stock Connect upgrade is due, buying from the order ticket. */
public class AccountUpgradeFinishTest extends TradeTestBase {

    @Override
    protected String tradeUser() {
        return "13800000002";
    }

    /** The refused buy leads to the upgrade; once applied for, back from its finish screen closes both and the buy goes through. */
    @Test
    public void theUpgradeAppliedForFromTheTicketLetsTheBuyThrough() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        submit(ticket, "500", 100);
        tapDialog(R.id.m3); // the confirmation: refused with 1108
        tapDialog(R.id.m3); // the upgrade tip's button
        AccountUpgradeFragment upgrade = waitForScreen(AccountUpgradeFragment.class);
        upgrade.submitButton.performClick();
        AccountUpgradeFinishFragment finish = waitForScreen(AccountUpgradeFinishFragment.class);
        assertEquals(activity.getString(R.string.abx), finish.messageView.getText().toString());
        assertEquals("2", AccountManager.get(activity).getUser().getUpgrade_status_hsgt());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(String.valueOf(top()), waitFor(() -> top() == ticket && ticket.isResumed()));
        submit(ticket, "500", 100);
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment)); // placed: the ticket closes
    }
}
