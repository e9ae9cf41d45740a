/*
 * Checks that the pending withdrawal in the account's data shows as frozen cash. The home's
 * available cash opens the frozen-funds screen, and its withdrawal amount is read. Its link must
 * land on the fund history's second page, whose first record is still pending at -5000.
 */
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

    /** The data file's pending withdrawal holds its cash; the frozen cash's link opens the withdrawals' tab listing it. */
    @Test
    public void aPendingWithdrawalShowsAsFrozenAndLinksToItsRecord() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        home.availCashView.performClick();
        TradeFrozenFundsFragment frozen = await(TradeFrozenFundsFragment.class);
        assertTrue(waitFor(() -> frozen.cashOutText != null && frozen.getView() != null));
        assertEquals(View.VISIBLE, frozen.cashOutContainer.getVisibility());
        assertEquals("5000.00" + activity.getString(R.string.apc), frozen.cashOutText.getText().toString());

        frozen.getView().findViewById(R.id.bfc).performClick();
        // The wait also covers the short time when the screen is on top but its pager field is
        // still unset.
        assertTrue(waitFor(() -> top() instanceof FundHistoryTabFragment && ((FundHistoryTabFragment) top()).viewPager != null));
        // Index 1 is the second tab, the page listing withdrawals.
        assertEquals(1, ((FundHistoryTabFragment) top()).viewPager.getCurrentItem());
        assertTrue(waitFor(() -> withdrawals() != null && withdrawals().adapter.getCount() > 0));
        assertEquals("N", withdrawals().adapter.getItem(0).getStatus());
        // The amount is signed, so the 5000 withdrawn reads as -5000; as a double it is compared
        // within 0.001.
        assertEquals(-5000, withdrawals().adapter.getItem(0).getMoneyNum(), 0.001);
    }

    /**
     * Returns the history list child with type "2", the one the withdrawal assertions read. It
     * returns null until the pager has created that child, so callers call it inside a wait.
     */
    private FundHistoryListFragment withdrawals() {
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof FundHistoryListFragment && "2".equals(((FundHistoryListFragment) f).type)) {
                return (FundHistoryListFragment) f;
            }
        }
        return null;
    }
}
