package com.lorneza.app.fragment.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.text.style.ClickableSpan;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.more.FileFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.brisatia.mobile.sdk.chat.FaceStore;
import stubs.api.StandInChat;

import com.dlb.app.R;

public class ChatFragmentTest extends AppTestBase {

    /** Logs the demo user in and waits for his counselor and the IM login. */
    private void loginWithCounselor() {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && EMClient.getInstance().isLoggedInBefore()));
    }

    /** Logs the demo user in and opens the chat as the personal centre's customer-service entry does. */
    private ChatFragment openChat() {
        loginWithCounselor();
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && ((PersonalFragment) top()).customerServiceView != null));
        ((PersonalFragment) top()).customerServiceView.performClick();
        ChatFragment chat = startChat(shadowOf(activity).getNextStartedActivity());
        // after the history, the day's first visit gets the robot's greeting over IM (the newest stored message)
        assertTrue(waitFor(() -> activity.getSession().getLong("im_robot_quest_date", 0) > 0 && chat.mChatAdapter.getCount() > 0
                && "99".equals(last(chat).getCategory()) && last(chat).getId().equals(StandInChat.latestId(StandInServers.api()))));
        return chat;
    }

    /** The counselor's desk sends the user one chat message over IM. */
    private static void counselorSends(String id, String category, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "service");
        message.addProperty("result", "{\"id\":\"" + id + "\",\"from\":\"2\",\"category\":\"" + category + "\",\"content\":\"" + content + "\"}");
        String service = EaseImProvider.getInstance().getCounselor().getCustom_service().getHx_username();
        StandInServers.im().send(service, EMClient.getInstance().getCurrentUser(), "Chat", message.toString(), null);
    }

    private static ChatMessage last(ChatFragment chat) {
        return chat.mChatAdapter.getItem(chat.mChatAdapter.getCount() - 1);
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

        counselorSends("99999", "1", "hi there");
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == sent + 2));
        ChatMessage in = chat.mChatAdapter.getItem(sent + 1);
        assertEquals("hi there", in.getContent());
    }

    /** Opened before the app has its counselor, the chat fetches him, loads the history (the day's robot greeting after it) and sends. */
    @Test
    public void chatOpenedBeforeTheCounselorIsKnownLoadsItsHistoryAndSends() {
        loginWithCounselor();
        EaseImProvider.getInstance().setCounselor(null);
        Intent intent = new Intent(activity, DynamicActivity.class).putExtra("class", ChatFragment.class.getName()).putExtra("args", new android.os.Bundle());
        ChatFragment chat = (ChatFragment) Robolectric.buildActivity(DynamicActivity.class, intent).setup().get().getCustomFragmentManager().peek();
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() > 0 && "99".equals(last(chat).getCategory())));
        send(chat, "hello");
    }

    /** Quote tab → the floating messenger: a tap opens the counselor chat, which sends. */
    @Test
    public void floatingMessengerOpensTheChat() {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && activity.findViewById(R.id.atd) != null));
        activity.findViewById(R.id.atd).performClick();
        ChatFragment chat = startChat(shadowOf(activity).getNextStartedActivity());
        // the counselor's chat: the day's robot greeting comes in after the history
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() > 0 && "99".equals(last(chat).getCategory())));
        send(chat, "hello");
        assertEquals("hello", last(chat).getContent());
    }

    /** Quote tab → the messenger: a message sent reaches the counselor's desk over IM; the desk's two replies, given while
     *  the chat is closed, show on the messenger's badge and stay in the history the reopened chat shows. */
    @Test
    public void aMessageReachesTheCounselorAndHisRepliesStayInTheHistory() throws Exception {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && activity.findViewById(R.id.atd) != null));
        activity.findViewById(R.id.atd).performClick();
        org.robolectric.android.controller.ActivityController<DynamicActivity> opened =
                Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ChatFragment chat = (ChatFragment) opened.get().getCustomFragmentManager().peek();
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() > 0 && "99".equals(last(chat).getCategory())));
        send(chat, "我想开户");
        opened.pause().stop().destroy();

        String user = EMClient.getInstance().getCurrentUser();
        String desk = EaseImProvider.getInstance().getCounselor().getCustom_service().getHx_username();
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", StandInServers.im().getPort())) {
            socket.setSoTimeout(10000);
            java.io.Writer out = new java.io.OutputStreamWriter(socket.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8);
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
            out.write("{\"op\":\"login\",\"seq\":1,\"user\":\"" + desk + "\",\"password\":\"desk\"}\n");
            out.flush();
            JsonObject got = null;
            while (got == null) {
                JsonObject line = com.google.gson.JsonParser.parseString(in.readLine()).getAsJsonObject();
                if ("msg".equals(line.get("op").getAsString()) && user.equals(line.getAsJsonObject("msg").get("from").getAsString())) got = line.getAsJsonObject("msg");
            }
            JsonObject text = com.google.gson.JsonParser.parseString(got.get("text").getAsString()).getAsJsonObject();
            assertEquals("我想开户", com.google.gson.JsonParser.parseString(text.get("result").getAsString()).getAsJsonObject().get("content").getAsString());
            int unread = badge();
            for (int i = 1; i <= 2; i++) {
                JsonObject reply = new JsonObject();
                reply.addProperty("cmd", "service");
                reply.addProperty("result", "{\"id\":\"9990" + i + "\",\"from\":\"2\",\"category\":\"1\",\"content\":\"答复" + i + "\"}");
                JsonObject msg = new JsonObject();
                msg.addProperty("to", user);
                msg.addProperty("type", "Chat");
                msg.addProperty("text", reply.toString());
                out.write("{\"op\":\"send\",\"seq\":" + (i + 1) + ",\"msg\":" + msg + "}\n");
            }
            out.flush();
            assertTrue(waitFor(() -> badge() == unread + 2));
        }

        activity.findViewById(R.id.atd).performClick();
        ChatFragment again = startChat(shadowOf(activity).getNextStartedActivity());
        assertTrue(waitFor(() -> again.mListView.getHeight() > 0 && again.mListView.getChildCount() > 0)); // the history shows
        // each message a compact row (avatar beside its text), under a list the input row's controls leave room for
        View lastRow = again.mListView.getChildAt(again.mListView.getChildCount() - 1);
        assertTrue(lastRow.getHeight() > 0 && lastRow.getHeight() < again.mListView.getHeight() / 4);
        assertTrue(again.mEmojiIcon.isShown() && again.mEmojiIcon.getDrawable() != null && again.mVoiceSwitchIcon.getDrawable() != null);
        int n = again.mChatAdapter.getCount();
        assertEquals("我想开户", again.mChatAdapter.getItem(n - 3).getContent());
        assertEquals("答复1", again.mChatAdapter.getItem(n - 2).getContent());
        assertEquals("答复2", again.mChatAdapter.getItem(n - 1).getContent());
    }

    /** The count on the floating messenger's badge (0 when hidden). */
    private int badge() {
        TextView count = activity.findViewById(R.id.b9t);
        return count.getText().length() == 0 ? 0 : Integer.parseInt(count.getText().toString());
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

    /** A counselor's answer while the chat is closed is notified on the IM channel that the app sets up. */
    @Test
    public void answerWhileTheChatIsClosedIsNotifiedOnTheImChannel() {
        loginWithCounselor();
        counselorSends("99995", "1", "while closed");
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertTrue(waitFor(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "while closed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                        && manager.getNotificationChannel(n.getChannelId()) != null)));
    }

    /** The robot greets with its questions over IM; tapping one sends it, and its answer comes back. */
    @Test
    public void robotAnswersATappedQuestion() {
        ChatFragment chat = openChat();
        ChatMessage greeting = last(chat);
        assertEquals(2, greeting.getQuestions().size());
        Spanned text = (Spanned) greeting.getSpannable();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("如何开户", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        int count = chat.mChatAdapter.getCount();
        links[0].onClick(chat.mListView);
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 2));
        assertEquals("如何开户", chat.mChatAdapter.getItem(count).getContent());
        assertEquals(1, chat.mChatAdapter.getItem(count).getStatus());
        assertEquals("下载应用后在首页点击开户并按提示上传证件", chat.mChatAdapter.getItem(count + 1).getContent());
        assertEquals(1, chat.mChatAdapter.getItem(count + 1).getQuestions().size());
    }

    /** A picture picked from the album is uploaded and sent as an image message with its address. */
    @Test
    public void albumPictureIsUploadedAndSent() throws Exception {
        ChatFragment chat = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.mAlbumButton.performClick();
        Intent picker = shadowOf(chat.requireActivity()).getNextStartedActivityForResult().intent;
        File photo = new File(chat.requireContext().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add("file://" + photo.getAbsolutePath());

        int count = chat.mChatAdapter.getCount();
        shadowOf(chat.requireActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK", picked));
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1 && chat.mChatAdapter.getItem(count).getStatus() == 1));
        ChatMessage sent = chat.mChatAdapter.getItem(count);
        assertEquals("2", sent.getCategory());
        assertTrue(sent.getContent().startsWith("http") && sent.getContent().endsWith("/photo.jpg"));
        assertTrue(photo.exists());
    }

    /** A face picked in the emoji pane goes into the input as its code and is sent as text. */
    @Test
    public void emojiIsSentAsItsCode() {
        ChatFragment chat = openChat();
        chat.mEmojiIcon.performClick();
        chat.mFacePane.performItemClick(null, 0, 0);
        String code = FaceStore.getFaceMap().keySet().iterator().next();
        assertEquals(code, chat.mInputEdit.getText().toString());
        int count = chat.mChatAdapter.getCount();
        chat.mSendButton.performClick();
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1 && chat.mChatAdapter.getItem(count).getStatus() == 1));
        assertEquals(code, chat.mChatAdapter.getItem(count).getContent());
    }

    /** Leaving the chat marks the last message received (the robot's greeting) read for the counselor. */
    @Test
    public void leavingMarksTheLastReceivedMessageRead() {
        ChatFragment chat = openChat();
        String id = last(chat).getId();
        send(chat, "read me");
        assertEquals(0, ((Number) StandInChat.status(StandInServers.api(), id)).intValue());
        chat.requireActivity().onBackPressed();
        assertTrue(waitFor(() -> ((Number) StandInChat.status(StandInServers.api(), id)).intValue() == 1));
    }

    /** Holding the voice button records a clip; on release it is uploaded and sent as a voice message with its length. */
    @Test
    public void heldVoiceButtonRecordsAndSendsAClip() throws Exception {
        ChatFragment chat = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: silence, a buffer every 10 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 160);
            }
        });
        chat.mKeyboardSwitchIcon.performClick();
        int count = chat.mChatAdapter.getCount();
        chat.mVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(600);
        assertTrue(chat.mVoiceRecorder.isRecording());
        assertTrue(waitFor(() -> chat.mVoiceRecorder.mStartTime > 0)); // the capture thread runs
        // the host's media probe reads the finished clip's length (1.5 s)
        ShadowMediaMetadataRetriever.addMetadata(chat.mVoiceRecorder.mRecodeFile.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        Thread.sleep(1500); // held 1.5 s (the recorder measures by the wall clock)
        chat.mVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // the capture thread encodes the clip (LAME) and then deletes the raw samples
        File raw = new File(chat.mVoiceRecorder.mRecodeFile.getPath().replace(".mp3", ".raw"));
        for (int i = 0; i < 300 && raw.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1 && chat.mChatAdapter.getItem(count).getStatus() == 1));
        ChatMessage voice = chat.mChatAdapter.getItem(count);
        assertEquals("3", voice.getCategory());
        assertEquals("1", voice.getVoice_time());
        assertTrue(voice.getContent().startsWith("http") && voice.getContent().endsWith(".mp3"));
    }

    /** A clip released just before the chat closes: its recording ends after the close without a crash. */
    @Test
    public void voiceClipEndingAfterTheChatClosedDoesNotCrash() throws Exception {
        openQuoteTab();
        loginDemoUser();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().getCounselor() != null && activity.findViewById(R.id.atd) != null));
        activity.findViewById(R.id.atd).performClick();
        org.robolectric.android.controller.ActivityController<DynamicActivity> opened =
                Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ChatFragment chat = (ChatFragment) opened.get().getCustomFragmentManager().peek();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: silence, a buffer every 10 ms; once held, one read lasts until the chat is closed
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        AtomicBoolean holding = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                    if (holding.get()) {
                        held.countDown();
                        hold.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 160);
            }
        });
        chat.mKeyboardSwitchIcon.performClick();
        chat.mVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(600);
        assertTrue(chat.mVoiceRecorder.isRecording());
        holding.set(true);
        assertTrue(held.await(10, TimeUnit.SECONDS));
        chat.mVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        opened.pause().stop().destroy();
        hold.countDown();
        // the capture thread finishes the clip and posts its stop, which releases the microphone
        assertTrue(waitFor(() -> chat.mVoiceRecorder.mAudioRecorder == null));
    }

    /** A file the counselor sends shows its name and opens in the file viewer. */
    @Test
    public void counselorsFileOpensInTheFileViewer() {
        ChatFragment chat = openChat();
        int count = chat.mChatAdapter.getCount();
        String url = StandInServers.api().baseUrl() + "kf/chat/file/7/1700_季度报告.pdf";
        counselorSends("99998", "5", url);
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1));

        View row = chat.mChatAdapter.getView(count, null, chat.mListView);
        TextView name = row.findViewById(R.id.k5);
        assertEquals("季度报告.pdf", name.getText().toString());
        name.performClick();
        Intent viewer = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(FileFragment.class.getName(), viewer.getStringExtra("class"));
        assertEquals(url, viewer.getBundleExtra("args").getString("file"));
    }

    /** A video the counselor sends opens in the player on its address. */
    @Test
    public void counselorsVideoOpensInThePlayer() {
        ChatFragment chat = openChat();
        int count = chat.mChatAdapter.getCount();
        String url = StandInServers.api().baseUrl() + "media/101.mp4";
        counselorSends("99997", "4", url);
        assertTrue(waitFor(() -> chat.mChatAdapter.getCount() == count + 1));

        chat.mChatAdapter.getView(count, null, chat.mListView).findViewById(R.id.jq).performClick();
        Intent player = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(com.lorneza.app.activity.PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getBundleExtra("args").getString("url"));
    }
}
