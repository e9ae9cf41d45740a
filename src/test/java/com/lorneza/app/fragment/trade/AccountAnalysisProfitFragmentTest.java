/*
 * Checks that the analysis screen's profit-and-loss card, after one filled buy of stock 00700,
 * opens a market list holding just that stock and a total taken from its amount. The test places
 * the order, opens the analysis from the trade home, clicks the first section and reads the list
 * screen's adapter and text views.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.view.ProfitAndLossView;

import org.junit.Test;

import java.util.Locale;

import app.format.NumberFormatter;

public class AccountAnalysisProfitFragmentTest extends AccountAnalysisTestBase {

    /** The stock P&L card's HK section, tapped, lists the HK stocks traded; the market's total is their profit. */
    @Test
    public void theHkSectionListsTheStocksTradedAndTheirTotal() {
        tradeLogin();
        // At 500 for 100 shares the order fills, which gives the stock a profit entry.
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ProfitAndLossView pl = openAnalysis().findViewById(R.id.c2a);
        // The card fills its container later; without this wait getChildAt(0) could be null.
        assertTrue(waitFor(() -> pl.mDataContainer.getChildCount() > 0));
        pl.mDataContainer.getChildAt(0).findViewById(R.id.a5t).performClick();

        AccountAnalysisProfitFragment list = waitForScreen(AccountAnalysisProfitFragment.class);
        assertEquals("HK", list.exchangeTag.getText().toString());
        assertTrue(waitFor(() -> list.adapter.getCount() > 0));
        assertEquals(1, list.adapter.getCount());
        ProfitLossItem tencent = list.adapter.getItem(0);
        assertEquals("00700", tencent.getSymbol());
        double profit = NumberFormatter.parseDouble(tencent.getTotal_amount());
        // The expected text is built as the screen formats it: a plus only for a positive profit,
        // then two decimals in the default locale. Because %1s pads to width one, an empty sign
        // becomes a space: 12.5 gives "+12.50", -3 gives " -3.00".
        assertEquals(String.format(Locale.getDefault(), "%1s%.2f", profit > 0 ? "+" : "", profit), list.totalAmountView.getText().toString());
    }
}
