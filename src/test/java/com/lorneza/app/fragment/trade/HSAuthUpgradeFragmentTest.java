package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class HSAuthUpgradeFragmentTest extends TradeTestBase {

    /** An A-share order without Stock Connect rights brings the authorisation; once granted, the broker checks the order itself. */
    @Test
    public void anAShareOrderAsksForStockConnectAuthorisation() {
        tradeLogin();
        JsonObject stock = new JsonObject();
        stock.addProperty("name", "平安银行");
        stock.addProperty("symbol", "000001");
        stock.addProperty("exchange", "SZA");
        stock.addProperty("market", "SZ");
        activity.handleRoute("placeOrder", stock);
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.orderType != null));
        marketOrder(ticket); // the account holds no CNY: a market order passes the ticket's cash check
        submit(ticket, "10.8", 100);
        tapDialog(R.id.m3);
        HSAuthUpgradeFragment auth = await(HSAuthUpgradeFragment.class);
        assertTrue(waitFor(() -> auth.confirmButton != null));
        auth.confirmButton.performClick();
        assertTrue(waitFor(() -> find(activity.getSupportFragmentManager(), HSAuthUpgradeFragment.class) == null));
        submit(ticket, "10.8", 100);
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> toasted("可用资金不足")));
        assertTrue(find(activity.getSupportFragmentManager(), HSAuthUpgradeFragment.class) == null);
    }
}
