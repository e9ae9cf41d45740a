package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.Test;

public class MessageCenterFragmentTest extends AppTestBase {

    /** Quote tab avatar → personal centre → messages: the notices row is unread until its list is shown. */
    @Test
    public void openingTheNoticeListMarksItRead() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment));
        PersonalFragment personal = (PersonalFragment) top();
        assertTrue(waitFor(() -> personal.configRecycler.getChildCount() > 0));
        personal.configRecycler.getChildAt(0).performClick();
        assertTrue(waitFor(() -> top() instanceof MessageCenterFragment));
        MessageCenterFragment centre = (MessageCenterFragment) top();
        assertTrue(waitFor(() -> centre.marks[2].getVisibility() == View.VISIBLE));

        ((android.view.ViewGroup) centre.marks[2].getParent()).getChildAt(0).performClick();
        assertTrue(waitFor(() -> top() instanceof NoticeMessageListFragment));
        NoticeMessageListFragment notices = (NoticeMessageListFragment) top();
        assertTrue(waitFor(() -> notices.listView.getAdapter() != null && notices.listView.getAdapter().getCount() >= 2));

        activity.onBackPressed();
        assertTrue(waitFor(() -> top() == centre && centre.marks[2].getVisibility() == View.GONE));
        assertEquals(View.GONE, centre.marks[0].getVisibility());
    }
}
