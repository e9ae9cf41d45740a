/*
 * Opens the quote-reminder list from centre row 3 as the demo user. It checks that exactly one
 * reminder, for 00700, is listed and that tapping it opens StockDetailsFragment for that symbol.
 */
package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.message.QuoteMessage;

import org.junit.Test;

public class QuoteMessageListFragmentTest extends MessageTestBase {

    /** Message centre → quote reminders: the user's reminder whose price is met (00700 ≥ 350) shows; tapping it opens the stock. */
    @Test
    public void metPriceReminderShowsAndOpensItsStock() {
        MessageCenterFragment centre = openMessageCenter();
        // Waiting for row 3's unread mark first means the reminder already exists when the list
        // loads.
        assertTrue(waitFor(() -> centre.marks[3] != null && centre.marks[3].getVisibility() == View.VISIBLE));
        openMessageRow(centre, 3);
        QuoteMessageListFragment list = waitForScreen(QuoteMessageListFragment.class);
        // Waiting for any row, then asserting exactly one, makes an extra row fail the assertion
        // instead of timing out.
        assertTrue(waitFor(() -> list.dataAdapter.getCount() > 0));
        assertEquals(1, list.dataAdapter.getCount());
        QuoteMessage reminder = list.dataAdapter.getItem(0);
        assertEquals("腾讯控股 >= 350.00", reminder.getTitle());

        list.listView.performItemClick(null, 0, 0);
        StockDetailsFragment details = waitForScreen(StockDetailsFragment.class);
        assertEquals("00700", details.stock.getSymbol());
    }
}
