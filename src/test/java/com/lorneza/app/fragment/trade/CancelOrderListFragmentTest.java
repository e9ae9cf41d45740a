package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;

import org.junit.Test;

/** The cancel list (its own class: the buy it places stays in the stand-in for the process). */
public class CancelOrderListFragmentTest extends TradeTestBase {

    /** A position and an open buy of it: the position's close warns of the waiting order and leads to the cancellable
     *  orders; cancelled there, the order leaves the list. */
    @Test
    public void anOpenBuyCancelledFromTheCancelListLeavesIt() {
        tradeLogin();
        placeOrder("500", 100); // fills: the position
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        placeOrder("280", 100); // waits
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment today = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> today.orderAdapter.getItemCount() > 1 && Double.parseDouble(today.orderAdapter.getItem(0).getPrice()) == 280));
        String no = today.orderAdapter.getItem(0).getOrder_no();
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.alm).performClick(); // close the position
        tapDialog(R.id.m0); // the waiting order: to the orders
        assertTrue(waitFor(() -> top() instanceof CancelOrderTabFragment));
        CancelOrderListFragment list = page(CancelOrderListFragment.class);
        assertTrue(waitFor(() -> list.listView != null && row(list, no) >= 0));
        int row = row(list, no);
        // the order's row is one line of columns: its name beside its price
        assertTrue(waitFor(() -> list.listView.getChildCount() > row - list.listView.getFirstVisiblePosition()));
        android.view.View shown = list.listView.getChildAt(row - list.listView.getFirstVisiblePosition());
        android.view.View name = shown.findViewById(R.id.al1), price = shown.findViewById(R.id.al3);
        int[] n = new int[2], p = new int[2];
        name.getLocationOnScreen(n);
        price.getLocationOnScreen(p);
        assertTrue(name.getHeight() > 0 && p[1] < n[1] + name.getHeight() && p[0] > n[0]);
        list.listView.performItemClick(null, row, row);
        tapDialog(R.id.m3); // cancel it
        assertTrue(waitFor(() -> toasted("bom") && row(list, no) < 0));
    }

    private static int row(CancelOrderListFragment list, String orderNo) {
        for (int i = 0; i < list.listView.getCount(); i++) {
            Object item = list.listView.getItemAtPosition(i);
            if (item instanceof Order && orderNo.equals(((Order) item).getOrder_no())) return i;
        }
        return -1;
    }
}
