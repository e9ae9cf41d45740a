/*
 * Stand-in quote server, its market: the instruments of stubs/data/quote-data.csv (and the warrants and
 * CBBCs of stubs/data/api-data.csv) and the quotes computed from them. A price is a deterministic function of the instrument and the clock
 * (seconds): it swings around the previous close while the instrument's market trades and stays at its last traded price
 * between sessions, so every answer and push is computed, never canned.
 */
package stubs.quote;

import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Inststatus;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QuoteMarket {
    public static final int TICK_SECONDS = 3;
    public static final int DAY = 86400;

    public static final class Instrument {
        public String code, market, name;
        public double preClose;
        public int decimals, lot, currency, utcOffset, index;
        public final List<Long> sessions = new ArrayList<>();
        /** A sector's constituents (its plate row); none for a listed instrument. */
        public final List<Instrument> members = new ArrayList<>();
        /** A warrant's or CBBC's underlying and conversion ratio (negative for a put or bear); none for others. */
        public Instrument underlying;
        public double ratio;
        /** A warrant's or CBBC's strike, expiry (epoch day), outstanding quantity, and whether it is a CBBC. */
        public double strike;
        public long expiry, outstanding;
        public boolean cbbc;
    }

    public final Map<String, Instrument> instruments = new LinkedHashMap<>();
    public final List<String[]> brokers = new ArrayList<>();
    /** Sector constituents: "market.sector" (e.g. HKSECTOR.tech) to instrument codes. */
    public final Map<String, List<String>> plates = new LinkedHashMap<>();
    /** The sectors as instruments ("market.sector" to it), computed from their constituents. */
    public final Map<String, Instrument> sectors = new LinkedHashMap<>();
    /** The warrants and CBBCs (derivative rows of the API stand-in's data file) by code, priced from their underlying. */
    public final Map<String, Instrument> derivatives = new LinkedHashMap<>();
    /** Ex-rights of an instrument, oldest first: {ex-date as epoch day, cash per share, shares after per share before}. */
    public final Map<String, List<double[]>> exRights = new LinkedHashMap<>();
    public String orgCode = "", token = "";

    /** stubs/data/quote-data.csv, or the file named by -Dstubs.quote.data. */
    public static File dataFile() {
        String p = System.getProperty("stubs.quote.data");
        if (p != null) return new File(p);
        File f = new File("stubs/data/quote-data.csv");
        return f.exists() ? f : new File("../stubs/data/quote-data.csv");
    }

    public static QuoteMarket load(File file) throws IOException {
        QuoteMarket m = new QuoteMarket();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            switch (f[0]) {
                case "auth":
                    m.orgCode = f[1];
                    m.token = f[2];
                    break;
                case "stock":
                    Instrument i = new Instrument();
                    i.code = f[1];
                    i.market = f[2];
                    i.name = f[3];
                    i.preClose = Double.parseDouble(f[4]);
                    i.decimals = Integer.parseInt(f[5]);
                    i.lot = Integer.parseInt(f[6]);
                    i.currency = Integer.parseInt(f[7]);
                    i.utcOffset = Integer.parseInt(f[8]);
                    for (String s : f[9].trim().split(" ")) i.sessions.add(Long.parseLong(s));
                    i.index = m.instruments.size();
                    m.instruments.put(i.code, i);
                    break;
                case "broker":
                    m.brokers.add(new String[]{f[1], f[2]});
                    break;
                case "exright":
                    m.exRights.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new double[]{
                            java.time.LocalDate.parse(f[2]).toEpochDay(), Double.parseDouble(f[3]), Double.parseDouble(f[4])});
                    m.exRights.get(f[1]).sort(Comparator.comparingDouble(e -> e[0]));
                    break;
                case "plate":
                    m.plates.put(f[1] + "." + f[2], List.of(f[3].trim().split(" ")));
                    break;
                default:
                    break;
            }
        }
        for (Map.Entry<String, List<String>> e : m.plates.entrySet()) {
            Instrument s = new Instrument();
            for (String code : e.getValue()) if (m.instruments.containsKey(code)) s.members.add(m.instruments.get(code));
            if (s.members.isEmpty()) continue;
            Instrument first = s.members.get(0);
            s.market = e.getKey().substring(0, e.getKey().indexOf('.'));
            s.code = s.name = e.getKey().substring(s.market.length() + 1);
            s.preClose = 1000; // the sector's base: its price is the constituents' average move applied to it
            s.decimals = 2;
            s.lot = 1;
            s.currency = first.currency;
            s.utcOffset = first.utcOffset;
            s.sessions.addAll(first.sessions);
            s.index = m.instruments.size() + m.sectors.size();
            m.sectors.put(e.getKey(), s);
        }
        for (String line : Files.readAllLines(stubs.api.Store.dataFile().toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split(",", -1); // derivative,symbol,name,underlying,exchange,type,issuer,strike,ratio,expiry,price,volume,call price,lot,issued,outstanding,last trading day
            if (!f[0].equals("derivative")) continue;
            Instrument d = new Instrument(), u = m.instruments.get(f[3].length() == 5 && f[3].startsWith("0") ? f[3].substring(1) : f[3]);
            d.code = f[1];
            d.market = "HK";
            d.name = f[2];
            d.preClose = Double.parseDouble(f[10]); // the data file's price is at the underlying's previous close
            d.decimals = 3;
            d.lot = Integer.parseInt(f[13]);
            d.currency = u.currency;
            d.utcOffset = u.utcOffset;
            d.sessions.addAll(u.sessions);
            d.underlying = u;
            d.ratio = Double.parseDouble(f[8]) * (f[5].equals("Put") || f[5].equals("Bear") ? -1 : 1);
            d.strike = Double.parseDouble(f[7]);
            d.expiry = java.time.LocalDate.parse(f[9]).toEpochDay();
            d.outstanding = Long.parseLong(f[15]);
            d.cbbc = !f[12].isEmpty();
            d.index = m.instruments.size() + m.sectors.size() + m.derivatives.size();
            m.derivatives.put(d.code, d);
        }
        return m;
    }

    /** The instrument for a request's code and market; the app may prefix the market with DELAY_. */
    public Instrument find(String code, String market) {
        Instrument i = instruments.getOrDefault(code, derivatives.get(code));
        if (i != null && inMarket(market, i)) return i;
        return market == null ? null : sectors.get(bareMarket(market) + "." + code);
    }

    static final Set<String> US_LISTINGS = Set.of("NASDAQ", "NYSE", "NYSEARCA", "AMEX");

    /** Whether a request's market (none: any) holds the instrument; "US" holds the US listing markets, "HKDD" (the
     *  app's market for an HK new listing) the HK ones. */
    static boolean inMarket(String market, Instrument i) {
        if (market == null || market.isEmpty()) return true;
        String bare = bareMarket(market);
        return bare.equalsIgnoreCase(i.market) || "US".equalsIgnoreCase(bare) && US_LISTINGS.contains(i.market)
                || "HKDD".equalsIgnoreCase(bare) && "HK".equals(i.market);
    }

    public static String bareMarket(String market) {
        return market.startsWith("DELAY_") ? market.substring(6) : market;
    }

    // ---- the price rule ----

    /** A US listing's trading hours, its pre-market and after-hours included (local HHMM), the app's default hours. */
    static final List<Long> US_HOURS = List.of(400L, 2000L);

    /** Whether prices move at any hour (as if the markets never closed): off, they move only while a market trades
     *  (tradedUntil); the tests set it, so that what needs a moving quote does not depend on the hour. */
    public static volatile boolean allHours;

    /** The last second up to t at which the instrument traded: t inside its sessions (a US listing's from 04:00 to
     *  20:00 local, its pre-market and after-hours included), else the end of its latest session. */
    public long tradedUntil(Instrument i, long t) {
        List<Long> s = allHours ? List.of() : US_LISTINGS.contains(i.market) ? US_HOURS : i.sessions;
        if (s.isEmpty()) return t;
        long day = dayStart(i, t), last = day - DAY + seconds(s.get(s.size() - 1)) - 1; // the day before's close
        for (int k = 0; k + 1 < s.size(); k += 2) {
            if (t < day + seconds(s.get(k))) break;
            if (t < day + seconds(s.get(k + 1))) return t;
            last = day + seconds(s.get(k + 1)) - 1;
        }
        return last;
    }

    /** Seconds into the local day of a session time (HHMM). */
    static long seconds(long hhmm) {
        return hhmm / 100 * 3600 + hhmm % 100 * 60;
    }

    /** Price at second t (held at tradedUntil between sessions): two sine swings (periods 1 h and 7 min) around the previous close, at most 4 %; a sector's is
     *  its base moved by its constituents' average move; a warrant's or CBBC's its previous close moved with its underlying
     *  (the underlying's move over the ratio), at least 0.001. */
    public double price(Instrument i, long t) {
        if (i.underlying != null) {
            return Math.max(0.001, round(i.preClose + (price(i.underlying, t) - i.underlying.preClose) / i.ratio, i.decimals));
        }
        if (!i.members.isEmpty()) {
            double move = 0;
            for (Instrument c : i.members) move += price(c, t) / c.preClose;
            return round(i.preClose * move / i.members.size(), i.decimals);
        }
        t = tradedUntil(i, t);
        double phase = i.index * 1.3;
        double swing = 0.03 * Math.sin(2 * Math.PI * t / 3600.0 + phase) + 0.01 * Math.sin(2 * Math.PI * t / 420.0 + phase);
        return round(i.preClose * (1 + swing), i.decimals);
    }

    private static final org.apache.commons.math3.distribution.NormalDistribution NORMAL = new org.apache.commons.math3.distribution.NormalDistribution();

    /** A warrant's {implied volatility in %, delta} at second t: the volatility (by bisection) at which the Black–Scholes value,
     *  rate 0, of a European option on the underlying's price at t, with its strike and years to expiry (calendar days / 365),
     *  equals its price at t times its conversion ratio; delta N(d1) for a call, N(d1) − 1 for a put at that volatility.
     *  A CBBC moves one for one with its underlying over its ratio: no volatility, delta 1 for a bull, −1 for a bear. */
    public double[] greeks(Instrument d, long t) {
        boolean call = d.ratio > 0;
        if (d.cbbc) return new double[]{0, call ? 1 : -1};
        double s = price(d.underlying, t), value = price(d, t) * Math.abs(d.ratio);
        double years = Math.max(1, d.expiry - Math.floorDiv(t + d.utcOffset * 3600L, DAY)) / 365.0, low = 0.0001, high = 10;
        for (int n = 0; n < 60; n++) {
            double v = (low + high) / 2, d1 = d1(s, d.strike, years, v), d2 = d1 - v * Math.sqrt(years);
            double option = call ? s * NORMAL.cumulativeProbability(d1) - d.strike * NORMAL.cumulativeProbability(d2)
                    : d.strike * NORMAL.cumulativeProbability(-d2) - s * NORMAL.cumulativeProbability(-d1);
            if (option < value) low = v;
            else high = v;
        }
        double v = (low + high) / 2;
        return new double[]{v * 100, NORMAL.cumulativeProbability(d1(s, d.strike, years, v)) - (call ? 0 : 1)};
    }

    private static double d1(double s, double k, double years, double v) {
        return (Math.log(s / k) + v * v * years / 2) / (v * Math.sqrt(years));
    }

    public static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    /** Start (UTC seconds) of the instrument's local day that holds t. */
    public long dayStart(Instrument i, long t) {
        long off = i.utcOffset * 3600L;
        return Math.floorDiv(t + off, DAY) * DAY - off;
    }

    /** The trading day of t, in seconds at its start, as the app reads a trading day (the five-day chart's dates): t's local
     *  day once its first session has opened, else the day before (before the open, the previous day's sessions). */
    public long tradingDay(Instrument i, long t) {
        long day = dayStart(i, t), open = i.sessions.get(0);
        return t < day + seconds(open) ? day - DAY : day;
    }

    /** Whether the minute at t lies in one of the instrument's trading sessions (local HHMM pairs). */
    public boolean inSession(Instrument i, long t) {
        long m = (t - dayStart(i, t)) / 60, hhmm = m / 60 * 100 + m % 60;
        for (int k = 0; k + 1 < i.sessions.size(); k += 2) if (hhmm >= i.sessions.get(k) && hhmm < i.sessions.get(k + 1)) return true;
        return false;
    }

    /** Volume traded in the minute that starts at second m. */
    public long minuteVolume(Instrument i, long m) {
        return (long) i.lot * (5 + (m / 60 * 7 + i.index) % 11);
    }

    // ---- answers ----

    public DynaOuterClass.Dyna dyna(Instrument i, long t) {
        return dyna(i, tradingDay(i, t), t);
    }

    /** The quote of the trading from start (the trading day's, or an extended session's) up to t, within a day of start
     *  (a US listing's pre-market before the open is not its previous day's); a sector's carries its constituents' rising,
     *  falling and flat counts at t (Z, D, P). */
    public DynaOuterClass.Dyna dyna(Instrument i, long start, long t) {
        double last = price(i, t);
        double[] day = traded(i, start, Math.min(t, start + DAY - 1));
        DynaOuterClass.Mmp book = mmp(i, t, 1);
        double shares = 1e9 + i.index * 1e8;
        DynaOuterClass.Dyna.Builder b = DynaOuterClass.Dyna.newBuilder()
                .setTradingDay(tradingDay(i, t)).setTime(t)
                .setHighestPrice(Math.max(last, day[3])).setLowestPrice(Math.min(last, day[4])).setLastPrice(last)
                .setVolume(day[0]).setAmount(round(day[1], 2)).setTickCount((long) day[2])
                .addBuyPrice(book.getBuyPrice(0)).addBuyVolume(book.getBuyVolume(0))
                .addSellPrice(book.getSellPrice(0)).addSellVolume(book.getSellVolume(0))
                .setYearUpDown(round((last / (i.preClose * 0.9) - 1) * 100, 2))
                .setTurnoverRate(day[0] / shares).setTotStock(shares).setCirStock(shares)
                .setTotVal(round(shares * last, 0)).setCirVal(round(shares * last, 0))
                .setWk52High(round(i.preClose * 1.25, i.decimals)).setWk52Low(round(i.preClose * 0.8, i.decimals))
                .setPERatio(round(last / (i.preClose / 20), 2));
        if (i.underlying != null) {
            double[] greeks = greeks(i, t);
            b.setNumWtS(i.outstanding).setImpVolt(greeks[0]).setDelta(greeks[1]);
        }
        if (!i.members.isEmpty()) { // a sector's constituents up, down and flat at t
            int up = 0, down = 0;
            for (Instrument c : i.members) {
                double move = price(c, t) - c.preClose;
                if (move > 0) up++;
                else if (move < 0) down++;
            }
            b.setZ(up).setD(down).setP(i.members.size() - up - down);
        }
        return b.build();
    }

    /** The minutes traded from start up to t: {volume, amount, ticks, high, low, open}, high and low over the price at t and
     *  at each second of them, the open the first traded minute's first price (none traded: the price at t). */
    double[] traded(Instrument i, long start, long t) {
        double[] r = {0, 0, 0, price(i, t), price(i, t), price(i, t)};
        for (long m = start; m <= t; m += 60) {
            if (tradedUntil(i, m) != m) continue;
            r[2] += Math.min(60, t - m + 1) / TICK_SECONDS;
            long minute = m;
            double p = price(i, Math.min(m + 59, t)), first = price(i, m);
            double[] range = m + 59 > t ? range(i, m, t) : minuteRanges.computeIfAbsent(i.index * 25200L + Math.floorMod(m, 25200), k -> range(i, minute, minute + 59));
            r[3] = Math.max(r[3], range[0]);
            r[4] = Math.min(r[4], range[1]);
            if (r[0] == 0) r[5] = first;
            long v = minuteVolume(i, m);
            r[0] += v;
            r[1] += v * p;
        }
        return r;
    }

    /** A whole traded minute's {high, low} by instrument and minute of the 7 h in which its prices repeat (every second of it traded). */
    private final Map<Long, double[]> minuteRanges = new java.util.concurrent.ConcurrentHashMap<>();

    /** The {highest, lowest} price of the seconds from s up to t. */
    double[] range(Instrument i, long s, long t) {
        double[] r = {-Double.MAX_VALUE, Double.MAX_VALUE};
        for (; s <= t; s++) {
            double p = price(i, s);
            r[0] = Math.max(r[0], p);
            r[1] = Math.min(r[1], p);
        }
        return r;
    }

    /** Whole days' traded figures by instrument, hours and day of the 77-day cycle in which prices (their 1 h and 7 min
     *  swings) and minute volumes (11 min) repeat: a week's, month's or year's bar adds up its days at little cost. */
    private final Map<String, double[]> wholeDays = new java.util.concurrent.ConcurrentHashMap<>();

    /** The traded {volume, amount, ticks, high, low, open} of the days from s up to t (their minutes as traded() counts them). */
    double[] tradedDays(Instrument i, long s, long t) {
        double[] sum = {0, 0, 0, -Double.MAX_VALUE, Double.MAX_VALUE, 0};
        for (long d = s; d <= t; d += DAY) {
            long day = d;
            double[] f = d + DAY - 1 > t ? traded(i, d, t)
                    : wholeDays.computeIfAbsent(i.index + " " + allHours + " " + Math.floorMod(d, 77 * DAY), k -> traded(i, day, day + DAY - 1));
            for (int k = 0; k < 3; k++) sum[k] += f[k];
            sum[3] = Math.max(sum[3], f[3]);
            sum[4] = Math.min(sum[4], f[4]);
            if (d == s) sum[5] = f[5];
        }
        return sum;
    }

    public StatisticsOuterClass.Statistics statistics(Instrument i, long t) {
        long start = dayStart(i, t), day = tradingDay(i, t);
        return StatisticsOuterClass.Statistics.newBuilder()
                .setTradingDay(day).setPreTradingDay(tradingDay(i, day - 1))
                .setPreClosePrice(i.preClose).setOpenPrice(traded(i, day, Math.min(t, day + DAY - 1))[5]).setClosePrice(price(i, t))
                .setUpperLimitPrice(round(i.preClose * 1.1, i.decimals)).setLowerLimitPrice(round(i.preClose * 0.9, i.decimals))
                .setFiveAverVolume(minuteVolume(i, start) * 240.0)
                .setInstrumentID(i.code)
                .build();
    }

    public StaticOuterClass.Static staticData(Instrument i) {
        return StaticOuterClass.Static.newBuilder()
                .setInstrumentName(i.name).setTradingUnit(i.lot).setPriceDecimalBitNum(i.decimals)
                .setMinTradingUnit(i.lot).setMaxTradingUnit(i.lot * 10000.0).setPriceMoneyType(i.currency)
                .setTradetime(StaticOuterClass.TradeTime.newBuilder().setTimezone(i.utcOffset).addAllDuration(i.sessions))
                .build();
    }

    /** The US listings' session state: a fixed state, not the clock's; regular trading unless a test sets the pre- or post-market. */
    public static volatile Inststatus.TypeInstStatus usSession = Inststatus.TypeInstStatus.TypeInst_Trade_Ing;

    public Inststatus.InstStatus instStatus(Instrument i) {
        return Inststatus.InstStatus.newBuilder().setStatusType(US_LISTINGS.contains(i.market) ? usSession : Inststatus.TypeInstStatus.TypeInst_Trade_Ing).build();
    }

    /** The latest extended session begun by t (pre: 04:00 to the open, post: the close to 20:00 local, the app's default
     *  hours): {its start, t or its last second} in seconds. */
    public long[] extendedSession(Instrument i, long t, boolean pre) {
        long open = i.sessions.get(0), close = i.sessions.get(i.sessions.size() - 1);
        long from = seconds(pre ? US_HOURS.get(0) : close), to = seconds(pre ? open : US_HOURS.get(1));
        long start = dayStart(i, t) + from;
        if (start > t) start -= DAY;
        return new long[]{start, Math.min(t, start + to - from - 1)};
    }

    /** The extended session's statistics: its reference price is the previous close before the pre-market, the day's close after the close. */
    public StatisticsOuterClass.Statistics extendedStatistics(Instrument i, long t, boolean pre) {
        return statistics(i, t).toBuilder().setPreClosePrice(pre ? i.preClose : price(i, extendedSession(i, t, false)[0])).build();
    }

    /** Order book of `levels` levels on each side, one price step apart around the current price. */
    public DynaOuterClass.Mmp mmp(Instrument i, long t, int levels) {
        DynaOuterClass.Mmp.Builder b = DynaOuterClass.Mmp.newBuilder();
        double p = price(i, t), step = Math.pow(10, -i.decimals) * (i.decimals >= 3 ? 20 : 1);
        for (int l = 0; l < levels; l++) {
            b.addSellPrice(round(p + (l + 1) * step, i.decimals)).addSellVolume((long) i.lot * (l + 1 + (t / TICK_SECONDS + l) % 5));
            b.addBuyPrice(round(p - (l + 1) * step, i.decimals)).addBuyVolume((long) i.lot * (l + 1 + (t / TICK_SECONDS + l + 2) % 5));
        }
        return b.build();
    }

    public Level2OuterClass.Level2 level2(Instrument i, long t) {
        DynaOuterClass.Mmp book = mmp(i, t, 10);
        return Level2OuterClass.Level2.newBuilder().setID(t / TICK_SECONDS).setTime(t).setTradingDay(tradingDay(i, t))
                .addAllBuyPrice(book.getBuyPriceList()).addAllBuyVolume(book.getBuyVolumeList())
                .addAllSellPrice(book.getSellPriceList()).addAllSellVolume(book.getSellVolumeList())
                .build();
    }

    /** Broker queue: the brokers of the data file, rotated every 10 s, bid and ask side apart. */
    public Brokerrow.BrokerRow brokerRow(Instrument i, long t) {
        Brokerrow.BrokerRow.Builder b = Brokerrow.BrokerRow.newBuilder().setID(t / 10).setTime(t).setTradingDay(tradingDay(i, t));
        int n = brokers.size();
        for (int k = 0; k < n; k++) {
            String[] bid = brokers.get((int) ((t / 10 + k) % n));
            String[] ask = brokers.get((int) ((t / 10 + k + n / 2) % n));
            b.addBidRowID(bid[0]).addBidRowName(bid[1]).addAskRowID(ask[0]).addAskRowName(ask[1]);
        }
        return b.build();
    }

    /** Ticks (one every 3 s while it trades) of the day up to t; a positive limit takes the first ones from startID, a negative the last ones. */
    public List<TickOuterClass.Tick> ticks(Instrument i, long t, long startID, long endID, int limit) {
        long start = dayStart(i, t);
        long last = (t - start) / TICK_SECONDS;
        long from = Math.max(0, startID), to = endID > 0 ? Math.min(endID - 1, last) : last;
        List<TickOuterClass.Tick> list = new ArrayList<>();
        for (long id = limit < 0 ? to : from; id >= from && id <= to && (limit == 0 || list.size() < Math.abs(limit)); id += limit < 0 ? -1 : 1) {
            long s = start + id * TICK_SECONDS;
            if (tradedUntil(i, s) != s) continue;
            double p = price(i, s), before = price(i, s - TICK_SECONDS);
            list.add(TickOuterClass.Tick.newBuilder().setID(id).setTime(s).setPrice(p)
                    .setVolume((long) i.lot * (1 + (id * 5 + i.index) % 7)).setProperty(p > before ? 2 : p < before ? 1 : 0)
                    .setTradeType("").build());
        }
        if (limit < 0) java.util.Collections.reverse(list);
        return list;
    }

    /** Minute line of t's trading day: its sessions' minutes up to t, each minute's price with the day's
     *  running volume and amount. */
    public List<MinOuterClass.Min> minutes(Instrument i, long t) {
        return minutes(i, tradingDay(i, t), t, true);
    }

    /** The minute line from start (the day's, or an extended session's) up to t. */
    public List<MinOuterClass.Min> minutes(Instrument i, long start, long t) {
        return minutes(i, start, t, false);
    }

    /** The minute line from start up to t; sessionsOnly: only the minutes in the trading sessions, the running volume
     *  and amount counted over them, the newest minute at the price of t (the quote's, also once the session has closed). */
    public List<MinOuterClass.Min> minutes(Instrument i, long start, long t, boolean sessionsOnly) {
        List<MinOuterClass.Min> list = new ArrayList<>();
        long volume = 0;
        double amount = 0;
        for (long m = start; m <= t; m += 60) {
            if (sessionsOnly && !inSession(i, m)) continue;
            double p = price(i, Math.min(m + 59, t));
            long v = minuteVolume(i, m);
            volume += v;
            amount += v * p;
            list.add(MinOuterClass.Min.newBuilder().setTradingDay(tradingDay(i, m)).setTime(m).setPrice(p)
                    .setVolume(volume).setAmount(round(amount, 2)).build());
        }
        if (sessionsOnly && !list.isEmpty()) list.set(list.size() - 1, list.get(list.size() - 1).toBuilder().setPrice(price(i, t)).build());
        return list;
    }

    public static long periodSeconds(Service.PeriodType period) {
        switch (period) {
            case MIN1: return 60;
            case MIN5: return 300;
            case MIN10: return 600;
            case MIN15: return 900;
            case MIN30: return 1800;
            case MIN60: return 3600;
            case MIN120: return 7200;
            case MIN240: return 14400;
            case WEEK: return 7L * DAY;
            case MONTH: return 30L * DAY;
            case YEAR: return 365L * DAY;
            default: return DAY;
        }
    }

    /** The start of the period's bar n bars after the one that holds t: under a day, whole periods; for a day or more, the
     *  start of t's local day, of its week (from Monday), of its month or of its year. */
    long barStart(Instrument i, Service.PeriodType period, long t, long n) {
        long len = periodSeconds(period), off = i.utcOffset * 3600L;
        if (len < DAY) return (Math.floorDiv(t, len) + n) * len;
        java.time.LocalDate d = java.time.LocalDate.ofEpochDay(Math.floorDiv(t + off, DAY));
        d = period == Service.PeriodType.WEEK ? d.with(java.time.DayOfWeek.MONDAY).plusWeeks(n)
                : period == Service.PeriodType.MONTH ? d.withDayOfMonth(1).plusMonths(n)
                : period == Service.PeriodType.YEAR ? d.withDayOfYear(1).plusYears(n) : d.plusDays(n);
        return d.toEpochDay() * DAY - off;
    }

    /** K-line bars of the period from the one that holds begin (or the `limit` bars before end when limit < 0), up to end
     *  (barStart's bars; for a day or more up to the trading day's end, before the open the day before's), adjusted as type
     *  asks (adjust(); KLINE: as traded): each bar is joined from its pieces between ex-dates, each adjusted alone (a week's,
     *  month's or year's bar is that of its adjusted days: open of the first, close of the last, high and low over them). */
    public List<KlineOuterClass.Kline> klines(Instrument i, Service.PeriodType period, long begin, long end, int limit, String type) {
        long len = periodSeconds(period), day = tradingDay(i, end);
        long base = barStart(i, period, len >= DAY ? day : end, 0), last = len >= DAY ? Math.min(end, day + DAY - 1) : end;
        long first = limit < 0 ? barStart(i, period, base, limit + 1) : Math.max(barStart(i, period, base, -199), barStart(i, period, Math.min(begin, base), 0));
        List<double[]> events = type.equals("KLINEA") || type.equals("KLINEB") ? exRights.getOrDefault(i.code, List.of()) : List.of();
        List<KlineOuterClass.Kline> list = new ArrayList<>();
        for (long s = first; s <= base; s = barStart(i, period, s, 1)) {
            long e = Math.min(barStart(i, period, s, 1) - 1, last);
            double[] bar = null; // {open, close, high, low, volume, amount}
            for (long p = s, q = e; p <= e; p = q + 1, q = e) {
                for (double[] x : events) if (exStart(i, x) > p) q = Math.min(q, exStart(i, x) - 1);
                double[] t = len > DAY ? tradedDays(i, p, q) : traded(i, p, q);
                double open = adjust(i, type, events, p, t[5]), close = adjust(i, type, events, p, price(i, q));
                double high = adjust(i, type, events, p, t[3]), low = adjust(i, type, events, p, t[4]);
                bar = bar == null ? new double[]{open, close, high, low, t[0], t[1]}
                        : new double[]{bar[0], close, Math.max(bar[2], high), Math.min(bar[3], low), bar[4] + t[0], bar[5] + t[1]};
            }
            list.add(KlineOuterClass.Kline.newBuilder().setTradingDay(dayStart(i, s)).setTime(s) // a bar's day in seconds, as the app reads it (a day bar's equals its time; dividend marks)
                    .setOpen(bar[0]).setClose(bar[1]).setHigh(bar[2]).setLow(bar[3])
                    .setVolume((long) bar[4]).setAmount(round(bar[5], 2))
                    .build());
        }
        return list;
    }

    /** The start (UTC seconds) of an ex-right's ex-date, the instrument's local day. */
    long exStart(Instrument i, double[] event) {
        return (long) event[0] * DAY - i.utcOffset * 3600L;
    }

    /**
     * A price traded at second t adjusted for the ex-rights (events, oldest first): KLINEB forward (a price before an ex-date
     * takes off its cash and is divided by its share ratio), KLINEA backward (a price from an ex-date on is multiplied back and
     * gets the cash added); none: the price as traded.
     */
    double adjust(Instrument i, String type, List<double[]> events, long t, double price) {
        if (events.isEmpty()) return price;
        for (int n = 0; n < events.size(); n++) {
            double[] e = events.get(type.equals("KLINEB") ? n : events.size() - 1 - n);
            boolean before = t < exStart(i, e);
            if (type.equals("KLINEB") && before) price = (price - e[1]) / e[2];
            else if (type.equals("KLINEA") && !before) price = price * e[2] + e[1];
        }
        return round(price, i.decimals);
    }

    /** "code.market" of a market's (or its sector's) instruments sorted by change (orderBy 1: falling first, else rising first), rows startID..endID. */
    public List<String> instrumentList(String market, String industry, int orderBy, int startID, int endID, long t) {
        List<Instrument> list = new ArrayList<>();
        List<String> plate = plates.get(bareMarket(market) + "." + industry);
        for (Instrument i : instruments.values()) {
            if (industry.isEmpty() ? inMarket(market, i) : plate != null && plate.contains(i.code)) list.add(i);
        }
        Comparator<Instrument> byRate = Comparator.comparingDouble(i -> price(i, t) / i.preClose);
        list.sort(orderBy == 1 ? byRate : byRate.reversed());
        List<String> codes = new ArrayList<>();
        for (int k = Math.max(0, startID); k <= endID && k < list.size(); k++) codes.add(list.get(k).code + "." + list.get(k).market);
        return codes;
    }
}
