package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.protobuf.quote.Inststatus.TypeInstStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.quote.QuoteMarket;

/** A US buy in the pre-market (the quote server's US session state, set by this test). */
public class TradePreMarketTest extends TradeTestBase {

    @After
    public void regularSession() {
        QuoteMarket.usSession = TypeInstStatus.TypeInst_Trade_Ing;
    }

    /** Apple's ticket marks the pre-market; a buy allowed into the extended hours says so in its confirmation. */
    @Test
    public void aBuyAllowedIntoTheExtendedHoursSaysSoInItsConfirmation() {
        QuoteMarket.usSession = TypeInstStatus.TypeInst_Trade_PreMarket;
        tradeLogin();
        activity.handleRoute("placeOrder", stockData("APPLE", "AAPL", "NASDAQ", "US"));
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.orderType != null && ticket.stock.getQuoteStatus() == 12
                && ticket.statusIcon.getVisibility() == View.VISIBLE)); // the pre-market mark
        assertEquals(View.VISIBLE, ticket.calcView.mRadioGroup.getVisibility());
        ticket.calcView.mRadioAllow.performClick();
        submit(ticket, "180", 10);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && confirmation() != null));
        boolean allowed = false;
        for (OrderInfo row : confirmation().mAdapter.getItems()) {
            allowed |= activity.getString(R.string.bfz).equals(row.getOrderLabel()) && activity.getString(R.string.vo).equals(row.getOrderInfos());
        }
        assertTrue(allowed);
    }
}
