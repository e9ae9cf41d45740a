package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorneza.app.fragment.trade.TradeTestBase;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.js.OpenRoute;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** Buying from the stock detail screen (one test a class: the trade login is kept per process). */
public abstract class StockDetailsTradeTestBase extends TradeTestBase {

    /** The logged-in demo user on 腾讯控股's detail screen, opened as the stock_detail route does, after the bottom
     *  bar's buy and the trade password that the detail screen's trade check asks for. */
    protected StockDetailsFragment buyOnTencent() {
        openQuoteTab();
        loginDemoUser();
        awaitTradeSettings();
        JsonObject data = new JsonObject();
        data.addProperty("name", "TENCENT");
        data.addProperty("symbol", "00700");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // the quick order panel and the ticket take the lot from the static quote, the price from the dynamic one
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        detail.bottomView.mBuyLayout.performClick();
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(detail.getChildFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(TRADE_PASSWORD);
        dialog.confirmButton.performClick();
        idle(300);
        return detail;
    }
}
