package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dlb.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The order ticket's checks (TradePlaceFragment) and the broker's answer to an order that breaks them. */
public class TradePlaceRulesTest extends TradeTestBase {

    /** 150 is off the lot of 100: the ticket queries it; going on, the broker refuses it and nothing is placed. */
    @Test
    public void aQuantityOffTheLotIsQueriedThenRefused() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        submit(ticket, "300", 150);
        Dialog rule = ShadowDialog.getLatestDialog();
        tapDialog(R.id.m0); // go on
        assertNotSame(rule, ShadowDialog.getLatestDialog());
        tapDialog(R.id.m3); // place it
        assertTrue(waitFor(() -> toasted("数量须为每手100股的整数倍")));
        assertSame(ticket, top());
    }
}
