package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The HK account analysis of an account that has not traded (its own class: no other test's fills in the stand-in). */
public class TradeAccountAnalysisHKNoTradesTest extends TradeAccountAnalysisHKTestBase {

    /** An HK account of the data file that has placed no order. */
    @Override
    protected String tradeUser() {
        return "13800000002";
    }

    /** No profit or loss yet: the overall tab hides the win-rate card and its share, and offers the hot boards instead. */
    @Test
    public void withoutTradesTheOverallTabOffersTheHotBoards() {
        tradeLogin();
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = openTab(0, TradeAccountAnalysisHKAllFragment.class);
        assertTrue(waitFor(() -> all.profitLossAnalysis != null && all.boardPageAdapter.getCount() > 0 && all.secondBoardPageAdapter.getCount() > 0));
        assertEquals(View.VISIBLE, all.noProfitLayout.getVisibility());
        assertEquals(View.GONE, all.summaryLayout.getVisibility());
        assertEquals(View.GONE, all.profitShareButton.getVisibility());
        assertEquals(View.VISIBLE, all.emptyStockLayout.getVisibility());
        assertEquals(all.boardPageAdapter.getCount(), all.boardTitleAdapter.getCount());
    }
}
