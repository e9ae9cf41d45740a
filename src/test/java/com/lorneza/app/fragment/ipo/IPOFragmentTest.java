package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IPOFragmentTest extends ScreenTestBase {

    @Test
    public void subscribingWithCashShowsUnderMyApplicationsUntilCancelled() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        row(applying.recyclerView, 0).findViewById(R.id.bb1).performClick();
        idle(300);
        AccountSwitchFragment hk = await(AccountSwitchFragment.class);
        hk.confirmButton.performClick();
        idle(300);
        enterTradePassword();
        IPOTradeFragment trade = await(IPOTradeFragment.class);
        assertTrue(waitFor(() -> trade.symbolText.getTag() != null));
        trade.cashTab.performClick();
        trade.quantityLayout.performClick();
        IPOSelectQuantityFragment quantity = await(IPOSelectQuantityFragment.class);
        quantity.listView.performItemClick(null, 1, 1);
        quantity.getView().findViewById(R.id.iu).performClick();
        idle(300);
        trade.confirmButton.performClick();
        IPOTradeConfirmFragment confirm = await(IPOTradeConfirmFragment.class);
        confirm.getView().findViewById(R.id.bbo).performClick();

        // two lots of 500 at the top of the range: 12,000 HKD frozen, shown under my applications
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals("1000", mine.adapter.getItem(0).getApply_qty());
        assertEquals("12000.00", mine.adapter.getItem(0).getApply_amt());
        row(mine.recyclerView, 0).findViewById(R.id.bb4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 0));
    }
}
