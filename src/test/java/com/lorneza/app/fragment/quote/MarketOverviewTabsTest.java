/*
 * Drives the quote tab's markets page to its market overview screen and checks two kinds of
 * overview tab against the data loaded during the test. openOverview does the navigation both
 * tests share: it selects the quote tab's second tab, logs in the demo user, picks a market tab by
 * index, clicks a view on that market's page and casts the new top fragment. symbols, tabCount and
 * assertFirstRowBesideName read a tab's rows, a tab header's text and a row's layout, and each
 * read that depends on loading runs inside waitFor.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.adapter.MarketOverViewNewAdapter;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.model.quote.HsgStockInfo;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MarketOverviewTabsTest extends AppTestBase {

    /** The overview of the markets page's tab (0 HK, 4 A-shares), opened from that market's home. */
    private MarketOverviewFragment openOverview(int marketTab) {
        // The order matters for the casts below: getCurrentTab is read only after each selection,
        // and top() is cast only after the click and an idle, so a cast made earlier would throw
        // ClassCastException.
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        loginDemoUser();
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        markets.tabLayout.getTabAt(marketTab).select();
        idle(300);
        // Clicking this view on the chosen market's page pushes the overview; the idle lets that
        // transaction finish before top() is read.
        markets.pageManager.getCurrentTab().getView().findViewById(R.id.b8e).performClick();
        idle(300);
        return (MarketOverviewFragment) top();
    }

    /**
     * Unwraps the adapter twice: the RecyclerView holds a LoadMoreRecyclerAdapter, whose wrapped
     * MarketOverViewNewAdapter holds the StrategyResult rows, so the symbols come back in list
     * order.
     */
    private static List<String> symbols(MarketOverview52wkFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.aic);
        List<String> symbols = new ArrayList<>();
        for (StrategyResult r : ((MarketOverViewNewAdapter) ((LoadMoreRecyclerAdapter<?>) list.getAdapter()).getWrappedAdapter()).getItems()) {
            symbols.add(r.getSymbol());
        }
        return symbols;
    }

    /**
     * Reads a TextView inside the tab header's custom view; a tab without a custom view makes this
     * throw.
     */
    private static String tabCount(MarketOverviewFragment overview, int tab, int id) {
        return ((TextView) overview.tabLayout.getTabAt(tab).getCustomView().findViewById(id)).getText().toString();
    }

    /** The list's first row is on screen, the value beside the stock's name. */
    private void assertFirstRowBesideName(RecyclerView list, int nameId, int valueId) {
        // Once the first row is laid out and shown, the checks use coordinates within that row:
        // the value starts right of the name's right edge and its top is above the name's bottom,
        // so the two share a line.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown() && list.getChildAt(0).getHeight() > 0));
        View name = list.getChildAt(0).findViewById(nameId), value = list.getChildAt(0).findViewById(valueId);
        assertTrue(value.getWidth() > 0 && value.getLeft() > name.getRight() && value.getTop() < name.getBottom());
    }

    @Test
    public void weekHighAndLowTabsListTheStocksBeyondTheirYearsRange() {
        // The first overview tab must list exactly 00700, and its header count must read 1, so the
        // list and the count agree.
        MarketOverviewFragment overview = openOverview(0);
        assertTrue(waitFor(() -> overview.tabPageManager.getCurrentTab() != null
                && symbols((MarketOverview52wkFragment) overview.tabPageManager.getCurrentTab()).equals(List.of("00700"))));
        assertTrue(waitFor(() -> "1".equals(tabCount(overview, 0, R.id.b8z))));
        // the row shows its price beside the stock's name, on screen
        assertFirstRowBesideName(overview.tabPageManager.getCurrentTab().getView().findViewById(R.id.aic), R.id.an6, R.id.aob);
        // Selecting the second tab changes tabPageManager's current fragment, so symbols reads the
        // new tab, not the one checked above.
        overview.tabLayout.getTabAt(1).select();
        idle(300);
        assertTrue(waitFor(() -> symbols((MarketOverview52wkFragment) overview.tabPageManager.getCurrentTab()).equals(List.of("00939"))));
        assertEquals("1", tabCount(overview, 1, R.id.b8z));
    }

    @Test
    public void stockConnectTabShowsTheChannelsFlowsAndBusiestStocks() {
        // The wait needs more than one adapter row and exactly four chart points before any value
        // is read.
        MarketOverviewFragment overview = openOverview(4);
        MarketOverviewHSGFragment northShanghai = (MarketOverviewHSGFragment) overview.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> northShanghai.adapter.getItemCount() > 1 && northShanghai.chart.mDataSource.size() == 4));
        assertFirstRowBesideName(northShanghai.recyclerView, R.id.av2, R.id.g9); // the buying beside the name
        // Starting at Double.MAX_VALUE lets the first row pass; each later row's total must not
        // exceed the one before, and must equal buy plus sell within 0.011, which absorbs
        // two-decimal rounding.
        double last = Double.MAX_VALUE;
        for (HsgStockInfo.HsgStock stock : northShanghai.adapter.getItems()) {
            assertEquals("SHA", stock.getExchange());
            double busy = Double.parseDouble(stock.getBuyAndSell());
            assertTrue(busy <= last);
            assertEquals(busy, Double.parseDouble(stock.getBuy()) + Double.parseDouble(stock.getSell()), 0.011);
            last = busy;
        }
        // the quota left: 520 (hundred million) less the day's net buying
        double today = northShanghai.chart.mDataSource.get(0).getNum();
        // The header text fills in later than the chart, hence the wait; with today at 30, the
        // header must parse to 490.
        assertTrue(waitFor(() -> !tabCount(overview, 0, R.id.b90).isEmpty()));
        assertEquals(520 - today, Double.parseDouble(tabCount(overview, 0, R.id.b90)), 0.011);
    }
}
