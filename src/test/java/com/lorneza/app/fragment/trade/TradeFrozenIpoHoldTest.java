package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.ipo.IPOTradeConfirmFragment;
import com.lorneza.app.fragment.ipo.IPOTradeFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;

import org.junit.Test;

/** Frozen funds: the cash an IPO application holds (its own class: the application stays in the stand-in for the JVM). */
public class TradeFrozenIpoHoldTest extends ScreenTestBase {

    /** A cash application of two lots (1,000 shares at 12.00) shows as IPO-held cash; its link opens the IPO centre. */
    @Test
    public void anIpoApplicationShowsAsFrozenAndLinksToTheIpoCentre() {
        IPOTradeFragment trade = openSubscription();
        trade.cashTab.performClick();
        pickQuantity(trade, 1);
        trade.confirmButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment));

        activity.findViewById(R.id.a_p).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).availCashView != null
                && ((TradeFragment) top()).availCashView.length() > 0));
        ((TradeFragment) top()).availCashView.performClick();
        TradeFrozenFundsFragment frozen = await(TradeFrozenFundsFragment.class);
        assertTrue(waitFor(() -> frozen.ipoHoldText != null && frozen.getView() != null));
        assertEquals(View.VISIBLE, frozen.ipoHoldContainer.getVisibility());
        assertEquals("12000.00" + activity.getString(R.string.apc), frozen.ipoHoldText.getText().toString());

        frozen.getView().findViewById(R.id.bii).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof IPOFragment));
    }
}
