package com.hyphenate.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImStandInTest {
    private ImServer server;

    @Before
    public void startServer() throws Exception {
        server = ImServer.start(0);
        EMOptions options = new EMOptions();
        options.setImPort(server.getPort());
        EMClient.getInstance().init(RuntimeEnvironment.getApplication(), options);
    }

    @After
    public void stop() throws Exception {
        CompletableFuture<Void> out = new CompletableFuture<>();
        EMClient.getInstance().logout(true, callback(out));
        out.get(5, TimeUnit.SECONDS);
        server.close();
    }

    private static EMCallBack callback(CompletableFuture<Void> result) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                result.complete(null);
            }

            @Override
            public void onError(int code, String error) {
                result.completeExceptionally(new IllegalStateException(String.valueOf(code)));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }

    private static void login(String user, String password) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        EMClient.getInstance().login(user, password, callback(done));
        done.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void messagesAndRoomBroadcastsComeBackThroughTheServer() throws Exception {
        server.send("counselor", "a_b_c", "Chat", "queued while offline", null);
        LinkedBlockingQueue<EMMessage> inbox = new LinkedBlockingQueue<>();
        EMMessageListener listener = new EMMessageListenerAdapter(inbox);
        EMClient.getInstance().chatManager().addMessageListener(listener);
        login("a_b_c", "pw");
        EMMessage queued = inbox.poll(5, TimeUnit.SECONDS);
        assertEquals("queued while offline", ((EMTextMessageBody) queued.getBody()).getMessage());
        assertEquals(1, EMClient.getInstance().chatManager().getUnreadMessageCount());

        CompletableFuture<EMChatRoom> joined = new CompletableFuture<>();
        EMClient.getInstance().chatroomManager().joinChatRoom("room1", new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                joined.complete(room);
            }

            @Override
            public void onError(int error, String errorMsg) {
                joined.completeExceptionally(new IllegalStateException(errorMsg));
            }
        });
        assertEquals("room1", joined.get(5, TimeUnit.SECONDS).getId());
        server.send("host", "room1", "ChatRoom", "", Collections.singletonMap("content", "hello room"));
        EMMessage room = inbox.poll(5, TimeUnit.SECONDS);
        assertEquals(EMMessage.ChatType.ChatRoom, room.getChatType());
        assertEquals("hello room", room.ext().get("content"));

        EMMessage own = EMMessage.createTxtSendMessage("to myself", "a_b_c");
        CompletableFuture<Void> sent = new CompletableFuture<>();
        own.setMessageStatusCallback(callback(sent));
        EMClient.getInstance().chatManager().sendMessage(own);
        sent.get(5, TimeUnit.SECONDS);
        assertEquals("a_b_c", inbox.poll(5, TimeUnit.SECONDS).getFrom());
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

    @Test
    public void aKnownUserWithAnotherPasswordIsRefused() throws Exception {
        login("x_y_z", "right");
        CompletableFuture<Void> out = new CompletableFuture<>();
        EMClient.getInstance().logout(true, callback(out));
        out.get(5, TimeUnit.SECONDS);
        CompletableFuture<Void> refused = new CompletableFuture<>();
        EMClient.getInstance().login("x_y_z", "wrong", callback(refused));
        try {
            refused.get(5, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            assertEquals(String.valueOf(EMError.USER_AUTHENTICATION_FAILED), e.getCause().getMessage());
        }
        assertTrue(refused.isCompletedExceptionally());
    }

    private static final class EMMessageListenerAdapter implements EMMessageListener {
        private final LinkedBlockingQueue<EMMessage> inbox;

        EMMessageListenerAdapter(LinkedBlockingQueue<EMMessage> inbox) {
            this.inbox = inbox;
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            inbox.addAll(messages);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    }
}
