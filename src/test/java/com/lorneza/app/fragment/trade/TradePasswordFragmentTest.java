package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dlb.app.R;

import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.more.TradeSetPasswordFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;

import org.junit.Test;

import app.core.AccountManager;

public class TradePasswordFragmentTest extends TradeTestBase {

    /** With the broker's SMS second factor on, the right password brings the code step; the texted code logs in. */
    @Test
    public void tradeLoginWithTheSmsCodeSecondStep() {
        StandInServers.api().store.tradeSmsCheck = true;
        try {
            openTradeHome();
            TradePasswordFragment dialog = await(TradePasswordFragment.class);
            idle(300);
            // the password field and the confirm control, a word, on screen
            assertTrue(onScreen(dialog.passwordEdit) && onScreen(dialog.confirmButton) && dialog.confirmButton.getText().length() > 0);
            enterTradePassword(TRADE_PASSWORD);
            assertTrue(waitFor(() -> dialog.smsContainer.getVisibility() == View.VISIBLE && dialog.confirmButton.getTag() != null));
            assertTrue(waitFor(() -> StandInServers.api().store.smsCodes.containsKey("8613800000000")));
            assertEquals(false, AccountManager.get(activity).isTradeLoggedIn());
            dialog.smsCodeView.setPassword(StandInServers.api().store.smsCodes.get("8613800000000"));
            assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn() && top() instanceof TradeFragment
                    && find(activity.getSupportFragmentManager(), TradePasswordFragment.class) == null));
        } finally {
            StandInServers.api().store.tradeSmsCheck = false;
        }
    }

    /** A user without a trade password who taps buy on a stock sets one first; setting it logs in and the order panel opens. */
    @Test
    public void aFirstTradeActionSetsTheTradePasswordAndGoesOn() {
        StockDetailsFragment detail = tapBuyOnTencent("13800000001");
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), TradeSetPasswordFragment.class) != null));
        View dialog = find(detail.getChildFragmentManager(), TradeSetPasswordFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.nk)).setText("246810");
        ((EditText) dialog.findViewById(R.id.nl)).setText("246810");
        dialog.findViewById(R.id.eo).performClick();
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn() && detail.quickOrderView.getVisibility() == View.VISIBLE));
    }
}
