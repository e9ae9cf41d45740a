/*
 * Stand-in HTTP back end: the in-memory state of the stand-in (users, sessions, watchlists,
 * orders, IPO applications, fund orders, messages, settings) and the reference data read from
 * stubs/data/api-data.csv. Prices move with the clock; orders fill when the price crosses them.
 */
package stubs.api;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class Store {
    public static class Stock {
        String symbol, exchange, market, name, ccy, board, type;
        int lot;
        double preClose, sharesMillion, eps, dps, bvps;

        String key() {
            return symbol + "." + exchange;
        }
    }

    public static class Ipo {
        String symbol, exchange, market, name, ccy, start, close, listing;
        int lot;
        double minPrice, maxPrice;
    }

    public static class Fund {
        String code, name, ccy, type, isin;
        double nav, rate;
        int id;
    }

    public static class Order {
        String no, bs, type, symbol, exchange, ccy, status = "Pending", created, assetType;
        double price, execPrice;
        long qty, execQty;
        long filledAt; // millis of the fill (the K-line's deal marks)
    }

    public static class IpoApp {
        Ipo ipo;
        long qty;
        double amount, loanRatio;
        String status = "applied", created;
        String voucher = "";
        long at;
    }

    public static class FundOrder {
        int id;
        Fund fund;
        String type, status = "submitted", created;
        long at;
        double amount, qty;
    }

    public static class User {
        String uid, suid, region, mobile, password, nickname, tradePwd;
        boolean mustChangeTradePwd;
        String tradeDuration = "1";
        final Map<String, Double> cash = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<String> watch = new ArrayList<>();
        final List<String> top = new ArrayList<>();
        final List<IpoApp> ipoApps = new ArrayList<>();
        final List<FundOrder> fundOrders = new ArrayList<>();
        final Map<String, Double> fundShares = new HashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<String> searchHistory = new ArrayList<>();
        final List<Map<String, String>> strategies = new ArrayList<>();
        boolean fundOpened;
    }

    static class Session {
        final User user;
        final long expires;
        boolean kicked;

        Session(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final List<Ipo> ipos = new ArrayList<>();
    final List<Fund> funds = new ArrayList<>();
    final Map<String, Double> rates = new HashMap<>();
    final List<String[]> notices = new ArrayList<>();
    final List<String[]> activities = new ArrayList<>(); // the activity messages (activity rows, later ones published), newest first
    final List<String[]> emergencies = new ArrayList<>(); // a stock's emergency notice: symbol, exchange, title, page
    public final List<String[]> news = new ArrayList<>();
    final List<String[]> reports = new ArrayList<>();
    final List<String[]> services = new ArrayList<>();
    final List<String[]> dividends = new ArrayList<>();
    final List<String[]> splits = new ArrayList<>();
    final List<String[]> buybacks = new ArrayList<>();
    /** Stock discussion posts of the data file, oldest first. */
    final List<String[]> articles = new ArrayList<>();
    /** Futures contracts of the data file: the detail screen's, kept out of the stock lists. */
    final Map<String, Stock> futures = new LinkedHashMap<>();
    /** ETF profiles and ETF holdings of the data file. */
    final List<String[]> etfs = new ArrayList<>(), holdings = new ArrayList<>();
    /** Yearly financial statements of the data file, oldest first. */
    final List<String[]> finances = new ArrayList<>();
    /** derivative rows of the data file (warrants and CBBCs on the stocks). */
    final List<String[]> derivatives = new ArrayList<>();
    /** Customer-service chat messages, oldest first. */
    final List<Map<String, Object>> chat = new ArrayList<>();
    /** The chat robot's questions and answers of the data file (id, question, answer). */
    final List<String[]> robot = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> tradeSessions = new HashMap<>();
    /** Codes sent "by SMS" (printed; tests read them here), keyed by region+mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** region+mobile whose SMS code was verified for registration or password reset. */
    final java.util.Set<String> verified = new java.util.HashSet<>();
    /** Image codes, keyed by the request's Device-Id header. */
    public final Map<String, String> imageCodes = new HashMap<>();
    /** Added to the wall clock: the stand-in's notion of "now". */
    public long clockOffsetMillis;
    /** The newest app release the version check offers: latest version, oldest version still allowed (below it the
     *  update is forced), title, notes; null while no release is newer than any install. */
    public volatile String[] release;
    /** The country of the callers' address (all callers are local: the mainland, "CN", unless a test moves them). */
    public volatile String callerCountry = "CN";
    /** Paid HKEX quote levels by mobile ("2": Level 2); none by default, only a test grants one. */
    public final Map<String, String> hkexLevels = new HashMap<>();
    /** The quote rights of a caller not logged in (tourist_right rows: exchange, market, right). */
    final List<String[]> touristRights = new ArrayList<>();
    /** The live rooms' chat of the data file (room_msg rows: room source id, nickname, content), oldest first; a test may empty it. */
    public final List<String[]> roomMessages = new ArrayList<>();
    /** Paid US quote levels by mobile ("2": real-time, which asks for the NASDAQ subscriber declaration); only a test grants one. */
    public final Map<String, String> usLevels = new HashMap<>();
    /** The high-risk trading video's upload state by mobile (user info upload_video_status): 2 once uploaded (under review), else what a test sets. */
    public final Map<String, String> riskVideos = new HashMap<>();
    /** Trade logins by password then need a code sent by SMS (the broker's second-factor policy); off unless set. */
    public volatile boolean tradeSmsCheck;
    /** Push messages whose opening the app reported (pushCallBack) with a valid sign. */
    public final List<String> openedPushes = new ArrayList<>();
    /** Risk levels (risk rows): a user's by mobile (from the risk survey), a fund's by product code. */
    public final Map<String, Integer> riskLevels = new HashMap<>();
    /** Stocks the broker marks for high-risk trading (buying needs the high-risk permission: video, review, statement); none unless a test marks one. */
    public final List<String> highRiskStocks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;
    static final long USER_TOKEN_MILLIS = 30L * 24 * 3600 * 1000;

    /** stubs/data/api-data.csv, or the file named by -Dstubs.api.data. */
    public static File dataFile() {
        String p = System.getProperty("stubs.api.data");
        if (p != null) return new File(p);
        File f = new File("stubs/data/api-data.csv");
        return f.exists() ? f : new File("../stubs/data/api-data.csv");
    }

    /** The data file's rows of one kind (its first field), split into fields, in file order; read when asked. */
    public static List<String[]> rows(String kind) {
        List<String[]> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(dataFile().toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(kind + ",")) out.add(line.split(",", -1));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out;
    }

    public static Store load(File file) throws IOException {
        Store s = new Store();
        s.quotes = stubs.quote.QuoteMarket.load(stubs.quote.QuoteMarket.dataFile());
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1);
            switch (f[0]) {
                case "contract":
                case "stock": {
                    Stock st = new Stock();
                    st.symbol = f[1]; st.exchange = f[2]; st.market = f[3]; st.name = f[4]; st.ccy = f[5];
                    st.lot = Integer.parseInt(f[6]); st.preClose = Double.parseDouble(f[7]); st.board = f[8]; st.type = f[9];
                    st.sharesMillion = Double.parseDouble(f[10]); st.eps = Double.parseDouble(f[11]);
                    st.dps = Double.parseDouble(f[12]); st.bvps = Double.parseDouble(f[13]);
                    ("contract".equals(f[0]) ? s.futures : s.stocks).put(st.key(), st);
                    break;
                }
                case "future": { // a COMEX contract of the futures list: its detail screen's too
                    Stock st = new Stock();
                    st.symbol = f[1]; st.exchange = "FU"; st.market = f[2]; st.name = f[3]; st.ccy = f[4];
                    st.lot = 1; st.preClose = Double.parseDouble(f[5]); st.board = f[6]; st.type = "future";
                    s.futures.put(st.key(), st);
                    break;
                }
                case "ipo": {
                    Ipo i = new Ipo();
                    i.symbol = f[1]; i.exchange = f[2]; i.market = f[3]; i.name = f[4]; i.ccy = f[5];
                    i.lot = Integer.parseInt(f[6]); i.minPrice = Double.parseDouble(f[7]); i.maxPrice = Double.parseDouble(f[8]);
                    i.start = f[9]; i.close = f[10]; i.listing = f[11];
                    s.ipos.add(i);
                    break;
                }
                case "fund": {
                    Fund fd = new Fund();
                    fd.code = f[1]; fd.name = f[2]; fd.ccy = f[3]; fd.nav = Double.parseDouble(f[4]);
                    fd.rate = Double.parseDouble(f[5]); fd.type = f[6]; fd.isin = f[7]; fd.id = s.funds.size() + 1;
                    s.funds.add(fd);
                    break;
                }
                case "rate":
                    s.rates.put(f[1], Double.parseDouble(f[2]));
                    break;
                case "news":
                    s.news.add(f);
                    break;
                case "dividend":
                    s.dividends.add(f);
                    break;
                case "split":
                    s.splits.add(f);
                    break;
                case "buyback":
                    s.buybacks.add(f);
                    break;
                case "article":
                    s.articles.add(f);
                    break;
                case "derivative":
                    s.derivatives.add(f);
                    break;
                case "finance":
                    s.finances.add(f);
                    break;
                case "etf":
                    s.etfs.add(f);
                    break;
                case "holding":
                    s.holdings.add(f);
                    break;
                case "service":
                    s.services.add(f);
                    break;
                case "robot":
                    s.robot.add(f);
                    break;
                case "report":
                    s.reports.add(f);
                    break;
                case "tourist_right":
                    s.touristRights.add(f);
                    break;
                case "room_msg":
                    s.roomMessages.add(f);
                    break;
                case "notice":
                    s.notices.add(new String[]{f[1], f[2]});
                    break;
                case "emergency":
                    s.emergencies.add(f);
                    break;
                case "user": {
                    User u = s.newUser(f[1], f[2], f[3]);
                    u.nickname = f[4];
                    u.fundOpened = true;
                    u.tradePwd = f[5].isEmpty() ? null : f[5];
                    for (String c : f[6].split(";")) {
                        String[] kv = c.split(":");
                        u.cash.put(kv[0], Double.parseDouble(kv[1]));
                    }
                    for (int i = 0; f.length > 7 && i < 2; i++) { // upgrade states: 1 due, 2 done (default)
                        u.settings.put(i == 0 ? "upgrade_status" : "upgrade_status_hsgt", f[7].split(":")[i]);
                    }
                    if (f.length > 8) u.settings.put("broker", f[8]); // the account's broker (FDHongKong unless set)
                    break;
                }
                case "ipo_apply": { // a user's application for an offering, made before its subscription closed
                    IpoApp a = new IpoApp();
                    for (Ipo i : s.ipos) if (i.symbol.equals(f[3])) a.ipo = i;
                    a.qty = Long.parseLong(f[4]);
                    a.amount = a.qty * a.ipo.maxPrice;
                    a.created = a.ipo.close + " 10:00:00";
                    s.user(f[1], f[2]).ipoApps.add(0, a);
                    break;
                }
                case "risk":
                    s.riskLevels.put(f[1], Integer.parseInt(f[2]));
                    break;
                case "cash_io": // a money move of a user: day is days before the start
                    s.user(f[1], f[2]).settings.put("cashio_" + s.nextId(), format("yyyy-MM-dd HH:mm:ss",
                            s.now() - Long.parseLong(f[6]) * 86400000L) + "," + f[3] + "," + f[4] + "," + f[5] + "," + f[7] + "," + (f.length > 8 ? f[8] : "Y"));
                    break;
                default:
                    break;
            }
        }
        return s;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    String time() {
        return format("yyyy-MM-dd HH:mm:ss", now());
    }

    String today() {
        return format("yyyy-MM-dd", now());
    }

    static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String newToken() {
        return md5(nextId() + random.nextLong() + now());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User newUser(String region, String mobile, String password) {
        User u = new User();
        u.uid = nextId();
        u.suid = "S" + u.uid;
        u.region = region;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.cash.put("HKD", 0.0);
        users.put(region + mobile, u);
        return u;
    }

    User user(String region, String mobile) {
        return users.get(region + mobile);
    }

    /** A new login kicks the user's earlier sessions (code 1002 on their next request). */
    String login(User u) {
        for (Session s : sessions.values()) {
            if (s.user == u) s.kicked = true;
        }
        String t = newToken();
        sessions.put(t, new Session(u, now() + USER_TOKEN_MILLIS));
        return t;
    }

    String tradeLogin(User u) {
        for (Session s : tradeSessions.values()) {
            if (s.user == u) s.kicked = true;
        }
        String t = newToken();
        long life = (long) (Double.parseDouble(u.tradeDuration) * 3600 * 1000);
        tradeSessions.put(t, new Session(u, now() + life));
        return t;
    }

    User byToken(String token) throws ApiError {
        Session s = sessions.get(token);
        if (s == null || s.expires < now()) throw new ApiError(1001, "登录已过期，请重新登录");
        if (s.kicked) throw new ApiError(1002, "您的账号已在其他设备登录");
        return s.user;
    }

    /** 1101: trade login expired; 1102: another trade login; 1107: the trade password must be changed. */
    User byTradeToken(String token, String tradeToken) throws ApiError {
        User u = byToken(token);
        Session s = tradeSessions.get(tradeToken);
        if (s == null || s.user != u || s.expires < now()) throw new ApiError(1101, "交易登录已过期，请重新输入交易密码");
        if (s.kicked) throw new ApiError(1102, "您的交易账户已在其他设备登录");
        if (u.mustChangeTradePwd) throw new ApiError(1107, "请先修改交易密码");
        return u;
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    /** The price now (priceAt). */
    double price(Stock s) {
        return priceAt(s, now());
    }

    /** The quote stand-in's market (stubs/data/quote-data.csv): its stocks are priced here as the quote server prices them. */
    private stubs.quote.QuoteMarket quotes;

    /** The price at time t (millis): the quote server's for its stocks (as it shows them, so orders fill at the quoted price),
     *  else the previous close moved by up to 3% along a slow wave, on a 0.01 tick. */
    double priceAt(Stock s, long t) {
        stubs.quote.QuoteMarket.Instrument i = instrument(s);
        if (i != null) return quotes.price(i, t / 1000);
        double phase = (s.key().hashCode() & 0xffff) / 1000.0;
        return Math.round(s.preClose * (1 + 0.03 * Math.sin(t / 600000.0 + phase)) * 100) / 100.0;
    }

    /** A warrant's or CBBC's {implied volatility in %, delta} at time t (millis), as the quote server gives them. */
    double[] greeks(Stock s, long t) {
        return quotes.greeks(instrument(s), t / 1000);
    }

    /** The quote stand-in's instrument of a stock (its codes: HK ones lose one leading zero), or null. */
    stubs.quote.QuoteMarket.Instrument instrument(Stock s) {
        return quotes.find(s.exchange.startsWith("HK") && s.symbol.length() == 5 && s.symbol.startsWith("0") ? s.symbol.substring(1) : s.symbol, s.market);
    }

    /** A US stock's latest pre-market (pre) or after-hours session as the quote server shows it: {last price, change in %
     *  on its reference, the previous close before the open, the day's close after it}. */
    double[] extended(Stock s, boolean pre) {
        stubs.quote.QuoteMarket.Instrument i = instrument(s);
        long[] span = quotes.extendedSession(i, now() / 1000, pre);
        double last = quotes.price(i, span[1]), ref = pre ? i.preClose : quotes.price(i, span[0]);
        return new double[] {last, Math.round((last - ref) / ref * 10000) / 100.0};
    }

    Stock stock(String symbol, String exchange) throws ApiError {
        Stock s = stocks.get(symbol + "." + exchange);
        if (s == null && exchange == null || s == null && exchange.isEmpty()) {
            for (Stock x : stocks.values()) if (x.symbol.equals(symbol)) return x;
        }
        if (s == null) s = futures.get(symbol + "." + exchange);
        if (s == null) throw new ApiError(1, "unknown stock " + symbol + "." + exchange);
        return s;
    }

    double rate(String ccy) {
        return "HKD".equals(ccy) ? 1.0 : rates.getOrDefault(ccy, 1.0);
    }

    void addMessage(User u, String type, String title, String content) {
        u.messages.add(0, Json.obj("id", nextId(), "type", type, "title", title, "content", content,
                "created_time", time(), "is_read", "0"));
    }

    /** A trade message about an order: the list's tap opens the order by its number (data.order_no). */
    void addOrderMessage(User u, String title, String content, String orderNo) {
        addMessage(u, "trade", title, content);
        u.messages.get(0).put("data", Json.write(Json.obj("order_no", orderNo)));
    }

    /** The news rows opened from a stock's news tab: market, symbol, link. */
    public final List<String[]> newsClicks = new ArrayList<>();
}
