package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;

import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class OrderHistoryTabFragmentTest extends TradeTestBase {

    /** The phone keeps the broker's (and the stand-in's) Hong Kong time, so both name the same day. */
    @Before
    public void hongKongTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    /** Positions' pending-order path opens the cancel list; its footer opens the history of the last 30 days. */
    @Test
    public void anOrderPlacedTodayIsInTheHistory() {
        TradeOrdersOfTodayFragment today = todaysOrdersAfterBuying("280", 100);
        String no = today.orderAdapter.getItem(0).getOrder_no();
        ((TradeFragment) top()).tabLayout.getTabAt(0).select();
        page(TradePortfolioFragment.class).refreshAccount();
        assertTrue(waitFor(() -> top() instanceof CancelOrderTabFragment));
        CancelOrderListFragment cancelList = page(CancelOrderListFragment.class);
        cancelList.footerView.performClick();
        assertTrue(waitFor(() -> top() instanceof OrderHistoryTabFragment));
        OrderHistoryListFragment history = page(OrderHistoryListFragment.class);
        assertTrue(waitFor(() -> history.getView() != null && shows(history.getView().findViewById(com.dlb.app.R.id.aic), no)));
        // the list is the refresh layout's content; its row shows whole
        ListView list = history.getView().findViewById(com.dlb.app.R.id.aic);
        assertTrue(list.getParent() == history.getView().findViewById(com.dlb.app.R.id.b8f));
        assertTrue(waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0 && list.getChildAt(0).getBottom() <= list.getHeight()));
    }

    private static boolean shows(android.view.View view, String orderNo) {
        if (!(view instanceof ListView)) {
            return false;
        }
        ListView list = (ListView) view;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Order && orderNo.equals(((Order) item).getOrder_no())) {
                return true;
            }
        }
        return false;
    }
}
