package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.user.NotificationTipsFragment;

import org.junit.Test;

/** An order placed from the stop ticket shows in its detail (its type, its currency), which asks to turn notifications on and goes back to the orders. */
public class OrderPlacedDetailTest extends TradeTestBase {

    @Test
    public void aPlacedOrdersDetailAsksForNotificationsAndGoesBackToTheOrders() {
        OrderDetailsFragment detail = placeStopLoss(300, 100);
        assertEquals("stop", detail.order.getOrder_type());
        assertEquals("S", detail.order.getBs_flag());
        assertEquals("止损单", detail.order.getOrder_type_desc()); // a stop order, not labelled a limit order
        assertEquals(activity.getString(R.string.af5, "HKD"), detail.totalText.getText().toString()); // in the stock's currency
        NotificationTipsFragment tips = find(detail.getChildFragmentManager(), NotificationTipsFragment.class);
        assertNotNull(tips);
        tips.getView().findViewById(R.id.eo).performClick(); // open the settings
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).tabLayout != null));
        assertEquals(TradeFragment.TAB_ORDERS, ((TradeFragment) top()).curTab);
    }
}
