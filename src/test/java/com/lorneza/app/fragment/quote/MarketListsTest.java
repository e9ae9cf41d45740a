/*
 * Checks the market tab's other pages: futures (tab 2), China concept stocks (tab 3), ETFs (tab 5)
 * and warrants (tab 6). Each test reaches its page through openMarketTab, then waits for the
 * page's adapter or list to fill before asserting on rows, symbols, sorting or colours.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.model.FutureGoodsModelWrapper;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.format.NumberFormatter;

public class MarketListsTest extends AppTestBase {

    /**
     * Selects the QuoteFragment's second tab, then the given market tab, idling after each so the
     * new page attaches before pageManager is read.
     */
    private MarketFragment openMarketTab(int tab) {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        markets.tabLayout.getTabAt(tab).select();
        idle(300);
        return markets;
    }

    @Test
    public void futuresTabPairsEachProductsMainAndNextContract() {
        // Tab 2 is the futures list, built by ComexListFragment.
        ComexListFragment comex = (ComexListFragment) openMarketTab(2).pageManager.getCurrentTab();
        // The adapter holds four contracts, and the header and footer are extra items beyond them.
        assertTrue(waitFor(() -> comex.adapter.getStocks().size() == 4));
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < comex.adapter.getItemCount(); i++) {
            types.add(comex.adapter.getItemViewType(i));
        }
        // the COMEX header, gold (main and next), silver, copper (main only), the footer
        assertEquals(List.of(-1, 1, 0, 0, -2), types);
        // Item 1 is the first product row, the gold pair with view type 1.
        FutureGoodsModelWrapper gold = comex.adapter.getItem(1);
        // The pair's main contract is GC2602 and its next contract, held as weak, is GC2604.
        assertEquals("GC2602", gold.getFutureGoodsBean().getMain().getSymbol());
        assertEquals("GC2604", gold.getFutureGoodsBean().getWeak().getSymbol());
        // the pair's row shows the main contract's price
        layOut(comex.recyclerView);
        Stock main = gold.getFutureGoodsBean().getMain();
        // (the quote pushes keep moving it: the row is laid out again until it shows the price it was bound with)
        assertTrue(waitFor(() -> {
            // The recycler is laid out again at 720x2000 on each poll, so the row is rebound with
            // the current price.
            comex.recyclerView.layout(0, 0, 720, 2000);
            TextView price = comex.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bj0);
            // The expected text is the main contract's last price, grouped and shown with the
            // stock's own decimal count.
            return NumberFormatter.formatGrouped(main.getLastPrice(), main.getDecimalBitNum()).equals(price.getText().toString());
        }));
    }

    @Test
    public void warrantsTabShowsItsSortHeadersAndRows() {
        // Tab 6 is the warrants page, a DerivativeFeatureFragment.
        com.lorneza.app.fragment.derivative.DerivativeFeatureFragment warrants =
                (com.lorneza.app.fragment.derivative.DerivativeFeatureFragment) openMarketTab(6).pageManager.getCurrentTab();
        // The wait needs the first row laid out and shown, not just added, before the sort header
        // and price are checked.
        assertTrue(waitFor(() -> warrants.mListView.getChildCount() > 0 && warrants.mListView.getChildAt(0).getHeight() > 0
                && warrants.mListView.getChildAt(0).isShown()));
        assertTrue(warrants.mSortArray[0].isShown() && warrants.mSortArray[0].getHeight() > 0);
        // The first row's value must parse to a number above 0, which shows the quote has filled
        // it.
        assertTrue(waitFor(() -> NumberFormatter.parseDouble(((TextView) warrants.mListView.getChildAt(0).findViewById(R.id.an8)).getText().toString()) > 0));
        // the list footer's customer-service line reads on its band (the theme's ku)
        TextView line = warrants.mFooterView.mHkTextView;
        assertTrue(waitFor(line::isShown));
        // The contrast ratio must be above 3. The cast needs a ColorDrawable background, and
        // ColorUtils.calculateContrast throws if that background is not opaque.
        assertTrue(ColorUtils.calculateContrast(line.getCurrentTextColor(), ((ColorDrawable) line.getBackground()).getColor()) > 3);
    }

    @Test
    public void etfTabListsTheEtfs() {
        // Tab 5 is the ETF list.
        RecommendListFragment etf = (RecommendListFragment) openMarketTab(5).pageManager.getCurrentTab();
        List<String> symbols = new ArrayList<>();
        // The symbols are rebuilt from scratch on each poll, so earlier polls leave nothing
        // behind.
        assertTrue(waitFor(() -> {
            symbols.clear();
            for (Stock stock : etf.adapter.getItems()) {
                symbols.add(stock.getSymbol());
            }
            return !symbols.isEmpty();
        }));
        // The symbols are sorted before comparing, so the adapter's order does not matter.
        assertEquals(List.of("03033", "QQQ", "SPY"), symbols.stream().sorted().toList());
        // its rows are on screen, in the refresh layout under the delayed-quote notice
        assertTrue(waitFor(() -> etf.listView.getChildCount() > 0 && etf.listView.getChildAt(0).getHeight() > 0
                && etf.listView.getChildAt(0).isShown()));
        // the rate header's first tap sorts by rate, highest first
        etf.sortView.performClick();
        // Only the first two rates are compared, which needs at least two items.
        assertTrue(waitFor(() -> etf.adapter.getItem(0).getRate() >= etf.adapter.getItem(1).getRate()));
        // The sort drawable's level becomes 1 after this first tap.
        assertEquals(1, etf.sortDrawable.getLevel());
    }

    @Test
    public void ccsTabListsTheChinaConceptStocks() {
        // Tab 3 is the China concept list, whose market exchange is "CCS".
        RecommendListFragment ccs = (RecommendListFragment) openMarketTab(3).pageManager.getCurrentTab();
        assertEquals("CCS", ccs.market.getExchange());
        List<String> symbols = new ArrayList<>();
        assertTrue(waitFor(() -> {
            symbols.clear();
            for (Stock stock : ccs.adapter.getItems()) {
                symbols.add(stock.getSymbol());
            }
            return !symbols.isEmpty();
        }));
        // The symbols are sorted, so only the set of China concept stocks is checked.
        assertEquals(List.of("BABA", "JD"), symbols.stream().sorted().toList());
    }
}
