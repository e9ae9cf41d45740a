/*
 * Walks the demo user from the message centre's row 6 into the activity-message list. It checks
 * that the list loads two messages, newest first, and stores a session value for that user. It
 * also checks that tapping the newest message opens a DerivativeFragment, even after its jump data
 * has been set to null.
 */
package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.derivative.DerivativeFragment;
import com.lorneza.app.model.message.AdvertMessage;

import org.junit.Test;

public class AdvertMessageListFragmentTest extends MessageTestBase {

    /** Following tab → bell → activity messages: newest first, and a message opens its route. */
    @Test
    public void anActivityMessageOpensItsRoute() {
        MessageCenterFragment centre = openMessageCenter();
        openMessageRow(centre, 6);
        assertTrue(waitFor(() -> top() instanceof AdvertMessageListFragment));
        AdvertMessageListFragment list = (AdvertMessageListFragment) top();
        // The adapter is null until the list's first load and is filled afterwards, so the test
        // polls for both conditions instead of reading the count at once.
        assertTrue(waitFor(() -> list.advertAdapter != null && list.advertAdapter.getCount() == 2));
        AdvertMessage newest = (AdvertMessage) list.listView.getItemAtPosition(0);
        assertEquals("联证中心上线", newest.getTitle());
        // The key is the prefix joined with the logged-in uid, read with a default of 0, so an
        // unwritten key fails the check just as a wrong value would.
        assertEquals(2, activity.getSession().getInt("noticeAdvert_messageid" + app.core.AccountManager.get(activity).getUid(), 0));

        // A null view and id 0 are enough here, because only the position, 0 (the newest message),
        // drives the list's click handling.
        list.listView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment));
    }

    /** A message that came without jump data opens its route as with empty data. */
    @Test
    public void anActivityMessageWithoutJumpDataOpensItsRoute() {
        openMessageRow(openMessageCenter(), 6);
        assertTrue(waitFor(() -> top() instanceof AdvertMessageListFragment));
        AdvertMessageListFragment list = (AdvertMessageListFragment) top();
        assertTrue(waitFor(() -> list.advertAdapter != null && list.advertAdapter.getCount() == 2));
        ((AdvertMessage) list.listView.getItemAtPosition(0)).setJumpdata(null);
        // The same position-0 click now runs with the jump data nulled just above, and it must
        // still reach DerivativeFragment.
        list.listView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment));
    }
}
