/*
 * Tests the list of the user's own applications after a cash subscription. One test modifies an
 * application and checks its new quantity and amount; the other cancels one of two applications
 * and checks that a quote arriving afterwards attaches to the remaining row. subscribeInCash runs
 * the flow from the quantity choice through the confirmation page back to the IPO centre. Login,
 * fragment lookup and waiting come from ScreenTestBase.
 */
package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoOrderNew;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IPOInMyApplyingFragmentTest extends ScreenTestBase {

    /**
     * Picks the tier (0 is one lot), confirms on the trade page, submits on the confirmation page,
     * and returns the applications list once the IPO centre is back on top.
     */
    private IPOInMyApplyingFragment subscribeInCash(IPOTradeFragment trade, int tier) {
        pickQuantity(trade, tier);
        trade.confirmButton.performClick();
        android.view.View confirm = await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo);
        assertTrue(waitFor(() -> onScreen(confirm))); // under the order's figures
        confirm.performClick();
        // The list is looked up only after the IPO centre returns, so the fragment handed back is
        // the one shown after submission.
        assertTrue(waitFor(() -> top() instanceof IPOFragment));
        return await(IPOInMyApplyingFragment.class);
    }

    @Test
    public void modifyingAnApplicationChangesItsQuantityAndAmount() {
        IPOTradeFragment trade = openSubscription();
        trade.cashTab.performClick();
        IPOInMyApplyingFragment mine = subscribeInCash(trade, 1);
        // Tier 1 is two lots, and 2 × 500 gives the 1000 shares expected on the single row.
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1 && "1000".equals(mine.adapter.getItem(0).getApply_qty())));
        // the cash voucher's 20 off the fee of 50
        assertEquals(activity.getString(R.string.b2, "30.00", "20.00"), ((android.widget.TextView) row(mine.recyclerView, 0).findViewById(R.id.beg)).getText().toString());

        // the row's buttons are on screen with its figures
        mine.recyclerView.requestLayout();
        // The idle after requestLayout lets the rows be laid out before their visibility is
        // checked.
        idle(500);
        // getGlobalVisibleRect returns true only if some part of the button is visible.
        assertTrue(mine.recyclerView.getChildAt(0).findViewById(R.id.bjw).getGlobalVisibleRect(new android.graphics.Rect()));
        row(mine.recyclerView, 0).findViewById(R.id.bjw).performClick();
        // The check against trade tells the new modify page apart from the original subscription
        // page.
        assertTrue(waitFor(() -> top() instanceof IPOTradeFragment && top() != trade));
        IPOTradeFragment modify = (IPOTradeFragment) top();
        // The symbol's tag is set once the offering detail has loaded, as openSubscription also
        // waits for.
        assertTrue(waitFor(() -> modify.symbolText != null && modify.symbolText.getTag() != null));
        assertTrue(modify.isModify);
        // four lots instead of two: 2,000 shares at 12.00
        IPOInMyApplyingFragment after = subscribeInCash(modify, 3);
        // Tier 3 is four lots, so 4 × 500 = 2000 shares, and 2000 × 12.00 = 24000.00.
        assertTrue(waitFor(() -> after.adapter.getItemCount() == 1 && "2000".equals(after.adapter.getItem(0).getApply_qty())));
        assertEquals("24000.00", after.adapter.getItem(0).getApply_amt());
    }

    @Test
    public void aQuoteAfterACancelGoesToTheRowOfItsOrder() {
        IPOTradeFragment trade = openSubscription("13800000028");
        trade.cashTab.performClick();
        IPOInMyApplyingFragment mine = subscribeInCash(trade, 1);
        // the new application above the user's earlier one of the listed offering
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 2 && "02598".equals(mine.adapter.getItem(1).getSymbol())));
        row(mine.recyclerView, 0).findViewById(R.id.bb4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        IpoOrderNew left = mine.adapter.getItem(0);
        // A fresh Stock is built from the remaining order's own fields, so it matches that row.
        Stock quote = new Stock(left.getName(), left.getSymbol(), left.getMarket(), left.getExchange_code());
        mine.onStockChanged(quote);
        // assertSame requires that the very instance passed in is attached to the row.
        assertSame(quote, mine.adapter.getItem(0).getStock());
    }
}
