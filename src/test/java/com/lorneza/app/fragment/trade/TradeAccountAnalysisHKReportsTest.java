package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.google.android.material.tabs.TabLayout;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.AssetChange;
import com.lorneza.app.model.trade.EventReport;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.span.CenteredImageSpan;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import stubs.api.Store;

/** The HK account analysis' month and year reports and IPO profit, from fills and applications the stand-in holds. */
public class TradeAccountAnalysisHKReportsTest extends TradeAccountAnalysisHKTestBase {

    /** The user whose analysis the test opens: the demo user unless the test names another. */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a list of the report (the profit list of the tab showing, or the asset changes). */
    @SuppressWarnings("unchecked")
    private static <T> BaseRecyclerAdapter<T> rows(View root, int id) {
        return (BaseRecyclerAdapter<T>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /**
     * 腾讯控股 bought in June 2020 and again last month: the month report (opening on last month) counts the one buy and
     * its profit is the stock's over the month; the 2020 year report counts the other, its months adding up to its profit.
     */
    @Test
    public void theMonthAndYearReportsCountTheirPeriodsBuysAndProfit() {
        tradeLogin();
        LocalDate lastMonth = LocalDate.now(ZoneOffset.ofHours(8)).minusMonths(1).withDayOfMonth(10);
        clockAt(LocalDate.parse("2020-06-10"));
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment)); // the order placed: the ticket gives way to the trade home
        clockAt(lastMonth);
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        clocksBackToNow();
        openAnalysis();

        TradeAccountAnalysisHKMonthReportFragment month = page(TradeAccountAnalysisHKMonthReportFragment.class);
        View m = month.getView();
        assertEquals(lastMonth.toString().substring(0, 7), text(m, R.id.bk6));
        assertTrue(waitFor(() -> "1".equals(text(m, R.id.atz))));
        assertEquals("0", text(m, R.id.au9));
        BaseRecyclerAdapter<AssetChange> changes = rows(m, R.id.b0e);
        RecyclerView changeRows = m.findViewById(R.id.b0e); // every asset change shows as a row on the page
        assertTrue(waitFor(() -> changes.getCount() > 0 && changeRows.getChildCount() == changes.getCount()
                && changeRows.getChildAt(changes.getCount() - 1).getHeight() > 0));
        double total = Double.NaN;
        for (int i = 0; i < changes.getCount(); i++) {
            if ("bdn".equals(changes.getItem(i).getName())) total = NumberFormatter.parseDouble(changes.getItem(i).value);
        }
        if (rows(m, R.id.b1o).getCount() == 0) { // a loss: the stock is on the loss tab
            ((TabLayout) m.findViewById(R.id.b92)).getTabAt(1).select();
        }
        WinBean tencent = (WinBean) rows(m, R.id.b1o).getItem(0);
        assertEquals("00700", tencent.getSymbol());
        assertEquals(1, tencent.getOperate_num());
        assertEquals(NumberFormatter.parseDouble(tencent.getTotal_amount()), total, 0.02);

        TradeAccountAnalysisHKYearReportFragment year = openTab(3, TradeAccountAnalysisHKYearReportFragment.class);
        assertTrue(waitFor(() -> year.yearReport != null));
        YearReport report = year.yearReport;
        assertEquals(1, report.getB_number());
        assertEquals(1, report.getProfit_num() + report.getLoss_num());
        assertEquals(12, report.getMonth_list().size());
        double months = 0;
        for (YearReport.MonthAmount a : report.getMonth_list()) months += NumberFormatter.parseDouble(a.getTotal_amount());
        double yearTotal = NumberFormatter.parseDouble(report.getTotal_amount());
        assertEquals(yearTotal, months, 0.1);
        assertEquals(Html.fromHtml("beg " + NumberFormatter.formatSignedGrouped(yearTotal, 2)).toString(),
                year.yearProfitView.mYearProfitText.getText().toString());
    }

    /**
     * An article of last month and one of 2020 in the stand-in's data: each report lists its period's articles as its events, the newest
     * first, and a tapped event opens the article's page, as the Following feed does.
     */
    @Test
    public void theReportsListTheirPeriodsArticlesAsEventsThatOpenTheirPages() {
        List<String[]> news = StandInServers.api().store.news;
        String[] lastMonth = {"news", "00700", "HKEX", LocalDate.now(ZoneOffset.ofHours(8)).minusMonths(1).withDayOfMonth(28) + " 23:00:00", "本地财经", "月度回顾"};
        String[] of2020 = {"news", "00700", "HKEX", "2020-06-15 09:30:00", "本地财经", "年度回顾"};
        news.add(lastMonth);
        news.add(of2020);
        try {
            tradeLogin();
            openAnalysis();
            View m = page(TradeAccountAnalysisHKMonthReportFragment.class).getView();
            RecyclerView events = m.findViewById(R.id.b1m);
            assertTrue(waitFor(() -> events.getChildCount() > 0 && m.findViewById(R.id.a8n).getHeight() > 0));
            assertEquals("月度回顾", ((EventReport) rows(m, R.id.b1m).getItem(0)).getTitle());
            Spanned title = (Spanned) ((TextView) events.getChildAt(0).findViewById(R.id.b9t)).getText();
            assertEquals(4, title.getSpanStart(title.getSpans(0, title.length(), CenteredImageSpan.class)[0])); // the icon after the whole title
            assertOfPeriod(rows(m, R.id.b1m), lastMonth[3].substring(0, 7));
            events.getChildAt(0).performClick();
            assertEquals(StandInServers.api().baseUrl() + "h5/article.html?id=" + Store.md5(String.join(",", lastMonth)).substring(0, 10),
                    shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url"));

            View y = openTab(3, TradeAccountAnalysisHKYearReportFragment.class).getView();
            assertTrue(waitFor(() -> ((RecyclerView) y.findViewById(R.id.b1m)).getChildCount() > 1));
            assertEquals("年度回顾", ((EventReport) rows(y, R.id.b1m).getItem(0)).getTitle());
            assertOfPeriod(rows(y, R.id.b1m), "2020");
        } finally {
            news.remove(lastMonth);
            news.remove(of2020);
        }
    }

    /** Each listed event is an article of the period (its date starting with it). */
    private static void assertOfPeriod(BaseRecyclerAdapter<EventReport> events, String period) {
        for (int i = 0; i < events.getItemCount(); i++) {
            String title = events.getItem(i).getTitle();
            assertTrue(title, StandInServers.api().store.news.stream().anyMatch(n -> n[5].equals(title) && n[3].startsWith(period)));
        }
    }

    /** The month report pages back a month, but not past the newest finished month. */
    @Test
    public void theMonthReportPagesBackButNotPastTheNewestFinishedMonth() {
        tradeLogin();
        openAnalysis();
        View m = page(TradeAccountAnalysisHKMonthReportFragment.class).getView();
        LocalDate lastMonth = LocalDate.now(ZoneOffset.ofHours(8)).minusMonths(1);
        m.findViewById(R.id.wd).performClick();
        assertEquals(lastMonth.toString().substring(0, 7), text(m, R.id.bk6));
        m.findViewById(R.id.wr).performClick();
        assertEquals(lastMonth.minusMonths(1).toString().substring(0, 7), text(m, R.id.bk6));
        m.findViewById(R.id.wd).performClick();
        assertEquals(lastMonth.toString().substring(0, 7), text(m, R.id.bk6));
    }

    /** Four lots of 新股甲 applied for: the IPO tab counts the application, and on its listing day shows the lot allotted. */
    @Test
    public void theIpoTabShowsTheApplicationThenTheAllottedShares() {
        tradeLogin();
        AccountManager account = AccountManager.get(activity);
        AtomicBoolean applied = new AtomicBoolean();
        RxApiRequest request = new RxApiRequest(); // the subscription page's request
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).ipoAdd(account.getToken(), account.getTradeToken(),
                "HKEX", "02597", 2000, 0, "", 0, ""), true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String data) {
                        applied.set(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        throw new AssertionError(code + " " + msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        assertTrue(waitFor(applied::get));
        openAnalysis();
        View ipo = openTab(1, TradeAccountAnalysisHKIPOFragment.class).getView();
        View noAllot = (View) ipo.findViewById(R.id.a3b).getParent();
        assertTrue(waitFor(() -> noAllot.getVisibility() == View.VISIBLE && "bbw 1".equals(text(ipo, R.id.a3b))));

        // its listing day (a new login: the old one has lapsed), the tab shown again
        clockAt(LocalDate.parse("2100-01-10"));
        loginDemoUser();
        openTab(0, TradeAccountAnalysisHKAllFragment.class);
        openTab(1, TradeAccountAnalysisHKIPOFragment.class);
        assertTrue(waitFor(() -> noAllot.getVisibility() == View.GONE));
        assertEquals("100.00", text(ipo, R.id.cq)); // the one application allotted
        WinBean allotted = null;
        BaseRecyclerAdapter<WinBean> list = rows(ipo, R.id.b1l);
        for (int i = 0; i < list.getCount(); i++) if ("02597".equals(list.getItem(i).getSymbol())) allotted = list.getItem(i);
        assertEquals(2000, allotted.getApply_qty());
        assertEquals(500, allotted.getActual_qty()); // one lot in four
        assertEquals(NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(allotted.getTotal_amount()), 2), text(ipo, R.id.a3d));

        assertTrue(onScreen(ipo.findViewById(R.id.a3s)));
        ipo.findViewById(R.id.a3s).performClick(); // the tab's poster: its profit and allotment rate
        TradeAnalysisShareFragment poster = waitForScreen(TradeAnalysisShareFragment.class);
        com.lorneza.app.model.trade.IPOReport.IPOProfitShare shared = poster.getArguments().getParcelable("ipoProfit");
        assertEquals(text(ipo, R.id.a3d), NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(shared.getTotal_amount()), 2));
        assertEquals("100.00", NumberFormatter.formatValueNoSign(shared.getAllot_rate(), 2));
    }

    /** The IPO tab's list share button tapped while the report is still on its way: nothing to share yet, the tab stays. */
    @Test
    public void theIpoListShareButtonBeforeTheReportHasLoadedDoesNothing() {
        tradeLogin();
        openAnalysis();
        TradeAccountAnalysisHKIPOFragment ipo;
        synchronized (StandInServers.api().store) { // the stand-in answers once the tap is done
            ipo = openTab(1, TradeAccountAnalysisHKIPOFragment.class);
            ipo.getView().findViewById(R.id.ay8).performClick();
        }
        idle(300);
        assertTrue(top() instanceof TradeAccountAnalysisHKFragment);
        View noAllot = (View) ipo.getView().findViewById(R.id.a3b).getParent();
        assertTrue(waitFor(() -> noAllot.getVisibility() == View.VISIBLE)); // the report then shows
    }

    /** The year report's highlights share button, on a report with no highlights: nothing to share, the report stays. */
    @Test
    public void theYearReportsShareButtonWithoutHighlightsDoesNothing() {
        tradeLogin();
        openAnalysis();
        TradeAccountAnalysisHKYearReportFragment year = openTab(3, TradeAccountAnalysisHKYearReportFragment.class);
        assertTrue(waitFor(() -> year.yearReport != null));
        year.shareButton.performClick();
        idle(300);
        assertTrue(top() instanceof TradeAccountAnalysisHKFragment);
    }

    /**
     * 13800000028's four lots of 02598 (listed in 2020, no quote of it: valued at its first day's close, 3.80 on the 3.50):
     * the IPO tab lists the allotted lot as closed, and the row's detail opens its share page.
     */
    @Test
    public void theIpoTabListsAClosedAllotmentWhoseRowOpensItsSharePage() {
        user = "13800000028";
        tradeLogin();
        openAnalysis();
        View ipo = openTab(1, TradeAccountAnalysisHKIPOFragment.class).getView();
        RecyclerView closed = ipo.findViewById(R.id.b14);
        assertTrue(waitFor(() -> closed.getChildCount() == 1 && closed.getChildAt(0).getHeight() > 0));
        View row = closed.getChildAt(0);
        assertEquals("02598", text(row, R.id.b7u));
        assertEquals("1", text(row, R.id.a3z)); // one lot in four
        assertEquals("4", text(row, R.id.a32));
        assertEquals(NumberFormatter.formatSignedGrouped(300, 2), text(row, R.id.ay1)); // (3.80 - 3.50) x 1,000
        assertEquals("8.57", text(row, R.id.ay_));

        View detail = row.findViewById(R.id.a4l); // the row's share control: its word under the values
        assertTrue(waitFor(() -> onScreen(detail)));
        assertEquals(activity.getString(R.string.share_ipo_profit), detail instanceof TextView ? text(row, R.id.a4l) : null);
        int[] at = new int[2];
        detail.getLocationInWindow(at);
        float x = at[0] + detail.getWidth() / 2f, y = at[1] + detail.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis(); // a finger down and up at its centre, through the window
        detail.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        detail.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, x, y, 0));
        View share = waitForScreen(TradeAnalysisShareFragment.class).getView();
        assertEquals("02598", text(share, R.id.a3p));
        assertEquals("1/4", text(share, R.id.a40));
        assertEquals(NumberFormatter.formatAmount(300, 2), text(share, R.id.a3v));
    }
}
