package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import app.core.AccountManager;

/** The live opening path: a user without an account taps Trade, logs in, sees the status page and opens the H5 form. */
public class OpenAccountH5Test extends AppTestBase {

    private static final String NEW_MOBILE = "13900000018";

    @Test
    public void newUserGoesFromTheTradeTabToTheH5OpeningForm() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        activity.findViewById(R.id.a_p).performClick();
        idle(300);

        // Logged out: the login page opens; the number is new, so the SMS login signs the user up.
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

        // The Trade tab goes on to the opening status page, which names the account to open.
        AccountManager manager = AccountManager.get(activity);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeStatusFragment && manager.getCurrentAccount() != null));
        TradeStatusFragment status = (TradeStatusFragment) top();
        assertEquals(manager.getCurrentAccount().getStatus_name(), status.statusButton.getText().toString());

        status.statusButton.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof WebFragment && ((WebFragment) top()).webView != null));
        String url = StandInServers.api().baseUrl() + "h5/open_account.html?broker=FDHongKong";
        assertEquals(url, top().getArguments().getString("web_url"));
        assertEquals(url, shadowOf(((WebFragment) top()).webView).getLastLoadedUrl());

        // the form's openAccount over window.fdzq goes back to the opening status
        ((com.lorneza.app.js.WebJSBridge) shadowOf(((WebFragment) top()).webView).getJavascriptInterface("fdzq")).openAccount(null);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeStatusFragment));
    }
}
