/*
 * Attaches trade records to chart bars or time points and tags each one's first trade with a code
 * for its buy/sell mix. Both assign methods serialize the caller's deals into a private copy,
 * clear each target's deals, match every still-unclaimed copied deal against the target's time by
 * calendar fields, remove the matched deals from the copy so later targets cannot claim them, and
 * then call setDealsType. Targets therefore hold copies rather than the caller's Deal objects, and
 * list order decides which target gets a deal that fits more than one.
 */
package app.format;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.TimeData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DealUtils {

    /**
     * @param index K线周期类型
     */
    @SuppressWarnings("unchecked")
    public static void assignDealsToKLines(List<KLineData> kLineDatas, List<Deal> deals, int index) {
        if (kLineDatas == null || kLineDatas.isEmpty()) {
            return;
        }
        if (deals == null || deals.isEmpty()) {
            return;
        }
        List<Deal> deals_copy = null;
        try {
            // The cast and the serialization both run inside the try: a list that is not an
            // ArrayList, or deals that cannot be serialized, is logged and the method returns
            // before any bar is cleared.
            deals_copy = deepCopyList((ArrayList<Deal>) deals);
        } catch (Exception e) {
            AppLogger.error("DealUtils", "deepCopy", e);
        }
        if (deals_copy == null) {
            return;
        }
        for (int i = 0; i < kLineDatas.size(); i++) {
            KLineData kLineData = kLineDatas.get(i);
            kLineData.getDeals().clear();
            for (int j = 0; j < deals_copy.size(); j++) {
                Deal deal = deals_copy.get(j);

                //定义K线时间
                Calendar kDate = Calendar.getInstance();
                // Sunday as first day of week decides the week used by the weekly match.
                kDate.setFirstDayOfWeek(Calendar.SUNDAY);
                // Calendar.getInstance uses the default time zone, so day, hour and minute matches
                // are judged in local time; the cast to long comes before multiplying seconds by
                // 1000 so the product is computed in long.
                kDate.setTimeInMillis(((long) kLineData.getTime()) * 1000);

                //定义成交时间
                Calendar cDate = Calendar.getInstance();
                cDate.setFirstDayOfWeek(Calendar.SUNDAY);
                cDate.setTimeInMillis(deal.getTrading_time() * 1000L);
                // index selects the bar period: 10 day, 11 week, 12 month, 15 year, 1 minute; any
                // other value uses the time-window rule in the last branch.
                if (index == 10) {    //如果是按照日线
                    if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                        kLineData.getDeals().add(deal);
                    }
                } else if (index == 11) {    //如果是按照周线
                    if (sameWeek(kDate, cDate)) {
                        kLineData.getDeals().add(deal);
                    }
                } else if (index == 12) {    //如果是按照月线
                    if (kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR) && kDate.get(Calendar.MONTH) == cDate.get(Calendar.MONTH)) {
                        kLineData.getDeals().add(deal);
                    }
                } else if (index == 15) {    //如果是按照年线
                    if (kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                        kLineData.getDeals().add(deal);
                    }
                } else if (index == 1) {     //如果是按照分钟
                    if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)
                            && kDate.get(Calendar.HOUR_OF_DAY) == cDate.get(Calendar.HOUR_OF_DAY)
                            && kDate.get(Calendar.MINUTE) == cDate.get(Calendar.MINUTE)) {
                        kLineData.getDeals().add(deal);
                    }
                } else {
                    if (i > 0) {    //非第一条数据
                        Calendar kLastDate = Calendar.getInstance();
                        kLastDate.setFirstDayOfWeek(Calendar.SUNDAY);
                        // For bar i the window is the open interval between bar i-1's time and bar
                        // i's time; both bounds are strict, so a deal stamped exactly at a bar
                        // time fits neither that bar nor the next.
                        kLastDate.setTimeInMillis(((long) kLineDatas.get(i - 1).getTime()) * 1000);

                        //如果当前成交时间在上一条K线之后，并且在当前K线之前
                        if (kLastDate.before(cDate) && kDate.after(cDate)) {
                            kLineData.getDeals().add(deal);
                        }
                    } else {    //第一条数据
                        // The first bar has no predecessor, so it takes deals from the same
                        // calendar day that lie strictly before its time.
                        if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)) {
                            if (kDate.after(cDate)) {
                                kLineData.getDeals().add(deal);
                            }
                        }
                    }
                }
            }
            // The matched deals are the same instances held in deals_copy, so removal works even
            // under identity equality, and the next bar's scan sees only unclaimed deals.
            deals_copy.removeAll(kLineData.getDeals());
            setDealsType(kLineData.getDeals());
        }
    }

    /**
     * Two moments share a week when their week-start dates match by year and day of year. This
     * also holds across a new year: a Tuesday at the end of one year and the Thursday after it
     * both step back to the same Sunday.
     */
    static boolean sameWeek(Calendar a, Calendar b) {
        Calendar aStart = weekStart(a);
        Calendar bStart = weekStart(b);
        return aStart.get(Calendar.YEAR) == bStart.get(Calendar.YEAR)
                && aStart.get(Calendar.DAY_OF_YEAR) == bStart.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Works on a clone so the argument is unchanged. With Sunday first, a Wednesday (4) steps back
     * (4 - 1 + 7) % 7 = 3 days, a Saturday steps back 6 and a Sunday 0. The time of day is kept,
     * but sameWeek compares only date fields.
     */
    private static Calendar weekStart(Calendar c) {
        Calendar start = (Calendar) c.clone();
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
        return start;
    }

    /***
     * 定好成交数据的类型
     */
    public static void setDealsType(List<Deal> deals) {
        // Counts buys, notes whether the first deal is a buy, and writes one code to the first
        // deal only: 1 single buy, 2 single sell, 5 several all buys, 6 several all sells, 3 or 4
        // for a mix starting with a buy or a sell. For example, buy, sell, buy gives buy_cnt 2 of
        // 3 with start_buy true, so type 3.
        if (deals == null || deals.isEmpty()) return;
        int type = 1;
        boolean start_buy = false;
        int buy_cnt = 0;
        for (int i = 0; i < deals.size(); i++) {
            Deal deal = deals.get(i);
            if (i == 0 && deal.isBuy()) {
                start_buy = true;
            }
            if (deal.isBuy()) buy_cnt++;
        }
        if (buy_cnt == 1 && buy_cnt == deals.size()) {         //如果只有1笔成交且这笔成交是买入
            type = 1;
        } else if (buy_cnt == 0 && 1 == deals.size()) {  //如果只有1笔成交且这笔成交是卖出
            type = 2;
        } else if (buy_cnt > 0 && buy_cnt == deals.size()) {   //多笔成交而且都是买入
            type = 5;
        } else if (buy_cnt == 0 && deals.size() > 1) { //多笔成交而且都是卖出
            type = 6;
        } else {   //多笔成交而且有买有卖
            if (buy_cnt > 0 && buy_cnt < deals.size()) {    //按第一笔是否买入区分
                type = start_buy ? 3 : 4;
            }
        }
        deals.get(0).setType(type);
    }

    /**
     * Round-trips the object through Java serialization in memory, so t and everything it reaches
     * must be Serializable; otherwise writeObject throws NotSerializableException to the caller.
     */
    public static <T> T deepCopy(T t) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(t);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        return (T) objectInputStream.readObject();
    }

    /**
     * The same round trip for a whole list; the result is the serialized list's own class holding
     * fresh copies of every element.
     */
    public static <T> List<T> deepCopyList(ArrayList<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }

    /***************************TimeData格式******************************/
    @SuppressWarnings("unchecked")
    public static void assignDealsToTimeData(List<TimeData> timeDatas, List<Deal> deals) {
        if (timeDatas == null || timeDatas.isEmpty()) {
            return;
        }
        if (deals == null || deals.isEmpty()) {
            return;
        }
        List<Deal> deals_copy = null;
        try {
            deals_copy = deepCopyList((ArrayList<Deal>) deals);
        } catch (Exception e) {
            AppLogger.error("DealUtils", "deepCopy", e);
        }
        if(deals_copy != null) {
            for (int i = 0; i < timeDatas.size(); i++) {
                TimeData timeData = timeDatas.get(i);
                timeData.getDeals().clear();
                for (int j = 0; j < deals_copy.size(); j++) {
                    Deal deal = deals_copy.get(j);

                    //定义K线时间
                    Calendar kDate = Calendar.getInstance();
                    kDate.setFirstDayOfWeek(Calendar.SUNDAY);
                    // Each deal goes to the first time point in list order that shares its local
                    // year, day of year, hour and minute; later points never see it because of the
                    // removeAll below.
                    kDate.setTimeInMillis(timeData.getTime() * 1000L);

                    //定义成交时间
                    Calendar cDate = Calendar.getInstance();
                    cDate.setFirstDayOfWeek(Calendar.SUNDAY);
                    cDate.setTimeInMillis(deal.getTrading_time() * 1000L);
                    //如果是按照分钟
                    if (kDate.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR) && kDate.get(Calendar.YEAR) == cDate.get(Calendar.YEAR)
                            && kDate.get(Calendar.HOUR_OF_DAY) == cDate.get(Calendar.HOUR_OF_DAY)
                            && kDate.get(Calendar.MINUTE) == cDate.get(Calendar.MINUTE)) {
                        timeData.getDeals().add(deal);
                    }
                }
                deals_copy.removeAll(timeData.getDeals());
                setDealsType(timeData.getDeals());
            }
        }
    }
}
