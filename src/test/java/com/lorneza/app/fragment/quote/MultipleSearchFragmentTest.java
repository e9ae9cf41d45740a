package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

public class MultipleSearchFragmentTest extends AppTestBase {

    @Test
    public void typedCodeFindsTheStockAndIsKeptInTheHistoryUntilCleared() {
        openQuoteTab();
        loginDemoUser();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("tsla");
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.stockAdapter.getCount() == 1));
        assertEquals("TSLA", all.stockAdapter.getItem(0).getSymbol());
        assertEquals(View.VISIBLE, search.viewPager.getVisibility());

        search.searchEditText.setText("");
        // the history comes back, newest keyword first
        assertTrue(waitFor(() -> search.historyListView.getVisibility() == View.VISIBLE
                && search.historyAdapter.getCount() > 0 && "tsla".equals(search.historyAdapter.getItem(0))));

        search.clearHistoryButton.performClick();
        assertTrue(waitFor(() -> search.historyAdapter.getCount() == 0));
        search.showSearchHistory();
        idle(500);
        assertEquals(0, search.historyAdapter.getCount());
    }
}
