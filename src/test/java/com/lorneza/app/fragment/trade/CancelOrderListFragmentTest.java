package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;

import org.junit.Test;

/** The cancel list (its own class: the buy it places stays in the stand-in for the process). */
public class CancelOrderListFragmentTest extends TradeTestBase {

    /** An open buy: the positions' pending-order path lists it among the cancellable orders; cancelled there, it leaves the list. */
    @Test
    public void anOpenBuyCancelledFromTheCancelListLeavesIt() {
        TradeOrdersOfTodayFragment today = todaysOrdersAfterBuying("280", 100);
        String no = today.orderAdapter.getItem(0).getOrder_no();
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        page(TradePortfolioFragment.class).refreshAccount();
        assertTrue(waitFor(() -> top() instanceof CancelOrderTabFragment));
        CancelOrderListFragment list = page(CancelOrderListFragment.class);
        assertTrue(waitFor(() -> list.listView != null && row(list, no) >= 0));
        int row = row(list, no);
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
