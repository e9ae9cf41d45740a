package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;

import org.junit.Test;

import java.util.Map;

import app.core.AccountManager;

public class TradeSmsResendTest extends TradeTestBase {

    /** The SMS step's resend, once its minute is over, texts a new code; that code logs in. */
    @Test
    public void theResentCodeLogsIn() {
        Map<String, String> codes = StandInServers.api().store.smsCodes;
        StandInServers.api().store.tradeSmsCheck = true;
        try {
            openTradeHome();
            enterTradePassword(TRADE_PASSWORD);
            TradePasswordFragment dialog = await(TradePasswordFragment.class);
            assertTrue(waitFor(() -> dialog.smsContainer.getVisibility() == View.VISIBLE && codes.containsKey("8613800000000")));
            // The first code is kept so the wait below can tell the resent code apart from it.
            String first = codes.get("8613800000000");
            idle(61_000); // the resend waits a minute
            assertTrue(dialog.resendCountDown.isEnabled());
            dialog.resendCountDown.performClick();
            assertTrue(waitFor(() -> !first.equals(codes.get("8613800000000"))));
            dialog.smsCodeView.setPassword(codes.get("8613800000000"));
            assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn() && top() instanceof TradeFragment));
        } finally {
            StandInServers.api().store.tradeSmsCheck = false;
        }
    }
}
