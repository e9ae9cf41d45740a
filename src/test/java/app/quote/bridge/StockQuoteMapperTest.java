/*
 * Checks StockQuoteMapper's static rules on plain Stock objects and protobuf ticks, without a
 * server: change and rate against the previous price, trading hours summed from session bounds,
 * and merging pushed ticks into a cached list by their time.
 */
package app.quote.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules by which quote replies become the app's model. */
@RunWith(RobolectricTestRunner.class)
public class StockQuoteMapperTest {

    /**
     * A stock with two decimals and the given previous price; each test sets the last price
     * itself.
     */
    private static Stock stock(double prePrice) {
        Stock s = new Stock("APPLE", "AAPL", "US", "US");
        s.setDecimalBitNum(2);
        s.setPrePrice(prePrice);
        return s;
    }

    @Test
    public void changeAndRateAgainstThePreviousPrice() {
        Stock s = stock(10);
        s.setLastPrice(10.2);
        StockQuoteMapper.calculateChange(s);
        // From previous 10 and last 10.2: change 10.2 - 10 = 0.2, and rate 0.2 / 10 * 100 = 2.0
        // percent.
        assertEquals(0.2, s.getChange(), 1e-9);
        assertEquals(2.0, s.getRate(), 1e-9);

        // no trade yet: the last price is the previous price
        s.setLastPrice(0);
        StockQuoteMapper.calculateChange(s);
        // A last price of 0 is replaced by the previous 10, so the change comes out 0.
        assertEquals(10, s.getLastPrice(), 1e-9);
        assertEquals(0, s.getChange(), 1e-9);

        // no previous price: change and rate are unknown
        Stock unknown = stock(0);
        unknown.setLastPrice(5);
        StockQuoteMapper.calculateChange(unknown);
        assertTrue(Double.isNaN(unknown.getChange()) && Double.isNaN(unknown.getRate()));
    }

    @Test
    public void tradingHoursSumTheSessions() {
        // Times are hhmm pairs of session open and close: 9:30 to 11:30 is 2 h and 13:00 to 15:00
        // is 2 h, 4 in all.
        assertEquals(4f, StockQuoteMapper.calculateTradingHours(Arrays.asList(930L, 1130L, 1300L, 1500L)), 1e-6);
        // One session from 9:30 to 16:00 gives 6.5 hours.
        assertEquals(6.5f, StockQuoteMapper.calculateTradingHours(Arrays.asList(930L, 1600L)), 1e-6);
        // With no sessions at all the result is a full day, 24 hours.
        assertEquals(24f, StockQuoteMapper.calculateTradingHours(Collections.emptyList()), 1e-6);
    }

    @Test
    public void pushedTicksReplaceTheLastOneOrFollowIt() {
        long t = 1_700_000_000L;
        Stock s = stock(10);
        // With no cache (null) the reply's two ticks become the list; the first tick's change is
        // 10.1 - 10 = 0.1 against the previous price.
        List<Tick> cached = StockQuoteMapper.mergeTickData(s, null, ticks(tick(1, t, 10.1), tick(2, t + 3, 10.2)));
        assertEquals(2, cached.size());
        assertEquals(0.1, cached.get(0).getChange(), 1e-9);

        // The cache ends at t + 3; the push offers ticks at t - 3, t + 3 and t + 6.
        List<Tick> merged = StockQuoteMapper.mergeTickData(s, cached,
                ticks(tick(0, t - 3, 9.0), tick(2, t + 3, 10.3), tick(3, t + 6, 10.4)));
        // the older tick is dropped, the same time replaces, the later one is appended
        assertEquals(3, merged.size());
        // The tick at t + 3 now carries the pushed 10.3 in place of 10.2.
        assertEquals(10.3, merged.get(1).getPrice(), 1e-9);
        assertEquals(t + 6, merged.get(2).getTime());
    }

    private static TickOuterClass.Tick tick(long id, long time, double price) {
        // Every tick has volume 100; only id, time and price vary.
        return TickOuterClass.Tick.newBuilder().setID(id).setTime(time).setPrice(price).setVolume(100).build();
    }

    private static Service.ResponseTick ticks(TickOuterClass.Tick... ticks) {
        return Service.ResponseTick.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                .addAllTickData(Arrays.asList(ticks)).build();
    }
}
