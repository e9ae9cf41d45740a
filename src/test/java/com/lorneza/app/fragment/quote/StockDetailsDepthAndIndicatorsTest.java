/*
 * Covers detail features each checked once: the HK ten-level book and broker queue under a granted
 * Level-2 right, every indicator of the portrait pickers, the landscape lists and the time-sharing
 * chart, the line chart style, order records and an MA line switched in chart settings, tick
 * tooltip pages, an emergency notice, the title's quote status and a split's gap. Each test that
 * changes a shared setting or server right reads it first and puts it back in finally, because
 * AppSettings and the server store outlive a test. Pickers are driven through the latest dialog or
 * popup shown, so each choice must follow right after the click that opened it.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.widget.IndicatorType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.core.AppSettings;

/** Detail jobs no other test reaches: HK Level-2 depth, the K-line pickers' other indicators, the line style, the tick and broker legends, the emergency notice. */
public class StockDetailsDepthAndIndicatorsTest extends AppTestBase {

    @Test
    public void anHkLevel2RightShowsTenLevelsOnEachSideOfTheBook() {
        StandInServers.api().store.hkexLevels.put(MOBILE, "2"); // the paid right, granted by this test only
        // The finally block removes the right even when an assertion fails, so later tests see the
        // default level.
        try {
            openQuoteTab();
            loginDemoUser();
            StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
            com.lorneza.app.view.MmpHolderView3 book = detail.tickMmpView.mmpHolderView;
            // Twenty-one rows: ten asks, one blank separator and ten bids.
            assertTrue(waitFor(() -> book.mmpAdapter3 != null && book.mmpAdapter3.getCount() == 21));
            // the asks from the tenth level down to the first, a blank row, the bids from the first to the tenth
            List<Mmp> rows = book.mmpAdapter3.getItems();
            // Row i is ask level 10 - i and row 11 + i is bid level i + 1; for i = 0, row 0 is
            // named "10" and row 11 is named "1".
            for (int i = 0; i < 10; i++) {
                assertEquals(String.valueOf(10 - i), rows.get(i).getName());
                assertTrue(!rows.get(i).isBuy() && rows.get(11 + i).isBuy());
                assertEquals(String.valueOf(i + 1), rows.get(11 + i).getName());
            }
            // Prices fall strictly down the whole list; the comparisons at i = 10 (blank against
            // ask level 1) and i = 11 (bid level 1 against blank) are skipped because they involve
            // the blank row.
            for (int i = 1; i < 21; i++) {
                if (i != 10 && i != 11) assertTrue(rows.get(i).getPrice() < rows.get(i - 1).getPrice());
            }
            // The best bid in row 11 lies below the best ask in row 9, compared across the blank
            // row.
            assertTrue(rows.get(11).getPrice() < rows.get(9).getPrice());
        } finally {
            StandInServers.api().store.hkexLevels.remove(MOBILE);
        }
    }

    /** Turns the chart's upper or lower indicator picker to the name and submits it. */
    private static void pick(StockDetailsFragment detail, boolean upper, String name) {
        // The chart's click listener opens the main chart's picker when upper is true and the sub
        // chart's when false.
        detail.klineChart.clickL.clickSwitch(detail.klineChart, upper);
        choose(name);
    }

    /** Turns the picker dialog on show to the name and submits it. */
    private static void choose(String name) {
        // Reads whichever dialog was shown last, so it must run right after the click that opened
        // the picker.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = StockDetailsJobsTest.wheel(root);
        // Fires the wheel's value-change listener directly with the index of the name among the
        // displayed values instead of scrolling the wheel.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        StockDetailsJobsTest.submit(root).performClick();
    }

    @Test
    public void eachIndicatorOfTheKLinePickersIsComputedOnceChosen() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        // Maps each picker option to the KLineData getter of its values; LinkedHashMap keeps the
        // options in the order they are picked.
        Map<String, Function<KLineData, Object>> upper = new LinkedHashMap<>();
        upper.put("BOLL", KLineData::getBoll);
        upper.put("ENE", KLineData::getEne);
        Map<String, Function<KLineData, Object>> lower = new LinkedHashMap<>();
        lower.put("VOL", KLineData::getVol);
        lower.put("KDJ", KLineData::getKdj);
        lower.put("KD", KLineData::getKd);
        lower.put("DMI", KLineData::getDmi);
        lower.put("DMA", KLineData::getDma);
        lower.put("RSI", KLineData::getRsi);
        lower.put("WR", KLineData::getWr);
        lower.put("PSY", KLineData::getPsy);
        lower.put("CR", KLineData::getCr);
        lower.put("ARBR", KLineData::getBrar);
        lower.put("CCI", KLineData::getCci);
        lower.put("BIAS", KLineData::getBias);
        lower.put("TRIX", KLineData::getTrix);
        // Each pick is stored in AppSettings, so both saved indicators are read here and restored
        // in finally.
        IndicatorType up = AppSettings.getInstance().getkLineUpIndex(), down = AppSettings.getInstance().getkLineDownIndex();
        try {
            for (boolean isUpper : new boolean[]{true, false}) {
                for (Map.Entry<String, Function<KLineData, Object>> e : (isUpper ? upper : lower).entrySet()) {
                    pick(detail, isUpper, e.getKey());
                    // The key must match an IndicatorType constant, since valueOf throws
                    // otherwise; it passes once the chart has switched type and the newest bar
                    // holds a value for it, and the key is the failure message.
                    assertTrue(e.getKey(), waitFor(() -> (isUpper ? detail.klineChart.mUpIndexType : detail.klineChart.mDownIndexType) == IndicatorType.valueOf(e.getKey())
                            && e.getValue().apply(detail.klineChart.getData().get(detail.klineChart.getData().size() - 1)) != null));
                }
            }
        } finally {
            AppSettings.getInstance().setkLineUpIndex(up);
            AppSettings.getInstance().setkLineDownIndex(down);
        }
    }

    @Test
    public void theLineStylePickedInTheKLineMenuDrawsTheClosesAndIsKept() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        // Waits for the user's settings to load, so the saved style read below is the user's.
        awaitUserSettings();
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 1));
        boolean before = AppSettings.getInstance().showKlineLineChar();
        try {
            detail.chartLayout.performClick();
            View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            ListView options = popup.findViewById(R.id.axk);
            int index = 0;
            while (!activity.getString(before ? R.string.a8g : R.string.a8f).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) index++;
            options.performItemClick(null, index, index); // the chart style
            ((ListView) popup.findViewById(R.id.axl)).performItemClick(null, 1, 1); // the line
            // The chart switches at once, with no wait, before the setting is saved.
            assertTrue(!detail.klineChart.isDrawCandle);
            assertTrue(waitFor(() -> AppSettings.getInstance().showKlineLineChar())); // saved once the server has it
            // A newly shown detail reads the saved style, so its day chart must draw lines too.
            StockDetailsFragment again = showDetail("TENCENT", "00700", "HK", "HKEX");
            again.chartTabLayout.getTabAt(2).view.performClick();
            assertTrue(waitFor(() -> again.klineChart.getData() != null && again.klineChart.getData().size() > 1));
            assertTrue(!again.klineChart.isDrawCandle);
        } finally {
            // Restores the saved style by its code: "4" when lines were saved before, "1"
            // otherwise.
            AppSettings.getInstance().setKlineLineChar(before ? "4" : "1");
        }
    }

    @Test
    public void theTickDetailsTypeAndDirectionLegendsOpenTheirPages() {
        StockDetailsFragment detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        ListView ticks = detail.tickMmpView.mTickListView;
        assertTrue(waitFor(() -> detail.tickMmpView.mTickAdapter.getCount() > 0));
        // The position is offset by the header views count, so the first data row is the one
        // clicked.
        ticks.performItemClick(null, ticks.getHeaderViewsCount(), 0);
        DealDetailFragment deals = waitForScreen(DealDetailFragment.class);
        deals.typeTipView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url").endsWith("fdzq/Tooltip/detail-by-detail-type.html"));
        // Intents are taken in order, so each check reads the page opened by the click just before
        // it.
        deals.directionTipView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url").endsWith("fdzq/Tooltip/detail-by-detail-direction.html"));
    }

    @Test
    public void theBrokerQueuesTitleOpensItsExplanation() {
        // The Level-2 right again, so that the broker queue lists are filled.
        StandInServers.api().store.hkexLevels.put(MOBILE, "2");
        try {
            openQuoteTab();
            loginDemoUser();
            StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
            assertTrue(waitFor(() -> detail.tickMmpView.mBrokerBuyerAdapter.getCount() > 0));
            ((ListView) detail.tickMmpView.findViewById(R.id.are)).performItemClick(null, 0, 0);
            BrokerDetailFragment brokers = waitForScreen(BrokerDetailFragment.class);
            brokers.titleView.performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url").endsWith("fdzq/Tooltip/broker-queue.html"));
        } finally {
            StandInServers.api().store.hkexLevels.remove(MOBILE);
        }
    }

    @Test
    public void aStocksEmergencyNoticeShowsOverTheHeaderAndOpensItsPage() {
        StockDetailsFragment detail = openDetail("PING AN BANK", "000001", "SZ", "SZA");
        // the data file's notice of this stock (the view is laid out visible before the detail's answer)
        assertTrue(waitFor(() -> "停牌公告".equals(detail.noticeView.mContent.getText().toString())));
        assertEquals(View.VISIBLE, detail.noticeView.getVisibility());
        // Tapping the notice text opens the notice page for this symbol.
        detail.noticeView.mContent.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url").endsWith("h5/notice.html?symbol=000001"));
    }

    @Test
    public void theTitleShowsTheQuoteStatusAndTimeOfTheStock() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The status names are indexed by the stock's quote status code.
        String[] statuses = activity.getResources().getStringArray(R.array.c4);
        // The expected title joins the status name, the quote time (seconds times 1000 for
        // milliseconds) formatted as month, day and time, and a fixed string, with spaces; it
        // waits until the time is non-zero.
        assertTrue(waitFor(() -> detail.stock.getTime() > 0 && (statuses[detail.stock.getQuoteStatus()] + " "
                + app.format.NumberFormatter.formatMonthDayTime(detail.stock.getTime() * 1000L) + " " + activity.getString(R.string.b4b))
                .contentEquals(detail.titleView.mTradeStatus.getText())));
    }

    @Test
    public void orderRecordsSwitchedInChartSettingsAreWhatTheKLineDraws() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        awaitUserSettings();
        boolean before = AppSettings.getInstance().showDeal();
        try {
            detail.chartLayout.performClick();
            ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
            int index = 0;
            while (!activity.getString(R.string.a8e).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) index++;
            options.performItemClick(null, index, index); // chart settings
            // Toggles the order records box on the chart settings screen.
            waitForScreen(ChartSettingFragment.class).dealCheckBox.performClick();
            assertTrue(waitFor(() -> AppSettings.getInstance().showDeal() == !before)); // saved once the server has it
            activity.onBackPressed();
            StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
            back.chartTabLayout.getTabAt(2).view.performClick();
            assertTrue(waitFor(() -> back.klineChart.getData() != null && back.klineChart.getData().size() > 1));
            // The K-line opened after coming back draws deals according to the toggled setting.
            assertEquals(!before, back.klineChart.isDrawDeal);
        } finally {
            // Restores the saved setting by its code: "1" when it was on, "2" when off.
            AppSettings.getInstance().setDeal(before ? "1" : "2");
        }
    }

    @Test
    public void aSplitsJumpOnTheDailyKLineIsMarkedAsAGap() {
        String gaps = AppSettings.getInstance().getGapNum();
        AppSettings.getInstance().setGapNum("1"); // the user's gap level (chart settings, set before)
        try {
            // Start of the split day at UTC-5, in epoch seconds, the unit the bars' trading days
            // are compared in.
            long split = java.time.LocalDate.of(2022, 8, 25).atStartOfDay(java.time.ZoneOffset.ofHours(-5)).toEpochSecond();
            stubs.quote.QuoteServer.clockOffsetMillis = (split + 7 * 86400) * 1000 - System.currentTimeMillis(); // a week after it, in the day chart (a week's or month's bar holds both sides of it)
            StockDetailsFragment detail = openDetail("TESLA", "TSLA", "NASDAQ", "US");
            assertTrue(waitFor(() -> detail.chartTabLayout.getTabCount() == 7));
            int day = 0;
            while (!activity.getString(R.string.a8u).contentEquals(detail.chartTabLayout.getTabAt(day).getText())) day++;
            detail.chartTabLayout.getTabAt(day).view.performClick();
            assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 60));
            detail.klineChart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1184, android.graphics.Bitmap.Config.ARGB_8888))); // on screen: its price scale
            pick(detail, false, "VOL"); // the chart's bars again, over the scale drawn
            assertTrue(waitFor(() -> detail.klineChart.getData().stream().anyMatch(b -> b.getGap() != null)));
            List<KLineData> bars = detail.klineChart.getData();
            // Index of the first bar carrying a gap; the waitFor above ensures one exists.
            int k = 0;
            while (bars.get(k).getGap() == null) k++;
            // the forward-adjusted bars jump up after the data file's 3:1 split of 2022-08-25: the gap spans the two bars
            assertTrue(bars.get(k).getTradingDay() < split && bars.get(k + 1).getTradingDay() >= split);
            // The gap's low is the high of the last bar before the split.
            assertEquals(bars.get(k).getHighPrice(), bars.get(k).getGap().getLow(), 1e-9);
            // up to the lowest low of the later bars in view, which partly fill it
            assertEquals(bars.subList(k + 1, Math.min(bars.size(), detail.klineChart.position + detail.klineChart.candleNum)).stream()
                    .mapToDouble(KLineData::getLowPrice).min().getAsDouble(), bars.get(k).getGap().getHigh(), 1e-9);
        } finally {
            // Puts the user's gap level back.
            AppSettings.getInstance().setGapNum(gaps);
        }
    }

    @Test
    public void anMaLineHiddenInItsParameterPageIsNoLongerComputed() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        awaitUserSettings();
        try {
            StockIndicatorFragment indicators = indicatorPages(detail);
            indicators.listView.performItemClick(null, 1, 1); // MA
            StockIndicatorSettingsFragment ma = waitForScreen(StockIndicatorSettingsFragment.class);
            ((android.widget.CheckBox) ma.indicatorContainer.getChildAt(0).findViewById(R.id.hw)).performClick(); // MA1 off
            activity.onBackPressed();
            waitForScreen(StockIndicatorFragment.class);
            // Leaving the MA page has already saved MA1 as unchecked.
            assertTrue(!AppSettings.getInstance().getMa().getMa1().isChecked());
            // Backs out through chart settings to the detail underneath.
            activity.onBackPressed();
            waitForScreen(ChartSettingFragment.class);
            activity.onBackPressed();
            StockDetailsFragment again = waitForScreen(StockDetailsFragment.class);
            again.chartTabLayout.getTabAt(3).view.performClick(); // another K-line period, loaded after the change
            // A positive ma2 on the newest bar shows the MA values were computed for the newly
            // loaded period.
            assertTrue(waitFor(() -> again.klineChart.getData() != null && again.klineChart.getData().size() > 30
                    && again.klineChart.getData().get(again.klineChart.getData().size() - 1).getMa().getMaValue("ma2") > 0));
            // MA1 is exactly zero on the newest bar, so the hidden line was not computed.
            assertEquals(0, again.klineChart.getData().get(again.klineChart.getData().size() - 1).getMa().getMaValue("ma1"), 0);
        } finally {
            // Checks MA1 again so later tests see it on.
            AppSettings.getInstance().getMa().getMa1().setChecked(true);
        }
    }

    @Test
    public void qrrPickedUnderTheTimeSharingChartIsComputed() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The lower time-sharing chart must be shown and hold points before its switch is used.
        assertTrue(waitFor(() -> detail.timeChart2.isShown() && detail.timeChart2.getTimeData() != null && !detail.timeChart2.getTimeData().isEmpty()));
        IndicatorType before = AppSettings.getInstance().getMinIndex();
        try {
            detail.timeChart2.mOnTimeChartClickListener.clickSwitch(detail.timeChart2); // the lower chart's switch
            choose("QRR");
            // The choice is stored in settings at once, with no wait.
            assertEquals(IndicatorType.QRR, AppSettings.getInstance().getMinIndex());
            // The newest time-sharing point gets a QRR value once it is computed.
            assertTrue(waitFor(() -> detail.timeChart2.getTimeData().get(detail.timeChart2.getTimeData().size() - 1).getQrr() != null));
        } finally {
            AppSettings.getInstance().setMinIndex(before);
        }
    }

    @Test
    public void indicatorsPickedBesideTheLandscapeKLineAreComputed() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        IndicatorType up = AppSettings.getInstance().getkLineUpIndex(), down = AppSettings.getInstance().getkLineDownIndex();
        try {
            detail.klineChart.clickL.clickFull(detail.klineChart);
            StockDetailsLandFragment land = waitForScreen(StockDetailsLandFragment.class);
            assertTrue(waitFor(() -> land.kLineChart.getData() != null && land.kLineChart.getData().size() > 30));
            // Positions of ENE and KDJ in the landscape lists, found by the items' text.
            int ene = 0, kdj = 0;
            while (!"ENE".equals(land.mainIndicatorListView.getItemAtPosition(ene))) ene++;
            while (!"KDJ".equals(land.subIndicatorListView.getItemAtPosition(kdj))) kdj++;
            land.mainIndicatorListView.performItemClick(null, ene, ene);
            land.subIndicatorListView.performItemClick(null, kdj, kdj);
            assertTrue(waitFor(() -> land.kLineChart.mUpIndexType == IndicatorType.ENE && land.kLineChart.mDownIndexType == IndicatorType.KDJ));
            KLineData last = land.kLineChart.getData().get(land.kLineChart.getData().size() - 1);
            assertTrue(last.getEne() != null && last.getKdj() != null);
            // The landscape sub-chart pick is saved to the same setting as the portrait picker.
            assertEquals(IndicatorType.KDJ, AppSettings.getInstance().getkLineDownIndex());
        } finally {
            AppSettings.getInstance().setkLineUpIndex(up);
            AppSettings.getInstance().setkLineDownIndex(down);
        }
    }
}
