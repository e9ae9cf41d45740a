package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.AccountManager;

/** The settings hub and its pages, opened from the personal centre as the user does. */
public class SettingsFragmentTest extends AppTestBase {

    private AccountManager manager;

    /** Logged in on the quote tab, then avatar → personal centre → settings. */
    private SettingsFragment settings() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        manager = loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && top().isResumed()));
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        assertTrue(waitFor(() -> top() instanceof SettingsFragment && top().isResumed()));
        return (SettingsFragment) top();
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheSessionCleared() {
        settings();
        activity.findViewById(R.id.ac6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> top() instanceof LoginBySMSQuickFragment));
        assertFalse(manager.isLoggedIn());
        assertNull(activity.getSession().getString("TOKEN", null));
    }
}
