package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;

import org.junit.Test;

public class FollowingFragmentTest extends AppTestBase {

    private FollowingFragment openFollowingTab() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        return waitForScreen(FollowingFragment.class);
    }

    /** Following tab: the main feed lists the articles newest first, and liking one counts it. */
    @Test
    public void mainFeedListsArticlesAndALikeCounts() {
        FollowingFragment following = openFollowingTab();
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingMainFragment));
        FollowingMainFragment main = (FollowingMainFragment) following.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> main.adapter != null && main.adapter.getItemCount() >= 4));
        assertEquals("腾讯控股回购股份", main.adapter.getItem(0).getTitle());
        // under MainActivity the feed gets a height and lays its rows out
        assertTrue(waitFor(() -> main.recyclerView.getHeight() > 0 && main.recyclerView.getChildCount() > 0));

        main.likeArticle(0, main.adapter.getItem(0).getArticle_id(), main.adapter.getItem(0).getArticle_type());
        assertTrue(waitFor(() -> "1".equals(main.adapter.getItem(0).getIs_like())));
        assertEquals("1", main.adapter.getItem(0).getLike_count());
    }

    /** The 7x24 tab lists the quick events, newest first. */
    @Test
    public void quickEventTabListsEvents() {
        FollowingFragment following = openFollowingTab();
        following.tabPageManager.setCurrentTab(1);
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingQuickEventFragment));
        FollowingQuickEventFragment events = (FollowingQuickEventFragment) following.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> events.quickEventAdapter != null && events.quickEventAdapter.getItemCount() >= 4));
    }
}
