/*
 * Sends server routes through OpenRoute while the following tab is on top, and checks that each
 * route lands on the quote tab with the expected markets page showing. onFollowingTab clicks away
 * from the quote tab and waits until FollowingFragment is resumed, so every route starts from
 * another tab. page returns the markets tab's current inner page, or null while the quote tab's
 * current tab is not a MarketFragment, so waitFor can poll it without a cast failing.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.derivative.DerivativeFeatureFragment;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** The server routes that lead into the quote tab's markets, sent while another tab is open. */
public class QuoteRoutesTest extends AppTestBase {

    private void onFollowingTab() {
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment && top().isResumed()));
    }

    private static Object page(QuoteFragment quote) {
        return quote.tabManager != null && quote.tabManager.getCurrentTab() instanceof MarketFragment
                ? ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab() : null;
    }

    @Test
    public void derivativeTabRouteOpensTheMarketsWarrantPageWithItsList() {
        openQuoteTab();
        loginDemoUser();
        onFollowingTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeTab", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && page((QuoteFragment) top()) instanceof DerivativeFeatureFragment));
        DerivativeFeatureFragment warrants = (DerivativeFeatureFragment) page((QuoteFragment) top());
        // The warrant page is the markets tab at index 6.
        assertEquals(6, ((MarketFragment) ((QuoteFragment) top()).tabManager.getCurrentTab()).tabLayout.getSelectedTabPosition());
        // the data file's five warrants and CBBCs
        assertTrue(waitFor(() -> warrants.mAdapter != null && warrants.mAdapter.getCount() == 5));
    }

    @Test
    public void marketsRouteReturnsToTheQuoteTabOnTheMarketLastShown() {
        openQuoteTab();
        ((QuoteFragment) top()).tabLayout.getTabAt(1).select();
        idle(300);
        onFollowingTab();
        new OpenRoute().execute((BaseContentFragment) top(), "Markets", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && page((QuoteFragment) top()) instanceof MarketListFragment));
        MarketListFragment hk = (MarketListFragment) page((QuoteFragment) top());
        // The markets tab was opened before leaving, so the route returns to the market it showed:
        // HKEX, whose first index row is HSI.
        assertEquals("HKEX", hk.market.getExchange());
        assertTrue(waitFor(() -> hk.indexAdapter.getItemCount() > 0 && "HSI".equals(hk.indexAdapter.getItem(0).getSymbol())));
    }
}
