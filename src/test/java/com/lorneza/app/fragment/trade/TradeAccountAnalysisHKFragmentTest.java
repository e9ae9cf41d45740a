package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

public class TradeAccountAnalysisHKFragmentTest extends TradeTestBase {

    @Test
    public void smoke() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        tapMenu((TradeFragment) top(), "bn3");
        assertTrue(waitFor(() -> top() instanceof TradeAccountAnalysisHKFragment && top().getView() != null));
        idle(3000);
        TradeAccountAnalysisHKMonthReportFragment m = page(TradeAccountAnalysisHKMonthReportFragment.class);
        ((TradeAccountAnalysisHKFragment) top()).selectTab(0);
        idle(3000);
        ((TradeAccountAnalysisHKFragment) top()).selectTab(1);
        idle(3000);
        ((TradeAccountAnalysisHKFragment) top()).selectTab(3);
        idle(3000);
    }
}
