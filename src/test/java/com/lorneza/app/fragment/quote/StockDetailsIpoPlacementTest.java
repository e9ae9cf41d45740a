/*
 * Opens a new offering's detail screen, marked as an IPO through the is_ipo field, and taps
 * subscribe on its international placement step. It then fills in the trade password dialog and
 * checks that a WebFragment page opens at the placement URL for that symbol and exchange.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.more.TradePasswordFragment;

import org.junit.Test;

/** An offering's international placement, subscribed from its detail (one test a class: the trade login is kept per process). */
public class StockDetailsIpoPlacementTest extends AppTestBase {

    @Test
    public void subscribingTheInternationalPlacementOpensItsPlacementPage() {
        openQuoteTab();
        loginDemoUser();
        JsonObject data = stockData("新股甲", "02597", "HK", "HKEX");
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        // Both step views must be visible before the tap, and the placement's subscribe text sits
        // in interStepView.
        assertTrue(waitFor(() -> detail.interStepView.getVisibility() == View.VISIBLE && detail.ipoStepView.getVisibility() == View.VISIBLE));
        detail.interStepView.toBuyText.performClick(); // subscribe to the international placement
        assertTrue(waitFor(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TradePasswordFragment)));
        // The dialog is looked up again after the wait, because the wait only reports that it is
        // present; the first match is the one filled in.
        TradePasswordFragment password = (TradePasswordFragment) detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TradePasswordFragment).findFirst().get();
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        // The placement page starts as a plain activity and not for a result, so
        // peekNextStartedActivity is the queue polled.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.fragment.more.WebFragment.class.getName(), page.getStringExtra("class"));
        String url = page.getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("special/app-h5/IpoPlacement.html?symbol=02597&exchange=HKEX"));
    }
}
