/*
 * Opens the account-notice list from centre row 1 as the demo user. It checks that exactly two
 * notices are listed, the newer titled one first and the older one second.
 */
package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.model.message.TradeNoticeMessage;

import org.junit.Test;

public class TradeNoticeMessageListFragmentTest extends MessageTestBase {

    /** Following tab → bell → account notices: the data file's notices, newest (last) first. */
    @Test
    public void accountNoticesListTheNotices() {
        MessageCenterFragment centre = openMessageCenter();
        openMessageRow(centre, 1);
        assertTrue(waitFor(() -> top() instanceof TradeNoticeMessageListFragment));
        TradeNoticeMessageListFragment notices = (TradeNoticeMessageListFragment) top();
        // Polls because the adapter is null or empty until the list's request answers. Exactly two
        // rows are expected.
        assertTrue(waitFor(() -> notices.adapter != null && notices.adapter.getCount() == 2));
        // The cast to TradeNoticeMessage is needed to read getTitle from the adapter's item.
        assertEquals("新股认购提示", ((TradeNoticeMessage) notices.adapter.getItem(0)).getTitle());
        assertEquals("系统维护通知", ((TradeNoticeMessage) notices.adapter.getItem(1)).getTitle());
    }
}
