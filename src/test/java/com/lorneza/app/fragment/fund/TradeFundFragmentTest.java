package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import com.lorneza.app.fragment.ipo.ScreenTestBase;

public class TradeFundFragmentTest extends ScreenTestBase {

    /** The profit card draws the default fund's 7-day yield on each day of the period since its start, a month back again on the 1-month period, and the fund's yield shows. */
    @Test
    public void theProfitCardDrawsTheFundsYieldOverThePeriod() {
        TradeFundFragment home = openFundHome();
        com.lorneza.app.view.TradeFundProfitView chart = home.profitWrapperView.mFundProfitView;
        assertTrue(waitFor(() -> chart.data.size() > 1 && chart.deltaRate > 0)); // a scale, so a curve
        assertEquals(home.startDate, chart.data.get(0).getValuation_date());
        assertEquals("+2.3500%", home.subscribeView.mText7DayProfit.getText().toString()); // HKMMF01's 2.35 % of the data file
        // after 3 months, the 1-month period asks its month again, not from yesterday
        String monthBack = home.startDate;
        home.profitWrapperView.mTextPeriodList.get(1).performClick();
        assertTrue(waitFor(() -> !monthBack.equals(chart.data.get(0).getValuation_date())));
        home.profitWrapperView.mTextPeriodList.get(0).performClick();
        assertTrue(waitFor(() -> monthBack.equals(chart.data.get(0).getValuation_date())));
    }

    @Test
    public void subscribingFromTheFundHomeShowsInTheRecords() {
        TradeFundFragment home = openFundHome();
        // the fund home's functions are on screen below the assets
        assertTrue(waitFor(() -> home.menuRecyclerView.getChildCount() > 0));
        idle(500);
        android.view.View subscribe = home.menuRecyclerView.getChildAt(0);
        assertTrue(subscribe.getHeight() > 0 && subscribe.getGlobalVisibleRect(new android.graphics.Rect()));
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionFragment));
        TradeFundPurchaseRedemptionFragment buy = (TradeFundPurchaseRedemptionFragment) top();
        idle(500);
        // the form's amount and submit button are on screen
        assertTrue(buy.amountInput.getGlobalVisibleRect(new android.graphics.Rect()) && buy.submitButton.getGlobalVisibleRect(new android.graphics.Rect()));
        buy.amountInput.setText("5000");
        buy.agreeCheckBox.setChecked(true);
        buy.submitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionDetailFragment));
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        row(home.menuRecyclerView, 3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRecordsFragment));
        TradeFundRecordsFragment records = (TradeFundRecordsFragment) top();
        assertTrue(waitFor(() -> records.adapter != null && records.adapter.getCount() == 1));
        assertEquals(5000, records.adapter.getItem(0).getEntrust_amt(), 0.001);
        // once confirmed (a minute later), the order's detail offers no cancel
        stubs.api.ApiServer api = com.lorneza.app.StandInServers.api();
        api.store.clockOffsetMillis = 2 * 60_000;
        try {
            records.recordList.performItemClick(null, 0, 0);
            assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionDetailFragment && top().getView() != null
                    && ((android.widget.TextView) top().getView().findViewById(com.dlb.app.R.id.fn)).length() > 0));
            assertEquals(android.view.View.GONE, top().getView().findViewById(com.dlb.app.R.id.fn).getVisibility());
        } finally {
            api.store.clockOffsetMillis = 0;
        }
    }
}
