package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

/** A position's sell (its own class: the buy it places stays in the stand-in for the process). */
public class TradeClosePositionTest extends TradeTestBase {

    /** A filled buy of 100, then the position's sell: the sell ticket offers the 100 shares held as sellable. */
    @Test
    public void aPositionsSellTicketOffersTheSharesHeld() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.aly).performClick();
        TradePlaceFragment ticket = waitForScreen(TradePlaceFragment.class);
        assertEquals("S", ticket.bsFlag);
        // the lot comes with the static quote, which lays the calculator's figures out anew; then the user types a quantity
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.stock.getTradingUnit() > 0
                && ticket.calcView.getQtyMinUnit() == ticket.stock.getTradingUnit()));
        ticket.calcView.setEditQty(100);
        assertEquals("100", ticket.calcView.mText4.getText().toString());
    }
}
