package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

import app.core.AccountManager;

/** The float-window switches of the settings hub: kept in the session, read by the screens that show the windows. */
public class SettingsFloatSwitchesTest extends AppTestBase {

    /** Logged in on the quote tab, then avatar → personal centre → settings. */
    private SettingsFragment settings() {
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        return reopen();
    }

    /** From the personal centre, back to settings. */
    private SettingsFragment reopen() {
        waitForScreen(PersonalFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        return waitForScreen(SettingsFragment.class);
    }

    @Test
    public void theMessengerSwitchRemovesTheFloatMessengerAndStaysOff() {
        openQuoteTab();
        loginDemoUser();
        SettingsFragment page = settings();
        assertEquals(View.VISIBLE, page.floatWindowCheckBox.getVisibility()); // the user has a counselor to chat with
        assertTrue(page.floatWindowCheckBox.isChecked());
        assertNotNull(activity.findViewById(R.id.atd));

        page.floatWindowCheckBox.performClick();
        idle(100);
        assertNull(activity.findViewById(R.id.atd));
        assertFalse(activity.getSession().getBoolean("悬浮窗", true));

        controller.pause().stop().restart().start().resume(); // back to the app: onStart shows the messenger if allowed
        idle(300);
        assertNull(activity.findViewById(R.id.atd));
        page.popBackStack();
        page = reopen();
        assertFalse(page.floatWindowCheckBox.isChecked());

        page.floatWindowCheckBox.performClick();
        idle(100);
        assertNotNull(activity.findViewById(R.id.atd));
        assertTrue(activity.getSession().getBoolean("悬浮窗", false));
    }

    /** Settings → the discussion switch → back to the quote tab, which shows its live room's barrage as the switch says. */
    private View barrageAfterSwitching() {
        SettingsFragment page = settings();
        page.floatDiscussCheckBox.performClick();
        page.popBackStack();
        waitForScreen(PersonalFragment.class).popBackStack();
        waitForScreen(QuoteFragment.class);
        assertTrue(waitFor(() -> activity.findViewById(R.id.q4) != null));
        return activity.findViewById(R.id.q4);
    }

    @Test
    public void theDiscussionSwitchHidesTheMarketsBarrage() {
        openQuoteTab();
        AccountManager manager = loginDemoUser();
        assertTrue(waitFor(() -> manager.getImUser().getSessionId() != null)); // the HK live room
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select(); // Markets
        idle(300);

        assertEquals(View.GONE, barrageAfterSwitching().getVisibility());
        assertFalse(activity.getSession().getBoolean("FloatDiscus", true));
        assertEquals(View.VISIBLE, barrageAfterSwitching().getVisibility());
        assertTrue(activity.getSession().getBoolean("FloatDiscus", false));
    }
}
