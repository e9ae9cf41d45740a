/*
 * Opens the screener home by route, taps the featured entry and checks that the first featured
 * strategy's result holds one stock. The steps must come in order, because each screen is reached
 * only from the one before.
 */
package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class StrategyFeaturedFragmentTest extends ScreenTestBase {

    @Test
    public void aFeaturedStrategyListsTheStocksThatMeetItsConditions() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        // Waits for two featured strategies before the entry is tapped.
        assertTrue(waitFor(() -> top() instanceof FilterFragment && ((FilterFragment) top()).strategyFeaturedAdapter != null
                && ((FilterFragment) top()).strategyFeaturedAdapter.getItemCount() == 2));
        top().getView().findViewById(R.id.ya).performClick();
        StrategyFeaturedListFragment featured = await(StrategyFeaturedListFragment.class);
        // The list loads on its own, so the name check waits for both items.
        assertTrue(waitFor(() -> featured.adapter.getItemCount() == 2));
        assertEquals("高息蓝筹", featured.adapter.getItem(0).getStrategy_name());
        row(featured.recyclerView, 0).performClick();

        // dividend yield above 3%: of the Hong Kong stocks only HSBC
        StrategyFeaturedFragment strategy = await(StrategyFeaturedFragment.class);
        // One result row means the strategy's conditions leave only HSBC.
        assertTrue(waitFor(() -> strategy.resultAdapter.getItemCount() == 1));
        assertTrue(waitFor(() -> onScreen(strategy.recyclerView))); // the result under the strategy's header, in its refresh layout
        assertEquals("汇丰控股", strategy.resultAdapter.getItem(0).getName());
        // The count text must match this exact string, ending in the hit count 1.
        assertEquals("b5n 1", strategy.countView.getText().toString());
    }
}
