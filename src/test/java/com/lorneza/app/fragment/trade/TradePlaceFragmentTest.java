package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TradePlaceFragmentTest extends TradeTestBase {

    @Test
    public void aLimitBuyPlacedFromTheTicketShowsInTodaysOrders() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        double cash = availCash(home);
        JsonObject stock = new JsonObject();
        stock.addProperty("name", "腾讯控股");
        stock.addProperty("symbol", "00700");
        stock.addProperty("exchange", "HKEX");
        stock.addProperty("market", "HK");
        activity.handleRoute("placeOrder", stock);
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.orderType != null));
        ticket.calcView.setPriceEditNum(300.0);
        ticket.calcView.setEditQty(200);
        ticket.submitButton.performClick();
        idle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((Button) confirm.findViewById(R.id.m3)).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = await(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        Order order = orders.orderAdapter.getItem(0);
        assertEquals("00700", order.getSymbol());
        assertEquals("200", order.getQty());
        TradeFragment after = (TradeFragment) top();
        assertEquals("Today's orders (" + orders.orderAdapter.getItemCount() + ")", String.valueOf(after.tabLayout.getTabAt(1).getText()));
        // the open buy holds its amount: 200 x 300.00
        after.tabLayout.getTabAt(0).select();
        waitFor(() -> availCash(after) == cash - 60000);
        assertEquals(cash - 60000, availCash(after), 0.001);
    }
}
