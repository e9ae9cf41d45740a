/*
 * Computes technical-analysis indicators over lists of K-line bars and intraday time points, and
 * tracks open price gaps between bars. Each method walks its list in ascending index order, builds
 * an indicator object per element and stores it through that element's setter. Every method that
 * takes a list returns that same list after changing it. Most indicators keep running window sums
 * that add the newest value and subtract the oldest once the window is full, and leave 0 on
 * elements before their first full window. KD, KDJ, TRIX, DMA and CR also read values stored on
 * earlier elements in the same pass, so those loops depend on index order; the min, max and mean
 * helpers supply window values for KD, KDJ, WR and ENE.
 */
package app.format;

import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.settings.AbstractSet;
import com.lorneza.app.stock.settings.ChartRatio;
import com.lorneza.app.stock.widget.indicator.ARBR;
import com.lorneza.app.stock.widget.indicator.BIAS;
import com.lorneza.app.stock.widget.indicator.BOLL;
import com.lorneza.app.stock.widget.indicator.CCI;
import com.lorneza.app.stock.widget.indicator.CR;
import com.lorneza.app.stock.widget.indicator.DMA;
import com.lorneza.app.stock.widget.indicator.DMI;
import com.lorneza.app.stock.widget.indicator.ENE;
import com.lorneza.app.stock.widget.indicator.Gap;
import com.lorneza.app.stock.widget.indicator.KD;
import com.lorneza.app.stock.widget.indicator.KDJ;
import com.lorneza.app.stock.widget.indicator.MA;
import com.lorneza.app.stock.widget.indicator.MACD;
import com.lorneza.app.stock.widget.indicator.PSY;
import com.lorneza.app.stock.widget.indicator.QRR;
import com.lorneza.app.stock.widget.indicator.RSI;
import com.lorneza.app.stock.widget.indicator.TRIX;
import com.lorneza.app.stock.widget.indicator.VOL;
import com.lorneza.app.stock.widget.indicator.WR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Has no fields and no instance state; every member is static, and results live only on the list
 * elements passed in.
 */
public class IndicatorCalculator {


    /**
     * 获取缺口
     * @param precision 精度
     * @param maxGaps   最大缺口数
     * @param datas     k线数组
     */
    public static List<KLineData> calcGaps(float precision, int maxGaps, List<KLineData> datas) {
        // Every gap found so far, whether untouched, partly filled or split; it is sorted by time
        // so the oldest gaps sit at the front for the trimming at the end.
        List<Gap> gapList = new ArrayList<Gap>();
        for (int i = 0; i < datas.size(); i++) {
            KLineData kdata = datas.get(i);
            // Split segments created by the current bar are collected here and added only after
            // the inner loop, so that loop never tests the current bar against segments it just
            // produced.
            List<Gap> mGaps= new ArrayList<Gap>();
            // Bar 0 has no previous bar, so both the filling of existing gaps and the detection of
            // new gaps start at i = 1.
            if (i > 0) {
                for (int j = 0; j < gapList.size(); j++) {
                    // Each tracked gap is tested against the bar's low..high range in turn: no
                    // overlap, bar covers the whole gap, bar reaches into the gap from below, bar
                    // reaches into it from above, and otherwise the bar sits inside the gap and
                    // splits it in two.
                    Gap gap = gapList.get(j);
                    // 不存在重叠
                    if (kdata.getLowPrice() >= gap.getHigh() || kdata.getHighPrice() <= gap.getLow()) {
                        continue;
                    }
                    // 完全回收
                    if (kdata.getHighPrice() >= gap.getHigh() && kdata.getLowPrice() <= gap.getLow()) {
                        // Both bounds become the bar high, so the gap has zero width and the
                        // cleanup below drops it because its high is not above its low.
                        gap.setArea(kdata.getHighPrice(), kdata.getHighPrice());
                        continue;
                    }
                    // 部分回收
                    if (kdata.getHighPrice() < gap.getHigh() && kdata.getHighPrice() > gap.getLow() && kdata.getLowPrice() < gap.getLow()) {
                        // The bar filled the lower part of the gap, so only the part above the bar
                        // high remains; for example gap 10..12 with bar 9..11 becomes 11..12.
                        gap.setLow(kdata.getHighPrice());
                        continue;
                    }

                    // 部分回收
                    if (kdata.getLowPrice() < gap.getHigh() && kdata.getLowPrice() > gap.getLow() && kdata.getHighPrice() > gap.getHigh()) {
                        // The bar filled the upper part, so only the part below the bar low
                        // remains; for example gap 10..12 with bar 11..13 becomes 10..11.
                        gap.setHigh(kdata.getLowPrice());
                        continue;
                    }

                    // 被覆盖分隔
                    gap.setArea(gap.getHigh(), kdata.getHighPrice());
                    // The new segment gets the current bar's index and time, so the cleanup can
                    // later clear the reference on this bar.
                    Gap seg = new Gap(kdata.getLowPrice(), gap.getLow(), i, kdata.getTime());
                    mGaps.add(seg);
                    kdata.setGap(seg);
                }

                gapList.addAll(mGaps);
                Collections.sort(gapList, new Comparator<Gap>() {
                    @Override
                    public int compare(Gap gap1, Gap gap2) {
                        return (int) (gap1.getTime() - gap2.getTime());
                    }
                });
                int preIndex = i-1;
                double preHigh = datas.get(preIndex).getHighPrice();
                double preLow = datas.get(preIndex).getLowPrice();

                // A new gap opens only when the whole current bar lies above the previous high or
                // below the previous low. It is stored on the previous bar (index i - 1, its
                // time), with the upper edge as the first argument; for example previous high 10
                // and current low 10.4 give an up gap 10..10.4.
                if (kdata.getLowPrice() > preHigh) {
                    Gap up = new Gap(kdata.getLowPrice(), preHigh, i - 1, datas.get(preIndex).getTime());
                    gapList.add(up);
                    datas.get(preIndex).setGap(up);
                } else if (kdata.getHighPrice() < preLow) {
                    Gap down = new Gap(preLow, kdata.getHighPrice(), i - 1, datas.get(preIndex).getTime());
                    gapList.add(down);
                    datas.get(preIndex).setGap(down);
                } else {
                    // No gap between these two bars, so the previous bar's reference is cleared;
                    // this also overwrites a split segment that was attached to that bar during
                    // the previous pass.
                    datas.get(preIndex).setGap(null);
                }
            }
        }

        // 清除过小的gap
        ListIterator<Gap> it = gapList.listIterator();
        // Gaps that were filled (high not above low) or are no wider than 1 / precision are
        // removed, for example 0.01 when precision is 100. The iterator's remove keeps the loop
        // valid while deleting, and the bar holding the gap loses its reference.
        while (it.hasNext()) {
            Gap gap = it.next();
            if (gap.getHigh() <= gap.getLow()) {
                datas.get(gap.getIndex()).setGap(null);
                it.remove();
            } else {
                if (gap.getHigh() - gap.getLow() <= 1f / precision) {
                    datas.get( gap.getIndex()).setGap(null);
                    it.remove();
                }
            }
        }

        // 清除老的gap
        int moveNum = gapList.size() - maxGaps;
        // Only the newest maxGaps gaps keep their bar references. For example 7 gaps with maxGaps
        // 5 give moveNum 2, which clears the two oldest; when moveNum is zero or negative the loop
        // does nothing. The entries stay in the local list, which is discarded.
        for (int i = moveNum -1; i >= 0; i--) {
            datas.get(gapList.get(i).getIndex()).setGap(null);
        }

        return datas;
    }


    /**
     * Commodity channel index over timeperiod bars of the typical price (high + low + close) / 3;
     * bars before index timeperiod - 1 get 0.
     */
    public static List<KLineData> calcCci( List<KLineData> list, int timeperiod) {
        AppLogger.debug("ChartRatio", String.format("calculationCCI (%d)", timeperiod));
        double avg = 0;
        double tpAv = 0;
        double cci = 0;
        double tpTotal = 0;
        for (int i = 0; i < list.size(); i++) {
            // 估算价
            double tp = (list.get(i).getHighPrice() + list.get(i).getLowPrice() + list.get(i).getClose()) / 3;
            // Running sum of typical prices; once the window is full it holds exactly timeperiod
            // values when read.
            tpTotal += tp;
            if (i >= timeperiod - 1) {
                // 平均值
                avg = tpTotal / (double) timeperiod;
                tpAv = 0;
                // The mean absolute deviation is recomputed over the whole window on each bar, so
                // this costs timeperiod steps per bar.
                for (int j = i - (timeperiod - 1); j < i + 1; j++) {
                    double m = list.get(j).getHighPrice() + list.get(j).getLowPrice() + list.get(j).getClose();
                    m = m / 3;
                    tpAv += Math.abs(m - avg);
                }
                // 平均绝对偏差
                tpAv = tpAv / (double) timeperiod;
                if (tpAv == 0) {
                    cci = 0;
                } else {
                    // 200 / 3 equals 1 / 0.015, so this is (tp - avg) / (0.015 * deviation); tp
                    // 105, avg 100 and deviation 2.5 give 133.33.
                    cci = (tp - avg) * 200 / 3 / tpAv;
                }
                // 去除窗口中最早的估算价
                int start = i - (timeperiod - 1);
                // The oldest typical price is dropped after use, so adding the next bar's value
                // restores a full window.
                tpTotal -= (list.get(start).getHighPrice() + list.get(start).getLowPrice() + list.get(start).getClose()) / 3;
            }
            // Before the window fills, cci still holds its initial 0.
            list.get(i).setCci(new CCI(cci));
        }
        return list;
    }

    /**
     * 计算KD
     */
    public static List<KLineData> calcKd(List<KLineData> list, int day, int weight) {
        // Stochastic K and D. RSV places the close within the low..high range of the last day bars
        // (fewer at the start), and K and D are smoothed with weight, both starting from 50; a
        // flat window divides by 1 instead of 0.
        int alpha1 = 0;
        double RSV = 0;
        double alpha2 = 0;
        double k = 0;
        double d = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineData data = list.get(i);
            int first = 0;
            int last = 0;
            // subList's end index is exclusive, so last = i + 1 includes the current bar; with day
            // 9, i = 3 uses bars 0..3 and i = 20 uses bars 12..20.
            if (i >= day - 1) {
                first = i - (day - 1);
                last = i + 1;
            } else {
                first = 0;
                last = i + 1;
            }
            // 最低值
            double low = minLowPrice(list.subList(first, last));
            // 最高值
            double high = maxHighPrice(list.subList(first, last));
            // RSV
            RSV = ((data.getClose() - low) / (high - low == 0 ? 1 : high - low)) * 100;
            // 计算权重
            alpha1 = weight - 1;
            // Weight of the previous value, (weight - 1) / weight, for example 2/3 when weight is
            // 3; the new value gets 1 / weight.
            alpha2 = (double) alpha1 * 1 / (double) weight;

            // 计算K值 k=（2.0/3.0）*k+（1.0/3.0）*rsv;
            k = (alpha2 * (i <= alpha1 ? 50 : list.get(i - 1).getKd().getK())) + ((1.0 / (double) weight) * RSV);
            // 计算D值
            d = alpha2 * (i <= alpha1 ? 50 : list.get(i - 1).getKd().getD()) + ((1.0 / (double) weight) * k);

            // With weight 3 and RSV 80 on a seeded bar, K = 2/3*50 + 1/3*80 = 60 and D = 2/3*50 +
            // 1/3*60 = 53.33. After index weight - 1, the previous K and D come from the element
            // written in the prior iteration.
            list.get(i).setKd(new KD(k, d));
        }
        return list;
    }

    /**
     * 计算KDJ
     */
    public static List<KLineData>  calcKdj(List<KLineData> list, int n, int m1, int m2) {
        // KDJ: the same RSV and K smoothing as calcKd with window n and weight m1, with D smoothed
        // by m2, and a J line.
        AppLogger.debug("ChartRatio", String.format("calculationKDJ (%d,%d,%d)", n, m1, m2));
        int alpha1 = 0;
        double alpha2 = 0;
        double k = 0;
        double d = 0;
        double j = 0;
        double RSV = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineData data = list.get(i);

            int first = 0;
            int last = 0;
            // Same window rule as calcKd: the last n bars, or bars 0..i while fewer exist.
            if (i >= n - 1) {
                first = i - (n - 1);
                last = i + 1;
            } else {
                first = 0;
                last = i + 1;
            }
            // 最低值
            double low = minLowPrice(list.subList(first, last));
            // 最高值
            double high = maxHighPrice(list.subList(first, last));
            // RSV
            RSV = ((data.getClose() - low) / (high - low == 0 ? 1 : high - low)) * 100;
            // 计算权重
            alpha1 = m1 - 1;
            // K keeps (m1 - 1) / m1 of the previous K; D uses its own weight (m2 - 1) / m2 and
            // stays seeded with 50 through index n - 1.
            alpha2 = (double) alpha1 * 1 / (double) m1;

            // 计算K值 k=（2.0/3.0）*k+（1.0/3.0）*rsv;
            k = (alpha2 * (i <= alpha1 ? 50 : list.get(i - 1).getKdj().getK())) + ((1.0 / (double) m1) * RSV);
            // 计算D值
            d = ((double) (m2 - 1) * 1 / (double) m2) * (i <= n - 1 ? 50 : list.get(i - 1).getKdj().getD()) + ((1.0 / (double) m2) * k);

            // J = 3K - 2D; K 60 and D 53.33 give 73.33, so J can go above 100 or below 0.
            j = 3 * k - 2 * d;

            list.get(i).setKdj(new KDJ(k, d, j));

        }
        return list;
    }

    /**
     * 计算MACD
     *
     * @param list     Kline集合
     * @param fast     int 快EAM
     * @param slow     int 慢EAM
     * @param mid      int MID
     */
    public static List<KLineData> calcMacd(List<KLineData> list, int fast, int slow, int mid) {
        AppLogger.debug("ChartRatio", String.format("calculationMACD (%d,%d,%d)", fast, slow, mid));
        // MACD from two exponential averages of the close: DIF is fast EMA minus slow EMA, DEA is
        // an EMA of DIF over mid, and the bar value is twice their difference.
        double preFastEma = 0;
        double preSlowEma = 0;
        double curFastEma = 0;
        double curSlowEma = 0;
        double preDea = 0;
        double curDea = 0;
        double diff = 0;
        double dea = 0;
        double macd = 0;

        for (int i = 0; i < list.size(); i++) {
            KLineData data = list.get(i);
            // The first bar seeds both EMAs with its close, so DIF, DEA and MACD all start at 0.
            if (i == 0) {
                curFastEma = data.getClose();
                curSlowEma = data.getClose();

                diff = curFastEma - curSlowEma;
                dea = diff;
                macd = 2 * (diff - dea);
            } else {
                // EMA step with smoothing 2 / (n + 1); with fast 12 this is (2*close + 11*prev) /
                // 13.
                curFastEma = (data.getClose() * 2.0 + (double) (fast - 1) * preFastEma) / (double) (fast + 1);
                curSlowEma = (data.getClose() * 2.0 + (double) (slow - 1) * preSlowEma) / (double) (slow + 1);

                diff = curFastEma - curSlowEma;
                // curDea is never set on bar 0, so bar 1 smooths from a previous DEA of 0.
                curDea = (diff * 2.0 + (double) (mid - 1) * preDea) / (double) (mid + 1);
                dea = curDea;
                // With DIF 0.5 and DEA 0.3 the bar value is 2 * 0.2 = 0.4.
                macd = 2 * (diff - dea);
            }
            preFastEma = curFastEma;
            preSlowEma = curSlowEma;
            preDea = curDea;
            list.get(i).setMacd(new MACD(diff, dea, macd));
        }

        return list;
    }

    /**
     * 计算RSI
     */
    public static List<KLineData> calcRsi(List<KLineData> list, int day1, int day2, int day3) {
        AppLogger.debug("ChartRatio", String.format("calculationRSI (%d,%d,%d)", day1, day2, day3));
        // Three RSI lines with periods day1, day2 and day3 share one stream of close-to-close
        // changes.
        double rsi1 = 0;
        double rsi2 = 0;
        double rsi3 = 0;

        double diff = 0;
        double upd = 0;
        double downd = 0;
        double sumupd = 0;
        double sumdownd = 0;
        double sumupd2 = 0;
        double sumupd3 = 0;
        double sumupd4 = 0;
        double sumdownd2 = 0;
        double sumdownd3 = 0;
        double sumdownd4 = 0;

        // An empty or one-bar list has no change to measure, so it is returned without any RSI
        // being set.
        if (list.size() < 2) {
            return list;
        }

        // Bar 0 has no previous close and gets zeros.
        list.get(0).setRsi(new RSI(0, 0, 0));

        for (int i = 1; i < list.size(); i++) {
            // sumupd and sumdownd run from bar 1 and are never trimmed; they are used only to seed
            // each line when i equals its period. A zero change falls into sumdownd and adds
            // nothing.
            diff = list.get(i).getClose() - list.get(i - 1).getClose();
            if (diff > 0) {
                sumupd += diff;
            } else {
                sumdownd += diff;
            }
            upd = diff > 0 ? diff : 0;
            // downd is the absolute change, so the smoothed denominator covers all moves and RSI =
            // average gain / average absolute change * 100.
            downd = Math.abs(diff);

            if (i >= day1) {
                if (i == day1) {
                    // Seeding with day1 6 at i = 6: the six changes on bars 1..6 with gains 3 and
                    // losses -1.5 give 0.5 and 4.5 / 6 = 0.75, so RSI is 66.67.
                    sumupd2 = sumupd / (double) day1;
                    sumdownd2 = (Math.abs(sumdownd) + sumupd) / (double) day1;
                } else {
                    // DAY循环 (A*(n-1)＋UPD)／N
                    sumupd2 = ((double) (day1 - 1) * sumupd2 + upd) / (double) day1;
                    // Later bars are smoothed by keeping (day1 - 1) / day1 of the previous average
                    // and adding 1 / day1 of the new change.
                    sumdownd2 = ((double) (day1 - 1) * sumdownd2 + downd) / (double) day1;
                }

                // RSI 公式：RSI=A / (A+B) *100
                rsi1 = sumupd2 / sumdownd2 * 100;

                // The blocks are nested, so day2 and day3 lines update only on bars the day1 line
                // updates on; their i == day seeding is reached only when day1 <= day2 <= day3.
                if (i >= day2) {
                    if (i == day2) {
                        sumupd3 = sumupd / (double) day2;
                        sumdownd3 = (Math.abs(sumdownd) + sumupd) / (double) day2;
                    } else {
                        // DAY循环 (A*(n-1)＋UPD)／N
                        sumupd3 = ((double) (day2 - 1) * sumupd3 + upd) / (double) day2;
                        sumdownd3 = ((double) (day2 - 1) * sumdownd3 + downd) / (double) day2;
                    }
                    // RSI 公式：RSI=A / (A+B) *100
                    rsi2 = sumupd3 / sumdownd3 * 100;
                    if (i >= day3) {
                        // rsi3
                        if (i == day3) {
                            sumupd4 = sumupd / (double) day3;
                            sumdownd4 = (Math.abs(sumdownd) + sumupd) / (double) day3;
                        } else {
                            // DAY循环 (A*(n-1)＋UPD)／N
                            sumupd4 = ((double) (day3 - 1) * sumupd4 + upd) / (double) day3;
                            sumdownd4 = ((double) (day3 - 1) * sumdownd4 + downd) / (double) day3;
                        }

                        // RSI 公式：RSI=A / (A+B) *100
                        rsi3 = sumupd4 / sumdownd4 * 100;
                    }
                }
            }
            // Each line keeps its last value, or 0 before its first seed, on bars where it is not
            // recomputed.
            list.get(i).setRsi(new RSI(rsi1, rsi2, rsi3));

        }
        return list;
    }

    /**
     * 计算分时图KDJ
     *
     * @param list 分时列表
     */
    public static List<TimeData> calcTimeKdj( List<TimeData> list, int n, int m1, int m2) {
        // Same KDJ procedure as calcKdj, applied to the intraday price, with the window range
        // taken from minPrice and maxPrice.
        int alpha1 = 0;
        double alpha2 = 0;
        double k = 0;
        double d = 0;
        double j = 0;
        double RSV = 0;

        for (int i = 0; i < list.size(); i++) {
            TimeData data = list.get(i);

            int first = 0;
            int last = 0;
            // The window is the last n points, or points 0..i while fewer exist.
            if (i >= n - 1) {
                first = i - (n - 1);
                last = i + 1;
            } else {
                first = 0;
                last = i + 1;
            }
            // 最低值
            double low = minPrice(list.subList(first, last));
            // 最高值
            double high = maxPrice(list.subList(first, last));
            // RSV
            RSV = ((data.getPrice() - low) / (high - low == 0 ? 1 : high - low)) * 100;
            // 计算权重
            alpha1 = m1 - 1;
            alpha2 = (double) alpha1 * 1 / (double) m1;

            // 计算K值 k=（2.0/3.0）*k+（1.0/3.0）*rsv;
            k = (alpha2 * (i <= alpha1 ? 50 : list.get(i - 1).getKdj().getK())) + ((1.0 / (double) m1) * RSV);
            // 计算D值
            d = ((double) (m2 - 1) * 1 / (double) m2) * (i <= n - 1 ? 50 : list.get(i - 1).getKdj().getD()) + ((1.0 / (double) m2) * k);

            // J = 3K - 2D, as in calcKdj.
            j = 3 * k - 2 * d;

            list.get(i).setKdj(new KDJ(k, d, j));

        }
        return list;
    }

    /**
     * 计算分时图MACD
     *
     * @param list     分时列表
     * @param fast     int 快EAM
     * @param slow     int 慢EAM
     * @param mid      int MID
     */
    public static List<TimeData> calcTimeMacd( List<TimeData> list, int fast, int slow, int mid) {
        AppLogger.debug("ChartRatio", String.format("calculationTimeMACD (%d,%d,%d)", fast, slow, mid));
        // Same procedure as calcMacd, applied to the intraday price.
        double preFastEma = 0;
        double preSlowEma = 0;
        double curFastEma = 0;
        double curSlowEma = 0;
        double preDea = 0;
        double curDea = 0;
        double diff = 0;
        double dea = 0;
        double macd = 0;

        for (int i = 0; i < list.size(); i++) {
            TimeData data = list.get(i);
            if (i == 0) {
                curFastEma = data.getPrice();
                curSlowEma = data.getPrice();

                diff = curFastEma - curSlowEma;
                dea = diff;
                macd = 2 * (diff - dea);
            } else {
                // 分时图固定按 12、26、9 周期计算，参数仅用于日志
                curFastEma = (data.getPrice() * 2.0 + preFastEma * 11.0) / 13.0;
                // 25 / 27 and 2 / 27 are the weights of a 26-period EMA, just as 11 / 13 and 2 /
                // 13 above are those of a 12-period EMA.
                curSlowEma = (data.getPrice() * 2.0 + preSlowEma * 25.0) / 27.0;

                diff = curFastEma - curSlowEma;
                // DEA keeps 8 / 10 and adds 2 / 10, the weights of a 9-period EMA.
                curDea = (diff * 2.0 + preDea * 8.0) / 10.0;
                dea = curDea;
                macd = 2 * (diff - dea);
            }
            preFastEma = curFastEma;
            preSlowEma = curSlowEma;
            preDea = curDea;
            list.get(i).setMacd(new MACD(diff, dea, macd));
        }

        return list;
    }

    /**
     * 计算PSY
     */
    public static List<KLineData> calcPsy(List<KLineData> list, int day) {
        AppLogger.debug("ChartRatio", String.format("calculationPSY (%d)", day));
        // PSY is the percentage of the last day close-to-close comparisons in which the close
        // rose.
        double psy = 0;
        double psySum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                // Only a strictly higher close counts as 1; an unchanged close counts as 0.
                psySum += (list.get(i).getClose() - list.get(i - 1).getClose() > 0 ? 1 : 0);
                if (i >= day) {
                    // With day 12 the first value appears at i = 12 over comparisons on bars
                    // 1..12, and 7 rises give 58.33. The next line drops the oldest comparison,
                    // bar i - day + 1 against bar i - day.
                    psy = (double) psySum / (double) day * 100;
                    // 减去窗口中最早的一个值
                    psySum -= (list.get(i - (day - 1)).getClose() - list.get(i - (day)).getClose() > 0 ? 1 : 0);
                }
            }

            // Bars before index day keep psy at 0.
            list.get(i).setPsy(new PSY(psy));
        }
        return list;
    }

    /**
     * 计算WR
     */
    public static List<KLineData> calcWr(List<KLineData> list, int day1, int day2) {
        AppLogger.debug("ChartRatio", String.format("calculationWR (%d,%d)", day1, day2));
        // Williams %R for two windows, day1 and day2, using the lowest low and highest high of
        // each window.
        double wr1 = 0;
        double wr2 = 0;

        for (int i = 0; i < list.size(); i++) {
            double temp1 = list.get(i).getClose();
            // 算k日中最高和最低
            double low = minLowPrice(i >= day1 - 1 ? list.subList(i - (day1 - 1), i + 1) : list.subList(0, i + 1));
            // WR = (high - close) / range * 100: 0 at the window high and 100 at the low; high 20,
            // low 10 and close 12 give 80.
            double high = maxHighPrice(i >= day1 - 1 ? list.subList(i - (day1 - 1), i + 1) : list.subList(0, i + 1));
            // 公式
            wr1 = (high - temp1) / (high - low == 0 ? 1 : high - low) * 100;
            double temp2 = list.get(i).getClose();
            // The same calculation over the day2 window, shorter at the start in the same way.
            double low2 = minLowPrice(i >= day2 - 1 ? list.subList(i - (day2 - 1), i + 1) : list.subList(0, i + 1));
            double high2 = maxHighPrice(i >= day2 - 1 ? list.subList(i - (day2 - 1), i + 1) : list.subList(0, i + 1));
            wr2 = (high2 - temp2) / (high2 - low2 == 0 ? 1 : high2 - low2) * 100;

            list.get(i).setWr(new WR(wr1, wr2));

        }
        return list;
    }

    /**
     * 计算TRIX
     */
    public static List<KLineData> calcTrix(List<KLineData> list, int m, int n) {
        AppLogger.debug("ChartRatio", String.format("calculationTRIX (%d,%d)", m, n));
        // TRIX is the percent change of a triple exponential average of the close over m, with
        // maTrix its average over n bars.
        double tema = 0;
        double tema2 = 0;
        double trix = 0; // X值
        double maTrix = 0; // X的N日移动平均

        double a = 0;
        double ema1 = 0;
        double b = 0;
        double ema2 = 0;
        double c = 0;
        double emaT = 0;// 三次指数移动平均值
        double emaYT = 0; // 当日三次指数移动平均值

        double sumTrix = 0;

        for (int i = 0; i < list.size(); i++) {
            // a sums every close, but is read only once, at i = m - 1.
            a += list.get(i).getClose();
            // 求EMA1
            if (i == m - 1) {
                // EMA1 is seeded with the simple mean of the first m closes.
                ema1 = a / (double) m;
                tema = ema1;
            } else if (i > m - 1) {
                // Later EMA1 values use smoothing 2 / (m + 1).
                ema1 = (2 * list.get(i).getClose() + (double) (m - 1) * ema1) / (double) (m + 1);
                tema = ema1;
            }
            // 求EMA2
            b += tema;
            // tema is 0 before index m - 1, so at i = 2(m - 1) the sum b holds exactly the m EMA1
            // values from index m - 1 onward, and their mean seeds EMA2. The third average is
            // seeded the same way at 3(m - 1).
            if (i == (m - 1) * 2) {
                ema2 = b / (double) m;
                tema2 = ema2;
            } else if (i > (m - 1) * 2) {
                ema2 = (2 * ema1 + (double) (m - 1) * ema2) / (double) (m + 1);
                tema2 = ema2;
            }
            // 求emaT
            c += tema2;
            if (i == (m - 1) * 3) {
                emaT = c / (double) m;
            } else if (i > (m - 1) * 3) {
                // emaYT is today's triple EMA and emaT yesterday's. With m 12, EMA1 starts at
                // index 11, EMA2 at 22, the triple EMA at 33, and TRIX at 34.
                emaYT = (2 * tema2 + (double) (m - 1) * emaT) / (double) (m + 1);
                if (emaT != 0) {
                    // A zero previous triple EMA would make the division undefined, so trix then
                    // keeps its last value.
                    trix = ((emaYT - emaT) / emaT) * 100;
                }

                sumTrix += trix;
                // The subtraction reads the TRIX stored on bar i - (n - 1) earlier in this loop,
                // so the bars must be processed in index order.
                if (i >= (m - 1) * 3 + n - 1) {
                    maTrix = sumTrix / ((double) n);
                    sumTrix -= list.get(i - (n - 1)).getTrix().getTrix();
                }
                emaT = emaYT;
            }

            list.get(i).setTrix(new TRIX(trix, maTrix));
        }

        return list;
    }

    /**
     * DMI
     */
    public static List<KLineData> calcDmi(List<KLineData> list, int n, int m) {
        AppLogger.debug("ChartRatio", String.format("calculationDMI (%d,%d)", n, m));
        // tr, dmp and dmd hold sliding windows of true range and directional moves, dx holds DX
        // values for the ADX average, and adx0 holds ADX values for ADXR.
        List<Double> tr = new ArrayList<Double>();
        List<Double> dmp = new ArrayList<Double>();
        List<Double> dmd = new ArrayList<Double>();
        List<Double> dx = new ArrayList<Double>();
        List<Double> adx0 = new ArrayList<Double>();


        double PDI = 0;
        double MDI = 0;
        double ADX = 0;
        double ADXR = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                // m1 is the upward move of the high and m2 the downward move of the low, compared
                // with the previous bar.
                double m1 = list.get(i).getHighPrice() - list.get(i - 1).getHighPrice();
                double m2 = list.get(i - 1).getLowPrice() - list.get(i).getLowPrice();
                double ht_i_lt = list.get(i).getHighPrice() - list.get(i).getLowPrice();
                double cy = list.get(i - 1).getClose();
                double ht_i_cy = Math.abs(list.get(i).getHighPrice() - cy);
                // The true range is the largest of the bar range, the distance from the high to
                // the previous close, and tr1.
                double tr_i = ht_i_lt > ht_i_cy ? ht_i_lt : ht_i_cy;
                double tr1 = Math.abs(cy) - list.get(i).getLowPrice();
                tr_i = tr_i > tr1 ? tr_i : tr1;
                tr.add(tr_i);
                // Only the larger move counts, and only if positive, so equal moves give 0 to
                // both; a high up 0.5 and low down 0.2 give DM+ 0.5 and DM- 0.
                double dmp_i = m1 > 0 && m1 > m2 ? m1 : 0;
                dmp.add(dmp_i);
                double dmd_i = m2 > 0 && m2 > m1 ? m2 : 0;
                dmd.add(dmd_i);
                // From i = n the lists hold n entries (bars 1..n at first). They are summed and
                // then the oldest is removed, so they hold n - 1 entries between bars.
                if (i >= n) {
                    double tr_sum = 0;
                    double dmp_sum = 0;
                    double dmd_sum = 0;
                    for (int j = 0; j < tr.size(); j++) {
                        tr_sum += tr.get(j);
                        dmp_sum += dmp.get(j);
                        dmd_sum += dmd.get(j);
                    }
                    tr.remove(0);
                    dmp.remove(0);
                    dmd.remove(0);

                    // 真实波幅和为0时保留上一个值
                    if (Math.abs(tr_sum) != 0) {
                        // For example a DM+ sum of 3 over a true-range sum of 12 gives PDI 25.
                        PDI = dmp_sum * 100 / tr_sum;
                    }
                    if (Math.abs(tr_sum) != 0) {
                        MDI = dmd_sum * 100 / tr_sum;
                    }

                    // DX = |MDI - PDI| / (PDI + MDI) * 100, with 0 when both are zero.
                    double cx = (PDI + MDI) == 0 ? 0 : Math.abs(MDI - PDI) / (PDI + MDI) * 100;
                    dx.add(cx);
                    // ADX averages the last m DX values; the first DX comes at i = n, so the first
                    // ADX comes at i = n + m - 1.
                    if (i >= n + m - 1) {
                        double adx_sum = 0;
                        for (int j = 0; j < dx.size(); j++) {
                            adx_sum += dx.get(j);
                        }
                        ADX = adx_sum / (double) m;
                        dx.remove(0);
                        adx0.add(ADX);
                        if (i >= n + 2 * m - 1) {
                            // adx0 holds m + 1 values here, so ADXR averages the current ADX and
                            // the one from m bars earlier. With n 14 and m 6, PDI starts at 14,
                            // ADX at 19, and ADXR at 25, averaging the ADX of bars 19 and 25.
                            ADXR = (adx0.get(0) + 0 + adx0.get(adx0.size() - 1)) / 2;
                            adx0.remove(0);
                        }
                    }

                }
            }
            // Values stay 0 until their thresholds, and afterwards carry forward when not
            // recomputed.
            list.get(i).setDmi(new DMI(PDI, MDI, ADX, ADXR));
        }

        return list;
    }

    /**
     * 计算ENE
     */
    public static List<KLineData> calcEne(List<KLineData> list, int n, int m, int k) {
        AppLogger.debug("ChartRatio", String.format("calculationENE (%d,%d,%d)", n, m, k));
        // ENE bands: upper is m percent above the n-bar mean close, lower is k percent below it,
        // and the middle line is their average.
        for (int i = 0; i < list.size(); i++) {
            // For the first n - 1 bars the window holds fewer than n closes, but calcMeanClose
            // still divides by n.
            double ma = calcMeanClose(i >= n - 1 ? list.subList(i - (n - 1), i + 1) : list.subList(0, i + 1), n);
            // m / 100f avoids integer division; with m 11, k 9 and a mean of 20, upper is 22.2,
            // lower 18.2 and ENE 20.2.
            double upper = (1 + m / 100f) * ma;
            double lower = (1 - k / 100f) * ma;
            double ene = (upper + lower) / 2;

            list.get(i).setEne(new ENE(upper, ene, lower));
        }
        return list;
    }

    /**
     * Returns 0 for a null or empty list, otherwise the lowest getPrice value; the callers'
     * windows hold at least the current point.
     */
    public static double minPrice(List<TimeData> list) {
        double min = 0;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            min = list.get(0).getPrice();
            for (int i = 1; i < size; i++) {
                if (min > list.get(i).getPrice()) {
                    min = list.get(i).getPrice();
                }
            }
        }
        return min;
    }

    /**
     * Returns 0 for a null or empty list, otherwise the lowest getLowPrice value; the callers'
     * windows hold at least the current bar.
     */
    public static double minLowPrice(List<KLineData> list) {
        double min = 0;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            min = list.get(0).getLowPrice();
            for (int i = 1; i < size; i++) {
                if (min > list.get(i).getLowPrice()) {
                    min = list.get(i).getLowPrice();
                }
            }
        }
        return min;
    }

    /**
     * Returns 0 for a null or empty list, otherwise the highest getPrice value.
     */
    public static double maxPrice(List<TimeData> list) {
        double max = 0;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            max = list.get(0).getPrice();
            for (int i = 1; i < size; i++) {
                if (max < list.get(i).getPrice()) {
                    max = list.get(i).getPrice();
                }
            }
        }
        return max;

    }

    /**
     * Returns 0 for a null or empty list, otherwise the highest getHighPrice value.
     */
    public static double maxHighPrice(List<KLineData> list) {
        double max = 0;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            max = list.get(0).getHighPrice();
            for (int i = 1; i < size; i++) {
                if (max < list.get(i).getHighPrice()) {
                    max = list.get(i).getHighPrice();
                }
            }
        }
        return max;

    }

    /**
     * Sums the closes and divides by n rather than by the list size, so a shorter list yields a
     * smaller value; returns 0 for a null or empty list.
     */
    public static double calcMeanClose(List<KLineData> list, int n) {
        double sum = 0.0;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sum += list.get(i).getClose();
            }

            sum = sum / (double) n;
        }
        return sum;
    }

    /**
     * 计算分时图成交量均线（5、10、20）
     */
    public static List<TimeData>  calcTimeVol( List<TimeData> list) {
        // Intraday volume averages over fixed windows of 5, 10 and 20 points, each kept as a
        // running sum that is trimmed once its window is full.
        double ma1 = 0.0f;
        double ma2 = 0.0f;
        double ma3 = 0.0f;
        double vol_ma1_tmp = 0;
        double vol_ma2_tmp = 0;
        double vol_ma3_tmp = 0;
        for (int i = 0; i < list.size(); i++) {

            double vol = list.get(i).getVolume();
            vol_ma1_tmp += list.get(i).getVolume();
            vol_ma2_tmp += list.get(i).getVolume();
            vol_ma3_tmp += list.get(i).getVolume();

            // At i = 4 the first 5-point average covers points 0..4, and then point 0 is dropped
            // from that sum.
            if (i >= 4) {
                ma1 = vol_ma1_tmp / 5;
                vol_ma1_tmp -= list.get((i - 4)).getVolume();

                if (i >= 9) {
                    ma2 = vol_ma2_tmp / 10;
                    vol_ma2_tmp -= list.get((i - 9)).getVolume();
                    if (i >= 19) {
                        ma3 = vol_ma3_tmp / 20;
                        vol_ma3_tmp -= list.get((i - 19)).getVolume();
                    } else {
                        // Averages whose window is not yet full are set to 0 explicitly on each
                        // point.
                        ma3 = 0;
                    }
                } else {
                    ma2 = 0;
                    ma3 = 0;
                }
            } else {
                ma1 = 0;
                ma2 = 0;
                ma3 = 0;
            }
            // Each point stores its own volume together with the three averages.
            list.get(i).setVol(new VOL(vol, ma1, ma2, ma3));

        }
        return list;
    }

    /**
     * 计算成交量MA集合
     */
    public static List<KLineData> calcVolumeMa(List<KLineData> list, ChartRatio.VolumeSet net) {
        AppLogger.debug("ChartRatio", "" + net.toString());

        // 添加数量
        for (int i = 0; i < list.size(); i++) {
            // The first pass makes sure every bar has a VOL carrying its getCjl value, even when
            // the show list is empty.
            KLineData data = list.get(i);
            // 构建VOL
            VOL vol = data.getVol();
            if (null == vol) {
                vol = new VOL();
                data.setVol(vol);
            }

            vol.setNum(data.getCjl());
        }

        List<AbstractSet.Ratio> show = net.getShowList();
        // One pass over the bars for each configured ratio; getValue is the window length and
        // getName the key the average is stored under.
        for (int k = 0; k < show.size(); k++) {
            AbstractSet.Ratio ratio = show.get(k);
            // 均线
            double sum = 0.0;
            for (int i = 0; i < list.size(); i++) {
                KLineData data = list.get(i);
                VOL vol = data.getVol();
                if (null == vol) {
                    vol = new VOL();
                    data.setVol(vol);
                }
                // Only during the last ratio's pass is the count written again.
                if (k == show.size() - 1) {
                    vol.setNum(data.getCjl());
                }

                sum += data.getCjl();
                // With a value of 5 the first average appears at i = 4 over bars 0..4; earlier
                // bars get no entry for that name.
                if (i >= ratio.getValue() - 1) {
                    double value = sum / ratio.getValue();
                    // 去掉之前计算过的数量
                    sum -= list.get((i - (ratio.getValue() - 1))).getCjl();
                    // 添加当前 日期的均线值
                    vol.setMaValue(ratio.getName(), value);
                }
            }
        }
        return list;
    }

    /**
     * 计算DMA
     */
    public static List<KLineData> calcDma(List<KLineData> list, int short_days, int long_days, int day) {
        AppLogger.debug("ChartRatio", String.format("calculationDMA (%d,%d,%d)", short_days, long_days, day));
        // clp_sum is a running sum of the last short_days closes and clp_min a running sum of the
        // last long_days closes.
        double clp_min = 0;
        double clp_sum = 0;
        double dma = 0;
        double ama = 0;
        double dif = 0;
        double dif_sum = 0;
        double difma = 0;
        for (int i = 0; i < list.size(); i++) {
            clp_sum += list.get(i).getClose();
            clp_min += list.get(i).getClose();

            // The averages are read only once the long window is full. The short sum is trimmed
            // after this read, so it holds the last short_days closes here as long as short_days
            // <= long_days.
            if (i >= long_days - 1) {
                dma = clp_sum / (double) short_days;
                ama = clp_min / (double) long_days;

                dif = dma - ama;

                dif_sum += dif;
                // DIFMA averages DIF over day bars and subtracts the DIF stored on bar i - (day -
                // 1) earlier in this loop. With short 10, long 50 and day 10, DIF starts at index
                // 49 and DIFMA at 58.
                if (i >= (long_days - 1) + (day - 1)) {
                    difma = dif_sum / (double) day;
                    dif_sum -= list.get(i - (day - 1)).getDma().getDif();
                }

                clp_min -= list.get((i - (long_days - 1))).getClose();
            }

            // This trim happens after the read above, so the current close stays in the short sum.
            if (i >= short_days - 1) {
                clp_sum -= list.get((i - (short_days - 1))).getClose();
            }

            list.get(i).setDma(new DMA(dif, difma));

        }
        return list;
    }

    /**
     * 计算收盘价MA集合
     */
    public static List<KLineData> calcMa(List<KLineData> list, ChartRatio.MaSet net) {
        // For each configured ratio, a rolling mean of the close over getValue bars is stored on
        // each bar's MA under getName.
        AppLogger.debug("ChartRatio", "" + net.toString());
        List<AbstractSet.Ratio> show = net.getShowList();
        int size = show.size();
        for (int k = 0; k < size; k++) {
            AbstractSet.Ratio ratio = show.get(k);
            // 均线
            double sum = 0.0;
            for (int i = 0; i < list.size(); i++) {
                KLineData data = list.get(i);
                MA ma = data.getMa();
                // An MA is created on first use so every ratio can add its value to the same
                // object.
                if (null == ma) {
                    ma = new MA();
                    data.setMa(ma);
                }

                sum += data.getClose();
                // With a value of 10 the first mean appears at i = 9 over bars 0..9; earlier bars
                // get no entry for that name.
                if (i >= ratio.getValue() - 1) {
                    double value = sum / ratio.getValue();
                    // 去掉之前计算过的收盘价
                    sum -= list.get((i - (ratio.getValue() - 1))).getClose();
                    // 添加当前 日期的均线值
                    ma.setMaValue(ratio.getName(), value);
                }
            }
        }
        return list;
    }

    /**
     * 计算BOLL
     *
     * @param list       List<KLineData> k线合集
     * @param timePeriod int 指标周期
     * @param unit       int 单位(标准差的倍数)
     */
    public static List<KLineData> calcBoll(List<KLineData> list, int timePeriod, int unit) {
        AppLogger.debug("ChartRatio", String.format("calculationBOLL (%d,%d)", timePeriod, unit));
        // Bollinger bands: the middle line is the timePeriod mean close, and the bands sit unit
        // standard deviations above and below it.
        double clp_tmp = 0; // 临时变量
        double md = 0;
        double mb = 0;
        double up = 0;
        double low = 0;
        for (int i = 0; i < list.size(); i++) {
            clp_tmp += list.get(i).getClose();
            if (i >= timePeriod - 1) {
                mb = clp_tmp / (double) timePeriod;
                // The deviation is taken over the same window around mb and scaled by unit; mb 10
                // with deviation 0.5 and unit 2 gives up 11 and low 9. The oldest close is removed
                // only after the window is read.
                md = calcStdDev(list.subList(i - (timePeriod - 1), i + 1), mb, timePeriod);
                md = unit * md;
                clp_tmp -= list.get((i - (timePeriod - 1))).getClose();
                up = mb + md;
                low = mb - md;
            }

            // Bars before index timePeriod - 1 get zeros.
            list.get(i).setBoll(new BOLL(up, mb, low));
        }
        return list;
    }

    /**
     * 计算标准差
     *
     * @param klist  List<KLineData> k线合集
     * @param mb     double
     * @param period int
     */
    public static double calcStdDev( List<KLineData> klist,  double mb,  int period) {
        // Population standard deviation: squared deviations from mb are summed and divided by
        // period; closes 1, 2, 3 with mb 2 and period 3 give sqrt(2/3), about 0.816.
        double ret = 0;
        double sum = 0;
        for (int i = 0; i < klist.size(); i++) {
            sum += (klist.get(i).getClose() - mb) * (klist.get(i).getClose() - mb);
        }
        // 计算平方时保留符号，保留结果正负性
        boolean temp = sum > 0;
        sum = Math.abs(sum);
        ret = Math.sqrt(sum / period);
        return temp ? ret : ret * (-1);
    }

    /**
     * 计算分时图量比
     */
    public static List<TimeData> calcTimeQrr(boolean flag, List<TimeData> list, double fivePrice, long time) {
        AppLogger.debug("ChartRatio", "calculationTimeQRR mulit=" + flag + " fiveAverVolume=" + fivePrice + ",tradingDay=" + time);
        // Volume ratio per intraday point: total volume divided by the number of points elapsed
        // and then by fivePrice; flag selects the multi-day mode.
        double qrr = 0;
        int head = 0;
        int isHead = 0;// 首个
        for (int i = 0; i < list.size(); i++) {
            TimeData data = list.get(i);
            // 多日分时时，寻找当前交易日首个数据
            if (flag && data.getTradingDay() == time && isHead == 0) {
                isHead = 1;
                head = i;
            }

            // distance counts the points since head; in single-day mode head stays 0, so distance
            // equals i.
            int distance = i - head;

            // When fivePrice is zero or negative, qrr keeps its initial 0 on every point.
            if (fivePrice > 0) {
                qrr = 0;
                // In multi-day mode, points from other trading days get 0.
                if (!flag || (flag && data.getTradingDay() == time)) {
                    if (distance == 0) {
                        // At the head point distance is 0, so the division uses 1 instead.
                        qrr = data.getTotalVolume() / 1.0 / fivePrice;
                    } else {
                        // A total volume of 3000 at distance 10 with fivePrice 200 gives 3000 / 10
                        // / 200 = 1.5.
                        qrr = data.getTotalVolume() / (double) distance / fivePrice;
                    }
                }
            }

            data.setQrr(new QRR(qrr));
        }
        return list;
    }

    /**
     * 计算BIAS
     */
    public static List<KLineData> calcBias( List<KLineData> list, int six, int twelve, int twentyFour) {
        AppLogger.debug("ChartRatio", String.format("calculationBIAS (%d,%d,%d)", six, twelve, twentyFour));
        // Bias of the close from its moving average over three periods, in percent.
        double bias6 = 0;
        double bias12 = 0;
        double bias24 = 0;
        double six_sum = 0;
        double twelve_sum = 0;
        double twentyFour_sum = 0;

        double sum = 0;

        for (int i = 0; i < list.size(); i++) {
            // Despite its name, sum holds only the current close, which is added to all three
            // running sums.
            sum = list.get(i).getClose();
            six_sum += sum;
            twelve_sum += sum;
            twentyFour_sum += sum;

            // 第一个总和则开始结算 6
            if (i >= six - 1) {
                // 平均值
                double t_six = six_sum / six;
                // 减去前6的个一总和，保留最后一个
                six_sum -= list.get((i - (six - 1))).getClose();
                // (close - MA) / MA * 100: a close of 10.5 against an MA of 10 gives 5. The nested
                // blocks give correct window sums only when six <= twelve <= twentyFour.
                bias6 = (list.get(i).getClose() - t_six) / t_six * 100;

                // 第一个总和则开始结算 12
                if (i >= twelve - 1) {
                    // 平均值
                    double t_twelve = twelve_sum / twelve;
                    // 减去前12的个一总和，保留最后一个
                    twelve_sum -= list.get((i - (twelve - 1))).getClose();
                    bias12 = (list.get(i).getClose() - t_twelve) / t_twelve * 100;

                    // 第一个总和则开始结算 24
                    if (i >= twentyFour - 1) {
                        // 平均值
                        double t_twentyFour = twentyFour_sum / twentyFour;
                        // 减去前24的个一总和，保留最后一个
                        twentyFour_sum -= list.get((i - (twentyFour - 1))).getClose();
                        bias24 = (list.get(i).getClose() - t_twentyFour) / t_twentyFour * 100;
                    }
                }
            }

            list.get(i).setBias(new BIAS(bias6, bias12, bias24));
        }

        return list;
    }

    /**
     * @param list   List<KLineData> K线数据表
     * @param period int 时间周期
     * @return List<KLineData> 返回K线数据表
     */

    public static List<KLineData> calcArbr( List<KLineData> list, int period) {
        AppLogger.debug("ChartRatio", String.format("calculationARBR (%d)", period));
        // AR compares highs and lows with the same bar's open; BR compares them with the previous
        // close; both are ratios of sums over period bars, times 100.
        double ar = 0;
        double br = 0;
        double up_sum = 0;
        double down_sum = 0;

        double arUp = 0;
        double arDown = 0;

        for (int i = 0; i < list.size(); i++) {
            // 第一个总和则开始结算 AR
            arUp += list.get(i).getHighPrice() - list.get(i).getOpen();
            // arUp and arDown accumulate from bar 0, unlike the BR sums, which start at bar 1.
            arDown += list.get(i).getOpen() - list.get(i).getLowPrice();

            // BR needs a previous close, so it starts at bar 1, and AR is evaluated only inside
            // this block too.
            if (i > 0) {
                // 前一日的收盘
                double no = list.get(i - 1).getClose();
                double up = list.get(i).getHighPrice() - no;
                double down = no - list.get(i).getLowPrice();
                // 求br
                if (up > 0) {
                    up_sum += up;
                }
                if (down > 0) {
                    down_sum += down;
                }

                // 第一个总和则开始结算 AR
                if (i >= period - 1) {
                    // 平均值
                    ar = arUp / arDown * 100;
                    // 减去前period的个一总和，保留最后一个
                    arUp -= list.get((i - (period - 1))).getHighPrice() - list.get((i - (period - 1))).getOpen();
                    // After AR is read, bar i - (period - 1) is removed so the next bar completes
                    // the window again.
                    arDown -= list.get((i - (period - 1))).getOpen() - list.get((i - (period - 1))).getLowPrice();

                    // 第一个总和则开始结算 BR
                    if (i >= period) {
                        // The first BR comes at i = period, when the sums cover bars 1..period; a
                        // zero down_sum keeps the last BR.
                        if (Math.abs(down_sum) != 0) {
                            br = up_sum / down_sum * 100;
                        }
                        // 求前period的天收盘
                        double closeSum = list.get((i - period)).getClose();
                        // 前day的天，up,down
                        up = list.get((i - (period - 1))).getHighPrice() - closeSum;
                        // The oldest BR term is rebuilt from its own previous close (bar i -
                        // period) and subtracted only if positive, matching how it was added.
                        down = closeSum - list.get((i - (period - 1))).getLowPrice();
                        // 上面的up,down会有负值，所以往前要判断
                        if (up > 0) {
                            up_sum -= up;
                        }
                        if (down > 0) {
                            down_sum -= down;
                        }
                    }
                }
            }

            // The ARBR object takes BR first, then AR.
            list.get(i).setBrar(new ARBR(br, ar));
        }

        return list;
    }

    /**
     * 计算CR
     */
    public static List<KLineData> calcCr(List<KLineData> list, int n, int m1, int m2, int m3) {
        AppLogger.debug("ChartRatio", String.format("calculationCR (%d,%d,%d,%d)", n, m1, m2, m3));
        // CR compares each bar's high and low with the previous bar's middle price (high + low +
        // close) / 3 over n bars, and adds three averages of CR shifted back in time.
        double cr = 0;
        double mid1 = 0;
        double mid2 = 0;
        double mid3 = 0;

        double m1_sum = 0;
        double m2_sum = 0;
        double m3_sum = 0;

        double up_sum = 0;
        double down_sum = 0;

        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                // 计算昨日中间价
                double prev = (list.get(i - 1).getHighPrice() + list.get(i - 1).getLowPrice()
                        + list.get(i - 1).getClose()) / 3;
                // 计算Up,down
                double up = 0.0 >= list.get(i).getHighPrice() - prev ? 0.0 : list.get(i).getHighPrice() - prev;
                // Moves are clipped at 0; a previous middle price of 10 with high 10.6 and low 9.8
                // gives up 0.6 and down 0.2.
                double down = 0.0 >= prev - list.get(i).getLowPrice() ? 0.0 : prev - list.get(i).getLowPrice();

                up_sum += up;
                down_sum += down;

                // The first CR comes at i = n, when the sums cover bars 1..n.
                if (i >= n) {
                    // A zero down_sum keeps the last CR.
                    if (down_sum != 0) {
                        cr = up_sum / down_sum * 100;
                    }

                    // Every CR from bar n onward goes into all three average sums.
                    m1_sum += cr;
                    m2_sum += cr;
                    m3_sum += cr;

                    // 减去前n的天数，保留第n天数相加
                    prev = (list.get(i - n).getHighPrice() + list.get(i - n).getLowPrice()
                            + list.get(i - n).getClose()) / 3;
                    // The oldest term, bar i - (n - 1), is rebuilt from its own previous bar i - n
                    // and removed.
                    up = 0.0 >= list.get(i - (n - 1)).getHighPrice() - prev ? 0.0
                            : list.get(i - (n - 1)).getHighPrice() - prev;
                    down = 0.0 >= prev - list.get(i - (n - 1)).getLowPrice() ? 0.0
                            : prev - list.get(i - (n - 1)).getLowPrice();
                    up_sum -= up;
                    down_sum -= down;

                    // 计算m1日均
                    int x = (int) (m1 * 1 / 2.5 + 1);
                    // x = int(m1 / 2.5 + 1), for example 5 when m1 is 10. At this point m1_sum
                    // holds m1 + x CRs; removing the current one and the x - 1 before it, which
                    // are stored on earlier bars, leaves the m1 values ending x bars back. With n
                    // 26 the first MA1 comes at i = 40 and averages the CRs of bars 26..35.
                    if (i >= n + m1 + x - 1) {
                        mid1 = (m1_sum - cr);
                        for (int a = 1; a < x; a++) {
                            mid1 -= list.get((i - a)).getCr().getCr();
                        }
                        // After dividing, the oldest CR in the sum is dropped so the window shifts
                        // by one.
                        mid1 /= ((double) m1);
                        // 减去前m1的天数，保留第x天数
                        m1_sum -= list.get(i - (m1 + x - 1)).getCr().getCr();
                        // 计算m2日均
                        int y = (int) (m2 * 1 / 2.5 + 1);
                        // Nested, so MA2 updates only on bars where MA1 does; m2 20 gives y = 9,
                        // and m3 40 gives z = 17 below.
                        if (i >= n + m2 + y - 1) {
                            mid2 = (m2_sum - cr);
                            for (int a = 1; a < y; a++) {
                                mid2 -= list.get((i - a)).getCr().getCr();
                            }
                            mid2 /= ((double) m2);
                            // 减去前m2的天数，保留第y天数
                            m2_sum -= list.get(i - (m2 + y - 1)).getCr().getCr();

                            // 计算m3日均
                            int z = (int) (m3 * 1 / 2.5 + 1);
                            if (i >= n + m3 + z - 1) {
                                mid3 = (m3_sum - cr);
                                for (int a = 1; a < z; a++) {
                                    mid3 -= list.get((i - a)).getCr().getCr();
                                }
                                mid3 /= ((double) m3);
                                // 减去前m3的天数，保留第z天数
                                m3_sum -= list.get(i - (m3 + z - 1)).getCr().getCr();
                            }
                        }
                    }
                }

            }

            // Lines not yet reached stay 0 and otherwise carry their last value.
            list.get(i).setCr(new CR(cr, mid1, mid2, mid3));

        }
        return list;
    }
}
