/*
 * Buys 100 shares at 290, opens the first row of today's orders, and checks that the detail screen
 * shows the same order number, quantity 100, the waiting-to-fill status text and at least one info
 * row.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;

public class OrderDetailsFragmentTest extends TradeTestBase {

    @Test
    public void anOrdersDetailShowsWhatTheServerKeeps() {
        TradeOrdersOfTodayFragment orders = todaysOrdersAfterBuying("290", 100);
        String no = orders.orderAdapter.getItem(0).getOrder_no();
        firstRow(orders.recyclerView, R.id.aku).performClick();
        // Nothing on the detail is read until its order has arrived.
        assertTrue(waitFor(() -> top() instanceof OrderDetailsFragment && ((OrderDetailsFragment) top()).order != null));
        OrderDetailsFragment detail = (OrderDetailsFragment) top();
        assertEquals(no, detail.order.getOrder_no());
        assertEquals("100", detail.order.getQty());
        assertEquals("等待成交", detail.statusText.getText().toString());
        assertTrue(detail.infosAdapter.getItemCount() > 0);
    }
}
