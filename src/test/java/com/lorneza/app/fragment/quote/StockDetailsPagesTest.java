/*
 * Robolectric tests that drive the stock detail screen through its more menu, header statistics
 * dialog, badge popups, lower tabs and discussion feed, and check the web URL, dialog, popup or
 * started activity each tap produces. Most tests open a detail through the base class helpers,
 * then poll with waitFor until quote or feed data has arrived before tapping, since the views fill
 * in only after the stub servers answer. A started page is read from the shadow activity's queue;
 * where that page must actually run, the test builds a DynamicActivity from the captured intent
 * and hands its result back by hand. Two tests hold the stub quote market still and work out the
 * expected numbers from its data file at the server's clock, so the shown values can be matched
 * exactly.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.adapter.BottomItemAdapter;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen's F10 and tooltip pages, and the lower tabs of a warrant. */
public class StockDetailsPagesTest extends AppTestBase {

    /** Taps the more menu's entry of that name. */
    private void moreMenu(StockDetailsFragment detail, int name) {
        // Tapping "more" shows a dialog, so the latest dialog is taken to be that menu and its
        // list is looked up inside it.
        detail.bottomView.mMoreLayout.performClick();
        androidx.recyclerview.widget.RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.arg);
        BottomItemAdapter adapter = (BottomItemAdapter) items.getAdapter();
        // If no entry's label matches, index stays -1 and is passed to row as it is; with
        // duplicate labels the last match wins.
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are matched by their resolved label rather than by position, so reordering
            // the menu does not move the tap.
            if (activity.getString(name).equals(adapter.getItem(i).getName())) index = i;
        }
        row(items, index).performClick();
    }

    @Test
    public void theMoreMenusAiStockOpensTheStocksAiPage() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        moreMenu(detail, R.string.apz);
        // A web page opens as a started activity whose "args" bundle carries the address under
        // "web_url"; the other tests read it the same way.
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // The suffix carries the stock's symbol, exchange and market in that order, here 00700,
        // HKEX and HK.
        assertTrue(url, url.endsWith("ai-stock/#/info?hardwareAccelerated=false&symbol=00700&exchange=HKEX&market=HK"));
    }

    /** The header stats' info word opens the explanation; the trade value row (a_g, holding the value a18) its value popup,
     *  whose dismissal resets a18's arrow (the two listeners were swapped: the info word opened the popup, which threw
     *  a ClassCastException on dismissal, and the row the explanation). */
    @Test
    public void theHeaderStatsInfoOpensTheHongKongStockExplanationAndTheTradeValueItsPopup() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // A positive last price shows the quote has arrived, so the header stats dialog opens with
        // real values.
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));
        detail.dynaView.mIndexContainer.performClick();
        android.app.Dialog stats = ShadowDialog.getLatestDialog();
        // each control's word names what its tap opens
        assertEquals(activity.getString(R.string.stock_type_explanation), ((TextView) stats.findViewById(R.id.bi5)).getText().toString());
        android.view.ViewGroup valueRow = stats.findViewById(R.id.a_g);
        // The row's first child is its label; the check ties the label to the popup the row opens
        // further down.
        assertEquals(activity.getString(R.string.market_value_currencies), ((TextView) valueRow.getChildAt(0)).getText().toString());
        stats.findViewById(R.id.bi5).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // getNextStartedActivity removes this entry from the queue, which the final null check
        // relies on.
        assertTrue(url, url.endsWith("sampleco/Tooltip/gang-mei-gu-zheng.html"));
        stats.findViewById(R.id.a_g).performClick();
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The value row shows a popup window rather than starting a page; bim identifies that
        // popup's layout.
        assertTrue(popup.isShowing() && popup.getContentView().findViewById(R.id.bim) != null);
        assertTrue(popup.getContentView().getBackground() != null); // its own background (the theme's qh) over the dialog
        popup.dismiss();
        // The queue was emptied above, so any entry here would have been started by the row tap or
        // by the popup's dismissal.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Each header's stats grid holds its own kind's fields: a stock's no sector's rising and falling counts
     *  (a1t, a2j) and no futures' settlement or open interest (a1q, a1f); its board, the HK tech sector, its rising and
     *  falling counts, those of its constituents at that moment (they read 0 before). */
    @Test
    public void aStocksHeaderHasNoOtherKindsFieldsAndItsSectorsCountsItsConstituents() throws java.io.IOException {
        // Holding quotes still keeps the prices used below equal to those the app sees when it
        // computes its counts.
        holdQuotesStill(); // the test reads the constituents' prices after the app showed the counts
        stubs.quote.QuoteMarket quotes = stubs.quote.QuoteMarket.load(stubs.quote.QuoteMarket.dataFile());
        // Seconds on the stub server's clock: the local time in milliseconds plus the server's
        // offset, divided by 1000.
        long now = (System.currentTimeMillis() + stubs.quote.QuoteServer.clockOffsetMillis) / 1000;
        int up = 0, down = 0;
        for (stubs.quote.QuoteMarket.Instrument member : quotes.sectors.get("HKSECTOR.tech").members) {
            // A member whose price equals its previous close counts as neither rising nor falling;
            // for example a close of 100 and a price of 101 adds one to up, while 100 adds to
            // neither.
            double move = quotes.price(member, now) - member.preClose;
            if (move > 0) up++;
            else if (move < 0) down++;
        }
        openQuoteTab();
        loginDemoUser();
        StockDetailsFragment tencent = showDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> tencent.dynaView.quoteBoard != null));
        // None of the four ids may exist in a stock's header, so findViewById returns null for
        // each.
        for (int id : new int[]{R.id.a1t, R.id.a2j, R.id.a1q, R.id.a1f}) assertEquals(null, tencent.dynaView.findViewById(id));
        tencent.dynaView.mQuoteLayout.performClick(); // its board: HK tech (00700, 09988)
        // The board opens a new detail on top; the wait needs it resumed and distinct from the
        // stock's own detail.
        assertTrue(waitFor(() -> top() instanceof StockDetailsFragment && top() != tencent && top().isResumed()));
        StockDetailsFragment tech = (StockDetailsFragment) top();
        assertTrue(tech.stock.isPlate() && "tech".equals(tech.stock.getSymbol()));
        // Both counts use the same axp format, filled with the counts worked out from the data
        // file.
        String rising = activity.getString(R.string.axp, String.valueOf(up)), falling = activity.getString(R.string.axp, String.valueOf(down));
        // The wait ends only once both texts match, because they read 0 until the constituents'
        // prices arrive.
        assertTrue(waitFor(() -> tech.stock.getLastPrice() > 0 && rising.equals(tech.dynaView.shangzhang.getText().toString())
                && falling.equals(tech.dynaView.xiadie.getText().toString())));
        // A sector's header also leaves out the futures field a1q.
        assertEquals(null, tech.dynaView.findViewById(R.id.a1q));
    }

    /** A warrant's statistics show the warrant's rows (lj), a CBBC's the CBBC's (li), each worked out from the underlying's
     *  price, which the detail's related list (its underlying, 00700) brings, and from the quote's implied volatility, delta
     *  and outstanding and the detail's amount issued and last trading day; a tap on that row opens the underlying. */
    @Test
    public void aWarrantsAndACbbcsStatsShowTheirOwnRowsFromTheUnderlyingsPrice() throws java.io.IOException {
        holdQuotesStill(); // the test reads the underlying's price after the app showed it
        stubs.quote.QuoteMarket quotes = stubs.quote.QuoteMarket.load(stubs.quote.QuoteMarket.dataFile());
        // The underlying's price at the server's current second, read from the data file under the
        // key "0700".
        double tencent = quotes.price(quotes.instruments.get("0700"), (System.currentTimeMillis() + stubs.quote.QuoteServer.clockOffsetMillis) / 1000);
        openQuoteTab();
        // Type "2" marks this derivative a call; the strike 400.00 comes from the stub data.
        android.app.Dialog call = derivativeStats("腾讯甲购", "12345", "2"); // a call, strike 400.00
        // A call's statistics have the implied volatility row a0s but not the a0y row that the
        // bull below has.
        assertEquals(null, call.findViewById(R.id.a0y));
        assertTrue(call.findViewById(R.id.a0s) != null); // implied volatility
        // A0v is the underlying's signed distance from the strike in percent; for example a price
        // of 420 gives 420 / 400 * 100 - 100 = 5, formatted signed to two decimals.
        assertEquals(app.format.NumberFormatter.formatSignedPercentSuffix(tencent / 400 * 100 - 100, 2), ((TextView) call.findViewById(R.id.a0v)).getText().toString());
        assertTrue(Double.parseDouble(text(call, R.id.a0s)) > 0);
        // The delta passed in is whatever the dialog shows in a0e, parsed as a number.
        assertEffectiveGearingIsGearingTimesDelta(call, Double.parseDouble(text(call, R.id.a0e)));
        assertEquals(app.format.NumberFormatter.formatCompactNumber(23500000L), text(call, R.id.a0w)); // outstanding, of 100,000,000 issued
        // 23.50% is the 23,500,000 outstanding over the 100,000,000 issued.
        assertEquals("23.50%", text(call, R.id.a0x));
        assertEquals("2027-06-23", text(call, R.id.a2q));
        call.dismiss();
        // Type "1" marks this derivative a bull; the dialog of the call was dismissed first so the
        // latest dialog is the bull's.
        android.app.Dialog bull = derivativeStats("腾讯丙牛", "56789", "1"); // a bull, call price 345.00
        assertEquals(null, bull.findViewById(R.id.a0s));
        assertEquals("345.000", ((TextView) bull.findViewById(R.id.a1z)).getText().toString());
        // Here the distance is unsigned; a price of 420 gives 420 / 345 * 100 - 100, about 21.74,
        // shown as its absolute value to two decimals.
        assertEquals(app.format.NumberFormatter.formatPercentSuffix(Math.abs(tencent / 345 * 100 - 100), 2), ((TextView) bull.findViewById(R.id.a0y)).getText().toString());
        assertEffectiveGearingIsGearingTimesDelta(bull, 1); // a bull moves one for one with its underlying
        bull.dismiss();
        // After the bull's dialog closes, its detail is the top screen; the first row of its
        // related list is the underlying.
        StockDetailsFragment detail = (StockDetailsFragment) top();
        detail.dynaView.mRelatedStockList.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> top() != detail && top() instanceof StockDetailsFragment && ((StockDetailsFragment) top()).stock != null
                && "00700".equals(((StockDetailsFragment) top()).stock.getSymbol())));
    }

    /** Opens the derivative's detail as the derivatives pages do, and its header statistics once the underlying is priced. */
    private android.app.Dialog derivativeStats(String name, String symbol, String type) {
        com.google.gson.JsonObject data = stockData(name, symbol, "HK", "HKEX");
        // The derivative_type field is what makes the detail treat the stock as a call or a bull.
        data.addProperty("derivative_type", type);
        StockDetailsFragment detail = showDetail(data);
        // Each condition guards a value the statistics are computed from: the underlying's price,
        // the shown underlying view and a nonzero delta; opened earlier, those rows would be
        // worked out from zeros.
        assertTrue(waitFor(() -> detail.stock.getRelateStockLastPrice() > 0 && detail.dynaView.mRealStockView.isShown() && detail.stock.getDelta() != 0));
        detail.dynaView.mIndexContainer.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView of the dialog by id as a plain string.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The statistics' effective gearing (a2l) is not 0 and is the shown gearing (a0i) times delta, within their rounding. */
    private static void assertEffectiveGearingIsGearingTimesDelta(android.app.Dialog stats, double delta) {
        // Grouping commas are stripped first so that a value such as 1,234.5 parses.
        double gearing = Double.parseDouble(text(stats, R.id.a0i).replace(",", "")), effective = Double.parseDouble(text(stats, R.id.a2l).replace(",", ""));
        assertTrue(effective != 0);
        // The tolerance grows with the gearing to cover the rounding of both shown values; a
        // gearing of 10 allows 0.01 + 0.005 = 0.015.
        assertEquals(gearing * delta, effective, 0.01 + 0.0005 * gearing);
    }

    @Test
    public void aWarrantOpenedFromItsUnderlyingHasCapitalDiscussionNewsAndReportTabs() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The apy entry opens the derivatives list of this stock.
        moreMenu(detail, R.string.apy);
        DerivativeListFragment list = waitForScreen(DerivativeListFragment.class);
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        // The first item's symbol is captured before the tap so the opened detail can be checked
        // to be that item.
        String symbol = list.mDerivativeAdapter.getItems().get(0).getSymbol();
        row(list.mRecyclerView, 0).performClick();
        StockDetailsFragment warrant = waitForScreen(StockDetailsFragment.class);
        assertEquals(symbol, warrant.stock.getSymbol());
        // Only tabs 0, 2 and 3 are checked by name; tab 1 is not.
        assertTrue(waitFor(() -> warrant.tabLayout.getTabCount() == 4)); // the detail answers a warrant too
        assertEquals(activity.getString(R.string.b3l), String.valueOf(warrant.tabLayout.getTabAt(0).getText()));
        assertEquals(activity.getString(R.string.b3v), String.valueOf(warrant.tabLayout.getTabAt(2).getText()));
        assertEquals(activity.getString(R.string.b3x), String.valueOf(warrant.tabLayout.getTabAt(3).getText()));
    }

    @Test
    public void theCapitalTabsValuationRangeOpensTheValuationExplanation() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // A one-element array lets the lambda below store the fragment it finds.
        StockCapitalFragment[] capital = new StockCapitalFragment[1];
        assertTrue(waitFor(() -> {
            // The child fragments are scanned again on every poll, since the capital tab may be
            // created or given its view later.
            for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof StockCapitalFragment && f.getView() != null) capital[0] = (StockCapitalFragment) f;
            }
            // Waiting for valuationAnalysis as well ensures the valuation range view is there to
            // tap.
            return capital[0] != null && capital[0].valuationAnalysis != null;
        }));
        capital[0].getView().findViewById(R.id.bw8).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("fdzq/Tooltip/valuation-analysis.html"));
    }

    @Test
    public void aCommentWrittenFromTheFeedShowsUnderItsPost() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        // A logged-in user's stock detail shows six tabs; tab 1 is taken as the discussion feed.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        StockDiscussionFragment[] feed = new StockDiscussionFragment[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof StockDiscussionFragment) feed[0] = (StockDiscussionFragment) f;
            }
            return feed[0] != null && feed[0].adapter != null && feed[0].adapter.getItemCount() > 0;
        }));
        row(feed[0].recyclerView, 0).findViewById(R.id.bbj).performClick(); // the post's comment button
        // Idling lets the comment composer be added before it is looked up.
        idle(300);
        // The composer is found in the feed's own child fragment manager under the feed's TAG.
        PostCommentsFragment composer = (PostCommentsFragment) feed[0].getChildFragmentManager().findFragmentByTag(feed[0].TAG);
        composer.commentEdit.setText("well said");
        composer.sendButton.performClick();
        // The new comment is expected to appear as the first entry of the first post's comment
        // list.
        assertTrue(waitFor(() -> !feed[0].adapter.getItem(0).getArticle_comment_list().isEmpty()));
        assertEquals("well said", feed[0].adapter.getItem(0).getArticle_comment_list().get(0).getComment());
    }

    @Test
    public void aStockTaggedInANewPostShowsWithThePostInTheFeed() {
        // With no earlier posts, the new post is the only feed item, which lets the test wait for
        // a count of exactly one.
        StockDetailsFragment detail = openDetail("HSBC HOLDINGS", "00005", "HK", "HKEX"); // a stock without posts
        loginDemoUser();
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> detail.pageManager.getCurrentTab() instanceof StockDiscussionFragment
                && ((StockDiscussionFragment) detail.pageManager.getCurrentTab()).adapter != null));
        // The array holds the feed for the lambdas below, as in the previous test.
        StockDiscussionFragment[] feed = {(StockDiscussionFragment) detail.pageManager.getCurrentTab()};
        detail.animatedTitleView.performClick(); // write a post
        // The composer is started for a result; its request code is kept for delivering that
        // result later.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        android.content.Intent intent = started.intent;
        // Building the activity from the captured intent runs the composer for real, so its views
        // can be used.
        com.lorneza.app.activity.DynamicActivity composer = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, intent).setup().get();
        idle(300);
        PostViewsFragment post = (PostViewsFragment) composer.getCustomFragmentManager().peek();
        post.editText.setText("ok]");
        // The cursor is placed after the lone ']' so the delete key acts on it.
        post.editText.setSelection(3);
        // The face pane's last item is its delete key; it must remove the single ']' and leave
        // "ok".
        post.facePane.performItemClick(null, post.facePane.getAdapter().getCount() - 1, 0); // the face pane's delete key after a lone ']'
        assertEquals("ok", post.editText.getText().toString());
        post.editText.setText("bought more ");
        // Tagging a stock starts a search page for a result, which is built as a second activity
        // in the same way.
        composer.findViewById(R.id.b7b).performClick(); // tag a stock: the search page
        android.content.Intent searchIntent = shadowOf(composer).getNextStartedActivityForResult().intent;
        com.lorneza.app.activity.DynamicActivity searchPage = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, searchIntent).setup().get();
        idle(300);
        ((android.widget.EditText) searchPage.findViewById(R.id.c_)).setText("00700");
        android.widget.ListView results = searchPage.findViewById(R.id.aic);
        int[] at = {-1};
        // Rows that are not Stock objects are skipped; the wait ends once a row for 00700 has
        // appeared.
        assertTrue(waitFor(() -> {
            for (int i = 0; i < results.getCount(); i++) {
                Object o = results.getItemAtPosition(i);
                if (o instanceof com.lorneza.app.stock.model.Stock && "00700".equals(((com.lorneza.app.stock.model.Stock) o).getSymbol())) at[0] = i;
            }
            return at[0] >= 0;
        }));
        // A real row view from the adapter is passed so the list's click handler gets the view it
        // expects.
        results.performItemClick(results.getAdapter().getView(at[0], null, results), at[0], at[0]);
        assertTrue(waitFor(searchPage::isFinishing));
        // Robolectric does not deliver the search page's result on its own, so it is handed to the
        // composer explicitly.
        shadowOf(composer).receiveResult(searchIntent, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());
        composer.findViewById(R.id.a2z).performClick(); // send
        // Sending finishes the composer, whose result intent is then passed to the detail's
        // activity.
        assertTrue(waitFor(composer::isFinishing));
        // by its request code: Robolectric keys results by the intent's filter, the same for both pages
        shadowOf(activity).callOnActivityResult(started.requestCode, android.app.Activity.RESULT_OK, shadowOf(composer).getResultIntent());
        assertTrue(waitFor(() -> feed[0].adapter.getItemCount() == 1));
        java.util.List<String> tagged = new java.util.ArrayList<>();
        // Collects the symbols the new post is tagged with, in the feed's order.
        for (com.lorneza.app.model.quote.StockArticle.StockInfo info : feed[0].adapter.getItem(0).getStock_info()) tagged.add(info.getSymbol());
        assertEquals(java.util.Arrays.asList("00005", "00700"), tagged); // the post's own stock, then the one tagged
        // The summary must begin with the tag string holding 00700 between dollar signs.
        assertTrue(feed[0].adapter.getItem(0).getSummary().startsWith("$腾讯控股(00700)$"));
    }

    @Test
    public void theMortgageBadgeOfACollateralStockOpensItsMortgagePage() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX"); // the data file's 70% collateral
        // A single badge is expected for this stock, the collateral badge tapped below.
        assertTrue(waitFor(() -> detail.dynaView.mAdapter.getItemCount() == 1));
        row(detail.dynaView.mListIcons, 0).performClick();
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The badge opens a popup listing the icons; its first row starts the mortgage page.
        row((androidx.recyclerview.widget.RecyclerView) popup.findViewById(R.id.rv_icons), 0).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // The page's query carries the stock's collateral rate with its percent sign.
        assertTrue(url, url.endsWith("fdzq/Icon/support-mortgage.html?symbol=00700&exchange=HKEX&mortgage_rate=70%"));
    }

    @Test
    public void anIposTabOpensItsProspectusInTheFileViewer() {
        openQuoteTab();
        loginDemoUser(); // an offering's detail is for logged-in users
        com.google.gson.JsonObject data = stockData("新股乙", "02598", "HK", "HKEX");
        // Setting is_ipo to "1" makes the detail open as an offering, with StockIpoFragment as its
        // current tab.
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        // The wait needs a tag on the prospectus view before the tap, so the tap happens after the
        // offering's page is filled.
        assertTrue(waitFor(() -> detail.pageManager != null && detail.pageManager.getCurrentTab() instanceof StockIpoFragment
                && ((StockIpoFragment) detail.pageManager.getCurrentTab()).stockInfoView.mProspectus.getTag() != null));
        ((StockIpoFragment) detail.pageManager.getCurrentTab()).stockInfoView.mProspectus.performClick();
        android.content.Intent file = shadowOf(activity).getNextStartedActivity();
        // A file opens as a started activity whose "class" extra names FileFragment and whose
        // "args" bundle carries the file's address.
        assertEquals(com.lorneza.app.fragment.more.FileFragment.class.getName(), file.getStringExtra("class"));
        assertTrue(file.getBundleExtra("args").getString("file").endsWith("/files/prospectus-02598.pdf"));
    }

    @Test
    public void likingAPostOnItsPageCountsTheLike() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> detail.pageManager.getCurrentTab() instanceof StockDiscussionFragment
                && ((StockDiscussionFragment) detail.pageManager.getCurrentTab()).adapter != null
                && ((StockDiscussionFragment) detail.pageManager.getCurrentTab()).adapter.getItemCount() > 0));
        // Tapping the post starts its page for a result, which is built as a DynamicActivity to
        // run it.
        row(((StockDiscussionFragment) detail.pageManager.getCurrentTab()).recyclerView, 0).performClick(); // the newest post
        com.lorneza.app.activity.DynamicActivity page = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // The post's page is the top fragment of that activity's custom fragment manager.
        DiscussionViewpointDetailFragment post = (DiscussionViewpointDetailFragment) page.getCustomFragmentManager().peek();
        assertTrue(waitFor(() -> post.viewPointInfo != null));
        // The count is read before the tap so the check below can expect exactly one more like.
        int likes = post.viewPointInfo.getLike_count();
        page.findViewById(R.id.a77).performClick(); // like
        // Both the like flag set to 1 and the count raised by one must be seen before the test
        // passes.
        assertTrue(waitFor(() -> post.viewPointInfo.isLike() == 1 && post.viewPointInfo.getLike_count() == likes + 1));
    }
}
