package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.activity.PlayerActivity;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;

import org.junit.Test;

public class FollowingNewsFragmentTest extends AppTestBase {

    /** Following tab: the server's news category comes after Main and 7x24 and lists the news newest first; a tapped item opens its page. */
    @Test
    public void theNewsCategoryTabListsTheNewsNewestFirstAndOpensOne() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        FollowingFragment following = waitForScreen(FollowingFragment.class);
        assertTrue(waitFor(() -> following.tabPageManager.getCount() == 4));
        following.tabPageManager.setCurrentTab(2);
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingNewsFragment));
        FollowingNewsFragment news = (FollowingNewsFragment) following.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> news.newsAdapter != null && news.newsAdapter.getItemCount() == 6));
        assertEquals("腾讯控股回购股份", news.newsAdapter.getItem(0).getTitle());
        assertEquals("贵州茅台召开股东大会", news.newsAdapter.getItem(3).getTitle());

        news.newsAdapter.onItemClickListener.onItemClicked(null, 0); // a news item opens its page
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getBundleExtra("args").getString("web_url").startsWith(com.lorneza.app.StandInServers.api().baseUrl() + "news/"));
    }

    /** Following tab → the video category: a tapped video opens the player on its address and counts a view. */
    @Test
    public void theVideoCategoryPlaysATappedVideo() {
        FollowingVideoFragment videos = openVideoTab();
        assertTrue(waitFor(() -> videos.videoAdapter.getCount() == 2));
        assertEquals("美股财报解读", videos.videoAdapter.getItem(1).getTitle());

        videos.videoAdapter.onItemClickListener.onItemClicked(null, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBundleExtra("args").getString("url").endsWith("/media/102.mp4"));
        // pulled again until the list shows the counted view
        assertTrue(waitFor(() -> "1".equals(videos.videoAdapter.getItem(1).getView_count()) || reloaded(videos)));
        assertEquals("1", videos.videoAdapter.getItem(1).getView_count());
    }

    /** A video's row tapped as its list empties for a reload (before the list lays out again) opens nothing, and the tab stays. */
    @Test
    public void aVideoTappedAsItsListReloadsOpensNothing() {
        FollowingVideoFragment videos = openVideoTab();
        assertTrue(waitFor(() -> videos.videoAdapter.getCount() == 2 && videos.recyclerView.findViewHolderForAdapterPosition(0) != null));

        android.view.View row = videos.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        videos.videoAdapter.clear(); // a reload's first page clears the list
        row.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Following tab → the video category (the fourth, after Main, 7x24 and the news). */
    private FollowingVideoFragment openVideoTab() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        FollowingFragment following = waitForScreen(FollowingFragment.class);
        assertTrue(waitFor(() -> following.tabPageManager.getCount() == 4));
        following.tabPageManager.setCurrentTab(3);
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingVideoFragment));
        return (FollowingVideoFragment) following.tabPageManager.getCurrentTab();
    }

    private static boolean reloaded(FollowingVideoFragment videos) {
        videos.reload();
        return false;
    }
}
