package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Dividend;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class IBDividendFragmentTest extends TradeTestBase {

    /** 100 腾讯控股 bought before the data file's ex-date earn its dividend, listed by the dividendRecord route. */
    @Test
    public void sharesHeldBeforeTheExDateEarnTheDividend() {
        tradeLogin();
        long beforeExDate = LocalDate.parse("2026-05-04").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        StandInServers.api().store.clockOffsetMillis = beforeExDate - System.currentTimeMillis();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        StandInServers.api().store.clockOffsetMillis = 0;

        activity.handleRoute("dividendRecord", new JsonObject());
        IBDividendFragment page = await(IBDividendFragment.class);
        page.startDate = "2026-05-01"; // as picked in the start date's picker
        page.searchView.performClick();
        assertTrue(waitFor(() -> page.adapter.getCount() > 0));
        Dividend d = page.adapter.getItem(0);
        assertEquals("00700", d.getSymbol());
        assertEquals("2026-05-30", d.getPay_date());
        assertEquals(340, Double.parseDouble(d.getGross_amount()), 0.001); // 100 shares at 3.40
        // the list is the refresh layout's content, its first row on screen
        assertTrue(page.listView.getParent() == page.getView().findViewById(com.dlb.app.R.id.b8f));
        assertTrue(waitFor(() -> page.listView.getChildCount() > 0 && page.listView.getChildAt(0).getHeight() > 0));
    }
}
