/*
 * Checks the high-risk statement flow. A user with an approved risk video who opens the ticket of
 * a stock marked high-risk is first sent to the statement page. When the page's JS bridge reports
 * agreement, that activity finishes with RESULT_OK and the user's high-risk flag becomes "1". Once
 * that result reaches the app's activity, the ticket reloads and a buy of 100 at 500 goes through.
 * The server data is set before login.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.js.WebJSBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.AccountManager;

/** A user whose high-risk video is approved opens the ticket of a stock the broker marks high-risk. */
public class HighRiskStatementTest extends TradeTestBase {

    /** The ticket opens the high-risk statement; signed in the page (its JS reports it), the user may buy the stock. */
    @Test
    public void theStatementSignedInThePageLetsTheBuyThrough() {
        StandInServers.api().store.riskVideos.put(MOBILE, "1");
        StandInServers.api().store.highRiskStocks.add("00700.HKEX");
        tradeLogin();
        activity.handleRoute("placeOrder", stockData("腾讯控股", "00700", "HK", "HKEX"));
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        // The statement is started for a result; the test waits until Robolectric has recorded
        // that intent.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent statement = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(statement.getBundleExtra("args").getString("web_url").endsWith("high-risk-statement.html?broker=FDHongKong"));

        // Robolectric does not launch started activities itself, so the page is built from the
        // recorded intent.
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, statement).setup().get();
        idle(300);
        WebFragment web = (WebFragment) page.getCustomFragmentManager().peek();
        ((WebJSBridge) shadowOf(web.webView).getJavascriptInterface("fdzq")).agreeDerivativeRisk("{\"highrskReload\":true}");
        assertTrue(waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("1", AccountManager.get(activity).getUser().getStock_high_risk());

        // The result is handed over by hand, since Robolectric does not route it between the two
        // activities.
        shadowOf(activity).receiveResult(statement, Activity.RESULT_OK, null);
        // Waits until the ticket is back on top with the stock's trading unit loaded and used as
        // the quantity step, before the order is submitted.
        assertTrue(waitFor(() -> top() == ticket && ticket.availFund != null && ticket.stock.getTradingUnit() > 0
                && ticket.calcView.getQtyMinUnit() == ticket.stock.getTradingUnit()));
        submit(ticket, "500", 100);
        tapDialog(com.dlb.app.R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment)); // placed: the ticket closes
    }
}
