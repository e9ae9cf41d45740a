package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;

import org.junit.Test;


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
        signUpBySms(NEW_MOBILE);

        // The Trade tab goes on to the opening status page, which names the account to open.
        AccountManager manager = AccountManager.get(activity);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeStatusFragment && manager.getCurrentAccount() != null));
        TradeStatusFragment status = (TradeStatusFragment) top();
        String name = manager.getCurrentAccount().getStatus_name(); // the button takes it once the progress answers
        assertTrue(status.statusButton.getText().toString(), waitFor(() -> name.equals(status.statusButton.getText().toString())));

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
