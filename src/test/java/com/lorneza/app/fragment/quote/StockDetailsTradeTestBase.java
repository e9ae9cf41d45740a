package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.trade.TradeTestBase;
import com.lorneza.app.fragment.more.TradePasswordFragment;


/** Buying from the stock detail screen (one test a class: the trade login is kept per process). */
public abstract class StockDetailsTradeTestBase extends TradeTestBase {

    /** The logged-in demo user on 腾讯控股's detail screen, opened as the stock_detail route does, after the bottom
     *  bar's buy and the trade password that the detail screen's trade check asks for. */
    protected StockDetailsFragment buyOnTencent() {
        StockDetailsFragment detail = tapBuyOnTencent(MOBILE);
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(detail.getChildFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(TRADE_PASSWORD);
        dialog.confirmButton.performClick();
        idle(300);
        return detail;
    }

    /** The quick order panel's one lot, submitted and then confirmed on its confirmation page. */
    protected void orderOneLot(com.lorneza.app.view.QuickPlaceOrderView panel) {
        panel.mKeyboardQtyEdit.findViewById(com.dlb.app.R.id.c1n).performClick(); // one lot
        assertTrue(panel.mSubmitButton.isEnabled());
        panel.mSubmitButton.performClick();
        assertTrue(waitFor(() -> panel.mFlipper.getDisplayedChild() == 1));
        panel.mSubmitButton.performClick();
    }
}
