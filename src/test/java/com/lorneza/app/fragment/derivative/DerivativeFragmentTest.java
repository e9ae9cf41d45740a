package com.lorneza.app.fragment.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.model.markets.HistoryDerivativePercent;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class DerivativeFragmentTest extends ScreenTestBase {

    @Test
    public void anUnderlyingOfTheCentreListsOnlyItsWarrants() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        RecyclerView hot = top().getView().findViewById(R.id.b0p);
        // underlyings by warrant turnover: the Tencent warrants trade most
        assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3));
        row(hot, 0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeListFragment && top().getView() != null));
        DerivativeListFragment list = (DerivativeListFragment) top();
        assertEquals("00700", list.mStock.getSymbol());
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        List<String> symbols = new ArrayList<>();
        for (DerivativeWrapper w : list.mDerivativeAdapter.getItems()) symbols.add(w.getSymbol());
        Collections.sort(symbols);
        assertEquals(List.of("12345", "12346", "56789"), symbols);
        // the list's first row is on screen below the underlying's quote and the filters
        idle(500);
        android.view.View first = ((RecyclerView) list.getView().findViewById(R.id.b0n)).getChildAt(0);
        assertTrue(first.getHeight() > 0 && first.getGlobalVisibleRect(new android.graphics.Rect()));
        // a tap on the underlying's quote opens its detail
        list.getView().findViewById(R.id.a9n).performClick();
        assertTrue(waitFor(() -> top() instanceof com.lorneza.app.fragment.quote.StockDetailsFragment
                && "00700".equals(top().getArguments().<com.lorneza.app.stock.model.Stock>getParcelable("stock").getSymbol())));
    }

    /** The clear-stock x empties the underlying: its block (name, last, change, rate) hides and every warrant is listed. */
    @Test
    public void clearingTheUnderlyingHidesItsQuoteAndListsEveryWarrant() {
        DerivativeListFragment list = openTencentWarrants(openCentre());
        assertTrue(list.mStockName.isShown() && list.mLastTv.isShown());
        list.mClearStock.performClick();
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 5));
        assertTrue(!list.mStockName.isShown() && !list.mLastTv.isShown() && list.mStockSymbolTv.isShown());
    }

    /** The centre's page scrolls in its refresh layout: the hot underlyings' first row is on screen, the share chart keeps its size. */
    @Test
    public void theCentreShowsItsHotUnderlyingsOnScreen() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        RecyclerView hot = top().getView().findViewById(R.id.b0p);
        assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3 && hot.getChildCount() > 0));
        idle(500);
        android.graphics.Rect shown = new android.graphics.Rect();
        android.view.View first = hot.getChildAt(0);
        assertTrue(first.isShown() && first.getHeight() > 0 && first.getGlobalVisibleRect(shown) && shown.height() > 0);
        // one line of columns: the turnover beside the name
        assertTrue(left(first.findViewById(R.id.bpq)) > left(first.findViewById(R.id.brt)));
        assertTrue(top().getView().findViewById(R.id.ax_).getHeight() < activity.getWindow().getDecorView().getHeight() / 3);
        // a recommended stock's row: its intraday chart beside the name, with a height
        RecyclerView recommended = top().getView().findViewById(R.id.b0q);
        assertTrue(waitFor(() -> recommended.getChildCount() > 0));
        android.view.View chart = recommended.getChildAt(0).findViewById(R.id.byc);
        assertTrue(chart.getHeight() > 0 && left(chart) > left(recommended.getChildAt(0).findViewById(R.id.brt)));
    }

    /** The warrant list's own bar: its title reads on the dark page, its back arrow at the start goes back to the centre. */
    @Test
    public void theWarrantListsBarShowsItsTitleAndGoesBack() {
        DerivativeFragment centre = openCentre();
        DerivativeListFragment list = openTencentWarrants(centre);
        android.widget.TextView title = list.mActionBarView.findViewById(R.id.br);
        assertTrue(android.graphics.Color.luminance(title.getCurrentTextColor()) > 0.5f);
        android.view.View back = list.mActionBarView.findViewById(R.id.bl);
        assertTrue(onScreen(back) && left(back) < left(title));
        back.performClick();
        assertTrue(waitFor(() -> top() == centre));
    }

    @Test
    public void theFeaturedWarrantsPageListsEveryWarrantAndCbbc() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        top().getView().findViewById(R.id.bd0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeFeatureFragment && top().getView() != null));
        DerivativeFeatureFragment feature = (DerivativeFeatureFragment) top();
        // the data file's five warrants and CBBCs
        assertTrue(waitFor(() -> feature.mAdapter.getCount() == 5));
    }

    @Test
    public void theIssuerAndAStrikeRangeNarrowTheWarrantsOfAnUnderlying() {
        holdQuotesStill(); // the ranges are taken from the rows' figures before the drawer sends them
        DerivativeListFragment list = openTencentWarrants(openCentre());
        assertTrue(String.valueOf(list.mPublisherList), waitFor(() -> list.mPublisherList.size() == 4));

        // the filter drawer beside the list: its strike field is laid out, its confirm button shows a word
        DerivativeFilterFragment drawer = await(DerivativeFilterFragment.class);
        assertTrue(drawer.filter1.getHeight() > 0 && drawer.tvConfirm.getHeight() > 0 && drawer.tvConfirm.getText().length() > 0);

        // issuer SG: the Tencent call and the bull contract
        list.mPublisherFilterView.performClick();
        PopupWindow issuers = Shadows.shadowOf(list.getActivity().getApplication()).getLatestPopupWindow();
        ((ListView) issuers.getContentView().findViewById(R.id.axk)).performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 2));
        List<DerivativeWrapper> sg = new ArrayList<>(list.mDerivativeAdapter.getItems());

        // strike price from 345 in the filter drawer: only the call struck at 400
        drawer.filter1.setText("345");
        drawer.tvConfirm.performClick();
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 1));
        assertEquals("12345", list.mDerivativeAdapter.getItems().get(0).getSymbol());
        assertEquals(1, list.mConditionAdapter.getItemCount());

        // implied volatility (in percent, as the row shows it) from 0 to below the call's: the bull contract, which has none
        long vol = Math.round(Double.parseDouble(quote(sg, "12345").getImpVolt())) - 1;
        drawer.filter1.setText("");
        drawer.filter11.setText("0");
        drawer.filter12.setText(String.valueOf(vol));
        drawer.tvConfirm.performClick();
        assertListsJustThoseWithin(list, sg, DerivativeWrapper.ExtraQuote::getImpVolt, 0, vol);

        // a premium range in whole percents around the call's (the drawer sends it as fractions)
        long premium = Math.round(Double.parseDouble(quote(sg, "12345").getPremium()));
        drawer.filter11.setText("");
        drawer.filter12.setText("");
        drawer.filter9.setText(String.valueOf(premium - 1));
        drawer.filter10.setText(String.valueOf(premium + 1));
        drawer.tvConfirm.performClick();
        assertListsJustThoseWithin(list, sg, DerivativeWrapper.ExtraQuote::getPremium, premium - 1, premium + 1);
    }

    /** The premium cell sorts the rows by their premium, descending, and a second tap ascending, its arrow showing which. */
    @Test
    public void aHeaderCellSortsTheWarrantsByItsColumn() {
        holdQuotesStill(); // the order is worked out from the premiums the rows showed before
        DerivativeListFragment list = openTencentWarrants(openCentre());
        List<DerivativeWrapper> rows = new ArrayList<>(list.mDerivativeAdapter.getItems());
        rows.sort(java.util.Comparator.comparingDouble(w -> -Double.parseDouble(w.getExtra_quote().getPremium())));
        List<String> descending = symbols(rows);
        android.widget.TextView change = list.getView().findViewById(R.id.bgr), cell = list.getView().findViewById(R.id.bgp);
        assertEquals(1, change.getCompoundDrawables()[2].getLevel()); // the default order, by change, descending
        long tapped = System.currentTimeMillis();
        cell.performClick();
        assertTrue(waitFor(() -> list.mPromptView.getVisibility() == android.view.View.GONE && symbols(list.mDerivativeAdapter.getItems()).equals(descending)));
        assertEquals(1, cell.getCompoundDrawables()[2].getLevel());
        // the label stands at the arrow, at the end of its own column
        assertTrue(cell.getLayout().getLineRight(0) >= cell.getLayout().getWidth() - 1);
        waitFor(() -> System.currentTimeMillis() - tapped > 2100); // the cell ignores a tap within 2000 ms of its last
        cell.performClick();
        Collections.reverse(descending);
        assertTrue(waitFor(() -> symbols(list.mDerivativeAdapter.getItems()).equals(descending)));
        assertEquals(2, cell.getCompoundDrawables()[2].getLevel());
    }

    /** A type none of Tencent's warrants has (bear): the empty prompt, and none of the earlier rows under it. */
    @Test
    public void aFilterMatchingNothingShowsThePromptAndNoRow() {
        DerivativeListFragment list = openTencentWarrants(openCentre());
        list.mTypeFilterView.performClick();
        PopupWindow types = Shadows.shadowOf(list.getActivity().getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.axk)).performItemClick(null, 4, 4);
        assertTrue(waitFor(() -> list.mPromptView.getVisibility() == android.view.View.VISIBLE && list.mDerivativeAdapter.getItemCount() == 0));
        idle(500);
        RecyclerView rows = list.getView().findViewById(R.id.b0n);
        for (int i = 0; i < rows.getChildCount(); i++) assertEquals(null, rows.getChildAt(i).findViewById(R.id.an6));
    }

    /** Waits until the list holds just those of the rows whose figure lies in [min, max]: some, and fewer than all. */
    private void assertListsJustThoseWithin(DerivativeListFragment list, List<DerivativeWrapper> rows,
                                            java.util.function.Function<DerivativeWrapper.ExtraQuote, String> figure, double min, double max) {
        List<String> inside = new ArrayList<>();
        for (DerivativeWrapper w : rows) {
            double v = Double.parseDouble(figure.apply(w.getExtra_quote()));
            if (v >= min && v <= max) inside.add(w.getSymbol());
        }
        assertTrue(inside.toString(), !inside.isEmpty() && inside.size() < rows.size());
        boolean listed = waitFor(() -> list.mPromptView.getVisibility() == android.view.View.GONE // answered: loading shows the prompt
                && symbols(list.mDerivativeAdapter.getItems()).equals(inside));
        assertTrue(inside + " " + symbols(list.mDerivativeAdapter.getItems()), listed);
    }

    private static DerivativeWrapper.ExtraQuote quote(List<DerivativeWrapper> rows, String symbol) {
        for (DerivativeWrapper w : rows) if (w.getSymbol().equals(symbol)) return w.getExtra_quote();
        throw new AssertionError(symbol);
    }

    private static List<String> symbols(List<DerivativeWrapper> rows) {
        List<String> symbols = new ArrayList<>();
        for (DerivativeWrapper w : rows) symbols.add(w.getSymbol());
        return symbols;
    }

    /** The centre's first hot underlying, Tencent, opens the list of its three warrants. */
    private DerivativeListFragment openTencentWarrants(DerivativeFragment centre) {
        RecyclerView hot = centre.getView().findViewById(R.id.b0p);
        assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3));
        row(hot, 0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeListFragment && top().getView() != null));
        DerivativeListFragment list = (DerivativeListFragment) top();
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        return list;
    }

    private DerivativeFragment openCentre() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        return (DerivativeFragment) top();
    }

    @Test
    public void theTurnoverRankingListsTheWarrantsByTurnover() {
        DerivativeFragment centre = openCentre();
        ((TabLayout) centre.getView().findViewById(R.id.b8j)).getTabAt(2).select();
        ViewPager pager = centre.getView().findViewById(R.id.awu);
        assertTrue(waitFor(() -> pager.getCurrentItem() == 2));
        DerivativeRankListFragment rank = (DerivativeRankListFragment) ((TabLayoutPageManager) pager.getAdapter()).getCurrentTab();
        assertEquals("AMOUNT", rank.sortType);
        // price times volume: the Tencent bull (1.05 million), the index bear (0.93 million), the Tencent call ...
        assertTrue(waitFor(() -> rank.adapter.getItemCount() == 5));
        // every ranked warrant is a drawn row of the tab's list
        RecyclerView rows = rank.getView().findViewById(R.id.b0n);
        assertTrue(waitFor(() -> rows.getChildCount() == 5 && rows.getChildAt(0).getHeight() > 0));
        assertEquals("56789", rank.adapter.getItem(0).getSymbol());
        assertEquals("67890", rank.adapter.getItem(1).getSymbol());
        assertEquals("23456", rank.adapter.getItem(4).getSymbol());
    }

    @Test
    public void theHotListSplitsAnUnderlyingsTurnoverAndSortsByItsOwn() {
        DerivativeFragment centre = openCentre();
        centre.getView().findViewById(R.id.bcx).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeHotListFragment && top().getView() != null));
        DerivativeHotListFragment hot = (DerivativeHotListFragment) top();
        assertTrue(waitFor(() -> hot.adapter.getItemCount() == 3));
        DerivativeWrapper tencent = hot.adapter.getItem(0);
        assertEquals("00700", tencent.getSymbol());
        // bull side: the call (300,000) and the bull contract (1,050,000); bear side: the put
        assertEquals("1350000.00", tencent.getExtra_amount().getRed());
        assertEquals("144000.00", tencent.getExtra_amount().getGreen());
        // each row is one line of columns under the header: the stock turnover under its tab
        RecyclerView rows = hot.getView().findViewById(R.id.b0n);
        assertTrue(waitFor(() -> rows.getChildCount() > 0 && onScreen(rows.getChildAt(0))));
        assertEquals(left(hot.getView().findViewById(R.id.bgd)), left(rows.getChildAt(0).findViewById(R.id.bpq)), rows.getWidth() / 20);
        // the stock-turnover tab, ascending: the index (one unit) trades least
        hot.getView().findViewById(R.id.bgd).performClick();
        assertTrue(waitFor(() -> "HSI".equals(hot.adapter.getItem(0).getSymbol())));
        assertEquals("00700", hot.adapter.getItem(2).getSymbol());
    }

    @Test
    public void theHistoryShowsTheWarrantsShareOfEachOfTheLastTwentyDays() {
        DerivativeFragment centre = openCentre();
        centre.getView().findViewById(R.id.bcw).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeHistoryFragment && top().getView() != null));
        DerivativeHistoryFragment history = (DerivativeHistoryFragment) top();
        assertTrue(waitFor(() -> history.historyPercent != null && history.pieChart.getData() != null));
        assertEquals(20, history.historyPercent.getQz().size());
        history.tabLayout.getTabAt(3).select();
        assertEquals(history.getString(R.string.y3), history.titleView.getText().toString());
        for (HistoryDerivativePercent.DataBean day : history.historyPercent.getBull()) {
            double percent = Double.parseDouble(day.getPercent());
            assertTrue(day.toString(), percent > 0 && percent < 100);
        }
    }

    @Test
    public void theStreetGoodsOfAnUnderlyingAreItsCbbcsByCallPriceBand() {
        DerivativeListFragment list = openTencentWarrants(openCentre());
        list.mStreetGoodsButton.performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeStreetGoodFragment && top().getView() != null));
        DerivativeStreetGoodFragment street = (DerivativeStreetGoodFragment) top();
        // Tencent's one CBBC, a bull called at 345: below the price, in the 340-350 band; all of the street goods bullish
        assertTrue(waitFor(() -> street.downAdapter.getItemCount() == 1));
        assertEquals(0, street.upAdapter.getItemCount());
        assertEquals("340.00", street.downAdapter.getItem(0).getMin());
        assertTrue(street.redRatioText.getText().toString(), street.redRatioText.getText().toString().contains("100"));
        // the band's row is on screen under the price line
        idle(500);
        assertTrue(street.downRecycler.getChildCount() == 1 && street.downRecycler.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
        // the band goes back to the list as its call-price range
        row(street.downRecycler, 0).performClick();
        assertTrue(waitFor(() -> top() == list && "StreetGoods".equals(list.mValueType)));
        assertEquals("340.00~350.00", list.recoveryPriceMin + "~" + list.recoveryPriceMax);
        // back on the list without a refresh: the range is its one chip and only the CBBC in the band is listed
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 1));
        assertEquals("shouhuijia", list.mConditionAdapter.getItem(0).getName());
        assertEquals(1, list.mConditionAdapter.getItemCount());
    }

    private static int left(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void aTeachingVideoOfTheCentrePlaysInAWebPage() {
        DerivativeFragment centre = openCentre();
        RecyclerView videos = centre.getView().findViewById(R.id.b0r);
        // the investment-class column's one video
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1));
        row(videos, 0).performClick();
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        android.os.Bundle args = page.getBundleExtra("args");
        assertEquals("美股财报解读", args.getString("web_title"));
        assertTrue(args.getString("web_url"), args.getString("web_url").endsWith("/media/102.mp4"));
    }
}
