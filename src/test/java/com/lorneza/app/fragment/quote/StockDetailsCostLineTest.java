package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.StandInServers;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.TimeZone;

import stubs.quote.QuoteMarket;
import stubs.quote.QuoteServer;
import mobi.brisatia.mobile.base.BaseContentFragment;

/** The K-line's cost line and own deal marks after a buy, in the detail and its landscape chart (one test a class: the buy stays in the stand-in for the process). */
public class StockDetailsCostLineTest extends StockDetailsTradeTestBase {

    private final TimeZone zone = TimeZone.getDefault();

    /** The phone keeps Hong Kong time: a deal goes to the day bar of its local day; the stand-ins' clocks are at 10:00 in
     *  Hong Kong today, in its session (before the open the newest day bar is the day before's). */
    @Before
    public void hongKongTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        long at = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8)).atTime(10, 0).toInstant(java.time.ZoneOffset.ofHours(8)).toEpochMilli();
        QuoteServer.clockOffsetMillis = StandInServers.api().store.clockOffsetMillis = at - System.currentTimeMillis();
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /** The bar that carries the user's deal marks, or null. */
    private static KLineData dealBar(List<KLineData> bars) {
        return bars == null ? null : bars.stream().filter(b -> !b.getDeals().isEmpty()).findFirst().orElse(null);
    }

    @Test
    public void aMarketBuyShowsItsCostLineAndItsDealOnTheKLine() throws java.io.IOException {
        StockDetailsFragment detail = buyOnTencent();
        QuickPlaceOrderView panel = detail.quickOrderView;
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null && panel.mOrderType != null));
        panel.mOrderTypeText.performClick();
        ListView types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
        for (int i = 0; i < types.getCount(); i++) {
            if ("M".equals(((TradeSettings.Type) types.getAdapter().getItem(i)).getCode())) types.performItemClick(null, i, i);
        }
        assertEquals("M", panel.mOrderType.getCode()); // at market: fills at once at the quoted price
        orderOneLot(panel);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));

        JsonObject data = new JsonObject(); // the stock's detail again, as the positions open it
        data.addProperty("name", "TENCENT");
        data.addProperty("symbol", "00700");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        StockDetailsFragment again = waitForScreen(StockDetailsFragment.class);
        again.chartTabLayout.getTabAt(2).view.performClick(); // the day K-line
        assertTrue(waitFor(() -> dealBar(again.klineChart.getData()) != null && again.klineChart.getCostPrice() > 0));
        KLineData bar = dealBar(again.klineChart.getData());
        assertEquals(again.klineChart.getData().get(again.klineChart.getData().size() - 1).getTradingDay(), bar.getTradingDay(), 86400); // today's (at midnight: yesterday's)
        Deal deal = bar.getDeals().get(0);
        assertEquals("B", deal.getBs_flag());
        assertEquals(100, deal.getQty());
        assertEquals(1, deal.getType()); // one buy
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile()); // the fill is the quote server's price at the deal's second
        assertEquals(quotes.price(quotes.instruments.get("0700"), deal.getTrading_time()), Double.parseDouble(deal.getPrice()), 1e-9);
        // the user's one buy: the position's cost is its price
        assertEquals(Double.parseDouble(deal.getPrice()), again.klineChart.getCostPrice(), 1e-4);
        assertTrue(again.klineChart.isDrawCostLine()); // the user's setting (on by default)

        again.klineChart.clickL.clickFull(again.klineChart); // the landscape chart on the same K-line
        StockDetailsLandFragment land = waitForScreen(StockDetailsLandFragment.class);
        assertTrue(waitFor(() -> dealBar(land.kLineChart.getData()) != null));
        Deal marked = dealBar(land.kLineChart.getData()).getDeals().get(0);
        assertEquals(deal.getTrading_time(), marked.getTrading_time());
        assertEquals(deal.getPrice(), marked.getPrice());
    }
}
