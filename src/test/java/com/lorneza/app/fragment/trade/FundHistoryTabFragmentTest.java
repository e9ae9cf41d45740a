package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorneza.app.model.trade.FundHistory;

import org.junit.Test;

public class FundHistoryTabFragmentTest extends TradeTestBase {

    /** The fundDetail route opens the money moves: the deposit that funded the demo account. */
    @Test
    public void theFundDetailRouteListsTheDeposit() {
        tradeLogin();
        activity.handleRoute("fundDetail", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FundHistoryTabFragment && deposits() != null
                && deposits().adapter.getCount() > 0));
        FundHistory deposit = deposits().adapter.getItem(0);
        assertEquals("1", deposit.getType());
        assertEquals("HKD", deposit.getCcy());
        assertEquals(1000000, deposit.getMoneyNum(), 0.001);
    }

    /** The deposits tab's list (type "1"). */
    private FundHistoryListFragment deposits() {
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof FundHistoryListFragment && "1".equals(((FundHistoryListFragment) f).type)) {
                return (FundHistoryListFragment) f;
            }
        }
        return null;
    }
}
