package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;


import com.lorneza.app.fragment.trade.TradeStatusFragment;

import org.junit.Test;


import app.core.AccountManager;

/** A buy from the detail screen by a user who has not opened an account yet. */
public class StockDetailsOpeningGateTest extends StockDetailsGateTestBase {

    private static final String NEW_MOBILE = "13900000031";

    @Test
    public void aNewUsersBuyLandsOnTheOpeningStatus() {
        openQuoteTab();
        StockDetailsFragment detail = pricedDetail("TENCENT", "00700", "HK", "HKEX");
        detail.bottomView.mBuyLayout.performClick(); // logged out: the login page

        // the number is new, so the SMS login signs the user up
        signUpBySms(NEW_MOBILE);
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(() -> manager.isLoggedIn() && manager.getCurrentAccount() != null));

        detail.bottomView.mBuyLayout.performClick();
        TradeStatusFragment status = waitForScreen(TradeStatusFragment.class);
        String name = manager.getCurrentAccount().getStatus_name(); // the button takes it once the progress answers
        assertTrue(status.statusButton.getText().toString(), waitFor(() -> name.equals(status.statusButton.getText().toString())));
    }
}
