/*
 * Checks the statements screen. The API server's clock is moved to 10:00 on 4 May (UTC+8) so that
 * a buy of 100 at 500 fills on that day, then reset. The menu shortcut must then list exactly one
 * daily and one monthly statement inside the refresh layout. Tapping the daily one starts a web
 * page with its URL.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.CheckListItem;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TradeMyChecksFragmentTest extends TradeTestBase {

    /** A buy filled on 4 May gives that day's statement and, the month being over, May's monthly statement. */
    @Test
    public void theStatementsShortcutListsTheDailyAndMonthlyStatementsOfTheFills() {
        TradeFragment home = tradeLogin();
        long may4 = LocalDate.parse("2026-05-04").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // The offset is the target minus the current time, so the server reads 4 May while the
        // order is placed.
        StandInServers.api().store.clockOffsetMillis = may4 - System.currentTimeMillis();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        // Back to real time, which is past May, so that month's statement counts as finished.
        StandInServers.api().store.clockOffsetMillis = 0;

        tapMenu((TradeFragment) top(), "bnk");
        assertTrue(waitFor(() -> top() instanceof TradeMyChecksFragment && top().getView() != null));
        StickyListHeadersListView list = top().getView().findViewById(R.id.aic);
        ListAdapter statements = list.getAdapter();
        assertTrue(waitFor(() -> statements.getCount() > 0));
        assertEquals(2, statements.getCount());
        // the list is the refresh layout's content, its first row on screen
        assertTrue(list.getParent() == top().getView().findViewById(R.id.b8f));
        // More than one child, and a first row with a height, shows the rows are laid out, not
        // just counted.
        assertTrue(waitFor(() -> list.getWrappedList().getChildCount() > 1 && list.getWrappedList().getChildAt(0).getHeight() > 0));
        CheckListItem.CheckItem daily = (CheckListItem.CheckItem) statements.getItem(0);
        CheckListItem.CheckItem monthly = (CheckListItem.CheckItem) statements.getItem(1);
        assertEquals("2026年05月04日", daily.getDate());
        assertTrue(daily.isDailyCheck());
        assertEquals("2026年05月", monthly.getDate());
        assertEquals("2", monthly.getType());

        // The daily statement is item 0 of the adapter, so position 0 of the wrapped list opens
        // it.
        list.getWrappedList().performItemClick(null, 0, 0); // the daily statement opens as a page
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(daily.getUrl(), page.getBundleExtra("args").getString("web_url"));
        assertTrue(daily.getUrl().endsWith("day=2026-05-04"));
    }
}
