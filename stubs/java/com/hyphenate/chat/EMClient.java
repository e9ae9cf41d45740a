// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): the IM client. It talks to the stand-in IM server
// (com.hyphenate.server.ImServer) over TCP, one JSON object a line, at EMOptions' host and port
// (system properties hyphenate.im.host / hyphenate.im.port, default 127.0.0.1:6717).
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EMClient {
    public static final String PROP_HOST = "hyphenate.im.host";
    public static final String PROP_PORT = "hyphenate.im.port";
    public static final int DEFAULT_PORT = 6717;
    private static final String TAG = "EMClient";
    private static final long TIMEOUT_SECONDS = 10;
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMChatRoomManager mChatRoomManager = new EMChatRoomManager(this);
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, CompletableFuture<JsonObject>> mPending = new ConcurrentHashMap<>();
    private final AtomicInteger mSeq = new AtomicInteger();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient");
        t.setDaemon(true);
        return t;
    });
    private EMOptions mOptions = new EMOptions();
    private boolean mDebug;
    private volatile Socket mSocket;
    private volatile Writer mWriter;
    private volatile String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored, and no connection is made until login. The Hyphenate SDK's init
     * needs the context to start the client.
     */
    public void init(Context context, EMOptions options) {
        mOptions = options != null ? options : new EMOptions();
    }

    public EMOptions getOptions() {
        return mOptions;
    }

    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return mChatRoomManager;
    }

    /**
     * This is true only while a login in this process has succeeded and no logout has followed.
     * The Hyphenate SDK also remembers a login across app restarts, for automatic login.
     */
    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public boolean isConnected() {
        return mSocket != null && !mSocket.isClosed();
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public void login(String username, String password, EMCallBack callback) {
        execute(() -> {
            if (mCurrentUser != null) {
                fail(callback, EMError.USER_ALREADY_LOGIN, "user already login");
                return;
            }
            try {
                connect();
            } catch (IOException e) {
                fail(callback, EMError.SERVER_NOT_REACHABLE, e.getMessage());
                return;
            }
            JsonObject req = new JsonObject();
            req.addProperty("op", "login");
            req.addProperty("user", username);
            req.addProperty("password", password);
            JsonObject res = request(req);
            if (res.get("ok").getAsBoolean()) {
                mCurrentUser = username;
                for (EMConnectionListener l : mConnectionListeners) {
                    l.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                closeSocket();
                fail(callback, res.get("code").getAsInt(), res.get("error").getAsString());
            }
        });
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        execute(() -> {
            if (isConnected()) {
                JsonObject req = new JsonObject();
                req.addProperty("op", "logout");
                req.addProperty("unbindToken", unbindToken);
                request(req);
            }
            mCurrentUser = null;
            closeSocket();
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void sendHMSPushTokenToServer(String token) {
        execute(() -> {
            JsonObject req = new JsonObject();
            req.addProperty("op", "pushtoken");
            req.addProperty("token", token);
            request(req);
        });
    }

    private static void fail(EMCallBack callback, int code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private void connect() throws IOException {
        closeSocket();
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(mOptions.getImServer(), mOptions.getImPort()), (int) TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS));
        mSocket = socket;
        mWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> readLoop(socket, in), "EMClient-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void closeSocket() {
        Socket s = mSocket;
        mSocket = null;
        mWriter = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** Sends one request and waits for its answer; failures come back as {"ok":false,"code":…}. */
    JsonObject request(JsonObject req) {
        Writer w = mWriter;
        if (w == null) {
            return error(EMError.USER_NOT_LOGIN, "not connected");
        }
        int seq = mSeq.incrementAndGet();
        req.addProperty("seq", seq);
        CompletableFuture<JsonObject> answer = new CompletableFuture<>();
        mPending.put(seq, answer);
        try {
            synchronized (this) {
                w.write(req.toString());
                w.write('\n');
                w.flush();
            }
            return answer.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return error(EMError.SERVER_TIMEOUT, String.valueOf(e.getMessage()));
        } finally {
            mPending.remove(seq);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", false);
        o.addProperty("code", code);
        o.addProperty("error", message);
        return o;
    }

    private void readLoop(Socket socket, BufferedReader in) {
        int reason = EMError.SERVER_NOT_REACHABLE;
        try {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                String op = o.get("op").getAsString();
                if (o.has("seq") && mPending.containsKey(o.get("seq").getAsInt())) {
                    mPending.get(o.get("seq").getAsInt()).complete(o);
                } else if ("msg".equals(op)) {
                    mChatManager.onMessageReceived(EMMessage.fromJson(o.getAsJsonObject("msg")));
                } else if ("kicked".equals(op)) {
                    reason = o.get("code").getAsInt();
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            if (mDebug) {
                Log.d(TAG, "connection ended", e);
            }
        }
        // After any drop, this stub closes the socket and stays disconnected until the next login.
        // The Hyphenate SDK reconnects on its own after a network loss.
        if (socket == mSocket) {
            closeSocket();
            for (EMConnectionListener l : mConnectionListeners) {
                l.onDisconnected(reason);
            }
        }
    }
}
