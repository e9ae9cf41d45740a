package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.model.message.TradeNoticeMessage;

import org.junit.Test;

public class TradeNoticeMessageListFragmentTest extends AppTestBase {

    /** Following tab → bell → account notices: the data file's notices, in its order. */
    @Test
    public void accountNoticesListTheNotices() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment));
        assertTrue(waitFor(() -> activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1) != null));
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1).performClick();
        assertTrue(waitFor(() -> top() instanceof MessageCenterFragment));
        MessageCenterFragment centre = (MessageCenterFragment) top();
        assertTrue(waitFor(() -> centre.marks[1] != null));
        ((android.view.ViewGroup) centre.marks[1].getParent()).getChildAt(0).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeNoticeMessageListFragment));
        TradeNoticeMessageListFragment notices = (TradeNoticeMessageListFragment) top();
        assertTrue(waitFor(() -> notices.adapter != null && notices.adapter.getCount() == 2));
        assertEquals("系统维护通知", ((TradeNoticeMessage) notices.adapter.getItem(0)).getTitle());
        assertEquals("新股认购提示", ((TradeNoticeMessage) notices.adapter.getItem(1)).getTitle());
    }
}
