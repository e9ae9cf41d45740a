package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.CheckBox;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.user.NotificationTipsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An order placed from the stop ticket shows in its detail, which asks to turn notifications on and goes back to the orders. */
public class OrderPlacedDetailTest extends TradeTestBase {

    @Test
    public void aPlacedOrdersDetailAsksForNotificationsAndGoesBackToTheOrders() {
        OrderDetailsFragment detail = placeStopLoss(300, 100);
        assertEquals("stop", detail.order.getOrder_type());
        assertEquals("S", detail.order.getBs_flag());
        NotificationTipsFragment tips = find(detail.getChildFragmentManager(), NotificationTipsFragment.class);
        assertNotNull(tips);
        tips.getView().findViewById(R.id.eo).performClick(); // open the settings
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).tabLayout != null));
        assertEquals(TradeFragment.TAB_ORDERS, ((TradeFragment) top()).curTab);
    }

    @Test
    public void thePromptStaysAwayOnceDeclinedForGood() {
        OrderDetailsFragment detail = placeStopLoss(300, 200);
        NotificationTipsFragment tips = find(detail.getChildFragmentManager(), NotificationTipsFragment.class);
        ((CheckBox) tips.getView().findViewById(R.id.hw)).setChecked(true); // don't ask again
        tips.getView().findViewById(R.id.eg).performClick();
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).tabLayout != null));
        OrderDetailsFragment second = stopLossFromTheTradeHome(290);
        idle(300);
        assertTrue(find(second.getChildFragmentManager(), NotificationTipsFragment.class) == null);
    }

    private static void notifications(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    /** After a buy of the lots (filled), the stop-loss of one lot. */
    private OrderDetailsFragment placeStopLoss(double trigger, int bought) {
        tradeLogin();
        placeOrder("500", bought);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        notifications(false); // turned off after the launch (which asks itself when they are off)
        return stopLossFromTheTradeHome(trigger);
    }

    /** From the trade home: a position's "modify", a stop-loss at the trigger, submitted; its detail. */
    private OrderDetailsFragment stopLossFromTheTradeHome(double trigger) {
        TradeFragment home = (TradeFragment) top();
        home.tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.am0).performClick();
        assertTrue(waitFor(() -> top() instanceof TradePlaceTakeProfitFragment && ((TradePlaceTakeProfitFragment) top()).stock != null));
        TradePlaceTakeProfitFragment ticket = (TradePlaceTakeProfitFragment) top();
        ticket.panel.mTriggerPriceEdit.setTextNum(trigger);
        ticket.panel.mQtyEdit.mEditText.setText("100"); // one lot (the stops of an earlier test may hold the rest)
        ticket.submitView.performClick();
        assertTrue(waitFor(() -> top() instanceof OrderDetailsFragment && ((OrderDetailsFragment) top()).order != null));
        OrderDetailsFragment detail = (OrderDetailsFragment) top();
        assertTrue(detail.backToTrade);
        return detail;
    }
}
