package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.filter.USMarketPreAfterFragment;
import com.lorneza.app.fragment.filter.USMarketPreAfterListFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.model.quote.InvestCalendar;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import stubs.api.StandInDividends;

/** The quote screens reached from the A-share home and from the server's routes. */
public class QuoteScreensTest extends AppTestBase {

    @Test
    public void ahPremiumListComparesTheHShareWithItsAShare() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        markets.tabLayout.getTabAt(4).select();
        idle(300);
        MarketCNListFragment cn = (MarketCNListFragment) markets.pageManager.getCurrentTab();
        // the home's counts beside its overview button, and, under the rankings, the AH entry above its first pair
        assertTrue(waitFor(() -> cn.upNumText.length() > 0 && cn.overviewText.isShown()));
        int[] count = new int[2], overview = new int[2];
        cn.upNumText.getLocationInWindow(count);
        cn.overviewText.getLocationInWindow(overview);
        assertEquals(count[1], overview[1]);
        TextView ahEntry = cn.headerView.findViewById(R.id.cl);
        assertTrue(waitFor(() -> {
            cn.stickyListView.setSelection(cn.stickyListView.getCount() - 2); // the last ranking row, the AH footer under it
            return ahEntry.isShown() && ahEntry.length() > 0 && cn.ahRecycler.getChildCount() > 0 && cn.ahRecycler.getChildAt(0).getHeight() > 0;
        }));
        ahEntry.performClick();
        idle(300);
        AHListFragment ah = (AHListFragment) top();
        assertTrue(waitFor(() -> ah.adapter.getCount() == 1));
        AhListInfo.AhInfo pair = ah.adapter.getItem(0);
        assertEquals("00939", pair.getSymbol());
        assertEquals("601939", pair.getA_symbol());
        // the H share in CNY (1 CNY = 1.08 HKD in the stand-in's data) against the A share
        double h = pair.getHk_stock().getLastPrice(), a = pair.getHs_stock().getLastPrice();
        assertEquals((h / 1.08 - a) / a * 100, pair.getPremium(), 0.5);
        assertTrue(String.valueOf(pair.getPremium()), pair.getPremium() < -20);
        // the premium's sort header shows its word above the row
        assertTrue(waitFor(() -> ah.listView.getChildCount() > 0 && ah.listView.getChildAt(0).getHeight() > 0));
        assertTrue(ah.sortView.isShown() && ah.sortView.getText().length() > 0);
        // a new load whose last pair has a suspended A share (no price yet) is shown all the same
        AhListInfo.AhInfo suspended = new AhListInfo.AhInfo();
        suspended.setHk_stock(pair.getHk_stock());
        suspended.setHs_stock(new Stock());
        ah.premiumDone = false;
        new PremiumListener(new PremiumPriceTask(ah, new ArrayList<>(Arrays.asList(pair, suspended))),
                suspended.getHk_stock(), suspended.getHs_stock(), suspended, 1).onResult(0, suspended.getHs_stock());
        assertTrue(waitFor(() -> ah.adapter.getCount() == 2));
    }

    private static List<Double> rates(USMarketPreAfterListFragment list) {
        List<Double> rates = new ArrayList<>();
        for (StockBoard.StockBean bean : list.adapter.getItems()) {
            if (bean.getExtra_quote() != null) {
                rates.add(Double.parseDouble(bean.getExtra_quote().getUp_down()));
            }
        }
        return rates;
    }

    private static boolean ordered(List<Double> values, boolean ascending) {
        for (int i = 1; i < values.size(); i++) {
            if (ascending ? values.get(i) < values.get(i - 1) : values.get(i) > values.get(i - 1)) {
                return false;
            }
        }
        return values.size() > 1;
    }

    @Test
    public void usPreMarketMoversOpenFromTheirRouteAndTheSortFlipsTheOrder() {
        openQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "extendedList", new JsonObject());
        idle(300);
        USMarketPreAfterFragment movers = (USMarketPreAfterFragment) top();
        USMarketPreAfterListFragment pre = (USMarketPreAfterListFragment) movers.pageManager.getCurrentTab();
        assertTrue(pre.isPreMarket);
        assertTrue(waitFor(() -> ordered(rates(pre), false)));
        pre.sortText.performClick();
        assertTrue(waitFor(() -> ordered(rates(pre), true)));
    }

    /** Opens the investment calendar from its route and waits for today's events. */
    private InvestmentCalendarFragment openCalendar() {
        openQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "investCalendar", new JsonObject());
        idle(300);
        InvestmentCalendarFragment calendar = (InvestmentCalendarFragment) top();
        assertTrue(waitFor(() -> calendar.investCalendar != null));
        return calendar;
    }

    /** Taps the day in the calendar's month grid: seven columns from Sunday, six rows from the week of the month's 1st. */
    private static void tapDay(InvestmentCalendarFragment calendar, LocalDate day) {
        View grid = calendar.calendarView.getMonthViewPager();
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void investmentCalendarShowsTodaysSubscriptions() {
        InvestmentCalendarFragment calendar = openCalendar();
        // 新股甲 takes subscriptions from 2020 to 2099; 新股乙 closed in 2020
        assertEquals(1, calendar.subscribeList.getChildCount());
        assertEquals("新股甲", ((TextView) calendar.subscribeList.getChildAt(0).findViewById(R.id.av2)).getText().toString());
        // the row is on screen, in the page's scrolling content under the calendar
        View row = calendar.subscribeList.getChildAt(0);
        assertTrue(waitFor(() -> row.isShown() && row.getHeight() > 0));
        android.view.ViewParent parent = row.getParent();
        while (parent != null && parent != calendar.scrollView) {
            parent = parent.getParent();
        }
        assertTrue(parent == calendar.scrollView);
        // the IPO section's link and 'more' texts sit inside the screen's left edge, not cut by it
        for (TextView text : new TextView[]{calendar.ipoLink, calendar.ipoMoreText}) {
            int[] at = new int[2];
            text.getLocationOnScreen(at);
            assertTrue(onScreen(text) && at[0] > 0);
        }
        // a stock listing today keeps its quotes after the user leaves the screen and comes back
        Stock listed = new Stock();
        listed.setSymbol("02598");
        listed.setExchange("HKEX");
        listed.setMarket("HK");
        InvestCalendar.StockIpo ipos = new InvestCalendar.StockIpo();
        ipos.setHk(new ArrayList<>(Arrays.asList(listed)));
        calendar.investCalendar.setList(ipos);
        calendar.bindIpoList(calendar.investCalendar);
        assertTrue(waitFor(() -> calendar.presenter.requests.size() == 2));
        controller.pause().stop();
        idle(300);
        controller.restart().resume();
        assertTrue(waitFor(() -> calendar.presenter.isActivated() && calendar.presenter.requests.size() == 2));
    }

    @Test
    public void aDayPickedWhileTheDayPickedBeforeIsLoadingShowsItsOwnEvents() {
        InvestmentCalendarFragment calendar = openCalendar();
        LocalDate today = LocalDate.now();
        int step = today.getDayOfMonth() <= 15 ? 1 : -1; // two other days of this month
        String[] dividend = StandInDividends.announce(StandInServers.api(), "00005", "HKEX", today.plusDays(2 * step), "2.00", "HKD");
        try {
            tapDay(calendar, today.plusDays(step));
            tapDay(calendar, today.plusDays(2 * step)); // while the first day's events are loading
            assertTrue(waitFor(() -> calendar.exRightsHkList.getChildCount() == 1 && calendar.exRightsHkList.isShown()
                    && ((TextView) calendar.exRightsHkList.getChildAt(0)).getText().toString().contains("汇丰控股")));
        } finally {
            StandInDividends.withdraw(StandInServers.api(), dividend);
        }
    }

    @Test
    public void ipoSponsorShowsItsFirstDayRecordAndLeadsToTheRanking() {
        openQuoteTab();
        loginDemoUser();
        // the IPO's detail as the stock_detail route opens it
        JsonObject data = stockData("新股乙", "02598", "HK", "HKEX");
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        for (int i = 0; i < detail.tabLayout.getTabCount(); i++) {
            if ("b3i".equals(String.valueOf(detail.tabLayout.getTabAt(i).getText()))) {
                detail.tabLayout.getTabAt(i).select();
            }
        }
        idle(300);
        StockIpoFragment ipo = (StockIpoFragment) detail.pageManager.getCurrentTab();
        RecyclerView sponsors = ipo.stockInfoView.mIpoSponsors;
        assertTrue(waitFor(() -> sponsors.getAdapter().getItemCount() == 2));
        row(sponsors, 0).performClick();
        idle(300);
        SponsorDetailFragment sponsor = (SponsorDetailFragment) top();
        // 02598 was issued at 3.50 and closed its first day at 3.80
        assertTrue(waitFor(() -> sponsor.adapter.getCount() == 2));
        assertEquals(activity.getString(R.string.sponsor_pay_back, "+8.57", "%"), sponsor.payBackText.getText().toString());
        sponsor.rankText.performClick();
        idle(300);
        SponsorRankFragment rank = (SponsorRankFragment) top();
        assertTrue(waitFor(() -> rank.adapter.getCount() == 2));
    }
}
