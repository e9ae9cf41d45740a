package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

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

    @Test
    public void theDiscussionSwitchIsKeptForTheMarketPages() {
        openQuoteTab();
        loginDemoUser();
        SettingsFragment page = settings();
        assertTrue(page.floatDiscussCheckBox.isChecked());
        page.floatDiscussCheckBox.performClick();
        assertFalse(activity.getSession().getBoolean("FloatDiscus", true));
        page.popBackStack();
        assertFalse(reopen().floatDiscussCheckBox.isChecked());
    }
}
