package base.common.app.quote.util;

import app.format.NumberFormatter;

/** Indicator labels of the K-line chart. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Fixed decimals: (12.345, 2) gives "12.35". */
    public static String formatDecimal(double value, int decimals) {
        return NumberFormatter.formatValue(value, decimals);
    }

    /** Scaled to 万 / 亿 from 10,000 on: (123456, 2) gives "12.35万". */
    public static String formatWithUnit(double value, int decimals) {
        return NumberFormatter.formatLargeNumber(value, decimals);
    }

    public static int toInt(String value) {
        return NumberFormatter.parseInt(value);
    }
}
