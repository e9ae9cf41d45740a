package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.user.NotificationTipsFragment;

import org.junit.Test;

/** The order detail's notification prompt, declined for good (its own class: the stop-loss of OrderPlacedDetailTest would
 *  wait in the stand-in, and a ticket of a stock with a waiting stop asks to cancel the stock's orders first). */
public class OrderDetailPromptDeclinedTest extends TradeTestBase {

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
}
