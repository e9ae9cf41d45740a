package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.im.EaseImProvider;

import org.junit.Test;

import app.core.MessageCenter;

/** The quote tab's message badge (its own class: the IM login and its unread count last for the process). */
public class QuoteTabBadgeTest extends AppTestBase {

    /** A counselor's IM message while on the star tab: back on the quote tab, its message badge is up. */
    @Test
    public void aCounselorsImMessageShowsOnTheQuoteTabsBadge() {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && EMClient.getInstance().isLoggedInBefore()));
        assertFalse(((QuoteFragment) top()).badgeView.isBadgeShown());
        ((MenuFragment) activity.getMenuFragment()).starItem.performClick();
        assertTrue(waitFor(() -> !(top() instanceof QuoteFragment)));
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "service");
        message.addProperty("result", "{\"id\":\"99998\",\"from\":\"2\",\"category\":\"1\",\"content\":\"hi\"}");
        String service = EaseImProvider.getInstance().getCounselor().getCustom_service().getHx_username();
        StandInServers.im().send(service, EMClient.getInstance().getCurrentUser(), "Chat", message.toString(), null);
        assertTrue(waitFor(() -> MessageCenter.get(activity).getUnreadCount() > 0));
        ((MenuFragment) activity.getMenuFragment()).quoteItem.performClick();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && ((QuoteFragment) top()).badgeView != null));
        assertTrue(((QuoteFragment) top()).badgeView.isBadgeShown());
    }
}
