/*
 * Stand-in quote server for the app's quote socket (app.quote.bridge / app.net.socket).
 * TCP on 127.0.0.1, frames of a 4-byte big-endian length and a BaseProto.BaseMsg, as the client
 * writes them. It answers auth (the credentials of stubs/data/quote-data.csv), sends a heartbeat
 * every few seconds and drops a client that stays silent for three of them, answers each request
 * with data computed by QuoteMarket and pushes it again at the requested frequency while the
 * request is subscribed (SubOn; SubOff ends it); static data only when it has changed.
 * On the same port it answers the app's K-line/minute history (GET /v2/http), whose base URL the
 * app takes from its `token` connect option. Start: java stubs.quote.QuoteServer [port] (9900), or
 * mvn -q compile exec:java -Dexec.mainClass=stubs.quote.QuoteServer [-Dstubs.quote.port=PORT].
 */
package stubs.quote;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class QuoteServer implements Closeable {
    public static final int DEFAULT_PORT = 9900;

    public final QuoteMarket market;
    public final ServerSocket serverSocket;
    public final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
    public final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    public volatile int heartbeatSeconds = 10;

    public QuoteServer(QuoteMarket market, int port) throws IOException {
        this.market = market;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "quote-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data file of QuoteMarket.dataFile(). */
    public static QuoteServer start(int port) throws IOException {
        return new QuoteServer(QuoteMarket.load(QuoteMarket.dataFile()), port);
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Subscriptions being pushed, over all clients. */
    public int subscriptionCount() {
        int n = 0;
        for (Session s : sessions) n += s.subscriptions.size();
        return n;
    }

    /** Closes every client connection; the server keeps listening. */
    public void dropClients() {
        for (Session s : sessions) s.close();
    }

    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropClients();
        timer.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Session s = new Session(serverSocket.accept());
                sessions.add(s);
                Thread t = new Thread(s, "quote-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Added to the wall clock: the server's notion of "now" (a test moves it, e.g. past a market's close). */
    public static volatile long clockOffsetMillis;

    static long now() {
        return (System.currentTimeMillis() + clockOffsetMillis) / 1000;
    }

    public final class Session implements Runnable {
        final Socket socket;
        final Map<Long, ScheduledFuture<?>> subscriptions = new ConcurrentHashMap<>();
        DataOutputStream out;
        volatile boolean authenticated;
        volatile long lastHeard = System.currentTimeMillis();
        ScheduledFuture<?> heartbeat;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(socket.getOutputStream());
                in.mark(1);
                int first = in.read();
                in.reset();
                if (first == 'G') {
                    http(in);
                    return;
                }
                // a client that has sent nothing for three heartbeats is dropped
                heartbeat = timer.scheduleAtFixedRate(() -> {
                    if (System.currentTimeMillis() - lastHeard > 3000L * heartbeatSeconds) close();
                    else send(EnumMsgID.Msg_Heartbeat, 0, null);
                }, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
                while (true) {
                    int size = in.readInt();
                    byte[] frame = new byte[size];
                    in.readFully(frame);
                    lastHeard = System.currentTimeMillis();
                    handle(BaseProto.BaseMsg.parseFrom(frame));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            if (heartbeat != null) heartbeat.cancel(false);
            for (ScheduledFuture<?> f : subscriptions.values()) f.cancel(false);
            subscriptions.clear();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void send(EnumMsgID id, long reqId, Message body) {
            BaseProto.BaseMsg.Builder b = BaseProto.BaseMsg.newBuilder()
                    .setHead(BaseProto.BaseHead.newBuilder().setMsgID(id).setReqID(reqId));
            if (body != null) b.setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()));
            BaseProto.BaseMsg msg = b.build();
            try {
                out.writeInt(msg.getSerializedSize());
                msg.writeTo(out);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void handle(BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
            EnumMsgID id = msg.getHead().getMsgID();
            long reqId = msg.getHead().getReqID();
            ByteString data = msg.getBody().getMsgData();
            if (id == EnumMsgID.Msg_Heartbeat) return;
            EnumMsgID reply = EnumMsgID.valueOf(id.getNumber() + 1);
            if (id == EnumMsgID.Msg_Quotation_ReqAuth) {
                Service.RequestAuth auth = Service.RequestAuth.parseFrom(data);
                authenticated = market.token.equals(auth.getToken()) && market.orgCode.equals(auth.getOrgCode());
                send(reply, reqId, Service.ResponseAuth.newBuilder()
                        .setResult(authenticated ? Service.ServiceError.ErrServiceOK : Service.ServiceError.ErrServiceAuthFail).build());
                return;
            }
            Request r = Request.parse(id, data);
            if (r == null || reply == null) return;
            if (r.sub == Service.SubType.SubOff) {
                ScheduledFuture<?> f = subscriptions.remove(reqId);
                if (f != null) f.cancel(false);
                return;
            }
            if (!authenticated) {
                send(reply, reqId, answer(id, r, null, Service.ServiceError.ErrServiceAuthFail));
                return;
            }
            QuoteMarket.Instrument inst = market.find(r.instrument, r.market);
            if (inst == null && id != EnumMsgID.Msg_Quotation_ReqInstrumentList) {
                send(reply, reqId, answer(id, r, null, Service.ServiceError.ErrServiceNotFound));
                return;
            }
            Message[] sent = {answer(id, r, inst, Service.ServiceError.ErrServiceOK)};
            send(reply, reqId, sent[0]);
            if (r.sub == Service.SubType.SubOn) {
                long every = r.frequency <= 1 ? 1 : r.frequency <= 3 ? r.frequency * 2 - 1 : r.frequency;
                Request push = r.following();
                // static data (name, lot, currency, sessions) is pushed again only when it changes, as a feed does
                ScheduledFuture<?> old = subscriptions.put(reqId, timer.scheduleAtFixedRate(() -> {
                    Message m = answer(id, push, inst, Service.ServiceError.ErrServiceOK);
                    if (id != EnumMsgID.Msg_Quotation_ReqStatic || !m.equals(sent[0])) send(reply, reqId, sent[0] = m);
                }, every, every, TimeUnit.SECONDS));
                if (old != null) old.cancel(false);
            }
        }

        /** The reply body of a request, with data computed now. */
        Message answer(EnumMsgID id, Request r, QuoteMarket.Instrument i, Service.ServiceError result) {
            boolean ok = result == Service.ServiceError.ErrServiceOK;
            long t = now();
            switch (id) {
                case Msg_Quotation_ReqDyna: {
                    Service.ResponseDyna.Builder b = Service.ResponseDyna.newBuilder().setResult(result);
                    return ok ? b.addDynaData(market.dyna(i, t)).build() : b.build();
                }
                case Msg_Quotation_ReqDynaPre: // the US extended sessions: the latest pre-/post-market
                case Msg_Quotation_ReqDynaPost: {
                    Service.ResponseDyna.Builder b = Service.ResponseDyna.newBuilder().setResult(result);
                    long[] s = ok ? market.extendedSession(i, t, id == EnumMsgID.Msg_Quotation_ReqDynaPre) : null;
                    return ok ? b.addDynaData(market.dyna(i, s[0], s[1])).build() : b.build();
                }
                case Msg_Quotation_ReqStatistics: {
                    Service.ResponseStatistics.Builder b = Service.ResponseStatistics.newBuilder().setResult(result);
                    return ok ? b.addStatisticsData(market.statistics(i, t)).build() : b.build();
                }
                case Msg_Quotation_ReqPreStatistics:
                case Msg_Quotation_ReqPostStatistics: {
                    Service.ResponseStatistics.Builder b = Service.ResponseStatistics.newBuilder().setResult(result);
                    return ok ? b.addStatisticsData(market.extendedStatistics(i, t, id == EnumMsgID.Msg_Quotation_ReqPreStatistics)).build() : b.build();
                }
                case Msg_Quotation_ReqStatic: {
                    Service.ResponseStatic.Builder b = Service.ResponseStatic.newBuilder().setResult(result);
                    return ok ? b.addStaticData(market.staticData(i)).build() : b.build();
                }
                case Msg_Quotation_ReqInstrumentStatus: {
                    Service.ResponseInstStatus.Builder b = Service.ResponseInstStatus.newBuilder().setResult(result);
                    return ok ? b.addInstStatusData(market.instStatus(i)).build() : b.build();
                }
                case Msg_Quotation_ReqMMP: {
                    Service.ResponseMmp.Builder b = Service.ResponseMmp.newBuilder().setResult(result);
                    return ok ? b.addMmpData(market.mmp(i, t, 5)).build() : b.build();
                }
                case Msg_Quotation_ReqLevel2: {
                    Service.ResponseLevel2.Builder b = Service.ResponseLevel2.newBuilder().setResult(result);
                    return ok ? b.addLevel2Data(market.level2(i, t)).build() : b.build();
                }
                case Msg_Quotation_ReqBrokerRow: {
                    Service.ResponseBrokerRow.Builder b = Service.ResponseBrokerRow.newBuilder().setResult(result);
                    return ok ? b.addBrokerRowData(market.brokerRow(i, t)).build() : b.build();
                }
                case Msg_Quotation_ReqTick:
                case Msg_Quotation_ReqTickPre:
                case Msg_Quotation_ReqTickPost: {
                    Service.ResponseTick.Builder b = Service.ResponseTick.newBuilder().setResult(result);
                    if (!ok) return b.build();
                    List<TickOuterClass.Tick> ticks = market.ticks(i, t, r.startTick, r.endTick, r.limits);
                    if (!ticks.isEmpty()) r.startTick = ticks.get(ticks.size() - 1).getID() + 1; // a push goes on after these
                    return b.addAllTickData(ticks).build();
                }
                case Msg_Quotation_ReqMin:
                case Msg_Quotation_ReqMinPre:
                case Msg_Quotation_ReqMinPost: {
                    Service.ResponseMin.Builder b = Service.ResponseMin.newBuilder().setResult(result);
                    if (!ok) return b.build();
                    List<MinOuterClass.Min> mins;
                    if (id == EnumMsgID.Msg_Quotation_ReqMin) {
                        mins = market.minutes(i, t);
                    } else {
                        long[] s = market.extendedSession(i, t, id == EnumMsgID.Msg_Quotation_ReqMinPre);
                        mins = market.minutes(i, s[0], s[1]);
                    }
                    return b.addAllMinData(r.push ? mins.subList(mins.size() - 1, mins.size()) : mins).build();
                }
                case Msg_Quotation_ReqKline: {
                    Service.ResponseKline.Builder b = Service.ResponseKline.newBuilder().setResult(result);
                    return ok ? b.addAllKlineData(market.klines(i, r.period, r.push ? t : r.begin, t, 0, "KLINE")).build() : b.build();
                }
                case Msg_Quotation_ReqInstrumentList: {
                    Service.ResponseInstrumentList.Builder b = Service.ResponseInstrumentList.newBuilder().setResult(result);
                    return ok ? b.addAllInstrumentData(market.instrumentList(r.market, r.industry, r.orderBy, r.startID, r.endID, t)).build() : b.build();
                }
                default:
                    return null;
            }
        }

        /** GET /v2/http?market&inst&servicetype&period&starttime&endtime&limit: minute or K-line history. */
        void http(DataInputStream in) throws IOException {
            String line = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers are not needed
            }
            Map<String, String> q = new HashMap<>();
            String target = line.split(" ")[1];
            int mark = target.indexOf('?');
            if (mark >= 0) {
                for (String kv : target.substring(mark + 1).split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            QuoteMarket.Instrument i = market.find(q.getOrDefault("inst", ""), q.getOrDefault("market", ""));
            byte[] body = null;
            if (target.startsWith("/v2/http") && i != null) {
                long end = parse(q.get("endtime"), now());
                if (end == market.dayStart(i, end)) { // a trading day (its start), as the five-day request sends: its end (now on the current one)
                    end = end == market.tradingDay(i, now()) ? now() : end + QuoteMarket.DAY - 1;
                }
                end = Math.min(end, now());
                String type = q.getOrDefault("servicetype", "");
                if (type.equals("MIN")) {
                    Service.ResponseMin.Builder b = Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceOK);
                    // limit 1-day: 1 for end's trading day only, -4 for the four whole days before it as well, each in its sessions
                    for (long d = -parse(q.get("limit"), 1); d > 0; d--) {
                        long day = market.tradingDay(i, end) - d * QuoteMarket.DAY;
                        b.addAllMinData(market.minutes(i, day, day + QuoteMarket.DAY - 1, true));
                    }
                    body = b.addAllMinData(market.minutes(i, end)).build().toByteArray();
                } else if (type.startsWith("KLINE")) {
                    Service.PeriodType period;
                    try {
                        period = Service.PeriodType.valueOf(q.getOrDefault("period", "DAY"));
                    } catch (IllegalArgumentException e) {
                        period = null;
                    }
                    if (period != null) {
                        int limit = (int) parse(q.get("limit"), -100);
                        body = Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                                .addAllKlineData(market.klines(i, period, parse(q.get("starttime"), 0), end, limit, type))
                                .build().toByteArray();
                    }
                }
            }
            OutputStream o = socket.getOutputStream();
            String head = body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    : "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n";
            o.write(head.getBytes(StandardCharsets.US_ASCII));
            if (body != null) o.write(body);
            o.flush();
        }
    }

    static long parse(String s, long dflt) {
        try {
            return s == null || s.isEmpty() || s.equals("0") ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    /** The fields of any quote request body (they share their numbers). */
    static final class Request {
        String instrument = "", market = "", industry = "";
        Service.SubType sub = Service.SubType.SubNone;
        int frequency, limits, orderBy, startID, endID;
        long startTick, endTick, begin;
        Service.PeriodType period = Service.PeriodType.DAY;
        boolean push;

        static Request parse(EnumMsgID id, ByteString data) throws InvalidProtocolBufferException {
            Request r = new Request();
            switch (id) {
                case Msg_Quotation_ReqTick:
                case Msg_Quotation_ReqTickPre:
                case Msg_Quotation_ReqTickPost: {
                    Service.RequestTick t = Service.RequestTick.parseFrom(data);
                    r.common(t.getInstrument(), t.getMarket(), t.getSub(), t.getFrequency());
                    r.startTick = t.getStartID();
                    r.endTick = t.getEndID();
                    r.limits = t.getLimits();
                    return r;
                }
                case Msg_Quotation_ReqKline: {
                    Service.RequestKline k = Service.RequestKline.parseFrom(data);
                    r.common(k.getInstrument(), k.getMarket(), k.getSub(), k.getFrequency());
                    r.period = k.getPeriod();
                    r.begin = k.getBegintime();
                    return r;
                }
                case Msg_Quotation_ReqInstrumentList: {
                    Service.RequestInstrumentList l = Service.RequestInstrumentList.parseFrom(data);
                    r.common("", l.getMarket(), l.getSub(), Service.FrequencyType.FreqRealTime);
                    r.orderBy = l.getOrderBy();
                    r.industry = l.getIndustry();
                    r.startID = l.getStartID();
                    r.endID = l.getEndID();
                    return r;
                }
                case Msg_Quotation_ReqDyna:
                case Msg_Quotation_ReqDynaPre:
                case Msg_Quotation_ReqDynaPost:
                case Msg_Quotation_ReqStatistics:
                case Msg_Quotation_ReqPreStatistics:
                case Msg_Quotation_ReqPostStatistics:
                case Msg_Quotation_ReqStatic:
                case Msg_Quotation_ReqInstrumentStatus:
                case Msg_Quotation_ReqMMP:
                case Msg_Quotation_ReqLevel2:
                case Msg_Quotation_ReqBrokerRow:
                case Msg_Quotation_ReqMin:
                case Msg_Quotation_ReqMinPre:
                case Msg_Quotation_ReqMinPost: {
                    // these bodies share instrument, market, sub and frequency (fields 1 to 4)
                    Service.RequestDyna d = Service.RequestDyna.parseFrom(data);
                    r.common(d.getInstrument(), d.getMarket(), d.getSub(), d.getFrequency());
                    return r;
                }
                default:
                    return null;
            }
        }

        void common(String instrument, String market, Service.SubType sub, Service.FrequencyType frequency) {
            this.instrument = instrument;
            this.market = market;
            this.sub = sub;
            this.frequency = frequency.getNumber();
        }

        /** The request as its pushes repeat it: the ticks after those sent (kept in startTick), the newest minute or bar only. */
        Request following() {
            Request r = new Request();
            r.instrument = instrument;
            r.market = market;
            r.sub = sub;
            r.frequency = frequency;
            r.orderBy = orderBy;
            r.industry = industry;
            r.startID = startID;
            r.endID = endID;
            r.period = period;
            r.startTick = startTick;
            r.push = true;
            return r;
        }
    }

    /** Runs until the process ends; port: the first argument, -Dstubs.quote.port, or 9900. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.quote.port", DEFAULT_PORT);
        QuoteServer s = start(port);
        System.out.println("quote stand-in on " + s.getHost() + ":" + s.getPort()
                + " (QuoteBridge.ConnectOptions.setServer; token option http://" + s.getHost() + ":" + s.getPort() + "/ for history)");
        new java.util.concurrent.CountDownLatch(1).await();
    }
}
