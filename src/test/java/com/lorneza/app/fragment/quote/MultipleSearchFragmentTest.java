package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // before a keyword the page shows its hot stocks, not the empty result tabs
        assertTrue(waitFor(() -> search.hotGridView.getChildCount() > 3 && onScreen(search.hotGridView.getChildAt(0))));
        // both rows of the three-column grid: the second row's first cell is on screen whole, not clipped by the grid
        View secondRow = search.hotGridView.getChildAt(3);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(onScreen(secondRow) && secondRow.getGlobalVisibleRect(shown) && shown.height() == secondRow.getHeight());
        assertFalse(search.viewPager.isShown() || search.tabLayout.isShown());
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

    private static java.util.List<String> found(SearchAllResultFragment all) {
        java.util.List<String> symbols = new java.util.ArrayList<>();
        for (int i = 0; i < all.stockAdapter.getCount(); i++) symbols.add(all.stockAdapter.getItem(i).getSymbol());
        return symbols;
    }

    @Test
    public void pinyinWholeOrInitialsAndTheEnglishNameFindTheStock() {
        openQuoteTab();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        search.searchEditText.setText("gzmt"); // 贵州茅台's initials
        assertTrue(waitFor(() -> found(all).equals(java.util.List.of("600519"))));
        search.searchEditText.setText("jsyh"); // 建设银行, HK and A share (行 read hang)
        assertTrue(waitFor(() -> found(all).equals(java.util.List.of("00939", "601939"))));
        search.searchEditText.setText("albb"); // 阿里巴巴-SW's initials, the suffix standing as itself; BABA 阿里巴巴
        assertTrue(waitFor(() -> found(all).equals(java.util.List.of("09988", "BABA"))));
        search.searchEditText.setText("tengxun"); // 腾讯控股, whole
        assertTrue(waitFor(() -> found(all).equals(java.util.List.of("00700"))));
        search.searchEditText.setText("moutai"); // KWEICHOW MOUTAI
        assertTrue(waitFor(() -> found(all).equals(java.util.List.of("600519"))));
        // the found row is on screen
        assertTrue(waitFor(() -> all.stockListView.getChildCount() > 0 && all.stockListView.getChildAt(0).getHeight() > 0
                && all.stockListView.getChildAt(0).isShown()));
        search.searchEditText.setText("00700"); // its news rows, newest first, give their source and time (of GMT+8, as the data file)
        assertTrue(waitFor(() -> all.infoAdapter.getCount() > 0 && all.infoListView.getChildCount() > 1
                && ((android.widget.TextView) all.infoListView.getChildAt(0).findViewById(com.dlb.app.R.id.avb)).getText().toString().contains("本地财经 12月11日 14:00")));
        // the first news row sits right under the stock row (the stock section wraps its rows, no blank height between)
        int[] stockRow = new int[2], newsRow = new int[2];
        all.stockListView.getChildAt(0).getLocationInWindow(stockRow);
        all.infoListView.getChildAt(0).getLocationInWindow(newsRow);
        assertTrue(newsRow[1] - stockRow[1] - all.stockListView.getChildAt(0).getHeight() <= all.stockListView.getDividerHeight());
    }
}
