/*
 * Tests the detail's tabs and chart settings: a sector's constituents, K-line adjustments, the
 * time-sharing charts, ETF profile and allocation pages, and indicator parameters. Most tests
 * reach a detail through openDetail, openFoundBySearch or the sector screens. They then find tab
 * fragments among the detail's child fragments with tab, polling inside waitFor until one is
 * added. The chart checks read KLineData or TimeData back from the chart views and recompute the
 * expected values from those same bars. These values include closes on either side of an ex-date,
 * moving averages and session minutes. Tests that change the shared AppSettings put the old value
 * back in a finally block, because the settings outlive the test.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import com.lorneza.app.stock.model.KLineData;

import app.core.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import stubs.quote.QuoteServer;


import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** Detail tabs and chart settings: a sector's constituents, adjusted K-lines, indicator parameters, an ETF's allocation. */
public class StockDetailsChartsTest extends AppTestBase {

    /**
     * Returns the first child fragment of the class, or null while none has been added yet, so
     * callers poll it.
     */
    private static <T extends Fragment> T tab(StockDetailsFragment detail, Class<T> cls) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    @Test
    public void aSectorOpenedFromTheSectorListListsItsConstituents() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        // Selects the quote screen's second tab. The 300 ms idle lets its page be created before
        // the casts below read the current tabs.
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment hk = (MarketListFragment) ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab();
        assertTrue(waitFor(() -> hk.sectorAdapter.getItemCount() > 0));
        // The first sector row is created and bound by hand instead of relying on the recycler's
        // layout, and then its button is clicked.
        BaseViewHolder row = hk.sectorAdapter.createViewHolder(hk.sectorRecycler, 0);
        hk.sectorAdapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.b3c).performClick(); // the sector list
        PlateListFragment plates = waitForScreen(PlateListFragment.class);
        assertTrue(waitFor(() -> plates.plateAdapter.getItemCount() > 0));
        // Holds the position of the plate whose symbol is tech. It stays -1 if no row matches, and
        // the last match wins if several do.
        int tech = -1;
        for (int i = 0; i < plates.plateAdapter.getItemCount(); i++) {
            if ("tech".equals(plates.plateAdapter.getItem(i).getSymbol())) tech = i;
        }
        row(plates.recyclerView, tech).performClick();
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        assertTrue(detail.stock.isPlate());
        // The rank tab is added to the detail only after the stock loads as a plate, so it is
        // polled.
        assertTrue(waitFor(() -> tab(detail, StockPlateRankFragment.class) != null));
        StockPlateRankFragment rank = tab(detail, StockPlateRankFragment.class);
        // the data file's HK tech sector: Tencent and Alibaba, named by the info request
        assertTrue(waitFor(() -> rank.stockAdapter.getCount() == 2
                && "腾讯控股".equals(rank.stockAdapter.getItem(symbols(rank).indexOf("00700")).getName())));
        // Checks the symbols as a set instead of by position, because the rank's sort order is not
        // fixed.
        assertTrue(symbols(rank).contains("09988"));
        assertEquals("HKEX", rank.stockAdapter.getItem(0).getExchange());
    }

    /**
     * Lists the symbols in adapter order, so indexOf can map a symbol to the row that holds it.
     */
    private static List<String> symbols(StockPlateRankFragment rank) {
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < rank.stockAdapter.getCount(); i++) symbols.add(rank.stockAdapter.getItem(i).getSymbol());
        return symbols;
    }

    /** The close of the bar of that day (start in UTC seconds), or NaN. */
    private static double close(StockDetailsFragment detail, long day) {
        // Returns NaN when there is no data or no bar for that day, so waitFor can poll with isNaN
        // until both days are loaded.
        List<KLineData> bars = detail.klineChart.getData();
        if (bars == null) return Double.NaN;
        // Matches on getTradingDay, so day must be in the same UTC-seconds form as exDay below.
        for (KLineData bar : bars) if (bar.getTradingDay() == day) return bar.getClose();
        return Double.NaN;
    }

    private static void pickAdjustment(StockDetailsFragment detail, int position, android.app.Application app) {
        // Opens the chart options popup. Picking its first item opens a second list, axl, in the
        // same popup content, and that list holds the adjustments.
        detail.chartLayout.performClick();
        android.view.View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        android.widget.ListView options = popup.findViewById(R.id.axk);
        options.performItemClick(null, 0, 0); // the adjustment item, first for an HK stock
        android.widget.ListView adjustments = popup.findViewById(R.id.axl);
        adjustments.performItemClick(null, position, position);
    }

    @Test
    public void theAdjustmentPickedInTheKLineMenuIsAskedForAndDrawn() {
        long june17 = LocalDate.of(2026, 6, 17).atTime(10, 0).toEpochSecond(ZoneOffset.ofHours(8)) * 1000; // the stand-ins at Wednesday 10:00 in Hong Kong, weeks after the ex-date: whatever today is, it is among the 300 day bars
        // Both servers get the same offset from the real clock, so quote and API answers agree on
        // the shifted current time.
        QuoteServer.clockOffsetMillis = StandInServers.api().store.clockOffsetMillis = june17 - System.currentTimeMillis();
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick(); // day K-line, forward adjusted by default
        // Midnight in Hong Kong, as UTC seconds: the epoch day times 86400 gives UTC midnight, and
        // subtracting 8 hours gives midnight at UTC+8.
        long exDay = LocalDate.of(2026, 5, 15).toEpochDay() * 86400 - 8 * 3600; // the data file's Tencent dividend, 3.40
        // One day before and one day after the ex-date, because each adjustment changes the closes
        // on one side of it only.
        long before = exDay - 86400, after = exDay + 86400;
        assertTrue(waitFor(() -> !Double.isNaN(close(detail, before)) && !Double.isNaN(close(detail, after))));
        // chartPeriod is 0 for the forward-adjusted default, 1 for as traded and 2 for backward
        // adjusted, as the picks below assert.
        assertEquals(0, detail.chartPeriod);
        double forwardBefore = close(detail, before), forwardAfter = close(detail, after);

        pickAdjustment(detail, 1, activity.getApplication()); // as traded
        // Forward adjustment lowers closes before the ex-date by the 3.40 dividend. As traded, the
        // day before therefore reads 3.40 higher, so a forward close of 300.00 becomes 303.40,
        // while the day after is unchanged.
        assertTrue(waitFor(() -> detail.chartPeriod == 1 && Math.abs(close(detail, before) - (forwardBefore + 3.40)) < 1e-6));
        assertEquals(forwardAfter, close(detail, after), 1e-9);

        pickAdjustment(detail, 2, activity.getApplication()); // backward adjusted
        // Backward adjustment raises closes from the ex-date on by 3.40 and leaves earlier closes
        // as traded, which equals forward plus 3.40.
        assertTrue(waitFor(() -> detail.chartPeriod == 2 && Math.abs(close(detail, after) - (forwardAfter + 3.40)) < 1e-6));
        assertEquals(forwardBefore + 3.40, close(detail, before), 1e-6);
    }

    @Test
    public void theTimeSharingDrawsTheSessionsMinutesUpToTheHeadersPrice() {
        StockDetailsFragment detail = openFoundBySearch("601939");
        com.lorneza.app.stock.widget.TimeChartView chart = detail.timeChart2;
        // the points it draws (no more than its slots) end at the header's price
        assertTrue(waitFor(() -> chart.isShown() && chart.getTimeData() != null && !chart.getTimeData().isEmpty()
                && app.format.NumberFormatter.formatValue(chart.getTimeData().get(Math.min(chart.getTimeData().size(), chart.maxDate) - 1).getPrice(), 2)
                        .contentEquals(detail.dynaView.mStockPrice.getText())));
        assertTrue(chart.getTimeData().size() <= 240);
        for (com.lorneza.app.stock.model.TimeData minute : chart.getTimeData()) { // Shanghai's sessions, 09:30-11:30 and 13:00-15:00
            // Shifts UTC seconds to UTC+8, then uses floorMod to get a non-negative number of
            // seconds into the day, then converts that to minutes. The range 570 to 690 is 09:30
            // to 11:30, and 780 to 900 is 13:00 to 15:00, with each end excluded. For example,
            // 01:30 UTC is minute 570.
            long local = Math.floorMod(minute.getTime() + 8 * 3600, 86400) / 60;
            assertTrue(local >= 570 && local < 690 || local >= 780 && local < 900);
        }
        detail.chartTabLayout.getTabAt(1).view.performClick(); // five days: four whole days and the day's minutes so far
        // More than 4 times 240 minutes means four whole sessions plus at least one minute of
        // today. At most 5 times 240 means no more than five sessions.
        assertTrue(waitFor(() -> detail.multiDayChart.getTimeData() != null && detail.multiDayChart.getTimeData().size() > 4 * 240));
        assertTrue(detail.multiDayChart.getTimeData().size() <= 5 * 240);
    }

    @Test
    public void theDayKLinesNewestBarStaysAtItsDaysStartWhenThePushesUpdateIt() {
        StockDetailsFragment detail = openFoundBySearch("601939");
        detail.chartTabLayout.getTabAt(2).view.performClick(); // day K-line
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        long loaded = System.currentTimeMillis();
        // The result is ignored: the call only lets three seconds pass with the looper running, so
        // the pushed bar can be merged.
        waitFor(() -> System.currentTimeMillis() - loaded > 3000); // the subscription's first bar (answered right after the history) merged in
        List<KLineData> bars = detail.klineChart.getData();
        KLineData last = bars.get(bars.size() - 1);
        // The newest bar's time must still equal its trading day after the pushes. The bar before
        // it must be exactly 86400 seconds earlier.
        assertEquals(last.getTradingDay(), last.getTime()); // its day's start
        assertEquals(86400, last.getTime() - bars.get(bars.size() - 2).getTime());
        // its date as the chart's cross line reads it (KLineChartView): Shanghai's day
        assertEquals(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd").withZone(java.time.ZoneOffset.ofHours(8)).format(java.time.Instant.ofEpochSecond(last.getTime())),
                app.format.NumberFormatter.formatTimestamp("yyyy/MM/dd", last.getTime() * 1000L));
    }

    /** The legend of an allocation card: each shown row's title and value. */
    private static java.util.Map<String, String> legend(android.view.View card) {
        // LinkedHashMap keeps the rows in screen order. Only rows whose container is VISIBLE are
        // read, so hidden rows do not count in size().
        java.util.Map<String, String> rows = new java.util.LinkedHashMap<>();
        // The three arrays are parallel: index k gives the row container, its title and its value,
        // for at most six rows.
        int[] titles = {R.id.bqc, R.id.bqd, R.id.bqe, R.id.bqf, R.id.bqg, R.id.bqh};
        int[] values = {R.id.bqi, R.id.bqj, R.id.bqk, R.id.bql, R.id.bqm, R.id.bqn};
        int[] rowIds = {R.id.adi, R.id.adj, R.id.adk, R.id.adl, R.id.adm, R.id.adn};
        for (int k = 0; k < titles.length; k++) {
            if (card.findViewById(rowIds[k]).getVisibility() == android.view.View.VISIBLE) {
                rows.put(((android.widget.TextView) card.findViewById(titles[k])).getText().toString(),
                        ((android.widget.TextView) card.findViewById(values[k])).getText().toString());
            }
        }
        return rows;
    }

    /** Searches for the ETF and opens its detail's profile tab. */
    private StockDetailsFragment openEtfProfile(String keyword) {
        StockDetailsFragment detail = openFoundBySearch(keyword);
        // Waits for the detail to have three tabs, so that index 2 exists before it is clicked.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 3));
        detail.tabLayout.getTabAt(2).view.performClick(); // the ETF profile
        return detail;
    }

    @Test
    public void anEtfWithoutACashShareGivesEachOtherSliceItsOwnColour() {
        StockDetailsFragment detail = openEtfProfile("qqq"); // the data file has no cash share of it
        // The pie chart gets data only once the ETF's allocation has loaded, so its getData is
        // polled.
        assertTrue(waitFor(() -> tab(detail, StockInfoEtfFragment.class) != null && tab(detail, StockInfoEtfFragment.class).getView() != null
                && ((com.github.mikephil.charting.charts.PieChart) tab(detail, StockInfoEtfFragment.class).getView().findViewById(R.id.axa)).getData() != null));
        com.github.mikephil.charting.data.PieDataSet slices = ((com.github.mikephil.charting.charts.PieChart) tab(detail, StockInfoEtfFragment.class)
                .getView().findViewById(R.id.axa)).getData().getDataSet();
        assertEquals(3, slices.getEntryCount()); // stock, bond, other
        // The slice colours must be exactly these three resources in slice order. List.equals
        // compares them element by element.
        assertEquals(List.of(activity.getColor(R.color.qr), activity.getColor(R.color.qt), activity.getColor(R.color.qu)), slices.getColors());
    }

    @Test
    public void anEtfWithoutAProfileStillShowsItsHoldings() {
        StockDetailsFragment detail = openEtfProfile("qqq"); // the data file has no profile of it: no fund_info
        assertTrue(waitFor(() -> tab(detail, StockInfoEtfFragment.class) != null && tab(detail, StockInfoEtfFragment.class).getView() != null
                && "11.4%".contentEquals(((android.widget.TextView) tab(detail, StockInfoEtfFragment.class).getView().findViewById(R.id.bsj)).getText())));
        // isShown is true only if the holdings view and all its ancestors are visible.
        assertTrue(tab(detail, StockInfoEtfFragment.class).getView().findViewById(R.id.b2y).isShown());
    }

    @Test
    public void anEtfsAllocationPageSplitsItsHoldingsBySector() {
        StockDetailsFragment detail = openEtfProfile("spy");
        assertTrue(waitFor(() -> tab(detail, StockInfoEtfFragment.class) != null && tab(detail, StockInfoEtfFragment.class).getView() != null
                && "标普500ETF".contentEquals(((android.widget.TextView) tab(detail, StockInfoEtfFragment.class).getView().findViewById(R.id.bqa)).getText())));
        tab(detail, StockInfoEtfFragment.class).getView().findViewById(R.id.bq4).performClick(); // allocation
        // The click only records the DynamicActivity intent, so the test builds that activity from
        // the recorded intent. It then reads the top of its custom fragment manager.
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StockInfoEtfMoreFragment allocation = (StockInfoEtfMoreFragment) page.getCustomFragmentManager().peek();
        // Waits for five cards. The first card's legend must read exactly these four rows, and the
        // second card's must hold three.
        assertTrue(waitFor(() -> allocation.container.getChildCount() == 5));
        assertEquals(java.util.Map.of(activity.getString(R.string.asd), "99.5%", activity.getString(R.string.asb), "0.5%",
                activity.getString(R.string.asa), "0%", activity.getString(R.string.asc), "0%"), legend(allocation.container.getChildAt(0)));
        // the data file's SPY holdings: Apple (tech) 7.1 %, Tesla (auto) 1.9 %, the rest other
        java.util.Map<String, String> sectors = legend(allocation.container.getChildAt(1));
        assertEquals("7.1%", sectors.get(activity.getString(R.string.ati)));
        assertEquals("1.9%", sectors.get(activity.getString(R.string.ata)));
        // Three visible rows: the two named sectors and the remainder.
        assertEquals(3, sectors.size());
    }

    /** The mean of the last n closes, as MA n of the newest bar. */
    private static double lastMean(List<KLineData> bars, int n) {
        // Needs at least n bars; callers wait for more than 30 first.
        double sum = 0;
        for (int k = bars.size() - n; k < bars.size(); k++) sum += bars.get(k).getClose();
        return sum / n;
    }

    @Test
    public void aLongerMaPeriodSetInTheIndicatorPagesIsWhatTheKLineComputes() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        List<KLineData> before = detail.klineChart.getData();
        // MA1 starts at 5, so the newest bar's ma1 must be the mean of its last five closes.
        assertEquals(lastMean(before, 5), before.get(before.size() - 1).getMa().getMaValue("ma1"), 1e-6);
        try {
            StockIndicatorFragment indicators = indicatorPages(detail);
            assertEquals("MA 均线", indicators.adapter.getItem(1).getName());
            indicators.listView.performItemClick(null, 1, 1);
            StockIndicatorSettingsFragment ma = waitForScreen(StockIndicatorSettingsFragment.class);
            android.view.View ma1 = ma.indicatorContainer.getChildAt(0);
            assertEquals("MA1", ((android.widget.TextView) ma1.findViewById(R.id.bkc)).getText().toString());
            ma1.findViewById(R.id.c1n).performClick(); // 5 to 6
            ma1.findViewById(R.id.c1n).performClick(); // to 7
            activity.onBackPressed();
            waitForScreen(StockIndicatorFragment.class);
            // The new period is already in AppSettings once the indicator list is back on screen.
            assertEquals(7, AppSettings.getInstance().getMa().getMa1().getValue());
            activity.onBackPressed();
            waitForScreen(ChartSettingFragment.class);
            activity.onBackPressed();
            StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
            // Selecting the day tab again reloads the bars, now computed with the period of 7.
            back.chartTabLayout.getTabAt(2).view.performClick(); // the day K-line again
            assertTrue(waitFor(() -> {
                List<KLineData> bars = back.klineChart.getData();
                return bars != null && bars.size() > 30
                        && Math.abs(bars.get(bars.size() - 1).getMa().getMaValue("ma1") - lastMean(bars, 7)) < 1e-6;
            }));
        } finally {
            // Puts back the period of 5 even when an assertion fails, because AppSettings is a
            // single instance that later tests also read.
            AppSettings.getInstance().getMa().getMa1().setValue(5);
        }
    }

    @Test
    public void anIndicatorsParameterPageShowsItsRowsAndResetOnScreen() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        indicatorPages(detail).listView.performItemClick(null, 1, 1); // MA
        StockIndicatorSettingsFragment ma = waitForScreen(StockIndicatorSettingsFragment.class);
        // Idles so the page is laid out before the views are measured.
        idle(300);
        android.view.View ma1 = ma.indicatorContainer.getChildAt(0);
        for (android.view.View v : new android.view.View[]{ma1.findViewById(R.id.bkc), ma1.findViewById(R.id.c25), ma1.findViewById(R.id.c1n), ((android.view.ViewGroup) ma.getView()).getChildAt(1)}) { // the row's name, value and plus; the page's reset (l6)
            // A height above zero and a true getGlobalVisibleRect mean each view is laid out with
            // some part on screen, not just marked visible.
            assertTrue(v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void anIndicatorsTitleOpensItsExplanationPage() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        StockIndicatorFragment indicators = indicatorPages(detail);
        indicators.listView.performItemClick(null, 1, 1); // MA
        StockIndicatorSettingsFragment ma = waitForScreen(StockIndicatorSettingsFragment.class);
        // Tapping this action bar view starts a web page activity. The checks read the title and
        // url from the intent's args bundle.
        ma.getCustomActionBar().findViewById(R.id.wx).performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("MA 均线", page.getBundleExtra("args").getString("web_title"));
        // Only the path and query are checked, so the assertion does not depend on the host.
        assertTrue(page.getBundleExtra("args").getString("web_url").endsWith("fdzq/Tooltip/index-noun-explanation.html?type=MA"));
    }

    @Test
    public void theNowPriceLineTurnedOnInTheChartSettingsIsDrawnOnTheKLine() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        awaitUserSettings();
        // awaitUserSettings runs first, so this is the logged-in user's value. It is kept so the
        // finally block can restore it.
        boolean before = AppSettings.getInstance().showNowPriceLine();
        try {
            detail.chartLayout.performClick();
            android.widget.ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
            int index = 0;
            while (!activity.getString(R.string.a8e).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) index++;
            options.performItemClick(null, index, index); // chart settings
            waitForScreen(ChartSettingFragment.class).getView().findViewById(R.id.dk).performClick(); // price lines
            KLineGapFragment lines = waitForScreen(KLineGapFragment.class);
            // Sets the opposite of the remembered value, so the change is seen whatever the
            // setting was before.
            lines.nowPriceCheckBox.setChecked(!before);
            assertTrue(waitFor(() -> AppSettings.getInstance().showNowPriceLine() == !before)); // saved once the server has it
            activity.onBackPressed();
            waitForScreen(ChartSettingFragment.class);
            activity.onBackPressed();
            StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
            back.chartTabLayout.getTabAt(2).view.performClick(); // the day K-line
            assertTrue(waitFor(() -> back.klineChart.getData() != null && back.klineChart.getData().size() > 30));
            // The K-line reloaded after the settings pages must draw the latest-price line exactly
            // when the setting is now on.
            assertEquals(!before, back.klineChart.isDrawLatestLine);
        } finally {
            // Writes the old state back in the form setNowPriceLine takes here: "1" for on, "2"
            // for off.
            AppSettings.getInstance().setNowPriceLine(before ? "1" : "2");
        }
    }
}
