package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.TradeFragment;

/** The account analysis of TradeAccountAnalysisFragment: that of the other brokers' accounts (IB, broker type 0). */
public abstract class AccountAnalysisTestBase extends TradeTestBase {

    @Override
    protected String tradeUser() {
        return "13800000003";
    }

    /** From the trade home on top, the menu's analysis shortcut: the analysis screen's view. */
    protected View openAnalysis() {
        tapMenu((TradeFragment) top(), "bn3");
        assertTrue(waitFor(() -> top() instanceof TradeAccountAnalysisFragment && top().getView() != null));
        return top().getView();
    }
}
