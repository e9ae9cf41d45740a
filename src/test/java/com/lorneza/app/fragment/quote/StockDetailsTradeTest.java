package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** Buying from the stock detail screen: the bottom bar's buy, the trade password, the quick order panel, the full ticket. */
public class StockDetailsTradeTest extends TradeTestBase {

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
    public void buyOpensTheQuickOrderPanelAndItsFullTicketForTheStock() {
        StockDetailsFragment detail = openTencent();
        detail.bottomView.mBuyLayout.performClick();
        tradePassword(detail);
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE
                && detail.quickOrderView.mTitleText.getText().toString().contains("00700")));
        detail.quickOrderView.mTextSkip.performClick();
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertEquals("00700", ticket.stock.getSymbol());
        assertEquals("B", ticket.bsFlag);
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
