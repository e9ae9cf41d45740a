/*
 * Checks OptionalStockCache, which stores watchlist stocks and search history per account id
 * through the Robolectric application context. Each test starts from clear(), builds stocks with
 * the stock helper, writes through saveStocks, saveAll, addStock or saveSearchHistory, and reads
 * back with getStocks, getSearchHistory or find. The checks compare symbol order, and the accounts
 * "u1" and "u2" show that one account's writes do not show up under the other's.
 */
package app.common.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.stock.model.Stock;

import app.quote.bridge.StockQuoteMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local watchlist and search history, kept per account. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockCacheTest {

    /**
     * A fresh cache for each test, emptied in setUp, so rows stored by earlier tests do not leak
     * in.
     */
    private OptionalStockCache cache;

    /**
     * Builds a stock named symbol plus " Ltd", passing the exchange as two constructor arguments
     * and setting setIsSelf(1). sno and suid come from the caller.
     */
    private static Stock stock(String symbol, String exchange, int sno, String suid) {
        Stock s = new Stock(symbol + " Ltd", symbol, exchange, exchange);
        s.setSno(sno);
        s.setSuid(suid);
        s.setIsSelf(1);
        return s;
    }

    /**
     * Reduces a list to its symbols, so assertions compare order without relying on Stock
     * equality.
     */
    private static List<String> symbols(List<Stock> stocks) {
        List<String> list = new ArrayList<>();
        for (Stock s : stocks) {
            list.add(s.getSymbol());
        }
        return list;
    }

    @Before
    public void setUp() {
        cache = new OptionalStockCache(RuntimeEnvironment.getApplication());
        cache.clear();
    }

    @Test
    public void watchlistIsKeptPerAccountInItsOrder() {
        cache.saveStocks("u1", Arrays.asList(stock("00700", "HKEX", 0, "u1"), stock("AAPL", "US", 1, "u1")));
        cache.saveStocks("u2", Arrays.asList(stock("600519", "SH", 0, "u2")));
        // Each account gets back its own list in the order it was saved.
        assertEquals(Arrays.asList("00700", "AAPL"), symbols(cache.getStocks("u1")));
        assertEquals(Arrays.asList("600519"), symbols(cache.getStocks("u2")));
        // a new list replaces the old one
        cache.saveStocks("u1", Arrays.asList(stock("AAPL", "US", 0, "u1")));
        assertEquals(Arrays.asList("AAPL"), symbols(cache.getStocks("u1")));
        // The replacement carries the stock's other fields, not only its symbol.
        assertEquals("AAPL Ltd", cache.getStocks("u1").get(0).getName());
    }

    @Test
    public void aStockWhoseChangeIsNotKnownYetIsSaved() {
        Stock apple = stock("AAPL", "US", 0, "u1");
        // The stock has no prices, and the later assertion expects its rate to still be NaN after
        // the round trip. The save must keep it in its slot regardless.
        StockQuoteMapper.calculateChange(apple);
        cache.saveStocks("u1", Arrays.asList(apple, stock("00700", "HKEX", 1, "u1")));
        assertEquals(Arrays.asList("AAPL", "00700"), symbols(cache.getStocks("u1")));
        assertTrue(Double.isNaN(cache.getStocks("u1").get(0).getRate()));
    }

    @Test
    public void addingAndRemovingChangesOnlyThatStock() {
        cache.saveStocks("u1", Arrays.asList(stock("AAPL", "US", 0, "u1")));
        // an added stock comes first (sno 0, newest)
        cache.addStock("u1", stock("00700", "HKEX", 0, "u1"));
        assertEquals(Arrays.asList("00700", "AAPL"), symbols(cache.getStocks("u1")));
        // removeStock is given a new Stock object, so matching goes by account, symbol and
        // exchange rather than by reference.
        cache.removeStock("u1", stock("AAPL", "US", 0, "u1"));
        assertEquals(Arrays.asList("00700"), symbols(cache.getStocks("u1")));
        // removeStocks takes no account id; the stock's suid decides which account's list it
        // leaves.
        cache.removeStocks(Arrays.asList(stock("00700", "HKEX", 0, "u1")));
        assertTrue(cache.getStocks("u1").isEmpty());
    }

    /**
     * The watchlist saves the rows it shows, a stock added from search sharing sno 0 with the row it went above; the edit screen's
     * delete of one leaves the rest in their order.
     */
    @Test
    public void aSavedListLessADeletedStockKeepsItsOrder() {
        // Two rows share sno 0, and the expected result keeps them in the order they were passed.
        cache.saveAll(Arrays.asList(stock("000300", "SHA", 0, "u1"), stock("00939", "HKEX", 0, "u1"), stock("SPY", "US", 1, "u1")));
        cache.removeStocks(Arrays.asList(stock("SPY", "US", 1, "u1")));
        assertEquals(Arrays.asList("000300", "00939"), symbols(cache.getStocks("u1")));
    }

    @Test
    public void saveAllStoresEachStockUnderItsOwnAccount() {
        // saveAll reads the account from each stock's suid instead of taking one account id.
        cache.saveAll(Arrays.asList(stock("AAPL", "US", 0, "u1"), stock("00700", "HKEX", 0, "u2")));
        assertEquals(Arrays.asList("AAPL"), symbols(cache.getStocks("u1")));
        assertEquals(Arrays.asList("00700"), symbols(cache.getStocks("u2")));
    }

    @Test
    public void searchHistoryShowsTheLatestFirstOncePerStock() {
        cache.saveSearchHistory("u1", stock("AAPL", "US", 0, "u1"));
        cache.saveSearchHistory("u1", stock("00700", "HKEX", 0, "u1"));
        // Searching AAPL again moves it to the front rather than adding a second entry.
        cache.saveSearchHistory("u1", stock("AAPL", "US", 0, "u1"));
        cache.saveSearchHistory("u2", stock("TSLA", "US", 0, "u2"));
        assertEquals(Arrays.asList("AAPL", "00700"), symbols(cache.getSearchHistory("u1")));
        cache.clearSearchHistory("u1");
        assertTrue(cache.getSearchHistory("u1").isEmpty());
        // Clearing one account's history leaves the other account's history intact.
        assertEquals(Arrays.asList("TSLA"), symbols(cache.getSearchHistory("u2")));
    }

    @Test
    public void findReturnsTheKnownCopyOfAStock() {
        // A stock with no suid, added through the one-argument addStock, is still reachable
        // through find.
        Stock position = stock("00700", "HKEX", 0, null);
        position.setName("Tencent");
        cache.addStock(position);
        cache.saveStocks("u1", Arrays.asList(stock("AAPL", "US", 0, "u1")));
        assertEquals("Tencent", cache.find("00700", "HKEX").getName());
        assertEquals("AAPL", cache.find("AAPL", "US").getSymbol());
        assertNull(cache.find("MSFT", "US"));
        cache.clear();
        // After clear() neither the single added stock nor the account lists remain.
        assertNull(cache.find("00700", "HKEX"));
        assertTrue(cache.getStocks("u1").isEmpty());
    }
}
