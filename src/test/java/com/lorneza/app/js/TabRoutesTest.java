/*
 * Checks the routes that switch the main screen's bottom tabs and the quote tab's inner pages,
 * starting from a launched, logged-in main screen. switchBottomTab is tried for indexes 4, 3, 1
 * and 0, each checked against the fragment that should then be on top. Each quote route is then
 * taken from the tab at index 4, so reaching the quote tab is part of what is checked.
 */
package com.lorneza.app.js;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.quote.MarketFragment;
import com.lorneza.app.fragment.quote.SelfTabFragment;
import com.lorneza.app.fragment.quote.SubNewStockFragment;
import com.lorneza.app.fragment.star.TradeStarFragment;

import org.junit.Test;

import app.format.NumberFormatter;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class TabRoutesTest extends AppTestBase {

    @Test
    public void bottomTabAndQuoteTabRoutesSwitchTheMainScreen() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        Object[][] bottom = {{"4", FollowingFragment.class}, {"3", IPOFragment.class}, {"1", TradeStarFragment.class}, {"0", QuoteFragment.class}};
        for (Object[] tab : bottom) {
            route("switchBottomTab", "{\"index\":" + tab[0] + "}");
            assertTrue(tab[0] + " " + top(), waitFor(() -> ((Class<?>) tab[1]).isInstance(top())));
        }
        // each quote route is taken from another tab and opens the quote tab on its page
        Object[][] quote = {{"subNewStock", "{}", SubNewStockFragment.class}, {"self", "{}", SelfTabFragment.class},
                {"quoteList", "{\"type\":2,\"market\":1}", MarketFragment.class}, {"quoteTab", "{\"index\":0}", SelfTabFragment.class},
                {"app_market", "{}", NumberFormatter.isDaytime() ? MarketFragment.class : SubNewStockFragment.class}};
        // app_market lands on MarketFragment in the daytime and on SubNewStockFragment otherwise;
        // the expected class is picked once from NumberFormatter.isDaytime when the table is
        // built.
        for (Object[] r : quote) {
            route("switchBottomTab", "{\"index\":4}");
            assertTrue(waitFor(() -> top() instanceof FollowingFragment));
            route((String) r[0], (String) r[1]);
            // The quote tab must be on top and its current inner tab an instance of the row's
            // class.
            assertTrue(r[0] + " " + top(), waitFor(() -> top() instanceof QuoteFragment
                    && ((Class<?>) r[2]).isInstance(((QuoteFragment) top()).tabManager.getCurrentTab())));
        }
    }

    /**
     * Builds a fresh OpenRoute each call and idles 300 ms, so the switch has happened before the
     * next wait.
     */
    private void route(String type, String json) {
        new OpenRoute().execute((BaseContentFragment) top(), type, (JsonObject) JsonParser.parseString(json));
        idle(300);
    }
}
