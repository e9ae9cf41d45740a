package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

/** Frozen funds: the cash a pending withdrawal holds (its own class: FundHistoryTabFragmentTest cancels that withdrawal). */
public class TradeFrozenWithdrawalTest extends TradeTestBase {

    /** The data file's pending withdrawal of 5000 HKD: the home's available cash explains it; its link lists the withdrawals. */
    @Test
    public void aPendingWithdrawalShowsAsFrozenCashAndLeadsToTheWithdrawals() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        home.availCashView.performClick();
        TradeFrozenFundsFragment frozen = await(TradeFrozenFundsFragment.class);
        assertTrue(waitFor(() -> frozen.cashOutText != null));
        assertEquals(View.VISIBLE, frozen.cashOutContainer.getVisibility());
        assertEquals("5000.0apc", frozen.cashOutText.getText().toString());
        frozen.getView().findViewById(R.id.bfc).performClick();
        FundHistoryTabFragment history = waitForScreen(FundHistoryTabFragment.class);
        assertEquals(1, history.viewPager.getCurrentItem()); // the withdrawals
        assertTrue(waitFor(() -> {
            for (Fragment f : history.getChildFragmentManager().getFragments()) {
                if (f instanceof FundHistoryListFragment && "2".equals(((FundHistoryListFragment) f).type)
                        && ((FundHistoryListFragment) f).adapter.getCount() > 0) {
                    return "N".equals(((FundHistoryListFragment) f).adapter.getItem(0).getStatus());
                }
            }
            return false;
        }));
    }
}
