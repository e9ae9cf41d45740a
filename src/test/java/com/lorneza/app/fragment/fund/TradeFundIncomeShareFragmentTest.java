package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.ipo.ScreenTestBase;

import org.junit.Test;

public class TradeFundIncomeShareFragmentTest extends ScreenTestBase {

    /** The fund home's yesterday-income share opens the poster on that page with the day's income. */
    @Test
    public void theYesterdayIncomePosterShowsTheDaysIncome() {
        TradeFundFragment home = openFundHome();
        row(home.menuRecyclerView, 0).performClick();
        enterTradePassword();
        submitFundOrder("5000");
        StandInServers.api().store.clockOffsetMillis = 2 * 60_000;
        activity.onBackPressed();
        idle(500);
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        // the page may show its cached figures; the action bar's refresh brings the confirmed holding
        assertTrue(waitFor(() -> home.assetInfo != null));
        idle(1000);
        tapRefresh();
        // one day of 2.35% a year on 5,000 shares at 1.00
        assertTrue(waitFor(() -> home.assetInfo.getPrevious_income() > 0));
        home.getView().findViewById(R.id.bxn).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundIncomeShareFragment));
        TradeFundIncomeShareFragment poster = (TradeFundIncomeShareFragment) top();
        assertTrue(waitFor(() -> poster.viewPager != null && poster.viewPager.getChildCount() > 0));
        assertEquals(1, poster.viewPager.getCurrentItem());
        assertEquals(0.32, poster.fundIncome.getYesterdayIncome(), 0.001);
        boolean shown = false;
        for (int i = 0; i < poster.viewPager.getChildCount(); i++) {
            TextView amount = poster.viewPager.getChildAt(i).findViewById(R.id.bi4);
            shown |= amount != null && "0.32".equals(amount.getText().toString());
        }
        assertTrue(shown);
    }
}
