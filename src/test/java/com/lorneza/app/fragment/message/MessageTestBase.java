package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;

/** The message centre, reached as a user does: Following tab → bell. */
public abstract class MessageTestBase extends AppTestBase {

    /** Following tab → bell, from the main screen. */
    protected MessageCenterFragment toMessageCenter() {
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment));
        assertTrue(waitFor(() -> activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1) != null));
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1).performClick();
        assertTrue(waitFor(() -> top() instanceof MessageCenterFragment));
        return (MessageCenterFragment) top();
    }

    /** The returning demo user, logged in, in the message centre. */
    protected MessageCenterFragment openMessageCenter() {
        openQuoteTab();
        loginDemoUser();
        return toMessageCenter();
    }

    /** Opens the centre's row (its unread mark's index). */
    protected void openMessageRow(MessageCenterFragment centre, int row) {
        assertTrue(waitFor(() -> centre.marks[row] != null));
        ((ViewGroup) centre.marks[row].getParent()).getChildAt(0).performClick();
    }
}
