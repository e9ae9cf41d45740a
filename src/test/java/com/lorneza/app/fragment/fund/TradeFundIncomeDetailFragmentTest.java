/*
 * Exercises the money-market fund screens end to end: a subscription that the server confirms once
 * its clock is moved on, then the day's income; the fund's info page leading to its rules, fees
 * and market holidays; its notices and strategy text; and a pending subscription cancelled from
 * its detail. The tests share state through the API server's store, whose clockOffsetMillis shifts
 * the time the server treats as now. Each screen is reached by taps and read through top() or
 * await, and every asynchronous load is waited for before its views are read.
 */
package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.ipo.ScreenTestBase;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;

public class TradeFundIncomeDetailFragmentTest extends ScreenTestBase {

    @Test
    public void aConfirmedHoldingEarnsTheDaysInterestInTheIncomeDetail() {
        TradeFundFragment home = openFundHome();
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        submitFundOrder("5000");
        // Two minutes ahead passes the one-minute confirmation, so the 5,000 subscription is
        // already a holding when the income is worked out.
        StandInServers.api().store.clockOffsetMillis = 2 * 60_000;
        // Two back presses with a pause between them: the first leaves the order detail and the
        // second leaves the order form, which returns to the fund home.
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        // Row 2 of the home's function menu opens the income detail; the other tests use row 0 to
        // subscribe and row 3 for the records.
        row(home.menuRecyclerView, 2).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundIncomeDetailFragment));
        TradeFundIncomeDetailFragment income = (TradeFundIncomeDetailFragment) top();
        // one day of 2.35% a year on 5,000 shares at 1.00 is 0.32, then the footer row
        assertTrue(waitFor(() -> income.adapter != null && income.adapter.getItemCount() == 2));
        // 5,000 shares at 1.00 earning 2.35% a year make 117.5 a year, or about 0.322 over 365
        // days; the 0.001 tolerance therefore means the figure must arrive rounded to 0.32.
        assertEquals(0.32, income.adapter.getItem(0).getIncome_amt(), 0.001);
        // dated the day it was earned: today on the stand-in's clock
        String today = Instant.ofEpochMilli(StandInServers.api().store.now()).atZone(ZoneOffset.ofHours(8)).toLocalDate().toString();
        assertEquals(today, ((TextView) row(income.getView().findViewById(R.id.b0d), 0).findViewById(R.id.bc5)).getText().toString());
    }

    @Test
    public void theFundsInfoLeadsToItsRulesAndThisYearsMarketHolidays() {
        TradeFundFragment home = openFundHome();
        home.getView().findViewById(R.id.x_).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundDetailInfoFragment));
        // The data tab is a child of the info screen rather than top(), so it is fetched by class.
        TradeFundDetailInfoDataFragment data = await(TradeFundDetailInfoDataFragment.class);
        assertTrue(waitFor(() -> data.fundDetailInfo != null));
        assertEquals("HKMMF01", data.fundDetailInfo.getProduct_cd());
        // the detail scrolls in its refresh layout: the rules' entry is on screen
        idle(500);
        assertTrue(data.ruleView.findViewById(R.id.ag3).getGlobalVisibleRect(new android.graphics.Rect()));

        data.ruleView.findViewById(R.id.ag3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRuleDetailFragment && ((TradeFundRuleDetailFragment) top()).tabLayout != null));
        // the rules' title names the fund by its ISIN
        TradeFundRuleDetailFragment rules = (TradeFundRuleDetailFragment) top();
        // The whole title text is compared, so both the fixed prefix and the ISIN must be present;
        // it is polled because the title fills in after the detail loads.
        assertTrue(waitFor(() -> "bjc HK0000HKMMF1".equals(rules.titleView.textTitleSub.getText().toString())));
        // Tab index 3 holds the market holidays; index 2 holds the fees, as the fee test shows.
        rules.tabLayout.getTabAt(3).select();
        TradeFundMarketCloseDayFragment holidays = await(TradeFundMarketCloseDayFragment.class);
        // New Year, HKSAR Day, National Day and the two Christmas days of this year
        assertTrue(waitFor(() -> holidays.adapter.getCount() == 5));
        // The first entry is 1 January of the device's current year, so the list is expected to be
        // built for this year and to run in date order.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-01-01", holidays.adapter.getItem(0));
    }

    @Test
    public void theFundsNoticesTabListsItsNoticesAndTheStrategyOpensInFull() {
        TradeFundFragment home = openFundHome();
        home.getView().findViewById(R.id.x_).performClick();
        // The wait also requires the tab bar, so that the later getTabAt calls have tabs to
        // select.
        assertTrue(waitFor(() -> top() instanceof TradeFundDetailInfoFragment && ((TradeFundDetailInfoFragment) top()).tabLayout != null));
        TradeFundDetailInfoFragment info = (TradeFundDetailInfoFragment) top();
        TradeFundDetailInfoDataFragment data = await(TradeFundDetailInfoDataFragment.class);
        assertTrue(waitFor(() -> data.fundDetailInfo != null));
        // the offering document under the data tab, the two notices under the notices tab
        assertEquals(1, data.pdfListView.mTradeFundPdfAdapter.getCount());
        info.tabLayout.getTabAt(1).select();
        TradeFundDetailInfoNoticesFragment notices = await(TradeFundDetailInfoNoticesFragment.class);
        assertTrue(waitFor(() -> notices.pdfListView != null && notices.pdfListView.mTradeFundPdfAdapter.getCount() == 2));
        assertEquals("基金年度报告", notices.pdfListView.mTradeFundPdfAdapter.getItem(0).getFile_name());

        // Returning to tab 0 puts the data fragment's strategy view back on screen before its
        // entry is tapped.
        info.tabLayout.getTabAt(0).select();
        data.investmentStrategyView.findViewById(R.id.aft).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundInfoDetailFragment && top().getView() != null));
        assertEquals("投资于港元短期存款及优质货币市场工具", ((TradeFundInfoDetailFragment) top()).contentView.getText().toString());
    }

    @Test
    public void theRulesGiveTheFundsFeesAndConfirmASubscriptionOnTheNextTradingDay() {
        // a Friday, the day before Christmas
        long friday = LocalDate.parse("2027-12-24").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // The offset is the gap from the real time, so for the rest of this test the server's
        // now() falls on that Friday at 10:00.
        StandInServers.api().store.clockOffsetMillis = friday - System.currentTimeMillis();
        TradeFundFragment home = openFundHome();
        home.getView().findViewById(R.id.x_).performClick();
        TradeFundDetailInfoDataFragment data = await(TradeFundDetailInfoDataFragment.class);
        assertTrue(waitFor(() -> data.fundDetailInfo != null));
        data.ruleView.findViewById(R.id.ag3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRuleDetailFragment && ((TradeFundRuleDetailFragment) top()).tabLayout != null));
        TradeFundRuleDetailFragment rules = (TradeFundRuleDetailFragment) top();
        TradeRedeemSubscribeRuleFragment subscribe = await(TradeRedeemSubscribeRuleFragment.class);
        // applied on Friday, confirmed after the weekend and the two Christmas holidays
        assertTrue(String.valueOf(subscribe.stepView.textStep2.getText()),
                waitFor(() -> subscribe.stepView.textStep2.getText().toString().contains("2027-12-27")));
        rules.tabLayout.getTabAt(2).select();
        TradeFundManageRateFragment fees = await(TradeFundManageRateFragment.class);
        // Only the management fee is polled; the custody fee is read once after it, on the
        // assumption that both arrive with the same load.
        assertTrue(waitFor(() -> "0.30%".equals(fees.manageFeeText.getText().toString())));
        assertEquals("0.05%", fees.custodyFeeText.getText().toString());
    }

    @Test
    public void aPendingSubscriptionCancelledOnItsDetailShowsCancelledInTheRecords() {
        TradeFundFragment home = openFundHome();
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        submitFundOrder("3000");
        // The status view is looked up once and then polled, so the same TextView is watched both
        // before and after the cancel.
        android.widget.TextView status = top().getView().findViewById(R.id.awi);
        assertTrue(waitFor(() -> "blx".equals(status.getText().toString())));
        assertTrue(onScreen(top().getView().findViewById(R.id.fn))); // the cancel action under the steps
        top().getView().findViewById(R.id.fn).performClick();
        // cancelled: the status reads so and the steps fold away
        assertTrue(waitFor(() -> "blo".equals(status.getText().toString())));
        // The steps are hidden with GONE, so they take up no space, rather than being left in
        // place and emptied.
        assertEquals(android.view.View.GONE, top().getView().findViewById(R.id.aht).getVisibility());
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        row(home.menuRecyclerView, 3).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundRecordsFragment));
        TradeFundRecordsFragment records = (TradeFundRecordsFragment) top();
        // the newest record first
        assertTrue(waitFor(() -> records.adapter != null && records.adapter.getCount() > 0));
        // The 3,000 amount shows that the first row is this order and not one from another test,
        // and its status reads "4" after the cancel.
        assertEquals("4", records.adapter.getItem(0).getStatus());
        assertEquals(3000, records.adapter.getItem(0).getEntrust_amt(), 0.001);
    }
}
