/*
 * Connects the QuoteBridge singleton to a QuoteServer started for each test, which serves the
 * socket lines and, at the same host and port, the HTTP requests, and checks what QuoteSubscribers
 * receive against the prices the server's market computes. Each test initializes the bridge with
 * the server's address, org code and a token, registers subscribers, and waits by polling while
 * idling the main looper; an error listener collects every error the bridge reports. The cases
 * cover dyna quotes, pausing and resuming subscriptions, kline history followed by pushes, a wrong
 * token, heartbeats, and reconnecting after the server drops its clients.
 */
package app.quote.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Stock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.quote.QuoteMarket;
import stubs.quote.QuoteServer;

/** Quotes through QuoteBridge, its lines (QuoteConnector) and a QuoteSubscriber from the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteBridgeTest {

    /**
     * Started on a free port for each test and closed after the bridge is destroyed.
     */
    private QuoteServer server;
    /**
     * Filled by the error listener set in connect; the tests read its size and its entries.
     */
    private final List<Exception> errors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = QuoteServer.start(0);
    }

    @After
    public void tearDown() {
        // QuoteBridge is reached through a shared instance, so it is destroyed after every test,
        // before its server closes, and the next test initializes a new one.
        QuoteBridge.getInstance().destroy();
        server.close();
    }

    private QuoteBridge connect(String token) {
        QuoteBridge.ConnectOptions options = new QuoteBridge.ConnectOptions(RuntimeEnvironment.getApplication());
        options.setServer(server.getHost(), server.getPort());
        // The token address uses the same host and port as the socket server, so the same server
        // answers those HTTP calls.
        options.setToken("http://" + server.getHost() + ":" + server.getPort() + "/");
        // Only the last argument varies between tests: the server's own token, or a wrong one for
        // the failure case.
        options.setCredentials(server.market.orgCode, "tester", token);
        QuoteBridge bridge = QuoteBridge.initialize(options);
        bridge.setErrorListener(errors::add);
        bridge.connect(false);
        return bridge;
    }

    /**
     * The same polling as the other tests with a 15 s limit; idling the main looper each round
     * lets posted callbacks reach the listeners.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The line states the subscriber is told of, connecting aside. */
    private static List<String> recordStates(QuoteSubscriber subscriber) {
        // onConnecting adds nothing, so tests can compare exact sequences of connected and
        // disconnected.
        List<String> states = new CopyOnWriteArrayList<>();
        subscriber.setConnectionListener(new ConnectionListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected() {
                states.add("connected");
            }

            @Override
            public void onDisconnected() {
                states.add("disconnected");
            }
        });
        return states;
    }

    private void assertServerPrice(Stock stock, String code) {
        QuoteMarket.Instrument inst = server.market.instruments.get(code);
        // The server's price for the instrument at the quote's own time must equal the last price
        // to within 1e-9.
        assertEquals(server.market.price(inst, stock.getTime()), stock.getLastPrice(), 1e-9);
        // The day's high and low must bracket the last price.
        assertTrue(stock.getHighestPrice() >= stock.getLastPrice() && stock.getLowestPrice() <= stock.getLastPrice());
    }

    @Test
    public void subscribedStocksReceiveTheServersQuotes() throws Exception {
        QuoteBridge bridge = connect(server.market.token);
        QuoteSubscriber subscriber = new QuoteSubscriber("detail");
        bridge.registerSubscriber(subscriber);
        Map<String, Stock> received = new ConcurrentHashMap<>();
        Stock tencent = new Stock("TENCENT", "00700", "HK", "HK");
        Stock apple = new Stock("APPLE", "AAPL", "US", "US");
        subscriber.requestDyna(tencent, (reqId, stock) -> received.put(stock.getCode(), stock));
        subscriber.requestDyna(apple, (reqId, stock) -> received.put(stock.getCode(), stock));

        // Both listeners store by the returned stock's code, so the map reaches two entries only
        // once both instruments have answered.
        await(() -> received.size() == 2);
        assertServerPrice(received.get("0700"), "0700");
        assertServerPrice(received.get("AAPL"), "AAPL");
        assertTrue(errors.isEmpty());
    }

    @Test
    public void pauseUnsubscribesAndResumeSubscribesAgain() throws Exception {
        QuoteBridge bridge = connect(server.market.token);
        QuoteSubscriber subscriber = new QuoteSubscriber("detail");
        bridge.registerSubscriber(subscriber);
        List<Stock> quotes = new CopyOnWriteArrayList<>();
        subscriber.requestDyna(new Stock("APPLE", "AAPL", "US", "US"), (reqId, stock) -> quotes.add(stock));
        // Waits for a quote and for the server to count exactly one subscription.
        await(() -> !quotes.isEmpty() && server.subscriptionCount() == 1);

        subscriber.pause();
        // pause must reach the server as an unsubscribe, bringing its count to 0.
        await(() -> server.subscriptionCount() == 0);
        // Counted after the unsubscribe, so growth past this shows that quotes came back after
        // resume.
        int before = quotes.size();
        subscriber.resume();
        await(() -> server.subscriptionCount() == 1);
        // the quotes reach the listener again
        await(() -> quotes.size() > before);
    }

    @Test
    public void klineHistoryComesOverHttpThenThePushFollows() throws Exception {
        QuoteBridge bridge = connect(server.market.token);
        QuoteSubscriber subscriber = new QuoteSubscriber("kline");
        bridge.registerSubscriber(subscriber);
        List<List<KLineData>> results = new CopyOnWriteArrayList<>();
        // period 5 (15-minute bars), type 1 (plain K-line), the last 30 bars
        subscriber.requestKlineHistory(new Stock("APPLE", "AAPL", "US", "US"), 5, 1, 30, (reqId, bars) -> results.add(bars));
        // The listener is called at least twice: first with the history, then with the list after
        // a pushed bar.
        await(() -> results.size() >= 2);
        List<KLineData> history = results.get(0);
        // All 30 requested bars arrive, and each bar's open equals the server's price at that
        // bar's time.
        assertEquals(30, history.size());
        QuoteMarket.Instrument apple = server.market.instruments.get("AAPL");
        for (KLineData bar : history) {
            assertEquals(server.market.price(apple, bar.getTime()), bar.getOpen(), 1e-9);
        }
        // the pushed bars are merged behind the history, ending with the current bar
        List<KLineData> pushed = results.get(results.size() - 1);
        // The last pushed bar is no older than the last history bar, index 29 of 30.
        assertTrue(pushed.get(pushed.size() - 1).getTime() >= history.get(29).getTime());
    }

    @Test
    public void wrongCredentialsAreReportedAsAnError() throws Exception {
        connect("wrong-token");
        // A wrong token must give exactly three errors, the same count the dropped-connection test
        // sees for its lines.
        await(() -> errors.size() == 3);
        // the auth answer's failure (a plain Exception), not a socket error (which wraps its cause)
        for (Exception e : errors) {
            assertNull(e.getCause());
        }
    }

    @Test
    public void heartbeatsAreAnsweredSoTheLinesStayOpen() throws Exception {
        // One heartbeat a second, so three unanswered ones would end a line after about 3 s; the
        // 4.5 s wait below outlasts that.
        server.heartbeatSeconds = 1;
        QuoteBridge bridge = connect(server.market.token);
        QuoteSubscriber subscriber = new QuoteSubscriber("detail");
        List<String> states = recordStates(subscriber);
        bridge.registerSubscriber(subscriber);
        await(() -> states.contains("connected"));
        // the server drops a line that leaves three heartbeats unanswered
        long end = System.currentTimeMillis() + 4500;
        await(() -> System.currentTimeMillis() > end);
        // Still only connected, with no disconnect reported, so every heartbeat in those 4.5 s was
        // answered.
        assertEquals(List.of("connected"), states);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void droppedConnectionReconnectsAndResubscribes() throws Exception {
        QuoteBridge bridge = connect(server.market.token);
        QuoteSubscriber subscriber = new QuoteSubscriber("detail");
        List<String> states = recordStates(subscriber);
        bridge.registerSubscriber(subscriber);
        List<Stock> quotes = new CopyOnWriteArrayList<>();
        subscriber.requestDyna(new Stock("APPLE", "AAPL", "US", "US"), (reqId, stock) -> quotes.add(stock));
        await(() -> !quotes.isEmpty() && states.contains("connected"));

        // Closes every client socket from the server side.
        server.dropClients();
        await(() -> states.contains("disconnected"));
        // Counted after the disconnect, so later growth shows quotes arriving over the new
        // connection.
        int before = quotes.size();
        // the line reconnects by itself, authenticates again and sends the subscription again
        await(() -> states.lastIndexOf("connected") > states.indexOf("disconnected") && quotes.size() > before);
        // each line's dropped socket reached the error listener
        assertEquals(3, errors.size());
    }
}
