/*
 * Drives the running app from the quote tab to a board list on its second tab and opens the
 * board's portrait table from the list header. It then turns the table to landscape in a new
 * activity and closes it. Both tables are compared through symbols, so every wait depends on rows
 * whose quotes have loaded, not merely on rows being present.
 */
package com.lorneza.app.view.sub_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.MarketFragment;
import com.lorneza.app.fragment.quote.MarketListFragment;
import com.lorneza.app.model.quote.StockBoard;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class StockFormListLandFragmentTest extends AppTestBase {

    /**
     * Rows with a null extra quote are skipped, so rows still loading don't enter the order
     * comparison.
     */
    private static List<String> symbols(List<StockBoard.StockBean> rows) {
        List<String> out = new ArrayList<>();
        for (StockBoard.StockBean row : rows) if (row.getExtra_quote() != null) out.add(row.getSymbol());
        return out;
    }

    @Test
    public void boardTableTurnsToLandscapeWithTheSameRowsAndCloses() {
        holdQuotesStill(); // the board's order (by change rate) holds between the two tables' requests
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment hk = (MarketListFragment) ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab();
        assertTrue(waitFor(() -> hk.stockBoardAdapter.getCount() > 0));
        View header = hk.stockBoardAdapter.getHeaderView(0, null, hk.stockBoardListView);
        // A header view is built from the adapter and its control is clicked; the portrait table
        // is expected to come on top.
        header.findViewById(R.id.amo).performClick();
        idle(300);
        StockFormListPortFragment port = (StockFormListPortFragment) top();
        // At least two loaded rows are needed so that the landscape check compares an order, not a
        // single symbol.
        assertTrue(waitFor(() -> symbols(port.mFormScrollTableView.getItems()).size() > 1));

        port.mFormScrollTableView.imageSwitch2Land.performClick();
        // Robolectric records started activities but doesn't launch them, so the recorded intent
        // is used to build and set up DynamicActivity by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        DynamicActivity land = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        idle(300);
        // The landscape table is the top of the new activity's fragment stack, and that activity
        // must request landscape orientation.
        StockFormListLandFragment table = (StockFormListLandFragment) land.getCustomFragmentManager().peek();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, land.getRequestedOrientation());
        // the same board in the same order
        assertTrue(waitFor(() -> symbols(table.mFormScrollTableView.getItems()).equals(symbols(port.mFormScrollTableView.getItems()))));
        // the close button shows its mark beside the title
        assertTrue(table.mImageClose.isShown() && table.mImageClose.getDrawable() != null
                && table.mImageClose.getTop() < table.mTextTitle.getBottom());
        table.mImageClose.performClick();
        // Closing the table finishes the landscape activity.
        assertTrue(land.isFinishing());
    }
}
