/*
 * Checks that when the chat desk is closed, the personal centre's customer-service entry offers
 * the service phone instead of a chat. The desk is closed on the API server before the demo user
 * logs in. The test then opens the personal centre and confirms no counselor is known before
 * tapping the entry. The dialog must show the phone number, and its confirm button must start a
 * dial intent for that same number.
 */
package com.lorneza.app.fragment.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.EaseImProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.StandInChat;

public class ChatDialFallbackTest extends AppTestBase {

    /** Personal centre → customer service with no counselor (IM unavailable): the service phone is offered and dialled. */
    @Test
    public void withoutCounselorCustomerServiceDialsTheServicePhone() {
        // Closed before login, so the login leaves no counselor behind, as the null check below
        // confirms.
        StandInChat.closeDesk(StandInServers.api());
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && ((PersonalFragment) top()).customerServiceView != null));
        assertNull(EaseImProvider.getInstance().getCounselor());
        ((PersonalFragment) top()).customerServiceView.performClick();

        // The dialog appears asynchronously after the tap, so the test waits until it is showing
        // before reading its text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("4000000000", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.m2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        // Takes the intent the confirm click started; ACTION_DIAL only opens the dialer with the
        // number filled in, without placing a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
