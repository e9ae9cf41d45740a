/*
 * Sends the app's HTTP requests through RxApiRequest and ApiService to the servers started by
 * StandInServers, and checks what each loader or order callback receives. Every answer arrives
 * asynchronously, so the helpers wait in await, which also runs the Robolectric main looper where
 * results are delivered. The trade calls must run in order: the password login gives a user token,
 * tradeLogin turns it into a trade token, and placeOrder needs both. The last test also watches
 * the RxBus for the ApiResult posted when a user token has expired.
 */
package com.lorneza.app.core.api.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.main.rx.RxBus;
import app.util.TradeOrderRequest;
import app.util.UrlBuilder;

import com.lorneza.app.StandInServers;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.OrderResult;
import com.lorneza.app.model.trade.TradeAuth;
import com.lorneza.app.model.user.UserWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/** The app's HTTP jobs through RxApiRequest and ApiService against the API stand-in (data: stubs/data/api-data.csv). */
@RunWith(RobolectricTestRunner.class)
public class RxApiRequestTest {
    /**
     * The demo user's mobile number: login sends it, and passwordLoginGivesTheUserAndToken expects
     * it back on the user.
     */
    private static final String MOBILE = "13800000000";

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    /** Records what RxApiRequest hands the loader; T is fixed by an anonymous subclass, as the app's loaders do. */
    static class Loader<T> extends OnDataLoader<T> {
        /**
         * The fields are volatile so that a value written by a callback is seen by the polling
         * loop in await, whatever thread the callback runs on.
         */
        volatile T data;
        volatile String code;
        volatile String cancel;
        /**
         * Each outcome sets done, so await ends on success, failure or cancel alike. code stays
         * null unless onFailure ran, which login asserts.
         */
        volatile boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onFailure(String c, String msg) {
            code = c + " " + msg;
            done = true;
        }

        @Override
        public boolean onCancel(String c, String msg) {
            // The cancel path is recorded apart from code, so a test can tell whether a server
            // code went to onCancel or to onFailure.
            cancel = c;
            done = true;
            return false;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds. Each round sleeps 20 ms and then runs every queued
        // main-looper task. The final assertion fails with "no answer" only if the condition is
        // still false after the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /**
     * Returns the same loader so a call can be chained, as in done(l).data.
     */
    private static <T> Loader<T> done(Loader<T> loader) throws InterruptedException {
        await(() -> loader.done);
        return loader;
    }

    private static ApiService api(String baseUrl) {
        return new RxApiRequest().api(baseUrl, ApiService.class, false);
    }

    /** The password login of LoginByPassFragment with the data file's demo user. */
    private static UserWrapper login() throws InterruptedException {
        Loader<UserWrapper> l = new Loader<UserWrapper>() {
        };
        // Sends the country code "86" and the demo mobile number with the password. A failed login
        // leaves text in code, which fails the assertNull.
        new RxApiRequest().subscriber(api(UrlBuilder.getTradeUrl()).login("86", MOBILE, "Passw0rd", ""), true, l);
        assertNull(done(l).code);
        return l.data;
    }

    private static String tradeLogin(String token) throws InterruptedException {
        Loader<TradeAuth> l = new Loader<TradeAuth>() {
        };
        // Sends the user token with a Base64-encoded password. The trade token in the answer is
        // the second token that placeOrder needs.
        new RxApiRequest().subscriber(api(UrlBuilder.getTradeBaseUrl(0)).tradeLogin(token, android.util.Base64.encodeToString("PASSWORD_SALT_PLACEHOLDER123456".getBytes(), android.util.Base64.DEFAULT)), true, l);
        return done(l).data.getTradeToken();
    }

    /** TradeOrderRequest.placeOrder as the order panels call it: the answer or "failed code" / "expired". */
    private static Object placeOrder(String token, String tradeToken) throws InterruptedException {
        // The four callbacks each store a different kind of value, so one reference tells them
        // apart: an OrderResult, "expired", or "failed " followed by the code.
        AtomicReference<Object> out = new AtomicReference<>();
        // Builds a fixed limit buy of 100 shares of 00700 on HKEX at 100.00.
        // placedOrderShowsInTodaysOrders later checks the symbol and quantity.
        new TradeOrderRequest.OrderBuilder(0, token, tradeToken).withExchange("HKEX").withSymbol("00700").withSide("B")
                .withPriceType("L").withPrice("100.00").withQuantity("100").build()
                .placeOrder(new TradeOrderRequest.OrderCallback<OrderResult>() {
                    @Override
                    public void onActionStart() {
                    }

                    @Override
                    public void onTokenExpired() {
                        out.set("expired");
                    }

                    @Override
                    public void onTradeOrderSuccess(OrderResult result) {
                        out.set(result);
                    }

                    @Override
                    public void onTradeOrderFailed(String code, String msg) {
                        out.set("failed " + code);
                    }
                });
        await(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void passwordLoginGivesTheUserAndToken() throws Exception {
        UserWrapper user = login();
        assertEquals(MOBILE, user.getMobile());
        // The server's user token is expected to be exactly 32 characters long.
        assertEquals(32, user.getToken().length());
    }

    @Test
    public void marketListComesSortedByRate() throws Exception {
        Loader<StockBoard> l = new Loader<StockBoard>() {
        };
        // Asks for the "hk" market, page 1 with 20 rows per page, sorted by "rate".
        new RxApiRequest().subscriber4(api(UrlBuilder.getStockApiUrl())
                .marketListBoardStockDetail("", "hk", "", 1, 20, 0, "rate"), null, true, l);
        List<StockBoard.StockBean> list = done(l).data.getDetail_list();
        assertEquals(5, list.size()); // the data file's HK stocks and the ETF 03033 (rankings list no index)
        // Every row must be HKEX, and each neighbouring pair must not rise in up_down parsed as a
        // double. For example, 2.5 followed by 1.0 passes, but 1.0 followed by 2.5 fails.
        for (int i = 0; i < list.size(); i++) {
            assertEquals("HKEX", list.get(i).exchange);
            if (i > 0) {
                assertTrue(Double.parseDouble(list.get(i - 1).getExtra_quote().getUp_down())
                        >= Double.parseDouble(list.get(i).getExtra_quote().getUp_down()));
            }
        }
    }

    @Test
    public void placedOrderShowsInTodaysOrders() throws Exception {
        // The user token from the login serves both the trade login and the order, and is then
        // used again for today's orders.
        String token = login().getToken();
        Object placed = placeOrder(token, tradeLogin(token));
        assertTrue("placed: " + placed, placed instanceof OrderResult);
        Loader<List<Order>> l = new Loader<List<Order>>() {
        };
        new RxApiRequest().subscriber(api(UrlBuilder.getTradeBaseUrl(0)).todayOrder(token, "0", "0"), "list", true, l);
        // The newly placed order is expected first in today's orders: its order_no must equal the
        // order_id that placeOrder returned.
        Order first = done(l).data.get(0);
        assertEquals(((OrderResult) placed).order_id, first.order_no);
        assertEquals("00700", first.symbol);
        assertEquals("100", first.qty);
    }

    /** The detail screen's info tab (StockInfoFragment) and its "more" list of buy-backs (StockInfoMoreFragment, type 3). */
    @Test
    public void stockInfoAndItsMoreListComeFromTheDataFile() throws Exception {
        Loader<StockInfo> info = new Loader<StockInfo>() {
        };
        new RxApiRequest().subscriber(api(UrlBuilder.getStockApiUrl()).getStockBaseInfo("", "00700"), true, info);
        // The company name and board come from the data file's row for 00700.
        assertEquals("腾讯控股", done(info).data.getBase_info().getCompany_name());
        assertEquals("tech", info.data.getBase_info().getQuote_board().getName());
        assertEquals(1, info.data.getHistorical_dividends().size());
        assertTrue(info.data.getStock_splits().isEmpty());

        Loader<StockInfo> more = new Loader<StockInfo>() {
        };
        new RxApiRequest().subscriber(api(UrlBuilder.getStockApiUrl()).getStockBaseDetail("", "00700", "3"), true, more);
        List<StockInfo.Back> backs = done(more).data.getBuy_back();
        // Buy-back rows are read by position. The type "3" detail fills buy_back, but historical
        // dividends come back null, unlike the info request, where they hold one entry.
        assertEquals("2026-06-09", backs.get(0).getBuy_date());
        assertEquals("1000000", backs.get(1).getBuy_num());
        assertNull(more.data.getHistorical_dividends());
    }

    /** A trade request whose _sign does not verify (a token that form encoding changes) fails with the server's code. */
    @Test
    public void badSignReachesOnFailure() throws Exception {
        Loader<Object> l = new Loader<Object>() {
        };
        // The token "bad/token" contains a slash, which form encoding changes, so the server's
        // _sign check fails. Code "1" and its message reach onFailure, and onCancel is never
        // called.
        new RxApiRequest().subscriber(api(UrlBuilder.getTradeUrl()).portfolio("bad/token", "", 0), true, l);
        assertEquals("1 invalid _sign", done(l).code);
        assertNull(l.cancel);
    }

    /**
     * Session codes go to the expiry handling, not onFailure: a user-token code (1001) is posted on the RxBus that
     * AccountManager reads; a trade-token code (1101) reaches the loader's onCancel, which TradeOrderRequest turns
     * into onTokenExpired.
     */
    @Test
    public void expiredTokensReachTheExpiryHandling() throws Exception {
        // The list is thread-safe because the bus subscriber may add to it on another thread while
        // the test reads it.
        List<ApiResult> posted = new CopyOnWriteArrayList<>();
        Subscription bus = RxBus.getInstance().toObservable(ApiResult.class).subscribe(posted::add);
        Loader<Object> l = new Loader<Object>() {
        };
        // The token "expired" draws code 1001. The loader must see it through onCancel with code
        // left null, and the same code must also appear on the bus.
        new RxApiRequest().subscriber(api(UrlBuilder.getTradeBaseUrl(0)).todayOrder("expired", "0", "0"), "list", true, l);
        assertEquals("1001", done(l).cancel);
        assertNull(l.code);
        await(() -> !posted.isEmpty());
        assertEquals("1001", posted.get(0).getCode());

        // A fresh login gives a valid user token, so only the trade token "expired" is refused,
        // and the order callback reports "expired".
        assertEquals("expired", placeOrder(login().getToken(), "expired"));
        // Ends this test's bus listener so it collects no ApiResult posted by later tests in the
        // same JVM.
        bus.unsubscribe();
    }
}
