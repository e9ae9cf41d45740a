package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.fragment.user.TradeAccountFragment;
import com.lorneza.app.model.user.AccountListInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TradeFundPurchaseRedemptionFragmentTest extends ScreenTestBase {

    @After
    public void backToNow() {
        StandInServers.api().store.clockOffsetMillis = 0;
    }

    /** Logged in with the fund account picked on the trade-account page, on the trade tab's fund home. */
    private TradeFundFragment fundHome() {
        loggedInOnQuoteTab();
        top().setContentFragment(TradeAccountFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof TradeAccountFragment));
        TradeAccountFragment accounts = (TradeAccountFragment) top();
        assertTrue(waitFor(() -> accounts.accountListContainer != null && accounts.accountListContainer.getChildCount() > 1));
        for (int i = 0; i < accounts.accountListContainer.getChildCount(); i++) {
            View row = accounts.accountListContainer.getChildAt(i);
            if ("FDSzFund".equals(((AccountListInfo.AccountListsBean) row.getTag()).getBroker())) row.performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        idle(500);
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        TradeFundFragment home = (TradeFundFragment) top();
        assertTrue(waitFor(() -> home.menuRecyclerView != null && home.detailInfo != null));
        return home;
    }

    /** Fills the amount (or shares) and submits, landing on the order's detail. */
    private void submit(String amount) {
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionFragment));
        TradeFundPurchaseRedemptionFragment form = (TradeFundPurchaseRedemptionFragment) top();
        idle(500);
        form.amountInput.setText(amount);
        form.agreeCheckBox.setChecked(true);
        form.submitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionDetailFragment));
    }

    @Test
    public void confirmedSharesCanBeRedeemedAndTheRedemptionShowsInTheRecords() {
        TradeFundFragment first = fundHome();
        row(first.menuRecyclerView, 0).performClick();
        enterTradePassword();
        submit("5000");
        // a minute on the subscription is confirmed: 5,000 shares of the money-market fund at 1.00
        StandInServers.api().store.clockOffsetMillis = 2 * 60_000;
        ((MenuFragment) activity.getMenuFragment()).quoteItem.performClick();
        idle(500);
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment && top() != first));
        TradeFundFragment home = (TradeFundFragment) top();
        // the page may show its cached figures; the action bar's refresh brings the confirmed holding
        assertTrue(waitFor(() -> home.assetInfo != null));
        idle(1000);
        activity.findViewById(R.id.bl).performClick();
        assertTrue(waitFor(() -> !home.assetInfo.getShares().isEmpty()));

        row(home.menuRecyclerView, 1).performClick();
        submit("2000");
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        row(home.menuRecyclerView, 3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRecordsFragment));
        TradeFundRecordsFragment records = (TradeFundRecordsFragment) top();
        assertTrue(waitFor(() -> records.adapter != null && records.adapter.getCount() == 2));
        assertEquals("redemption", records.adapter.getItem(0).getSr_type());
        assertEquals(2000, records.adapter.getItem(0).getEntrust_qty(), 0.001);
    }
}
