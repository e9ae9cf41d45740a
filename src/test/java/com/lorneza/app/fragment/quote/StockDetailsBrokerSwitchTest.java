package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.core.AccountManager;

/** A buy from the detail screen while the fund account is the current one: the switch to the Hong Kong account. */
public class StockDetailsBrokerSwitchTest extends StockDetailsGateTestBase {

    @Test
    public void theFundAccountsBuySwitchesToTheHongKongAccountAndGoesOn() {
        openQuoteTab();
        AccountManager manager = loginDemoUser();
        assertTrue(waitFor(() -> manager.getBrokerKeys().size() == 2));
        activity.findViewById(R.id.a_p).performClick(); // the trade tab: its title picks the fund account
        assertTrue(waitFor(() -> top() instanceof TradeFragment && top().isResumed()));
        ((TradeFragment) top()).titleView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.axk)).performItemClick(null, 1, 1);
        assertEquals(5, manager.getBrokerType());

        StockDetailsFragment detail = pricedDetail("TENCENT", "00700", "HK", "HKEX");
        detail.bottomView.mBuyLayout.performClick();
        AccountSwitchFragment dialog = await(AccountSwitchFragment.class);
        assertEquals(activity.getString(R.string.nd), dialog.switchButton.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("FDHongKong", manager.getUser().getBroker());
        // switched, the buy goes on to the trade password
        assertTrue(waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null));
    }
}
