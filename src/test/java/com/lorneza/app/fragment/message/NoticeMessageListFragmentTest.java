package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.StandInServers;

import org.junit.Test;

import stubs.api.StandInNotices;

/** The notice list in a JVM of its own: its notices published here would upset the counts of MessageCenterFragmentTest. */
public class NoticeMessageListFragmentTest extends MessageTestBase {

    /** 27 notices come as pages of 20 (the page the list counts on): the newest 20, then a drag up at the list's end
     *  brings the other 7 (pages of 10 showed the newest 10 and never offered more). */
    @Test
    public void aDragUpAtTheListsEndLoadsTheSecondPage() {
        for (int i = 3; i <= 27; i++) StandInNotices.publish(StandInServers.api(), "通知" + i, "内容" + i);
        openMessageRow(openMessageCenter(), 2);
        NoticeMessageListFragment notices = waitForScreen(NoticeMessageListFragment.class);
        assertTrue(waitFor(() -> notices.dataAdapter.getCount() == 20));
        idle(500);
        drag(activity, notices.listView, -400);
        assertTrue(waitFor(() -> notices.dataAdapter.getCount() == 27));
        assertEquals("系统维护通知", notices.dataAdapter.getItem(26).getTitle()); // the oldest last
    }
}
