/*
 * Logs in the demo user, waits for the trade settings and opens a priced detail screen for the
 * SH-listed A-share 600519. It then buys through the bottom bar, enters the trade password and
 * orders one lot from the quick order panel. The refused order must put an HSAuthUpgradeFragment
 * among the detail screen's child fragments. That fragment must hold code 14002, show the title
 * from a string resource and keep its code container hidden.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;

/** An A-share buy from the detail screen by a user who has not authorised Stock Connect trading. */
public class StockDetailsStockConnectTest extends StockDetailsGateTestBase {

    @Test
    public void anUnauthorisedAShareBuyAsksForTheStockConnectAuthorisation() {
        openQuoteTab();
        loginDemoUser();
        awaitTradeSettings();
        StockDetailsFragment detail = pricedDetail("贵州茅台", "600519", "SH", "SHA");
        detail.bottomView.mBuyLayout.performClick();
        enterDetailPassword(detail);
        QuickPlaceOrderView panel = detail.quickOrderView;
        // The panel must be visible and its mAvailFund view must exist before orderOneLot taps its
        // keys.
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null));
        orderOneLot(panel); // the order is refused: 14002

        // The authorisation screen appears after the server's answer, so it is first awaited and
        // then fetched again for the checks.
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), HSAuthUpgradeFragment.class) != null));
        HSAuthUpgradeFragment auth = find(detail.getChildFragmentManager(), HSAuthUpgradeFragment.class);
        assertEquals("14002", auth.code);
        assertEquals(activity.getString(R.string.a63), auth.titleView.getText().toString());
        assertEquals(View.GONE, auth.codeContainer.getVisibility());
    }
}
