/*
 * Checks that three trade-home menu shortcuts each start a web activity loading their page with
 * cookies that carry the app token, a non-empty trade token and the user's broker. After trade
 * login, each shortcut is tapped in turn. The started activity is built from its intent, its web
 * fragment's last URL and the cookie jar for that page are read, and the activity is finished
 * before the next tap.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.AccountManager;

/** Deposit, withdrawal and the stock transfer are the broker's H5 pages, opened from the trade home with the user's and the trade session's cookies. */
public class CashInOutWebTest extends TradeTestBase {

    @Test
    public void theTradeHomesDepositWithdrawalAndStockTransferOpenTheirPagesWithTheTradeSession() {
        TradeFragment home = tradeLogin();
        opensWithTheSession(home, "bn6", "https://mobile.broker.example/app-cash-in-out/global_cash_in.html");
        opensWithTheSession(home, "bn9", "https://mobile.broker.example/app-cash-in-out/global_cash_out.html");
        // The transfer page comes from the logged-in user's record rather than a fixed address, so
        // only its path is asserted.
        String transfer = AccountManager.get(activity).getUser().getTransfer_to_saxo().getTransfer_url(); // the user's, from the broker
        assertTrue(transfer, transfer.contains("/h5/stock_transfer.html"));
        opensWithTheSession(home, "bnr", transfer);
    }

    private void opensWithTheSession(TradeFragment home, String shortcut, String page) {
        tapMenu(home, shortcut);
        // The shortcut starts an activity, not a fragment; Robolectric only records the intent, so
        // the activity is built from it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());
        DynamicActivity web = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        // Lets the web fragment load its page before the URL and cookies are read.
        idle(300);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        AccountManager manager = AccountManager.get(activity);
        String cookies = CookieManager.getInstance().getCookie(page);
        assertTrue(cookies, cookies.contains("token=" + manager.getToken()));
        // The emptiness check stops a bare "tradeToken=" from passing when no trade session
        // exists.
        assertTrue(cookies, cookies.contains("tradeToken=" + manager.getTradeToken()) && !manager.getTradeToken().isEmpty());
        assertTrue(cookies, cookies.contains("broker=" + manager.getUser().getBroker()));
        web.finish();
    }
}
