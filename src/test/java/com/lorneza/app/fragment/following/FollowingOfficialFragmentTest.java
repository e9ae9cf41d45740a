package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.OfficialItem;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class FollowingOfficialFragmentTest extends AppTestBase {

    /** Following tab → route app_official: one account per news category with its unread count; clearing zeroes them. */
    @Test
    public void officialAccountsCountAndClear() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment));
        assertTrue(waitFor(() -> activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1) != null));
        new OpenRoute().execute((BaseContentFragment) top(), "app_official", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FollowingOfficialFragment));
        FollowingOfficialFragment official = (FollowingOfficialFragment) top();
        assertTrue(waitFor(() -> official.adapter != null && official.adapter.getCount() == 3));
        OfficialItem local = official.adapter.getItem(0);
        assertEquals("本地财经", local.getName());
        assertEquals(2, local.getMsg_count());
        assertEquals("腾讯控股回购股份", local.getSummary());
        assertEquals(4, official.msgCount);

        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.asv).performClick();
        assertTrue(waitFor(() -> official.msgCount == 0 && official.adapter.getItem(0).getMsg_count() == 0));
    }
}
