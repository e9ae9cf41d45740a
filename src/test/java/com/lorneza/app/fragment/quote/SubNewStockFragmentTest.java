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
            symbols.clear();
            for (Stock stock : listings.adapter.getItems()) {
                symbols.add(stock.getSymbol());
            }
            return !symbols.isEmpty();
        }));
        // 02598 listed in 2020; 02597 lists in 2100
        assertTrue(symbols.toString(), symbols.contains("02598") && !symbols.contains("02597"));
    }
}
