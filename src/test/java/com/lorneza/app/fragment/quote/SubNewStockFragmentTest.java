/*
 * Selects the quote screen's tab at index 2, a list of new listings, and checks what it shows. The
 * first test collects the adapter's symbols and expects the listing from 2020 but not the one from
 * 2100. It then waits for the listed stock's quote fields to fill. The second test taps the first
 * row and expects a resumed detail tab host with a resumed detail child and an attached title.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SubNewStockFragmentTest extends AppTestBase {

    @Test
    public void newListingsTabListsTheListedIposOnly() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(2).select();
        idle(300);
        SubNewStockFragment listings = (SubNewStockFragment) quote.tabManager.getCurrentTab();
        List<String> symbols = new ArrayList<>();
        assertTrue(waitFor(() -> {
            // The list is cleared at the start of each poll so that repeated polls do not pile up
            // duplicate symbols.
            symbols.clear();
            for (Stock stock : listings.adapter.getItems()) {
                symbols.add(stock.getSymbol());
            }
            return !symbols.isEmpty();
        }));
        // 02598 listed in 2020; 02597 lists in 2100
        assertTrue(symbols.toString(), symbols.contains("02598") && !symbols.contains("02597"));
        // its quote comes from the quote server: the close before (3.80, its first day's) and a moving price
        Stock listed = listings.adapter.getItem(symbols.indexOf("02598"));
        // The wait holds until all three fields have come from the quote. The previous close is
        // compared exactly with 3.8, and the change must be non-zero.
        assertTrue(waitFor(() -> listed.getPreClosePrice() == 3.8 && listed.getLastPrice() > 0 && listed.getChange() != 0));
    }

    @Test
    public void aListedRowOpensItsDetailUnderTheListsTitle() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(2).select();
        idle(300);
        SubNewStockFragment listings = (SubNewStockFragment) quote.tabManager.getCurrentTab();
        assertTrue(waitFor(() -> listings.adapter.getCount() > 0));
        // performItemClick with a null view, position 0 and id 0 calls the list's item click
        // handler directly, with no laid-out row needed.
        listings.listView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> top() instanceof StockDetailsTabFragment && top().isResumed()));
        StockDetailsTabFragment tab = (StockDetailsTabFragment) top();
        assertTrue(waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StockDetailsFragment && f.isResumed())));
        // The title must be in the window's view hierarchy, not merely created.
        assertTrue(tab.titleView.isAttachedToWindow());
    }
}
