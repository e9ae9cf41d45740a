package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

public class TradeFragmentTest extends TradeTestBase {

    /** Without a trade login the positions answer 1101; MainActivity brings the password dialog, then the home. */
    @Test
    public void tradeTabAsksForTheTradePasswordThenShowsTheAssets() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.totalAssetView.getText().toString().matches("Total assets \\d+\\.\\d\\d")));
        assertTrue(availCash(home) > 0 && availCash(home) <= amount(home.totalAssetView));
    }
}
