package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.filter.RankStock;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class RankFeaturedFragmentTest extends ScreenTestBase {

    /** The market-value list (route selectedList) ranks the HK stocks smallest first; its sort header turns it round. */
    @Test
    public void theMarketValueListRanksTheStocksEitherWay() {
        loggedInOnQuoteTab();
        JsonObject data = new JsonObject();
        data.addProperty("country", "hk");
        data.addProperty("id", "2");
        new OpenRoute().execute((BaseContentFragment) top(), "selectedList", data);
        assertTrue(waitFor(() -> top() instanceof RankFeaturedFragment && top().getView() != null));
        RankFeaturedFragment lists = (RankFeaturedFragment) top();
        assertTrue(waitFor(() -> lists.tabPageManager.getCount() == 2
                && lists.tabPageManager.getCurrentTab() instanceof RankFeaturedStockFragment));
        RankFeaturedStockFragment values = (RankFeaturedStockFragment) lists.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> values.resultAdapter.getItemCount() >= 4));
        int n = values.resultAdapter.getItemCount();
        for (int i = 1; i < n; i++) {
            assertTrue(value(values.resultAdapter.getItem(i - 1)) <= value(values.resultAdapter.getItem(i)));
        }
        assertEquals("00700", values.resultAdapter.getItem(n - 1).getSymbol());

        values.sortView.performClick();
        assertTrue(waitFor(() -> "00700".equals(values.resultAdapter.getItem(0).getSymbol())));
        assertEquals(n, values.resultAdapter.getItemCount());
    }

    private static double value(RankStock stock) {
        return Double.parseDouble(stock.getExtra_quote().getTotVal().replace(",", ""));
    }
}
