package com.lorneza.app.fragment.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** In its own class (own stand-in servers): it needs a user who has subscribed no team yet. */
public class TeamListFragmentTest extends StarTestBase {

    /** Star tab → the second team tab: without a subscription it offers three recommended teams and a card back to the list. */
    @Test
    public void theSubscribedTabRecommendsTeamsWhileEmpty() {
        TradeStarFragment tradeStar = openTradeStar();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();

        tradeStar.switchTab(1);
        assertTrue(waitFor(() -> teams(tradeStar, -1) != null));
        assertTrue(waitFor(() -> teams(tradeStar, -1).recommendAdapter.getCount() == 4));
        TeamListFragment mine = teams(tradeStar, -1);
        assertEquals(0, mine.teamAdapter.getCount());
        assertEquals("价值成长队", mine.recommendAdapter.getItem(0).getName());

        mine.recommendAdapter.listener.onCardClick(null, 3);
        assertTrue(waitFor(() -> teams(tradeStar, 0) != null && teams(tradeStar, 0).getUserVisibleHint() && !mine.getUserVisibleHint()));
    }

    /** Star tab → the team list: a tapped team opens its page (the disclaimer, left open, leaves the list usable). */
    @Test
    public void aTappedTeamOpensItsPage() {
        TradeStarFragment tradeStar = openTradeStar();
        assertTrue(waitFor(() -> teams(tradeStar, 0) != null && teams(tradeStar, 0).teamAdapter.getItemCount() == 4
                && teams(tradeStar, 0).teamList.getHeight() > 0 && teams(tradeStar, 0).teamList.getChildCount() > 0)); // the teams show
        assertTrue(!teams(tradeStar, 0).recommendList.isShown() && teams(tradeStar, 0).teamList.getChildCount() > 1); // no empty strip halves the list
        teams(tradeStar, 0).teamList.getChildAt(0).performClick();
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getBundleExtra("args").getString("web_url").startsWith(com.lorneza.app.StandInServers.api().baseUrl() + "h5/team.html?id="));
    }

    private static TeamListFragment teams(TradeStarFragment tradeStar, int channelId) {
        for (androidx.fragment.app.Fragment f : tradeStar.getChildFragmentManager().getFragments()) {
            if (f instanceof TeamListFragment && ((TeamListFragment) f).channelId == channelId && f.getView() != null) return (TeamListFragment) f;
        }
        return null;
    }
}
