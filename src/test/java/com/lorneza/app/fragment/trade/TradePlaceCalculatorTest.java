package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;

/** The order ticket's calculator and its buying-power rules (nothing is placed here). */
public class TradePlaceCalculatorTest extends TradeTestBase {

    /** The full-position button: the most whole lots the buying power pays for at the price, the fees taken off. */
    @Test
    public void theFullPositionButtonBuysTheLotsTheCashAffords() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        ticket.calcView.setPriceEditNum(300);
        ticket.calcView.mFull.performClick();
        double cash = Double.parseDouble(ticket.availFund.getAvail_pp());
        double qty = ticket.calcView.getQtyNum();
        assertEquals(0, qty % 100, 0);
        assertTrue(qty + " at 300 of " + cash, qty > 0 && qty * 300 <= cash && (qty + 100) * 300 > cash);
    }

    /** A limit buy over the cash: the margin prompt, whose button opens the margin account's H5 page. */
    @Test
    public void aBuyOverTheCashOffersTheMarginAccountPage() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        submit(ticket, "300", 5000); // 1,500,000 HKD: over the demo account's cash
        tapDialog(R.id.m3);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), page.getStringExtra("class"));
        assertTrue(page.getBundleExtra("args").getString("web_url").endsWith("/update_margin/index.html"));
    }

    /** With Level 2 (a paid right this test grants), the ticket's broker tab shows the order book, every level; a tapped ask is the price. */
    @Test
    public void anAskTappedInTheBrokerQueueIsTheTicketsPrice() {
        StandInServers.api().store.hkexLevels.put(MOBILE, "2");
        try {
            tradeLogin();
            TradePlaceFragment ticket = openTicket();
            TradeBrokersListFragment queue = page(TradeBrokersListFragment.class);
            assertTrue(waitFor(() -> queue.askAdapter.getCount() > 1 && queue.askAdapter.getItem(queue.askAdapter.getCount() - 1).getPrice() > 0));
            int last = queue.askAdapter.getCount() - 1;
            idle(300);
            assertEquals("every ask level a row of the book", last + 1, queue.askListView.getChildCount()); // not one row in the scrolling ticket
            double ask = queue.askAdapter.getItem(last).getPrice(); // the highest ask
            ticket.calcView.setPriceEditNum(300);
            queue.askListView.performItemClick(null, last, last);
            assertEquals(ask, ticket.calcView.getPriceNum(), 0.051); // shown at the price's decimals (one between 200 and 500)
        } finally {
            StandInServers.api().store.hkexLevels.remove(MOBILE);
        }
    }
}
