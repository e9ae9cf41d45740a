/*
 * Holds one tradable instrument's identity, latest quote, pre-market and post-market figures,
 * fundamentals and display settings as public fields. Some fields carry table-column annotations
 * and some carry element-name mappings. Most accessors return a field as stored. A group of
 * predicates classifies the instrument from its exchange, market, symbol and flag fields:
 * Shanghai/Shenzhen, US, Hong Kong, futures, sector plate, index, IPO or derivative. Other methods
 * combine these predicates to choose type codes, decimal places, trading units and which screen
 * features apply, and the session getters pick regular, pre-market or post-market values from one
 * int code. Equality uses only symbol plus exchange, a Parcel carries only ten identity fields,
 * and getDecimalBitNum writes its computed default back into the object.
 */
package com.lorneza.app.stock.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import mobi.brisatia.mobile.db.DatabaseField;
import mobi.brisatia.mobile.db.DatabaseTable;
import mobi.brisatia.mobile.parser.Element;

/**
 * <p>数据模型</p>
 */
@DatabaseTable("Stock")
public class Stock implements Serializable, Parcelable, Cloneable {
    /**
     * Java serialization checks this value when it reads a stored instance, so changing it makes
     * streams written under the old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 0L;


    /**
     * Row key, mapped from the element _id and declared as the table's primary key and not-null.
     * equals and hashCode ignore it, so two rows with different ids but the same symbol and
     * exchange still compare equal.
     */
    @Element("_id")
    @DatabaseField(primaryKey = true, notNull = true)
    public int id;

    /**
     * Plain long with no column annotation, reachable only through getPutCall and setPutCall and
     * absent from all three string dumps.
     */
    public long putCall;

    /**
     * Stored as a column and printed first after id in string(); no method in this class branches
     * on it.
     */
    @DatabaseField
    public int sno;
    @DatabaseField
    public String uid;
    /**
     * Mapped from the element mark and kept as a raw int; nothing in this class interprets its
     * value.
     */
    @DatabaseField
    @Element("mark")
    public int isSelf;
    /**
     * Mapped from is_stock_index. isIndex() treats the value 1 as an index, and with any other
     * value only three fixed exchange/symbol pairs still count as indexes.
     */
    @DatabaseField
    @Element("is_stock_index")
    public int isIndex;
    /**
     * Mapped from is_etf and one of the ten fields carried through a Parcel, though no method here
     * branches on it.
     */
    @DatabaseField
    @Element("is_etf")
    public int isEtf;
    /**
     * Mapped from derivative_type. isDerivative() counts both 1 and 2 as a derivative, so 0 or any
     * other number means a plain listing; getTypeNew and hasBroker depend on that check.
     */
    @DatabaseField
    @Element("derivative_type")
    public int isDerivative;

    public long amtIssue;

    /**
     * isExpire compares expire with the string 1; expirDate is only stored and returned.
     */
    public String expire;
    public String expirDate;

    public double delta;
    /**
     * Stored column with no logic attached, shown in string() and otherwise passed through its
     * accessors.
     */
    @DatabaseField
    public String ei;
    public double impVolt;

    /**
     * Text flag rather than an int: isIpo() matches only the string 1, so null, empty or 0 all
     * mean not an IPO. It is written to a Parcel, so the IPO-dependent checks still work on a
     * parceled copy.
     */
    @DatabaseField
    public String is_ipo;

    /**
     * Fallback name: getName returns this whenever name is null or empty.
     */
    public String instrumentName;
    public double strikePrc;

    /**
     * Mapped from future_type. For futures it picks the default decimal places in
     * getDefaultDecimalBitNum and the refined codes 3 to 6 in getType, using exact case-sensitive
     * comparisons.
     */
    @DatabaseField
    @Element("future_type")
    public String futureType;

    @DatabaseField
    public String recommend;
    @DatabaseField
    public int recommendSno;
    @DatabaseField
    public int search;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    @DatabaseField
    public String cacheTime;

    @DatabaseField
    public String name;
    /**
     * With exchange, this is the whole identity used by equals and hashCode. getSymbol maps null
     * to an empty string, but getCode, getDisplayCode and the code builders read this field
     * directly.
     */
    @DatabaseField
    public String symbol;
    /**
     * Exchange code that drives most classification. isHsExchange, isUsExchange and isHkExchange
     * compare it case-insensitively, while getCode and getDisplayCode use a case-sensitive HK
     * prefix test.
     */
    @DatabaseField
    public String exchange;
    /**
     * Market code. The futures check (COMEX), the plate check (HKSECTOR, USSECTOR), the NASDAQ
     * check, getStockMarket and getCodeMarket all read it.
     */
    @DatabaseField
    public String market;
    /**
     * Regular-session rate. Together with change and lastPrice it is what the session getters
     * return for any session code other than -1 or 1.
     */
    @DatabaseField
    public double rate;
    @DatabaseField
    public double change;
    @DatabaseField
    public double lastPrice;

    /**
     * isSuspended treats 6 and every value from 16 upward as suspended. Other values, including
     * the default 0, count as not suspended.
     */
    @DatabaseField
    public int quoteStatus;
    @DatabaseField
    public int timezone;
    /**
     * Unlike its neighbours, this has no column annotation.
     */
    public int timeMins;
    /**
     * getTradingUnit replaces this for Shanghai/Shenzhen (100) and US (1) listings, so the stored
     * value only reaches callers for other exchanges.
     */
    @DatabaseField
    public int tradingUnit;
    /**
     * getMinTradingUnit ignores this for Shanghai/Shenzhen listings and returns 0.01 instead.
     */
    @DatabaseField
    public double minTradingUnit;
    @DatabaseField
    public double maxTradingUnit;
    /**
     * Zero means unset. For non-US listings getDecimalBitNum replaces 0 with a computed default
     * and stores it here. US listings never read this field; their places come from lastPrice.
     */
    @DatabaseField
    public int decimalBitNum;

    @DatabaseField
    public long preTradingDay;
    @DatabaseField
    public long tradingDay;
    /**
     * Stored as a raw long; no method here converts or compares it.
     */
    @DatabaseField
    public long time;
    @DatabaseField
    public double preSettlementPrice;
    @DatabaseField
    public double preClosePrice;
    @DatabaseField
    public double preOpenInterest;
    @DatabaseField
    public double preDelta;
    @DatabaseField
    public double openPrice;
    @DatabaseField
    public double closePrice;
    @DatabaseField
    public double upperLimitPrice;
    @DatabaseField
    public double lowerLimitPrice;
    @DatabaseField
    public double settlementPrice;
    @DatabaseField
    public double highestPrice;
    @DatabaseField
    public double lowestPrice;
    @DatabaseField
    public double volume;
    @DatabaseField
    public double amount;
    @DatabaseField
    public double tickCount;
    @DatabaseField
    public double buyPrice;
    @DatabaseField
    public double buyVolume;
    @DatabaseField
    public double sellPrice;

    /**
     * Column and element are both named is_top. The isTop() method shares the field's name and
     * treats only the string 1 as true.
     */
    @DatabaseField("is_top")
    @Element("is_top")
    public String isTop;

    @DatabaseField
    public double sellVolume;
    @DatabaseField
    public double averagePrice;
    /**
     * Regular-session reference price, which getPrePrice(session) returns for any session code
     * other than -1 and 1.
     */
    @DatabaseField
    public double prePrice;
    @DatabaseField
    public double wk52High;
    @DatabaseField
    public double wk52Low;
    @DatabaseField
    public double pERatio;

    /**
     * 开盘前当次最新价
     */
    @DatabaseField
    public double preMarketPrice;


    /**
     * 开盘前涨跌幅
     */
    @DatabaseField
    public double preMarketRate;

    /**
     * 开盘前涨跌值
     */
    @DatabaseField
    public double preMarketChange;

    /**
     * 收盘后当次最新价
     */
    @DatabaseField
    public double postMarketPrice;

    /**
     * 收盘后涨跌幅
     */
    @DatabaseField
    public double postMarketRate;

    /**
     * 收盘后涨跌值
     */
    @DatabaseField
    public double postMarketChange;

    //是否延时
    public boolean isDelay;
    /**
     * 开盘前最新时间
     */
    @DatabaseField
    public long preMarketTime;

    /**
     * 收盘后最新时间
     */
    @DatabaseField
    public long postMarketTime;

    //是否持仓 1:持仓
    @DatabaseField
    public String is_hold;

    /**
     * Stored as text with no interpretation in this class.
     */
    @DatabaseField
    public String level;
    /**
     * 拆股日期
     */
    @DatabaseField
    public String splitDate;

    /**
     * 拆股比例分子
     */
    @DatabaseField
    public double splitFrom;

    /**
     * 拆股比例分母
     */
    @DatabaseField
    public double splitTo;

    /**
     * 拆股方向
     */
    @DatabaseField
    public int splitDirection;

    /**
     * 除息日期
     */
    @DatabaseField
    public String exDividendsDate;

    /**
     * 每股股利
     */
    @DatabaseField
    public double exDividendsValue;

    /**
     * Currency conversion rates carried with the quote. None of them is used in any calculation
     * here, and rateFrom is a plain string kept beside them.
     */
    public double eur2cnyRate;
    public double usd2cnyRate;
    public double hkd2cnyRate;
    public double usd2hkdRate;
    public double cny_hkd_rate;
    public double twd2cnyRate;
    public String rateFrom;
    /**
     * Held by reference. The setter stores the caller's list and clone shares it, so changes made
     * through either object show in both.
     */
    public List<String> sectors;

    /**
     * Not a column; printed by string() but not carried through a Parcel.
     */
    public int brokerLevel;
    /**
     * Lists of longs for the regular, pre-market and post-market sessions. Like the other list
     * fields, they are stored by reference and shared by clones.
     */
    public List<Long> duration;
    public List<Long> preDuration;
    public List<Long> postDuration;
    /**
     * Printed by string(); nothing here reads it for logic.
     */
    public int mmpSize;

    /**
     * Averages for the regular, pre and post sessions, held as plain doubles with no calculation
     * in this class.
     */
    public double fiveAverVolume;
    public double fiveAverVolumePre;
    public double fiveAverVolumePost;

    /**
     * Kept as text; no method here tests its value.
     */
    public String tradeAble;
    public String cp;
    public String dominantInst;
    public long numWtS;

    public long haltedNum;
    public double openInterest;

    public String basicCcy;
    public String transferCcy;
    public String basicInitial;
    public String transferInitial;
    public String basicMaintenance;
    public String transferMaintenance;

    /**
     * Counts for sector plates, held as doubles. Nothing checks them against isPlate, so they may
     * be set on any listing.
     */
    public double plateFlatNum;
    public double plateUpNum;
    public double plateDownNum;

    /**
     * Column, and one of the ten fields written to and read back from a Parcel.
     */
    @DatabaseField
    public int ipoStatus;
    /**
     * Details of a plate's best performer, and below them its worst, each as exchange, code, name,
     * last price and value. All are plain data with getters and setters only.
     */
    public double plateMaxUp;
    public String plateMaxUpExchang;
    public String plateMaxUpInstru;
    public String plateMaxUpInstruName;
    public double plateMaxUpLastPrice;
    public double plateMaxUpValue;
    public double plateMaxDown;
    public String plateMaxDownExchang;
    public String plateMaxDownInstru;
    public String plateMaxDownInstruName;
    public double plateMaxDownLastPrice;
    public double plateMaxDownValue;

    public double relateStockLastPrice;
    public String lstTrdDate;

    /**
     * Items of the nested ExDividend.Item type, held by reference and shared with clones.
     */
    public List<ExDividend.Item> qData;

    /**
     * Plate category as text; isPlate and isIndustryPlate do not read it.
     */
    public String plateType;

    /**
     * Stored column with only accessor methods here.
     */
    @DatabaseField
    public String suid;

    /**
     * Not a column; passed through getUic and setUic only.
     */
    public String uic;

    /**
     * Text flag returned as is; no method here compares it.
     */
    public String hasDerivate;
    public String perHand;
    public String label;
    public String contractUnit;
    public String currency;
    /**
     * Plain double with accessors only, not a column and not in any dump.
     */
    public double costPrice;

    /**
     * Fundamentals held as doubles; string() prints these three among its later fields.
     */
    public double peexclxor;
    public double ttmepsxclx;
    public double ttmdivshr;


    /**
     * Valuation figures held as plain doubles, none of them stored as columns or used in
     * calculations here.
     */
    public double nav;
    public double cirValue;
    public double totValue;

    public double price2bk;
    public double aprice2bk;
    public double pRotPrc;

    public double wntRatio;

    public double yearUpDown;

    public double cirVolume;
    public double totVolume;
    public double turnoverRate;
    public double divYieldCurTTM;

    public double netProfTTM;
    public double netProfNew;


    /**
     * Post-market detail figures, none of them columns. They are not in string() either, so they
     * are invisible in the long dump.
     */
    public double postMarketAmount;
    public double postMarketAveragePrice;
    public double postMarketBuyVolume;
    public double postMarketBuyPrice;
    public double postMarketSellVolume;
    public double postMarketSellPrice;
    public double postMarketHighestPrice;
    public double postMarketLowestPrice;
    public double postMarketPrePrice;
    public double postMarketVolume;

    //盘前
    public double preMarketAmount;
    /**
     * Pre-market detail figures mirror the post-market block above. Only preMarketPrePrice takes
     * part in logic, through getPrePrice(-1).
     */
    public double preMarketAveragePrice;
    public double preMarketBuyVolume;
    public double preMarketBuyPrice;
    public double preMarketSellVolume;
    public double preMarketSellPrice;
    public double preMarketHighestPrice;
    public double preMarketLowestPrice;
    public double preMarketPrePrice;
    public double preMarketVolume;

    /**
     * Mapped from short_selling and kept as text.
     */
    @Element("short_selling")
    public String shortSelling;


    /**
     * Share counts held as doubles; string() prints both.
     */
    public double sharesOut;
    public double sharesOutTotalFloat;

    /**
     * Stored column with accessors only.
     */
    @DatabaseField
    public int priceMoneyType;


    /**
     * Leaves every number 0 and every reference null. That 0 in decimalBitNum is what makes
     * getDecimalBitNum compute a default later.
     */
    public Stock() {
    }

    /**
     * Sets only the three strings. exchange stays null, so isHsExchange, isUsExchange and
     * isHkExchange all return false, and equals matches only objects whose exchange is also null.
     */
    public Stock(String name, String symbol, String market) {
        this.name = name;
        this.symbol = symbol;
        this.market = market;
    }

    /**
     * Sets the full identity pair, so equals and hashCode behave as for a loaded row with the same
     * symbol and exchange.
     */
    public Stock(String name, String symbol, String market, String exchange) {
        this.name = name;
        this.symbol = symbol;
        this.market = market;
        this.exchange = exchange;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(int isIndex) {
        this.isIndex = isIndex;
    }

    public int getIsEtf() {
        return isEtf;
    }

    public void setIsEtf(int isEtf) {
        this.isEtf = isEtf;
    }

    public int getIsDerivative() {
        return isDerivative;
    }

    public void setIsDerivative(int isDerivative) {
        this.isDerivative = isDerivative;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public int getIpoStatus() {
        return ipoStatus;
    }

    public void setIpoStatus(int ipoStatus) {
        this.ipoStatus = ipoStatus;
    }

    public String getFutureType() {
        return futureType;
    }

    public void setFutureType(String futureType) {
        this.futureType = futureType;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getRecommendSno() {
        return recommendSno;
    }

    public void setRecommendSno(int recommendSno) {
        this.recommendSno = recommendSno;
    }

    public int getSearch() {
        return search;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * A missing name falls back to instrumentName, so the result is null only when name is empty
     * and instrumentName is null too.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return instrumentName;
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        // Null becomes an empty string so callers can concatenate or compare without a null check;
        // the field itself stays null.
        return symbol == null ? "" : symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getMarket() {
        // Same null-to-empty mapping as getSymbol. Predicates such as isPlate read the raw field
        // instead, which is harmless because equalsIgnoreCase returns false for null.
        return market == null ? "" : market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * 板块市场转换为对应的股票市场
     */
    public String getStockMarket() {
        // The two known sector markets map to explicit stock markets, compared without regard to
        // case: HKSECTOR gives HKSE and USSECTOR gives US.
        if ("HKSECTOR".equalsIgnoreCase(market)) {
            return "HKSE";
        }
        if ("USSECTOR".equalsIgnoreCase(market)) {
            return "US";
        }
        // Any other market loses every SECTOR substring, case-sensitively, so ABCSECTOR becomes
        // ABC. Markets without it pass through unchanged, and a null market returns null.
        return market != null ? market.replace("SECTOR", "") : market;
    }

    /**
     * Session code -1 selects the pre-market figure, 1 the post-market figure, and any other value
     * the regular one. getChange, getLastPrice and getPrePrice use the same mapping, so one code
     * can be passed to all four.
     */
    public double getRate(int session) {
        if (session == -1) {
            return preMarketRate;
        } else if (session == 1) {
            return postMarketRate;
        }
        return rate;
    }

    public double getChange(int session) {
        if (session == -1) {
            return preMarketChange;
        } else if (session == 1) {
            return postMarketChange;
        }
        return change;
    }


    /**
     * No fallback exists. With session 1 and postMarketPrice still 0 because no post-market update
     * was set, this returns 0 rather than lastPrice.
     */
    public double getLastPrice(int session) {
        if (session == -1) {
            return preMarketPrice;
        } else if (session == 1) {
            return postMarketPrice;
        }
        return lastPrice;
    }

    public double getPrePrice(int session) {
        if (session == -1) {
            return preMarketPrePrice;
        } else if (session == 1) {
            return postMarketPrePrice;
        }
        return prePrice;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getTimeMins() {
        return timeMins;
    }

    public void setTimeMins(int timeMins) {
        this.timeMins = timeMins;
    }

    /**
     * Exchange constants win over the stored field: Shanghai/Shenzhen gives 100 and US gives 1.
     * setTradingUnit therefore changes the result only elsewhere; for example, a Hong Kong listing
     * with tradingUnit 500 returns 500.
     */
    public int getTradingUnit() {
        if (isHsExchange()) {
            return 100; // 沪深 最小交易单位为 1手
        } else if (isUsExchange()) {
            return 1; // 美股 1
        }
        return tradingUnit;
    }

    public void setTradingUnit(int tradingUnit) {
        this.tradingUnit = tradingUnit;
    }

    /**
     * For Shanghai/Shenzhen the stored value is ignored and 0.01 is returned; every other exchange
     * gets the field as stored.
     */
    public double getMinTradingUnit() {
        return isHsExchange() ? 0.01 : minTradingUnit;
    }

    public void setMinTradingUnit(double minTradingUnit) {
        this.minTradingUnit = minTradingUnit;
    }

    public double getMaxTradingUnit() {
        return isHsExchange() ? 0.01 : maxTradingUnit;
    }

    public void setMaxTradingUnit(double maxTradingUnit) {
        this.maxTradingUnit = maxTradingUnit;
    }

    public void setDecimalBitNum(int decimalBitNum) {
        this.decimalBitNum = decimalBitNum;
    }

    /**
     * US listings bypass the stored value. A lastPrice below 1.0 gives 4 places, so 0.5 shows as
     * 0.5000, and 1.0 or more gives 2 places. The result therefore changes as the price crosses
     * 1.0.
     */
    public int getDecimalBitNum() {
        if (isUsExchange()) {
            return lastPrice < 1.0 ? 4 : 2;
        }
        // For other exchanges a stored 0 is replaced by the default and written back, so this
        // getter changes the object. An explicit setDecimalBitNum(0) is overwritten on the next
        // call; for example, a Shanghai listing with 0 becomes 2.
        if (decimalBitNum == 0) {
            decimalBitNum = getDefaultDecimalBitNum();
        }
        return decimalBitNum;
    }

    /**
     * Checks run in the order futures, Shanghai/Shenzhen, index, then everything else. Futures use
     * a fixed table keyed by futureType, with 1 for unlisted types; HG gives 4 and MHI gives 0.
     * Because MHI, HSI and MYM give 0, their field stays 0 and this runs again on every call. A
     * non-futures index outside Shanghai/Shenzhen gets 2, and other listings such as Hong Kong
     * stocks get 3.
     */
    private int getDefaultDecimalBitNum() {
        if (isFuExchange()) {
            if ("GC".equals(futureType)) {
                return 1;
            } else if ("SI".equals(futureType)) {
                return 3;
            } else if ("MHI".equals(futureType)) {
                return 0;
            } else if ("HSI".equals(futureType)) {
                return 0;
            } else if ("MES".equals(futureType)) {
                return 2;
            } else if ("MNQ".equals(futureType)) {
                return 2;
            } else if ("MYM".equals(futureType)) {
                return 0;
            } else if ("M2K".equals(futureType)) {
                return 1;
            } else if ("CL".equals(futureType)) {
                return 2;
            } else if ("QM".equals(futureType)) {
                return 3;
            } else if ("SIL".equals(futureType)) {
                return 3;
            } else if ("MGC".equals(futureType)) {
                return 1;
            } else if ("QC".equals(futureType)) {
                return 3;
            } else if ("HG".equals(futureType)) {
                return 4;
            } else {
                return 1;
            }
        } else if (isHsExchange()) {
            return 2;
        } else if (isIndex()) {
            return 2;
        } else {
            return 3;
        }
    }

    public long getPreTradingDay() {
        return preTradingDay;
    }

    public void setPreTradingDay(long preTradingDay) {
        this.preTradingDay = preTradingDay;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public double getPreSettlementPrice() {
        return preSettlementPrice;
    }

    public void setPreSettlementPrice(double preSettlementPrice) {
        this.preSettlementPrice = preSettlementPrice;
    }

    public double getPreOpenInterest() {
        return preOpenInterest;
    }

    public void setPreOpenInterest(double preOpenInterest) {
        this.preOpenInterest = preOpenInterest;
    }

    public double getPreDelta() {
        return preDelta;
    }

    public void setPreDelta(double preDelta) {
        this.preDelta = preDelta;
    }

    public double getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getUpperLimitPrice() {
        return upperLimitPrice;
    }

    public void setUpperLimitPrice(double upperLimitPrice) {
        this.upperLimitPrice = upperLimitPrice;
    }

    public double getLowerLimitPrice() {
        return lowerLimitPrice;
    }

    public void setLowerLimitPrice(double lowerLimitPrice) {
        this.lowerLimitPrice = lowerLimitPrice;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(double highestPrice) {
        this.highestPrice = highestPrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getAmtIssue() {
        return amtIssue;
    }

    public void setAmtIssue(long amtIssue) {
        this.amtIssue = amtIssue;
    }


    public double getTickCount() {
        return tickCount;
    }

    public void setTickCount(double tickCount) {
        this.tickCount = tickCount;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(double buyVolume) {
        this.buyVolume = buyVolume;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public double getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(double sellVolume) {
        this.sellVolume = sellVolume;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public double getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(double prePrice) {
        this.prePrice = prePrice;
    }

    public double getWk52High() {
        return wk52High;
    }

    public void setWk52High(double wk52High) {
        this.wk52High = wk52High;
    }

    public double getWk52Low() {
        return wk52Low;
    }

    public void setWk52Low(double wk52Low) {
        this.wk52Low = wk52Low;
    }

    public double getpERatio() {
        return pERatio;
    }

    public void setpERatio(double pERatio) {
        this.pERatio = pERatio;
    }


    public double getPreMarketRate() {
        return preMarketRate;
    }

    public void setPreMarketRate(double preMarketRate) {
        this.preMarketRate = preMarketRate;
    }

    public double getPreMarketPrice() {
        return preMarketPrice;
    }

    public void setPreMarketPrice(double preMarketPrice) {
        this.preMarketPrice = preMarketPrice;
    }

    public long getPreMarketTime() {
        return preMarketTime;
    }

    public void setPreMarketTime(long preMarketTime) {
        this.preMarketTime = preMarketTime;
    }

    public double getPreMarketChange() {
        return preMarketChange;
    }

    public void setPreMarketChange(double preMarketChange) {
        this.preMarketChange = preMarketChange;
    }

    public double getPreMarketAmount() {
        return preMarketAmount;
    }

    public void setPreMarketAmount(double preMarketAmount) {
        this.preMarketAmount = preMarketAmount;
    }

    public double getPreMarketAveragePrice() {
        return preMarketAveragePrice;
    }

    public void setPreMarketAveragePrice(double preMarketAveragePrice) {
        this.preMarketAveragePrice = preMarketAveragePrice;
    }

    public double getPreMarketBuyPrice() {
        return preMarketBuyPrice;
    }

    public void setPreMarketBuyPrice(double preMarketBuyPrice) {
        this.preMarketBuyPrice = preMarketBuyPrice;
    }

    public double getPreMarketBuyVolume() {
        return preMarketBuyVolume;
    }

    public void setPreMarketBuyVolume(double preMarketBuyVolume) {
        this.preMarketBuyVolume = preMarketBuyVolume;
    }

    public double getPreMarketHighestPrice() {
        return preMarketHighestPrice;
    }

    public void setPreMarketHighestPrice(double preMarketHighestPrice) {
        this.preMarketHighestPrice = preMarketHighestPrice;
    }

    public double getPreMarketLowestPrice() {
        return preMarketLowestPrice;
    }

    public void setPreMarketLowestPrice(double preMarketLowestPrice) {
        this.preMarketLowestPrice = preMarketLowestPrice;
    }

    public double getPreMarketPrePrice() {
        return preMarketPrePrice;
    }

    public void setPreMarketPrePrice(double preMarketPrePrice) {
        this.preMarketPrePrice = preMarketPrePrice;
    }

    public double getPreMarketSellPrice() {
        return preMarketSellPrice;
    }

    public void setPreMarketSellPrice(double preMarketSellPrice) {
        this.preMarketSellPrice = preMarketSellPrice;
    }

    public double getPreMarketSellVolume() {
        return preMarketSellVolume;
    }

    public void setPreMarketSellVolume(double preMarketSellVolume) {
        this.preMarketSellVolume = preMarketSellVolume;
    }

    public double getPreMarketVolume() {
        return preMarketVolume;
    }

    public void setPreMarketVolume(double preMarketVolume) {
        this.preMarketVolume = preMarketVolume;
    }

    public double getPostMarketRate() {
        return postMarketRate;
    }

    public void setPostMarketRate(double postMarketRate) {
        this.postMarketRate = postMarketRate;
    }

    public double getPostMarketPrice() {
        return postMarketPrice;
    }

    public void setPostMarketPrice(double postMarketPrice) {
        this.postMarketPrice = postMarketPrice;
    }

    public long getPostMarketTime() {
        return postMarketTime;
    }

    public void setPostMarketTime(long postMarketTime) {
        this.postMarketTime = postMarketTime;
    }

    public double getPostMarketChange() {
        return postMarketChange;
    }

    public void setPostMarketChange(double postMarketChange) {
        this.postMarketChange = postMarketChange;
    }

    public double getPostMarketAmount() {
        return postMarketAmount;
    }

    public void setPostMarketAmount(double postMarketAmount) {
        this.postMarketAmount = postMarketAmount;
    }

    public double getPostMarketAveragePrice() {
        return postMarketAveragePrice;
    }

    public void setPostMarketAveragePrice(double postMarketAveragePrice) {
        this.postMarketAveragePrice = postMarketAveragePrice;
    }

    public double getPostMarketBuyPrice() {
        return postMarketBuyPrice;
    }

    public void setPostMarketBuyPrice(double postMarketBuyPrice) {
        this.postMarketBuyPrice = postMarketBuyPrice;
    }

    public double getPostMarketBuyVolume() {
        return postMarketBuyVolume;
    }

    public void setPostMarketBuyVolume(double postMarketBuyVolume) {
        this.postMarketBuyVolume = postMarketBuyVolume;
    }

    public double getPostMarketHighestPrice() {
        return postMarketHighestPrice;
    }

    public void setPostMarketHighestPrice(double postMarketHighestPrice) {
        this.postMarketHighestPrice = postMarketHighestPrice;
    }

    public double getPostMarketLowestPrice() {
        return postMarketLowestPrice;
    }

    public void setPostMarketLowestPrice(double postMarketLowestPrice) {
        this.postMarketLowestPrice = postMarketLowestPrice;
    }

    public double getPostMarketPrePrice() {
        return postMarketPrePrice;
    }

    public void setPostMarketPrePrice(double postMarketPrePrice) {
        this.postMarketPrePrice = postMarketPrePrice;
    }

    public double getPostMarketSellPrice() {
        return postMarketSellPrice;
    }

    public void setPostMarketSellPrice(double postMarketSellPrice) {
        this.postMarketSellPrice = postMarketSellPrice;
    }

    public double getPostMarketSellVolume() {
        return postMarketSellVolume;
    }

    public void setPostMarketSellVolume(double postMarketSellVolume) {
        this.postMarketSellVolume = postMarketSellVolume;
    }

    public double getPostMarketVolume() {
        return postMarketVolume;
    }

    public void setPostMarketVolume(double postMarketVolume) {
        this.postMarketVolume = postMarketVolume;
    }

    public String getIs_hold() {
        return is_hold;
    }

    public void setIs_hold(String is_hold) {
        this.is_hold = is_hold;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSplitDate() {
        return splitDate;
    }

    public void setSplitDate(String splitDate) {
        this.splitDate = splitDate;
    }

    public double getSplitFrom() {
        return splitFrom;
    }

    public void setSplitFrom(double splitFrom) {
        this.splitFrom = splitFrom;
    }

    public double getSplitTo() {
        return splitTo;
    }

    public void setSplitTo(double splitTo) {
        this.splitTo = splitTo;
    }

    public int getSplitDirection() {
        return splitDirection;
    }

    public void setSplitDirection(int splitDirection) {
        this.splitDirection = splitDirection;
    }

    public String getExDividendsDate() {
        return exDividendsDate;
    }

    public void setExDividendsDate(String exDividendsDate) {
        this.exDividendsDate = exDividendsDate;
    }

    public double getExDividendsValue() {
        return exDividendsValue;
    }

    public void setExDividendsValue(double exDividendsValue) {
        this.exDividendsValue = exDividendsValue;
    }

    public String getDominantInst() {
        return dominantInst;
    }

    public void setDominantInst(String dominantInst) {
        this.dominantInst = dominantInst;
    }

    public double getStrikePrc() {
        return strikePrc;
    }

    public void setStrikePrc(double strikePrc) {
        this.strikePrc = strikePrc;
    }

    public String getBasicCcy() {
        return basicCcy;
    }

    public void setBasicCcy(String basicCcy) {
        this.basicCcy = basicCcy;
    }

    public String getBasicInitial() {
        return basicInitial;
    }

    public void setBasicInitial(String basicInitial) {
        this.basicInitial = basicInitial;
    }

    public String getBasicMaintenance() {
        return basicMaintenance;
    }

    public void setBasicMaintenance(String basicMaintenance) {
        this.basicMaintenance = basicMaintenance;
    }

    public String getTransferCcy() {
        return transferCcy;
    }

    public void setTransferCcy(String transferCcy) {
        this.transferCcy = transferCcy;
    }

    public String getTransferInitial() {
        return transferInitial;
    }

    public void setTransferInitial(String transferInitial) {
        this.transferInitial = transferInitial;
    }

    public String getTransferMaintenance() {
        return transferMaintenance;
    }

    public void setTransferMaintenance(String transferMaintenance) {
        this.transferMaintenance = transferMaintenance;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public List<Long> getDuration() {
        return duration;
    }

    public void setDuration(List<Long> duration) {
        this.duration = duration;
    }

    public List<Long> getPreDuration() {
        return preDuration;
    }

    public void setPreDuration(List<Long> preDuration) {
        this.preDuration = preDuration;
    }

    public List<Long> getPostDuration() {
        return postDuration;
    }

    public void setPostDuration(List<Long> postDuration) {
        this.postDuration = postDuration;
    }

    public List<ExDividend.Item> getqData() {
        return qData;
    }

    public void setqData(List<ExDividend.Item> qData) {
        this.qData = qData;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getPerHand() {
        return perHand;
    }

    public void setPerHand(String perHand) {
        this.perHand = perHand;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContractUnit() {
        return contractUnit;
    }

    public void setContractUnit(String contractUnit) {
        this.contractUnit = contractUnit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 判断是否沪深交易所
     *
     * @return true 是沪深交易所、指数
     */
    public boolean isHsExchange() {
        // Four codes match, compared case-insensitively. A null exchange gives false, and longer
        // codes that merely start with SH or SZ do not match.
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange) || "SZ".equalsIgnoreCase(exchange) || "SH".equalsIgnoreCase(exchange);
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    /**
     * 返回股票代码.HK前缀对应的代码会去掉0开头
     *
     * @return 股票原始代码
     */
    public String getCode() {
        // A character is removed only when the exchange starts with the case-sensitive prefix HK
        // and the symbol is exactly five characters beginning with 0. Then 00700 becomes 0700.
        // Other symbols, including four-character ones, come back unchanged, and a null symbol
        // stays null.
        if (exchange != null && exchange.startsWith("HK")) {
            if (symbol != null && symbol.length() == 5 && symbol.startsWith("0")) {
                return symbol.substring(1);
            }
        }
        return symbol;
    }

    /**
     * 返回显示用代码，港股4位数字代码前补0
     */
    public String getDisplayCode() {
        // Reverse padding for Hong Kong: a four-character, all-digit symbol gains one leading 0,
        // so 0700 becomes 00700, the five-character form that getCode strips. Symbols of any other
        // length, or containing non-digits, are returned as they are.
        if (exchange != null && exchange.startsWith("HK") && TextUtils.isDigitsOnly(symbol)) {
            if (symbol != null && symbol.length() == 4) {
                return "0" + symbol;
            }
        }
        return symbol;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * 判断是否沪深指数
     *
     * @return true $code(SHA.000001) 上证指数 SZA.399001 深证成指 SZA.399006 创业板指
     */
    public boolean isIndex() {
        // The flag is checked first. Otherwise only the three listed exchange/symbol pairs count,
        // so any other Shanghai/Shenzhen index code is an index only when isIndex is 1.
        return isIndex == 1 || ("SHA".equalsIgnoreCase(exchange) && "000001".equalsIgnoreCase(symbol)) || ("SZA".equalsIgnoreCase(exchange) && "399001".equalsIgnoreCase(symbol)) || ("SZA".equalsIgnoreCase(exchange) && "399006".equalsIgnoreCase(symbol));
    }

    public void setExpirDate(String expirDate) {
        this.expirDate = expirDate;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Regular-session values, identical to calling the session getters with 0.
     */
    public double getRate() {
        return rate;
    }

    public double getChange() {
        return change;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public String getEi() {
        return ei;
    }


    public double getAprice2bk() {
        return aprice2bk;
    }

    public void setAprice2bk(double aprice2bk) {
        this.aprice2bk = aprice2bk;
    }


    public double getPrice2bk() {
        return price2bk;
    }

    public void setPrice2bk(double price2bk) {
        this.price2bk = price2bk;
    }

    public double getpRotPrc() {
        return pRotPrc;
    }

    public void setpRotPrc(double pRotPrc) {
        this.pRotPrc = pRotPrc;
    }



    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public long getPutCall() {
        return putCall;
    }

    public void setPutCall(long putCall) {
        this.putCall = putCall;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public long getNumWtS() {
        return numWtS;
    }

    public void setNumWtS(long numWtS) {
        this.numWtS = numWtS;
    }

    public long getHaltedNum() {
        return haltedNum;
    }

    public void setHaltedNum(long haltedNum) {
        this.haltedNum = haltedNum;
    }

    public double getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(double openInterest) {
        this.openInterest = openInterest;
    }

    public String getTradeAble() {
        return tradeAble;
    }

    public void setTradeAble(String tradeAble) {
        this.tradeAble = tradeAble;
    }

    public boolean isHsi() {
        // Needs both exchange FU and market FHSI, compared case-insensitively. It reads market,
        // not futureType, so it can disagree with getType's HSI code.
        return "FU".equalsIgnoreCase(exchange) && "FHSI".equalsIgnoreCase(market);
    }

    /**
     * 港股
     */
    public boolean isHkExchange() {
        // Exact matches against three codes. An exchange value that merely starts with HK passes
        // the prefix test in getCode and getDisplayCode but not this one.
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * 是否板块（港股、美股板块）
     *
     * @return true $code(HKSECTOR.HKI2s)
     */
    public boolean isPlate() {
        // Based on market only, so a plate is recognised whatever its exchange field holds.
        return "HKSECTOR".equalsIgnoreCase(market) || "USSECTOR".equalsIgnoreCase(market);
    }

    /**
     * 是否新股
     */
    public boolean isIpo() {
        // Only the string 1 counts. The flag survives Parcel transfer, so the IPO branches below
        // behave the same on a parceled copy.
        return "1".equalsIgnoreCase(is_ipo);
    }

    /**
     * 是否置顶
     */
    public boolean isTop() {
        return "1".equalsIgnoreCase(isTop);
    }

    /**
     * 美股交易所
     */
    public boolean isUsExchange() {
        // Only the exact code US, ignoring case. US market names such as NASDAQ belong in market
        // and are tested separately by isNasdaq.
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * 停牌状态
     */
    public boolean isSuspended() {
        // For example, quoteStatus 6 or 17 gives true, while 7 or 15 gives false.
        return quoteStatus == 6 || quoteStatus >= 16;
    }

    public boolean isValid() {
        // Requires symbol, market and exchange to be non-null and non-empty; name and the flags
        // play no part.
        return !TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(market) && !TextUtils.isEmpty(exchange);
    }

    public int getType() {
        // Checks run in the order Shanghai/Shenzhen, US, Hong Kong, futures, and the first match
        // decides. An instrument matching none keeps the initial 0, the same code as
        // Shanghai/Shenzhen.
        int type = 0;
        if (isHsExchange()) {
            type = 0;
        } else if (isUsExchange()) {
            type = 2;
        } else if (isHkExchange()) {
            type = 1;
        } else if (isFuExchange()) {
            // Futures start at 7, and four futureType values refine it: GC 3, SI 4, MHI 5, HSI 6.
            // Exchange FU with futureType CL therefore stays 7.
            type = 7;
            if ("GC".equals(futureType)) {
                type = 3;
            } else if ("SI".equals(futureType)) {
                type = 4;
            } else if ("MHI".equals(futureType)) {
                type = 5;
            } else if ("HSI".equals(futureType)) {
                type = 6;
            }
        }
        return type;
    }


    public int getTypeNew() {
        // The first matching trait decides, in the order IPO 7, index 0, plate 1, derivative 2,
        // futures 3, Shanghai/Shenzhen 4, US 5, Hong Kong 6, otherwise -1. Order settles overlaps:
        // a Hong Kong IPO returns 7 rather than 6, and SHA.000001 returns 0 rather than 4.
        int type = -1;
        if (isIpo()) {
            type = 7;
        } else if (isIndex()) {
            type = 0;
        } else if (isPlate()) {
            type = 1;
        } else if (isDerivative()) {
            type = 2;
        } else if (isFuExchange()) {
            type = 3;
        } else if (isHsExchange()) {
            type = 4;
        } else if (isUsExchange()) {
            type = 5;
        } else if (isHkExchange()) {
            type = 6;
        }
        return type;
    }

    public boolean isDerivative() {
        // Both 1 and 2 count as a derivative; any other number, including the default 0, does not.
        return isDerivative == 1 || isDerivative == 2;
    }

    /**
     * 是否显示经纪队列
     */
    public boolean hasBroker(boolean isOptionalLogin) {
        // Any of these six traits rules out the broker queue whatever the login state, and a Hong
        // Kong IPO is excluded next. What remains, a non-IPO Hong Kong stock or an exchange none
        // of the predicates recognises, shows the queue only when isOptionalLogin is true.
        if (isPlate() || isUsExchange() || isHsExchange() || isIndex() || isFuExchange() || isDerivative()) {
            return false;
        }
        if (isHkExchange() && isIpo()) {
            return false;
        }
        return isOptionalLogin;
    }

    /**
     * 是否绘制均价线
     */
    public boolean hasDrawAvgLine() {
        // Index is tested before futures, so a futures contract flagged as an index gets no line.
        // Futures are tested before plate, so they always draw it. Everything else draws unless
        // its market is a sector plate.
        if (isIndex()) {
            return false;
        }
        if (isFuExchange()) {
            return true;
        }
        return !isPlate();
    }

    /**
     * 是否开启五档模式
     */
    public boolean hasTickMmp(boolean isOptionalLogin) {
        // Starts from the login flag and lets the first matching trait override it: futures true,
        // index false, plate false, Shanghai/Shenzhen true, US true, Hong Kong IPO true. Only
        // non-IPO Hong Kong stocks and unrecognised exchanges follow the login flag. For example,
        // a Hong Kong non-IPO stock with isOptionalLogin false returns false, while the same
        // listing as an IPO returns true.
        boolean ret = isOptionalLogin;
        if (isFuExchange()) {
            ret = true;
        } else if (isIndex()) {
            ret = false;
        } else if (isPlate()) {
            ret = false;
        } else if (isHsExchange()) {
            ret = true;
        } else if (isUsExchange()) {
            ret = true;
        } else if (isHkExchange() && isIpo()) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否开启提示提醒模式
     */
    public boolean hasTipsReminder(boolean isOptionalLogin) {
        // Always false when isOptionalLogin is false. With login, Shanghai/Shenzhen, US, non-IPO
        // Hong Kong and futures listings return true, while Hong Kong IPOs and unrecognised
        // exchanges return false. Indexes and plates are not excluded here, so SHA.000001 with
        // login returns true.
        boolean ret = false;
        if (isOptionalLogin) {
            if (isHsExchange()) {
                ret = true;
            } else if (isUsExchange()) {
                ret = true;
            } else if (isHkExchange() && !isIpo()) {
                ret = true;
            } else if (isFuExchange()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 是否代表 NASDAQ 的股票
     */
    public boolean isNasdaq() {
        // Exact, case-sensitive comparison through the null-safe TextUtils.equals, unlike the
        // case-insensitive predicates elsewhere in the class.
        return TextUtils.equals("NASDAQ", market);
    }


    public boolean isFuExchange() {
        // Either trait is enough: market COMEX, or exchange FU with any market.
        return "COMEX".equalsIgnoreCase(market) || "FU".equalsIgnoreCase(exchange);
    }

    public boolean isCOMEX() {
        // Narrower than isFuExchange, since a contract with exchange FU but another market is not
        // COMEX. isCME below accepts both COMEX and CME markets.
        return "COMEX".equalsIgnoreCase(market);
    }

    public boolean isCME() {
        return "COMEX".equalsIgnoreCase(market) || "CME".equalsIgnoreCase(market);
    }

    /**
     * 获取代码+市场 例如AAPL.NASDAQ
     */
    public String getCodeMarket() {
        // symbol must be non-null, because the StringBuilder(String) constructor throws
        // NullPointerException for null. For example, AAPL with market NASDAQ gives AAPL.NASDAQ.
        return new StringBuilder(symbol).append('.').append(market).toString();
    }

    /**
     * 获取代码+交易所 例如 AAPL.US
     */
    public String getSymbolExchange() {
        return new StringBuilder(symbol).append('.').append(exchange).toString();
    }

    /**
     * 获取代码+交易所前两位 例如 AAPL.US，期货只返回代码
     */
    public String getSymbolDotExchange() {
        // Futures return the bare symbol. Other listings append a dot and at most the first two
        // characters of the exchange: SZA gives SZ, HKEX gives HK and US stays US, while a
        // one-character exchange is used whole.
        if (isFuExchange()) {
            return symbol;
        } else {
            if (exchange != null) {
                return new StringBuilder(symbol).append('.').append(exchange.length() > 1 ? exchange.substring(0, 2) : exchange).toString();
            } else {
                return new StringBuilder(symbol).append('.').append(exchange).toString();
            }
        }
    }

    /**
     * 获取代码+交易所前两位 例如 AAPL.US
     */
    public String getSymbolDotExchange2() {
        // Same suffix rule as getSymbolDotExchange but without the futures shortcut, so a futures
        // symbol with exchange FU yields symbol.FU.
        if (exchange != null) {
            return new StringBuilder(symbol).append('.').append(exchange.length() > 1 ? exchange.substring(0, 2) : exchange).toString();
        } else {
            return new StringBuilder(symbol).append('.').append(exchange).toString();
        }
    }



    public String getHasDerivate() {
        return hasDerivate;
    }

    public void setHasDerivate(String hasDerivate) {
        this.hasDerivate = hasDerivate;
    }


    public double getImpVolt() {
        return impVolt;
    }

    public void setImpVolt(double impVolt) {
        this.impVolt = impVolt;
    }

    public String getExpire() {
        return expire;
    }

    public String getExpirDate() {
        return expirDate;
    }

    public String getLstTrdDate() {
        return lstTrdDate;
    }

    public void setLstTrdDate(String lstTrdDate) {
        this.lstTrdDate = lstTrdDate;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public double getNav() {
        return nav;
    }

    public void setNav(double nav) {
        this.nav = nav;
    }

    public double getPeexclxor() {
        return peexclxor;
    }

    public void setPeexclxor(double peexclxor) {
        this.peexclxor = peexclxor;
    }

    public double getTtmepsxclx() {
        return ttmepsxclx;
    }

    public void setTtmepsxclx(double ttmepsxclx) {
        this.ttmepsxclx = ttmepsxclx;
    }

    public double getTtmdivshr() {
        return ttmdivshr;
    }

    public void setTtmdivshr(double ttmdivshr) {
        this.ttmdivshr = ttmdivshr;
    }

    public double getNetProfNew() {
        return netProfNew;
    }

    public void setNetProfNew(double netProfNew) {
        this.netProfNew = netProfNew;
    }

    public double getNetProfTTM() {
        return netProfTTM;
    }

    public void setNetProfTTM(double netProfTTM) {
        this.netProfTTM = netProfTTM;
    }

    public double getUsd2cnyRate() {
        return usd2cnyRate;
    }

    public void setUsd2cnyRate(double usd2cnyRate) {
        this.usd2cnyRate = usd2cnyRate;
    }

    public double getHkd2cnyRate() {
        return hkd2cnyRate;
    }

    public void setHkd2cnyRate(double hkd2cnyRate) {
        this.hkd2cnyRate = hkd2cnyRate;
    }

    public double getUsd2hkdRate() {
        return usd2hkdRate;
    }

    public void setUsd2hkdRate(double usd2hkdRate) {
        this.usd2hkdRate = usd2hkdRate;
    }

    public double getTwd2cnyRate() {
        return twd2cnyRate;
    }

    public void setTwd2cnyRate(double twd2cnyRate) {
        this.twd2cnyRate = twd2cnyRate;
    }

    public String getRateFrom() {
        return rateFrom;
    }

    public void setRateFrom(String rateFrom) {
        this.rateFrom = rateFrom;
    }

    public double getEur2cnyRate() {
        return eur2cnyRate;
    }

    public void setEur2cnyRate(double eur2cnyRate) {
        this.eur2cnyRate = eur2cnyRate;
    }

    public double getCny_hkd_rate() {
        return cny_hkd_rate;
    }

    public void setCny_hkd_rate(double cny_hkd_rate) {
        this.cny_hkd_rate = cny_hkd_rate;
    }

    public List<String> getSectors() {
        return sectors;
    }

    public void setSectors(List<String> sectors) {
        this.sectors = sectors;
    }

    public double getCirValue() {
        return cirValue;
    }

    public void setCirValue(double cirValue) {
        this.cirValue = cirValue;
    }

    public double getTotValue() {
        return totValue;
    }

    public void setTotValue(double totValue) {
        this.totValue = totValue;
    }

    public double getCirVolume() {
        return cirVolume;
    }

    public void setCirVolume(double cirVolume) {
        this.cirVolume = cirVolume;
    }

    public double getTotVolume() {
        return totVolume;
    }

    public void setTotVolume(double totVolume) {
        this.totVolume = totVolume;
    }

    public double getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(double turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public double getDivYieldCurTTM() {
        return divYieldCurTTM;
    }

    public void setDivYieldCurTTM(double divYieldCurTTM) {
        this.divYieldCurTTM = divYieldCurTTM;
    }

    public double getFiveAverVolume() {
        return fiveAverVolume;
    }

    public void setFiveAverVolume(double fiveAverVolume) {
        this.fiveAverVolume = fiveAverVolume;
    }

    public double getFiveAverVolumePre() {
        return fiveAverVolumePre;
    }

    public void setFiveAverVolumePre(double fiveAverVolumePre) {
        this.fiveAverVolumePre = fiveAverVolumePre;
    }

    public double getFiveAverVolumePost() {
        return fiveAverVolumePost;
    }

    public void setFiveAverVolumePost(double fiveAverVolumePost) {
        this.fiveAverVolumePost = fiveAverVolumePost;
    }

    public double getWntRatio() {
        return wntRatio;
    }

    public void setWntRatio(double wntRatio) {
        this.wntRatio = wntRatio;
    }

    public double getYearUpDown() {
        return yearUpDown;
    }

    public void setYearUpDown(double yearUpDown) {
        this.yearUpDown = yearUpDown;
    }

    public double getRelateStockLastPrice() {
        return relateStockLastPrice;
    }

    public void setRelateStockLastPrice(double relateStockLastPrice) {
        this.relateStockLastPrice = relateStockLastPrice;
    }

    public double getSharesOut() {
        return sharesOut;
    }

    public void setSharesOut(double sharesOut) {
        this.sharesOut = sharesOut;
    }

    public double getSharesOutTotalFloat() {
        return sharesOutTotalFloat;
    }

    public void setSharesOutTotalFloat(double sharesOutTotalFloat) {
        this.sharesOutTotalFloat = sharesOutTotalFloat;
    }

    public String getShortSelling() {
        return shortSelling;
    }

    public void setShortSelling(String shortSelling) {
        this.shortSelling = shortSelling;
    }

    public int getPriceMoneyType() {
        return priceMoneyType;
    }

    public void setPriceMoneyType(int priceMoneyType) {
        this.priceMoneyType = priceMoneyType;
    }

    public int getBrokerLevel() {
        return brokerLevel;
    }

    public void setBrokerLevel(int brokerLevel) {
        this.brokerLevel = brokerLevel;
    }

    public int getMmpSize() {
        return mmpSize;
    }

    public void setMmpSize(int mmpSize) {
        this.mmpSize = mmpSize;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public double getPlateFlatNum() {
        return plateFlatNum;
    }

    public void setPlateFlatNum(double plateFlatNum) {
        this.plateFlatNum = plateFlatNum;
    }

    public double getPlateUpNum() {
        return plateUpNum;
    }

    public void setPlateUpNum(double plateUpNum) {
        this.plateUpNum = plateUpNum;
    }

    public double getPlateDownNum() {
        return plateDownNum;
    }

    public void setPlateDownNum(double plateDownNum) {
        this.plateDownNum = plateDownNum;
    }

    public double getPlateMaxUp() {
        return plateMaxUp;
    }

    public void setPlateMaxUp(double plateMaxUp) {
        this.plateMaxUp = plateMaxUp;
    }

    public String getPlateMaxUpExchang() {
        return plateMaxUpExchang;
    }

    public void setPlateMaxUpExchang(String plateMaxUpExchang) {
        this.plateMaxUpExchang = plateMaxUpExchang;
    }

    public String getPlateMaxUpInstru() {
        return plateMaxUpInstru;
    }

    public void setPlateMaxUpInstru(String plateMaxUpInstru) {
        this.plateMaxUpInstru = plateMaxUpInstru;
    }

    public String getPlateMaxUpInstruName() {
        return plateMaxUpInstruName;
    }

    public void setPlateMaxUpInstruName(String plateMaxUpInstruName) {
        this.plateMaxUpInstruName = plateMaxUpInstruName;
    }

    public double getPlateMaxUpLastPrice() {
        return plateMaxUpLastPrice;
    }

    public void setPlateMaxUpLastPrice(double plateMaxUpLastPrice) {
        this.plateMaxUpLastPrice = plateMaxUpLastPrice;
    }

    public double getPlateMaxUpValue() {
        return plateMaxUpValue;
    }

    public void setPlateMaxUpValue(double plateMaxUpValue) {
        this.plateMaxUpValue = plateMaxUpValue;
    }

    public double getPlateMaxDown() {
        return plateMaxDown;
    }

    public void setPlateMaxDown(double plateMaxDown) {
        this.plateMaxDown = plateMaxDown;
    }

    public String getPlateMaxDownExchang() {
        return plateMaxDownExchang;
    }

    public void setPlateMaxDownExchang(String plateMaxDownExchang) {
        this.plateMaxDownExchang = plateMaxDownExchang;
    }

    public String getPlateMaxDownInstru() {
        return plateMaxDownInstru;
    }

    public void setPlateMaxDownInstru(String plateMaxDownInstru) {
        this.plateMaxDownInstru = plateMaxDownInstru;
    }

    public String getPlateMaxDownInstruName() {
        return plateMaxDownInstruName;
    }

    public void setPlateMaxDownInstruName(String plateMaxDownInstruName) {
        this.plateMaxDownInstruName = plateMaxDownInstruName;
    }

    public double getPlateMaxDownLastPrice() {
        return plateMaxDownLastPrice;
    }

    public void setPlateMaxDownLastPrice(double plateMaxDownLastPrice) {
        this.plateMaxDownLastPrice = plateMaxDownLastPrice;
    }

    public double getPlateMaxDownValue() {
        return plateMaxDownValue;
    }

    public void setPlateMaxDownValue(double plateMaxDownValue) {
        this.plateMaxDownValue = plateMaxDownValue;
    }

    public boolean isExpire() {
        // Null-safe comparison, so a null expire means not expired.
        return TextUtils.equals(expire, "1");
    }

    @Override
    public boolean equals(Object o) {
        // Identity is symbol plus exchange only; name, market, id and all prices are ignored. A
        // freshly loaded quote for the same listing therefore equals the stored one, and list
        // lookups find it.
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain Stock.
        if (o == null || Stock.class != o.getClass()) {
            return false;
        }
        Stock stock = (Stock) o;
        if (symbol != null ? !symbol.equals(stock.symbol) : stock.symbol != null) {
            return false;
        }
        return exchange != null ? exchange.equals(stock.exchange) : stock.exchange == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, with null contributing 0, which keeps hash-based
        // collections consistent. Both methods must change together if the identity fields change.
        int result = symbol != null ? symbol.hashCode() : 0;
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        return result;
    }

    /**
     * Parcelable factory; each instance is rebuilt through the Parcel constructor below.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel parcel) {
            return new Stock(parcel);
        }

        @Override
        public Stock[] newArray(int i) {
            return new Stock[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the Parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these ten identity and classification fields cross the Parcel, so a receiver sees
        // zero and null for every price, id and list. The write order here must match the read
        // order in the Parcel constructor, field for field and type for type, so a new field goes
        // in the same position in both.
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(exchange);
        dest.writeString(market);
        dest.writeString(is_ipo);
        dest.writeInt(isIndex);
        dest.writeInt(isEtf);
        dest.writeInt(isDerivative);
        dest.writeString(futureType);
        dest.writeInt(ipoStatus);
    }

    public Stock(Parcel parcel) {
        // Reads in exactly the order writeToParcel wrote. decimalBitNum is not carried and stays
        // 0, so the receiving side recomputes the default on its first getDecimalBitNum call.
        name = parcel.readString();
        symbol = parcel.readString();
        exchange = parcel.readString();
        market = parcel.readString();
        is_ipo = parcel.readString();
        isIndex = parcel.readInt();
        isEtf = parcel.readInt();
        isDerivative = parcel.readInt();
        futureType = parcel.readString();
        ipoStatus = parcel.readInt();
    }

    @Override
    public Stock clone() {
        // Object.clone copies each field value. For the list fields that means both objects share
        // the same list, so mutating sectors, duration or qData through one affects the other. The
        // class implements Cloneable, so the catch branch is not reached by this class itself.
        try {
            return (Stock) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public String toString() {
        // Short identity dump. It prints the raw decimalBitNum, which reads 0 until
        // getDecimalBitNum has stored a default, and for US listings it may differ from what that
        // getter returns.
        return "Stock{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", market='" + market + '\'' +
                ", exchange='" + exchange + '\'' +
                ", is_ipo='" + is_ipo + '\'' +
                ", isEtf='" + isEtf + '\'' +
                ", isIndex='" + isIndex + '\'' +
                ", isDerivative='" + isDerivative + '\'' +
                ", futureType='" + futureType + '\'' +
                ", decimalBitNum='" + decimalBitNum + '\'' +
                '}';
    }

    public String priceString() {
        // Prints the price fields that the session getters and reference-price comparisons rely
        // on, including both pre and post session values.
        return "Stock{" +
                ", symbol='" + symbol + '\'' +
                ", quoteStatus=" + quoteStatus +
                ", lastPrice=" + lastPrice +
                ", preSettlementPrice=" + preSettlementPrice +
                ", preClosePrice=" + preClosePrice +
                ", preOpenInterest=" + preOpenInterest +
                ", preMarketPrePrice=" + preMarketPrePrice +
                ", postMarketPrePrice=" + postMarketPrePrice +
                ", preMarketPrice=" + preMarketPrice +
                ", postMarketPrice=" + postMarketPrice +
                '}';
    }

    /**
     * 完整字段描述
     */
    public String string() {
        // Longer dump of stored and quote fields. It still omits many fields, such as the pre and
        // post-market detail figures, the currency rates and the plate statistics.
        return "Stock{" +
                "id=" + id +
                ", sno=" + sno +
                ", uid='" + uid + '\'' +
                ", isSelf='" + isSelf + '\'' +
                ", isIndex=" + isIndex +
                ", is_ipo=" + is_ipo +
                ", ipoStatus=" + ipoStatus +
                ", recommend='" + recommend + '\'' +
                ", search=" + search +
                ", cacheTime='" + cacheTime + '\'' +
                ", name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", ei='" + ei + '\'' +
                ", rate=" + rate +
                ", change=" + change +
                ", lastPrice=" + lastPrice +
                ", quoteStatus=" + quoteStatus +
                ", timezone=" + timezone +
                ", tradingUnit=" + tradingUnit +
                ", minTradingUnit=" + minTradingUnit +
                ", maxTradingUnit=" + maxTradingUnit +
                ", decimalBitNum=" + decimalBitNum +
                ", preTradingDay=" + preTradingDay +
                ", tradingDay=" + tradingDay +
                ", time=" + time +
                ", preSettlementPrice=" + preSettlementPrice +
                ", preClosePrice=" + preClosePrice +
                ", preOpenInterest=" + preOpenInterest +
                ", preDelta=" + preDelta +
                ", openPrice=" + openPrice +
                ", closePrice=" + closePrice +
                ", upperLimitPrice=" + upperLimitPrice +
                ", lowerLimitPrice=" + lowerLimitPrice +
                ", settlementPrice=" + settlementPrice +
                ", highestPrice=" + highestPrice +
                ", lowestPrice=" + lowestPrice +
                ", volume=" + volume +
                ", amount=" + amount +
                ", tickCount=" + tickCount +
                ", buyPrice=" + buyPrice +
                ", buyVolume=" + buyVolume +
                ", sellPrice=" + sellPrice +
                ", isTop=" + isTop +
                ", sellVolume=" + sellVolume +
                ", averagePrice=" + averagePrice +
                ", prePrice=" + prePrice +
                ", wk52High=" + wk52High +
                ", wk52Low=" + wk52Low +
                ", pERatio=" + pERatio +
                ", preMarketPrice=" + preMarketPrice +
                ", preMarketRate=" + preMarketRate +
                ", preMarketChange=" + preMarketChange +
                ", postMarketPrice=" + postMarketPrice +
                ", postMarketRate=" + postMarketRate +
                ", postMarketChange=" + postMarketChange +
                ", splitDate='" + splitDate + '\'' +
                ", splitFrom=" + splitFrom +
                ", splitTo=" + splitTo +
                ", splitDirection=" + splitDirection +
                ", exDividendsDate='" + exDividendsDate + '\'' +
                ", exDividendsValue=" + exDividendsValue +
                ", ttmepsxclx=" + ttmepsxclx +
                ", ttmdivshr=" + ttmdivshr +
                ", sharesOut=" + sharesOut +
                ", sharesOutTotalFloat=" + sharesOutTotalFloat +
                ", peexclxor=" + peexclxor +
                ", aprice2bk=" + aprice2bk +
                ", price2bk=" + price2bk +
                ", divYieldCurTTM=" + divYieldCurTTM +
                ", mmpSize=" + mmpSize +
                ", brokerLevel=" + brokerLevel +
                ", duration=" + duration +
                '}';
    }

    /**
     * 判断是否行业板块
     * 板块代码含BKxxx，编号在1001～1999或3001～3999之间
     */
    public boolean isIndustryPlate() {
        // Only plate markets are examined. The text after the first BK must be a plain integer,
        // since Integer.parseInt throws NumberFormatException otherwise. For example, BK1050 gives
        // 1050, which lies inside 1001 to 1999, so the result is true; BK2001 falls between the
        // ranges and gives false.
        boolean isIndustry = false;
        if (isPlate()) {
            if (symbol != null && symbol.contains("BK")) {
                String bkCode = symbol.substring(symbol.indexOf("BK") + 2);
                int plateNumber = Integer.parseInt(bkCode);
                if ((plateNumber >= 1001 && plateNumber <= 1999) || (plateNumber >= 3001 && plateNumber <= 3999)) {
                    isIndustry = true;
                }
            }

        }
        return isIndustry;
    }
}
