/*
 * Drives the stock detail screen through its secondary jobs. These are the five-day and K-line
 * chart tabs, the lower indicator picker and the MACD parameter page, tick arrows and the broker
 * queue. They also include chart gap levels, the more menu's warrants, screenshot share and K-line
 * page, the chat button, dividend marks, discussion posts and IPO subscription. Each test opens
 * its own detail through openDetail or showDetail and polls views with waitFor. Tests that change
 * AppSettings or the store's HKEX level put the old value back in a finally block. Helpers search
 * a dialog's view tree for the picker wheel and Submit button, find the discussion feed, and
 * recompute MACD's DIF for comparison.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.core.AppSettings;
import stubs.quote.QuoteServer;

/** Jobs of the detail screen: the five-day chart, the K-line indicator picker, a discussion post with its comments. */
public class StockDetailsJobsTest extends AppTestBase {

    @Test
    public void fiveDayTabChartsFiveTradingDays() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Tab index 1 is the five-day tab here; the wait needs the chart both shown and holding
        // minute data.
        detail.chartTabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> detail.multiDayChart.isShown() && detail.multiDayChart.getTimeData() != null
                && !detail.multiDayChart.getTimeData().isEmpty()));
        List<TimeData> minutes = detail.multiDayChart.getTimeData();
        // The minute points collapse to their trading days, and exactly five distinct days must
        // remain.
        assertEquals(5, minutes.stream().map(TimeData::getTradingDay).distinct().count());
        assertEquals(detail.stock.getTradingDay(), minutes.get(minutes.size() - 1).getTradingDay()); // ends today
        // the chart's five day columns, each under its date, the last today's, over the time-sharing's lower indicator
        assertTrue(waitFor(() -> detail.multiDayChart.dateList != null && detail.multiDayChart.dateList.size() == 5
                && detail.multiDayChart.getTimeData().get(0).getVol() != null));
        // Each trading day comes as epoch seconds and is formatted as MM-dd at a fixed UTC+8
        // offset, so the expected labels do not depend on the test machine's time zone.
        java.time.format.DateTimeFormatter hongKong = java.time.format.DateTimeFormatter.ofPattern("MM-dd").withZone(java.time.ZoneOffset.ofHours(8));
        assertEquals(minutes.stream().map(TimeData::getTradingDay).distinct().map(day -> hongKong.format(java.time.Instant.ofEpochSecond(day)))
                .collect(java.util.stream.Collectors.toList()), detail.multiDayChart.dateList); // the market's days
        assertEquals(View.GONE, detail.loadingBar.getVisibility());
    }

    @Test
    public void aTickWhosePriceFellShowsTheFallingArrowAndColour() {
        StockDetailsFragment detail = openDetail("APPLE", "AAPL", "NASDAQ", "US"); // a US stock's tick list shows arrows
        app.ui.adapter.TickAdapter ticks = detail.tickMmpView.mTickAdapter;
        // fell never returns index 0 and returns -1 when no tick qualifies, so a result above 0
        // means a falling tick was found.
        assertTrue(waitFor(() -> fell(ticks) > 0));
        // With a null convertView the adapter builds a new row, and that row's tag holds the view
        // holder it filled.
        View row = ticks.getView(fell(ticks), null, detail.tickMmpView.mTickListView);
        app.ui.adapter.TickAdapter.TickViewHolder holder = (app.ui.adapter.TickAdapter.TickViewHolder) row.getTag();
        assertEquals(com.lorneza.app.view.StockChangeArrowView.MODEL_DECREASE, holder.arrow.model);
        assertEquals(ticks.theme.getDecreaseColor(), holder.volume.getCurrentTextColor());
    }

    /** The newest tick priced below the tick before it, or -1. */
    private static int fell(app.ui.adapter.TickAdapter ticks) {
        // Walks from the last tick down and compares only neighbours with consecutive ids, so a
        // gap in ids is never read as a fall. For example, ids 41 and 42 at prices 10.2 and 10.1
        // return the index of id 42.
        for (int k = ticks.getCount() - 1; k > 0; k--) {
            if (ticks.getItem(k).getId() == ticks.getItem(k - 1).getId() + 1 && ticks.getItem(k).getPrice() < ticks.getItem(k - 1).getPrice()) return k;
        }
        return -1;
    }

    /** The first wheel of the picker dialog on show. */
    static NumberPicker wheel(View view) {
        // Depth-first search in child order: returns the first NumberPicker met, or null if the
        // tree holds none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The picker's Submit button. */
    static View submit(View view) {
        // Matches only a TextView whose text is exactly "Submit". The search goes through children
        // depth-first and returns null when nothing matches.
        if (view instanceof android.widget.TextView && "Submit".contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = submit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void lowerIndicatorPickedUnderTheKLineIsComputedAndKept() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // Tab index 2 is the K-line tab; the wait needs more than 30 bars before the indicator is
        // switched.
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        detail.klineChart.clickL.clickSwitch(detail.klineChart, false); // the lower chart's switch
        // The picker is the latest dialog, and its decor view is the root searched for both the
        // wheel and the Submit button.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = wheel(root);
        // Position of MACD among the wheel's labels, or -1 if the wheel does not list it.
        int macd = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf("MACD");
        // The current lower indicator is saved so the finally block can restore it, since
        // AppSettings is reached through a shared instance.
        IndicatorType before = AppSettings.getInstance().getkLineDownIndex();
        try {
            // The shadow hands over the wheel's own listener, so the change arrives as if the user
            // turned the wheel from its current value to MACD.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), macd); // turned to MACD
            submit(root).performClick();
            assertEquals(IndicatorType.MACD, AppSettings.getInstance().getkLineDownIndex());
            assertTrue(waitFor(() -> detail.klineChart.mDownIndexType == IndicatorType.MACD));
            KLineData last = detail.klineChart.getData().get(detail.klineChart.getData().size() - 1);
            // The histogram must be twice DIF minus DEA. For example, DIF 0.5 and DEA 0.3 give
            // 0.4, within 1e-9.
            assertEquals(2 * (last.getMacd().getDiff() - last.getMacd().getDea()), last.getMacd().getMacd(), 1e-9);
        } finally {
            AppSettings.getInstance().setkLineDownIndex(before);
        }
    }

    @Test
    public void aPostOpensWithItsTextAndTakesAComment() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        DiscussionViewpointDetailFragment post = openPost(detail, 0); // the newest post
        // Waits until both adapters have loaded: three items in the post view and one existing
        // comment.
        assertTrue(waitFor(() -> post.viewPointAdapter.getItemCount() == 3 && post.commentAdapter.getItemCount() == 1));
        assertEquals("回购规模扩大", post.viewPointAdapter.getItems().get(1).getViewPointText().toString());
        // The count label is read before commenting so the later check can expect exactly one
        // more.
        int comments = Integer.parseInt(post.commentCountLabel.getText().toString());
        post.getActivity().findViewById(R.id.a78).performClick(); // write a comment
        idle(300);
        // The composer is found under DiscussionViewpointDetailFragment.TAG in the post's child
        // fragment manager, after idle has let the click's work run.
        PostCommentsFragment composer = (PostCommentsFragment) post.getChildFragmentManager()
                .findFragmentByTag(DiscussionViewpointDetailFragment.TAG);
        composer.commentEdit.setText("agreed");
        composer.sendButton.performClick();
        // The new comment must arrive at position 0, the top of the list.
        assertTrue(waitFor(() -> post.commentAdapter.getItems().get(0).getCommentInfo() != null
                && "agreed".equals(post.commentAdapter.getItems().get(0).getCommentInfo().getComment())));
        assertEquals(String.valueOf(comments + 1), post.commentCountLabel.getText().toString());
        row(post.commentList, 0).findViewById(R.id.aaa).performClick(); // like it
        // After one tap the new comment's like count must be exactly 1 and isLike must be true.
        assertTrue(waitFor(() -> post.commentAdapter.getItem(0).getLikeCount() == 1 && post.commentAdapter.getItem(0).isLike()));
    }

    /** A post's 23 comments come ten a page: pulled up at the list's end, it shows the second ten, then the last three. */
    @Test
    public void aPostsCommentsLoadPageByPageToTheLast() throws Exception {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The demo login's token authorises the direct API posts below.
        String token = loginDemoUser().getToken();
        for (int i = 1; i <= 23; i++) { // comments on the older post, straight to the API stand-in
            postToApi("stock/article/add_comment", "token=" + token + "&article_id=1&comment=c" + i);
        }
        DiscussionViewpointDetailFragment post = openPost(detail, 1);
        assertTrue(waitFor(() -> post.commentAdapter.getItemCount() == 10));
        // Each round scrolls to the last comment shown and drags the list up by 400 pixels. The
        // wait then needs more items than the round began with: 10 then 20, which leaves 23 at the
        // end.
        for (int shown : new int[]{10, 20}) {
            post.commentList.scrollToPosition(shown - 1);
            idle(300);
            drag(post.getActivity(), post.commentList, -400);
            assertTrue(waitFor(() -> post.commentAdapter.getItemCount() > shown));
        }
        assertEquals(23, post.commentAdapter.getItemCount());
    }

    /** Opens the stock's discussion tab and its post at the row, in the page DynamicActivity shows. */
    private DiscussionViewpointDetailFragment openPost(StockDetailsFragment detail, int row) {
        // Six tabs must exist before tab 1, the discussion tab, is tapped.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        // The feed is looked up again on each poll because it may not exist yet; the wait needs
        // its adapter to hold two posts.
        assertTrue(waitFor(() -> feed(detail) != null && feed(detail).adapter != null && feed(detail).adapter.getItemCount() == 2));
        row(feed(detail).recyclerView, row).performClick();
        // The row tap only records an intent for a result. The test builds DynamicActivity from
        // that intent itself and returns the fragment on top of its custom fragment manager.
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        return (DiscussionViewpointDetailFragment) page.getCustomFragmentManager().peek();
    }

    /**
     * Returns the first StockDiscussionFragment among the detail's child fragments, or null.
     */
    private static StockDiscussionFragment feed(StockDetailsFragment detail) {
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof StockDiscussionFragment) return (StockDiscussionFragment) f;
        }
        return null;
    }

    @Test
    public void aBrokerRowOpensTheBrokerQueueSplitIntoBuyersAndSellers() {
        com.lorneza.app.StandInServers.api().store.hkexLevels.put(MOBILE, "2"); // the paid right, granted by this test only
        try {
            openQuoteTab();
            loginDemoUser();
            StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
            assertTrue(waitFor(() -> detail.tickMmpView.mBrokerSellerAdapter.getCount() > 0));
            android.widget.ListView sellers = detail.tickMmpView.findViewById(R.id.are);
            // A null view at position 0 taps the first seller row.
            sellers.performItemClick(null, 0, 0);
            BrokerDetailFragment brokers = waitForScreen(BrokerDetailFragment.class);
            assertTrue(waitFor(() -> brokers.buyAdapter.getCount() > 0 && brokers.sellAdapter.getCount() > 0));
            assertTrue(waitFor(() -> onScreen(brokers.buyList.getChildAt(0)) && onScreen(brokers.sellList.getChildAt(0)))); // both lists' first rows, once laid out
            // Every buy-side row must be a buyer and every sell-side row must not be, so neither
            // list holds the other side.
            for (int i = 0; i < brokers.buyAdapter.getCount(); i++) assertTrue(brokers.buyAdapter.getItem(i).isBuy());
            for (int i = 0; i < brokers.sellAdapter.getCount(); i++) assertTrue(!brokers.sellAdapter.getItem(i).isBuy());
        } finally {
            // Removed in finally so the granted level does not reach later tests.
            com.lorneza.app.StandInServers.api().store.hkexLevels.remove(MOBILE);
        }
    }

    @Test
    public void aKLineGapLevelChosenInChartSettingsIsDrawnOnReturn() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        awaitUserSettings();
        detail.chartLayout.performClick();
        android.widget.ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.axk);
        int index = 0;
        // Scans the popup's options until the name matches string a8e; the scan has no bound, so
        // the option is assumed present.
        while (!activity.getString(R.string.a8e).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) {
            index++;
        }
        options.performItemClick(null, index, index);
        ChartSettingFragment settings = waitForScreen(ChartSettingFragment.class);
        settings.getView().findViewById(R.id.a5e).performClick();
        KLineGapFragment gap = waitForScreen(KLineGapFragment.class);
        // Saved before the change so finally can put the gap level back.
        String before = AppSettings.getInstance().getGapNum();
        try {
            gap.getView().findViewById(R.id.b5c).performClick(); // two levels
            assertTrue(waitFor(() -> "2".equals(AppSettings.getInstance().getGapNum()))); // once the server took it
            // Two back presses lead from the gap page through chart settings to the detail, which
            // must then draw two gap levels.
            activity.onBackPressed();
            waitForScreen(ChartSettingFragment.class);
            activity.onBackPressed();
            StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
            assertEquals(2, back.klineChart.drawGapNum);
        } finally {
            AppSettings.getInstance().setGapNum(before);
        }
    }

    @Test
    public void theMoreMenuListsTheWarrantsOnThisStock() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.bottomView.mMoreLayout.performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView items = menu.findViewById(R.id.arg);
        com.lorneza.app.fragment.adapter.BottomItemAdapter adapter = (com.lorneza.app.fragment.adapter.BottomItemAdapter) items.getAdapter();
        // related stays -1 if nothing matches, and because the loop never breaks, the last match
        // wins when there are several.
        int related = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (activity.getString(R.string.apy).equals(adapter.getItem(i).getName())) related = i;
        }
        row(items, related).performClick();
        com.lorneza.app.fragment.derivative.DerivativeListFragment list = waitForScreen(com.lorneza.app.fragment.derivative.DerivativeListFragment.class);
        assertEquals("00700", list.mStock.getSymbol());
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3)); // the data file's Tencent warrants and CBBCs
    }

    /** The more menu's screenshot share: the share pane, then WeChat gets a picture of the stock's page. */
    @Test
    public void theMoreMenusScreenshotGoesToWeChatAsAPicture() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The list of WeChat requests is taken before the share so the test can read the first
        // request sent.
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = weChatRequests();
        detail.bottomView.mMoreLayout.performClick();
        androidx.recyclerview.widget.RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.arg);
        com.lorneza.app.fragment.adapter.BottomItemAdapter adapter = (com.lorneza.app.fragment.adapter.BottomItemAdapter) items.getAdapter();
        int screenshot = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (activity.getString(R.string.aqp).equals(adapter.getItem(i).getName())) screenshot = i;
        }
        row(items, screenshot).performClick();
        // The share pane's grid id is resolved by name at runtime, not through R.
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(targets) != null));
        // Taps the grid's first target, and that target must send an image object, not another
        // media type.
        shadowOf((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = (com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0);
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }

    @Test
    public void theMoreMenusKLineSpecialOpensTheStocksKLinePage() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        detail.bottomView.mMoreLayout.performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView items = menu.findViewById(R.id.arg);
        com.lorneza.app.fragment.adapter.BottomItemAdapter adapter = (com.lorneza.app.fragment.adapter.BottomItemAdapter) items.getAdapter();
        int kline = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (activity.getString(R.string.ar_).equals(adapter.getItem(i).getName())) kline = i;
        }
        row(items, kline).performClick();
        // The K-line page starts as a plain activity, and its URL must carry the stock's code and
        // market, followed by a color value.
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.contains("special/kline/index.html?code=00700&market=HK&color="));
    }

    @Test
    public void theChatButtonOpensTheStocksChatRoom() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        detail.bottomView.mLayoutCircle.performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.fragment.more.WebFragment.class.getName(), intent.getStringExtra("class"));
        String url = intent.getBundleExtra("args").getString("web_url");
        assertTrue(url, url.contains("special/chat/?hiddenActionbar=true&sourceId=2298&exchange=&symbol=00700"));
    }

    @Test
    public void tappingTheExDividendMarkShowsTheDividend() {
        long june17 = java.time.LocalDate.of(2026, 6, 17).atTime(10, 0).toEpochSecond(java.time.ZoneOffset.ofHours(8)) * 1000; // the stand-ins at Wednesday 10:00 in Hong Kong, weeks after Tencent's ex-date 2026-05-15: whatever today is, it is among the 300 day bars
        // One offset moves both the quote server's clock and the API store's clock, so bars and
        // dividends are built against the same moment.
        QuoteServer.clockOffsetMillis = StandInServers.api().store.clockOffsetMillis = june17 - System.currentTimeMillis();
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        detail.chartTabLayout.getTabAt(2).view.performClick();
        // Waits for any bar with a positive ex-dividend day; the first such bar is the one tapped.
        assertTrue(waitFor(() -> detail.klineChart.getData() != null
                && detail.klineChart.getData().stream().anyMatch(b -> b.getExDividendDay() > 0)));
        KLineData marked = detail.klineChart.getData().stream().filter(b -> b.getExDividendDay() > 0).findFirst().get();
        detail.klineChart.clickL.click(detail.klineChart, marked); // the bar's dividend mark
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ListView dividends = dialog.findViewById(R.id.m1);
        assertEquals(1, dividends.getAdapter().getCount()); // the data file's Tencent dividend
        // The dialog's only dividend must carry the tapped bar's ex-date.
        assertEquals(marked.getExDividendDay(), ((com.lorneza.app.stock.model.ExDividend.Item) dividends.getAdapter().getItem(0)).getExDate());
    }

    /** MACD's DIF as the app's EMA recursion gives it for the bars' closes. */
    private static double dif(List<KLineData> bars, int fast, int slow) {
        // Both EMAs start at the first close, and each step applies (2·close + (n−1)·prev)/(n+1).
        // For example, fast 12 with prev 10 and close 13 gives (26 + 110)/13 ≈ 10.46. An empty
        // list throws.
        double f = bars.get(0).getClose(), sl = f;
        for (int i = 1; i < bars.size(); i++) {
            f = (bars.get(i).getClose() * 2.0 + (fast - 1) * f) / (fast + 1);
            sl = (bars.get(i).getClose() * 2.0 + (slow - 1) * sl) / (slow + 1);
        }
        return f - sl;
    }

    @Test
    public void aFasterMacdPeriodSetInItsParameterPageIsWhatTheLowerChartComputes() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        awaitUserSettings();
        detail.chartTabLayout.getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> detail.klineChart.getData() != null && detail.klineChart.getData().size() > 30));
        detail.klineChart.clickL.clickSwitch(detail.klineChart, false);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = wheel(root);
        IndicatorType before = AppSettings.getInstance().getkLineDownIndex();
        try {
            // Turns the lower indicator to MACD, as in the earlier picker test, so the chart
            // computes MACD values.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf("MACD"));
            submit(root).performClick();
            assertTrue(waitFor(() -> detail.klineChart.mDownIndexType == IndicatorType.MACD));
            StockIndicatorFragment indicators = indicatorPages(detail);
            int macd = 0;
            while (!"MACD 指数平滑移动均线".equals(indicators.adapter.getItem(macd).getName())) macd++;
            // Taps the MACD entry found by its displayed name in the indicator list.
            indicators.listView.performItemClick(null, macd, macd);
            StockIndicatorSettingsFragment page = waitForScreen(StockIndicatorSettingsFragment.class);
            View fast = page.indicatorContainer.getChildAt(0);
            assertEquals("快线移动平均周期", ((android.widget.TextView) fast.findViewById(R.id.bkc)).getText().toString());
            fast.findViewById(R.id.c1n).performClick(); // 12 to 13
            activity.onBackPressed();
            waitForScreen(StockIndicatorFragment.class);
            // Leaving the parameter page must already have stored the new fast period, 13, in
            // AppSettings.
            assertEquals(13, AppSettings.getInstance().getMacd().getN1().getValue());
            activity.onBackPressed();
            waitForScreen(ChartSettingFragment.class);
            activity.onBackPressed();
            StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
            // On the detail that came back, the K-line tab is tapped again before the check.
            back.chartTabLayout.getTabAt(2).view.performClick();
            // Passes once the last bar's DIF matches dif recomputed with fast 13 and slow 26 to
            // within 1e-9, which shows the chart used the new period.
            assertTrue(waitFor(() -> {
                List<KLineData> bars = back.klineChart.getData();
                return bars != null && bars.size() > 30 && bars.get(bars.size() - 1).getMacd() != null
                        && Math.abs(bars.get(bars.size() - 1).getMacd().getDiff() - dif(bars, 13, 26)) < 1e-9;
            }));
        } finally {
            // Restores 12, the fast period the test moved from, and then the saved indicator.
            AppSettings.getInstance().getMacd().getN1().setValue(12);
            AppSettings.getInstance().setkLineDownIndex(before);
        }
    }

    @Test
    public void subscribingFromAnIposDetailOpensItsSubscriptionTicket() {
        openQuoteTab();
        loginDemoUser();
        JsonObject data = stockData("新股甲", "02597", "HK", "HKEX");
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        // Waits until the IPO step's second date has loaded before tapping subscribe.
        assertTrue(waitFor(() -> "2099-12-31".contentEquals(detail.ipoStepView.stepDate2.getText())));
        detail.ipoStepView.toBuyText.performClick(); // subscribe
        idle(300);
        com.lorneza.app.fragment.more.TradePasswordFragment password = null;
        // Keeps the last TradePasswordFragment among the child fragments; password stays null if
        // none is there.
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof com.lorneza.app.fragment.more.TradePasswordFragment) password = (com.lorneza.app.fragment.more.TradePasswordFragment) f;
        }
        password.passwordEdit.setText("123456"); // the trade password the subscription asks for first
        password.confirmButton.performClick();
        com.lorneza.app.fragment.ipo.IPOTradeFragment ticket = waitForScreen(com.lorneza.app.fragment.ipo.IPOTradeFragment.class);
        // The ticket's symbol view gets its IpoInfo tag only after loading, so the code check
        // waits for it.
        assertTrue(waitFor(() -> ticket.symbolText.getTag() != null));
        assertEquals("02597", ((com.lorneza.app.model.ipo.IpoInfo) ticket.symbolText.getTag()).getProduct_code());
    }
}
