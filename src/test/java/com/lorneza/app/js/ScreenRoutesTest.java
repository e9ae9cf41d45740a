/*
 * Runs OpenRoute with a route type and its JSON arguments against the main screen's top fragment,
 * after launch and demo login, and checks where each route lands. Screen routes are checked
 * against the top fragment and popped afterwards; tel, news and openPlayView are checked through
 * the intents the main activity starts; order, agreeDerivativeRisk and tradeHomePage change the
 * top screen or the stored account. The route helper parses the JSON and idles 300 ms, so the
 * result is in place before the assertions run.
 */
package com.lorneza.app.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.PlayerActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.filter.RankFeaturedFragment;
import com.lorneza.app.fragment.fund.TradeFundFragment;
import com.lorneza.app.fragment.fund.TradeFundStatusFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.quote.InvestmentCalendarFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.trade.IBDividendFragment;

import org.junit.Test;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseContentFragment;

public class ScreenRoutesTest extends AppTestBase {

    @Test
    public void screenRoutesOpenTheirScreensAndIntents() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        AccountManager account = loginDemoUser();
        // Each row is a route type, its JSON arguments and the fragment class expected on top.
        Object[][] screens = {{"finance_calendar", "{}", InvestmentCalendarFragment.class}, {"selectedList", "{\"id\":\"1\",\"country\":\"hk\"}", RankFeaturedFragment.class},
                {"dividendRecord", "{}", IBDividendFragment.class}, {"ipoList", "{\"index\":1}", IPOFragment.class}};
        for (Object[] r : screens) {
            route((String) r[0], (String) r[1]);
            assertTrue(r[0] + " " + top(), waitFor(() -> ((Class<?>) r[2]).isInstance(top())));
            // The selectedList row passes country hk, which the screen receives as exchange HKEX.
            if (top() instanceof RankFeaturedFragment) assertEquals("HKEX", top().getArguments().getString("exchange"));
            // Popped, so each screen route starts from the same screen.
            activity.getCustomFragmentManager().popBackStack();
            idle(300);
        }

        // The route fills the dialer with ACTION_DIAL rather than placing the call.
        route("tel", "{\"tel\":\"95555\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95555", dial.getDataString());

        String url = ForthrightApplication.apiServer() + "h5/notice.html";
        // news opens the URL in the in-app browser: a DynamicActivity intent with WebFragment as
        // its class extra and the URL as web_url in its args.
        route("news", "{\"url\":\"" + url + "\"}");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebFragment.class.getName(), web.getStringExtra("class"));
        assertEquals(url, web.getBundleExtra("args").getString("web_url"));

        route("openPlayView", "{\"url\":\"" + url + "\"}");
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        route("order", "{}"); // an opened account: the trade tab
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.TradeFragment));

        route("agreeDerivativeRisk", "{}");
        // The route marks the agreement on the user as the string 1.
        assertEquals("1", account.getUser().getDerivative_risk());

        // the trade home of the fund broker: the stored user switches to that broker's account
        assertTrue(waitFor(() -> activity.getSession().getStringSet("Brokers", null) != null));
        // Needs the session's Brokers set in place first, as the wait above ensures; the fund
        // broker may show either its trade screen or its status screen.
        route("tradeHomePage", "{\"broker\":\"FDSzFund\"}");
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeFundFragment || top() instanceof TradeFundStatusFragment));
        // After the switch the account's broker type must read 5.
        assertEquals(5, account.getBrokerType());
    }

    /**
     * Builds a fresh OpenRoute for each call and casts the top screen to BaseContentFragment, so a
     * top screen of any other type throws.
     */
    private void route(String type, String json) {
        new OpenRoute().execute((BaseContentFragment) top(), type, (JsonObject) JsonParser.parseString(json));
        idle(300);
    }
}
