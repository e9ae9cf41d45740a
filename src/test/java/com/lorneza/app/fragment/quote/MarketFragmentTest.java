/*
 * Exercises the quote tab's market pages: the HK home's rankings, indices, sectors and hot boards,
 * a full ranking list's sorting and paging, each market's own index set, the sector list and its
 * detail screen, and the market overview's counts. openHkMarket is the entry point for every test.
 * The small helpers (column, ordered, sectorRates, symbols, count, insideWindow) turn the list
 * contents or view positions into values that the assertions compare.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.adapter.MarketListIndexAdapter;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.sub_form.StockFormListPortFragment;

import org.junit.Test;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketFragmentTest extends AppTestBase {

    /**
     * Selects the QuoteFragment's second tab, then returns the MarketFragment's current page. The
     * tests check that this first page is the HKEX list.
     */
    private MarketListFragment openHkMarket() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        return (MarketListFragment) markets.pageManager.getCurrentTab();
    }

    /**
     * Reads the last price, or the up/down value, of every row as a double. A value that is not
     * numeric makes Double.parseDouble throw and fails the test.
     */
    private static List<Double> column(StockFormListPortFragment list, boolean price) {
        List<Double> values = new ArrayList<>();
        for (StockBoard.StockBean bean : list.mFormScrollTableView.getItems()) {
            StockBoard.StockBean.ExtraQuote quote = bean.getExtra_quote();
            if (quote == null) {
                continue; // the Level-2 notice row that ends a list without those rights
            }
            values.add(Double.parseDouble(price ? quote.getLast_price() : quote.getUp_down()));
        }
        return values;
    }

    /**
     * Checks for a non-decreasing order when ascending and a non-increasing one otherwise, so
     * equal neighbours pass. For example, [1.0, 1.0, 2.0] passes ascending but fails descending at
     * index 2.
     */
    private static boolean ordered(List<Double> values, boolean ascending) {
        for (int i = 1; i < values.size(); i++) {
            if (ascending ? values.get(i) < values.get(i - 1) : values.get(i) > values.get(i - 1)) {
                return false;
            }
        }
        // A list of zero or one value counts as unordered, so an empty or still-loading list can
        // never satisfy a wait.
        return values.size() > 1;
    }

    @Test
    public void losersBoardOpensInItsOrderAndAColumnTapSortsByIt() {
        MarketListFragment hk = openHkMarket();
        assertEquals("HKEX", hk.market.getExchange());
        assertTrue(waitFor(() -> hk.stockBoardAdapter.getCount() > 0));
        // Finds the first row grouped as "down", stopping at the first match; losers stays -1 if
        // no row has that group.
        int losers = -1;
        for (int i = 0; i < hk.stockBoardAdapter.getCount(); i++) {
            if ("down".equals(hk.stockBoardAdapter.getItem(i).getGroupLabel())) {
                losers = i;
                break;
            }
        }
        // The group header is built from the adapter rather than found on screen, and the click on
        // its view opens the whole board.
        View header = hk.stockBoardAdapter.getHeaderView(losers, null, hk.stockBoardListView);
        header.findViewById(R.id.amo).performClick();
        idle(300);
        StockFormListPortFragment list = (StockFormListPortFragment) top();
        assertTrue(waitFor(() -> list.mFormScrollTableView.getItems().size() > 1));
        // The losers board opens sorted by the up/down change, ascending.
        assertTrue(column(list, false).toString(), ordered(column(list, false), true));

        RecyclerView titles = list.mFormScrollTableView.findViewById(R.id.b19);
        idle(100);
        // The first title column is last_price. Its first tap sorts by price, highest first; the
        // second tap brings the list back to the change-ascending order.
        assertEquals("last_price", list.mFormScrollTableView.getTitles().get(0).getFiled());
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> ordered(column(list, true), false)));
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> ordered(column(list, false), true)));
    }

    /** US, the first ranking's more page (6 rows): a pull up asks page 2, empty, which ends the paging (it overflowed
     *  the stack without a footer), and the list comes back to rest. */
    @Test
    public void aRankingsMorePagePulledUpPastItsLastPageComesBackToRest() {
        // The HK list's parent is the MarketFragment, whose second tab is the US page.
        MarketFragment markets = (MarketFragment) openHkMarket().getParentFragment();
        markets.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment us = (MarketListFragment) markets.pageManager.getCurrentTab();
        assertTrue(waitFor(() -> us.stockBoardAdapter.getCount() > 0));
        us.stockBoardAdapter.getHeaderView(0, null, us.stockBoardListView).findViewById(R.id.amo).performClick();
        idle(300);
        StockFormListPortFragment list = (StockFormListPortFragment) top();
        // Waiting for exactly 7 items confirms that only page 1 has loaded.
        assertTrue(waitFor(() -> list.mFormScrollTableView.getItems().size() == 7)); // and the Level-2 notice row
        // The idle lets the list settle, so the position recorded next is its resting place.
        idle(1000);
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = list.mFormScrollTableView.smartRefreshLayout;
        View rows = list.mFormScrollTableView.findViewById(R.id.b18);
        // The rows' screen position is recorded before the drag and after it. An equal y value
        // means the list sprang back to rest.
        int[] place = new int[2], now = new int[2];
        rows.getLocationOnScreen(place);
        // A negative drag pulls the list up, which asks the refresh layout for the next page.
        drag(activity, layout, -400);
        // The layout is back to None only once the load and the bounce have both ended.
        assertTrue(waitFor(() -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
        idle(1000);
        rows.getLocationOnScreen(now);
        assertEquals(place[1], now[1]);
        // The count is unchanged because page 2 brought no rows.
        assertEquals(7, list.mFormScrollTableView.getItems().size());
        assertEquals(list.getString(R.string.w5), ((com.lorneza.app.view.listview.LoadMoreFooter) layout.getRefreshFooter().getView()).mTextView.getText().toString()); // paging ended
    }

    /** Whether the view is shown with a height, inside the window. */
    private boolean insideWindow(View view) {
        // A view counts as inside the window when it is shown, has a height, and its top and
        // bottom lie within the decor view. For example, top 100 and height 50 in a 1280-high
        // decor view gives 150 ≤ 1280, which passes.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void hkHomeShowsItsIndexCountsAndSectorsOnScreen() {
        MarketListFragment hk = openHkMarket();
        // Waits until the index and sector lists have children and the up-count text is filled, so
        // the on-screen checks see laid-out views.
        assertTrue(waitFor(() -> hk.indexRecyclerView.getChildCount() > 0 && hk.sectorRecycler.getChildCount() > 0
                && hk.upNumText.length() > 0));
        assertTrue(insideWindow(hk.indexRecyclerView.getChildAt(0)) && insideWindow(hk.upNumText) && insideWindow(hk.sectorRecycler.getChildAt(0)));
        // the sector's move and its leading stock
        assertNotEquals("--", ((TextView) hk.sectorRecycler.getChildAt(0).findViewById(R.id.bi8)).getText().toString());
        // the first hot board's card: its leader's line and the board's move (empty fields before the stand-in served them)
        assertTrue(waitFor(() -> hk.rankBoardPager.getChildCount() > 0 && ((TextView) hk.rankBoardPager.getChildAt(0).findViewById(R.id.bav)).length() > 0));
        // The card's text must end with a percent sign.
        assertTrue(((TextView) hk.rankBoardPager.getChildAt(0).findViewById(R.id.bau)).getText().toString().endsWith("%"));
    }

    @Test
    public void homeRankingsListStocksWithoutTheIndex() {
        // Every row of every group is checked, so the HSI index may appear in none of the home
        // rankings.
        MarketListFragment hk = openHkMarket();
        assertTrue(waitFor(() -> hk.stockBoardAdapter.getCount() > 0));
        List<String> turnover = new ArrayList<>();
        for (int i = 0; i < hk.stockBoardAdapter.getCount(); i++) {
            StockBoard.StockBean bean = hk.stockBoardAdapter.getItem(i);
            assertNotEquals("HSI", bean.getSymbol());
            if ("turnover".equals(bean.getGroupLabel())) turnover.add(bean.getSymbol());
        }
        // The turnover group's first row must be 00700.
        assertEquals("00700", turnover.get(0)); // the largest lot value, ahead of the index's
    }

    /**
     * Returns the adapter's symbols in adapter order, which is the order the equality checks
     * compare.
     */
    private static List<String> symbols(MarketListIndexAdapter adapter) {
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            symbols.add(adapter.getItem(i).getSymbol());
        }
        return symbols;
    }

    /**
     * Tab 1 is the US page and tab 4 the A-share page, each with exactly one index. The A-share
     * page is a MarketCNListFragment rather than a MarketListFragment.
     */
    @Test
    public void hkUsAndAShareHomesShowTheirOwnIndices() {
        MarketListFragment hk = openHkMarket();
        assertTrue(waitFor(() -> symbols(hk.indexAdapter).contains("HSI")));
        MarketFragment markets = (MarketFragment) hk.getParentFragment();
        markets.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment us = (MarketListFragment) markets.pageManager.getCurrentTab();
        assertEquals("US", us.market.getExchange());
        assertTrue(waitFor(() -> symbols(us.indexAdapter).equals(List.of("IXIC"))));
        markets.tabLayout.getTabAt(4).select();
        idle(300);
        MarketCNListFragment cn = (MarketCNListFragment) markets.pageManager.getCurrentTab();
        assertTrue(waitFor(() -> symbols(cn.indexAdapter).equals(List.of("000300"))));
    }

    /**
     * Parses each sector's getEi() as a double, in the plate adapter's order.
     */
    private static List<Double> sectorRates(PlateListFragment plates) {
        List<Double> rates = new ArrayList<>();
        for (Sector.IndustrySector sector : plates.plateAdapter.getItems()) {
            rates.add(Double.parseDouble(sector.getEi()));
        }
        return rates;
    }

    @Test
    public void sectorListOpensFromTheHomeAndItsSortButtonFlipsTheOrder() {
        MarketListFragment hk = openHkMarket();
        assertTrue(waitFor(() -> hk.sectorAdapter.getItemCount() > 0));
        // the sector group's row as the list binds it
        BaseViewHolder row = hk.sectorAdapter.createViewHolder(hk.sectorRecycler, 0);
        // The row is created with view type 0 and bound at position 0 by hand, so the test does
        // not wait for the recycler to lay it out.
        hk.sectorAdapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.b3c).performClick();
        idle(300);
        PlateListFragment plates = (PlateListFragment) top();
        // The sector list opens with rates descending, and the sort button flips the order to
        // ascending.
        assertTrue(waitFor(() -> ordered(sectorRates(plates), false)));
        plates.sortButton.performClick();
        assertTrue(waitFor(() -> ordered(sectorRates(plates), true)));

        // a sector's detail: the quote server's sector, priced from its constituents
        plates.plateAdapter.onItemClickListener.onItemClicked(null, 0);
        // The sector's detail opens as a StockDetailsFragment, reached through the adapter's click
        // listener.
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // Both prices must become positive, which shows the detail has priced the sector.
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getPreClosePrice() > 0));
        // its constituents tab lists the sector's stocks, the first row on screen under the tabs
        assertTrue(waitFor(() -> detail.pageManager.getCurrentTab() instanceof StockPlateRankFragment
                && ((StockPlateRankFragment) detail.pageManager.getCurrentTab()).listView.getChildCount() > 0));
        // The first constituents row must sit fully inside the window, not under the tabs or below
        // the screen.
        assertTrue(insideWindow(((StockPlateRankFragment) detail.pageManager.getCurrentTab()).listView.getChildAt(0)));
    }

    @Test
    public void sectorTileOnTheHomeOpensItsSector() {
        MarketListFragment hk = openHkMarket();
        assertTrue(waitFor(() -> hk.sectorRecycler.getChildCount() > 0));
        // The tiles are a nested RecyclerView inside the first sector row.
        RecyclerView tiles = hk.sectorRecycler.getChildAt(0).findViewById(R.id.b0v);
        assertTrue(waitFor(() -> tiles.getChildCount() > 0));
        String sector = ((TextView) tiles.getChildAt(0).findViewById(R.id.bi6)).getText().toString();
        tiles.getChildAt(0).performClick();
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // The detail's symbol must equal the text shown on the tapped tile.
        assertEquals(sector, detail.stock.getSymbol());
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));
    }

    /**
     * Parses the number after the label and a single space. For example, "az9 3" with label "az9"
     * gives 3. Text without that prefix gives -1, and a non-numeric suffix throws.
     */
    private static int count(TextView view, String label) {
        String text = view.getText().toString();
        return text.startsWith(label + " ") ? Integer.parseInt(text.substring(label.length() + 1)) : -1;
    }

    @Test
    public void overviewCountsTheMarketsRisersAndFallers() {
        MarketListFragment hk = openHkMarket();
        loginDemoUser();
        // The view clicked on the HK home opens the MarketOverviewFragment.
        hk.getView().findViewById(R.id.b8e).performClick();
        idle(300);
        MarketOverviewFragment overview = (MarketOverviewFragment) top();
        // Waits until both count texts carry their label and a number.
        assertTrue(waitFor(() -> count(overview.upCountView, "az9") >= 0 && count(overview.downCountView, "ayd") >= 0));
        // HK of the stand-in's data: five stocks (the ETF 03033 among them) and the Hang Seng index
        int moved = count(overview.upCountView, "az9") + count(overview.downCountView, "ayd");
        // The two counts together must be between 1 and 6.
        assertTrue(String.valueOf(moved), moved >= 1 && moved <= 6);
        // the up/down chart counts the five stocks each in its change band; the time is the stand-in's day (date_time in seconds)
        assertEquals(5, overview.upDownChart.mData.stream().mapToInt(o -> Integer.parseInt(o.type)).sum());
        // Only the first five characters of the formatted GMT+8 time are looked for in the update
        // text.
        assertTrue(overview.updateTimeView.getText().toString().contains(DateUtil.formatMonthDayTimeGmt8(StandInServers.api().store.now()).substring(0, 5)));
    }
}
