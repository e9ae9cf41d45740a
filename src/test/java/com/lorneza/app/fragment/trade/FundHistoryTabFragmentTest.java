/*
 * Exercises the money-movement history opened by the "fundDetail" route. The deposits tab must
 * list the deposit that funded the account. A pending withdrawal cancelled from its detail screen
 * must read as cancelled there and, once the route reopens, as "REJ" in a newly loaded list. The
 * tab lists are child fragments of the screen on top, found by their type field.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;

import com.google.gson.JsonObject;
import com.lorneza.app.model.trade.FundHistory;

import org.junit.Test;

public class FundHistoryTabFragmentTest extends TradeTestBase {

    /** The fundDetail route opens the money moves: the deposit that funded the demo account. */
    @Test
    public void theFundDetailRouteListsTheDeposit() {
        tradeLogin();
        activity.handleRoute("fundDetail", new JsonObject());
        // deposits() is called again on each poll because it returns null until the tab's list
        // fragment exists.
        assertTrue(waitFor(() -> top() instanceof FundHistoryTabFragment && deposits() != null
                && deposits().adapter.getCount() > 0));
        FundHistory deposit = deposits().adapter.getItem(0);
        assertEquals("1", deposit.getType());
        assertEquals("HKD", deposit.getCcy());
        assertEquals(1000000, deposit.getMoneyNum(), 0.001);
    }

    /** The pending withdrawal of the data file: its row's detail, cancelled there, reads cancelled here and in the list. */
    @Test
    public void aPendingWithdrawalIsCancelledFromItsDetail() {
        tradeLogin();
        activity.handleRoute("fundDetail", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FundHistoryTabFragment));
        ((FundHistoryTabFragment) top()).viewPager.setCurrentItem(1);
        assertTrue(waitFor(() -> list("2") != null && list("2").adapter.getCount() > 0));
        FundHistoryListFragment withdrawals = list("2");
        // The withdrawal starts as "N"; the end of the test expects "REJ" for the same first row.
        assertEquals("N", withdrawals.adapter.getItem(0).getStatus());
        withdrawals.listView.getWrappedList().performItemClick(null, 0, 0);
        // A row built directly by the adapter gives access to its detail button without relying on
        // the list's laid-out children.
        View row = withdrawals.adapter.getView(0, null, withdrawals.listView.getWrappedList());
        row.findViewById(R.id.bd3).performClick();
        TradeFundDetailsFragment detail = await(TradeFundDetailsFragment.class);
        assertTrue(waitFor(() -> detail.cancelButton != null && detail.cancelButton.isEnabled()));
        detail.cancelButton.performClick();
        tapDialog(R.id.m3);
        // The button is disabled only after the cancel completes, so its state marks the end of
        // the request.
        assertTrue(waitFor(() -> !detail.cancelButton.isEnabled()));
        assertEquals(activity.getString(R.string.bly), detail.statusText.getText().toString());
        activity.handleRoute("fundDetail", new JsonObject()); // a fresh list from the server
        // A different instance from the old list's parent ensures the "REJ" read comes from a new
        // load, not the earlier list.
        assertTrue(waitFor(() -> top() instanceof FundHistoryTabFragment && top() != withdrawals.getParentFragment()));
        ((FundHistoryTabFragment) top()).viewPager.setCurrentItem(1);
        assertTrue(waitFor(() -> list("2") != null && list("2").adapter.getCount() > 0 && "REJ".equals(list("2").adapter.getItem(0).getStatus())));
    }

    /** The deposits tab's list (type "1"). */
    private FundHistoryListFragment deposits() {
        return list("1");
    }

    /** The list of the type's tab. */
    private FundHistoryListFragment list(String type) {
        // Searches only the top fragment's direct children, and returns null until a list of that
        // type has been created.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof FundHistoryListFragment && type.equals(((FundHistoryListFragment) f).type)) {
                return (FundHistoryListFragment) f;
            }
        }
        return null;
    }
}
