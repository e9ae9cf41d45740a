package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;

public class IPOInMyApplyingFragmentTest extends ScreenTestBase {

    private IPOInMyApplyingFragment subscribeInCash(IPOTradeFragment trade, int tier) {
        pickQuantity(trade, tier);
        trade.confirmButton.performClick();
        android.view.View confirm = await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo);
        assertTrue(waitFor(() -> onScreen(confirm))); // under the order's figures
        confirm.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment));
        return await(IPOInMyApplyingFragment.class);
    }

    @Test
    public void modifyingAnApplicationChangesItsQuantityAndAmount() {
        IPOTradeFragment trade = openSubscription();
        trade.cashTab.performClick();
        IPOInMyApplyingFragment mine = subscribeInCash(trade, 1);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1 && "1000".equals(mine.adapter.getItem(0).getApply_qty())));
        // the cash voucher's 20 off the fee of 50
        assertEquals(activity.getString(R.string.b2, "30.00", "20.00"), ((android.widget.TextView) row(mine.recyclerView, 0).findViewById(R.id.beg)).getText().toString());

        // the row's buttons are on screen with its figures
        mine.recyclerView.requestLayout();
        idle(500);
        assertTrue(mine.recyclerView.getChildAt(0).findViewById(R.id.bjw).getGlobalVisibleRect(new android.graphics.Rect()));
        row(mine.recyclerView, 0).findViewById(R.id.bjw).performClick();
        assertTrue(waitFor(() -> top() instanceof IPOTradeFragment && top() != trade));
        IPOTradeFragment modify = (IPOTradeFragment) top();
        assertTrue(waitFor(() -> modify.symbolText != null && modify.symbolText.getTag() != null));
        assertTrue(modify.isModify);
        // four lots instead of two: 2,000 shares at 12.00
        IPOInMyApplyingFragment after = subscribeInCash(modify, 3);
        assertTrue(waitFor(() -> after.adapter.getItemCount() == 1 && "2000".equals(after.adapter.getItem(0).getApply_qty())));
        assertEquals("24000.00", after.adapter.getItem(0).getApply_amt());
    }
}
