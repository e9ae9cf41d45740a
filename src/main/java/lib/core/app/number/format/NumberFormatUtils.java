/*
 * Static pass-throughs to NumberFormatter for parsing, zero tests and rounding; each method
 * returns whatever its NumberFormatter counterpart returns.
 */
package lib.core.app.number.format;

import app.format.NumberFormatter;

/** The quantity editor's number rules, as {@link NumberFormatter} holds them. */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static double parseDouble(String value) {
        return NumberFormatter.parseDouble(value);
    }

    public static boolean isZero(double value) {
        return NumberFormatter.isZero(value);
    }

    /**
     * decimals is forwarded unchanged as the digit count.
     */
    public static double round(double value, int decimals) {
        return NumberFormatter.roundDouble(value, decimals);
    }
}
