// Stand-in for the Hyphenate (Easemob) IM cloud: a small IM server on 127.0.0.1 for the stand-in EMClient.
// TCP, one JSON object a line. Requests (answered with the same "seq"): login {user, password} (a new user is
// registered with that password), logout, join/leave {room} (a room is made on first join), send {msg: {to, type
// Chat|ChatRoom, text, ext}}, pushtoken {token}. Pushed to clients: msg {msg: {id, from, to, type, text, ext, time}},
// kicked {code 206} when the same user logs in elsewhere. One-to-one messages for users offline wait for their login.
// The app server's calls (the cloud's admin interface, no login): post {from, msg} sends as that user, history {user,
// with} answers {msgs}: the one-to-one messages of the two, oldest first.
// Run alone: java com.hyphenate.server.ImServer [port] (port also from -Dhyphenate.im.port, default 6717).
package com.hyphenate.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class ImServer implements Closeable {
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    static final int INVALID_USER_NAME = 101;
    static final int MESSAGE_INVALID = 500;
    static final int CHATROOM_INVALID_ID = 700;
    static final int CHATROOM_NOT_JOINED = 701;

    private final ServerSocket mServerSocket;
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, Session> mOnline = new HashMap<>();
    private final Map<String, Set<String>> mRooms = new HashMap<>();
    private final Map<String, List<JsonObject>> mOffline = new HashMap<>();
    private final Map<String, String> mPushTokens = new HashMap<>();
    private final List<JsonObject> mArchive = new ArrayList<>();
    private final AtomicLong mIds = new AtomicLong(System.currentTimeMillis() * 1000);

    private ImServer(ServerSocket socket) {
        mServerSocket = socket;
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port). */
    public static ImServer start(int port) throws IOException {
        ImServer server = new ImServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(server::acceptLoop, "ImServer");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("hyphenate.im.port", 6717);
        ImServer server = start(port);
        System.out.println("IM stand-in server on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
        synchronized (this) {
            for (Session s : new ArrayList<>(mOnline.values())) {
                s.close();
            }
        }
    }

    public synchronized String getPushToken(String user) {
        return mPushTokens.get(user);
    }

    /** Posts a message from the server side (e.g. a counsellor or a room broadcast); returns its id, or null. */
    public synchronized String send(String from, String to, String chatType, String text, Map<String, ?> ext) {
        JsonObject msg = new JsonObject();
        msg.addProperty("to", to);
        msg.addProperty("type", chatType);
        msg.addProperty("text", text);
        JsonObject e = new JsonObject();
        if (ext != null) {
            for (Map.Entry<String, ?> entry : ext.entrySet()) {
                Object v = entry.getValue();
                e.add(entry.getKey(), v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
            }
        }
        msg.add("ext", e);
        JsonObject res = route(from, msg, false);
        return res.get("ok").getAsBoolean() ? res.get("id").getAsString() : null;
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                Session s = new Session(mServerSocket.accept());
                Thread t = new Thread(s::run, "ImServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static JsonObject answer(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", ok);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = answer(false);
        o.addProperty("code", code);
        o.addProperty("error", message);
        return o;
    }

    private synchronized JsonObject handle(Session s, JsonObject req) {
        String op = req.get("op").getAsString();
        if ("login".equals(op)) {
            return login(s, str(req, "user"), str(req, "password"));
        }
        if ("post".equals(op)) {
            return req.has("msg") && !str(req, "from").isEmpty() ? route(str(req, "from"), req.getAsJsonObject("msg"), false)
                    : error(MESSAGE_INVALID, "no message or sender");
        }
        if ("history".equals(op)) {
            JsonArray msgs = new JsonArray();
            for (JsonObject m : mArchive) {
                String from = str(m, "from"), to = str(m, "to");
                if (from.equals(str(req, "user")) && to.equals(str(req, "with")) || from.equals(str(req, "with")) && to.equals(str(req, "user"))) {
                    msgs.add(m);
                }
            }
            JsonObject ok = answer(true);
            ok.add("msgs", msgs);
            return ok;
        }
        if (s.user == null) {
            return error(USER_NOT_LOGIN, "user not login");
        }
        switch (op) {
            case "logout":
                leaveAll(s);
                if (req.has("unbindToken") && req.get("unbindToken").getAsBoolean()) {
                    mPushTokens.remove(s.user);
                }
                s.user = null;
                return answer(true);
            case "join": {
                String room = str(req, "room");
                if (room.isEmpty()) {
                    return error(CHATROOM_INVALID_ID, "invalid chat room id");
                }
                // The first join creates a room that does not exist yet. In the Hyphenate cloud,
                // joining a room that was never created fails.
                mRooms.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(s.user);
                JsonObject ok = answer(true);
                ok.addProperty("name", room);
                return ok;
            }
            case "leave": {
                Set<String> members = mRooms.get(str(req, "room"));
                if (members != null) {
                    members.remove(s.user);
                }
                return answer(true);
            }
            case "send":
                return req.has("msg") ? route(s.user, req.getAsJsonObject("msg"), true) : error(MESSAGE_INVALID, "no message");
            case "pushtoken":
                // The token is only stored for getPushToken, and this server sends no push
                // notification to a user who is offline. The Hyphenate cloud uses the registered
                // token to push to offline devices.
                mPushTokens.put(s.user, str(req, "token"));
                return answer(true);
            default:
                return error(MESSAGE_INVALID, "unknown op " + op);
        }
    }

    private JsonObject login(Session s, String user, String password) {
        if (user.isEmpty()) {
            return error(INVALID_USER_NAME, "invalid user name");
        }
        // An unknown user is registered with the password given at their first login. In the
        // Hyphenate cloud, a user must be registered first, and a login with an unknown name
        // fails.
        String known = mPasswords.putIfAbsent(user, password);
        if (known != null && !known.equals(password)) {
            return error(USER_AUTHENTICATION_FAILED, "invalid password");
        }
        Session other = mOnline.get(user);
        if (other != null && other != s) {
            JsonObject kicked = new JsonObject();
            kicked.addProperty("op", "kicked");
            kicked.addProperty("code", USER_LOGIN_ANOTHER_DEVICE);
            other.write(kicked);
            leaveAll(other);
            other.user = null;
            other.close();
        }
        s.user = user;
        mOnline.put(user, s);
        List<JsonObject> waiting = mOffline.remove(user);
        if (waiting != null) {
            for (JsonObject msg : waiting) {
                s.push(msg);
            }
        }
        return answer(true);
    }

    private void leaveAll(Session s) {
        for (Set<String> members : mRooms.values()) {
            members.remove(s.user);
        }
        if (s.user != null && mOnline.get(s.user) == s) {
            mOnline.remove(s.user);
        }
    }

    /** Stamps a message and hands it to its receiver (or the room's other members). */
    private JsonObject route(String from, JsonObject msg, boolean mustBeMember) {
        String to = str(msg, "to");
        String type = str(msg, "type");
        if (to.isEmpty()) {
            return error(MESSAGE_INVALID, "no receiver");
        }
        JsonObject stamped = msg.deepCopy();
        String id = String.valueOf(mIds.incrementAndGet());
        long time = System.currentTimeMillis();
        stamped.addProperty("id", id);
        stamped.addProperty("from", from);
        stamped.addProperty("time", time);
        if ("ChatRoom".equals(type)) {
            Set<String> members = mRooms.get(to);
            if (members == null) {
                return error(CHATROOM_INVALID_ID, "no such chat room");
            }
            if (mustBeMember && !members.contains(from)) {
                return error(CHATROOM_NOT_JOINED, "not a member of the chat room");
            }
            for (String member : members) {
                Session s = mOnline.get(member);
                if (s != null && !member.equals(from)) {
                    s.push(stamped);
                }
            }
        } else if ("Chat".equals(type)) {
            mArchive.add(stamped);
            Session s = mOnline.get(to);
            if (s != null) {
                s.push(stamped);
            } else {
                mOffline.computeIfAbsent(to, k -> new ArrayList<>()).add(stamped);
            }
        } else {
            // Only Chat and ChatRoom messages are routed, so a GroupChat message ends here with
            // MESSAGE_INVALID. The Hyphenate cloud delivers group messages to the group's members.
            return error(MESSAGE_INVALID, "unsupported chat type " + type);
        }
        JsonObject ok = answer(true);
        ok.addProperty("id", id);
        ok.addProperty("time", time);
        return ok;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private final class Session {
        private final Socket mSocket;
        private final Writer mOut;
        String user;

        Session(Socket socket) throws IOException {
            mSocket = socket;
            mOut = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    JsonObject req = JsonParser.parseString(line).getAsJsonObject();
                    JsonObject res = handle(this, req);
                    res.addProperty("op", req.get("op").getAsString());
                    if (req.has("seq")) {
                        res.add("seq", req.get("seq"));
                    }
                    write(res);
                }
            } catch (IOException | RuntimeException e) {
                // connection gone or bad input: end the session
            }
            synchronized (ImServer.this) {
                leaveAll(this);
            }
            close();
        }

        void push(JsonObject msg) {
            JsonObject o = new JsonObject();
            o.addProperty("op", "msg");
            o.add("msg", msg);
            write(o);
        }

        synchronized void write(JsonObject o) {
            try {
                mOut.write(o.toString());
                mOut.write('\n');
                mOut.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
