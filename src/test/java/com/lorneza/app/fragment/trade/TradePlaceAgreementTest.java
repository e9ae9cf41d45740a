package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dlb.app.R;
import com.lorneza.app.view.OrderConfirmationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.util.UrlBuilder;

/** The order confirmation of the ETF 03033 (the demo user's HK securities account, broker type 1) carries the agreement. */
public class TradePlaceAgreementTest extends TradeTestBase {

    @Test
    public void aBuyOf03033AsksForTheAgreementAndItsBoxDrivesThePlaceOrderButton() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket(stockData("恒生科技ETF", "03033", "HK", "HKEX"));
        submit(ticket, "4", 200);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && confirmation() != null));
        OrderConfirmationView confirmation = confirmation();
        assertEquals(View.VISIBLE, confirmation.mAgreeonLayout.getVisibility());
        Button placeOrder = ShadowDialog.getLatestDialog().findViewById(R.id.m3);
        // only a change of the box sets the button: unticked at first, it is still enabled
        assertFalse(confirmation.mAgreeonCheck.isChecked());
        assertTrue(placeOrder.isEnabled());
        confirmation.mAgreeonCheck.performClick();
        assertTrue(placeOrder.isEnabled());
        confirmation.mAgreeonCheck.performClick();
        assertFalse(placeOrder.isEnabled());

        // the agreement link opens the broker's customer statement page
        confirmation.mAgreeonLink.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlBuilder.buildMobilePageUrl("/examplebroker/Account/customer-tatement-1.html"),
                page.getBundleExtra("args").getString("web_url"));
    }
}
