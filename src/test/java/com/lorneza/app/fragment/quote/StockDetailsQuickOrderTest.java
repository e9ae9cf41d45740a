package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** The stock detail screen's quick order panel placing a buy (one test a class: the trade login is kept per process). */
public class StockDetailsQuickOrderTest extends TradeTestBase {

    /** The logged-in demo user on 腾讯控股's detail screen, opened as the stock_detail route does. */
    private StockDetailsFragment openTencent() {
        openQuoteTab();
        loginDemoUser();
        JsonObject data = new JsonObject();
        data.addProperty("name", "TENCENT");
        data.addProperty("symbol", "00700");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));
        return detail;
    }

    @Test
    public void quickOrderPanelPlacesTheBuyThatTodaysOrdersThenShow() {
        StockDetailsFragment detail = openTencent();
        detail.bottomView.mBuyLayout.performClick();
        tradePassword(detail);
        QuickPlaceOrderView panel = detail.quickOrderView;
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null));
        panel.mKeyboardQtyEdit.findViewById(com.dlb.app.R.id.c1n).performClick(); // one lot
        assertTrue(panel.mSubmitButton.isEnabled());
        panel.mSubmitButton.performClick();
        assertTrue(waitFor(() -> panel.mFlipper.getDisplayedChild() == 1));
        panel.mSubmitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        assertEquals("00700", orders.orderAdapter.getItem(0).getSymbol());
        assertEquals("100", orders.orderAdapter.getItem(0).getQty());
    }

    /** Types the trade password into the dialog that the detail screen's trade check shows. */
    private void tradePassword(StockDetailsFragment detail) {
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(detail.getChildFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(TRADE_PASSWORD);
        dialog.confirmButton.performClick();
        idle(300);
    }
}
