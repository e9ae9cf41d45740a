package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;

import app.core.AccountManager;

import org.junit.Test;

public class TradePlaceTakeProfitFragmentTest extends TradeTestBase {

    /** A position's "modify" opens the stop ticket; a stop-loss below the market waits as an open sell of the holding. */
    @Test
    public void aStopLossFromAPositionWaitsForItsTrigger() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeFragment home = (TradeFragment) top();
        home.tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        assertTrue(firstRow(positions.recyclerView, R.id.am0).isEnabled()); // a tap reaches it (the position's enable_oco)
        firstRow(positions.recyclerView, R.id.am0).performClick();
        assertTrue(waitFor(() -> top() instanceof TradePlaceTakeProfitFragment && ((TradePlaceTakeProfitFragment) top()).stock != null));
        TradePlaceTakeProfitFragment ticket = (TradePlaceTakeProfitFragment) top();
        assertEquals("S", ticket.bsFlag);
        assertEquals(100, ticket.panel.getQtyNum(), 0);
        // the quantity and the submit button show on the screen under the prices (not pushed below it)
        int[] at = new int[2], page = new int[2];
        ticket.submitView.getLocationOnScreen(at);
        ticket.getView().getLocationOnScreen(page);
        assertTrue(ticket.submitView.getHeight() > 0 && ticket.panel.mQtyEdit.getHeight() > 0
                && at[1] + ticket.submitView.getHeight() <= page[1] + ticket.getView().getHeight());
        ticket.panel.mTriggerPriceEdit.setTextNum(300);
        ticket.submitView.performClick();
        assertTrue(waitFor(() -> toasted("bta") && top() instanceof OrderDetailsFragment)); // the order placed, in its detail
        activity.onBackPressed(); // the trade home again, on its orders
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).tabLayout != null));
        pause(1200); // the list reloads at most once in 1.1 s
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_ORDERS).select();
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        orders.refreshOrders(); // the tab was kept (shown, not rebuilt)
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 1));
        Order stop = orders.orderAdapter.getItem(0);
        assertEquals("S", stop.getBs_flag());
        assertEquals("stop", stop.getOrder_type());
        assertEquals("100", stop.getQty());
        assertEquals("Pending", stop.getOrder_status());
    }

    /** A stop order sent on a trade login the server has ended asks the trade password again, then is placed. */
    @Test
    public void aStopOrderOnAnExpiredTradeLoginAsksThePasswordAgain() {
        user = "13800000059"; // not the demo user, whose stop order the other test leaves
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeFragment home = (TradeFragment) top();
        home.tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.am0).performClick();
        assertTrue(waitFor(() -> top() instanceof TradePlaceTakeProfitFragment && ((TradePlaceTakeProfitFragment) top()).stock != null));
        TradePlaceTakeProfitFragment ticket = (TradePlaceTakeProfitFragment) top();
        AccountManager.get(activity).saveTradeToken("expired"); // the trade login as the server has ended it
        ticket.panel.mTriggerPriceEdit.setTextNum(300);
        ticket.submitView.performClick();
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> toasted("bta") && top() instanceof OrderDetailsFragment));
    }
}
