package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dlb.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.format.NumberFormatter;

public class IPOTradeFragmentTest extends ScreenTestBase {

    @Test
    public void theCashLineShowsTheUsersCashAndTheShortfallOnlyPastIt() {
        IPOTradeFragment trade = openSubscription("13800000035"); // HKD 20,000 of the data file
        trade.cashTab.performClick();
        assertEquals(trade.getString(R.string.amount_hk_format, NumberFormatter.formatStringFixed("20000", 2)), trade.availAmountText.getText().toString());
        pickQuantity(trade, 2); // 3 lots of 500 at 12.00: 18,000 and the fee
        assertFalse(onScreen(trade.warnText));
        pickQuantity(trade, 3); // 4 lots: 24,000
        assertTrue(onScreen(trade.warnText));
    }

    @Test
    public void aCashApplicationThatTheFeeTakesPastTheCashIsRefused() {
        IPOTradeFragment trade = openSubscription("13800000055"); // HKD 30,000 of the data file
        trade.cashTab.performClick();
        pickQuantity(trade, 4); // 5 lots of 500 at 12.00: 30,000 and the fee
        assertTrue(onScreen(trade.warnText));
        trade.confirmButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();
        assertTrue(waitFor(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFinancedSubscriptionWithItsVoucherShowsTheLoanOnceTheResultIsIn() {
        IPOTradeFragment trade = openSubscription();
        assertTrue(waitFor(() -> trade.loanCoupons.size() == 1));
        trade.loanTab.performClick();
        // financed applications close with the offering's subscription
        assertEquals(trade.getString(R.string.apply_deadline_format, "2099-12-31"), trade.deadlineText.getText().toString());
        pickQuantity(trade, 1);
        // the interest estimate: 3.5% a year on the loan of 10,800 for the financing's 7 days, as the result has it
        assertEquals(trade.formatAmount("HKEX", 7.25, 2), trade.interestText.getText().toString());
        // the financing voucher of 50 is offered first and kept: fees 50 + 100 come to 100
        trade.couponAmountText.performClick();
        IPOSelectCouponsFragment coupons = await(IPOSelectCouponsFragment.class);
        coupons.getView().findViewById(R.id.iu).performClick();
        idle(300);
        assertEquals(100, trade.feeAmount);
        trade.confirmButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();

        // the loading page polls until the lender's answer is in: 90% of 2 lots x 500 x 12.00 lent
        IPOTradeLoadingFragment loading = await(IPOTradeLoadingFragment.class);
        View page = loading.getView();
        assertTrue(waitFor(() -> page.findViewById(R.id.b86).getVisibility() == View.VISIBLE));
        assertEquals(NumberFormatter.formatStringFixed("10800.00", 2) + "HKD", ((TextView) page.findViewById(R.id.bep)).getText().toString());
        assertEquals("7.25HKD", ((TextView) page.findViewById(R.id.bid)).getText().toString());

        page.findViewById(R.id.bal).performClick();
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals("2", mine.adapter.getItem(0).getApply_mode());
        assertEquals("100.00", mine.adapter.getItem(0).getHandling_fee());
        // the row reads the fee with the voucher's 50 off, and the loan's tenfold leverage
        View row = row(mine.recyclerView, 0);
        assertEquals(activity.getString(R.string.b2, "100.00", "50.00"), ((TextView) row.findViewById(R.id.beg)).getText().toString());
        assertEquals("10倍", ((TextView) row.findViewById(R.id.bis)).getText().toString());
    }
}
