/*
 * Checks that a logged-out launch receives the tourist's quote rights and that the US market list
 * follows them. It then checks that a login swaps in the demo user's rights. The US list is
 * reached through the second tab of the quote screen and then the second tab of the markets page,
 * each selection given time to settle.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.MarketFragment;
import com.lorneza.app.fragment.quote.MarketListFragment;

import org.junit.Test;

import app.core.AccountManager;

/** Before login the launch fetches the tourist's quote rights, which the quote screens use until a user logs in. */
public class TouristRightsTest extends AppTestBase {

    @Test
    public void aTouristGetsLevelOneHkAndDelayedUsQuotesUntilLogin() {
        openQuoteTab();
        AccountManager manager = AccountManager.get(activity);
        assertFalse(manager.isLoggedIn());
        // The rights arrive asynchronously after the launch, so the test waits until some are
        // present before reading any single right.
        assertTrue(waitFor(() -> manager.quoteRights != null && !manager.quoteRights.isEmpty()));
        assertEquals("1", manager.getQuoteRight("HK"));
        assertEquals("0", manager.getUsRight());
        assertFalse(manager.hasHkexLevel2());

        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketFragment markets = (MarketFragment) quote.tabManager.getCurrentTab();
        markets.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment us = (MarketListFragment) markets.pageManager.getCurrentTab();
        assertEquals("US", us.market.getExchange());
        assertTrue(waitFor(() -> us.stockBoardAdapter.getCount() > 0));
        assertTrue(us.stockBoardAdapter.getItem(0).isDelay());
        // Builds the first row straight through the adapter, so its views can be checked without a
        // layout pass.
        View row = us.stockBoardAdapter.getView(0, null, us.stockBoardListView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ams).getVisibility());

        loginDemoUser(); // the user's own rights replace the tourist's
        assertEquals("0", manager.getQuoteRight("HK"));
    }
}
