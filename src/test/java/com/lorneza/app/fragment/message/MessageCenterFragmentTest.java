package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;

import org.junit.Test;

import stubs.api.StandInNotices;

public class MessageCenterFragmentTest extends MessageTestBase {

    /** Following tab → bell: the notices row is unread until its list has been shown. */
    @Test
    public void openingTheNoticeListMarksItRead() {
        MessageCenterFragment centre = openMessageCenter();
        assertTrue(waitFor(() -> centre.marks[2] != null && centre.marks[2].getVisibility() == View.VISIBLE));

        ((android.view.ViewGroup) centre.marks[2].getParent()).getChildAt(0).performClick();
        assertTrue(waitFor(() -> top() instanceof NoticeMessageListFragment));
        NoticeMessageListFragment notices = (NoticeMessageListFragment) top();
        assertTrue(waitFor(() -> notices.listView != null && notices.listView.getAdapter() != null && notices.listView.getAdapter().getCount() >= 2));

        activity.onBackPressed();
        assertTrue(waitFor(() -> top() == centre && centre.marks[2].getVisibility() == View.GONE));
        assertEquals(View.GONE, centre.marks[0].getVisibility());
    }

    /** A notice opens its page; a notice published later marks the notices row unread again. */
    @Test
    public void aNoticeOpensItsPageAndANewOneIsUnread() {
        MessageCenterFragment centre = openMessageCenter();
        openMessageRow(centre, 2);
        assertTrue(waitFor(() -> top() instanceof NoticeMessageListFragment));
        NoticeMessageListFragment notices = (NoticeMessageListFragment) top();
        assertTrue(waitFor(() -> notices.dataAdapter != null && notices.dataAdapter.getCount() == 2 && notices.listView.getChildCount() > 0));
        assertEquals("新股认购提示", notices.dataAdapter.getItem(0).getTitle()); // the newest first
        assertTrue(notices.listView.getParent() == notices.refreshLayout); // a pull reloads the list
        notices.listView.performItemClick(notices.listView.getChildAt(0), 0, 0);
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StandInServers.api().baseUrl() + "h5/notice.html?id=2", page.getBundleExtra("args").getString("web_url"));

        readUntilPublished(centre, 2, () -> StandInNotices.publish(StandInServers.api(), "停市安排", "节假日停市"));
    }

    /** Back in the centre, the row's list shown is read; back again, and once published, the centre marks the row unread. */
    private void readUntilPublished(MessageCenterFragment centre, int row, Runnable publish) {
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() == centre && centre.marks[row].getVisibility() == View.GONE));
        activity.onBackPressed();
        publish.run();
        MessageCenterFragment again = toMessageCenter();
        assertTrue(waitFor(() -> again.marks[row] != null && again.marks[row].getVisibility() == View.VISIBLE));
    }

    /** The activity messages' row: read once its list has shown them, unread again when a new activity is published. */
    @Test
    public void aNewActivityMarksItsRowUnread() {
        MessageCenterFragment centre = openMessageCenter();
        openMessageRow(centre, 6);
        AdvertMessageListFragment list = waitForScreen(AdvertMessageListFragment.class);
        assertTrue(waitFor(() -> list.advertAdapter != null && list.advertAdapter.getCount() > 0));
        readUntilPublished(centre, 6, () -> StandInNotices.publishActivity(StandInServers.api(), "港股通开通", "ipoList"));
    }

    /** A logged-in user's next launch: the first quote screen stores each kind's newest message id as seen. */
    @Test
    public void theFirstQuoteScreenAfterLoginTakesTheNewestMessagesAsSeen() {
        openQuoteTab();
        String uid = loginDemoUser().getUid();
        assertEquals(-1, activity.getSession().getInt("noticeRemid_messageid" + uid, -1));

        closeActivity();
        launch();
        assertTrue(waitFor(() -> top() instanceof com.lorneza.app.fragment.QuoteFragment
                && activity.getSession().getInt("noticeRemid_messageid" + uid, -1) != -1));
        // the newest notice: the data file's second, or one another test published after it
        assertTrue(activity.getSession().getInt("noticeRemid_messageid" + uid, -1) >= 2);
        assertEquals(0, activity.getSession().getInt("tradeRemid_messageid" + uid, -1)); // no trade message yet
    }
}
