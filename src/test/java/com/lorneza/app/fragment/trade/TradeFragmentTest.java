package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

public class TradeFragmentTest extends TradeTestBase {

    @Test
    public void tradeTabAsksForTheTradePasswordThenShowsTheAccount() {
        TradeFragment home = tradeLogin();
        assertTrue(home.isAdded());
    }
}
