/*
 * Checks that an open limit buy below the market freezes cash. After the trade login it records
 * the home's available-cash text, places a buy of 100 at 300, and waits for that text to change.
 * It then opens the frozen-funds screen from that text and reads the outstanding-buy amount.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

public class TradeFrozenFundsFragmentTest extends TradeTestBase {

    /** A buy below the market waits; the home's available cash explains the cash it holds frozen. */
    @Test
    public void anOpenBuyShowsAsFrozenCash() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        // Taken before the order so that the later wait can tell the cash figure was reloaded.
        String before = home.availCashView.getText().toString();
        placeOrder("300", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(0).select(); // the positions bring the account's cash
        // A wait for non-empty text alone could pass on the old figure, so the text must also
        // differ from before.
        assertTrue(waitFor(() -> ((TradeFragment) top()).availCashView.length() > 0
                && !before.equals(((TradeFragment) top()).availCashView.getText().toString())));
        ((TradeFragment) top()).availCashView.performClick();
        TradeFrozenFundsFragment frozen = await(TradeFrozenFundsFragment.class);
        assertTrue(waitFor(() -> frozen.osBuyText != null));
        assertEquals(View.VISIBLE, frozen.osBuyContainer.getVisibility());
        assertEquals("30000.00apc", frozen.osBuyText.getText().toString()); // 100 shares at 300 HKD
    }
}
