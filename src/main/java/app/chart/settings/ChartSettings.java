/*
 * Holds the push ratios for each quote subscription plus a kline count, as chosen by
 * SettingsManager.applyAutoFit. Objects are filled through ChartSettingsBuilder, which forwards to
 * the static setters, and are read through plain getters or the per-subscription frequency
 * getters. postRatio has no builder method or static setter, so it changes only by assigning the
 * field directly.
 */
package app.chart.settings;

public class ChartSettings {
    /**
     * Defaults: every ratio 0 and klineCount 60, which is also what applyAutoFit installs when
     * auto fit is off.
     */
    public int dynaRatio = 0;
    public int minRatio = 0;
    public int mmpRatio = 0;
    public int tickRatio = 0;
    public int klineCount = 60;
    public int brokerRatio = 0;
    public int preRatio = 0;
    public int postRatio = 0;

    public ChartSettings() {}

    /**
     * Same in-place builder pattern as ChartFlagsBuilder: build returns the held instance rather
     * than a copy.
     */
    public static class ChartSettingsBuilder {
        public ChartSettings settings;

        public ChartSettingsBuilder() {
            settings = new ChartSettings();
        }

        public ChartSettingsBuilder withDynaRatio(int dynaRatio) {
            setDynaRatio(settings, dynaRatio);
            return this;
        }

        public ChartSettingsBuilder withMinRatio(int minRatio) {
            setMinRatio(settings, minRatio);
            return this;
        }

        public ChartSettingsBuilder withMmpRatio(int mmpRatio) {
            setMmpRatio(settings, mmpRatio);
            return this;
        }

        public ChartSettingsBuilder withTickRatio(int tickRatio) {
            setTickRatio(settings, tickRatio);
            return this;
        }

        public ChartSettingsBuilder withKlineCount(int klineCount) {
            setKlineCount(settings, klineCount);
            return this;
        }

        public ChartSettingsBuilder withBrokerRatio(int brokerRatio) {
            setBrokerRatio(settings, brokerRatio);
            return this;
        }

        public ChartSettingsBuilder withPreRatio(int preRatio) {
            setPreRatio(settings, preRatio);
            return this;
        }

        public ChartSettings build() {
            return settings;
        }
    }

    /**
     * Each static setter stores the value and returns it unchanged; no range check is made, so
     * negative ratios are accepted.
     */
    public static int setDynaRatio(ChartSettings settings, int dynaRatio) {
        settings.dynaRatio = dynaRatio;
        return dynaRatio;
    }

    public static int setMinRatio(ChartSettings settings, int minRatio) {
        settings.minRatio = minRatio;
        return minRatio;
    }

    public static int setMmpRatio(ChartSettings settings, int mmpRatio) {
        settings.mmpRatio = mmpRatio;
        return mmpRatio;
    }

    public static int setTickRatio(ChartSettings settings, int tickRatio) {
        settings.tickRatio = tickRatio;
        return tickRatio;
    }

    public static int setKlineCount(ChartSettings settings, int klineCount) {
        settings.klineCount = klineCount;
        return klineCount;
    }

    public static int setBrokerRatio(ChartSettings settings, int brokerRatio) {
        settings.brokerRatio = brokerRatio;
        return brokerRatio;
    }

    public static int setPreRatio(ChartSettings settings, int preRatio) {
        settings.preRatio = preRatio;
        return preRatio;
    }

    public int getTickRatio() {
        return tickRatio;
    }

    @Override
    public String toString() {
        // For a default object this yields
        // {DYNA=0,MIN=0,MMP=0,TICK=0,KLINE=60,BROKER=0,PRE=0,POST=0}.
        return "{DYNA=" + dynaRatio + ",MIN=" + minRatio + ",MMP=" + mmpRatio + ",TICK=" + tickRatio + ",KLINE=" + klineCount +
                ",BROKER=" + brokerRatio + ",PRE=" + preRatio + ",POST=" + postRatio + "}";
    }

    public int getBrokerRatio() {
        return brokerRatio;
    }

    public int getDynaRatio() {
        return dynaRatio;
    }

    public int getKlineCount() {
        return klineCount;
    }

    public int getMinRatio() {
        return minRatio;
    }

    public int getMmpRatio() {
        return mmpRatio;
    }

    public int getPostRatio() {
        return postRatio;
    }

    public int getPreRatio() {
        return preRatio;
    }

    // ---- push frequencies by subscription ----

    public int getDynaFrequency() { return dynaRatio; }
    public int getMinFrequency() { return minRatio; }
    public int getLevel2Frequency() { return mmpRatio; }
    public int getTickFrequency() { return tickRatio; }
    /**
     * Returns klineCount, a count rather than a ratio; every profile in applyAutoFit sets it to
     * 60.
     */
    public int getKlineFrequency() { return klineCount; }
    public int getBrokerRowFrequency() { return brokerRatio; }
    /** Pre- and post-market (extended hours) pushes. */
    public int getExtendedFrequency() { return preRatio; }
    /**
     * Reads postRatio, which no builder call sets, so it stays 0 for every settings object
     * SettingsManager builds.
     */
    public int getDynaPostFrequency() { return postRatio; }
}
