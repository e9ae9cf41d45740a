/*
 * Tests the quote tab's watchlist, a SelfListFragment inside a SelfTabFragment, covering adding,
 * sorting, chart mode, the long-press menu and the edit screen. The helpers go through watchlist()
 * on every call instead of keeping a reference, so they always read the page that is current at
 * that moment. Stocks are added straight through the batch-add API, and the tests then call
 * onRefresh so the list reloads from the server. QuoteMarket.usSession is static stub state that
 * one test sets to pre-market, and the @After method restores it.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.protobuf.quote.Inststatus.TypeInstStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubs.quote.QuoteMarket;

public class SelfTabFragmentTest extends AppTestBase {

    @After
    public void regularSession() {
        // usSession is static, so without this reset the pre-market session would carry into every
        // later test in the same run.
        QuoteMarket.usSession = TypeInstStatus.TypeInst_Trade_Ing;
    }

    /** The quote tab's first page: the watchlist of the "all" exchange tab. */
    private SelfListFragment watchlist() {
        // Both casts throw ClassCastException unless the quote tab's current tab is a
        // SelfTabFragment and its current page is a SelfListFragment.
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        return (SelfListFragment) tab.tabPageManager.getCurrentTab();
    }

    private void startLoggedIn() {
        openQuoteTab();
        loginDemoUser();
    }

    @Test
    public void stockAddedFromSearchIsListedWithItsPrice() {
        startLoggedIn();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("00700");
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.stockAdapter.getCount() > 0));
        assertEquals("00700", all.stockAdapter.getItem(0).getSymbol());
        // A single built row is used for both clicks of the add button, so the test relies on each
        // click toggling getIsSelf.
        View row = all.stockListView.getAdapter().getView(0, null, all.stockListView);
        if (all.stockAdapter.getItem(0).getIsSelf() == 1) {
            // another test of this run added it: the same button takes it out first
            row.findViewById(R.id.amc).performClick();
            assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 0));
        }
        row.findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 1));

        search.backButton.performClick();
        idle(300);
        assertTrue(waitFor(() -> symbols().contains("00700")));
        // symbols() is built from listAdapter items, so this index is an adapter position that can
        // be passed to listAdapter.getItem.
        int at = symbols().indexOf("00700");
        Stock stock = watchlist().listAdapter.getItem(at);
        ListView list = watchlist().listView;
        View listed = list.getAdapter().getView(at, null, list);
        assertEquals("腾讯控股", ((TextView) listed.findViewById(R.id.an6)).getText().toString());
        assertTrue(stock.getLastPrice() > 0);
        // A price that has loaded must not be shown as the "--" placeholder.
        assertNotEquals("--", ((TextView) listed.findViewById(R.id.an8)).getText().toString());
    }

    private List<String> symbols() {
        List<String> symbols = new ArrayList<>();
        for (Stock stock : watchlist().listAdapter.getItems()) {
            symbols.add(stock.getSymbol());
        }
        return symbols;
    }

    /** Rates of the listed rows, top to bottom; a row between a quote push and its reference price has none. */
    private List<Double> rates() {
        // For example, rates 1.2, NaN and -0.5 give the list [1.2, -0.5]. This lets a half-loaded
        // row be skipped instead of breaking the sort check.
        List<Double> rates = new ArrayList<>();
        for (Stock stock : watchlist().listAdapter.getItems()) {
            if (!Double.isNaN(stock.getRate())) {
                rates.add(stock.getRate());
            }
        }
        return rates;
    }

    /**
     * The helper sorts a copy with the given order and compares it element by element with the
     * shown order. An empty or one-element list always counts as sorted, which is why the caller
     * first waits for at least two rates.
     */
    private boolean sortedBy(Comparator<Double> order) {
        List<Double> rates = rates();
        List<Double> sorted = new ArrayList<>(rates);
        sorted.sort(order);
        return sorted.equals(rates);
    }

    @Test
    public void recommendedStocksAreAddedAndTheSortCyclesThroughThreeStates() {
        returningUser();
        launch();
        answerPrivacy(true);
        // Five recommended stocks must be ready in selectionAdapter before login. confirmButton
        // then adds them to the watchlist.
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && watchlist().selectionAdapter.getCount() == 5));
        loginDemoUser();
        watchlist().confirmButton.performClick();
        // the rows take their rates from the quote server's pushes
        assertTrue(waitFor(() -> watchlist().listAdapter.getCount() >= 5 && rates().size() >= 2));
        // The order is captured before any sorting, because the third click on the sort label must
        // bring it back.
        List<String> serverOrder = symbols();

        // rates keep moving with the quote pushes: each order is checked once the list has settled on it
        watchlist().sortLabel.performClick();
        assertTrue(String.valueOf(rates()), waitFor(() -> sortedBy(Collections.reverseOrder())));
        watchlist().sortLabel.performClick();
        assertTrue(String.valueOf(rates()), waitFor(() -> sortedBy(Comparator.naturalOrder())));
        watchlist().sortLabel.performClick();
        assertTrue(String.valueOf(symbols()), waitFor(() -> serverOrder.equals(symbols())));

        // chart mode: the same rows drawn with mini time charts, without the sort header
        watchlist().toggleIcon.performClick();
        idle(300);
        ListView list = watchlist().listView;
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has headers, so the
        // adapter shown is compared after unwrapping.
        assertSame(watchlist().chartAdapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        assertEquals(View.INVISIBLE, watchlist().headerView.getVisibility());
        assertEquals(serverOrder.size(), watchlist().chartAdapter.getCount());
        assertNotNull(list.getAdapter().getView(0, null, list));
        // The first child after the header views is the first data row.
        assertTrue(waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()
                && onScreen(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.h9)))); // the first row's mini chart
    }

    /** Adds stocks to the user's watchlist as the stock screens' batch add does. */
    private void addToWatchlist(String symbols) {
        RxApiRequest request = new RxApiRequest();
        AtomicBoolean added = new AtomicBoolean();
        // symbols is a comma-separated list of symbol.exchange codes, such as
        // "09988.HKEX,00005.HKEX". onSuccess sets the flag that waitFor waits on.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .optionalBatchAdd(AccountManager.get(activity).getToken(), symbols, ""),
                true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String data) {
                        added.set(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A server error raises AssertionError with the server's message.
                        throw new AssertionError(msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        assertTrue(waitFor(added::get));
    }

    @Test
    public void watchlistRowsAndTheEditButtonAreOnScreen() {
        startLoggedIn();
        addToWatchlist("00700.HKEX");
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        tab.onRefresh();
        ListView list = watchlist().listView;
        // The test waits for a row with non-zero height so the window positions read below
        // describe a laid-out row.
        assertTrue(waitFor(() -> symbols().contains("00700") && list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0));
        View row = list.getChildAt(0), edit = tab.getView().findViewById(R.id.batch_edit);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int screen = activity.getWindow().getDecorView().getHeight();
        // The row's top must be at or below 0 and its bottom at or above the decor view's height,
        // so the whole row is inside the window.
        assertTrue(row.isShown() && at[1] >= 0 && at[1] + row.getHeight() <= screen);
        assertTrue(row.findViewById(R.id.an6).getWidth() > 0 && row.findViewById(R.id.an8).getWidth() > 0);
        edit.getLocationInWindow(at);
        assertTrue(edit.isShown() && edit.getHeight() > 0 && at[1] + edit.getHeight() <= screen);
    }

    /** The shown row of a listed stock, or null. */
    private View row(String symbol) {
        ListView list = watchlist().listView;
        // The child index is the adapter position minus the first visible position; for example,
        // AAPL at 7 with 3 first visible gives child 4. ViewGroup.getChildAt returns null for an
        // index outside its children, so a symbol that is scrolled off or missing (indexOf -1)
        // gives null.
        return list.getChildAt(symbols().indexOf(symbol) - list.getFirstVisiblePosition());
    }

    /** In the US pre-market a US stock's row shows its pre-market price beside the mark amz at level 0 (the row threw a
     *  NullPointerException while amz had no art). */
    @Test
    public void aUsStockRowShowsItsPreMarketPriceBesideTheMark() {
        // The session is set before login so the quote stub reports pre-market from the first
        // push.
        QuoteMarket.usSession = TypeInstStatus.TypeInst_Trade_PreMarket;
        startLoggedIn();
        addToWatchlist("AAPL.US");
        ((SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab()).onRefresh();
        assertTrue(waitFor(() -> symbols().contains("AAPL") && row("AAPL") != null && onScreen(row("AAPL").findViewById(R.id.amz))));
        Stock apple = watchlist().listAdapter.getItem(symbols().indexOf("AAPL"));
        assertEquals(12, apple.getQuoteStatus());
        // Pushes can change the price, so the test waits until the row's text equals the formatted
        // pre-market price. contentEquals compares the String with the TextView's CharSequence.
        assertTrue(waitFor(() -> NumberFormatter.formatGrouped(apple.getPreMarketPrice(), apple.getDecimalBitNum())
                .contentEquals(((TextView) row("AAPL").findViewById(R.id.an_)).getText())));
        assertTrue(onScreen(row("AAPL").findViewById(R.id.an_)) && apple.getPreMarketPrice() > 0);
        assertEquals(0, ((ImageView) row("AAPL").findViewById(R.id.amz)).getDrawable().getLevel());
    }

    @Test
    public void longPressMenuPinsARowAndDeletesAnother() {
        startLoggedIn();
        addToWatchlist("09988.HKEX,00005.HKEX");
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        tab.onRefresh();
        assertTrue(waitFor(() -> symbols().contains("00005") && symbols().contains("09988")));
        int last = symbols().size() - 1;
        String pinned = symbols().get(last);
        ListView list = watchlist().listView;
        // The long-click listener is called directly with the on-screen child of the last row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(last - list.getFirstVisiblePosition()), last, last);
        idle(100);
        assertTrue(onScreen(watchlist().longPressWindow.getContentView().findViewById(R.id.t_top)));
        watchlist().longPressWindow.getContentView().findViewById(R.id.t_top).performClick();
        // Pinning moves the row to the top right away, with no wait.
        assertEquals(pinned, symbols().get(0));

        // Index 1 is the row just below the pinned one, so the row deleted is never the pinned
        // one.
        String deleted = symbols().get(1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        watchlist().longPressWindow.getContentView().findViewById(R.id.t_del).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> !symbols().contains(deleted)));
        // After a reload from the server, the pin and the delete must both still hold.
        tab.onRefresh();
        idle(500);
        assertTrue(waitFor(() -> pinned.equals(symbols().get(0)) && watchlist().listAdapter.getItem(0).isTop()
                && !symbols().contains(deleted)));
    }

    @Test
    public void editScreenPinsAStockToTheTopAndDeletesTheSelectedOnes() {
        startLoggedIn();
        addToWatchlist("00700.HKEX,AAPL.US,TSLA.US");
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        tab.getView().findViewById(R.id.batch_edit).performClick();
        idle(300);
        SelfEditFragment edit = (SelfEditFragment) top();
        assertTrue(waitFor(() -> edit.adapter.getCount() >= 3));
        // the rows are on screen with their name, pin, drag handle and the delete button's word
        assertTrue(waitFor(() -> edit.listView.getChildCount() > 0 && edit.listView.getChildAt(0).getHeight() > 0));
        for (int id : new int[]{R.id.ami, R.id.amk, R.id.amh, R.id.ame}) {
            View control = edit.listView.getChildAt(0).findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
        assertTrue(edit.deleteButton.isShown() && edit.deleteButton.getHeight() > 0 && edit.deleteButton.getText().length() > 0);
        int last = edit.adapter.getCount() - 1;
        String pinned = edit.adapter.getItem(last).getSymbol();
        // Clicking amk on the last row moves it to index 0 at once.
        edit.adapter.getView(last, null, edit.listView).findViewById(R.id.amk).performClick();
        assertEquals(pinned, edit.adapter.getItem(0).getSymbol());
        // The search for TSLA runs after the pin, because pinning shifts the other rows.
        int tsla = -1;
        for (int i = 0; i < edit.adapter.getCount(); i++) {
            if ("TSLA".equals(edit.adapter.getItem(i).getSymbol())) {
                tsla = i;
            }
        }
        edit.adapter.getView(tsla, null, edit.listView).findViewById(R.id.ame).performClick();
        edit.deleteButton.performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> !editSymbols(edit).contains("TSLA")));

        // The test leaves the edit screen and reloads to check that the server kept TSLA's removal
        // and the pin.
        edit.popBackStack();
        idle(300);
        tab.onRefresh();
        assertTrue(waitFor(() -> !symbols().contains("TSLA") && !symbols().isEmpty()
                && pinned.equals(symbols().get(0)) && watchlist().listAdapter.getItem(0).isTop()));
    }

    private static List<String> editSymbols(SelfEditFragment edit) {
        List<String> symbols = new ArrayList<>();
        for (Stock stock : edit.adapter.getItems()) {
            symbols.add(stock.getSymbol());
        }
        return symbols;
    }
}
