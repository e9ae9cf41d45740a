/*
 * Converts protobuf quote responses into app model objects and builds the protobuf request
 * envelopes sent to the quote service. The apply* methods copy the first entry of a response into
 * the caller's Stock and return that same instance. Values they set feed each other: applyStatic
 * sets the decimal count that later rounding uses, and applyStatistics sets the prePrice that
 * calculateChange needs. The merge* methods combine a cached list with a new batch by appending
 * later entries and replacing the entry that shares the latest timestamp. The subscribe and
 * unsubscribe builders re-parse a request body by message ID, rewrite its sub flag and rewrap it
 * through buildMessage under the original request ID.
 */
package app.quote.bridge;

import android.text.TextUtils;

import app.chart.settings.SettingsManager;
import app.format.AppLogger;
import app.format.ExDividendUtils;
import app.format.NetUtils;
import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no fields, so each call works only on its arguments
 * and on the objects passed in.
 */
public class StockQuoteMapper {

    // Unwraps parameterized types down to the class of their first type argument.
    public static Class<?> resolveClass(Type type) {
        // Recursion follows only the first type argument at each level, so List<Map<String,
        // Integer>> goes to Map<String, Integer> and then resolves to String.
        if (type instanceof ParameterizedType) {
            return resolveClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        // A type that is neither parameterized nor a Class, such as a wildcard, type variable or
        // generic array type, makes this cast throw ClassCastException.
        return (Class<?>) type;
    }

    /**
     * Builds a header-only message with no body, and uses the fixed request ID shown rather than
     * one supplied by a caller.
     */
    public static BaseProto.BaseMsg buildHeartbeat() {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder()
                        .setReqID(12L)
                        .setMsgID(MsgIDProto.EnumMsgID.Msg_Heartbeat)
                        .build())
                .build();
    }

    /**
     * Wraps an auth request in the common envelope with request ID 1. The app version sent is type
     * with a "V" prefix, so type "3.2" goes out as "V3.2", and the app type is always the literal
     * android.
     */
    public static BaseProto.BaseMsg buildAuthMessage(String orgCode, String appName, String token, String type, String tag) {
        // Generated protobuf setters reject null strings, so every string argument must be
        // non-null or building throws.
        Service.RequestAuth auth = Service.RequestAuth.newBuilder()
                .setToken(token)
                .setOrgCode(orgCode)
                .setAppName(appName)
                .setAppType("android")
                .setAppVer("V" + type)
                .setTag(tag)
                .build();
        return buildMessage(1, MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth, auth.toByteString());
    }

    /**
     * Copies the instrument strings, in response order, into a new mutable list; an empty response
     * yields an empty list rather than null.
     */
    public static List<String> extractInstrumentList(Service.ResponseInstrumentList list) {
        List<String> instruments = new ArrayList<>();
        for (int i = 0; i < list.getInstrumentDataList().size(); i++) {
            String exInst = list.getInstrumentDataList().get(i);
            instruments.add(exInst);
        }
        return instruments;
    }

    public static Stock applyInstStatus(Stock stock, Service.ResponseInstStatus status) {
        // Only the first status entry is read; with none, the stock comes back unchanged. The
        // stored value is the enum's wire number, not the enum itself.
        if (status.getInstStatusDataCount() > 0) {
            stock.setQuoteStatus(status.getInstStatusData(0).getStatusType().getNumber());
        }
        return stock;
    }

    public static Stock applyStatic(Stock stock, Service.ResponseStatic staticResp) {
        // Only the first static entry is used; an empty response leaves every field on the stock
        // as it was.
        if (staticResp.getStaticDataCount() > 0) {
            StaticOuterClass.Static data = staticResp.getStaticData(0);
            // A name already on the stock is kept, while instrumentName below is always
            // overwritten, so the two fields can end up differing.
            if (TextUtils.isEmpty(stock.getName())) {
                stock.setName(data.getInstrumentName());
            }
            // When isDerivative is 1 or 2, a trading unit already set is kept and the response
            // fills it only while it is still 0; for any other value the response always replaces
            // it.
            if (stock.getIsDerivative() == 1 || stock.getIsDerivative() == 2) {
                if (stock.getTradingUnit() == 0) {
                    stock.setTradingUnit(data.getTradingUnit());
                }
            } else {
                stock.setTradingUnit(data.getTradingUnit());
            }
            // This decimal count is what applyStatistics, applyDyna and the pre/post-market
            // methods pass to NumberFormatter.roundDouble, so it must be set before those run.
            stock.setDecimalBitNum(data.getPriceDecimalBitNum());
            stock.setInstrumentName(data.getInstrumentName());
            // Both the min and max trading units get the larger of the two response values, so a
            // response with min 100 and max 0 sets both to 100.
            stock.setMinTradingUnit(Math.max(data.getMinTradingUnit(), data.getMaxTradingUnit()));
            stock.setMaxTradingUnit(Math.max(data.getMinTradingUnit(), data.getMaxTradingUnit()));
            stock.setPriceMoneyType(data.getPriceMoneyType());

            // The timezone is narrowed from the response value to int by a plain cast.
            stock.setTimezone((int) data.getTradetime().getTimezone());
            List<Long> duration = data.getTradetime().getDurationList();
            // An empty duration list leaves duration and timeMins untouched, so the 24-hour
            // fallback in calculateTradingHours is never reached from here.
            if (duration != null && !duration.isEmpty()) {
                stock.setDuration(new ArrayList<>(duration));
                // The list is copied before it is stored. timeMins is the summed hours times 60,
                // cast to int: pairs 930–1130 and 1300–1500 give 4.0 hours, which is 240 minutes.
                stock.setTimeMins((int) (calculateTradingHours(stock.getDuration()) * 60));
                // Stocks where isHsExchange or isHkExchange is true get one extra minute, so the
                // example above becomes 241.
                if (stock.isHsExchange() || stock.isHkExchange()) {
                    stock.setTimeMins(stock.getTimeMins() + 1);
                }
            }
            // For isUsExchange stocks, the pre- and post-session durations come from the response
            // and fall back to the fixed start/end pairs below when the response lists none. Other
            // exchanges leave both fields untouched.
            if (stock.isUsExchange()) {
                if (data.getPreDurationList() != null && !data.getPreDurationList().isEmpty()) {
                    stock.setPreDuration(new ArrayList<>(data.getPreDurationList()));
                } else {
                    List<Long> preDuration = new ArrayList<>();
                    preDuration.add(400L);
                    preDuration.add(930L);
                    stock.setPreDuration(preDuration);
                }
                if (data.getPostDurationList() != null && !data.getPostDurationList().isEmpty()) {
                    stock.setPostDuration(new ArrayList<>(data.getPostDurationList()));
                } else {
                    List<Long> postDuration = new ArrayList<>();
                    postDuration.add(1600L);
                    postDuration.add(2000L);
                    stock.setPostDuration(postDuration);
                }
            }
        }
        return stock;
    }

    public static Stock applyStatistics(Stock stock, Service.ResponseStatistics statistics) {
        // Reads only the first statistics entry. Prices are rounded with stock.getDecimalBitNum,
        // so applyStatic should already have run; otherwise rounding uses whatever decimal count
        // the stock currently holds.
        if (statistics.getStatisticsDataCount() > 0) {
            StatisticsOuterClass.Statistics data = statistics.getStatisticsData(0);
            stock.setTradingDay(data.getTradingDay());
            stock.setPreTradingDay(data.getPreTradingDay());
            stock.setPreSettlementPrice(data.getPreSettlementPrice());
            stock.setPreClosePrice(NumberFormatter.roundDouble(data.getPreClosePrice(), stock.getDecimalBitNum()));
            stock.setPreOpenInterest(data.getPreOpenInterest());
            stock.setPreDelta(data.getPreDelta());
            stock.setOpenPrice(data.getOpenPrice());
            stock.setClosePrice(data.getClosePrice());
            stock.setUpperLimitPrice(data.getUpperLimitPrice());
            stock.setLowerLimitPrice(data.getLowerLimitPrice());
            stock.setSettlementPrice(data.getSettlementPrice());
            // For isFuExchange stocks, the settlement price set just above is replaced by the
            // previous settlement. prePrice then prefers the previous settlement when it is
            // positive and falls back to the previous close.
            if (stock.isFuExchange()) {
                stock.setSettlementPrice(data.getPreSettlementPrice());
                if (data.getPreSettlementPrice() > 0) {
                    stock.setPrePrice(NumberFormatter.roundDouble(data.getPreSettlementPrice(), stock.getDecimalBitNum()));
                } else {
                    stock.setPrePrice(NumberFormatter.roundDouble(data.getPreClosePrice(), stock.getDecimalBitNum()));
                }
            } else {
                stock.setPrePrice(NumberFormatter.roundDouble(data.getPreClosePrice(), stock.getDecimalBitNum()));
            }
            // Runs after prePrice is set so that change and rate use the fresh base. lastPrice may
            // still hold an earlier dyna value, or 0, in which case calculateChange seeds it from
            // prePrice.
            calculateChange(stock);
            stock.setSplitDate(data.getSplitDate());
            stock.setSplitFrom(data.getSplitFrom());
            stock.setSplitTo(data.getSplitTo());
            stock.setSplitDirection(data.getSplitDirection());
            stock.setExDividendsDate(data.getExDividendsDate());
            stock.setExDividendsValue(data.getExDividendsValue());
            stock.setDominantInst(data.getDominantInst());
            stock.setFiveAverVolume(data.getFiveAverVolume());
        }
        return stock;
    }

    public static Stock applyDyna(Stock stock, Service.ResponseDyna dyna) {
        System.currentTimeMillis();
        // Copies the first dyna entry into the stock; an empty response changes nothing.
        if (dyna.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna data = dyna.getDynaData(0);
            stock.setTradingDay(data.getTradingDay());
            stock.setTime(data.getTime());
            stock.setHighestPrice(data.getHighestPrice());
            stock.setLowestPrice(data.getLowestPrice());
            stock.setLastPrice(data.getLastPrice());
            stock.setVolume(data.getVolume());
            stock.setAmount(data.getAmount());
            stock.setYearUpDown(data.getYearUpDown());
            // The turnover rate is stored multiplied by 100, not as received.
            stock.setTurnoverRate(data.getTurnoverRate() * 100);
            stock.setTickCount(data.getTickCount());
            stock.setTotVolume(data.getTotStock());
            stock.setTotValue(data.getTotVal());
            stock.setCirVolume(data.getCirStock());
            stock.setCirValue(data.getCirVal());
            // The average price is amount divided by volume, rounded to the stock's decimal
            // places.
            stock.setAveragePrice(NumberFormatter.roundDouble(data.getAmount() / data.getVolume(), stock.getDecimalBitNum()));
            stock.setWk52High(data.getWk52High());
            stock.setWk52Low(data.getWk52Low());
            stock.setpERatio(data.getPERatio());

            // Open interest is copied only for isFuExchange stocks. For isHsExchange stocks, the
            // share counts are scaled by 10000 and peexclxor mirrors the PE ratio.
            if (stock.isFuExchange()) {
                stock.setOpenInterest(data.getOpenInterest());
            }
            if (stock.isHsExchange()) {
                stock.setSharesOut(data.getTotStock() * 10000.0);
                stock.setSharesOutTotalFloat(data.getCirStock() * 10000.0);
                stock.setPeexclxor(data.getPERatio());
            }
            // Recomputed after lastPrice has been replaced, so change and rate follow the new
            // price against the prePrice from applyStatistics.
            calculateChange(stock);
            // Plate stocks take their sector extremes from sectorSortData, with both the up and
            // down values scaled by 100. The up, flat and down counts come from getZ, getP and
            // getD as they stand.
            if (stock.isPlate()) {
                DynaOuterClass.SectorSort sectorSort = data.getSectorSortData();
                stock.setPlateMaxDownInstru(sectorSort.getMaxDownInstru());
                stock.setPlateMaxDownValue(sectorSort.getMaxDownValue() * 100);
                stock.setPlateMaxDownInstruName(sectorSort.getMaxDownInstruName());
                stock.setPlateMaxDownExchang(sectorSort.getMaxDownExchang());
                stock.setPlateMaxDown(sectorSort.getMaxDown());
                stock.setPlateMaxDownLastPrice(sectorSort.getMaxDownLastPrice());

                stock.setPlateMaxUpInstru(sectorSort.getMaxUpInstru());
                stock.setPlateMaxUpValue(sectorSort.getMaxUpValue() * 100);
                stock.setPlateMaxUpInstruName(sectorSort.getMaxUpInstruName());
                stock.setPlateMaxUpExchang(sectorSort.getMaxUpExchang());
                stock.setPlateMaxUp(sectorSort.getMaxUp());
                stock.setPlateMaxUpLastPrice(sectorSort.getMaxUpLastPrice());

                stock.setPlateUpNum(data.getZ());
                stock.setPlateDownNum(data.getD());
                stock.setPlateFlatNum(data.getP());
                stock.setHaltedNum(sectorSort.getHaltedNum());
            }
            // putCall, numWtS, delta and impVolt are copied only when isDerivative is 1 or 2;
            // other stocks keep their previous values.
            if (stock.getIsDerivative() == 1 || stock.getIsDerivative() == 2) {
                stock.setPutCall(data.getPutCall());
                stock.setNumWtS(data.getNumWtS());
                stock.setDelta(data.getDelta());
                stock.setImpVolt(data.getImpVolt());
            }
        }
        return stock;
    }

    /**
     * Derives change as lastPrice minus prePrice, rounded to the stock's decimals, and rate as
     * change times 100 over |prePrice|, rounded to 2 places. For example, prePrice 10 and
     * lastPrice 10.5 give change 0.5 and rate 5.0.
     */
    public static void calculateChange(Stock stock) {
        if (stock.getPrePrice() != 0) {
            // A zero lastPrice is overwritten with prePrice on the stock itself, so change and
            // rate both come out 0.
            if (stock.getLastPrice() == 0) {
                stock.setLastPrice(stock.getPrePrice());
            }
            final double change = NumberFormatter.roundDouble(stock.getLastPrice() - stock.getPrePrice(), stock.getDecimalBitNum());
            // Dividing by the absolute value keeps the rate's sign equal to the change's sign even
            // when prePrice is negative.
            final double rate = change * 100 / Math.abs(stock.getPrePrice());
            stock.setChange(change);
            stock.setRate(NumberFormatter.roundDouble(rate, 2));
        } else {
            // Without a previous price, both fields become NaN rather than 0, and anything
            // formatting them must handle that.
            stock.setChange(Double.NaN);
            stock.setRate(Double.NaN);
        }
    }

    // Durations are HHMM start/end pairs; returns the summed length in hours.
    public static float calculateTradingHours(List<Long> tradeDuration) {
        // A null or empty list counts as a full 24-hour day.
        if (tradeDuration != null && !tradeDuration.isEmpty()) {
            List<Float> tradeDurationFloat = new ArrayList<>();
            for (int i = 0; i < tradeDuration.size(); i++) {
                // Each HHMM value becomes fractional hours. For 945, the minutes give 45 / 60 =
                // 0.75 and the hours give 9, which sum to 9.75.
                float tradeDurationInZeroHour = (tradeDuration.get(i) % 100) / 60f;
                // The division happens on the Long before widening to float, so it truncates; this
                // keeps the hour part separate from the minute part computed above.
                float tradeDurationToOneDay = tradeDuration.get(i) / 100;
                tradeDurationFloat.add(Math.abs(tradeDurationToOneDay + tradeDurationInZeroHour));
            }
            float sum = 0;
            // Entries are taken as start/end pairs, end minus start: [930, 1130, 1300, 1500] sums
            // to 2.0 + 2.0 = 4.0. The list must have even length, since an unpaired last entry
            // makes get(i + 1) throw.
            for (int i = 0; i < tradeDurationFloat.size(); i = i + 2) {
                sum += Math.abs(tradeDurationFloat.get(i + 1)) - Math.abs(tradeDurationFloat.get(i));
            }
            return sum;
        } else {
            return 24;
        }
    }

    public static Stock applyPreMarketStatistics(Stock stock, Service.ResponseStatistics statistics) {
        // Keeps only the pre-session previous close and fiveAverVolume from the first entry.
        // applyPreMarketDyna later uses that previous close as its change base.
        if (statistics.getStatisticsDataCount() > 0) {
            StatisticsOuterClass.Statistics data = statistics.getStatisticsData(0);
            stock.setPreMarketPrePrice(data.getPreClosePrice());
            stock.setFiveAverVolumePre(data.getFiveAverVolume());
        }
        return stock;
    }

    public static Stock applyPostMarketStatistics(Stock stock, Service.ResponseStatistics statistics) {
        // The post-session counterpart of the method above; applyPostMarketDyna reads the previous
        // close stored here.
        if (statistics.getStatisticsDataCount() > 0) {
            StatisticsOuterClass.Statistics data = statistics.getStatisticsData(0);
            stock.setPostMarketPrePrice(data.getPreClosePrice());
            stock.setFiveAverVolumePost(data.getFiveAverVolume());
        }
        return stock;
    }

    public static Stock applyPreMarketDyna(Stock stock, Service.ResponseDyna dyna) {
        // Fills the pre-market fields from the first dyna entry. Only level 0 of each buy/sell
        // array is used, and each is set only when present, so a missing array leaves the earlier
        // value in place.
        if (dyna.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dynaData = dyna.getDynaData(0);
            stock.setPreMarketTime(dynaData.getTime());
            stock.setPreMarketPrice(NumberFormatter.roundDouble(dynaData.getLastPrice(), stock.getDecimalBitNum()));
            stock.setPreMarketVolume(dynaData.getVolume());
            stock.setPreMarketAmount(dynaData.getAmount());
            // Unlike the session average in applyDyna, this average is not rounded.
            stock.setPreMarketAveragePrice(dynaData.getAmount() / dynaData.getVolume());
            stock.setPreMarketHighestPrice(dynaData.getHighestPrice());
            stock.setPreMarketLowestPrice(dynaData.getLowestPrice());

            if (dynaData.getBuyPriceCount() > 0) {
                stock.setPreMarketBuyPrice(dynaData.getBuyPrice(0));
            }
            if (dynaData.getBuyVolumeCount() > 0) {
                stock.setPreMarketBuyVolume(dynaData.getBuyVolume(0));
            }
            if (dynaData.getSellPriceCount() > 0) {
                stock.setPreMarketSellPrice(dynaData.getSellPrice(0));
            }
            if (dynaData.getSellVolumeCount() > 0) {
                stock.setPreMarketSellVolume(dynaData.getSellVolume(0));
            }
            // The base comes from applyPreMarketStatistics, so that call should come first. A zero
            // base or zero price gives NaN. Unlike calculateChange, the rate is not rounded and a
            // zero price is not replaced; for example, base 20 and price 21 give change 1 and rate
            // 5.0.
            double pre = stock.getPreMarketPrePrice();
            if (pre != 0 && stock.getPreMarketPrice() != 0) {
                final double change = NumberFormatter.roundDouble((stock.getPreMarketPrice() - pre), stock.getDecimalBitNum());
                final double rate = (change * 100) / Math.abs(pre);
                stock.setPreMarketChange(change);
                stock.setPreMarketRate(rate);
            } else {
                stock.setPreMarketChange(Double.NaN);
                stock.setPreMarketRate(Double.NaN);
            }
        }
        return stock;
    }

    public static Stock applyPostMarketDyna(Stock stock, Service.ResponseDyna dyna) {
        // Mirrors the pre-market method for the post-session fields, with its change base taken
        // from applyPostMarketStatistics.
        if (dyna.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dynaData = dyna.getDynaData(0);
            stock.setPostMarketTime(dynaData.getTime());
            stock.setPostMarketPrice(NumberFormatter.roundDouble(dynaData.getLastPrice(), stock.getDecimalBitNum()));
            stock.setPostMarketVolume(dynaData.getVolume());
            stock.setPostMarketAmount(dynaData.getAmount());
            stock.setPostMarketAveragePrice(dynaData.getAmount() / dynaData.getVolume());
            stock.setPostMarketHighestPrice(dynaData.getHighestPrice());
            stock.setPostMarketLowestPrice(dynaData.getLowestPrice());
            if (dynaData.getBuyPriceCount() > 0) {
                stock.setPostMarketBuyPrice(dynaData.getBuyPrice(0));
            }
            if (dynaData.getBuyVolumeCount() > 0) {
                stock.setPostMarketBuyVolume(dynaData.getBuyVolume(0));
            }

            if (dynaData.getSellPriceCount() > 0) {
                stock.setPostMarketSellPrice(dynaData.getSellPrice(0));
            }

            if (dynaData.getSellVolumeCount() > 0) {
                stock.setPostMarketSellVolume(dynaData.getSellVolume(0));
            }
            double pre = stock.getPostMarketPrePrice();
            if (pre != 0 && stock.getPostMarketPrice() != 0) {
                final double change = NumberFormatter.roundDouble((stock.getPostMarketPrice() - pre), stock.getDecimalBitNum());
                final double rate = (change * 100) / Math.abs(pre);
                stock.setPostMarketChange(change);
                stock.setPostMarketRate(rate);
            } else {
                stock.setPostMarketChange(Double.NaN);
                stock.setPostMarketRate(Double.NaN);
            }
        }
        return stock;
    }

    /**
     * Builds a new list from originTime plus the minute batch. The TimeData objects from
     * originTime are shared rather than copied, and the last cached one has its derived fields
     * rewritten below.
     */
    public static List<TimeData> mergeMinData(int priceVersion, Stock stock, List<TimeData> originTime, Service.ResponseMin minutesLine) {
        List<TimeData> timeList = new ArrayList<>();
        if (originTime != null) {
            timeList.addAll(originTime);
        }

        // With a null stock, the copied cache is returned as is and no fields are derived.
        if (stock != null) {
            int minuteLineSize = stock.getTimeMins();
            // When both sides have data and the cache is no longer than timeMins, the cache is
            // dropped if its last point and the batch's first point format to different dates;
            // times are multiplied by 1000 before NetUtils.formatDate. A cache longer than
            // timeMins is never dropped here.
            if (!timeList.isEmpty() && !minutesLine.getMinDataList().isEmpty() && timeList.size() <= minuteLineSize) {
                if (!NetUtils.formatDate(timeList.get(timeList.size() - 1).getTime() * 1000L)
                        .equals(NetUtils.formatDate(minutesLine.getMinDataList().get(0).getTime() * 1000L))) {
                    timeList.clear();
                }
            } else if (stock.isHsi() && minutesLine.getMinDataList().isEmpty() && !timeList.isEmpty()) {
                if (!TextUtils.equals(NetUtils.formatDate(timeList.get(0).getTime() * 1000L), NetUtils.getTodayDate())) {
                    timeList.clear();
                }
            }
            // Captured after any clearing: 0 makes the derived-field loop start at the first
            // point, and a positive size makes it start at the last cached point.
            final int oldTimeDataSize = timeList.size();

            double pri = stock.getPrePrice(priceVersion);

            // A zero previous price for this priceVersion returns an empty list and discards the
            // cache, because change and rate below divide by this price.
            if (pri == 0.0) {
                return new ArrayList<>();
            }

            // On a fresh list, points with price 0 are skipped.
            if (timeList.isEmpty()) {
                for (int i = 0; i < minutesLine.getMinDataList().size(); i++) {
                    MinOuterClass.Min lineData = minutesLine.getMinDataList().get(i);
                    if (lineData.getPrice() != 0.0) {
                        timeList.add(new TimeData(lineData.getTradingDay(), lineData.getTime(), lineData.getPrice(),
                                lineData.getVolume(), lineData.getAmount()));
                    }
                }
            } else {
                // Otherwise, points older than the cache's last time are ignored, a point with the
                // same time replaces the last cached point, and later points are appended.
                // Zero-price points are not filtered on this path.
                int lastIndex = timeList.size() - 1;
                long bottomMin = timeList.get(lastIndex).getTime();

                for (int i = 0; i < minutesLine.getMinDataList().size(); i++) {
                    MinOuterClass.Min lineData = minutesLine.getMinDataList().get(i);
                    if (lineData.getTime() >= bottomMin) {
                        TimeData minuteLine = new TimeData(lineData.getTradingDay(), lineData.getTime(),
                                lineData.getPrice(), lineData.getVolume(), lineData.getAmount());
                        if (lineData.getTime() > bottomMin)
                            timeList.add(minuteLine);
                        else {
                            timeList.set(lastIndex, minuteLine);
                        }
                    }
                }
            }

            // Starts one before the first new index so that the last cached point, which may have
            // just been replaced, is recomputed against its predecessor.
            for (int i = oldTimeDataSize > 0 ? oldTimeDataSize - 1 : 0; i < timeList.size(); i++) {
                TimeData timeData = timeList.get(i);
                double avgPrice;
                double totalVolume;
                double preVolumeDate;
                if (i > 0) {
                    // getTime is integral, because it is assigned to a long above, so dividing by
                    // 24 * 3600 truncates each time to a whole day bucket: 90000 and 100000 both
                    // give 1.
                    preVolumeDate = timeData.getTime() / (24 * 3600);
                    double lastVolumeDate = timeList.get(i - 1).getTime() / (24 * 3600);
                    double lastTotalAmount = timeList.get(i - 1).getTotalAmount();
                    double lastTotalVolume = timeList.get(i - 1).getTotalVolume();
                    // The average price is cumulative amount over cumulative volume; when that
                    // ratio is NaN, the point's own price is used instead.
                    avgPrice = (timeData.getTotalAmount()) / (timeData.getTotalVolume());
                    totalVolume = timeData.getTotalVolume();
                    if (Double.isNaN(avgPrice))
                        avgPrice = timeData.getPrice();
                    timeData.setAvgPrice(avgPrice);
                    // Stored totals are cumulative, so per-minute volume and amount are
                    // differences from the previous point: a total of 1500 after 1200 gives volume
                    // 300. When a cached list is extended across a day change, the point uses its
                    // full total instead. A fresh list always subtracts.
                    if (oldTimeDataSize > 0 && (preVolumeDate != lastVolumeDate)) {
                        timeData.setVolume(totalVolume);
                        timeData.setAmount(timeData.getTotalAmount());
                    } else {
                        timeData.setVolume(totalVolume - lastTotalVolume);
                        timeData.setAmount(timeData.getTotalAmount() - lastTotalAmount);
                    }
                } else {
                    // The first point has no predecessor, so its totals serve as its own volume
                    // and amount.
                    avgPrice = (timeData.getTotalAmount()) / (timeData.getTotalVolume());
                    totalVolume = timeData.getTotalVolume();
                    if (Double.isNaN(avgPrice))
                        avgPrice = timeData.getPrice();
                    timeData.setAvgPrice(avgPrice);
                    timeData.setVolume(totalVolume);
                    timeData.setAmount(timeData.getTotalAmount());
                }

                // Change and rate are measured against the priceVersion previous price and are not
                // rounded: pri 10 and price 10.2 give a change of about 0.2 and a rate of about 2.
                double change = timeData.getPrice() - pri;
                timeData.setChange(change);
                timeData.setRate(change / Math.abs(pri) * 100);
            }
        }
        return timeList;
    }

    /**
     * Builds getMmpSize sell levels followed by the same number of buy levels, each half labelled
     * "1" upward. Only an OK result with at least one entry yields rows; otherwise the list is
     * empty.
     */
    public static List<Mmp> buildMmpList(Stock stock, Service.ResponseMmp mmp) {
        List<Mmp> mmpList = new ArrayList<>();
        if (mmp.getResult() == Service.ServiceError.ErrServiceOK) {
            if (mmp.getMmpDataCount() > 0) {
                DynaOuterClass.Mmp mmpData = mmp.getMmpData(0);
                double pre = stock.getPrePrice();

                for (int i = 0; i < stock.getMmpSize(); i++) {
                    // Each value is padded on its own. With mmpSize 5 and three sell prices, rows
                    // 4 and 5 get price 0 and change 0, while a volume present at those indices is
                    // still used. Change is price minus stock.getPrePrice, unrounded.
                    double sellPrice = i < mmpData.getSellPriceCount() ? mmpData.getSellPrice(i) : 0.0;
                    long sellVolume = i < mmpData.getSellVolumeCount() ? mmpData.getSellVolume(i) : 0L;
                    double change = i < mmpData.getSellPriceCount() ? (mmpData.getSellPrice(i) - pre) : 0.0;
                    mmpList.add(new Mmp(false, String.valueOf(i + 1), sellPrice, sellVolume, change));
                }
                for (int i = 0; i < stock.getMmpSize(); i++) {
                    double buyPrice = i < mmpData.getBuyPriceCount() ? mmpData.getBuyPrice(i) : 0.0;
                    long buyVolume = i < mmpData.getBuyVolumeCount() ? mmpData.getBuyVolume(i) : 0L;
                    double change = i < mmpData.getBuyPriceCount() ? (mmpData.getBuyPrice(i) - pre) : 0.0;
                    mmpList.add(new Mmp(true, String.valueOf(i + 1), buyPrice, buyVolume, change));
                }
            }
        }
        return mmpList;
    }

    /**
     * Uses the same sell-then-buy layout and labels as buildMmpList, but reads the level-2
     * response.
     */
    public static List<Mmp> buildLevel2List(Stock stock, Service.ResponseLevel2 mmp) {
        List<Mmp> mmpList = new ArrayList<>();
        if (mmp.getResult() == Service.ServiceError.ErrServiceOK) {
            if (mmp.getLevel2DataCount() > 0) {
                Level2OuterClass.Level2 mmpData = mmp.getLevel2Data(0);
                double pre = stock.getPrePrice();
                for (int i = 0; i < stock.getMmpSize(); i++) {
                    // Unlike buildMmpList, a level with no price is zeroed entirely, even if the
                    // response has a volume at that index; a price without a matching volume gets
                    // volume 0.
                    if (i < mmpData.getSellPriceCount()) {
                        Mmp mmpModel = new Mmp(false, String.valueOf(i + 1), mmpData.getSellPrice(i),
                                mmpData.getSellVolumeCount() > i ? mmpData.getSellVolume(i) : 0L, mmpData.getSellPrice(i) - pre);
                        mmpList.add(mmpModel);
                    } else {
                        mmpList.add(new Mmp(false, String.valueOf(i + 1), 0.0, 0L, 0.0));
                    }
                }
                for (int i = 0; i < stock.getMmpSize(); i++) {
                    if (i < mmpData.getBuyPriceCount()) {
                        Mmp mmpModel = new Mmp(true, String.valueOf(i + 1), mmpData.getBuyPrice(i),
                                mmpData.getBuyVolumeCount() > i ? mmpData.getBuyVolume(i) : 0L, mmpData.getBuyPrice(i) - pre);
                        mmpList.add(mmpModel);
                    } else {
                        mmpList.add(new Mmp(true, String.valueOf(i + 1), 0.0, 0L, 0.0));
                    }
                }
            }
        }
        return mmpList;
    }

    public static List<KLineData> mergeKlineData(List<KLineData> allData, List<KLineData> newData, int priceVersion) {
        // When allData is null or empty, the result is a fresh copy of newData.
        List<KLineData> oldData = new ArrayList<>();
        if (allData == null || allData.isEmpty()) {
            oldData.addAll(newData);
            return oldData;
        } else {
            oldData.addAll(allData);
            // An empty newData returns allData itself rather than the copy, so the caller receives
            // its own list instance back.
            if (newData == null || newData.isEmpty()) {
                return allData;
            }
        }
        KLineData lastOldKline = oldData.get(oldData.size() - 1);
        KLineData currentNewKline = newData.get(0);
        // Bars are compared by tradingDay when priceVersion is at least 10 and by time otherwise.
        // If the first new bar is strictly later, the whole batch is appended, and only that first
        // bar has its preClose linked to the old close; the later bars keep the values they
        // arrived with.
        if ((priceVersion >= 10 ? lastOldKline.getTradingDay() : lastOldKline.getTime()) < (priceVersion >= 10 ? currentNewKline.getTradingDay() : currentNewKline.getTime())) {
            currentNewKline.setPreClose(lastOldKline.getClose());
            currentNewKline.setChange(currentNewKline.getClose() - currentNewKline.getPreClose());
            if (currentNewKline.getPreClose() != 0) {
                currentNewKline.setChangeRate(currentNewKline.getChange() / Math.abs(currentNewKline.getPreClose()) * 100);
            }
            oldData.addAll(newData);
        } else {
            // Otherwise, each new bar is compared with the last old bar captured before the loop:
            // earlier bars are dropped, an equal bar replaces the last merged bar, and later bars
            // are appended. With old last time 5 and new times [4, 5, 6], 4 is dropped, 5
            // replaces, and 6 is appended with preClose set to the close of the replaced 5.
            for (int i = 0; i < newData.size(); i++) {
                KLineData newestKline = newData.get(i);
                long lastTime = priceVersion >= 10 ? lastOldKline.getTradingDay() : lastOldKline.getTime();
                long newestTime = priceVersion >= 10 ? newestKline.getTradingDay() : newestKline.getTime();
                if (lastTime < newestTime) {
                    // In this branch the previous close comes from the close of the bar now last
                    // in the merged list.
                    newestKline.setPreClose(oldData.get(oldData.size() - 1).getClose());
                    newestKline.setChange(newestKline.getClose() - newestKline.getPreClose());
                    if (newestKline.getPreClose() != 0) {
                        newestKline.setChangeRate(newestKline.getChange() / Math.abs(newestKline.getPreClose()) * 100);
                    }
                    oldData.add(newData.get(i));
                } else if (lastTime == newestTime) {
                    // An equal bar inherits the preClose of the bar it replaces rather than that
                    // bar's close, so its change is still measured from the bar before it.
                    newestKline.setPreClose(lastOldKline.getPreClose());
                    newestKline.setChange(newestKline.getClose() - newestKline.getPreClose());
                    if (newestKline.getPreClose() != 0) {
                        newestKline.setChangeRate(newestKline.getChange() / Math.abs(newestKline.getPreClose()) * 100);
                    }
                    oldData.set(oldData.size() - 1, newestKline);
                }
            }
        }
        return oldData;
    }

    /**
     * Converts an OK kline response into KLineData in response order. When isOriginalPrice is
     * false, open, close, high and low go through ExDividendUtils.adjustPrice with exDividendsType
     * and stock.getqData, while amount and volume stay as received.
     */
    public static List<KLineData> buildKlineList(Stock stock, boolean isOriginalPrice, int priceServiceVersion, int exDividendsType, Service.ResponseKline response) {
        List<KLineData> klines = new ArrayList<>();
        if (response.getResult() == Service.ServiceError.ErrServiceOK) {
            if (response.getKlineDataCount() > 0) {
                List<KlineOuterClass.Kline> klineList = response.getKlineDataList();
                KLineData kLineData;
                for (int i = 0; i < klineList.size(); i++) {
                    KlineOuterClass.Kline kline = klineList.get(i);
                    if (isOriginalPrice) {
                        kLineData = new KLineData(kline.getTradingDay(), kline.getTime(), kline.getOpen(),
                                kline.getClose(), kline.getHigh(), kline.getLow(), kline.getAmount(), kline.getVolume());
                    } else {
                        kLineData = new KLineData(kline.getTradingDay(), kline.getTime(),
                                ExDividendUtils.adjustPrice(stock, exDividendsType, stock.getqData(), kline.getOpen()),
                                ExDividendUtils.adjustPrice(stock, exDividendsType, stock.getqData(), kline.getClose()),
                                ExDividendUtils.adjustPrice(stock, exDividendsType, stock.getqData(), kline.getHigh()),
                                ExDividendUtils.adjustPrice(stock, exDividendsType, stock.getqData(), kline.getLow()),
                                kline.getAmount(), kline.getVolume());
                    }
                    if (i > 0) {
                        // Previous close comes from the close of the prior bar as built above,
                        // so it uses the same adjustment as this bar. The first bar in the batch
                        // gets no previous close.
                        kLineData.setPreClose(klines.get(i - 1).getClose());
                        kLineData.setChange(kLineData.getClose() - kLineData.getPreClose());
                        // A zero preClose leaves changeRate unset, so no division by zero occurs.
                        if (kLineData.getPreClose() != 0) {
                            kLineData.setChangeRate(kLineData.getChange() / Math.abs(kLineData.getPreClose()) * 100);
                        }
                    }
                    klines.add(kLineData);
                }
            }
        }
        return klines;
    }

    /**
     * Flattens each broker row into its bid entries followed by its ask entries, each tagged with
     * the row's ID, time and trading day. For example, brokerLevel 3 and a row with 5 bid IDs
     * yields 3 bid entries.
     */
    public static List<Broker> buildBrokerList(Stock stock, Service.ResponseBrokerRow response) {
        List<Broker> list = new ArrayList<>();
        if (response.getResult() == Service.ServiceError.ErrServiceOK) {
            if (response.getBrokerRowDataCount() > 0) {
                int brokerLevel = Math.min(stock.getBrokerLevel(), 41);
                for (int i = 0; i < response.getBrokerRowDataCount(); i++) {
                    Brokerrow.BrokerRow brokerData = response.getBrokerRowData(i);
                    for (int m = 0; m < brokerData.getBidRowIDCount(); m++) {
                        // The cap of min(brokerLevel, 41) applies to each side of each row
                        // separately, not to the whole list.
                        if (m >= brokerLevel) {
                            break;
                        }
                        list.add(new Broker(true, brokerData.getID(), brokerData.getTime(),
                                brokerData.getTradingDay(), brokerData.getBidRowID(m),
                                brokerData.getBidRowName(m)));
                    }
                    for (int m = 0; m < brokerData.getAskRowIDCount(); m++) {
                        if (m >= brokerLevel) {
                            break;
                        }
                        list.add(new Broker(false, brokerData.getID(), brokerData.getTime(),
                                brokerData.getTradingDay(), brokerData.getAskRowID(m),
                                brokerData.getAskRowName(m)));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns a new list holding the cached ticks merged with the response; the cached Tick
     * objects are shared, not copied.
     */
    public static List<Tick> mergeTickData(Stock stock, List<Tick> oldTickData, Service.ResponseTick tickResponse) {
        List<Tick> tickList = new ArrayList<>();
        if (oldTickData != null) {
            tickList.addAll(oldTickData);
        }
        if (!tickList.isEmpty() && !tickResponse.getTickDataList().isEmpty()) {
            // Compares the date of the last cached tick with that of the first new tick,
            // multiplying times by 1000 before NetUtils.formatDate. A different date discards the
            // cache, and this check runs before the result code is tested.
            if (!NetUtils.formatDate(tickList.get(tickList.size() - 1).getTime() * 1000L).equals(NetUtils.formatDate(tickResponse.getTickDataList().get(0).getTime() * 1000L))) {
                tickList.clear();
            }
        }
        if (tickResponse.getResult() == Service.ServiceError.ErrServiceOK) {
            if (tickResponse.getTickDataCount() > 0) {
                List<TickOuterClass.Tick> tickData = tickResponse.getTickDataList();
                // With a null stock, the method only logs and returns the cache, because each
                // tick's change needs the stock's prePrice.
                if (stock != null) {
                    double pre = stock.getPrePrice();
                    if (tickList.isEmpty()) {
                        for (int i = 0; i < tickData.size(); i++) {
                            TickOuterClass.Tick rawTick = tickData.get(i);
                            tickList.add(new Tick(rawTick.getID(), rawTick.getTime(), rawTick.getPrice(), rawTick.getVolume(), rawTick.getPrice() - pre, rawTick.getProperty(), rawTick.getTradeType()));
                        }
                    } else {
                        // lastTime is read once before the loop. Older ticks are dropped, a tick
                        // at lastTime replaces the last element, and later ticks are appended.
                        // Each tick's change is its price minus prePrice, unrounded.
                        long lastTime = tickList.get(tickList.size() - 1).getTime();
                        for (int i = 0; i < tickData.size(); i++) {
                            TickOuterClass.Tick rawTick = tickData.get(i);
                            if (rawTick.getTime() >= lastTime) {
                                if (lastTime == rawTick.getTime()) {
                                    tickList.set(tickList.size() - 1, new Tick(rawTick.getID(), rawTick.getTime(), rawTick.getPrice(), rawTick.getVolume(), rawTick.getPrice() - pre, rawTick.getProperty(), rawTick.getTradeType()));
                                } else if (rawTick.getTime() > lastTime) {
                                    tickList.add(new Tick(rawTick.getID(), rawTick.getTime(), rawTick.getPrice(), rawTick.getVolume(), rawTick.getPrice() - pre, rawTick.getProperty(), rawTick.getTradeType()));
                                }
                            }
                        }
                    }
                } else {
                    AppLogger.debug("QuoteProcessor", "ServiceTick not found ");
                }
            }
        }
        return tickList;
    }

    /**
     * Parses the body according to the header's message ID, sets its sub flag from
     * SettingsManager.buildFlags(stock, isRtf), and rewraps it with the same request ID and
     * message ID. An unlisted ID leaves msgData null, so the method returns null; a body that
     * fails to parse throws InvalidProtocolBufferException.
     */
    public static BaseProto.BaseMsg buildSubscribeMessage(Stock stock, boolean isRtf, BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
        ByteString msgData = null;
        switch (msg.getHead().getMsgID()) {
            case Msg_Quotation_ReqDyna:
            case Msg_Quotation_ReqDynaPre:
            case Msg_Quotation_ReqDynaPost:
                Service.RequestDyna reqDyna = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                // The dyna, pre and post variants are all parsed as RequestDyna and follow the
                // same isSubDyna flag. The same pattern holds for the min and tick groups below.
                msgData = reqDyna.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubDyna() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqMin:
            case Msg_Quotation_ReqMinPre:
            case Msg_Quotation_ReqMinPost:
                Service.RequestMin reqMin = Service.RequestMin.parseFrom(msg.getBody().getMsgData());
                msgData = reqMin.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubMin() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqTick:
            case Msg_Quotation_ReqTickPre:
            case Msg_Quotation_ReqTickPost:
                Service.RequestTick reqTick = Service.RequestTick.parseFrom(msg.getBody().getMsgData());
                msgData = reqTick.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubTick() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqKline:
                Service.RequestKline reqKline = Service.RequestKline.parseFrom(msg.getBody().getMsgData());
                // Kline requests are always sent with SubOff, whatever the flags say.
                msgData = reqKline.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                break;
            case Msg_Quotation_ReqKlineIndicat:
                Service.RequestKlineIndicat reqKIndicator = Service.RequestKlineIndicat.parseFrom(msg.getBody().getMsgData());
                // Kline indicator requests follow the dyna flag rather than a flag of their own.
                msgData = reqKIndicator.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubDyna() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqStatic:
                Service.RequestStatic reqStatic = Service.RequestStatic.parseFrom(msg.getBody().getMsgData());
                msgData = reqStatic.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubStatic() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqStatistics:
            case Msg_Quotation_ReqPreStatistics:
            case Msg_Quotation_ReqPostStatistics:
                Service.RequestStatistics reqStatistics = Service.RequestStatistics.parseFrom(msg.getBody().getMsgData());
                msgData = reqStatistics.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubStatistics() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqMMP:
                Service.RequestMmp reqMmp = Service.RequestMmp.parseFrom(msg.getBody().getMsgData());
                msgData = reqMmp.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubMmp() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqInstrumentStatus:
                Service.RequestInstStatus reqInstStatus = Service.RequestInstStatus.parseFrom(msg.getBody().getMsgData());
                msgData = reqInstStatus.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubInstStatus() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqLevel2:
                Service.RequestLevel2 reqLevel2 = Service.RequestLevel2.parseFrom(msg.getBody().getMsgData());
                // Level-2 requests share the MMP flag.
                msgData = reqLevel2.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubMmp() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqBrokerRow:
                Service.RequestBrokerRow reqBrokerRow = Service.RequestBrokerRow.parseFrom(msg.getBody().getMsgData());
                msgData = reqBrokerRow.toBuilder().setSub(SettingsManager.buildFlags(stock, isRtf).isSubBrokerRow() ? Service.SubType.SubOn : Service.SubType.SubNone).build().toByteString();
                break;
            case Msg_Quotation_ReqInstrumentList:
                Service.RequestInstrumentList listReqBrokerRow = Service.RequestInstrumentList.parseFrom(msg.getBody().getMsgData());
                // Instrument list requests always go out with SubNone.
                msgData = listReqBrokerRow.toBuilder().setSub(Service.SubType.SubNone).build().toByteString();
                break;
        }
        BaseProto.BaseMsg base = null;
        if (msgData != null) {
            // The header's request ID is cast to int for buildMessage, so values outside int range
            // lose their high bits.
            base = buildMessage((int) msg.getHead().getReqID(), msg.getHead().getMsgID(), msgData);
        }
        return base;
    }

    /**
     * Builds a SubOff copy of a request only if that request carries SubOn. A request that was
     * never subscribed, or an unlisted ID, yields null, meaning there is nothing to send.
     */
    public static BaseProto.BaseMsg buildUnsubscribeMessage(BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
        BaseProto.BaseMsg base = null;
        ByteString msgData = null;
        switch (msg.getHead().getMsgID()) {
            case Msg_Quotation_ReqDyna:
            case Msg_Quotation_ReqDynaPre:
            case Msg_Quotation_ReqDynaPost:
                Service.RequestDyna reqDyna = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (reqDyna.getSub() == Service.SubType.SubOn) {
                    msgData = reqDyna.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqMin:
            case Msg_Quotation_ReqMinPre:
            case Msg_Quotation_ReqMinPost:
                Service.RequestMin reqMin = Service.RequestMin.parseFrom(msg.getBody().getMsgData());
                if (reqMin.getSub() == Service.SubType.SubOn) {
                    msgData = reqMin.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqTick:
            case Msg_Quotation_ReqTickPre:
            case Msg_Quotation_ReqTickPost:
                Service.RequestTick reqTick = Service.RequestTick.parseFrom(msg.getBody().getMsgData());
                if (reqTick.getSub() == Service.SubType.SubOn) {
                    msgData = reqTick.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqKline:
                Service.RequestKline reqKline = Service.RequestKline.parseFrom(msg.getBody().getMsgData());
                // Kline requests rewritten by buildSubscribeMessage carry SubOff, so only a kline
                // request that already carried SubOn before that rewrite produces an unsubscribe
                // here.
                if (reqKline.getSub() == Service.SubType.SubOn) {
                    msgData = reqKline.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqKlineIndicat:
                Service.RequestKlineIndicat reqKIndicator = Service.RequestKlineIndicat.parseFrom(msg.getBody().getMsgData());
                if (reqKIndicator.getSub() == Service.SubType.SubOn) {
                    msgData = reqKIndicator.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqStatic:
                Service.RequestStatic reqStatic = Service.RequestStatic.parseFrom(msg.getBody().getMsgData());
                if (reqStatic.getSub() == Service.SubType.SubOn) {
                    msgData = reqStatic.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqStatistics:
            case Msg_Quotation_ReqPreStatistics:
            case Msg_Quotation_ReqPostStatistics:
                Service.RequestStatistics reqStatistics = Service.RequestStatistics.parseFrom(msg.getBody().getMsgData());
                if (reqStatistics.getSub() == Service.SubType.SubOn) {
                    msgData = reqStatistics.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqMMP:
                Service.RequestMmp reqMmp = Service.RequestMmp.parseFrom(msg.getBody().getMsgData());
                if (reqMmp.getSub() == Service.SubType.SubOn) {
                    msgData = reqMmp.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqInstrumentStatus:
                Service.RequestInstStatus reqInstStatus = Service.RequestInstStatus.parseFrom(msg.getBody().getMsgData());
                if (reqInstStatus.getSub() == Service.SubType.SubOn) {
                    msgData = reqInstStatus.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqLevel2:
                Service.RequestLevel2 reqLevel2 = Service.RequestLevel2.parseFrom(msg.getBody().getMsgData());
                if (reqLevel2.getSub() == Service.SubType.SubOn) {
                    msgData = reqLevel2.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqBrokerRow:
                Service.RequestBrokerRow reqBrokerRow = Service.RequestBrokerRow.parseFrom(msg.getBody().getMsgData());
                if (reqBrokerRow.getSub() == Service.SubType.SubOn) {
                    msgData = reqBrokerRow.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqInstrumentList:
                Service.RequestInstrumentList listReqBrokerRow = Service.RequestInstrumentList.parseFrom(msg.getBody().getMsgData());
                // Instrument list requests from buildSubscribeMessage carry SubNone, so one
                // produced there never matches this check.
                if (listReqBrokerRow.getSub() == Service.SubType.SubOn) {
                    msgData = listReqBrokerRow.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
        }
        if (msgData != null) {
            base = buildMessage((int) msg.getHead().getReqID(), msg.getHead().getMsgID(), msgData);
        }
        return base;
    }

    /**
     * Wraps serialized request bytes in the common head-and-body envelope. The auth, subscribe and
     * unsubscribe builders all go through here; the heartbeat builds its header-only message
     * directly.
     */
    public static BaseProto.BaseMsg buildMessage(int reqId, MsgIDProto.EnumMsgID msgId, ByteString data) {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder()
                        .setReqID(reqId)
                        .setMsgID(msgId)
                        .build())
                .setBody(BaseProto.BaseBody.newBuilder()
                        .setMsgData(data)
                        .build())
                .build();
    }

    /**
     * Delegates to resolveClass, so a parameterized type yields the class of its first type
     * argument, not its raw type.
     */
    public static Class<?> rawClass(Type type) {
        return resolveClass(type);
    }
}
