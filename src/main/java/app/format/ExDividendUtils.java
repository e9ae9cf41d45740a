/*
 * Applies ex-dividend and corporate-action events to chart bars and to a single price.
 * assignExDividendDays marks bars whose period contains an event's ex-date. adjustPrice groups
 * events by ex-date string through groupEventsByDate, picks the adjust method that fits each
 * date's exact set of event types, and feeds each result into the next date, so the price is
 * carried through the dates in list order. Each adjust method treats adjType 0 as forward
 * adjustment and any other value as backward, and each backward formula undoes its forward one.
 */
package app.format;

import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExDividendUtils {
    /**
     * @param index K线周期类型
     */
    public static void assignExDividendDays(List<KLineData> kLineDatas, List<ExDividend.Item> exdividends, int index) {
        if (kLineDatas == null || kLineDatas.isEmpty()) {
            return;
        }
        if (exdividends == null || exdividends.isEmpty()) {
            return;
        }
        for (int i = 0; i < kLineDatas.size(); i++) {
            for (int j = 0; j < exdividends.size(); j++) {

                //定义K线时间
                Calendar kDate = Calendar.getInstance();
                kDate.setFirstDayOfWeek(Calendar.SUNDAY);
                // Bars are matched on getTradingDay rather than getTime, read as seconds in the
                // default time zone. When several events fall in one bar's period, the setter runs
                // for each of them, so the last matching event in list order is kept.
                kDate.setTimeInMillis(((long) kLineDatas.get(i).getTradingDay()) * 1000);

                //定义除权时间
                Calendar cDate = Calendar.getInstance();
                cDate.setFirstDayOfWeek(Calendar.SUNDAY);
                cDate.setTimeInMillis(exdividends.get(j).getExDate() * 1000L);

                // Period codes match DealUtils: 10 day, 11 week via DealUtils.sameWeek, 12 month,
                // 15 year; any other value is treated as an intraday period.
                if (index == 10) {    //如果是按照日线
                    if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                        kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                    }
                } else if (index == 11) {    //如果是按照周线
                    if (DealUtils.sameWeek(kDate, cDate)) {
                        kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                    }
                } else if (index == 12) {    //如果是按照月线
                    if (kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR) && kDate.get(Calendar.MONTH) == cDate.get(Calendar.MONTH)) {
                        kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                    }
                } else if (index == 15) {    //如果是按照年线
                    if (kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                        kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                    }
                } else {
                    // Intraday bars share a trading day, so only the first bar of the day carries
                    // the mark: a bar whose trading day equals the previous bar's is skipped, and
                    // bar 0 qualifies whenever its day matches.
                    if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                        if (i > 0) {   //非第一条数据
                            if (kLineDatas.get(i).getTradingDay() != kLineDatas.get(i - 1).getTradingDay()) {
                                kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                            }
                        } else {   //第一条数据
                            kLineDatas.get(i).setExDividendDay(exdividends.get(j).getExDate());
                        }
                    }
                }
            }
        }
    }

    /**
     * ratio is read as from-to. With 1-10, forward adjustment turns 50 into 50 * 1 / 10 = 5 and
     * backward turns 5 back into 50. A ratio that does not split into exactly two parts returns
     * the price unchanged.
     */
    public static double adjustBySplit(int adjType, ExDividend.Item exDividendItem, double cur_price) {
        String ratio = exDividendItem.getRatio();
        String[] fromto = ratio.split("-");
        if (fromto.length == 2) {
            double shareFrom = NumberFormatter.parseDouble(fromto[0]);
            double shareTo = NumberFormatter.parseDouble(fromto[1]);
            if (adjType == 0) { //前复权
                cur_price = cur_price * (shareFrom / shareTo);
            } else {    //后复权
                cur_price = cur_price / (shareFrom / shareTo);
            }
        }
        return cur_price;
    }

    /**
     * Scales by presentFrom / (presentFrom + presentTo): with from 10 and to 5, forward turns 30
     * into 30 * 10 / 15 = 20, and backward turns 20 into 20 * 15 / 10 = 30.
     */
    public static double adjustByPresent(int adjType, ExDividend.Item exDividendItem, double cur_price) {
        double presentFrom = NumberFormatter.parseDouble(exDividendItem.getPresentFrom());
        double presentTo = NumberFormatter.parseDouble(exDividendItem.getPresentTo());
        if (adjType == 0) {   //前复权
            cur_price = cur_price * presentFrom;
            cur_price = cur_price / (presentFrom + presentTo);
        } else {  //后复权
            cur_price = cur_price * (presentFrom + presentTo);
            cur_price = cur_price / presentFrom;
        }
        return cur_price;
    }

    /**
     * Weights the old price by supplyFrom and the subscription price supplyValue by supplyTo: with
     * from 10, to 3 and value 8, forward turns 20 into (200 + 24) / 13 ≈ 17.23, and backward
     * computes (17.23 * 13 - 24) / 10 = 20.
     */
    public static double adjustBySupply(int adjType, ExDividend.Item exDividendItem, double cur_price) {
        double supplyFrom = NumberFormatter.parseDouble(exDividendItem.getSupplyFrom());
        double supplyTo = NumberFormatter.parseDouble(exDividendItem.getSupplyTo());
        double supplyValue = NumberFormatter.parseDouble(exDividendItem.getSupplyValue());
        if (adjType == 0) {   //前复权
            cur_price = cur_price * supplyFrom + supplyValue * supplyTo;
            cur_price = cur_price / (supplyFrom + supplyTo);
        } else {  //后复权
            cur_price = cur_price * (supplyFrom + supplyTo) - supplyValue * supplyTo;
            cur_price = cur_price / supplyFrom;
        }
        return cur_price;
    }

    /**
     * The cash amount is subtracted for forward adjustment and added back for backward, so 20 with
     * amount 0.5 becomes 19.5 or 20.5.
     */
    public static double adjustByCash(int adjType, ExDividend.Item exDividendItem, double cur_price) {
        double amount = NumberFormatter.parseDouble(exDividendItem.getAmount());
        if (adjType == 0) { //前复权
            cur_price = cur_price - amount;
        } else {    //后复权
            cur_price = cur_price + amount;
        }
        return cur_price;
    }

    /**
     * A null cash item counts as zero. Forward removes the cash before scaling and backward scales
     * before adding it back, so the two orders mirror each other: 32 with cash 1 + 1 and present
     * 10 to 5 gives (32 - 2) * 10 / 15 = 20 forward, and 20 * 15 / 10 + 2 = 32 backward.
     */
    public static double adjustByPresentAndCash(int adjType, ExDividend.Item presentItem, ExDividend.Item normCash, ExDividend.Item specCash, double cur_price) {
        double presentFrom = NumberFormatter.parseDouble(presentItem.getPresentFrom());
        double presentTo = NumberFormatter.parseDouble(presentItem.getPresentTo());
        double normAmt = normCash == null ? 0 : NumberFormatter.parseDouble(normCash.getAmount());
        double specAmt = specCash == null ? 0 : NumberFormatter.parseDouble(specCash.getAmount());
        if (adjType == 0) { //前复权
            cur_price = cur_price - normAmt - specAmt;
            cur_price = cur_price * presentFrom / (presentFrom + presentTo);
        } else {    //后复权
            cur_price = cur_price * (presentFrom + presentTo) / presentFrom;
            cur_price = cur_price + normAmt + specAmt;
        }
        return cur_price;
    }

    /**
     * Like adjustBySupply, with the present ratio folded into the divisor as supplyFrom *
     * presentTo / presentFrom. Supply 10 to 2 at 5 with present 10 to 5 gives a divisor of 10 + 2
     * + 5 = 17, so 20 becomes (200 + 10) / 17 ≈ 12.35 forward.
     */
    public static double adjustBySupplyAndPresent(int adjType, ExDividend.Item supplyItem, ExDividend.Item presentItem, double cur_price) {
        double supplyFrom = NumberFormatter.parseDouble(supplyItem.getSupplyFrom());
        double supplyTo = NumberFormatter.parseDouble(supplyItem.getSupplyTo());
        double supplyValue = NumberFormatter.parseDouble(supplyItem.getSupplyValue());
        double presentFrom = NumberFormatter.parseDouble(presentItem.getPresentFrom());
        double presentTo = NumberFormatter.parseDouble(presentItem.getPresentTo());
        if (adjType == 0) {
            cur_price = cur_price * supplyFrom + supplyValue * supplyTo;
            cur_price = cur_price / (supplyFrom + supplyTo + supplyFrom * presentTo / presentFrom);
        } else {
            cur_price = cur_price * (supplyFrom + supplyTo + supplyFrom * presentTo / presentFrom) - supplyValue * supplyTo;
            cur_price = cur_price / supplyFrom;
        }
        return cur_price;
    }

    /**
     * Differs from adjustBySupplyAndPresent only in the divisor term, which scales the present
     * ratio by supplyTo instead of supplyFrom: with the same inputs the divisor is 10 + 2 + 1 =
     * 13, giving 210 / 13 ≈ 16.15 forward.
     */
    public static double adjustBySupplyWithPresent(int adjType, ExDividend.Item supplyItem, ExDividend.Item presentItem, double cur_price) {
        double supplyFrom = NumberFormatter.parseDouble(supplyItem.getSupplyFrom());
        double supplyTo = NumberFormatter.parseDouble(supplyItem.getSupplyTo());
        double supplyValue = NumberFormatter.parseDouble(supplyItem.getSupplyValue());
        double presentFrom = NumberFormatter.parseDouble(presentItem.getPresentFrom());
        double presentTo = NumberFormatter.parseDouble(presentItem.getPresentTo());
        if (adjType == 0) {
            cur_price = cur_price * supplyFrom + supplyValue * supplyTo;
            cur_price = cur_price / (supplyFrom + supplyTo + supplyTo * presentTo / presentFrom);
        } else {
            cur_price = cur_price * (supplyFrom + supplyTo + presentTo * supplyTo / presentFrom) - supplyValue * supplyTo;
            cur_price = cur_price / supplyFrom;
        }
        return cur_price;
    }

    /**
     * Builds a map from ex-date string to a map from event type to item, skipping items whose
     * isFutureDate is true. The LinkedHashMap keeps dates in first-seen order, which sets the
     * order in which adjustPrice applies them; a second item of the same type on the same date
     * replaces the first.
     */
    public static Map<String, HashMap<String, ExDividend.Item>> groupEventsByDate(List<ExDividend.Item> exDividendList) {
        Map<String, HashMap<String, ExDividend.Item>> map = new LinkedHashMap<>();
        for (int i = 0; i < exDividendList.size(); i++) {
            ExDividend.Item item = exDividendList.get(i);
            if (!item.isFutureDate()) {
                HashMap<String, ExDividend.Item> submap;
                if (!map.containsKey(item.getExDateTime())) {
                    submap = new HashMap<>();
                    map.put(item.getExDateTime(), submap);
                } else {
                    submap = map.get(item.getExDateTime());
                }
                submap.put(item.getEventType(), item);
            }
        }
        return map;
    }

    /***
     *
     * @param adjType 复权方式
     * @param exDividendList    EXDividend数据
     * @param cur_price 最新价
     * @return  复权处理后的当前价
     */
    public static double adjustPrice(Stock stock, int adjType, List<ExDividend.Item> exDividendList, double cur_price) {
        if (exDividendList == null || exDividendList.isEmpty()) {
            return cur_price;
        }
        // A shallow copy: the list is new but the items are the caller's own.
        List<ExDividend.Item> exDividendListCopy = new ArrayList<>(exDividendList);
        // Adjustment runs only when adjType is neither 0 nor 1 and isHkExchange or isUsExchange is
        // true; in every other case the price comes back unchanged. The adjust methods below
        // therefore run their adjType != 0 branch.
        if (!exDividendListCopy.isEmpty() && adjType != 1 && adjType != 0) {
            if (stock.isHkExchange() || stock.isUsExchange()) {     //仅限港美
                Map<String, HashMap<String, ExDividend.Item>> datemap = groupEventsByDate(exDividendListCopy);
                for (Map.Entry<String, HashMap<String, ExDividend.Item>> dateentry : datemap.entrySet()) {
                    HashMap<String, ExDividend.Item> eventmap = dateentry.getValue();
                    // Each branch needs the date's exact set of event types; a set not listed
                    // here, such as Split together with cash, leaves the price unchanged for that
                    // date.
                    if (eventmap.size() == 1 && eventmap.containsKey("NormEnvidiends")) {     //普通分红
                        ExDividend.Item item = eventmap.get("NormEnvidiends");
                        cur_price = ExDividendUtils.adjustByCash(adjType, item, cur_price);
                    } else if (eventmap.size() == 1 && eventmap.containsKey("SpecEnvidiends")) {//单独特殊分红
                        ExDividend.Item item = eventmap.get("SpecEnvidiends");
                        cur_price = ExDividendUtils.adjustByCash(adjType, item, cur_price);
                    } else if (eventmap.size() == 2 && eventmap.containsKey("NormEnvidiends") && eventmap.containsKey("SpecEnvidiends")) {    //普通分红+特殊分红
                        // Applying the two cash items one after another is the same as subtracting
                        // or adding their sum.
                        ExDividend.Item item1 = eventmap.get("NormEnvidiends");
                        cur_price = ExDividendUtils.adjustByCash(adjType, item1, cur_price);
                        ExDividend.Item item2 = eventmap.get("SpecEnvidiends");
                        cur_price = ExDividendUtils.adjustByCash(adjType, item2, cur_price);
                    } else if (eventmap.size() == 1 && eventmap.containsKey("PresentStock")) {  //红利送股
                        ExDividend.Item item = eventmap.get("PresentStock");
                        cur_price = ExDividendUtils.adjustByPresent(adjType, item, cur_price);
                    } else if (eventmap.size() == 2 && eventmap.containsKey("PresentStock") && eventmap.containsKey("NormEnvidiends")) {   //红利送股+普通分红
                        ExDividend.Item presentItem = eventmap.get("PresentStock");
                        ExDividend.Item normItem = eventmap.get("NormEnvidiends");
                        cur_price = ExDividendUtils.adjustByPresentAndCash(adjType, presentItem, normItem, null, cur_price);
                    } else if (eventmap.size() == 2 && eventmap.containsKey("PresentStock") && eventmap.containsKey("SpecEnvidiends")) { //送股+特殊分红
                        ExDividend.Item presentItem = eventmap.get("PresentStock");
                        ExDividend.Item specItem = eventmap.get("SpecEnvidiends");
                        cur_price = ExDividendUtils.adjustByPresentAndCash(adjType, presentItem, null, specItem, cur_price);
                    } else if (eventmap.size() == 3 && eventmap.containsKey("PresentStock") &&
                            eventmap.containsKey("NormEnvidiends") && eventmap.containsKey("SpecEnvidiends")) {   //送股+普通分红+特殊分红
                        ExDividend.Item presentItem = eventmap.get("PresentStock");
                        ExDividend.Item normItem = eventmap.get("NormEnvidiends");
                        ExDividend.Item specItem = eventmap.get("SpecEnvidiends");
                        cur_price = ExDividendUtils.adjustByPresentAndCash(adjType, presentItem, normItem, specItem, cur_price);
                    } else if (eventmap.size() == 1 && eventmap.containsKey("SupplyStock")) {    //单独配股
                        ExDividend.Item item = eventmap.get("SupplyStock");
                        cur_price = ExDividendUtils.adjustBySupply(adjType, item, cur_price);
                    } else if (eventmap.size() == 2 && eventmap.containsKey("SupplyStock") && eventmap.containsKey("PresentStock")) {  //配股+送股
                        ExDividend.Item supplyItem = eventmap.get("SupplyStock");
                        ExDividend.Item presentItem = eventmap.get("PresentStock");
                        cur_price = ExDividendUtils.adjustBySupplyAndPresent(adjType, supplyItem, presentItem, cur_price);
                    } else if (eventmap.size() == 2 && eventmap.containsKey("SupplyStock") && eventmap.containsKey("SupplyPresent")) {    //配股+另含送股
                        ExDividend.Item supplyItem = eventmap.get("SupplyStock");
                        ExDividend.Item presentItem = eventmap.get("SupplyPresent");
                        cur_price = ExDividendUtils.adjustBySupplyWithPresent(adjType, supplyItem, presentItem, cur_price);
                    } else if (eventmap.size() == 1 && eventmap.containsKey("Split")) { //拆合股
                        ExDividend.Item item = eventmap.get("Split");
                        cur_price = ExDividendUtils.adjustBySplit(adjType, item, cur_price);
                    }
                }
            }
        }
        return cur_price;
    }
}
