package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

/** A position's sell (its own class: the buy it places stays in the stand-in for the process). */
public class TradeClosePositionTest extends TradeTestBase {

    /** A filled buy of 100, then the position's close: a sell ticket with the 100 shares held filled in. */
    @Test
    public void aPositionsCloseSellsTheSharesHeld() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.alm).performClick(); // close the position
        TradePlaceFragment ticket = waitForScreen(TradePlaceFragment.class);
        assertEquals("S", ticket.bsFlag);
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.calcView.getQtyNum() == 100));
    }
}
