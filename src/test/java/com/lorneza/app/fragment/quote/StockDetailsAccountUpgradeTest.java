package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.open.AccountUpgradeFragment;
import com.lorneza.app.view.QuickPlaceOrderView;

import org.junit.Test;

/** A buy from the detail screen's quick order panel by the data file's user whose Stock Connect upgrade is due. */
public class StockDetailsAccountUpgradeTest extends StockDetailsGateTestBase {

    @Test
    public void anAccountDueForTheStockConnectUpgradeIsLedToIt() {
        openQuoteTab();
        loginUser("13800000002");
        awaitTradeSettings();
        StockDetailsFragment detail = pricedDetail("TENCENT", "00700", "HK", "HKEX");
        detail.bottomView.mBuyLayout.performClick();
        enterDetailPassword(detail);
        QuickPlaceOrderView panel = detail.quickOrderView;
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.mAvailFund != null));
        orderOneLot(panel); // the order is refused: 1108, the account needs the upgrade

        tapDialog(R.id.m3); // the upgrade tip's button
        AccountUpgradeFragment upgrade = waitForScreen(AccountUpgradeFragment.class);
        assertTrue(upgrade.isHSGT); // the Stock Connect upgrade, as the order ticket opens it
        assertEquals(activity.getString(R.string.ach), upgrade.titleView.getText().toString());
    }
}
