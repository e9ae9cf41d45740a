package com.lorneza.app.fragment.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.dlb.app.R;

public class ChatFragmentTest extends AppTestBase {

    /** Logs the demo user in and opens the chat as the personal centre's customer-service entry does. */
    private ChatFragment openChat() {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && EMClient.getInstance().isLoggedInBefore()));
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && ((PersonalFragment) top()).customerServiceView != null));
        ((PersonalFragment) top()).customerServiceView.performClick();
        return startChat(shadowOf(activity).getNextStartedActivity());
    }

    private ChatFragment startChat(Intent intent) {
        DynamicActivity chatActivity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        ChatFragment chat = (ChatFragment) chatActivity.getCustomFragmentManager().peek();
        // the first page of history is in once its loading dialog is gone
        assertTrue(waitFor(() -> chat.mLoadingDialog != null && !chat.mLoadingDialog.isShowing()));
        return chat;
    }

    private void send(ChatFragment chat, String text) {
        int count = chat.mChatAdapter.getCount();
        chat.mInputEdit.setText(text);
        chat.mSendButton.performClick();
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1 && chat.mChatAdapter.getItem(count).getStatus() == 1));
    }

    /** Personal centre → customer service: a text goes to the counselor, and the counselor's answer arrives over IM. */
    @Test
    public void textGoesOutAndTheCounselorsAnswerComesIn() {
        ChatFragment chat = openChat();
        send(chat, "hello");
        int sent = chat.mChatAdapter.getCount() - 1;
        assertEquals("hello", chat.mChatAdapter.getItem(sent).getContent());

        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", "service");
        answer.addProperty("result", "{\"id\":\"99999\",\"from\":\"2\",\"category\":\"1\",\"content\":\"hi there\"}");
        String service = EaseImProvider.getInstance().getCounselor().getCustom_service().getHx_username();
        StandInServers.im().send(service, EMClient.getInstance().getCurrentUser(), "Chat", answer.toString(), null);
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == sent + 2));
        ChatMessage in = chat.mChatAdapter.getItem(sent + 1);
        assertEquals("hi there", in.getContent());
    }

    /** Reopened, the chat shows the newest page of its history in order; pulling down prepends the older one. */
    @Test
    public void historyPagesBackwards() {
        ChatFragment chat = openChat();
        for (int i = 1; i <= 11; i++) {
            send(chat, "m" + i);
        }
        Intent intent = new Intent(activity, DynamicActivity.class).putExtras(chat.requireActivity().getIntent());
        ChatFragment again = startChat(intent);
        assertEquals(10, again.mChatAdapter.getCount());
        assertEquals("m2", again.mChatAdapter.getItem(0).getContent());
        assertEquals("m11", again.mChatAdapter.getItem(9).getContent());

        again.onRefresh();
        assertTrue(waitFor(() -> again.mChatAdapter.getCount() > 10));
        // the older page goes above the ten shown (other tests' messages of this user may precede it)
        assertEquals("m1", again.mChatAdapter.getItem(again.mChatAdapter.getCount() - 11).getContent());
    }
}
