/*
 * Turns the quote-reminder switch off through Personal, Settings and the message settings page,
 * then reopens that page to see it read back as off. After walking back to the quote tab, it opens
 * centre row 3. It expects the empty prompt text, no rows and the row's unread mark hidden.
 */
package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.SettingMessageFragment;
import com.lorneza.app.fragment.more.SettingsFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

/** Its own class: the stand-in's store lives as long as the JVM, and a reminder fired stays fired. */
public class QuoteReminderSwitchTest extends MessageTestBase {

    /** Settings → messages: with the quote reminder switch off, no reminder fires and the list shows its empty prompt. */
    @Test
    public void reminderSwitchOffKeepsTheListEmpty() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        waitForScreen(SettingsFragment.class);
        activity.findViewById(R.id.bo3).performClick();
        SettingMessageFragment page = waitForScreen(SettingMessageFragment.class);
        // The switch starts on for the demo user. waitFor covers the page loading that state.
        assertTrue(waitFor(() -> page.reminderBox.isChecked()));
        page.reminderBox.performClick();
        // No save step follows the click: leaving with back is all that happens, so the off state
        // must be stored by then.
        activity.onBackPressed();
        waitForScreen(SettingsFragment.class);
        activity.findViewById(R.id.bo3).performClick();
        SettingMessageFragment again = waitForScreen(SettingMessageFragment.class);
        // Lets the reopened page start its load before polling the box.
        idle(300);
        assertTrue(waitFor(() -> !again.reminderBox.isChecked())); // kept by the server
        activity.onBackPressed();
        waitForScreen(SettingsFragment.class);
        // Each back press is followed by a wait for the expected screen, so the next press acts on
        // Personal and then on the quote tab.
        activity.onBackPressed();
        waitForScreen(PersonalFragment.class);
        activity.onBackPressed();
        waitForScreen(QuoteFragment.class);

        MessageCenterFragment centre = toMessageCenter();
        assertTrue(waitFor(() -> centre.marks[3] != null));
        openMessageRow(centre, 3);
        QuoteMessageListFragment list = waitForScreen(QuoteMessageListFragment.class);
        assertTrue(waitFor(() -> list.promptView.tipsText.getVisibility() == View.VISIBLE
                && activity.getString(R.string.aad).equals(list.promptView.tipsText.getText().toString())));
        assertEquals(0, list.dataAdapter.getCount());
        // This is the centre instance from before the list opened; its row 3 mark is hidden by the
        // end of the test.
        assertEquals(View.GONE, centre.marks[3].getVisibility());
    }
}
