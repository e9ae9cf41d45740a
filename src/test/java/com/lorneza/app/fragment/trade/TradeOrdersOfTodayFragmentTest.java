package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;

public class TradeOrdersOfTodayFragmentTest extends TradeTestBase {

    @Test
    public void cancellingAnOpenOrderFromTheListMarksItCancelled() {
        TradeOrdersOfTodayFragment orders = todaysOrdersAfterBuying("290", 100);
        String no = orders.orderAdapter.getItem(0).getOrder_no();
        pause(1200); // the list reloads at most once in 1.1 s
        // a tap on the row opens its buttons; the cancel button shows its word
        firstRow(orders.recyclerView, R.id.akm).performClick();
        pause(300);
        android.widget.TextView cancel = (android.widget.TextView) firstRow(orders.recyclerView, R.id.akr);
        assertTrue(cancel.isShown() && cancel.getHeight() > 0 && cancel.getText().length() > 0);
        cancel.performClick();
        assertTrue(waitFor(() -> no.equals(orders.orderAdapter.getItem(0).getOrder_no())
                && "Cancelled".equals(orders.orderAdapter.getItem(0).getOrder_status())));
        assertEquals("0", orders.orderAdapter.getItem(0).getEnable_cancel());
    }
}
