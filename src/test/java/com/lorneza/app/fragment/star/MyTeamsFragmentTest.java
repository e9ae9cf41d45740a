/*
 * Logs in the demo user, opens the star screen through a view id, and agrees the disclaimer
 * dialog. It then waits until the agreement flag is stored in the session and subscribes the first
 * of the four teams listed. After a refresh, the tab layout must hold four tabs. Switching to the
 * tab at index 3 must show a list holding exactly that one team, under the same name.
 */
package com.lorneza.app.fragment.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.StarFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyTeamsFragmentTest extends AppTestBase {

    /**
     * Returns the first child of the given class that has a view, is resumed and has the
     * user-visible hint set, so only the shown page qualifies. It returns null when none matches,
     * which the waits below poll on.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null && f.isResumed() && f.getUserVisibleHint()) return cls.cast(f);
        }
        return null;
    }

    /** A subscribed team makes the index offer the My-teams tab (after a pull-down refresh), which lists it. */
    @Test
    public void aSubscribedTeamShowsUnderMyTeams() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_o).performClick();
        StarFragment star = waitForScreen(StarFragment.class);
        assertTrue(waitFor(() -> child(star, TradeStarFragment.class) != null));
        TradeStarFragment tradeStar = child(star, TradeStarFragment.class);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        // The flag is kept per user: the session key is the account's suid followed by
        // "_has_agreed_disclaimer".
        String agreedKey = AccountManager.get(activity).getSuid() + "_has_agreed_disclaimer";
        assertTrue(waitFor(() -> activity.getSession().getBoolean(agreedKey, false)));
        assertTrue(waitFor(() -> child(tradeStar, TeamListFragment.class) != null
                && child(tradeStar, TeamListFragment.class).teamAdapter.getItemCount() == 4));
        TeamListFragment teams = child(tradeStar, TeamListFragment.class);
        String name = teams.teamAdapter.getItem(0).getName();
        // Calling the adapter's listener with a null view and position 0 subscribes the first team
        // without a laid-out row. The wait then polls that item until its subscription flag is 1.
        teams.teamAdapter.listener.onClick(null, 0);
        assertTrue(waitFor(() -> teams.teamAdapter.getItem(0).getIs_subscribe() == 1));

        // The fourth tab is only expected after this refresh, which is why the tab count is
        // awaited here.
        tradeStar.refreshCurrentTab();
        assertTrue(waitFor(() -> ((com.google.android.material.tabs.TabLayout) tradeStar.getView().findViewById(R.id.b93)).getTabCount() == 4));
        tradeStar.switchTab(3);
        assertTrue(waitFor(() -> child(tradeStar, MyTeamsFragment.class) != null
                && child(tradeStar, MyTeamsFragment.class).adapter.getItemCount() == 1));
        assertEquals(name, child(tradeStar, MyTeamsFragment.class).adapter.getItem(0).getName());
    }
}
