package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;

import org.junit.Test;

public class FollowingNewsFragmentTest extends AppTestBase {

    /** Following tab: the server's news category comes after Main and 7x24 and lists the news newest first. */
    @Test
    public void theNewsCategoryTabListsTheNewsNewestFirst() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        FollowingFragment following = waitForScreen(FollowingFragment.class);
        assertTrue(waitFor(() -> following.tabPageManager.getCount() == 3));
        following.tabPageManager.setCurrentTab(2);
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingNewsFragment));
        FollowingNewsFragment news = (FollowingNewsFragment) following.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> news.newsAdapter != null && news.newsAdapter.getItemCount() == 4));
        assertEquals("腾讯控股回购股份", news.newsAdapter.getItem(0).getTitle());
        assertEquals("贵州茅台召开股东大会", news.newsAdapter.getItem(3).getTitle());
    }
}
