/*
 * Buys 100 at 290 and opens the modify dialog from the first order row. Checks that the dialog is
 * a bottom sheet prefilled with 290, then submits 280 and 200 shares and waits for the order to
 * change.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment;
import com.lorneza.app.model.trade.Order;

import org.junit.Test;

public class RelatedCancelableOrderListFragmentTest extends TradeTestBase {

    @Test
    public void modifyingAnOpenOrderChangesItsPriceAndQuantity() {
        TradeOrdersOfTodayFragment orders = todaysOrdersAfterBuying("290", 100);
        String no = orders.orderAdapter.getItem(0).getOrder_no();
        firstRow(orders.recyclerView, R.id.al0).performClick();
        RelatedCancelableOrderListFragment dialog = await(RelatedCancelableOrderListFragment.class);
        assertTrue(waitFor(() -> dialog.priceEdit.getPriceNum() == 290));
        // the panel is a sheet at the bottom (not the whole screen) showing its price, quantity and submit
        assertTrue(waitFor(() -> onScreen(dialog.priceEdit) && onScreen(dialog.qtyEdit) && onScreen(dialog.submitButton)));
        // A height under half the window's is what tells a bottom sheet from a full-screen dialog.
        assertTrue(dialog.getView().getHeight() < activity.getWindow().getDecorView().getHeight() / 2);
        dialog.priceEdit.setTextNum(280);
        dialog.qtyEdit.setQtyNum(200);
        pause(1200); // the list reloads at most once in 1.1 s
        dialog.submitButton.performClick();
        // The same order number carrying the new price and quantity shows the order was changed in
        // place, not listed again as a new one.
        assertTrue(waitFor(() -> {
            Order o = orders.orderAdapter.getItem(0);
            return no.equals(o.getOrder_no()) && Double.parseDouble(o.getPrice()) == 280 && "200".equals(o.getQty());
        }));
    }
}
