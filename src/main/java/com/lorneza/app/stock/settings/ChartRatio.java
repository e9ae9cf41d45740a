/*
 * Holds one user's stock-chart preferences as a single Serializable object: string display flags,
 * the indicator chosen for the intraday chart and for the two K-line panes, and one parameter
 * group per indicator. The constructor fills every field through init, and the show methods turn
 * the string flags into booleans by exact comparison with literal codes. Getters for the indicator
 * groups fall back to a fresh default group when a field is null, while the three IndicatorType
 * getters write their default back into the field. setIndicatorSet routes any group to its field
 * by runtime type. Each nested group builds its Ratio entries as field initializers, and several
 * expose getShowList, which keeps only entries whose isChecked is true, in declaration order.
 */
package com.lorneza.app.stock.settings;

import com.lorneza.app.stock.widget.IndicatorType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情指标参数设置
 */
public class ChartRatio implements Serializable {
    /**
     * Fixed at 0, so streams written by any class with this UID still read back; changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 0L;
    public static final String TAG = "ChartRatio";
    /**
     * Read through showKlineLineChar, which is true only for "4"; the default "1" set in init
     * therefore makes it false out of the box.
     */
    public String klineLineChar;//k线显示样式
    /**
     * For this flag and the two display flags below, "1" means shown; "0", any other string and
     * null all read as hidden, because each show method calls "1".equals on the field.
     */
    public String costPriceLine;//均价线
    public String nowPriceLine;//现价线
    /**
     * Has no show method; callers read the raw string through getGapNum, so whatever code they
     * expect must be stored here as text.
     */
    public String gapNum;//委托卖出买入档数
    public String tick;//lv1成交
    public String deal;//成交明细

    /**
     * These three may be set to null through their public fields or setters; their getters then
     * store and return a default (VOL, MA, VOL) so later reads see the same value.
     */
    public IndicatorType minIndex;//分时图指标
    public IndicatorType kLineUpIndex;// k线主图指标
    public IndicatorType kLineDownIndex;//k线副图指标

    /**
     * Group fields are public and can be null, for example when a null is assigned directly; the
     * matching getters then return a new default group without storing it, so edits made to that
     * returned object are lost on the next call.
     */
    public MaSet ma;
    public BollSet boll;
    public KdjSet kdj;
    public VolumeSet volume;
    public MacdSet macd;
    public KdSet kd;
    public DmiSet dmi;
    public DmaSet dma;
    public RsiSet rsi;
    public WrSet wr;
    public PsySet psy;
    public CrSet cr;
    public ArbrSet arbr;
    public CciSet cci;
    public BiasSet bias;
    public TrixSet trix;
    public EneSet ene;

    /**
     * Java deserialization does not run this constructor (the nearest non-serializable superclass
     * is Object), so a deserialized instance gets its field values from the stream, not from init.
     */
    public ChartRatio() {
        init();
    }

    /**
     * Sets every field, so a new instance never starts with a null flag, null indicator type or
     * null group.
     */
    private void init() {
        klineLineChar = "1";//k线显示样式
        costPriceLine = "1";//1均价线；0不显示
        nowPriceLine = "1";//现价线 0不显示
        gapNum = "1";//委托买入卖出档数
        tick = "1";//lv1成交
        deal = "1";//成交明细

        // Same defaults that getMinIndex, getkLineUpIndex and getkLineDownIndex restore, keeping a
        // fresh instance and a repaired one alike.
        minIndex = IndicatorType.VOL;//分时图指标
        kLineUpIndex = IndicatorType.MA;// k线主图指标
        kLineDownIndex = IndicatorType.VOL;//k线副图指标

        ma = new MaSet();
        boll = new BollSet();
        kdj = new KdjSet();
        volume = new VolumeSet();
        macd = new MacdSet();
        kd = new KdSet();
        dmi = new DmiSet();
        dma = new DmaSet();
        rsi = new RsiSet();
        wr = new WrSet();
        psy = new PsySet();
        cr = new CrSet();
        arbr = new ArbrSet();
        cci = new CciSet();
        bias = new BiasSet();
        trix = new TrixSet();
        ene = new EneSet();
    }


    /**
     * Returns the stored group, or a throwaway default when the field is null; every group getter
     * below follows the same pattern.
     */
    public ArbrSet getArbr() {
        return arbr == null ? new ArbrSet() : arbr;
    }

    public BiasSet getBias() {
        return bias == null ? new BiasSet() : bias;
    }

    public BollSet getBoll() {
        return boll == null ? new BollSet() : boll;
    }

    public CciSet getCci() {
        return cci == null ? new CciSet() : cci;
    }

    public CrSet getCr() {
        return cr == null ? new CrSet() : cr;
    }

    public DmaSet getDma() {
        return dma == null ? new DmaSet() : dma;
    }

    public DmiSet getDmi() {
        return dmi == null ? new DmiSet() : dmi;
    }

    public EneSet getEne() {
        return ene == null ? new EneSet() : ene;
    }

    /**
     * Returns the raw field with no fallback, so it can return null if the field was cleared.
     */
    public String getGapNum() {
        return gapNum;
    }

    public KdSet getKd() {
        return kd == null ? new KdSet() : kd;
    }

    public KdjSet getKdj() {
        return kdj == null ? new KdjSet() : kdj;
    }

    public MaSet getMa() {
        return ma == null ? new MaSet() : ma;
    }

    public MacdSet getMacd() {
        return macd == null ? new MacdSet() : macd;
    }

    /**
     * Unlike the group getters, this writes the default back, so the field is non-null after the
     * first call even if it started null.
     */
    public IndicatorType getMinIndex() {
        if (minIndex == null) {
            minIndex = IndicatorType.VOL;
        }
        return minIndex;
    }

    public PsySet getPsy() {
        return psy == null ? new PsySet() : psy;
    }

    public RsiSet getRsi() {
        return rsi == null ? new RsiSet() : rsi;
    }

    public TrixSet getTrix() {
        return trix == null ? new TrixSet() : trix;
    }

    public VolumeSet getVolume() {
        return volume == null ? new VolumeSet() : volume;
    }

    public WrSet getWr() {
        return wr == null ? new WrSet() : wr;
    }

    /**
     * Lazily repairs a null field to VOL and stores it, matching the default chosen in init.
     */
    public IndicatorType getkLineDownIndex() {
        if (kLineDownIndex == null) {
            kLineDownIndex = IndicatorType.VOL;
        }
        return kLineDownIndex;
    }

    /**
     * Lazily repairs a null field to MA and stores it, matching the default chosen in init.
     */
    public IndicatorType getkLineUpIndex() {
        if (kLineUpIndex == null) {
            kLineUpIndex = IndicatorType.MA;
        }
        return kLineUpIndex;
    }

    public void setCostPriceLine(String costPriceLine) {
        this.costPriceLine = costPriceLine;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setGapNum(String gapNum) {
        this.gapNum = gapNum;
    }

    /**
     * Picks the target field by testing the argument's runtime type in turn and replacing that
     * field with the same reference, not a copy. Null, an EmptySet or any AbstractSet subtype not
     * listed falls through every branch and changes nothing. The shown groups each extend
     * AbstractSet directly, so any one of them matches exactly one branch.
     */
    public <T extends AbstractSet> void setIndicatorSet(T set) {
        if (set instanceof MaSet) {
            ma = (MaSet) set;
        } else if (set instanceof BollSet) {
            boll = (BollSet) set;
        } else if (set instanceof VolumeSet) {
            volume = (VolumeSet) set;
        } else if (set instanceof MacdSet) {
            macd = (MacdSet) set;
        } else if (set instanceof KdjSet) {
            kdj = (KdjSet) set;
        } else if (set instanceof KdSet) {
            kd = (KdSet) set;
        } else if (set instanceof DmiSet) {
            dmi = (DmiSet) set;
        } else if (set instanceof DmaSet) {
            dma = (DmaSet) set;
        } else if (set instanceof RsiSet) {
            rsi = (RsiSet) set;
        } else if (set instanceof WrSet) {
            wr = (WrSet) set;
        } else if (set instanceof PsySet) {
            psy = (PsySet) set;
        } else if (set instanceof CrSet) {
            cr = (CrSet) set;
        } else if (set instanceof ArbrSet) {
            arbr = (ArbrSet) set;
        } else if (set instanceof CciSet) {
            cci = (CciSet) set;
        } else if (set instanceof BiasSet) {
            bias = (BiasSet) set;
        } else if (set instanceof TrixSet) {
            trix = (TrixSet) set;
        } else if (set instanceof EneSet) {
            ene = (EneSet) set;
        }
    }

    public void setKlineLineChar(String klineLineChar) {
        this.klineLineChar = klineLineChar;
    }

    /**
     * Accepts null; getMinIndex will then reset the field to VOL on its next call.
     */
    public void setMinIndex(IndicatorType minIndex) {
        this.minIndex = minIndex;
    }

    public void setNowPriceLine(String nowPriceLine) {
        this.nowPriceLine = nowPriceLine;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    public void setkLineDownIndex(IndicatorType kLineDownIndex) {
        this.kLineDownIndex = kLineDownIndex;
    }

    public void setkLineUpIndex(IndicatorType kLineUpIndex) {
        this.kLineUpIndex = kLineUpIndex;
    }

    /**
     * 是否显示均价线
     */
    public boolean showCostPriceLine() {
        // True only for the exact string "1"; for example "0", " 1" or null all give false.
        return "1".equals(costPriceLine);
    }

    /**
     * Same "1"-means-shown rule as the other display flags.
     */
    public boolean showDeal() {
        return "1".equals(deal);
    }

    public boolean showKlineLineChar() {
        // Compares with "4" rather than "1", so the K-line style flag follows a different code
        // from the on/off flags.
        return "4".equals(klineLineChar);
    }

    /**
     * 是否显示现价线
     */
    public boolean showNowPriceLine() {
        // True only when the stored string equals "1", so a null field gives false instead of
        // throwing.
        return "1".equals(nowPriceLine);
    }

    /**
     * Follows the same exact "1" test, so a null field reads as hidden.
     */
    public boolean showTick() {
        return "1".equals(tick);
    }

    @Override
    public String toString() {
        // Prints the first five flags and every group through the group's own toString; deal and
        // the three IndicatorType fields are not included.
        return "ChartRatio{" +
                "klineLineChar='" + klineLineChar + '\'' +
                ", costPriceLine='" + costPriceLine + '\'' +
                ", nowPriceLine='" + nowPriceLine + '\'' +
                ", gapNum='" + gapNum + '\'' +
                ", tick='" + tick + '\'' +
                "," + ma +
                "," + boll +
                "," + kdj +
                "," + volume +
                "," + macd +
                "," + kd +
                "," + dmi +
                "," + dma +
                "," + rsi +
                "," + wr +
                "," + psy +
                "," + cr +
                "," + arbr +
                "," + cci +
                "," + bias +
                "," + trix +
                "," + ene +
                '}';
    }


    /**
     * 空指标设置
     */
    public static class EmptySet extends AbstractSet implements Serializable {
        /**
         * Declares no Ratio fields, and setIndicatorSet has no branch for it, so passing one there
         * leaves this object unchanged.
         */
        public static final long serialVersionUID = 0L;

    }

    /**
     * ene
     */
    public static class EneSet extends AbstractSet implements Serializable {
        /**
         * Same fixed UID scheme as the outer class, so each nested group keeps its own serialized
         * form stable.
         */
        public static final long serialVersionUID = 0L;
        /**
         * n, m1 and m2 take positive defaults (25, 6, 6), while ene, upper and lower are built
         * with -1.
         */
        public Ratio n = new Ratio("n", 25, true);
        public Ratio m1 = new Ratio("m1", 6, true);
        public Ratio m2 = new Ratio("m2", 6, true);
        public Ratio ene = new Ratio("ene", -1, true);
        public Ratio upper = new Ratio("upper", -1, true);
        public Ratio lower = new Ratio("lower", -1, true);

        public Ratio getEne() {
            return ene;
        }

        public Ratio getLower() {
            return lower;
        }

        public Ratio getM1() {
            return m1;
        }

        public Ratio getM2() {
            return m2;
        }

        public Ratio getN() {
            return n;
        }

        public Ratio getUpper() {
            return upper;
        }


        @Override
        public String toString() {
            // Prints all six entries in declaration order, each through Ratio's own toString.
            return "EneSet{" +
                    "" + n +
                    "," + m1 +
                    "," + m2 +
                    "," + ene +
                    "," + upper +
                    "," + lower +
                    '}';
        }
    }

    /**
     * trix_ma
     */
    public static class TrixSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * The accessors below are not named after these fields: getN returns trix (default 12) and
         * getM returns trma (default 9).
         */
        public Ratio trix = new Ratio("trix", 12, true);
        public Ratio trma = new Ratio("trma", 9, true);

        /**
         * Returns trma, the entry created with default 9.
         */
        public Ratio getM() {
            return trma;
        }

        /**
         * Returns trix, the entry created with default 12.
         */
        public Ratio getN() {
            return trix;
        }

        @Override
        public String toString() {
            return "TrixSet{" +
                    "" + trix +
                    "," + trma +
                    '}';
        }
    }

    /**
     * bias
     */
    public static class BiasSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * Defaults 6, 12 and 24; getN1, getN2 and getN3 map to bias1, bias2 and bias3 in that
         * order.
         */
        public Ratio bias1 = new Ratio("bias1", 6, true);
        public Ratio bias2 = new Ratio("bias2", 12, true);
        public Ratio bias3 = new Ratio("bias3", 24, true);

        public Ratio getN1() {
            return bias1;
        }

        public Ratio getN2() {
            return bias2;
        }

        public Ratio getN3() {
            return bias3;
        }


        /**
         * Builds a new list each call, testing bias1, bias2, bias3 in that order; for example with
         * bias2 unchecked the result is [bias1, bias3]. Adding to or removing from the list does
         * not change this group, but the elements are the group's own Ratio objects, so changing
         * them does.
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (bias1.isChecked()) {
                list.add(bias1);
            }
            if (bias2.isChecked()) {
                list.add(bias2);
            }
            if (bias3.isChecked()) {
                list.add(bias3);
            }
            return list;
        }

        @Override
        public String toString() {
            return "BiasSet{" +
                    "" + bias1 +
                    "," + bias2 +
                    "," + bias3 +
                    '}';
        }
    }

    /**
     * cci
     */
    public static class CciSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * Only n has a positive default (26); cci is built with -1.
         */
        public Ratio n = new Ratio("n", 26, true);
        public Ratio cci = new Ratio("cci", -1, true);

        public Ratio getCci() {
            return cci;
        }

        public Ratio getN() {
            return n;
        }

        @Override
        public String toString() {
            return "CciSet{" +
                    "" + n +
                    "," + cci +
                    '}';
        }
    }

    /**
     * 人气意愿指标
     */
    public static class ArbrSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * n defaults to 26 and is shared by the ar and br entries of this group, both built with
         * -1.
         */
        public Ratio n = new Ratio("n", 26, true);
        public Ratio ar = new Ratio("ar", -1, true);
        public Ratio br = new Ratio("br", -1, true);

        public Ratio getAr() {
            return ar;
        }

        public Ratio getBr() {
            return br;
        }

        public Ratio getN() {
            return n;
        }

        @Override
        public String toString() {
            return "ArbrSet{" +
                    "" + n +
                    "," + ar +
                    "," + br +
                    '}';
        }
    }

    /**
     * cr_ma
     */
    public static class CrSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * n defaults to 26; ma1 to ma3 default to 5, 10 and 20.
         */
        public Ratio n = new Ratio("n", 26, true);
        public Ratio cr = new Ratio("cr", -1, true);
        public Ratio ma1 = new Ratio("ma1", 5, true);
        public Ratio ma2 = new Ratio("ma2", 10, true);
        public Ratio ma3 = new Ratio("ma3", 20, true);

        public Ratio getCr() {
            return cr;
        }

        public Ratio getMa1() {
            return ma1;
        }

        public Ratio getMa2() {
            return ma2;
        }

        public Ratio getMa3() {
            return ma3;
        }

        public Ratio getN() {
            return n;
        }


        /**
         * Only the three ma entries are considered; n and cr never appear in the result. With all
         * three checked the list is [ma1, ma2, ma3].
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (ma1.isChecked()) {
                list.add(ma1);
            }
            if (ma2.isChecked()) {
                list.add(ma2);
            }
            if (ma3.isChecked()) {
                list.add(ma3);
            }
            return list;
        }

        @Override
        public String toString() {
            return "CrSet{" +
                    "" + n +
                    "," + cr +
                    "," + ma1 +
                    "," + ma2 +
                    "," + ma3 +
                    '}';
        }
    }

    /**
     * 心理线
     */
    public static class PsySet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * n defaults to 12; psy is built with -1.
         */
        public Ratio n = new Ratio("n", 12, true);
        public Ratio psy = new Ratio("psy", -1, true);

        public Ratio getN() {
            return n;
        }

        public Ratio getPsy() {
            return psy;
        }

        @Override
        public String toString() {
            return "PsySet{" +
                    "" + n +
                    "," + psy +
                    '}';
        }
    }

    /**
     * wr
     */
    public static class WrSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * The first entry is stored in field wr but exposed as getWr1; wr2 defaults to 13 and is
         * the only entry here built with false.
         */
        public Ratio wr = new Ratio("wr", 6, true);
        public Ratio wr2 = new Ratio("wr2", 13, false);

        /**
         * Tests wr before wr2, so the result is [], [wr], [wr2] or [wr, wr2], a new list on each
         * call.
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (wr.isChecked()) {
                list.add(wr);
            }
            if (wr2.isChecked()) {
                list.add(wr2);
            }
            return list;
        }

        public Ratio getWr1() {
            return wr;
        }

        public Ratio getWr2() {
            return wr2;
        }

        @Override
        public String toString() {
            return "WrSet{" +
                    "" + wr +
                    "," + wr2 +
                    '}';
        }
    }

    /**
     * rsi
     */
    public static class RsiSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;

        /**
         * Defaults 6, 12 and 24, exposed as getN1, getN2 and getN3 respectively.
         */
        public Ratio rsi1 = new Ratio("rsi1", 6, true);
        public Ratio rsi2 = new Ratio("rsi2", 12, true);
        public Ratio rsi3 = new Ratio("rsi3", 24, true);

        public Ratio getN1() {
            return rsi1;
        }

        public Ratio getN2() {
            return rsi2;
        }

        public Ratio getN3() {
            return rsi3;
        }

        /**
         * Tests rsi1, rsi2 and rsi3 in declaration order; for example with only rsi3 checked the
         * result is [rsi3].
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (rsi1.isChecked()) {
                list.add(rsi1);
            }
            if (rsi2.isChecked()) {
                list.add(rsi2);
            }
            if (rsi3.isChecked()) {
                list.add(rsi3);
            }
            return list;
        }

        @Override
        public String toString() {
            return "RsiSet{" +
                    "" + rsi1 +
                    "," + rsi2 +
                    "," + rsi3 +
                    '}';
        }
    }

    /**
     * dma
     */
    public static class DmaSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * n1 and n2 default to 10 and 50, dddma to 10; ddd is built with -1.
         */
        public Ratio n1 = new Ratio("n1", 10, true);
        public Ratio n2 = new Ratio("n2", 50, true);
        public Ratio ddd = new Ratio("ddd", -1, true);
        public Ratio dddma = new Ratio("dddma", 10, true);

        public Ratio getDdd() {
            return ddd;
        }

        public Ratio getDddma() {
            return dddma;
        }

        public Ratio getN1() {
            return n1;
        }

        public Ratio getN2() {
            return n2;
        }

        @Override
        public String toString() {
            // Prints n1, n2, ddd and dddma in that order, each through Ratio's own toString.
            return "DmaSet{" +
                    "" + n1 +
                    "," + n2 +
                    "," + ddd +
                    ",=" + dddma +
                    '}';
        }
    }

    /**
     * dmi
     */
    public static class DmiSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        //n 　计算周期n日或者周或者月;
        //m 　平均周期m;

        public Ratio n = new Ratio("n", 14, true);
        /**
         * n defaults to 14 and m to 6; pdi, mdi, adx and adxr are all built with -1.
         */
        public Ratio m = new Ratio("m", 6, true);
        public Ratio pdi = new Ratio("pdi", -1, true);
        public Ratio mdi = new Ratio("mdi", -1, true);
        public Ratio adx = new Ratio("adx", -1, true);
        public Ratio adxr = new Ratio("adxr", -1, true);

        public Ratio getAdx() {
            return adx;
        }

        public Ratio getAdxr() {
            return adxr;
        }

        public Ratio getM() {
            return m;
        }

        public Ratio getMdi() {
            return mdi;
        }

        public Ratio getN() {
            return n;
        }

        public Ratio getPdi() {
            return pdi;
        }

        @Override
        public String toString() {
            // Prints n and m first, then pdi, mdi, adx and adxr.
            return "DmiSet{" +
                    "" + n +
                    "," + m +
                    "," + pdi +
                    "," + mdi +
                    "," + adx +
                    "," + adxr +
                    '}';
        }
    }

    /**
     * KD
     */
    public static class KdSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        //n:考察日期;
        //m:K线从平均值移动多少数据来计算；线值的平均基带;

        public Ratio n = new Ratio("n", 9, true);
        /**
         * Per the comments above, n (default 9) and m (default 3) are the inputs; k and d are
         * built with -1.
         */
        public Ratio m = new Ratio("m", 3, true);
        public Ratio k = new Ratio("k", -1, true);
        public Ratio d = new Ratio("d", -1, true);


        public Ratio getD() {
            return d;
        }

        public Ratio getK() {
            return k;
        }

        public Ratio getM() {
            return m;
        }

        public Ratio getN() {
            return n;
        }

        /**
         * Replaces the Ratio object itself, so anything still holding the old d no longer reflects
         * this group.
         */
        public void setD(Ratio d) {
            this.d = d;
        }

        /**
         * Like setD, swaps the reference rather than editing the existing Ratio.
         */
        public void setK(Ratio k) {
            this.k = k;
        }

        @Override
        public String toString() {
            // Prints only n and m; k and d, including any set through setK or setD, are left out.
            return "KdSet{" +
                    "" + n +
                    "," + m +
                    '}';
        }
    }

    /**
     * MACD
     */
    public static class MacdSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;

        //n1: MACD短周期参数;
        //n2:　MACD长周期参数;
        //m :　MACD值计算移动平均中的参数;
        public Ratio n1 = new Ratio("n1", 12, true);
        /**
         * n1, n2 and m default to 12, 26 and 9 as described above; dif, dea and macd are built
         * with -1.
         */
        public Ratio n2 = new Ratio("n2", 26, true);
        public Ratio m = new Ratio("m", 9, true);
        public Ratio dif = new Ratio("dif", -1, true);
        public Ratio dea = new Ratio("dea", -1, true);
        public Ratio macd = new Ratio("macd", -1, true);


        public Ratio getDea() {
            return dea;
        }

        public Ratio getDif() {
            return dif;
        }

        public Ratio getM() {
            return m;
        }

        public Ratio getMacd() {
            return macd;
        }

        public Ratio getN1() {
            return n1;
        }

        public Ratio getN2() {
            return n2;
        }

        @Override
        public String toString() {
            // Prints the three inputs first, then dif, dea and macd.
            return "MacdSet{" +
                    "" + n1 +
                    "," + n2 +
                    "," + m +
                    "," + dif +
                    "," + dea +
                    "," + macd +
                    '}';
        }
    }

    /**
     * Volume
     */
    public static class VolumeSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * mavol1 (5) is built with true, while mavol2 (10) and mavol3 (20) are built with false.
         */
        public Ratio mavol1 = new Ratio("mavol1", 5, true);
        public Ratio mavol2 = new Ratio("mavol2", 10, false);
        public Ratio mavol3 = new Ratio("mavol3", 20, false);

        public Ratio getMavol1() {
            return mavol1;
        }

        public Ratio getMavol2() {
            return mavol2;
        }

        public Ratio getMavol3() {
            return mavol3;
        }

        /**
         * Tests mavol1, mavol2, mavol3 in that order; for example with mavol1 and mavol3 checked
         * the result is [mavol1, mavol3].
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (mavol1.isChecked()) {
                list.add(mavol1);
            }
            if (mavol2.isChecked()) {
                list.add(mavol2);
            }
            if (mavol3.isChecked()) {
                list.add(mavol3);
            }
            return list;
        }

        @Override
        public String toString() {
            return "VolumeSet{" +
                    "" + mavol1 +
                    "," + mavol2 +
                    "," + mavol3 +
                    '}';
        }
    }

    /**
     * KDJ
     */
    public static class KdjSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        //n：考察日期;
        //m1: K线从平均值移动多少数据来计算线值的平均基带;
        //m2：D线从平均值移动多少数据来计算线值的平均基带;
        public Ratio n = new Ratio("n", 9, true);
        /**
         * n defaults to 9 and m1 and m2 to 3, matching the comments above; k, d and j are built
         * with -1.
         */
        public Ratio m1 = new Ratio("m1", 3, true);
        public Ratio m2 = new Ratio("m2", 3, true);
        public Ratio k = new Ratio("k", -1, true);
        public Ratio d = new Ratio("d", -1, true);
        public Ratio j = new Ratio("j", -1, true);

        public Ratio getD() {
            return d;
        }

        public Ratio getJ() {
            return j;
        }

        public Ratio getK() {
            return k;
        }

        public Ratio getM1() {
            return m1;
        }

        public Ratio getM2() {
            return m2;
        }

        public Ratio getN() {
            return n;
        }

        @Override
        public String toString() {
            // Prints the three inputs and then k, d and j.
            return "KdjSet{" +
                    "" + n +
                    "," + m1 +
                    "," + m2 +
                    "," + k +
                    "," + d +
                    "," + j +
                    '}';
        }
    }

    /**
     * Boll
     */
    public static class BollSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        //n：计算周期，默认是20天;
        //m：平均周期m:默认是2;
        public Ratio n = new Ratio("n", 20, true);
        /**
         * n and m default to 20 and 2, as the comments above state; mid, upper and lower are built
         * with -1.
         */
        public Ratio m = new Ratio("m", 2, true);
        public Ratio mid = new Ratio("mid", -1, true);
        public Ratio upper = new Ratio("upper", -1, true);
        public Ratio lower = new Ratio("lower", -1, true);

        public Ratio getLower() {
            return lower;
        }

        public Ratio getM() {
            return m;
        }

        public Ratio getMid() {
            return mid;
        }

        public Ratio getN() {
            return n;
        }

        /**
         * Considers only mid, upper and lower, in that order, and never includes n or m; for
         * example with upper unchecked the result is [mid, lower].
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (mid.isChecked()) {
                list.add(mid);
            }
            if (upper.isChecked()) {
                list.add(upper);
            }
            if (lower.isChecked()) {
                list.add(lower);
            }
            return list;
        }

        public Ratio getUpper() {
            return upper;
        }

        @Override
        public String toString() {
            return "BollSet{" +
                    "" + n +
                    "," + m +
                    "," + mid +
                    "," + upper +
                    "," + lower +
                    '}';
        }
    }

    /**
     * ma
     */
    public static class MaSet extends AbstractSet implements Serializable {
        public static final long serialVersionUID = 0L;
        //默认显示
        public Ratio ma1 = new Ratio("ma1", 5, true);
        /**
         * Defaults in declaration order are 5, 10, 20, 30, 60, 120, 250, 500, 1000 and then 1 for
         * ma10, so the order is not by value.
         */
        public Ratio ma2 = new Ratio("ma2", 10, true);
        public Ratio ma3 = new Ratio("ma3", 20, true);
        //默认不显示
        public Ratio ma4 = new Ratio("ma4", 30, false);
        public Ratio ma5 = new Ratio("ma5", 60, false);
        public Ratio ma6 = new Ratio("ma6", 120, false);
        public Ratio ma7 = new Ratio("ma7", 250, false);
        public Ratio ma8 = new Ratio("ma8", 500, false);
        public Ratio ma9 = new Ratio("ma9", 1000, false);
        public Ratio ma10 = new Ratio("ma10", 1, false);

        public Ratio getMa1() {
            return ma1;
        }

        public Ratio getMa10() {
            return ma10;
        }

        public Ratio getMa2() {
            return ma2;
        }

        public Ratio getMa3() {
            return ma3;
        }

        public Ratio getMa4() {
            return ma4;
        }

        public Ratio getMa5() {
            return ma5;
        }

        public Ratio getMa6() {
            return ma6;
        }

        public Ratio getMa7() {
            return ma7;
        }

        public Ratio getMa8() {
            return ma8;
        }

        public Ratio getMa9() {
            return ma9;
        }

        /**
         * Tests ma1 through ma10 in field order, not by numeric default, so ma10 (default 1) comes
         * last when checked. With the constructor values only ma1 to ma3 are built with true; if
         * those are the checked ones, the result is [ma1, ma2, ma3].
         */
        public List<Ratio> getShowList() {
            List<Ratio> list = new ArrayList<>();
            if (ma1.isChecked()) {
                list.add(ma1);
            }
            if (ma2.isChecked()) {
                list.add(ma2);
            }
            if (ma3.isChecked()) {
                list.add(ma3);
            }

            if (ma4.isChecked()) {
                list.add(ma4);
            }
            if (ma5.isChecked()) {
                list.add(ma5);
            }
            if (ma6.isChecked()) {
                list.add(ma6);
            }
            if (ma7.isChecked()) {
                list.add(ma7);
            }
            if (ma8.isChecked()) {
                list.add(ma8);
            }
            if (ma9.isChecked()) {
                list.add(ma9);
            }
            if (ma10.isChecked()) {
                list.add(ma10);
            }
            return list;
        }

        @Override
        public String toString() {
            // Prints all ten entries from ma1 to ma10 in field order, each through Ratio's own
            // toString.
            return "MaSet{" +
                    "" + ma1 +
                    "," + ma2 +
                    "," + ma3 +
                    "," + ma4 +
                    "," + ma5 +
                    "," + ma6 +
                    "," + ma7 +
                    "," + ma8 +
                    "," + ma9 +
                    "," + ma10 +
                    '}';
        }
    }
}
