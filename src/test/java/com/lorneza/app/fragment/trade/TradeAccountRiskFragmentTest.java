package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.TradeAvailCashView;

import org.junit.Test;

public class TradeAccountRiskFragmentTest extends TradeTestBase {

    /** The home's asset card opens the account page: the cash per currency the broker reports. */
    @Test
    public void theAssetCardOpensTheAccountsCash() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        home.totalAssetView.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeAccountRiskFragment && top().getView() != null
                && top().getView().findViewById(R.id.c1r) != null));
        TradeAvailCashView cash = top().getView().findViewById(R.id.c1r);
        assertTrue(waitFor(() -> !cash.mCash.isEmpty()));
        double hkd = 0; // each currency at its rate: the home's available cash in HKD
        for (Portfolio.Cash c : cash.mCash) {
            hkd += Double.parseDouble(c.getAmt()) * Double.parseDouble(c.getRate());
        }
        assertEquals(availCash(home), hkd, 0.01);
    }
}
