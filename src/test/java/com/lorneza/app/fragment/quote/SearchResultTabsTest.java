package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

public class SearchResultTabsTest extends AppTestBase {

    @Test
    public void newsTabListsTheStocksNewsAndStocksTabOpensTheFoundStock() {
        openQuoteTab();
        loginDemoUser();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("00700");

        search.selectTab(3);
        SearchNewsResultFragment news = (SearchNewsResultFragment) search.tabPageManager.getCurrentTab();
        // the data file's two news items of 00700, newest first
        assertTrue(waitFor(() -> news.adapter.getCount() == 2));
        assertEquals("腾讯控股回购股份", news.adapter.getItem(0).getTitle());

        search.selectTab(1);
        SearchStockResultFragment stocks = (SearchStockResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> stocks.adapter.getCount() == 1));
        stocks.listView.performItemClick(null, 0, 0);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof StockDetailsFragment && top().getView() != null));
        assertEquals("00700", ((StockDetailsFragment) top()).stock.getSymbol());
    }
}
