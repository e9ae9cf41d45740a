package base.common.app.util;

/** Division that gives 0 instead of failing or running to infinity on a zero divisor. */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static double divide(double dividend, double divisor) {
        return divisor == 0 ? 0 : dividend / divisor;
    }
}
