/*
 * Checks three detail screens by walking the running app to them: a Hong Kong sector's member
 * board, reached from a stock's quote board; a COMEX contract picked from the markets page's
 * futures list; and the offering tab of a stock opened with is_ipo. Each test opens the quote tab
 * and then polls with waitFor, because quotes and info arrive asynchronously and fill the views
 * later. The private helpers find the sector's rank child fragment, read a view's y position in
 * its window, and decide whether a member row is both named and priced.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;

import androidx.fragment.app.Fragment;

import org.junit.Test;

/** Detail screens found wrong by use: an HK sector's members, a COMEX contract's tabs, an offering's share counts. */
public class StockDetailsFoundByUseTest extends AppTestBase {

    @Test
    public void anHkSectorOpenedFromAMembersBoardBarNamesAndPricesItsMembers() {
        openQuoteTab();
        loginDemoUser();
        StockDetailsFragment ccb = showDetail("建设银行", "00939", "HK", "HKEX");
        // Waits for the quote board to be set, so that the click below has a board to open.
        assertTrue(waitFor(() -> ccb.dynaView.quoteBoard != null));
        ccb.dynaView.mQuoteLayout.performClick(); // its board: the HK banks
        // The sector opens as a second StockDetailsFragment on top; comparing it with ccb rules
        // out the stock's own detail still being the top screen.
        assertTrue(waitFor(() -> top() instanceof StockDetailsFragment && top() != ccb && top().isResumed()));
        StockDetailsFragment bank = (StockDetailsFragment) top();
        assertTrue(bank.stock.isPlate());
        // The rank list is a child fragment that is added after the sector screen starts, so the
        // test polls for it instead of looking it up once.
        assertTrue(waitFor(() -> rank(bank) != null));
        StockPlateRankFragment rank = rank(bank);
        // the data file's HK bank sector: CCB and HSBC, each named by the info request and priced by the quote server
        assertTrue(waitFor(() -> rank.stockAdapter.getCount() == 2 && named(rank.stockAdapter.getItem(0)) && named(rank.stockAdapter.getItem(1))));
        // the sort header over the members' list, the first member on screen
        bank.appBarLayout.setExpanded(false, false);
        // This compares window y coordinates: the sort button must be on screen and above the
        // first member row.
        assertTrue(waitFor(() -> onScreen(rank.sortButton) && onScreen(rank.listView.getChildAt(0))
                && top(rank.sortButton) < top(rank.listView.getChildAt(0))));
    }

    /**
     * Returns the y half of the [x, y] pair that getLocationInWindow fills in.
     */
    private static int top(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /**
     * A row passes only if it carries one of the sector's two member names and a last price above
     * 0, so a named row that has not yet been priced fails.
     */
    private static boolean named(Stock member) {
        return ("建设银行".equals(member.getName()) || "汇丰控股".equals(member.getName())) && member.getLastPrice() > 0;
    }

    /**
     * Returns the first StockPlateRankFragment among the detail's children, or null while none has
     * been added.
     */
    private static StockPlateRankFragment rank(StockDetailsFragment detail) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof StockPlateRankFragment) return (StockPlateRankFragment) f;
        }
        return null;
    }

    @Test
    public void aComexContractFromTheFuturesListHasItsContractInfoAndDiscussionTabs() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        // The casts below require quote tab 1 to be a MarketFragment and its tab 2 a
        // ComexListFragment; each idle lets the newly selected tab's fragment attach.
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        markets.tabLayout.getTabAt(2).select();
        idle(300);
        ComexListFragment comex = (ComexListFragment) markets.pageManager.getCurrentTab();
        // Item 1's future goods bean carries a second contract, and that contract is sent to the
        // adapter's click listener directly, with no row view.
        assertTrue(waitFor(() -> comex.adapter.getStocks().size() == 4));
        Stock next = comex.adapter.getItem(1).getFutureGoodsBean().getWeak(); // gold's next contract, GC2604
        comex.adapter.listener.onStockClick(null, next);
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // A COMEX contract gets exactly two lower tabs, and their texts must match the two strings
        // shown.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 2));
        assertEquals("b3f", String.valueOf(detail.tabLayout.getTabAt(0).getText()));
        assertEquals("b3g", String.valueOf(detail.tabLayout.getTabAt(1).getText()));
    }

    @Test
    public void anOfferingsTabShowsItsTotalPublicAndInternationalShares() {
        openQuoteTab();
        loginDemoUser(); // an offering's detail is for logged-in users
        // Setting is_ipo to "1" makes the detail open on its StockIpoFragment page.
        JsonObject data = stockData("新股甲", "02597", "HK", "HKEX");
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        // The prospectus view gets its tag once the offering's info has loaded, so a non-null tag
        // marks the share fields as filled.
        assertTrue(waitFor(() -> detail.pageManager != null && detail.pageManager.getCurrentTab() instanceof StockIpoFragment
                && ((StockIpoFragment) detail.pageManager.getCurrentTab()).stockInfoView.mProspectus.getTag() != null));
        com.lorneza.app.view.NewStockInfoView info = ((StockIpoFragment) detail.pageManager.getCurrentTab()).stockInfoView;
        // the data file's 02597: 50,000,000 shares offered, 5,000,000 of them in Hong Kong
        assertEquals(activity.getString(R.string.b4l, "50000000"), info.mTotalShares.getText().toString());
        assertEquals(activity.getString(R.string.b4l, "5000000"), info.mPublicShares.getText().toString());
        // International shares are total minus public: 50,000,000 − 5,000,000 = 45,000,000, and
        // all three go through the same format string.
        assertEquals(activity.getString(R.string.b4l, "45000000"), info.mInterShares.getText().toString());
    }
}
