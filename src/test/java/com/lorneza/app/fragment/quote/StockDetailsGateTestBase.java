package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.more.TradePasswordFragment;

/** The gates that a buy from a stock's detail screen passes (one test a class: the trade login is kept per process). */
public abstract class StockDetailsGateTestBase extends StockDetailsTradeTestBase {

    /** The stock's detail screen, opened from the screen on top as the stock_detail route does, its price in. */
    protected StockDetailsFragment pricedDetail(String name, String symbol, String market, String exchange) {
        StockDetailsFragment detail = showDetail(name, symbol, market, exchange);
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        return detail;
    }

    /** Types the trade password into the dialog that the detail's trade check asks for. */
    protected void enterDetailPassword(StockDetailsFragment detail) {
        assertTrue("no trade password dialog", waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(detail.getChildFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(TRADE_PASSWORD);
        dialog.confirmButton.performClick();
        idle(300);
    }
}
