package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

/** The ticket's cancel-all (its own class: the stop order it places stays in the stand-in for the process). */
public class TradeCancelAllTest extends TradeTestBase {

    /** A stop-loss of 腾讯控股 waits: the stock's ticket offers to cancel its orders; cancelling all leaves none waiting. */
    @Test
    public void theTicketOfAStockWithAWaitingStopCancelsItsOrders() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        stopLossFromTheTradeHome(300);
        TradePlaceFragment ticket = openTicket();
        pause(1800); // the ticket reloads its account at most once in 1.7 s
        tapDialog(R.id.m3); // cancel all
        assertTrue(waitFor(() -> toasted("已撤销1笔委托")));
        assertTrue(waitFor(() -> ticket.availFund != null && "0".equals(ticket.availFund.getHas_stop_limit())));
    }
}
