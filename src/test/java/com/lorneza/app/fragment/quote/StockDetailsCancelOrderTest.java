/*
 * Uses the trade login from StockDetailsTradeTestBase to place a resting buy of 100 shares of
 * 00700 at 290. It then opens that stock's detail and cancels the order from its bottom bar. The
 * cancel list opens as a child fragment of the detail and must show exactly one order. Tapping the
 * row's button and confirming the dialog must empty the list.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;


/** The stock detail screen's cancel button: the stock's open orders, one cancelled (one test a class: the trade login is kept per process). */
public class StockDetailsCancelOrderTest extends StockDetailsTradeTestBase {

    @Test
    public void cancelButtonListsTheStocksOpenOrderAndCancelsIt() {
        tradeLogin();
        placeOrder("290", 100);
        assertTrue(waitFor(() -> top() instanceof com.lorneza.app.fragment.TradeFragment));
        StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        // Waits for a priced stock so the bottom bar is usable before cancel is tapped.
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));
        detail.bottomView.mCancelLayout.performClick();
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), RelatedCancelableOrderListFragment.class) != null));
        RelatedCancelableOrderListFragment orders = find(detail.getChildFragmentManager(), RelatedCancelableOrderListFragment.class);
        assertTrue(waitFor(() -> orders.adapter != null && orders.adapter.getItemCount() == 1));
        assertEquals("00700", orders.adapter.getItem(0).getSymbol());
        firstRow(orders.recyclerView, R.id.akr).performClick();
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> orders.adapter.getItemCount() == 0));
    }
}
