/*
 * Covers the fund order form opened from the fund home: a subscription that confirms once the
 * server clock moves on and is then partly redeemed, a refusal when the fund's risk rating is
 * above the user's, and the sizing of the form's step line. State is shared through the API
 * server's store: clockOffsetMillis moves confirmation forward, and riskLevels maps a product code
 * to its rating, which the @After hook sets back to 1 for HKMMF01 after every test so that a
 * raised rating cannot carry into the next one.
 */
package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TradeFundPurchaseRedemptionFragmentTest extends ScreenTestBase {

    @After
    public void backToNow() {
        StandInServers.api().store.riskLevels.put("HKMMF01", 1);
    }

    @Test
    public void confirmedSharesCanBeRedeemedAndTheRedemptionShowsInTheRecords() {
        TradeFundFragment first = openFundHome();
        row(first.menuRecyclerView, 0).performClick();
        enterTradePassword();
        submitFundOrder("5000");
        // the order's detail names the fund by its ISIN and the time it can be cancelled until (its confirmation)
        android.view.View detail = top().getView();
        assertTrue(waitFor(() -> "bjc HK0000HKMMF1".equals(((TextView) detail.findViewById(R.id.r6)).getText().toString())));
        // Only the shape of the cancel-until time is checked (a fixed prefix, then yyyy-MM-dd
        // HH:mm:ss), because its value depends on when the order was placed.
        assertTrue(((TextView) detail.findViewById(R.id.a6b)).getText().toString().matches("bky \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // a minute on the subscription is confirmed: 5,000 shares of the money-market fund at 1.00
        StandInServers.api().store.clockOffsetMillis = 2 * 60_000;
        ((MenuFragment) activity.getMenuFragment()).quoteItem.performClick();
        idle(500);
        activity.findViewById(R.id.a_p).performClick();
        // Leaving through the menu's quote item and coming back builds a new fund home, and the
        // wait insists that it is an instance other than first.
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment && top() != first));
        TradeFundFragment home = (TradeFundFragment) top();
        // the page may show its cached figures; the action bar's refresh brings the confirmed holding
        assertTrue(waitFor(() -> home.assetInfo != null));
        idle(1000);
        tapRefresh();
        // The shares list becomes non-empty only once the refresh has fetched the confirmed
        // holding.
        assertTrue(waitFor(() -> !home.assetInfo.getShares().isEmpty()));

        // Row 1 opens the redemption form, and this path is driven without enterTradePassword,
        // unlike row 0's subscription.
        row(home.menuRecyclerView, 1).performClick();
        submitFundOrder("2000");
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        row(home.menuRecyclerView, 3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRecordsFragment));
        TradeFundRecordsFragment records = (TradeFundRecordsFragment) top();
        // Two records: the 5,000 subscription and the 2,000 redemption. Item 0 is the newest, so
        // it must be the redemption, with type R and a quantity of 2,000 shares rather than an
        // amount.
        assertTrue(waitFor(() -> records.adapter != null && records.adapter.getCount() == 2));
        assertEquals("R", records.adapter.getItem(0).getSr_type());
        assertEquals(2000, records.adapter.getItem(0).getEntrust_qty(), 0.001);
    }

    @Test
    public void aFundRatedAboveTheUsersRiskLevelIsRefusedWithTheRiskSurvey() {
        // the fund's rating rises above the demo user's survey level (3)
        StandInServers.api().store.riskLevels.put("HKMMF01", 4);
        TradeFundPurchaseRedemptionFragment form = openSubscriptionForm();
        form.amountInput.setText("5000");
        form.agreeCheckBox.setChecked(true);
        form.submitButton.performClick();
        // The refusal arrives as a dialog after the submit's request returns, so the latest dialog
        // is polled until it is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("基金风险等级高于您的风险承受能力", ((TextView) prompt.findViewById(R.id.m2)).getText().toString());
        prompt.findViewById(R.id.m3).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getBundleExtra("args").getString("web_url").endsWith("/risk_survey/index.html"));
        // The form stays on top: the refusal starts the survey page without closing or replacing
        // the form.
        assertTrue(top() == form);
    }

    /** The order form's step line: each step's dot and the first step's bar are on screen with a size. */
    @Test
    public void theOrderFormsStepLineShows() {
        TradeFundPurchaseRedemptionFragment form = openSubscriptionForm();
        android.graphics.Rect shown = new android.graphics.Rect();
        // The bar belongs only to stepView, while the dots are checked on both step views in the
        // loop below.
        assertTrue(form.stepView.progressBar.isShown() && form.stepView.progressBar.getHeight() > 0 && form.stepView.progressBar.getWidth() > 0);
        for (com.lorneza.app.view.LineStepView step : new com.lorneza.app.view.LineStepView[]{form.stepView, form.progressStepView}) {
            // getGlobalVisibleRect fills shown with the part of the dot that is visible on screen,
            // so a dot clipped away or of zero size fails even when isShown is true.
            assertTrue(step.dot.isShown() && step.dot.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.width() > 0);
        }
    }

    /** The fund home's subscribe entry, past the trade password, to its order form. */
    private TradeFundPurchaseRedemptionFragment openSubscriptionForm() {
        TradeFundFragment home = openFundHome();
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionFragment));
        // The pause lets the form finish laying out, so the visibility and sizes the callers read
        // afterwards are settled.
        idle(500);
        return (TradeFundPurchaseRedemptionFragment) top();
    }
}
