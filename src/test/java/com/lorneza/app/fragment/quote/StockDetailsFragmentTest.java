/*
 * Opens the stock detail screen for Hong Kong, US, Shanghai, index, futures and ETF symbols, and
 * checks through clicks, synthetic touches and polled waits that each part fills from the servers
 * the tests run against. The parts are the price header and its popups, the time-sharing and
 * K-line charts, the order book and ticks, the lower tabs (discussion, news, announcements,
 * finance, capital, profile), the landscape chart, the watchlist, and the buy button. Each test
 * stores the screen it opens in detail, and price() and child() read that field. closeApp then
 * takes the activity through pause, stop and destroy after every test.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorneza.app.AppTestBase;

import org.junit.After;
import org.junit.Test;

import app.common.core.cache.OptionalStockCache;

/** The stock detail screen, opened through the app's stock_detail route, against the stand-in servers. */
public class StockDetailsFragmentTest extends AppTestBase {

    /**
     * This is set by each test before price(), child() or settle() read it.
     */
    private StockDetailsFragment detail;

    /** Ends the app as the system does, so its quote subscriptions end with it. */
    @After
    public void closeApp() {
        // Skipped when no activity was started; the idle lets work posted during destroy run
        // before the next test begins.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(300);
        }
    }

    private double price() {
        // An empty price text counts as 0, so waits on price() > 0 hold until a quote is shown;
        // any other text must parse as a plain number.
        String text = detail.dynaView.mStockPrice.getText().toString();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static boolean inWatchlist(OptionalStockCache cache, String uid) {
        // Matches on the symbol only, among the watchlist the cache stores for this user id.
        return cache.getStocks(uid).stream().anyMatch(s -> "00700".equals(s.getSymbol()));
    }

    @Test
    public void headerShowsThePriceFromTheQuoteServer() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The result of this wait is not asserted; if no price came, a value of 0 fails the range
        // check below.
        waitFor(() -> price() > 0);
        // Accepts any price strictly within 20% of 380.2, that is between 304.16 and 456.24, so
        // pushed moves around that level pass; the message shows the price that was read.
        assertTrue(String.valueOf(price()), price() > 380.2 * 0.8 && price() < 380.2 * 1.2);
    }

    @Test
    public void aWarrantsHeaderShowsItsPriceFromTheQuoteServer() {
        openQuoteTab();
        com.google.gson.JsonObject data = stockData("腾讯甲购", "12345", "HK", "HKEX");
        // A derivative_type of "2" is what the detail route receives for a warrant.
        data.addProperty("derivative_type", "2"); // as the derivatives pages open it
        detail = showDetail(data);
        // A positive price is the only condition checked.
        assertTrue(waitFor(() -> price() > 0)); // priced from its underlying
    }

    @Test
    public void tappingTheHeaderStatsShowsAllOfThemWithTheEarningsPerShare() {
        // Holding quotes still keeps the stock's fields unchanged between the moment the dialog is
        // filled and the moment the asserts read them.
        holdQuotesStill(); // the test reads the pushed quote after the app showed it
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Also waits for the TTM EPS, so the stats dialog has a value to show in its EPS field.
        assertTrue(waitFor(() -> price() > 0 && detail.stock.getTtmepsxclx() > 0));
        detail.dynaView.mIndexContainer.performClick();
        // Robolectric's ShadowDialog returns the last dialog that was shown, which here is the one
        // the header click opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The first field must show 20.50 at the stock's decimal count, and the second must show
        // "100".
        assertEquals(app.format.NumberFormatter.formatValue(20.50, detail.stock.getDecimalBitNum()), ((android.widget.TextView) dialog.findViewById(com.dlb.app.R.id.a0f)).getText().toString());
        assertEquals("100", ((android.widget.TextView) dialog.findViewById(com.dlb.app.R.id.a10)).getText().toString());
        // The third field is the last price × 100 grouped to two decimals; a last price of 380.2
        // gives 38020.
        assertEquals(app.format.NumberFormatter.formatGrouped(detail.stock.getLastPrice() * 100, 2),
                ((android.widget.TextView) dialog.findViewById(com.dlb.app.R.id.a1b)).getText().toString());
    }

    @Test
    public void aLoggedOutUsDetailNoticesDelayedQuotesUntilClosed() {
        detail = openDetail("APPLE", "AAPL", "NASDAQ", "US");
        // A logged-out US detail shows the delay notice; the view with id f1 closes it, and the
        // GONE state is checked at once, with no wait.
        assertTrue(waitFor(() -> detail.delayNoticeView != null && detail.delayNoticeView.getVisibility() == android.view.View.VISIBLE));
        detail.delayNoticeView.findViewById(com.dlb.app.R.id.f1).performClick();
        assertEquals(android.view.View.GONE, detail.delayNoticeView.getVisibility());
        // Opening the same symbol again builds a new detail, and once its price has come the
        // notice must not have been created at all.
        detail = showDetail("APPLE", "AAPL", "NASDAQ", "US");
        assertTrue(waitFor(() -> price() > 0));
        assertTrue(detail.delayNoticeView == null);
    }

    @Test
    public void timeSharingChartGetsTheMinutes() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The chart must be shown and hold at least one minute of data.
        assertTrue(waitFor(() -> detail.timeChart2.isShown() && detail.timeChart2.getTimeData() != null && !detail.timeChart2.getTimeData().isEmpty()));
    }

    /** A finger held on the time-sharing fills the info row with the touched minute's price. */
    @Test
    public void holdingAFingerOnTheTimeSharingShowsThatMinutesPrice() {
        holdQuotesStill();
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        com.lorneza.app.stock.widget.TimeChartView chart = detail.timeChart2;
        assertTrue(waitFor(() -> chart.isShown() && chart.getTimeData() != null && !chart.getTimeData().isEmpty()));
        // Only ACTION_DOWN is sent, with no UP, at the chart's horizontal middle and upper third;
        // idling 100 ms past the system long-press timeout makes it a held finger.
        long now = android.os.SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 3f, 0));
        idle(android.view.ViewConfiguration.getLongPressTimeout() + 100);
        // crossIndex is the minute the held touch selected; that minute's price, at the stock's
        // decimals, must be the text of askPriceText.
        assertEquals(app.format.NumberFormatter.formatValue(chart.getTimeData().get(chart.crossIndex).getPrice(), detail.stock.getDecimalBitNum()),
                detail.askPriceText.getText().toString());
    }

    @Test
    public void dayKLineTabLoadsTheBars() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Chart tab 2 opens the K-line chart; more than one bar shows that history came, not only
        // the current bar.
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 1));
    }

    @Test
    public void slidingToTheKLinesLeftEndLoadsOlderBars() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 1));
        // The bar count and the oldest bar's time are recorded before the slide, for the two
        // checks that follow.
        int loaded = detail.klineChart.getData().size();
        long oldest = detail.klineChart.getData().get(0).getTime();
        detail.klineChart.slideL.slideToLeftEnd();
        // The list must grow and start with an older bar, so the new bars went in front of the
        // loaded ones.
        assertTrue(waitFor(() -> detail.klineChart.getData().size() > loaded));
        assertTrue(detail.klineChart.getData().get(0).getTime() < oldest);
    }

    @Test
    public void orderBookAndTicksOfAShanghaiStock() {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        // The first buy price of the order book gets its text once the depth has come.
        assertTrue(waitFor(() -> detail.tickMmpView.mmpHolderView.buyPrices.get(0).getText().length() > 0));
        assertTrue(waitFor(() -> detail.tickMmpView.mTickAdapter.getCount() > 0));
    }

    /** The order book's selected tab word reads on the dark page (it took the dark theme's colorPrimary, 1.4:1). */
    @Test
    public void theOrderBooksSelectedTabReadsOnTheDarkPage() {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        com.google.android.material.tabs.TabLayout tabs = detail.tickMmpView.mTabLayout;
        assertTrue(waitFor(() -> tabs.getSelectedTabPosition() >= 0));
        // The cast requires child 1 of the selected tab's view to be a TextView, which is the word
        // being checked.
        android.widget.TextView word = (android.widget.TextView) ((android.view.ViewGroup) tabs.getTabAt(tabs.getSelectedTabPosition()).view).getChildAt(1);
        // The cast requires the window's decor background to be a ColorDrawable, whose colour
        // serves as the page colour.
        int page = ((android.graphics.drawable.ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        // ColorUtils.calculateContrast gives the contrast ratio between the two colours, and at
        // least 3:1 is required.
        assertTrue(word.isShown() && androidx.core.graphics.ColorUtils.calculateContrast(word.getCurrentTextColor(), page) >= 3);
    }

    @Test
    public void theTickListGetsEachPushedTickOnce() {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        app.ui.adapter.TickAdapter ticks = detail.tickMmpView.mTickAdapter;
        assertTrue(waitFor(() -> ticks.getCount() > 0));
        int loaded = ticks.getCount();
        // Requires at least three ticks beyond the first load, so that pushed ticks have been
        // merged in.
        assertTrue(waitFor(() -> ticks.getCount() >= loaded + 3)); // pushed: a tick every 3 s
        // Ids must rise strictly from row to row, so a tick added twice, or out of order, fails
        // the check.
        for (int k = 1; k < ticks.getCount(); k++) assertTrue(ticks.getItem(k).getId() > ticks.getItem(k - 1).getId());
    }

    @Test
    public void tappingATickOpensTheTickDetail() {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        assertTrue(waitFor(() -> detail.tickMmpView.mTickAdapter.getCount() > 0)); // the ticks have arrived
        android.widget.ListView ticks = detail.tickMmpView.mTickListView;
        // Position getHeaderViewsCount() is the first data row, after any header views; a null
        // view and id 0 are enough for performItemClick.
        ticks.performItemClick(null, ticks.getHeaderViewsCount(), 0);
        assertTrue(waitFor(() -> top() instanceof DealDetailFragment && top().isResumed()));
        DealDetailFragment deals = (DealDetailFragment) top();
        assertTrue(waitFor(() -> deals.adapter != null && deals.adapter.getItemCount() > 0));
    }

    @Test
    public void aTickDetailOpenedBeforeTheOpenGetsTheTicksOnceTradingStarts() {
        stubs.quote.QuoteMarket.allHours = false;
        // Builds today's 01:30 UTC in epoch milliseconds.
        long open = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atTime(1, 30).toInstant(java.time.ZoneOffset.UTC).toEpochMilli(); // 09:30 in Shanghai
        // The offset is target minus now, so the server's clock reads one minute before the open;
        // for example, 10 minutes before the open the offset is +9 minutes.
        stubs.quote.QuoteServer.clockOffsetMillis = open - 60_000 - System.currentTimeMillis(); // no tick yet today
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        android.widget.ListView ticks = detail.tickMmpView.mTickListView;
        ticks.performItemClick(null, ticks.getHeaderViewsCount(), 0);
        DealDetailFragment deals = waitForScreen(DealDetailFragment.class);
        // A second of idling confirms that the tick detail stays empty before the open.
        idle(1000);
        assertEquals(0, deals.adapter.getItemCount());
        // With no new tap, moving the server clock to one minute after the open must fill the tick
        // detail that is already open.
        stubs.quote.QuoteServer.clockOffsetMillis = open + 60_000 - System.currentTimeMillis(); // the market has opened
        assertTrue(waitFor(() -> deals.adapter.getItemCount() > 0));
    }

    @Test
    public void discussionTabListsThePostsNewestFirst() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // A Hong Kong stock's detail has six lower tabs, and tab 1 holds the discussion.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).adapter != null
                && child(StockDiscussionFragment.class).adapter.getItemCount() == 2));
        // The list holds two posts, and the one with id "2" must come first.
        assertEquals("2", child(StockDiscussionFragment.class).adapter.getItem(0).getId());
        // Finishes the pager's scroll to the discussion page before the header collapses, so the
        // visibility check looks at that page.
        settle();
        detail.appBarLayout.setExpanded(false, false); // the header scrolled away: the page's first post on screen
        assertTrue(waitFor(() -> onScreen(child(StockDiscussionFragment.class).recyclerView.getChildAt(0))));
    }

    /** The lower pager scrolls to the selected tab's page, as drawn frames run its scroll (these tests draw none). */
    private void settle() {
        // Fifty rounds of computeScroll with 20 ms idles, about one second in all, step the
        // pager's scroller to the end.
        for (int i = 0; i < 50; i++) {
            detail.viewPager.computeScroll();
            idle(20);
        }
    }

    @Test
    public void newsTabListsTheStocksNews() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        // Tab 2 holds the news list.
        detail.tabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> child(StockNewsFragment.class) != null && child(StockNewsFragment.class).adapter != null
                && child(StockNewsFragment.class).adapter.getItemCount() > 0));
    }

    @Test
    public void tappingANewsRowOpensItsPageAndMarksItRead() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> child(StockNewsFragment.class) != null && child(StockNewsFragment.class).adapter != null
                && child(StockNewsFragment.class).adapter.getItemCount() > 0));
        StockNewsFragment news = child(StockNewsFragment.class);
        // row() gives the first row's view; clicking it starts an activity whose args carry the
        // news page URL.
        row(news.recyclerView, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getBundleExtra("args").getString("web_url");
        // The URL must contain the detail page keyed by the first item's news_id.
        assertTrue(url, url.contains("detail.html?news_id=" + news.adapter.getItem(0).getNews_id()));
        // The item is marked read at once, with no wait.
        assertTrue(news.adapter.getItem(0).isRead());
        // The click is recorded on the server, with the symbol at index 1 and the news id within
        // index 2 of the record.
        assertTrue(waitFor(() -> com.lorneza.app.StandInServers.api().store.newsClicks.stream()
                .anyMatch(c -> "00700".equals(c[1]) && c[2].contains(news.adapter.getItem(0).getNews_id()))));
    }

    @Test
    public void likingAPostCountsTheLike() {
        openQuoteTab();
        loginDemoUser();
        // Opened after login, so the like below is sent as the demo user.
        detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).adapter != null
                && child(StockDiscussionFragment.class).adapter.getItemCount() == 2));
        StockDiscussionFragment discussion = child(StockDiscussionFragment.class);
        row(discussion.recyclerView, 0).findViewById(com.dlb.app.R.id.bit).performClick();
        // The wait requires both the liked flag "1" and a like count of 1 on the first post.
        assertTrue(waitFor(() -> "1".equals(discussion.adapter.getItem(0).getIs_like()) && discussion.adapter.getItem(0).getLike_count() == 1));
    }

    /** A post's share: the share pane, then WeChat gets the post's page. */
    @Test
    public void aPostsShareSendsItsPageToWeChat() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).adapter != null
                && child(StockDiscussionFragment.class).adapter.getItemCount() == 2));
        StockDiscussionFragment discussion = child(StockDiscussionFragment.class);
        // Taken before the share, so the wait below can see this list receive the request.
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = weChatRequests();
        row(discussion.recyclerView, 0).findViewById(com.dlb.app.R.id.bob).performClick();
        // Finds the share pane's grid id by its resource name, through the action bar library's
        // idOf.
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        // Clicking item 0 of the grid is what must lead to a request sent to WeChat.
        shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = (com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0);
        // The webpage URL sent must be the post's article link, ending in the article page for id
        // 2.
        assertEquals(discussion.adapter.getItem(0).getArticle_info().getData(),
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("h5/article.html?id=2"));
    }

    @Test
    public void bottomBarAddsToAndRemovesFromTheWatchlist() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Logs in after the detail is open and keeps the user id, because the cached watchlist is
        // read per user.
        String uid = loginDemoUser().getUserId();
        // A separate OptionalStockCache reads the stored watchlist, apart from the detail's own
        // stock flag.
        OptionalStockCache cache = new OptionalStockCache(activity);
        // The first tap adds the stock and the second removes it; after each tap, isSelf and the
        // cache must agree.
        detail.bottomView.mSelfLayout.performClick();
        assertTrue(waitFor(() -> detail.stock.getIsSelf() == 1 && inWatchlist(cache, uid)));
        detail.bottomView.mSelfLayout.performClick();
        assertTrue(waitFor(() -> detail.stock.getIsSelf() == 0 && !inWatchlist(cache, uid)));
    }

    @Test
    public void capitalTabShowsTheDaysFlows() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // No tab is selected here: the capital tab's fragment is expected to be attached with the
        // detail.
        assertTrue(waitFor(() -> child(StockCapitalFragment.class) != null && child(StockCapitalFragment.class).getView() != null));
        android.widget.TextView bigInflow = child(StockCapitalFragment.class).getView().findViewById(com.dlb.app.R.id.bi1);
        // A non-empty text in the view with id bi1 shows that the day's flows arrived.
        assertTrue(waitFor(() -> bigInflow.getText().length() > 0));
    }

    @Test
    public void profileTabShowsTheCompanyAndOpensItsDividends() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        // Tab 5 holds the profile, whose company name must match the string given.
        detail.tabLayout.getTabAt(5).view.performClick();
        assertTrue(waitFor(() -> child(StockInfoFragment.class) != null && child(StockInfoFragment.class).companyNameView != null
                && "腾讯控股".contentEquals(child(StockInfoFragment.class).companyNameView.getText())));
        // The view with id bpz starts a new activity, and its "class" extra must name
        // StockInfoMoreFragment.
        child(StockInfoFragment.class).getView().findViewById(com.dlb.app.R.id.bpz).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockInfoMoreFragment.class.getName(), intent.getStringExtra("class"));
    }

    @Test
    public void fullScreenButtonOpensTheLandscapeChart() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Calls the full-screen listener directly instead of tapping the chart.
        detail.timeChart2.mOnTimeChartClickListener.clickFull(detail.timeChart2);
        assertTrue(waitFor(() -> top() instanceof StockDetailsLandFragment && top().isResumed()));
        StockDetailsLandFragment land = (StockDetailsLandFragment) top();
        // Waits until the landscape chart is shown with at least one minute of data.
        assertTrue(waitFor(() -> hasData(land.secondTimeChart)));
    }

    @Test
    public void landscapeChartFlashesAFallInTheDecreaseColour() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.timeChart2.mOnTimeChartClickListener.clickFull(detail.timeChart2);
        assertTrue(waitFor(() -> top() instanceof StockDetailsLandFragment && top().isResumed()));
        StockDetailsLandFragment land = (StockDetailsLandFragment) top();
        // getFlashColor picks a colour by the sign of the change: −0.2 gets the theme's decrease
        // colour and +0.2 its increase colour.
        assertEquals(land.theme.getFlashDecreaseColor(), land.getFlashColor(-0.2));
        assertEquals(land.theme.getFlashIncreaseColor(), land.getFlashColor(0.2));
    }

    @Test
    public void landscapeChartOfAUsStockStaysOnTheExtendedSessionTabWhenTheAppComesBack() {
        detail = openDetail("APPLE", "AAPL", "NASDAQ", "US");
        detail.timeChart2.mOnTimeChartClickListener.clickFull(detail.timeChart2);
        StockDetailsLandFragment land = waitForScreen(StockDetailsLandFragment.class);
        // Tapping tab 0 opens a popup list with the view id axk, whose item 0 sets the session to
        // −1.
        land.tabLayout.getTabAt(0).view.performClick(); // the extended-session tab opens its session list
        ((android.widget.ListView) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.dlb.app.R.id.axk)).performItemClick(null, 0, 0);
        assertEquals(-1, land.getExtendedSession());
        // Takes the activity to the background and back again, after which the chart must still be
        // on session −1.
        controller.pause().stop().restart().start().resume();
        idle(300);
        assertEquals(-1, land.getExtendedSession()); // still the pre-market chart, not the intraday one
    }

    @Test
    public void landscapeChartOfAShanghaiStockListsItsTicksUnderTheTickTab() {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        detail.timeChart2.mOnTimeChartClickListener.clickFull(detail.timeChart2);
        assertTrue(waitFor(() -> top() instanceof StockDetailsLandFragment && top().isResumed()));
        StockDetailsLandFragment land = (StockDetailsLandFragment) top();
        com.google.android.material.tabs.TabLayout tabs = land.tickContainer.findViewById(com.dlb.app.R.id.b95);
        // When the list has header views its adapter is a HeaderViewListAdapter, and unwrapping it
        // shows that the order book adapter is in place first.
        assertEquals(land.orderBookAdapter, land.tickListView.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) land.tickListView.getAdapter()).getWrappedAdapter() : land.tickListView.getAdapter());
        // The first data row after the headers must be on screen once the book has rows.
        assertTrue(waitFor(() -> land.orderBookAdapter.getCount() > 0 && onScreen(land.tickListView.getChildAt(land.tickListView.getHeaderViewsCount())))); // the book's first row
        tabs.getTabAt(1).select();
        // After switching to tab 1 the list count must equal the ticks plus the headers; for
        // example, 20 ticks and 1 header give 21, so the adapter has switched to ticks.
        assertTrue(waitFor(() -> land.tickAdapter.getCount() > 0
                && land.tickListView.getAdapter().getCount() == land.tickAdapter.getCount() + land.tickListView.getHeaderViewsCount()));
    }

    @Test
    public void chartOptionsOpenChartSettingsWhereTheTickPanelIsSwitchedOff() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        // Waits for the user's settings to load, so the checkbox starts from the stored value.
        awaitUserSettings();
        detail.chartLayout.performClick();
        android.widget.ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.dlb.app.R.id.axk);
        int index = 0;
        // Walks the popup's options until one is named with string a8e, the entry that opens chart
        // settings.
        while (!activity.getString(com.dlb.app.R.string.a8e).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) {
            index++;
        }
        options.performItemClick(null, index, index);
        assertTrue(waitFor(() -> top() instanceof ChartSettingFragment && top().isResumed()));
        ChartSettingFragment settings = (ChartSettingFragment) top();
        // The tick setting's value before the taps; the first tap must change it and the second
        // must bring it back.
        boolean before = app.core.AppSettings.getInstance().showTick();
        settings.tickCheckBox.performClick();
        assertTrue(waitFor(() -> app.core.AppSettings.getInstance().showTick() != before));
        // The second tap leaves the setting as it was, both here and in the user's stored
        // settings.
        settings.tickCheckBox.performClick(); // back on, here and for the user on the stand-in
        assertTrue(waitFor(() -> app.core.AppSettings.getInstance().showTick() == before));
    }

    @Test
    public void postTipShowsOnlyOverTheDiscussionTab() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).adapter != null
                && child(StockDiscussionFragment.class).adapter.getItemCount() == 2));
        detail.tabLayout.getTabAt(2).view.performClick();
        // On tab 2 the tip is GONE.
        assertTrue(waitFor(() -> detail.animatedTitleView.getVisibility() == android.view.View.GONE));
        detail.appBarLayout.setExpanded(false, false); // the header scrolled away: the tip shows only then
        idle(300);
        // With the header collapsed, going back to the discussion tab must show the tip again.
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> detail.animatedTitleView.getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void touchingAKLineBarWithADealShowsTheDealInTheDealBar() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 1));
        java.util.List<com.lorneza.app.stock.model.KLineData> bars = detail.klineChart.getData();
        // The deal is dated at the last bar's time and added to that bar's deals.
        com.lorneza.app.stock.model.KLineData bar = bars.get(bars.size() - 1);
        com.lorneza.app.stock.model.Deal deal = new com.lorneza.app.stock.model.Deal();
        deal.trading_time = bar.getTime();
        deal.price = "380.00";
        deal.ccy_name = "HKD";
        deal.bs_desc = "Buy";
        deal.bs_flag = "B";
        deal.qty = 100;
        bar.getDeals().add(deal);
        // Calls the chart's listener as a touch on the last bar would, at index size − 1 with the
        // full bar list.
        detail.klineChart.kLineListener.transferData(detail.klineChart, true, 0, null, null, bars, bars.size() - 1, null);
        // The deal bar must show with the expected prefix plus price and currency, and with the
        // deal's bs_desc as its change text.
        assertEquals(android.view.View.VISIBLE, detail.detailLayout.getVisibility());
        assertEquals("b51 380.00 HKD", detail.amountText.getText().toString());
        assertEquals("Buy", detail.changeView.getText().toString());
        // the bar's own info row keeps the bar's close
        assertEquals(app.format.NumberFormatter.formatGrouped(bar.getClose(), detail.stock.getDecimalBitNum()), detail.highText.getText().toString());
    }

    @Test
    public void financeTabChartsTheYearlyStatementsWithTheirNetMargin() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        // Tab 4 holds the finance charts.
        detail.tabLayout.getTabAt(4).view.performClick();
        assertTrue(waitFor(() -> child(StockFinanceFragment.class) != null && child(StockFinanceFragment.class).profitChart != null
                && child(StockFinanceFragment.class).profitChart.getData() != null));
        com.github.mikephil.charting.data.LineData margins = child(StockFinanceFragment.class).profitChart.getData().getLineData();
        // Three yearly points; the third net margin is 221000 / 712000 × 100 ≈ 31.04, checked to
        // within 0.01.
        assertEquals(3, margins.getDataSetByIndex(0).getEntryCount());
        assertEquals(221000f / 712000f * 100, margins.getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01);
        // Settles the pager on the finance page before the header collapses.
        settle();
        detail.appBarLayout.setExpanded(false, false); // the header scrolled away: the profit chart on screen
        assertTrue(waitFor(() -> onScreen(child(StockFinanceFragment.class).profitChart)));
    }

    @Test
    public void reportTabListsTheAnnouncements() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        // Tab 3 holds the announcements.
        detail.tabLayout.getTabAt(3).view.performClick();
        assertTrue(waitFor(() -> child(StockReportFragment.class) != null && child(StockReportFragment.class).mReportsAdapter != null
                && child(StockReportFragment.class).mReportsAdapter.getItemCount() > 0));
    }

    @Test
    public void anAnnouncementOpensItsReportPageAndIsMarkedRead() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(3).view.performClick();
        assertTrue(waitFor(() -> child(StockReportFragment.class) != null && child(StockReportFragment.class).mReportsAdapter != null
                && child(StockReportFragment.class).mReportsAdapter.getItemCount() > 0));
        StockReportFragment reports = child(StockReportFragment.class);
        row(reports.recyclerView, 0).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // The started page's URL must end with the report page keyed by the first item's event id,
        // and the item is marked read at once.
        assertTrue(url, url.endsWith("report-detail.html?eventid=" + reports.mReportsAdapter.getItem(0).getEventId()));
        assertTrue(reports.mReportsAdapter.getItem(0).isRead());
    }

    @Test
    public void anAShareAnnouncementOpensItsPdfInTheFileViewer() throws java.io.IOException {
        detail = openDetail("KWEICHOW MOUTAI", "600519", "SH", "SHA");
        // A Shanghai stock has three lower tabs, and tab 2 holds its announcements.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 3)); // news, discussion, announcements
        detail.tabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> child(StockReportFragment.class) != null && child(StockReportFragment.class).mReportsAdapter != null
                && child(StockReportFragment.class).mReportsAdapter.getItemCount() > 0));
        StockReportFragment reports = child(StockReportFragment.class);
        row(reports.recyclerView, 0).performClick();
        // The row starts an activity for FileFragment, whose "file" arg is the announcement's pdf
        // link, instead of a web page.
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.fragment.more.FileFragment.class.getName(), file.getStringExtra("class"));
        assertEquals(reports.mReportsAdapter.getItem(0).getPdf_link(), file.getBundleExtra("args").getString("file"));
        // Builds the viewer from that intent so the download actually runs.
        com.lorneza.app.activity.DynamicActivity viewer = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, file).setup().get();
        com.lorneza.app.fragment.more.FileFragment page = (com.lorneza.app.fragment.more.FileFragment) viewer.getCustomFragmentManager().peek();
        page.downloadButton.performClick();
        // The test takes the button text changing to string a34 as the download having finished,
        // and then reads the file.
        assertTrue(waitFor(() -> viewer.getString(com.dlb.app.R.string.a34).equals(page.downloadButton.getText().toString())));
        // The file's name is the link's last path segment; for example, a link ending in /a/b.pdf
        // gives b.pdf, found in the download dir.
        String name = file.getBundleExtra("args").getString("file").substring(file.getBundleExtra("args").getString("file").lastIndexOf('/') + 1);
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(page.configService.getDownloadDir(), name).toPath());
        // ISO-8859-1 maps each byte to one char, so the file's opening bytes can be compared with
        // "%PDF" as text.
        assertTrue(new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(reports.mReportsAdapter.getItem(0).isRead());
    }

    @Test
    public void theMarketCapPopupConvertsAHongKongStocksValueIntoYuanAndDollars() {
        holdQuotesStill(); // the test reads the pushed quote after the app showed it
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Waits for both rates, the total value, and the market cap view.
        assertTrue(waitFor(() -> detail.stock.getHkd2cnyRate() > 0 && detail.stock.getUsd2hkdRate() > 0 && detail.stock.getTotValue() > 0
                && detail.dynaView.findViewById(com.dlb.app.R.id.a_h) != null));
        detail.dynaView.findViewById(com.dlb.app.R.id.a_h).performClick(); // the market cap
        double value = detail.stock.getTotValue();
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first label must read "apc".
        assertEquals("apc", ((android.widget.TextView) popup.findViewById(com.dlb.app.R.id.a5i)).getText().toString()); // HKD first
        // The three values are shown in compact form: the value in Hong Kong dollars, the value ×
        // the HKD-to-CNY rate, and the value ÷ the USD-to-HKD rate; for example, 1,000 with rates
        // 0.9 and 7.8 gives 900 and about 128.2.
        assertEquals(app.format.NumberFormatter.formatCompactNumber(value), ((android.widget.TextView) popup.findViewById(com.dlb.app.R.id.bim)).getText().toString());
        assertEquals(app.format.NumberFormatter.formatCompactNumber(value * detail.stock.getHkd2cnyRate()),
                ((android.widget.TextView) popup.findViewById(com.dlb.app.R.id.bin)).getText().toString()); // in yuan
        assertEquals(app.format.NumberFormatter.formatCompactNumber(value / detail.stock.getUsd2hkdRate()),
                ((android.widget.TextView) popup.findViewById(com.dlb.app.R.id.bio)).getText().toString()); // in dollars
    }

    @Test
    public void aUsStocksCurrencyShowsItsPriceInYuanAtTheDetailsRate() {
        holdQuotesStill(); // the test reads the pushed quote after the app showed it
        detail = openDetail("APPLE", "AAPL", "NASDAQ", "US");
        assertTrue(waitFor(() -> detail.stock.getUsd2cnyRate() > 0 && detail.stock.getLastPrice() > 0
                && detail.dynaView.mCurrency.getCompoundDrawables()[2] != null)); // USD: the arrow that opens the popup
        detail.dynaView.mCurrency.performClick();
        // The yuan figure is the last price × the USD-to-CNY rate at the stock's decimals; for
        // example, 200 × 7.2 = 1440.
        String yuan = app.format.NumberFormatter.formatPrice(detail.stock.getLastPrice() * detail.stock.getUsd2cnyRate(), detail.stock.getDecimalBitNum());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("b51 " + yuan + " bj8", ((android.widget.TextView) dialog.findViewById(com.dlb.app.R.id.bc0)).getText().toString());
        // The second line shows the rate grouped to four decimals, after the prefix.
        assertEquals("ara " + app.format.NumberFormatter.formatGrouped(detail.stock.getUsd2cnyRate(), 4),
                ((android.widget.TextView) dialog.findViewById(com.dlb.app.R.id.bc1)).getText().toString());
    }

    @Test
    public void theRefreshButtonReloadsTheDetailsComingEvents() {
        detail = openDetail("APPLE", "AAPL", "NASDAQ", "US");
        // At the current server time the events list holds a single coming dividend.
        assertTrue(waitFor(() -> detail.dynaView.mEventsAdapter != null && detail.dynaView.mEventsAdapter.getCount() == 1));
        assertEquals("派息 0.26 USD", detail.dynaView.mEventsAdapter.getItem(0).getTitle()); // the only dividend not yet paid
        stubs.api.Store store = com.lorneza.app.StandInServers.api().store;
        // Saves the store's clock offset; the finally block restores it even when the wait fails,
        // so later tests keep the usual server time.
        long clock = store.clockOffsetMillis;
        try {
            // Moves the server's time back, so that an already paid dividend becomes a coming
            // event again.
            store.clockOffsetMillis = java.time.Instant.parse("2026-11-01T12:00:00Z").toEpochMilli() - System.currentTimeMillis(); // back before 2026-11-14
            // The list must change only through this refresh, since nothing else reloads the
            // events.
            tapRefresh();
            assertTrue(waitFor(() -> detail.dynaView.mEventsAdapter.getCount() == 1
                    && "派息 0.24 USD".equals(detail.dynaView.mEventsAdapter.getItem(0).getTitle()))); // the November dividend is coming again
        } finally {
            store.clockOffsetMillis = clock;
        }
    }

    @Test
    public void financeIncomeButtonOpensTheStocksIncomeStatementPage() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        // Tab 4 holds the finance charts, and the view with id y0 opens the income statement page.
        detail.tabLayout.getTabAt(4).view.performClick();
        assertTrue(waitFor(() -> child(StockFinanceFragment.class) != null && child(StockFinanceFragment.class).getView() != null));
        child(StockFinanceFragment.class).getView().findViewById(com.dlb.app.R.id.y0).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // The URL must carry an empty market, the symbol 00700 and f_type=income.
        assertTrue(url, url.contains("/app-h5/module/financeDetail.html?market=&symbol=00700&f_type=income"));
    }

    @Test
    public void indexRelatedTabListsTheRegionsStocks() {
        detail = openDetail("HANG SENG INDEX", "HSI", "HKIDX", "HKEX");
        // An index has three lower tabs, and tab 2 lists its related stocks.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 3));
        detail.tabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> child(StockRelateFragment.class) != null && child(StockRelateFragment.class).getView() != null));
        android.widget.ListView list = child(StockRelateFragment.class).getView().findViewById(com.dlb.app.R.id.aic);
        assertTrue(waitFor(() -> relatedSymbols(list).containsAll(java.util.List.of("00700", "09988", "00005"))));
        // The index's own symbol must not be among the related rows.
        assertTrue(!relatedSymbols(list).contains("HSI"));
        // a row opens the list's stocks to swipe through, on the row's stock
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The row opens a StockDetailsTabFragment whose pager holds the list's stocks.
        StockDetailsTabFragment pages = waitForScreen(StockDetailsTabFragment.class);
        // Reads the pager's first two symbols; page 0 must show the first one and be resumed
        // before the swipe to page 1.
        String first = pages.stocks.get(0).getSymbol(), second = pages.stocks.get(1).getSymbol();
        assertTrue(waitFor(() -> first.equals(page(pages).stock.getSymbol()) && page(pages).isResumed()));
        pages.viewPager.setCurrentItem(1);
        assertTrue(waitFor(() -> page(pages) != null && second.equals(page(pages).stock.getSymbol()) && page(pages).isResumed()));
    }

    private static java.util.List<String> relatedSymbols(android.widget.ListView list) {
        java.util.List<String> symbols = new java.util.ArrayList<>();
        // Walks only the data rows, from the header count to the count minus footers, because the
        // adapter's count includes headers and footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            symbols.add(((com.lorneza.app.stock.model.Stock) list.getItemAtPosition(i)).getSymbol());
        }
        return symbols;
    }

    /** The page of the stocks' pager on show. */
    private static StockDetailsFragment page(StockDetailsTabFragment pages) {
        // Asks the pager's adapter for the fragment at the current index; callers poll, and also
        // check for null after a page change.
        return (StockDetailsFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pages.viewPager.getAdapter()).getItem(pages.viewPager.getCurrentItem());
    }

    @Test
    public void postTipOpensTheComposerWhosePostJoinsTheDiscussion() {
        detail = openDetail("HSBC HOLDINGS", "00005", "HK", "HKEX"); // a stock without posts: the other tests count Tencent's
        loginDemoUser();
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        // A prompt text of string b05 marks the discussion as having no posts yet.
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).adapter != null
                && activity.getString(com.dlb.app.R.string.b05).contentEquals(child(StockDiscussionFragment.class).promptView.tipsText.getText()))); // no posts yet
        // Tapping the tip starts the composer for a result, and its intent must name
        // PostViewsFragment.
        detail.animatedTitleView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PostViewsFragment.class.getName(), intent.getStringExtra("class"));
        // Builds the composer as its own activity from the started intent, so the post can be
        // typed and sent.
        com.lorneza.app.activity.DynamicActivity composer = org.robolectric.Robolectric.buildActivity(
                com.lorneza.app.activity.DynamicActivity.class, intent).setup().get();
        idle(300);
        PostViewsFragment post = (PostViewsFragment) composer.getCustomFragmentManager().peek();
        post.editText.setText("long term hold");
        // The view with id a2z sends the post, and the composer then finishes.
        composer.findViewById(com.dlb.app.R.id.a2z).performClick();
        assertTrue(waitFor(composer::isFinishing));
        // Passes the composer's result intent back to the detail's activity as RESULT_OK, so the
        // detail can add the new post.
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(composer).getResultIntent());
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class).adapter.getItemCount() == 1));
        // The one post must carry the typed text as its summary.
        assertEquals("long term hold", child(StockDiscussionFragment.class).adapter.getItem(0).getSummary());
    }

    @Test
    public void brokerQueueShowsOnlyWithAGrantedHkLevel2Right() {
        openQuoteTab();
        loginDemoUser();
        detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> price() > 0 && detail.tickMmpView.mTabLayout.getTabCount() > 0));
        // Without a granted right the order book area shows two tabs.
        assertEquals(2, detail.tickMmpView.mTabLayout.getTabCount()); // the demo user has no paid right: no broker tab
        // Grants level "2" for the demo user's MOBILE on the server; the finally block removes it
        // so later tests see no right.
        com.lorneza.app.StandInServers.api().store.hkexLevels.put(MOBILE, "2");
        try {
            // Logs in again and reopens the detail, so the new right is read.
            loginDemoUser();
            detail = showDetail("TENCENT", "00700", "HK", "HKEX");
            // With the right there are three tabs, and both broker queues must have rows.
            assertTrue(waitFor(() -> detail.tickMmpView.mTabLayout.getTabCount() == 3
                    && detail.tickMmpView.mBrokerBuyerAdapter.getCount() > 0 && detail.tickMmpView.mBrokerSellerAdapter.getCount() > 0));
        } finally {
            com.lorneza.app.StandInServers.api().store.hkexLevels.remove(MOBILE);
        }
    }

    @Test
    public void futuresDetailShowsTheContractInfoPageAndTheDiscussion() {
        detail = openDetail("HSI FUTURES", "HSImain", "HK", "FU");
        // A futures contract has two lower tabs: the contract info page and the discussion.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 2));
        assertTrue(waitFor(() -> child(StockInfoFuFragment.class) != null && child(StockInfoFuFragment.class).webView != null));
        String url = shadowOf(child(StockInfoFuFragment.class).webView).getLastLoadedUrl();
        // The web view's last loaded URL must carry the contract's symbol and exchange FU.
        assertTrue(url, url.contains("app-h5/module/stock_contract_info.html?symbol=HSImain&exchange=FU"));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> child(StockDiscussionFragment.class) != null && child(StockDiscussionFragment.class).isResumed()));
    }

    @Test
    public void etfFoundBySearchShowsItsProfileTab() {
        // Reaches the detail through search instead of the route.
        detail = openFoundBySearch("03033"); // an HK ETF
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 3)); // capital, discussion, ETF profile
        // Tab 2 holds the ETF profile.
        detail.tabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> child(StockInfoEtfFragment.class) != null && child(StockInfoEtfFragment.class).getView() != null
                && "恒生科技ETF".contentEquals(((android.widget.TextView) child(StockInfoEtfFragment.class).getView().findViewById(com.dlb.app.R.id.bqa)).getText())));
        // the two holdings' weights add up
        assertEquals("16.1%", ((android.widget.TextView) child(StockInfoEtfFragment.class).getView().findViewById(com.dlb.app.R.id.bsj)).getText().toString());
        // Settles the pager on the ETF page before the header collapses.
        settle();
        detail.appBarLayout.setExpanded(false, false); // the header scrolled away: the holdings' first row on screen
        androidx.recyclerview.widget.RecyclerView top10 = child(StockInfoEtfFragment.class).getView().findViewById(com.dlb.app.R.id.aq9);
        // The holdings list's first row must be on screen once the header has scrolled away.
        assertTrue(waitFor(() -> onScreen(top10.getChildAt(0))));
    }

    @Test
    public void titleSearchOpensTheStockFound() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.titleView.mImageSearch.performClick();
        MultipleSearchFragment search = waitForScreen(MultipleSearchFragment.class);
        // Typing the symbol alone starts the search, with no submit.
        search.searchEditText.setText("600519");
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        // Exactly one stock must match 600519.
        assertTrue(waitFor(() -> all.stockAdapter.getCount() == 1));
        all.stockListView.performItemClick(null, 0, 0);
        // A new detail distinct from the first must reach the top, open on the searched symbol.
        assertTrue(waitFor(() -> top() instanceof StockDetailsFragment && top() != detail && top().isResumed()));
        assertEquals("600519", ((StockDetailsFragment) top()).stock.getSymbol());
    }

    @Test
    public void buyWhileLoggedOutOpensTheLogin() {
        detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> price() > 0));
        // With no user logged in, the buy tap starts an activity whose "class" extra names the SMS
        // login fragment.
        detail.bottomView.mBuyLayout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.fragment.user.LoginBySMSQuickFragment.class.getName(), intent.getStringExtra("class"));
    }

    private static boolean hasData(com.lorneza.app.stock.widget.TimeChartView chart) {
        // Null-safe: false for a missing chart, a hidden chart, or one with no minutes.
        return chart != null && chart.isShown() && chart.getTimeData() != null && !chart.getTimeData().isEmpty();
    }

    /**
     * Returns the detail's first child fragment of the given type, or null before one is attached,
     * which is why callers wrap it in waitFor.
     */
    private <T> T child(Class<T> type) {
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
