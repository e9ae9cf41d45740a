package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.user.TradeAccountFragment;
import com.lorneza.app.model.user.AccountListInfo;

import org.junit.Test;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import org.robolectric.shadows.ShadowDialog;

public class TradeFundFragmentTest extends ScreenTestBase {

    @Test
    public void subscribingFromTheFundHomeShowsInTheRecords() {
        loggedInOnQuoteTab();
        // the fund account is picked on the trade-account page (PersonalFragment opens it so), then the trade tab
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
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionFragment));
        TradeFundPurchaseRedemptionFragment buy = (TradeFundPurchaseRedemptionFragment) top();
        idle(500);
        buy.amountInput.setText("5000");
        buy.agreeCheckBox.setChecked(true);
        buy.submitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionDetailFragment));
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        row(home.menuRecyclerView, 3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRecordsFragment));
        TradeFundRecordsFragment records = (TradeFundRecordsFragment) top();
        assertTrue(waitFor(() -> records.adapter != null && records.adapter.getCount() == 1));
        assertEquals(5000, records.adapter.getItem(0).getEntrust_amt(), 0.001);
    }
}
