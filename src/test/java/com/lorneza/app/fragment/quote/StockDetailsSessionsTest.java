/*
 * Moves the quote server's clock through QuoteServer.clockOffsetMillis to chosen moments in Hong
 * Kong or New York, then opens a detail screen and compares its header, time chart and K-line
 * bars. Expected values come from loading the same data file through QuoteMarket and reading
 * prices at given seconds. QuoteMarket.allHours, QuoteMarket.usSession and the clock offset are
 * static, so each test sets what it needs before opening the detail. Only usSession is put back
 * after each test. chartSession sets the US session, opens the AAPL detail and picks the session's
 * tab, which the two extended-session tests build on.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.Action;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.protobuf.quote.Inststatus.TypeInstStatus;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import app.format.NumberFormatter;
import mobi.brisatia.mobile.base.BaseContentFragment;
import stubs.quote.QuoteMarket;
import stubs.quote.QuoteServer;

/** The sessions: a US stock's extended ones (the detail's first chart tab charts the pre- or post-market the quote server is
 *  in), and a quote outside its market's sessions. */
public class StockDetailsSessionsTest extends AppTestBase {

    @After
    public void regularSession() {
        // usSession is static and outlives a test, so the regular session is restored for whatever
        // runs next in the process.
        QuoteMarket.usSession = TypeInstStatus.TypeInst_Trade_Ing;
    }

    @Test
    public void afterTheHongKongCloseTheQuoteStaysAtTheClosingPriceTheChartEndsAt() throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument ccb = quotes.instruments.get("0939");
        // dayStart gives the first second of the instrument's current day, which the offsets below
        // count from.
        long today = quotes.dayStart(ccb, System.currentTimeMillis() / 1000);
        QuoteMarket.allHours = false;
        // The offset is the target time minus the real time, so the server clock reads the target;
        // today + 17 * 3600 seconds is 17:00 that day.
        QuoteServer.clockOffsetMillis = (today + 17 * 3600) * 1000 - System.currentTimeMillis(); // 17:00 in Hong Kong
        // The close is the price at one second before 16:00, formatted to three places as the
        // header shows it.
        String close = NumberFormatter.formatValue(quotes.price(ccb, today + 16 * 3600 - 1), 3);
        StockDetailsFragment detail = openDetail("CCB", "00939", "HK", "HKEX");
        assertTrue(waitFor(() -> close.contentEquals(detail.dynaView.mStockPrice.getText()) && detail.timeChart2.getTimeData() != null
                && detail.timeChart2.getTimeData().size() == 330)); // the day's sessions, 09:30-12:00 and 13:00-16:00
        List<TimeData> minutes = detail.timeChart2.getTimeData();
        // The time chart's last minute must carry the same closing price.
        assertEquals(close, NumberFormatter.formatValue(minutes.get(minutes.size() - 1).getPrice(), 3));
        long shown = System.currentTimeMillis();
        // waitFor is used here as a four-second pause; its result is not asserted. The header must
        // still show the close after the closed market's pushes.
        waitFor(() -> System.currentTimeMillis() - shown > 4000); // pushes of the closed market
        assertEquals(close, detail.dynaView.mStockPrice.getText().toString());
    }

    @Test
    public void beforeTheHongKongOpenTheQuoteAndTheNewestDayBarAreThePreviousDays() throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument ccb = quotes.instruments.get("0939");
        // before is the start of the previous day, one QuoteMarket.DAY earlier.
        long today = quotes.dayStart(ccb, System.currentTimeMillis() / 1000), before = today - QuoteMarket.DAY;
        QuoteMarket.allHours = false;
        QuoteServer.clockOffsetMillis = (today + 8 * 3600) * 1000 - System.currentTimeMillis(); // 08:00 in Hong Kong
        // The previous day's figures are taken up to one second before its 16:00 close.
        com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna day = quotes.dyna(ccb, before, before + 16 * 3600 - 1); // the day before's at its close
        StockDetailsFragment detail = openDetail("CCB", "00939", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.stock.getVolume() == day.getVolume()
                && NumberFormatter.formatValue(day.getHighestPrice(), 3).contentEquals(detail.dynaView.highest.getText())
                && NumberFormatter.formatValue(day.getLowestPrice(), 3).contentEquals(detail.dynaView.lowest.getText())));
        // A nonzero volume and a real range keep the header match above from passing on empty
        // values.
        assertTrue(day.getVolume() > 0 && day.getHighestPrice() > day.getLowestPrice());
        detail.chartTabLayout.getTabAt(2).view.performClick(); // day K-line
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        long loaded = System.currentTimeMillis();
        // A three-second pause, so any bar the K-line subscription sends is merged in before the
        // newest bar is read.
        waitFor(() -> System.currentTimeMillis() - loaded > 3000); // the subscription's first bar merged in
        List<com.lorneza.app.stock.model.KLineData> bars = detail.klineChart.getData();
        assertEquals(before, bars.get(bars.size() - 1).getTime());
        // The newest day bar must be the previous day's, closing at that day's last price.
        assertEquals(day.getLastPrice(), bars.get(bars.size() - 1).getClose(), 1e-9);
    }

    @Test
    public void justAfterTheOpenTheHeadersOpenIsInTheDaysRangeAndItsDayTheDayBars() throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        long today = quotes.dayStart(quotes.instruments.get("0700"), System.currentTimeMillis() / 1000);
        QuoteMarket.allHours = false;
        // 9 * 3600 + 1810 seconds is 09:30:10, ten seconds into the morning session.
        QuoteServer.clockOffsetMillis = (today + 9 * 3600 + 1810) * 1000 - System.currentTimeMillis(); // 09:30:10 in Hong Kong
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        Stock tencent = detail.stock;
        assertTrue(waitFor(() -> tencent.getOpenPrice() > 0 && tencent.getHighestPrice() > 0 && tencent.getVolume() > 0));
        // The open must lie between the low and the high that the header shows.
        assertTrue(tencent.getLowestPrice() <= tencent.getOpenPrice() && tencent.getOpenPrice() <= tencent.getHighestPrice());
        detail.chartTabLayout.getTabAt(2).view.performClick(); // day K-line
        // The newest day bar must agree with the header's open, high, low and volume, checked by
        // sameDay.
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30
                && sameDay(detail.klineChart.getData().get(detail.klineChart.getData().size() - 1), tencent)));
    }

    @Test
    public void aPricePassedWithinAMinuteStaysTheHeadersAndTheDayBarsHigh() throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument tencent = quotes.instruments.get("0700");
        // peak stays 0 until a qualifying second is found, and both loops stop as soon as it is
        // set.
        long today = quotes.dayStart(tencent, System.currentTimeMillis() / 1000), peak = 0;
        QuoteMarket.allHours = false;
        // a second inside its minute whose price tops the day's before it and the next two minutes' (the 7 min swing's phase
        // at the open moves from day to day: one of the next days has one)
        for (long day = today; peak == 0 && day < today + 7 * QuoteMarket.DAY; day += QuoteMarket.DAY) {
            double high = 0;
            // Scans the seconds from 09:30 up to 16:00 of each day, keeping high as the running
            // maximum.
            for (long s = day + 9 * 3600 + 1800; s < day + 16 * 3600 && peak == 0; s++) {
                // Skips seconds for which tradedUntil does not return the second itself, and
                // seconds not above the day's high so far.
                if (quotes.tradedUntil(tencent, s) != s || quotes.price(tencent, s) <= high) continue;
                high = quotes.price(tencent, s);
                // Excluding the first and last second of a minute keeps the peak strictly inside
                // its minute.
                boolean topsNext = s % 60 != 0 && s % 60 != 59;
                // The next 120 seconds must all stay below the peak, so later pushes cannot raise
                // the high.
                for (long u = s + 1; u <= s + 120; u++) topsNext &= quotes.price(tencent, u) < high;
                if (topsNext) peak = s;
            }
        }
        double high = quotes.price(tencent, peak);
        // Because the peak is never second 59 of its minute, peak + 1 falls in the same minute; a
        // peak at 10:15:30 puts the clock at 10:15:31.
        QuoteServer.clockOffsetMillis = (peak + 1) * 1000 - System.currentTimeMillis(); // just after it, in its minute
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> NumberFormatter.formatValue(high, 3).contentEquals(detail.dynaView.highest.getText())));
        detail.chartTabLayout.getTabAt(2).view.performClick(); // day K-line
        // The day bar's high must equal that same price, compared exactly.
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30
                && detail.klineChart.getData().get(detail.klineChart.getData().size() - 1).getHighPrice() == high));
    }

    @Test
    public void theNewestWeekAndMonthBarsBeginOnTheWeeksMondayAndTheMonthsFirstDay() {
        // with(WEDNESDAY) moves within the Monday-to-Sunday week, so a Sunday gives the Wednesday
        // before it and a Monday the one after.
        java.time.LocalDate wednesday = java.time.LocalDate.now(HONG_KONG).with(java.time.DayOfWeek.WEDNESDAY);
        QuoteServer.clockOffsetMillis = wednesday.atTime(10, 0).toEpochSecond(HONG_KONG) * 1000 - System.currentTimeMillis(); // 10:00 in Hong Kong, mid-week
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.chartTabLayout.getTabCount() > 4));
        // monday is two days before that Wednesday, and first is the first day of Wednesday's
        // month.
        java.time.LocalDate monday = wednesday.minusDays(2), first = wednesday.withDayOfMonth(1);
        // The bar before the newest must start a week earlier for the first tab, and a month
        // earlier for the second.
        assertTrue(newestBarsBegin(detail, R.string.a91, monday.minusWeeks(1), monday));
        assertTrue(newestBarsBegin(detail, R.string.a8y, first.minusMonths(1), first));
    }

    @Test
    public void theForwardAdjustedWeekOfAnExDateHoldsItsDayBarsHighAndCloseAlsoBeforeTheNextOpen() {
        java.time.LocalDate monday = java.time.LocalDate.of(2026, 5, 11); // the week of Tencent's ex-date, Friday 2026-05-15 (3.40)
        // plusDays(5) from the Monday is the Saturday, and 08:00 there is before any session
        // opens.
        QuoteServer.clockOffsetMillis = monday.plusDays(5).atTime(8, 0).toEpochSecond(HONG_KONG) * 1000 - System.currentTimeMillis(); // Saturday 08:00 in Hong Kong, before the open (its seconds trade: allHours)
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.chartTabLayout.getTabCount() > 4));
        // For this tab the last two bars must be that week's Thursday and Friday.
        assertTrue(newestBarsBegin(detail, R.string.a8u, monday.plusDays(3), monday.plusDays(4))); // day K-line: the newest the ex-date's
        double high = 0, close = 0;
        // Walks the day bars in order from the Monday on, keeping the highest high and the last
        // close.
        for (com.lorneza.app.stock.model.KLineData day : detail.klineChart.getData()) {
            if (day.getTime() >= monday.atStartOfDay(HONG_KONG).toEpochSecond()) {
                high = Math.max(high, day.getHighPrice());
                close = day.getClose();
            }
        }
        assertTrue(newestBarsBegin(detail, R.string.a91, monday.minusWeeks(1), monday));
        List<com.lorneza.app.stock.model.KLineData> weeks = detail.klineChart.getData();
        // The newest week bar must carry the week's highest day high and its final close.
        assertEquals(high, weeks.get(weeks.size() - 1).getHighPrice(), 1e-9);
        assertEquals(close, weeks.get(weeks.size() - 1).getClose(), 1e-9);
    }

    /**
     * Hong Kong's fixed UTC+8 offset, used to turn local days into epoch seconds.
     */
    private static final java.time.ZoneOffset HONG_KONG = java.time.ZoneOffset.ofHours(8);

    /** Picks the chart tab named name: whether its newest bars come to begin on these days (their start in Hong Kong). */
    private boolean newestBarsBegin(StockDetailsFragment detail, int name, java.time.LocalDate before, java.time.LocalDate newest) {
        int tab = 0;
        while (!activity.getString(name).contentEquals(detail.chartTabLayout.getTabAt(tab).getText())) tab++;
        detail.chartTabLayout.getTabAt(tab).view.performClick();
        // The result is returned rather than asserted, so callers can assert several tabs in turn.
        return waitFor(() -> {
            List<com.lorneza.app.stock.model.KLineData> bars = detail.klineChart.getData();
            // Bar times are compared with the epoch second of each day's local midnight at UTC+8.
            return bars != null && bars.size() > 1 && bars.get(bars.size() - 2).getTime() == before.atStartOfDay(HONG_KONG).toEpochSecond()
                    && bars.get(bars.size() - 1).getTime() == newest.atStartOfDay(HONG_KONG).toEpochSecond();
        });
    }

    /** Whether the day bar holds the header's day: its open, high, low and volume. */
    private static boolean sameDay(com.lorneza.app.stock.model.KLineData bar, Stock stock) {
        // Exact comparison of volume (getCjl), open, high and low; the header and the bar must
        // share their values.
        return bar.getCjl() == stock.getVolume() && bar.getOpen() == stock.getOpenPrice()
                && bar.getHighPrice() == stock.getHighestPrice() && bar.getLowPrice() == stock.getLowestPrice();
    }

    /** Apple's detail in the session, its first chart tab picked in the session menu: the tab's name and the chart's minutes
     *  from the session's start (minute of the local day). */
    private StockDetailsFragment chartSession(TypeInstStatus session, int name, long from) {
        // Set before the detail opens, so the quote server reports this session from the first
        // quote.
        QuoteMarket.usSession = session;
        openQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", stockData("APPLE", "AAPL", "NASDAQ", "US"));
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // Waits until the first chart tab is named after the session.
        assertTrue(waitFor(() -> detail.chartTabLayout.getTabCount() > 0
                && activity.getString(name).contentEquals(detail.chartTabLayout.getTabAt(0).getText())));
        // The stock's quote status must be the session enum's number.
        assertEquals(session.getNumber(), detail.stock.getQuoteStatus());
        detail.chartTabLayout.getTabAt(0).view.performClick();
        // Tapping the first tab opens a popup; the session entry is found by its Action name, not
        // by position.
        ListView sessions = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
        int index = 0;
        while (!activity.getString(name).equals(((Action) sessions.getItemAtPosition(index)).getName())) index++;
        sessions.performItemClick(null, index, index);
        // the session's minutes in place of the day's (from 00:00 local)
        assertTrue(waitFor(() -> activity.getString(name).equals(detail.chartSelectTab) && detail.timeChart.isShown()
                && detail.timeChart.getTimeData() != null && !detail.timeChart.getTimeData().isEmpty()
                && localMinute(detail.timeChart.getTimeData().get(0)) == from));
        return detail;
    }

    /** Minutes of the day in New York (the data file's UTC-5) of a minute's time. */
    private static long localMinute(TimeData minute) {
        // Shifts by five hours to New York time; floorMod keeps the seconds in 0..86399 before
        // dividing into minutes. For example, 09:00 UTC is 32400 s, minus 18000 gives 14400, which
        // is minute 240, or 04:00.
        return Math.floorMod(minute.getTime() - 5 * 3600, 86400) / 60;
    }

    /** The first chart tab's change: the session's price on its reference price, as a signed percentage. */
    private static boolean tabShows(StockDetailsFragment detail, double price, double reference) {
        android.view.View tab = detail.chartTabLayout.getTabAt(0).getCustomView();
        // The change is rounded to cents before the percentage is taken. A price of 190.237 on
        // 189.50 gives 0.737, which rounds to 0.74, and 0.74 * 100 / 189.50 is about 0.39.
        double change = Math.round((price - reference) * 100) / 100.0;
        return NumberFormatter.formatSignedPercent(change * 100 / reference, 2).contentEquals(((TextView) tab.findViewById(R.id.axp)).getText());
    }

    @Test
    public void inThePreMarketTheFirstTabChartsThePreMarketMinutes() throws java.io.IOException {
        // 4 * 60 is minute 240 of the day, 04:00 in New York.
        StockDetailsFragment detail = chartSession(TypeInstStatus.TypeInst_Trade_PreMarket, R.string.b36, 4 * 60); // from 04:00
        List<TimeData> minutes = detail.timeChart.getTimeData();
        // 04:00 to the 09:30 open is 330 minutes.
        assertTrue(minutes.size() <= 330); // to the open at most
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        Stock apple = detail.stock;
        // the pre-market's price on the previous close (the data file's 189.50)
        assertTrue(waitFor(() -> apple.getPreMarketPrePrice() == 189.50 && apple.getPreMarketTime() >= minutes.get(0).getTime()
                && apple.getPreMarketPrice() == quotes.price(quotes.instruments.get("AAPL"), apple.getPreMarketTime())
                && tabShows(detail, apple.getPreMarketPrice(), 189.50)));
    }

    @Test
    public void inThePostMarketTheFirstTabChartsThePostMarketMinutes() throws java.io.IOException {
        // 16 * 60 is minute 960, 16:00.
        StockDetailsFragment detail = chartSession(TypeInstStatus.TypeInst_Trade_PostMarket, R.string.b34, 16 * 60); // from the close
        List<TimeData> minutes = detail.timeChart.getTimeData();
        // 16:00 to 20:00 is 240 minutes.
        assertTrue(minutes.size() <= 240); // to 20:00 at most
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        // The reference close is the data file's price at the first charted post-market minute.
        double close = quotes.price(quotes.instruments.get("AAPL"), minutes.get(0).getTime());
        Stock apple = detail.stock;
        // the post-market's price on the day's close
        assertTrue(waitFor(() -> apple.getPostMarketPrePrice() == close && apple.getPostMarketTime() >= minutes.get(0).getTime()
                && apple.getPostMarketPrice() == quotes.price(quotes.instruments.get("AAPL"), apple.getPostMarketTime())
                && tabShows(detail, apple.getPostMarketPrice(), close)));
    }
}
