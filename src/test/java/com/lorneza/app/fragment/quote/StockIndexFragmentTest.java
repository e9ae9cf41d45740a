/*
 * Both tests reach the watchlist's index strip the same way. They take the quote tab's current
 * tab, then its current page as the watchlist, then the strip found by its class name used as the
 * fragment tag. The first test reads the index stored as the tag of the marquee's current tile and
 * checks its price text. It then expands the strip and expects the time page to open on that same
 * symbol. The second test expands the strip under native graphics and checks the time page's own
 * quote: its price format, a positive previous close, a non-empty minute series and a shown change
 * rate.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dlb.app.R;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class StockIndexFragmentTest extends AppTestBase {

    @Test
    public void watchlistIndexStripShowsThePricesAndExpandsOnTheTappedIndex() {
        openQuoteTab();
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        assertTrue(waitFor(() -> tab.tabPageManager.getCurrentTab() instanceof SelfListFragment));
        SelfListFragment watchlist = (SelfListFragment) tab.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> watchlist.getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName()) != null));
        StockIndexFragment strip = (StockIndexFragment) watchlist.getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
        // The tile's tag is the Stock it shows, so a Stock tag means the marquee has been bound to
        // data and not just inflated.
        assertTrue(waitFor(() -> strip.marqueeView.getCurrentView() != null && strip.marqueeView.getCurrentView().getTag() instanceof Stock));
        Stock index = (Stock) strip.marqueeView.getCurrentView().getTag();
        // the rolling tile shows the index's price from the quote server
        TextView price = strip.marqueeView.getCurrentView().findViewById(R.id.bs0);
        // The pattern needs digits or commas, a dot and exactly two decimals. "3,245.67" passes,
        // while "3245.6" or "--" does not, so the wait holds until a formatted price arrives.
        assertTrue(waitFor(() -> price.getText().toString().matches("[0-9,]+\\.[0-9]{2}")));

        strip.expandButton.performClick();
        // The expanded layout, the current tab and that tab's pageManager all appear
        // asynchronously. pageManager is checked for null here so the next wait can call
        // getCurrentTab on it.
        assertTrue(waitFor(() -> strip.expandedLayout.getVisibility() == View.VISIBLE
                && strip.tabLayoutManager.getCurrentTab() instanceof StockIndexTabFragment
                && ((StockIndexTabFragment) strip.tabLayoutManager.getCurrentTab()).pageManager != null));
        StockIndexTabFragment indices = (StockIndexTabFragment) strip.tabLayoutManager.getCurrentTab();
        assertTrue(waitFor(() -> indices.pageManager.getCurrentTab() instanceof StockIndexTimeFragment));
        // the tabs open on the tapped index
        assertEquals(index.getSymbol(), ((StockIndexTimeFragment) indices.pageManager.getCurrentTab()).stock.getSymbol());
    }

    /** Native graphics: the quote line's words take their real widths. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expandedIndexPageDrawsTheIndexsOwnTimeSharingChart() {
        openQuoteTab();
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        assertTrue(waitFor(() -> tab.tabPageManager.getCurrentTab() instanceof SelfListFragment));
        SelfListFragment watchlist = (SelfListFragment) tab.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> watchlist.getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName()) != null));
        StockIndexFragment strip = (StockIndexFragment) watchlist.getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
        strip.expandButton.performClick();
        // The three conditions are chained with && in this order, so pageManager is dereferenced
        // only once the current tab is a StockIndexTabFragment with a non-null pageManager.
        assertTrue(waitFor(() -> strip.tabLayoutManager.getCurrentTab() instanceof StockIndexTabFragment
                && ((StockIndexTabFragment) strip.tabLayoutManager.getCurrentTab()).pageManager != null
                && ((StockIndexTabFragment) strip.tabLayoutManager.getCurrentTab()).pageManager.getCurrentTab() instanceof StockIndexTimeFragment));
        StockIndexTimeFragment page = (StockIndexTimeFragment) ((StockIndexTabFragment) strip.tabLayoutManager.getCurrentTab()).pageManager.getCurrentTab();
        // the page's own quote: price, previous close and the day's minutes for its chart
        assertTrue(waitFor(() -> page.progressBar.getVisibility() == View.GONE && page.chartView.getTimeData() != null
                && !page.chartView.getTimeData().isEmpty()));
        // After the wait the price is read once: by then the progress bar is gone and the minute
        // data has loaded.
        assertTrue(page.priceView.getText().toString().matches("[0-9,]+\\.[0-9]{2}"));
        assertTrue(page.stock.getPrePrice() > 0);
        // the change rate shows beside the change, on screen
        assertTrue(page.rateView.isShown() && page.rateView.getWidth() > 0);
        // Texts such as "+1.25%", "-0.40%" or "0.00%" match the pattern. The text itself is the
        // failure message.
        assertTrue(page.rateView.getText().toString(), page.rateView.getText().toString().matches("[+-]?[0-9.]+%"));
    }
}
