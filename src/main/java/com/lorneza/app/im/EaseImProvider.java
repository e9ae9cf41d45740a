/*
 * Wraps the EMClient chat SDK in a process-wide singleton that sets up the SDK, logs users in and
 * out, and turns incoming messages into app callbacks and notifications. createInstance must run
 * before other calls because init sets mReference, which the message and notification paths read.
 * Each incoming one-to-one message goes through handleChatMessage, which keeps only JSON "service"
 * commands. What survives either marks conversations read when the chat screen is showing, or
 * posts a notification and reports the unread count, before going to every ChatMessageListener;
 * chat-room messages go straight to those listeners. logout drops the message adapter and the next
 * login registers it again.
 */
package com.lorneza.app.im;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.lorneza.app.im.model.ChatMessage;
import com.lorneza.app.im.model.Counselor;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.push.EMPushConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * Implements EMConnectionListener so that onDisconnected can log the session out locally. The
 * private constructor means the holder's INSTANCE is the only instance.
 */
public final class EaseImProvider implements EMConnectionListener {
    public static final String TAG = "EaseImProvider";
    /**
     * Holds the application context set by init; stays null until createInstance has run.
     */
    public WeakReference<Context> mReference;
    /**
     * Class name of the host activity, used both to test whether it is on top and as the target of
     * notification taps.
     */
    public static final String ACTIVITY = "com.lorneza.app.activity.DynamicActivity";

    /**
     * Each chat and room message goes to these in insertion order; addChatMessageListener keeps
     * one entry per listener as judged by equals.
     */
    public List<ChatMessageListener> mMessageListeners;
    public UnReadMessageListener mUnReadMessageListener;
    /**
     * Null until registerMessageListener runs; logout sets it back to null so the next login
     * registers a fresh adapter.
     */
    public EMMessageAdapter mMessageAdapter; //消息监听
    /**
     * Assigned only inside sendNotification, so cancelNotification cancels nothing until at least
     * one notification has been posted.
     */
    public NotificationManager mNotificationManager;
    /**
     * Grows by one id per posted notification and is never trimmed here, so repeated ids from the
     * same sender appear more than once.
     */
    public List<Integer> mIds;
    @Nullable
    public Counselor mCounselor;
    /**
     * Set by the chat screen; a new message is treated as already read only when this is true and
     * the host activity is also on top.
     */
    public boolean mChatIsForeground;

    /**
     * Passes the application context so that the singleton never keeps an activity alive; a null
     * context fails fast instead of failing later inside init.
     */
    public static void createInstance(Context context, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("Arguments context must not be null");
        } else {
            EaseImProviderHolder.INSTANCE.init(context.getApplicationContext(), debug);
        }
    }

    public static EaseImProvider getInstance() {
        return EaseImProviderHolder.INSTANCE;
    }

    private EaseImProvider() {
        mMessageListeners = new ArrayList<>();
        mIds = new ArrayList<>();
        mChatIsForeground = false;
    }

    /**
     * The holder class is initialised on first access to INSTANCE, and JVM class initialisation
     * builds the singleton once even when threads race.
     */
    public static final class EaseImProviderHolder {
        public static final EaseImProvider INSTANCE = new EaseImProvider();
    }

    /**
     * Order matters: options and push config must be complete before EMClient.init reads them, and
     * the listeners are added only after the client exists.
     */
    private void init(Context context, boolean debugMode) {
        if (context instanceof Application) {
            mReference = new WeakReference<>(context);
        } else {
            mReference = new WeakReference<>(context.getApplicationContext());
        }

        EMOptions options = new EMOptions();
        //设置是否自动登录
        options.setAutoLogin(false);

        // getAppName returns null when no running process matches this pid, and that also takes
        // the early return, so the SDK stays uninitialised in that process.
        String processAppName = getAppName(context, android.os.Process.myPid());
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            Log.e(TAG, "enter the service process!");
            return;
        }
        // Enables MiPush with the key pair below and HMS push, and attaches both to the options
        // before client initialisation.
        EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
        String miPushKey = "YOUR_MIPUSH_APP_ID";
        String miPushSecret = "YOUR_MIPUSH_APP_KEY";
        builder.enableMiPush(miPushKey, miPushSecret);
        builder.enableHWPush();
        options.setPushConfig(builder.build());

        EMClient.getInstance().init(context, options);
        Log.d(TAG, "EMClient init");

        //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(debugMode);
        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(this);

        // Registers last because it needs the chat manager of an initialised client.
        registerMessageListener();
    }

    /**
     * Adds an adapter only while none exists, so the calls from init and login never register two
     * adapters at once.
     */
    private void registerMessageListener() {
        if (mMessageAdapter == null) {
            // Subclasses the no-op adapter and overrides only received messages; read receipts,
            // recalls and the other events stay ignored.
            mMessageAdapter = new EMMessageAdapter() {

                @Override
                public void onMessageReceived(List<EMMessage> messages) {//接收到消息
                    super.onMessageReceived(messages);
                    Log.d("EaseImProvider_ReceiveMessage", "Msg: " + messages);
                    //收到消息
                    for (EMMessage message : messages) {
                        notifyMessageReceived(message);
                    }

                }
            };
            EMClient.getInstance().chatManager().addMessageListener(mMessageAdapter);
        }
    }

    /**
     * Only platform "2" with a non-empty token sends anything, and only for a session already
     * logged in; every other platform is just logged.
     */
    public void registerPush(String platform, String channelId, String token) {
        Log.d(TAG, "registerPush Platform: " + platform + ", appId: " + channelId + ", token: " + token);
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        if ("2".equals(platform)) {
            //推送消息到华为
            if (!TextUtils.isEmpty(token)) {
                EMClient.getInstance().sendHMSPushTokenToServer(token);
            }
        }
    }

    public interface EaseChatRoomListener {
        void onJoinSuccess();

        void onJoinError();
    }

    /**
     * Empty implementation of every listener method, so that a subclass overrides only the events
     * it needs.
     */
    public static class EMMessageAdapter implements EMMessageListener {

        private EMMessageAdapter() {
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    }

    /**
     * 接收到消息
     *
     * @param message message
     */
    private void notifyMessageReceived(EMMessage message) {
        if (message == null) {
            return;
        }

        EMMessage.ChatType chatType = message.getChatType();

        // Messages that are neither one-to-one nor chat-room, such as group messages, fall through
        // both branches and are dropped.
        if (chatType == EMMessage.ChatType.Chat) {
            ChatMessage chatMessage = handleChatMessage(message);
            // Messages that are not "service" commands reach neither the notification path nor the
            // listeners.
            if (chatMessage == null) {
                return;
            }
            Context context = mReference.get();
            // The chat flag and the top-activity check must both hold. Example: flag false with
            // DynamicActivity on top posts a notification, reports count N, then the check at 224
            // clears it and reports 0.
            if (mChatIsForeground && DeviceInfo.isForegroundActivity(ACTIVITY, context)) {
                clearUnreadMessageStatus();
            } else {
                sendNotification(chatMessage);
                int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                Log.d(TAG, "Get unread message count: " + count);
                if (mUnReadMessageListener != null) {
                    mUnReadMessageListener.onNewMessageCount(count);
                }
                if (DeviceInfo.isForegroundActivity(ACTIVITY, context)) {
                    clearUnreadMessageStatus();
                }
            }
            // Listeners run after read state and notification are settled, so a listener that
            // reads the unread count sees the updated value.
            for (ChatMessageListener messageListener : mMessageListeners) {
                messageListener.onChatMessage(chatMessage);
            }
        } else if (chatType == EMMessage.ChatType.ChatRoom) {
            // Room messages skip parsing and notification and reach listeners as raw SDK messages.
            for (ChatMessageListener messageListener : mMessageListeners) {
                messageListener.onRoomMessage(message);
            }
        }
    }

    /**
     * A null listener is allowed; on failure the code and message are only logged, and the
     * listener learns that the join failed but not why.
     */
    public void joinChatRoom(String roomId, EaseChatRoomListener listener) {
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                Log.d(TAG, "join chat room success");
                if (listener != null) {
                    listener.onJoinSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "join room error: " + code + ", message: " + message);
                if (listener != null) {
                    listener.onJoinError();
                }
            }
        });
    }

    public interface EaseLoginListener {
        void onSuccess();

        void onError(int code, String message);
    }

    /**
     * Accepts only uids with at least three underscore-separated parts. "crm_7_9" splits into
     * three and proceeds, while "a_b" gives two and returns without calling the listener, as an
     * empty uid does too.
     */
    public void login(String uid, String password, boolean asyncLogout, EaseLoginListener onLoginListener) {
        Log.d(TAG, "login " + uid + ", checkLogin: " + asyncLogout);
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (uid.split("_").length >= 3) {
            // 退出成功才能登录
            if (asyncLogout && EMClient.getInstance().isLoggedInBefore()) {
                Log.d(TAG, "logout");
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        login(uid, password, false, onLoginListener);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "CRM logout error: " + message + ", " + code);
                        if (onLoginListener != null) {
                            onLoginListener.onError(code, message);
                        }
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                return;
            }

            // Needed because logout() removes the adapter and nulls it; without this, messages
            // after a re-login would not be delivered.
            registerMessageListener();

            Log.d(TAG, "login");
            // The SDK receives the lowercased uid, while the log lines show the uid as given.
            EMClient.getInstance().login(uid.toLowerCase(), password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, "login Success " + uid);
                    if (onLoginListener != null) {
                        onLoginListener.onSuccess();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d(TAG, "login onProgress " + status);
                }

                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "login fail! code=" + code + ",message=" + message);
                    if (onLoginListener != null) {
                        onLoginListener.onError(code, message);
                    }
                }
            });
        }
    }

    /** Called when the main activity goes away: this provider stops listening to the IM connection. */
    public void disconnect() {
        // Removes only the connection listener; the message adapter stays registered and messages
        // keep arriving.
        EMClient.getInstance().removeConnectionListener(this);
    }

    public boolean isLoggedInBefore() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void leaveChatRoom(String roomId) {
        // Skips an empty room id or a session that was never logged in.
        if (!TextUtils.isEmpty(roomId) && EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
        }
    }

    /**
     * 退出
     */
    public void logout() {
        // The adapter goes first so that no message is processed during logout; the SDK's logout
        // result is ignored.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageAdapter);
        mMessageAdapter = null;

        mCounselor = null;

        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    /**
     * 监听连接状态 EMConnectionListener
     *
     * @param errorCode errorCode
     */
    @Override
    public void onDisconnected(int errorCode) {
        Log.d(TAG, "onDisconnected: " + errorCode);
        // Only removal of the user or a login from another device forces a local logout; false
        // means the push token is left bound, and no callback is given.
        if (errorCode == EMError.USER_REMOVED ||
                errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            EMClient.getInstance().logout(false, null);
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
    }

    public void setCounselor(Counselor counselor) {
        Log.d(TAG, "counselor " + counselor);
        mCounselor = counselor;
    }

    @Nullable
    public Counselor getCounselor() {
        return mCounselor;
    }

    public void setChatIsForeground(boolean chatIsForeground) {
        mChatIsForeground = chatIsForeground;
    }

    public void addChatMessageListener(ChatMessageListener messageListener) {
        // Prevents the same listener from being called twice per message.
        if (!mMessageListeners.contains(messageListener)) {
            mMessageListeners.add(messageListener);
        }
    }

    public void removeChatMessageListener(ChatMessageListener messageListener) {
        mMessageListeners.remove(messageListener);
    }

    public interface ChatMessageListener {

        void onChatMessage(ChatMessage message);

        void onRoomMessage(EMMessage message);
    }

    public void setUnreadMessageListener(UnReadMessageListener unreadMessageListener) {
        mUnReadMessageListener = unreadMessageListener;
    }

    public void removeUnreadMessageListener() {
        mUnReadMessageListener = null;
    }

    public void clearUnreadMessageStatus() {
        // Marks every conversation, not just the current one, and reports zero to the unread
        // listener.
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        if (mUnReadMessageListener != null) {
            mUnReadMessageListener.onNewMessageCount(0);
        }
    }

    public interface UnReadMessageListener {
        void onNewMessageCount(int count);
    }

    /**
     * 处理消息，无效则返回null
     *
     * @param message message
     * @return ChatMessage
     */
    private ChatMessage handleChatMessage(EMMessage message) {
        // Only a text body holding a JSON object whose "cmd" is exactly "service" and that carries
        // a "result" string becomes a ChatMessage. Anything else, including a non-text body and
        // malformed JSON, returns null and the caller ignores the message.
        try {
            // A non-text body throws ClassCastException here, and the catch below turns it into a
            // null result. Example: {"cmd":"service","result":"{...}"} parses "result" into a
            // ChatMessage, while {"cmd":"other"} returns null.
            EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
            JSONObject object = JsonUtils.formatJSONObject(textBody.getMessage());
            String cmd = null;
            // When there is no "cmd" key, cmd stays null and the equality check below rejects the
            // message.
            if (object.has("cmd")) {
                cmd = object.optString("cmd");
            }
            if (!TextUtils.equals("service", cmd)) {
                return null;
            }

            // A "service" command without "result" falls through to the final null.
            if (object.has("result")) {
                return JsonUtils.parserToObject(ChatMessage.class, object.optString("result"), false);
            }
        } catch (Exception e) {
            Log.e(TAG, "format json error: " + e.getMessage(), e);
        }
        return null;
    }

    private void sendNotification(ChatMessage chatMessage) {
        String hint;

        // If the weak context has been cleared, nothing is posted and the id list is unchanged.
        Context context = mReference.get();
        if (context == null) {
            return;
        }

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id;
        try {
            // A numeric uid becomes the id, so a new message from sender "1024" replaces that
            // sender's earlier notification. A null or non-numeric uid throws
            // NumberFormatException and gets a random id from 0 to 9999.
            id = Integer.parseInt(chatMessage.getUid());
        } catch (NumberFormatException e) {
            id = new Random().nextInt(10000);
        }

        Bundle args = new Bundle();

        boolean alive = false;
        Intent intent = new Intent();
        intent.setClassName(context, ACTIVITY);
        String className = "com.lorneza.app.fragment.im.ChatFragment";
        intent.putExtra("class", className);
        intent.putExtra("args", args);
        // CLEAR_TOP reuses an existing DynamicActivity in the task rather than stacking another
        // copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // alive becomes true when any running task has MainActivity or DynamicActivity on top, and
        // it picks how the tap intent is built.
        if (activityManager != null && !activityManager.getRunningTasks(Integer.MAX_VALUE).isEmpty()) {
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos) {
                className = runningTaskInfo.topActivity.getClassName();
                Log.d(TAG, "RunningTask: " + className);
                if (TextUtils.equals("com.lorneza.app.activity.MainActivity", className)
                        || TextUtils.equals("com.lorneza.app.activity.DynamicActivity", className)) {
                    alive = true;
                    break;
                }
            }
        }

        PendingIntent pendingIntent;
        // When the app is alive, a plain activity PendingIntent is enough. Otherwise
        // TaskStackBuilder adds the parent stack so back navigation works. Using id as the request
        // code keeps senders' intents apart.
        if (alive) {
            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Channels exist only from API 26. Creating an existing channel id again leaves its
        // importance unchanged, so calling this per message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.notification_channel_3_name);
            String channelId = context.getString(R.string.notification_channel_3_id);
            String des = context.getString(R.string.notification_channel_3_desc);
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(des);
            channel.enableLights(true);
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);
        }

        // Older APIs ignore the channel id given to the builder, so one builder path serves every
        // version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_3_id));
        builder.setContentTitle(chatMessage.getNickname())
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(getStatusBarSmallIcon(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.im_icon_status_bar : R.drawable.im_icon_status_bar_small))
                .setDefaults(Notification.DEFAULT_SOUND);
        //设置状态栏的消息提示完整样式
        if ("1".equals(chatMessage.getCategory())) {
            // Category "1" shows the message text itself. "2" to "5" show fixed image, audio,
            // video and file strings, and any other category, null included, shows the generic
            // string. Content text and ticker always match.
            hint = chatMessage.getContent();
            builder.setContentText(hint);
            builder.setTicker(hint);
        } else if ("2".equals(chatMessage.getCategory())) {
            hint = context.getString(R.string.receive_image);
            builder.setContentText(hint);
            builder.setTicker(hint);
        } else if ("3".equals(chatMessage.getCategory())) {
            hint = context.getString(R.string.receive_audio);
            builder.setContentText(hint);
            builder.setTicker(hint);
        } else if ("4".equals(chatMessage.getCategory())) {
            hint = context.getString(R.string.receive_video);
            builder.setContentText(hint);
            builder.setTicker(hint);
        } else if ("5".equals(chatMessage.getCategory())) {
            hint = context.getString(R.string.receive_file);
            builder.setContentText(hint);
            builder.setTicker(hint);
        } else {
            hint = context.getString(R.string.receive_message);
            builder.setContentText(hint);
            builder.setTicker(hint);
        }
        Notification notification = builder.build();
        // Records the id so cancelNotification can remove it later.
        mNotificationManager.notify(id, notification);
        mIds.add(id);
    }

    /**
     * Cancels every recorded id; the list is not cleared, so a later call cancels the same ids
     * again.
     */
    public void cancelNotification() {
        Context context = mReference.get();
        if (context == null) {
            return;
        }
        for (int i = 0; i < mIds.size(); i++) {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(mIds.get(i));
            }
        }
    }


    /**
     * 检测statubar icon _small 资源是否存在, 不存在使用应用icon
     *
     * @param context context
     * @param resId   resId
     * @return int
     */
    private int getStatusBarSmallIcon(Context context, @DrawableRes int resId) {
        // Returns resId when that drawable loads, and the application icon when loading returns
        // null or throws.
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                return resId;
            }
        } catch (Exception ignored) {
            Log.i(TAG, "getStatusBarSmallIcon:" + resId + " fail use .icon");
        }
        return context.getApplicationInfo().icon;
    }

    /**
     * check the application process name if process name is not qualified, then we think it is a service process and we will not init SDK
     *
     * @param pID process id
     * @return the application name
     */
    private String getAppName(Context context, int pID) {
        // Scans the running processes for the given pid and returns its name, or null when none
        // matches.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List appProcesses = am.getRunningAppProcesses();
        Iterator iterator = appProcesses.iterator();
        ActivityManager.RunningAppProcessInfo info;
        while (iterator.hasNext()) {
            info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
            try {
                if (info.pid == pID) {
                    return info.processName;
                }
            } catch (Exception e) {
                Log.e("Process", "Error>> " + e.getMessage(), e);
            }
        }
        return processName;
    }
}
