/*
 * Exercises the quote tab end to end: the HK home's sentiment dial, shortcuts and hot board; the
 * watchlist editor's drag and exchange tab; the search pages; the derivative underlying search;
 * the landscape chart's switcher; and the theme button. The tests share state through the server
 * and the local OptionalStockCache, so each one that adds a stock first removes it if an earlier
 * test left it there. addToWatchlist calls the batch-add API directly and blocks in waitFor until
 * its success callback sets a flag. touch feeds raw MotionEvents to a list so the drag runs
 * through the list's own touch handling.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.fragment.derivative.DerivativeFragment;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;
import com.lorneza.app.js.OpenRoute;
import com.google.gson.JsonObject;
import android.widget.ListView;
import mobi.brisatia.mobile.base.BaseContentFragment;

import org.junit.Test;


import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.core.cache.OptionalStockCache;
import app.core.AccountManager;
import app.util.UrlBuilder;

/** The HK home's sentiment and shortcut grid, the watchlist editor's drag. */
public class QuoteTabJobsTest extends AppTestBase {

    @Test
    public void hkHomeShowsTheSentimentAndItsShortcutOpensTheCalendar() {
        // a moment when two more stocks fall than rise
        StandInServers.api().store.clockOffsetMillis = LocalDateTime.parse("2026-05-04T10:10").toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - System.currentTimeMillis();
        // The clock offset set above is that moment's epoch millis at UTC+8 minus the current
        // time, so the server's now plus the offset lands on that moment.
        openQuoteTab();
        loginDemoUser();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment hk = (MarketListFragment) ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab();
        TextView more = hk.emotionView.findViewById(R.id.bjl), less = hk.emotionView.findViewById(R.id.bjh);
        // Waits for the dial to be visible with a percent text before parsing, since parseInt on
        // text still unset would throw.
        assertTrue(waitFor(() -> hk.emotionView.getVisibility() == View.VISIBLE && more.getText().toString().endsWith("%")));
        // the shares of rising and falling stocks add up to the whole
        int sum = Integer.parseInt(more.getText().toString().replace("%", "")) + Integer.parseInt(less.getText().toString().replace("%", ""));
        // Each share is shown as a whole percent, so the two can lose up to about a point between
        // them; for example, 40 and 59 give 99 and pass.
        assertTrue(String.valueOf(sum), sum >= 98 && sum <= 100);
        TextView chip = hk.emotionView.findViewById(R.id.bji); // the main chip's label on the dial
        // A non-zero width shows the label has been laid out, not just given its text.
        assertTrue(waitFor(() -> chip.getWidth() > 0));
        // the up/down distribution: counts of the rising and falling stocks
        assertTrue(waitFor(() -> hk.upNumText.getText().toString().matches("az9 \\d+")
                && hk.downNumText.getText().toString().matches("ayd \\d+")));

        // the operator's HK shortcuts: the calendar and the new listings
        assertTrue(waitFor(() -> hk.operationFuncAdapter.getItemCount() == 2 && hk.commonsView.getVisibility() == View.VISIBLE));
        assertEquals("投资日历", hk.operationFuncAdapter.getItem(0).getTitle());
        // Clicking the first shortcut row must push InvestmentCalendarFragment, matching the title
        // checked just above.
        row(hk.operationRecycler, 0).performClick();
        assertTrue(waitFor(() -> top() instanceof InvestmentCalendarFragment));
    }

    /**
     * Lists the editor adapter's symbols in their current order, read before and after the drag.
     */
    private static List<String> symbols(SelfEditFragment edit) {
        List<String> symbols = new ArrayList<>();
        for (Stock stock : edit.adapter.getItems()) {
            symbols.add(stock.getSymbol());
        }
        return symbols;
    }

    /**
     * Builds one event whose down time and event time are both now and dispatches it to the view,
     * so the list handles it as a finger touch; recycle returns the event to MotionEvent's pool
     * after dispatch.
     */
    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Adds stocks to the user's watchlist as the stock screens' batch add does. */
    private void addToWatchlist(String symbols) {
        // The AtomicBoolean gives the callback a holder that it can set and that waitFor can poll
        // through added::get.
        AtomicBoolean added = new AtomicBoolean();
        RxApiRequest request = new RxApiRequest();
        // The call sends the user's token, so the demo user must already be logged in; symbols is
        // a comma-separated list of SYMBOL.EXCHANGE keys.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .optionalBatchAdd(AccountManager.get(activity).getToken(), symbols, ""), true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String data) {
                        added.set(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
        assertTrue(waitFor(added::get));
    }

    @Test
    public void draggingAStockByItsHandleReordersTheWatchlist() {
        openQuoteTab();
        loginDemoUser();
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        // Two stocks on different exchanges are added so the editor has at least two rows to swap,
        // even for an empty watchlist.
        addToWatchlist("00700.HKEX,AAPL.US");
        tab.getView().findViewById(R.id.batch_edit).performClick();
        idle(300);
        SelfEditFragment edit = (SelfEditFragment) top();
        // Both adapter items and laid-out children are needed, because the drag finds its row and
        // handle among the list's children.
        assertTrue(waitFor(() -> edit.adapter.getCount() >= 2 && edit.listView.getChildCount() >= 2));
        List<String> before = symbols(edit);
        // the first row's drag handle, pulled down past the second row
        View first = edit.listView.getChildAt(0), handle = first.findViewById(R.id.amh);
        // The handle's window position, less the list's, gives coordinates relative to the list,
        // which is how dispatchTouchEvent on the list reads x and y.
        int[] at = new int[2], list = new int[2];
        handle.getLocationInWindow(at);
        edit.listView.getLocationInWindow(list);
        // pressed near the handle's top edge, so the move past the touch slop is still on the handle
        float x = at[0] - list[0] + handle.getWidth() / 2f, y = at[1] - list[1] + 1;
        // One pixel past the system touch slop, so the first move counts as a drag and not a tap.
        int slop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop() + 1;
        touch(edit.listView, MotionEvent.ACTION_DOWN, x, y);
        touch(edit.listView, MotionEvent.ACTION_MOVE, x, y + slop);
        // Five moves of a quarter row each, 1.25 rows in all, with an idle after each so the list
        // can follow; with 100-pixel rows, the finger ends 125 pixels plus the slop below the
        // press, past the second row's middle.
        for (int i = 1; i <= 5; i++) {
            touch(edit.listView, MotionEvent.ACTION_MOVE, x, y + slop + i * first.getHeight() / 4f);
            idle(50);
        }
        touch(edit.listView, MotionEvent.ACTION_UP, x, y + slop + first.getHeight() * 5 / 4f);
        idle(500);
        // The expected order takes the first symbol out and puts it back at index 1, so [A, B, C]
        // becomes [B, A, C].
        List<String> moved = new ArrayList<>(before);
        moved.add(1, moved.remove(0));
        assertEquals(moved, symbols(edit));

        // once saved (the server's answer, then the local copy), the watchlist shows the new order
        OptionalStockCache cache = new OptionalStockCache(activity);
        // The cache is read afresh on each poll, keyed by the user's suid, until it matches the
        // moved order.
        assertTrue(waitFor(() -> {
            List<String> saved = new ArrayList<>();
            for (Stock stock : cache.getStocks(AccountManager.get(activity).getSuid())) saved.add(stock.getSymbol());
            return saved.equals(moved);
        }));
        // After leaving the editor, onRefresh reloads the watchlist page, whose rows must show the
        // moved order too.
        edit.popBackStack();
        idle(300);
        tab.onRefresh();
        SelfListFragment watchlist = (SelfListFragment) tab.tabPageManager.getCurrentTab();
        List<String> listed = new ArrayList<>();
        // listed is refilled on each poll, so on failure the message shows the last list read
        // beside the expected order.
        assertTrue(listed + " " + moved, waitFor(() -> {
            listed.clear();
            for (Stock stock : watchlist.listAdapter.getItems()) listed.add(stock.getSymbol());
            return listed.equals(moved);
        }));
    }

    @Test
    public void watchlistExchangeTabListsOnlyThatExchangesStocks() {
        openQuoteTab();
        loginDemoUser();
        addToWatchlist("00700.HKEX,AAPL.US");
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        // the action bar's refresh button reloads the watchlist
        tapRefresh();
        // The tab's first page lists every exchange; waiting for AAPL confirms that the refresh
        // picked up the added stocks.
        SelfListFragment all = (SelfListFragment) tab.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.listAdapter.getItems().stream().anyMatch(x -> "AAPL".equals(x.getSymbol()))));
        // the first filled watchlist shows the sort guide once
        assertTrue(waitFor(() -> all.guideWindow != null && all.guideWindow.isShowing()));
        // Tab 1 must be a SelfListFragment whose exchange field is HKEX before its rows are read.
        tab.tabLayout.getTabAt(1).select();
        idle(300);
        assertTrue(waitFor(() -> tab.tabPageManager.getCurrentTab() instanceof SelfListFragment
                && "HKEX".equals(((SelfListFragment) tab.tabPageManager.getCurrentTab()).exchange)));
        SelfListFragment hk = (SelfListFragment) tab.tabPageManager.getCurrentTab();
        List<String> listed = new ArrayList<>();
        assertTrue(listed.toString(), waitFor(() -> {
            listed.clear();
            for (Stock stock : hk.listAdapter.getItems()) listed.add(stock.getSymbol() + "." + stock.getExchange());
            return listed.contains("00700.HKEX");
        }));
        // Once 00700 appears, every key must end with .HKEX, so an AAPL.US row would fail here.
        assertTrue(listed.toString(), listed.stream().allMatch(k -> k.endsWith(".HKEX")));
    }

    @Test
    public void searchPageHotStockOpensItsDetail() {
        openQuoteTab();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        // the stand-in's five busiest stocks
        assertTrue(waitFor(() -> search.hotStockAdapter.getCount() == 5));
        // The symbol is read before the click so the detail that opens can be compared with it.
        String symbol = search.hotStockAdapter.getItem(0).getSymbol();
        // getView builds a new row view for position 0 instead of using a laid-out child; the
        // click only works if the adapter attaches the listener in getView.
        search.hotStockAdapter.getView(0, null, search.hotGridView).findViewById(R.id.s5).performClick();
        assertTrue(waitFor(() -> top() instanceof StockDetailsFragment && top().getView() != null));
        assertEquals(symbol, ((StockDetailsFragment) top()).stock.getSymbol());
    }

    @Test
    public void underlyingSearchAddsAndRemovesTheFoundStockAndOpensItsWarrants() throws Exception {
        openQuoteTab();
        // The AccountManager is kept for its suid, which keys the local watchlist cache read
        // below.
        AccountManager account = loginDemoUser();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        top().getView().findViewById(R.id.a89).performClick();
        assertTrue(waitFor(() -> top() instanceof SearchFragment && top().getView() != null));
        SearchFragment search = (SearchFragment) top();
        // The field is set through reflection, so renaming it makes this line throw
        // NoSuchFieldException.
        java.lang.reflect.Field edit = SearchFragment.class.getDeclaredField("searchEdit");
        edit.setAccessible(true);
        ((android.widget.EditText) edit.get(search)).setText("00700");
        ListView results = search.getView().findViewById(R.id.aic);
        // Result rows start after the header views, so the first result sits at index
        // getHeaderViewsCount.
        int row = results.getHeaderViewsCount();
        assertTrue(waitFor(() -> results.getCount() > row && results.getItemAtPosition(row) instanceof Stock
                && "00700".equals(((Stock) results.getItemAtPosition(row)).getSymbol())));
        Stock found = (Stock) results.getItemAtPosition(row);
        OptionalStockCache cache = new OptionalStockCache(activity);
        // getIsSelf is 1 while the stock is in the watchlist; each click goes through a newly
        // built row view, whose button toggles that state.
        if (found.getIsSelf() == 1) {
            // another test of this run added it: the same button takes it out first
            results.getAdapter().getView(row, null, results).findViewById(R.id.amc).performClick();
            assertTrue(waitFor(() -> found.getIsSelf() == 0));
        }
        // The wait needs both the item's flag and the local cache, so it passes only after the
        // server's answer and the local copy both show the change.
        results.getAdapter().getView(row, null, results).findViewById(R.id.amc).performClick();
        // kept by the server and in the local watchlist
        assertTrue(waitFor(() -> found.getIsSelf() == 1
                && cache.getStocks(account.getSuid()).stream().anyMatch(x -> "00700".equals(x.getSymbol()))));
        results.getAdapter().getView(row, null, results).findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> found.getIsSelf() == 0
                && cache.getStocks(account.getSuid()).stream().noneMatch(x -> "00700".equals(x.getSymbol()))));

        // the picked underlying opens its warrants (the data file's three on 00700)
        results.performItemClick(results.getAdapter().getView(row, null, results), row, row);
        // The row click opens DerivativeListFragment for the picked stock, which must list three
        // warrants.
        assertTrue(waitFor(() -> top() instanceof DerivativeListFragment && top().getView() != null));
        DerivativeListFragment warrants = (DerivativeListFragment) top();
        assertEquals("00700", warrants.mStock.getSymbol());
        assertTrue(waitFor(() -> warrants.mDerivativeAdapter.getItemCount() == 3));
    }

    @Test
    public void hotBoardOfTheHkHomeListsItsStocksAndAddsOneToTheWatchlist() {
        openQuoteTab();
        loginDemoUser();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment hk = (MarketListFragment) ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab();
        // instantiateItem builds page 0 of the hot-board pager directly, so its view can be
        // clicked whether or not the pager has laid it out.
        assertTrue(waitFor(() -> hk.rankBoardPageAdapter.getCount() > 0));
        View page = (View) hk.rankBoardPageAdapter.instantiateItem(hk.rankBoardPager, 0);
        page.findViewById(R.id.a73).performClick();
        assertTrue(waitFor(() -> top() instanceof RankBoardStockFragment && top().getView() != null));
        RankBoardStockFragment board = (RankBoardStockFragment) top();
        // the stocks of the data file on the board of the HK home's first hot board
        String code = hk.rankBoardPageAdapter.getItem(0).getSymbol();
        // its header, once the board's detail answers, is the card's board in Hong Kong: its stocks (and leader) all HK
        assertTrue(waitFor(() -> board.board != hk.rankBoardPageAdapter.getItem(0)));
        // board.board starts as the card's own item and is replaced when the board's detail loads,
        // which the identity check above waits for; after that, every stock in its extra quote
        // must be on HKEX.
        assertTrue(board.board.getExtra_quote().getStock().stream().allMatch(x -> "HKEX".equals(x.getExchange())));
        assertTrue(waitFor(() -> board.stockAdapter.getCount() > 0));
        assertTrue(code, board.stockAdapter.getItems().stream().anyMatch(x -> "HKEX".equals(x.getExchange())));
        // the board's first stock is on screen, in the page's scroll under the board's header
        assertTrue(waitFor(() -> {
            if (board.recyclerView.getChildCount() == 0) return false;
            View first = board.recyclerView.getChildAt(0);
            int[] at = new int[2];
            first.getLocationInWindow(at);
            // The row must be shown, have height, start below the window's top and end within the
            // decor view's height.
            return first.isShown() && first.getHeight() > 0 && at[1] > 0
                    && at[1] + first.getHeight() <= activity.getWindow().getDecorView().getHeight();
        }));
        // layOut forces a layout pass, so findViewHolderForAdapterPosition has a holder for the
        // chosen row.
        layOut(board.recyclerView);
        int row = -1;
        // Picks the first row whose is_option is not "1", a stock not yet in the watchlist; the
        // loop stops as soon as row is set.
        for (int i = 0; i < board.stockAdapter.getCount() && row < 0; i++) {
            if (!"1".equals(board.stockAdapter.getItem(i).getIs_option())) row = i;
        }
        assertTrue(row >= 0);
        RankStock stock = board.stockAdapter.getItem(row);
        board.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.wy).performClick();
        // Clicking that row's button must turn is_option into "1".
        assertTrue(waitFor(() -> "1".equals(stock.getIs_option())));
        // the watchlist has it after a refresh
        board.popBackStack();
        // Waits for the quote fragment to return with its three tabs before selecting tab 0, the
        // watchlist.
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && ((QuoteFragment) top()).tabLayout.getTabCount() == 3));
        ((QuoteFragment) top()).tabLayout.getTabAt(0).select();
        idle(300);
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        // onRefresh reloads the watchlist, and its rows must include the added stock.
        tab.onRefresh();
        assertTrue(waitFor(() -> tab.tabPageManager.getCurrentTab() instanceof SelfListFragment
                && ((SelfListFragment) tab.tabPageManager.getCurrentTab()).listAdapter.getItems().stream()
                .anyMatch(x -> stock.getSymbol().equals(x.getSymbol()))));
    }

    @Test
    public void themeButtonOfTheQuoteTabSwitchesTheThemeAndStopsFollowingTheSystem() {
        openQuoteTab();
        // The theme type is expected to be 0 or 1; the click must flip whichever one was set.
        int before = ThemeFactory.instance().getDefaultThemeType();
        ((QuoteFragment) top()).themeView.performClick();
        idle(500);
        assertEquals(before == 0 ? 1 : 0, ThemeFactory.instance().getDefaultThemeType());
        ForthrightApplication app = (ForthrightApplication) activity.getApplication();
        // The choice is stored in the session as THEME_TYPE, and THEME_TYPE_FOLLOW_SYSTEM is
        // stored as false; the defaults -1 and true make an unwritten key fail.
        assertEquals(before == 0 ? 1 : 0, app.getSession().getInt("THEME_TYPE", -1));
        assertEquals(false, app.getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", true));
    }

    @Test
    public void chartSwitcherAddsTheFoundStockToTheWatchlist() {
        openQuoteTab();
        AccountManager account = loginDemoUser();
        StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        // Two calls to the time chart's click listener lead to the landscape detail, which must
        // then be on top and resumed.
        detail.timeChart2.mOnTimeChartClickListener.click(detail.timeChart2);
        detail.timeChart2.mOnTimeChartClickListener.click(detail.timeChart2);
        assertTrue(waitFor(() -> top() instanceof StockDetailsLandFragment && top().isResumed()));
        StockDetailsLandFragment land = (StockDetailsLandFragment) top();
        land.drawerButton.performClick();
        idle(300);
        // After the drawer button is clicked, the stock switcher is found as a child fragment of
        // the landscape screen, tagged with its class name.
        View switcher = land.getChildFragmentManager().findFragmentByTag(StockSearchFragment.class.getName()).getView();
        ((com.lorneza.app.view.SearchEditText) switcher.findViewById(R.id.bs_)).setText("TSLA");
        androidx.recyclerview.widget.RecyclerView results = switcher.findViewById(R.id.b1s);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() > 0));
        layOut(results);
        OptionalStockCache cache = new OptionalStockCache(activity);
        // The predicate reads the cache on each call, so every test of it sees the latest save.
        java.util.function.Predicate<String> listed = symbol -> cache.getStocks(account.getSuid()).stream().anyMatch(x -> symbol.equals(x.getSymbol()));
        if (listed.test("TSLA")) {
            // another test of this run added it: the same button takes it out first
            results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amc).performClick();
            assertTrue(waitFor(() -> !listed.test("TSLA")));
            layOut(results);
        }
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> listed.test("TSLA")));
        controller.pause().stop().destroy();
        idle(300);
    }

    @Test
    public void searchStocksTabAddsTheFoundStockToTheWatchlist() {
        openQuoteTab();
        AccountManager account = loginDemoUser();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("00005");
        // The keyword is set first and tab 1, the stock results, is then selected; the wait
        // expects exactly one match for 00005.
        search.selectTab(1);
        SearchStockResultFragment stocks = (SearchStockResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> stocks.adapter.getCount() == 1));
        Stock found = stocks.adapter.getItem(0);
        if (found.getIsSelf() == 1) {
            // another test of this run added it: the same button takes it out first
            stocks.adapter.getView(0, null, stocks.listView).findViewById(R.id.amc).performClick();
            assertTrue(waitFor(() -> found.getIsSelf() == 0));
        }
        stocks.adapter.getView(0, null, stocks.listView).findViewById(R.id.amc).performClick();
        OptionalStockCache cache = new OptionalStockCache(activity);
        assertTrue(waitFor(() -> found.getIsSelf() == 1
                && cache.getStocks(account.getSuid()).stream().anyMatch(x -> "00005".equals(x.getSymbol()))));
    }
}
