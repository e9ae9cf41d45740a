package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;

public class IPOTradeFreeFragmentTest extends ScreenTestBase {

    @Test
    public void aZeroCashSubscriptionAfterItsAgreementLendsTheWholeLot() {
        IPOTradeFragment trade = openSubscription();
        // the offering is open to zero-cash applications: that mode comes first
        assertTrue(trade.isZeroCash);
        trade.confirmButton.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOTradeFreeFragment && top().getView() != null));
        IPOTradeFreeFragment free = (IPOTradeFreeFragment) top();
        // the agreement shows, and the button waits out its countdown
        assertTrue(waitFor(() -> free.agreementView.getText().length() > 0));
        assertTrue(waitFor(() -> free.countdownButton.isEnabled()));
        free.countdownButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();

        // back on the IPO centre, on my applications
        assertTrue(waitFor(() -> top() instanceof IPOFragment));
        // one lot of 500 at 12.00, all of it lent, no fee
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals("3", mine.adapter.getItem(0).getApply_mode());
        assertEquals("500", mine.adapter.getItem(0).getApply_qty());
        assertEquals("6000.00", mine.adapter.getItem(0).getLoan_amt());
        assertEquals("0.00", mine.adapter.getItem(0).getHandling_fee());
        // no voucher used: the row reads the fee alone
        assertEquals(activity.getString(R.string.y, "0.00"), ((android.widget.TextView) row(mine.recyclerView, 0).findViewById(R.id.beg)).getText().toString());
    }
}
