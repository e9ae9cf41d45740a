package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.quote.StockBoard;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import stubs.quote.QuoteMarket;

/** The US pre-market and after-hours movers (the extendedList route). */
public class USMarketPreAfterFragmentTest extends AppTestBase {

    /** The tab's list, once its rows are in (the last item is the list's footer). */
    private List<StockBoard.StockBean> rows(USMarketPreAfterFragment movers, int tab) {
        movers.tabLayout.getTabAt(tab).select();
        idle(300);
        USMarketPreAfterListFragment list = (USMarketPreAfterListFragment) movers.pageManager.getCurrentTab();
        assertTrue(waitFor(() -> list.adapter.getItems().size() > 1));
        return new ArrayList<>(list.adapter.getItems().subList(0, list.adapter.getItems().size() - 1));
    }

    /** Whether the row shows Apple's price of the session (at some second of the test) and its change on the reference. */
    private static boolean apple(List<StockBoard.StockBean> rows, boolean pre, long from, long to) throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument aapl = quotes.instruments.get("AAPL");
        for (StockBoard.StockBean row : rows) {
            if (!"AAPL".equals(row.getSymbol())) continue;
            for (long t = from; t <= to; t++) {
                long[] span = quotes.extendedSession(aapl, t, pre);
                double last = quotes.price(aapl, span[1]), reference = pre ? aapl.preClose : quotes.price(aapl, span[0]);
                if (Double.parseDouble(row.getExtra_quote().getLast_price()) == last
                        && Double.parseDouble(row.getExtra_quote().getUp_down()) == Math.round((last - reference) / reference * 10000) / 100.0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTabRanksTheStocksByTheirOwnSession() throws java.io.IOException {
        openQuoteTab();
        long from = System.currentTimeMillis() / 1000;
        new OpenRoute().execute((BaseContentFragment) top(), "extendedList", new JsonObject());
        USMarketPreAfterFragment movers = waitForScreen(USMarketPreAfterFragment.class);
        List<StockBoard.StockBean> pre = rows(movers, 0);
        // the list takes the page under its header; a row is one line: the name beside its price
        USMarketPreAfterListFragment list = (USMarketPreAfterListFragment) movers.pageManager.getCurrentTab();
        assertTrue(waitFor(() -> list.recyclerView.getChildCount() > 0 && onScreen(list.recyclerView)));
        assertTrue(list.recyclerView.getHeight() > list.getView().getHeight() / 2);
        // one page of six: the list ends without a loading footer
        assertTrue(waitFor(() -> !((com.lorneza.app.view.listview.LoadMoreFooter) list.loadMoreAdapter.pendingViewHolder.itemView).mTextView.isShown()));
        View name = list.recyclerView.getChildAt(0).findViewById(R.id.an6), price = list.recyclerView.getChildAt(0).findViewById(R.id.am2);
        int[] n = new int[2], p = new int[2];
        name.getLocationOnScreen(n);
        price.getLocationOnScreen(p);
        assertTrue(onScreen(name) && onScreen(price) && p[0] > n[0] && p[1] < n[1] + name.getHeight());
        List<StockBoard.StockBean> post = rows(movers, 1);
        long to = System.currentTimeMillis() / 1000;
        // the data file's six US stocks, ETFs and China concept stocks among them, and no index
        assertEquals(6, pre.size());
        assertEquals(6, post.size());
        for (StockBoard.StockBean row : pre) assertFalse("IXIC".equals(row.getSymbol()));
        assertTrue(apple(pre, true, from, to));
        assertTrue(apple(post, false, from, to));
        // each list is ordered by its own session's change, best first
        for (List<StockBoard.StockBean> rows : List.of(pre, post)) {
            for (int i = 1; i < rows.size(); i++) {
                assertTrue(Double.parseDouble(rows.get(i - 1).getExtra_quote().getUp_down())
                        >= Double.parseDouble(rows.get(i).getExtra_quote().getUp_down()));
            }
        }
    }
}
