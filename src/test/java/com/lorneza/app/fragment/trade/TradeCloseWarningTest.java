package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** An A-share's ticket before a Stock Connect holiday (the API stand-in's clock, set by this test). */
public class TradeCloseWarningTest extends TradeTestBase {

    /** On 24 December (Christmas closes Stock Connect): the ticket warns of the closing, and so does the order's confirmation. */
    @Test
    public void anAShareOrderBeforeAStockConnectHolidayIsWarned() {
        long at = LocalDate.of(2026, 12, 24).atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        StandInServers.api().store.clockOffsetMillis = at - System.currentTimeMillis();
        tradeLogin();
        activity.handleRoute("placeOrder", stockData("平安银行", "000001", "SZ", "SZA"));
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.orderType != null && ticket.warningView.getVisibility() == View.VISIBLE));
        marketOrder(ticket); // the account holds no CNY: a market order passes the ticket's cash check
        submit(ticket, "10.8", 100);
        assertTrue(waitFor(() -> confirmation() != null));
        assertEquals(View.VISIBLE, confirmation().mWarningText.getVisibility());
        assertEquals(activity.getString(R.string.z4, "沪深港通2026-12-25休市"), confirmation().mWarningText.getText().toString());
    }
}
