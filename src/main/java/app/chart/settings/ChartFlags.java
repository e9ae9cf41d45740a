/*
 * Holds on/off switches that tell a chart which panes to draw, and the quote subscriptions derived
 * from them. Callers fill an instance through ChartFlagsBuilder, whose with* methods forward to
 * the static setters below. SettingsManager.buildFlags is the producer shown here. The
 * subscription queries at the end read the same fields as the chart getters, so each switch drives
 * one chart pane and one or two subscription queries together.
 */
package app.chart.settings;

public class ChartFlags {
    /**
     * All fourteen flags are public and start false, so any flag a builder chain never touches
     * stays off.
     */
    public boolean showDetail;
    public boolean showVolume;
    public boolean showMa;
    public boolean showBoll;
    public boolean showMacd;
    public boolean showPriceLine;
    public boolean showTurnover;
    public boolean showKdj;
    public boolean showRsi;
    public boolean showDiff;
    public boolean showWr;
    public boolean showMarker;
    public boolean showCost;
    public boolean showAvg;

    public ChartFlags() {}

    /**
     * Fluent builder that mutates one ChartFlags instance in place; each with* call returns the
     * same builder so calls can be chained in any order.
     */
    public static class ChartFlagsBuilder {
        /**
         * The single instance every with* call writes into and build hands back.
         */
        public ChartFlags flags;

        public ChartFlagsBuilder() {
            flags = new ChartFlags();
        }

        public ChartFlagsBuilder withShowDetail(boolean showDetail) {
            setShowDetail(flags, showDetail);
            return this;
        }

        public ChartFlagsBuilder withShowVolume(boolean showVolume) {
            setShowVolume(flags, showVolume);
            return this;
        }

        public ChartFlagsBuilder withShowDiff(boolean showDiff) {
            setShowDiff(flags, showDiff);
            return this;
        }

        public ChartFlagsBuilder withShowPriceLine(boolean showPriceLine) {
            setShowPriceLine(flags, showPriceLine);
            return this;
        }

        public ChartFlagsBuilder withShowTurnover(boolean showTurnover) {
            setShowTurnover(flags, showTurnover);
            return this;
        }

        public ChartFlagsBuilder withShowMarker(boolean showMarker) {
            setShowMarker(flags, showMarker);
            return this;
        }

        public ChartFlagsBuilder withShowWr(boolean showWr) {
            setShowWr(flags, showWr);
            return this;
        }

        public ChartFlagsBuilder withShowBoll(boolean showBoll) {
            setShowBoll(flags, showBoll);
            return this;
        }

        public ChartFlagsBuilder withShowMacd(boolean showMacd) {
            setShowMacd(flags, showMacd);
            return this;
        }

        public ChartFlagsBuilder withShowKdj(boolean showKdj) {
            setShowKdj(flags, showKdj);
            return this;
        }

        public ChartFlagsBuilder withShowRsi(boolean showRsi) {
            setShowRsi(flags, showRsi);
            return this;
        }

        public ChartFlagsBuilder withShowCost(boolean showCost) {
            setShowCost(flags, showCost);
            return this;
        }

        public ChartFlagsBuilder withShowAvg(boolean showAvg) {
            setShowAvg(flags, showAvg);
            return this;
        }

        public ChartFlagsBuilder withShowMa(boolean showMa) {
            setShowMa(flags, showMa);
            return this;
        }

        /**
         * Returns the held instance itself, not a copy, so a with* call made after build still
         * changes the object already returned, and a second build returns that same object.
         */
        public ChartFlags build() {
            return flags;
        }
    }

    /**
     * Each static setter writes one field and returns the value it was given, so a call can sit
     * inside an expression; a null flags argument throws NullPointerException.
     */
    public static boolean setShowDetail(ChartFlags flags, boolean showDetail) {
        flags.showDetail = showDetail;
        return showDetail;
    }

    public static boolean setShowVolume(ChartFlags flags, boolean showVolume) {
        flags.showVolume = showVolume;
        return showVolume;
    }

    public static boolean setShowDiff(ChartFlags flags, boolean showDiff) {
        flags.showDiff = showDiff;
        return showDiff;
    }

    public static boolean setShowPriceLine(ChartFlags flags, boolean showPriceLine) {
        flags.showPriceLine = showPriceLine;
        return showPriceLine;
    }

    public static boolean setShowTurnover(ChartFlags flags, boolean showTurnover) {
        flags.showTurnover= showTurnover;
        return showTurnover;
    }

    public static boolean setShowMarker(ChartFlags flags, boolean showMarker) {
        flags.showMarker = showMarker;
        return showMarker;
    }

    public static boolean setShowBoll(ChartFlags flags, boolean showBoll) {
        flags.showBoll = showBoll;
        return showBoll;
    }

    public static boolean setShowMacd(ChartFlags flags, boolean showMacd) {
        flags.showMacd = showMacd;
        return showMacd;
    }

    public static boolean setShowKdj(ChartFlags flags, boolean showKdj) {
        flags.showKdj = showKdj;
        return showKdj;
    }

    public static boolean setShowRsi(ChartFlags flags, boolean showRsi) {
        flags.showRsi = showRsi;
        return showRsi;
    }

    public static boolean setShowCost(ChartFlags flags, boolean showCost) {
        flags.showCost = showCost;
        return showCost;
    }

    public static boolean setShowAvg(ChartFlags flags, boolean showAvg) {
        flags.showAvg = showAvg;
        return showAvg;
    }

    public static boolean setShowWr(ChartFlags flags, boolean showWr) {
        flags.showWr = showWr;
        return showWr;
    }

    public static boolean setShowMa(ChartFlags flags, boolean showMa) {
        flags.showMa = showMa;
        return showMa;
    }

    public boolean isShowRsi() {
        return showRsi;
    }

    public boolean isShowAvg() {
        return showAvg;
    }

    public boolean isShowDiff() {
        return showDiff;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public boolean isShowBoll() {
        return showBoll;
    }

    public boolean isShowMacd() {
        return showMacd;
    }

    public boolean isShowMarker() {
        return showMarker;
    }

    public boolean isShowCost() {
        return showCost;
    }

    public boolean isShowPriceLine() {
        return showPriceLine;
    }

    public boolean isShowTurnover() {
        return showTurnover;
    }

    public boolean isShowWr() {
        return showWr;
    }

    public boolean isShowMa() {
        return showMa;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    // ---- the quote push subscriptions the flags stand for ----
    // SettingsManager.buildFlags turns on three flags for every stock (dyna, static, instrument
    // status), four more only for US/futures/HS stocks (the pre- and post-market dyna and
    // statistics), the broker row only for HK real-time and IPO stocks, and the real-time pushes
    // (tick, min, kline, MMP, statistics) for all real-time stocks.

    public boolean isDynaSub() { return showBoll; }
    /**
     * Same answer as isDynaSub, backed by showBoll, which every branch of buildFlags sets true.
     */
    public boolean isSubDyna() { return showBoll; }
    /**
     * Backed by showMacd, which every buildFlags branch sets true.
     */
    public boolean isStaticSub() { return showMacd; }
    public boolean isSubStatic() { return showMacd; }
    /**
     * Backed by showKdj, which every buildFlags branch sets true.
     */
    public boolean isInstStatusSub() { return showKdj; }
    public boolean isSubInstStatus() { return showKdj; }
    /**
     * Backed by showDetail, which buildFlags sets true only in its US/futures/HS branch.
     */
    public boolean isDynaPreSub() { return showDetail; }
    /**
     * Backed by showPriceLine, set true only in buildFlags' first branch; the other branches leave
     * it false.
     */
    public boolean isDynaPostSub() { return showPriceLine; }
    /**
     * Backed by showTurnover, set true only in buildFlags' first branch.
     */
    public boolean isPreStatisticsSub() { return showTurnover; }
    /**
     * Backed by showDiff, true only in buildFlags' first branch; the second and third branches set
     * it false.
     */
    public boolean isPostStatisticsSub() { return showDiff; }
    /**
     * Backed by showRsi, which buildFlags sets true only in its isExt-or-IPO branch; the first
     * branch never sets it, so it stays false there.
     */
    public boolean isBrokerRowSub() { return showRsi; }
    public boolean isSubBrokerRow() { return showRsi; }
    /**
     * Backed by showVolume, true in buildFlags' first two branches and false in the last.
     */
    public boolean isTickSub() { return showVolume; }
    public boolean isSubTick() { return showVolume; }
    /**
     * Backed by showMa, true in the first two buildFlags branches.
     */
    public boolean isMinSub() { return showMa; }
    public boolean isSubMin() { return showMa; }
    /**
     * Backed by showAvg, true in the first two buildFlags branches.
     */
    public boolean isKlineSub() { return showAvg; }
    /**
     * Both Level-2 and MMP queries read showMarker, so they always agree.
     */
    public boolean isLevel2Sub() { return showMarker; }
    public boolean isSubMmp() { return showMarker; }
    /**
     * Backed by showWr, true in the first two buildFlags branches.
     */
    public boolean isStatisticsSub() { return showWr; }
    public boolean isSubStatistics() { return showWr; }
}
