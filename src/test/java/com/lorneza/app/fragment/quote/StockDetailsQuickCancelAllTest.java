package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;

/** The quick order panel of a stock whose stop order waits (its own class: the stop stays in the stand-in for the process). */
public class StockDetailsQuickCancelAllTest extends StockDetailsTradeTestBase {

    /** A waiting stop-loss of 腾讯控股 holds the detail's quick panel behind the mode dialog; its cancel-all clears the stop. */
    @Test
    public void aWaitingStopHoldsTheQuickPanelUntilItsOrdersAreCancelled() {
        placeStopLoss(300, 100);
        StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        detail.bottomView.mBuyLayout.performClick();
        QuickPlaceOrderView panel = detail.quickOrderView;
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null));
        assertTrue("1".equals(panel.mAvailFund.getHas_stop_limit()));
        tapDialog(R.id.m3); // cancel all
        assertTrue(waitFor(() -> panel.mAvailFund != null && "0".equals(panel.mAvailFund.getHas_stop_limit())));
    }
}
