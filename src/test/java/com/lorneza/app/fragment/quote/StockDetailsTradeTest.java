package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.trade.TradePlaceFragment;

import org.junit.Test;

/** Buying from the stock detail screen: the bottom bar's buy, the trade password, the quick order panel, the full ticket. */
public class StockDetailsTradeTest extends StockDetailsTradeTestBase {

    @Test
    public void buyOpensTheQuickOrderPanelAndItsFullTicketForTheStock() {
        StockDetailsFragment detail = buyOnTencent();
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE
                && detail.quickOrderView.mTitleText.getText().toString().contains("00700")));
        detail.quickOrderView.mTextSkip.performClick();
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertEquals("00700", ticket.stock.getSymbol());
        assertEquals("B", ticket.bsFlag);
    }
}
