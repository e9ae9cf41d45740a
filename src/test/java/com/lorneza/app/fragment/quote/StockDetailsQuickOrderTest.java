/*
 * Opens the 00700 detail through buyOnTencent and waits for the quick order panel to show with its
 * fund data. It checks that the price, quantity and submit views are drawn with real height,
 * orders one lot, and follows the app to the trade screen. There, today's first order must be the
 * 00700 buy of 100.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;

/** The stock detail screen's quick order panel placing a buy (one test a class: the trade login is kept per process). */
public class StockDetailsQuickOrderTest extends StockDetailsTradeTestBase {

    @Test
    public void quickOrderPanelPlacesTheBuyThatTodaysOrdersThenShow() {
        StockDetailsFragment detail = buyOnTencent();
        QuickPlaceOrderView panel = detail.quickOrderView;
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null));
        // Gives layout time to run, so the heights checked below are measured ones.
        idle(300);
        for (View v : new View[]{panel.mKeyboardPriceEdit, panel.mKeyboardQtyEdit, panel.mSubmitButton}) { // the panel's own layout
            assertTrue(v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        orderOneLot(panel);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        // Orders arrive after the trade screen shows, so the list is awaited before its first item
        // is read.
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        assertEquals("00700", orders.orderAdapter.getItem(0).getSymbol());
        assertEquals("100", orders.orderAdapter.getItem(0).getQty());
    }
}
