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
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.dlb.app.R;

public class ChatFragmentTest extends AppTestBase {

    /** Personal centre → customer service: a text goes to the counselor, and the counselor's answer arrives over IM. */
    @Test
    public void textGoesOutAndTheCounselorsAnswerComesIn() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && EMClient.getInstance().isLoggedInBefore()));
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && ((PersonalFragment) top()).customerServiceView != null));
        ((PersonalFragment) top()).customerServiceView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DynamicActivity chatActivity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        ChatFragment chat = (ChatFragment) chatActivity.getCustomFragmentManager().peek();
        idle(300);

        chat.mInputEdit.setText("hello");
        chat.mSendButton.performClick();
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == 1 && chat.mChatAdapter.getItem(0).getStatus() == 1));
        assertEquals("hello", chat.mChatAdapter.getItem(0).getContent());

        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", "service");
        answer.addProperty("result", "{\"id\":\"99999\",\"from\":\"2\",\"category\":\"1\",\"content\":\"hi there\"}");
        String service = EaseImProvider.getInstance().getCounselor().getCustom_service().getHx_username();
        StandInServers.im().send(service, EMClient.getInstance().getCurrentUser(), "Chat", answer.toString(), null);
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == 2));
        ChatMessage in = chat.mChatAdapter.getItem(1);
        assertEquals("hi there", in.getContent());
    }
}
