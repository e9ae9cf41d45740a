package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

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
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DynamicActivity login = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        LoginBySMSQuickFragment page = (LoginBySMSQuickFragment) login.getCustomFragmentManager().peek();
        Map<String, String> sms = StandInServers.api().store.smsCodes;
        page.phoneInput.setText(NEW_MOBILE);
        page.countDownView.performClick(); // the server asks for an image code first
        assertTrue(waitFor(() -> page.captchaLayout.getTag() != null));
        page.captchaInput.setText(StandInServers.api().store.imageCodes.get(
                activity.getSharedPreferences("UUID", 0).getString("UUID", null)));
        page.countDownView.performClick();
        assertTrue(waitFor(() -> sms.containsKey("86" + NEW_MOBILE)));
        page.codeInput.setText(sms.get("86" + NEW_MOBILE));
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(() -> manager.isLoggedIn() && manager.getCurrentAccount() != null));

        detail.bottomView.mBuyLayout.performClick();
        TradeStatusFragment status = waitForScreen(TradeStatusFragment.class);
        assertEquals(manager.getCurrentAccount().getStatus_name(), status.statusButton.getText().toString());
    }
}
