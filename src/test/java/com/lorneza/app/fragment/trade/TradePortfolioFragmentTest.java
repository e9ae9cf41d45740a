/*
 * Checks that a filled buy of 00700 raises the held quantity, both on the trade home's positions
 * page and on the order ticket's positions tab. Each test logs in for trading, places a limit of
 * 500 for 100 shares, waits to return to the trade home, and reads the count through held, which
 * scans a positions adapter.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Product;

import org.junit.Test;

public class TradePortfolioFragmentTest extends TradeTestBase {

    /** A limit above the market fills at once; the positions the stand-in derives from fills show it. */
    @Test
    public void aFilledBuyShowsInThePositions() {
        tradeLogin();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.promptView != null && !((TradeFragment) top()).availCashView.getText().toString().isEmpty()));
        // The baseline is read only after the page and the available cash have loaded, so shares
        // already owned count: 300 held before means 400 expected.
        long before = held(positions);
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(0).select();
        TradePortfolioFragment after = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> held(after) == before + 100));
    }

    /** The order ticket's positions tab lists the shares a filled buy left. */
    @Test
    public void theTicketsPositionsTabShowsTheFilledBuy() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradePlaceFragment ticket = openTicket();
        // The positions tab is the one before the last.
        ticket.tabLayout.getTabAt(ticket.tabLayout.getTabCount() - 2).select();
        TradePortfolioListFragment positions = page(TradePortfolioListFragment.class);
        // The check is at least 100 because the holding before the buy is not read here.
        assertTrue(waitFor(() -> held(positions) >= 100));
    }

    /**
     * Returns the quantity of the first 00700 row as a long, or 0 when no row has that symbol, so
     * an empty list means nothing held; a quantity that is not a whole number throws
     * NumberFormatException.
     */
    private static long held(TradeBasePositionFragment positions) {
        for (int i = 0; i < positions.adapter.getItemCount(); i++) {
            Product p = positions.adapter.getItem(i);
            if ("00700".equals(p.getSymbol())) {
                return Long.parseLong(p.getQty());
            }
        }
        return 0;
    }
}
