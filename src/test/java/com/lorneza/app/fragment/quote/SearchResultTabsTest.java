/*
 * Drives MultipleSearchFragment, opened from the quote tab's search view, across its result tabs
 * for a query. Each test sets the search text, calls selectTab, casts
 * tabPageManager.getCurrentTab() to the fragment expected at that index, and waits on its adapter
 * count. The first test checks the news tab and then opens a stock from the stocks tab. The second
 * follows a team from the star tab after confirming the dialog, then searches again to see the
 * server's state.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
        // Tab 3 must hold a SearchNewsResultFragment, or the cast throws ClassCastException.
        SearchNewsResultFragment news = (SearchNewsResultFragment) search.tabPageManager.getCurrentTab();
        // the data file's two news items of 00700, newest first
        assertTrue(waitFor(() -> news.adapter.getCount() == 2));
        assertEquals("腾讯控股回购股份", news.adapter.getItem(0).getTitle());

        search.selectTab(1);
        SearchStockResultFragment stocks = (SearchStockResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> stocks.adapter.getCount() == 1));
        // performItemClick is called with a null view and position and id 0, which is enough for
        // the item-click listener to pick the only result.
        stocks.listView.performItemClick(null, 0, 0);
        // The test waits until the details fragment is on top and has created its view before it
        // reads the fragment's stock.
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof StockDetailsFragment && top().getView() != null));
        assertEquals("00700", ((StockDetailsFragment) top()).stock.getSymbol());
    }

    @Test
    public void starTabFindsTheTeamAndFollowingItAfterTheDisclaimerSubscribes() {
        openQuoteTab();
        loginDemoUser();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("红利");
        search.selectTab(2);
        SearchStarResultFragment stars = (SearchStarResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> stars.adapter.getCount() == 1));
        assertEquals(3, stars.adapter.getItem(0).getId()); // 稳健红利队 of the data file
        assertEquals(0, stars.adapter.getItem(0).getIs_subscribe());

        // The row is built with adapter.getView rather than taken from the list, and aoq is
        // clicked on that built view. The click then goes through the latest dialog before the
        // adapter's item flips to subscribed.
        stars.adapter.getView(0, null, stars.listView).findViewById(R.id.aoq).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> stars.adapter.getItem(0).getIs_subscribe() == 1));
        // searched again, the server has the team as followed
        Object followed = stars.adapter.getItem(0);
        search.selectTab(0);
        search.selectTab(2);
        assertTrue(waitFor(() -> stars.adapter.getCount() == 1 && stars.adapter.getItem(0) != followed
                && stars.adapter.getItem(0).getIs_subscribe() == 1));
    }
}
