/*
 * Drives the Following screen through the app's own UI: it opens the function grid's single entry
 * to reach the official-account list, then checks each account's unread count and summary against
 * the server data, clears the counts through the action bar, and follows an account into a web
 * page. Every read of an adapter or counter is preceded by a waitFor, because each screen loads
 * its data asynchronously after it appears.
 */
package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.model.follow.OfficialItem;

import org.junit.Test;

public class FollowingOfficialFragmentTest extends AppTestBase {

    /** Following tab → the function grid's app_official entry: one account per news category with its unread count; clearing zeroes them. */
    @Test
    public void officialAccountsCountClearAndOpen() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment));
        FollowingFragment following = (FollowingFragment) top();
        // The grid fills only after the screen is shown, so the adapter is polled until it exists
        // and holds exactly one entry before that entry is tapped.
        assertTrue(waitFor(() -> following.funcAdapter != null && following.funcAdapter.getCount() == 1));
        following.funcAdapter.onItemClickListener.onItemClicked(null, 0); // the function grid's entry
        assertTrue(waitFor(() -> top() instanceof FollowingOfficialFragment));
        FollowingOfficialFragment official = (FollowingOfficialFragment) top();
        assertTrue(waitFor(() -> official.adapter != null && official.adapter.getCount() == 3));
        OfficialItem local = official.adapter.getItem(0);
        assertEquals("本地财经", local.getName());
        assertEquals(2, local.getMsg_count());
        assertEquals("腾讯控股回购股份", local.getSummary());
        // The screen's own msgCount reads 6 while the first account alone holds 2, and both have
        // to reach zero after the clear.
        assertEquals(6, official.msgCount);

        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.asv).performClick();
        assertTrue(waitFor(() -> official.msgCount == 0 && official.adapter.getItem(0).getMsg_count() == 0));

        // The expected address is the API base URL plus the account's id, so the first row opens
        // id=1.
        official.listView.performItemClick(null, 0, 0); // an account opens its home page
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.StandInServers.api().baseUrl() + "h5/official.html?id=1", page.getBundleExtra("args").getString("web_url"));
    }
}
