/*
 * Drives the quick-order sheet that the quickOrder route opens with a stock's data. One test
 * places a limit buy through the two-step submit and finds it in today's orders. One checks that
 * the 03033 agreement box gates the submit button. One checks the order type used when the session
 * holds no trade settings.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mobi.brisatia.mobile.CoreApplication;

public class QuickOrderFragmentTest extends TradeTestBase {

    @Test
    public void quickOrderFromTheRoutePlacesALimitBuy() {
        // The trade home is kept so the test can switch to its orders tab once the sheet is gone.
        TradeFragment home = tradeLogin();
        activity.handleRoute("quickOrder", stockData("腾讯控股", "00700", "HK", "HKEX"));
        QuickOrderFragment sheet = await(QuickOrderFragment.class);
        QuickPlaceOrderView panel = (QuickPlaceOrderView) sheet.getView();
        // Nothing is typed until the panel has set its order type.
        assertTrue(waitFor(() -> panel.mOrderType != null));
        panel.mKeyboardPriceEdit.setTextNum(290);
        panel.mKeyboardQtyEdit.setQtyNum(200);
        // The first click moves the flipper to its second child, the confirm view; the second
        // click on the same button places the order.
        panel.mSubmitButton.performClick();
        assertTrue(waitFor(() -> panel.mFlipper.getDisplayedChild() == 1));
        panel.mSubmitButton.performClick();
        // Success means the toast has shown and the sheet is gone from the fragment manager.
        assertTrue(waitFor(() -> toasted("bta") && find(activity.getSupportFragmentManager(), QuickOrderFragment.class) == null));
        home.tabLayout.getTabAt(TradeFragment.TAB_ORDERS).select();
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        // The first row is taken as the order just placed: a buy of 200 at exactly 290.
        Order o = orders.orderAdapter.getItem(0);
        assertEquals("B", o.getBs_flag());
        assertEquals("200", o.getQty());
        assertEquals(290, Double.parseDouble(o.getPrice()), 0);
    }

    /** The ETF 03033's agreement row: the panel's submit waits for its box, whatever price and quantity are typed. */
    @Test
    public void theSubmitOf03033WaitsForTheAgreement() {
        tradeLogin();
        activity.handleRoute("quickOrder", stockData("恒生科技ETF", "03033", "HK", "HKEX"));
        QuickPlaceOrderView panel = (QuickPlaceOrderView) await(QuickOrderFragment.class).getView();
        assertTrue(waitFor(() -> panel.mOrderType != null && panel.mAvailFund != null));
        assertEquals(View.VISIBLE, panel.mAgreeonLayout.getVisibility());
        panel.mKeyboardPriceEdit.setTextNum(4);
        panel.mKeyboardQtyEdit.setQtyNum(200);
        // With price 4 and quantity 200 typed, only the unticked agreement keeps the button
        // disabled; one click on the box enables it.
        assertFalse(panel.mSubmitButton.isEnabled());
        panel.mAgreeonCheck.performClick();
        assertTrue(panel.mSubmitButton.isEnabled());
    }

    /** Before the user's trade settings arrive, the panel takes its order types from the bundled defaults. */
    @Test
    public void withoutTheTradeSettingsThePanelUsesTheBundledOrderTypes() {
        tradeLogin();
        ((CoreApplication) RuntimeEnvironment.getApplication()).getSession().remove("tradeSettings");
        activity.handleRoute("quickOrder", stockData("腾讯控股", "00700", "HK", "HKEX"));
        QuickPlaceOrderView panel = (QuickPlaceOrderView) await(QuickOrderFragment.class).getView();
        assertTrue(waitFor(() -> panel.mOrderType != null));
        assertEquals("L", panel.mOrderType.getCode());
        assertEquals("限价单", panel.mOrderTypeText.getText().toString());
    }
}
