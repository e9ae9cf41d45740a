/*
 * Covers the trade login's SMS step, where "modify email" opens its page and that page's call
 * button starts a dial intent for the service line.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.trade.TradeTestBase;

import org.junit.Test;

public class ModifyEmailFragmentTest extends TradeTestBase {

    /** The trade login's SMS step: "modify email" opens its page, whose call button dials the service line (none served: the default). */
    @Test
    public void theSmsStepsModifyEmailDialsTheServiceLine() {
        // With SMS check switched on in the server store, the trade password dialog goes on to its
        // SMS container instead of logging straight in.
        StandInServers.api().store.tradeSmsCheck = true;
        openTradeHome();
        enterTradePassword(TRADE_PASSWORD);
        TradePasswordFragment dialog = await(TradePasswordFragment.class);
        assertTrue(waitFor(() -> dialog.smsContainer.getVisibility() == View.VISIBLE));
        dialog.getView().findViewById(R.id.bjx).performClick();
        ModifyEmailFragment page = waitForScreen(ModifyEmailFragment.class);
        page.callButton.performClick();
        // Robolectric launches nothing, so the dial intent is read back from the activity's queue
        // of started intents.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
