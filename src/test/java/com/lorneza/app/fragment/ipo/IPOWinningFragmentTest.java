package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.MenuFragment;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class IPOWinningFragmentTest extends ScreenTestBase {

    @After
    public void backToToday() {
        StandInServers.api().store.clockOffsetMillis = 0;
    }

    @Test
    public void onTheListingDayTheIpoTabAnnouncesTheAllottedShares() {
        IPOTradeFragment trade = openSubscription();
        trade.cashTab.performClick();
        pickQuantity(trade, 3);
        trade.confirmButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));

        // the offering's listing day comes (a new login, the old session having lapsed meanwhile)
        long listing = LocalDate.parse("2100-01-10").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        StandInServers.api().store.clockOffsetMillis = listing - System.currentTimeMillis();
        loginDemoUser();
        MenuFragment menu = (MenuFragment) activity.getMenuFragment();
        menu.quoteItem.performClick();
        idle(300);
        menu.ipoItem.performClick();

        // four lots applied for, one allotted: 500 shares
        IPOWinningFragment winning = await(IPOWinningFragment.class);
        assertEquals(1, winning.winningItems.size());
        assertEquals("500", winning.winningItems.get(0).getActual_qty());
        assertEquals("2100-01-10", winning.allotDateText.getText().toString());
    }
}
