package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;

import org.junit.Test;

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
        assertEquals(1, activity.getSession().getInt("noticeRemid_messageid" + uid, -1)); // the newest notice
        assertEquals(0, activity.getSession().getInt("tradeRemid_messageid" + uid, -1)); // no trade message yet
    }
}
