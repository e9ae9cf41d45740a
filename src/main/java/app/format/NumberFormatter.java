/*
 * Turns loosely typed quote fields (String, Number or Object) into numbers, and numbers into
 * display text. Every parser ends in parseDouble(String), which trims the text, strips commas and
 * one trailing "%", and reads null, empty or unparseable text as 0; parseLong tries an exact long
 * parse first. Every number formatter ends in fmt, which builds a new DecimalFormat with US
 * symbols per call, rounds half up on the decimal text, prints "--" for NaN or infinity and drops
 * the minus from a rounded zero. signed, the percent methods and formatLargeNumber then add "+",
 * "%" or a unit. Many public methods are plain aliases of one another.
 */
package app.format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Number parsing and formatting for quotes, amounts and percentages. Parsers never throw: an empty or
 * unparseable value reads as 0. Formatters round half up; large values use the 万 / 亿 units.
 */
public class NumberFormatter {

    /**
     * The placeholder printed for missing or invalid values; isEmpty also treats this text as
     * blank.
     */
    public static final String DASH = "--";
    /**
     * Values within 1e-9 of zero count as zero, so a leftover such as 1e-12 gets no "+" and
     * formatPrice shows "--" for it.
     */
    private static final double EPSILON = 1e-9;
    /**
     * Unit thresholds: 1e4 for 万, 1e8 for 亿 and 1e12 for 万亿.
     */
    private static final double WAN = 1e4, YI = 1e8, WAN_YI = 1e12;

    // ---- parsing ----

    public static double parseDouble(String value) {
        if (value == null) return 0;
        // Removing commas lets "1,234.5" read as 1234.5. Only one trailing "%" is cut, so "5%"
        // reads as 5.
        String s = value.trim().replace(",", "");
        if (s.endsWith("%")) s = s.substring(0, s.length() - 1);
        if (s.isEmpty()) return 0;
        try {
            double d = Double.parseDouble(s);
            // The text "NaN" maps to 0, but "Infinity" passes through as an infinite value.
            return Double.isNaN(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(Object value) {
        // A Number is converted directly; any other object is read through its toString.
        if (value instanceof Number) return ((Number) value).doubleValue();
        return parseDouble(value == null ? null : value.toString());
    }

    public static double parseDouble(double value) {
        return value;
    }

    /** Whole part of the value: "12" and "12.7" give 12; empty or not a number gives 0. */
    public static int parseInt(String value) {
        // The cast truncates toward zero, so "-12.7" gives -12. Values beyond the int range clamp
        // to Integer.MAX_VALUE or MIN_VALUE.
        return (int) parseDouble(value);
    }

    public static int parseInt(Object value) {
        return (int) parseDouble(value);
    }

    public static long parseLong(String value) {
        if (value == null) return 0;
        String s = value.trim();
        try {
            // The exact long parse keeps every digit of large ids, which a double loses above
            // 2^53. Text with decimals or commas falls back to parseDouble and is truncated, so
            // "1,500" gives 1500 and "" gives 0.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) parseDouble(s);
        }
    }

    public static long parseLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        return parseLong(value == null ? null : value.toString());
    }

    public static float parseFloat(String value) {
        return (float) parseDouble(value);
    }

    public static float parseFloat(Object value) {
        return (float) parseDouble(value);
    }

    public static int toInt(double value) {
        return (int) value;
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }

    /** "1" or "true" give 1, anything else 0. */
    public static int parseFlag(String value) {
        // "true" matches in any case. Otherwise the whole part must be 1, so "1.9" gives 1 and "2"
        // gives 0.
        if (value != null && "true".equalsIgnoreCase(value.trim())) return 1;
        return parseInt(value) == 1 ? 1 : 0;
    }

    // ---- tests ----

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isZeroLong(long value) {
        return value == 0;
    }

    public static boolean isInvalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isInvalidNumber(double value) {
        return isInvalid(value);
    }

    public static boolean isInvalidNumber(long value) {
        // Only the two long extremes count as invalid; every other long passes.
        return value == Long.MAX_VALUE || value == Long.MIN_VALUE;
    }

    /** True for a blank value, "--", or one that is not a number. */
    public static boolean isEmpty(String value) {
        // After the blank and "--" checks comes a strict parse once commas are removed. "1,234" is
        // a number here, but "5%" counts as empty, because this check does not cut the "%" the way
        // parseDouble does.
        if (TextUtils.isEmpty(value) || DASH.equals(value.trim())) return true;
        try {
            Double.parseDouble(value.trim().replace(",", ""));
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** A price with no quote: zero or not a number. */
    public static boolean dashIfEmpty(double value) {
        // True for NaN, for infinity and for values within EPSILON of zero.
        return isInvalid(value) || isZero(value);
    }

    /** The text itself, or "--" when it is blank. */
    public static String dashIfEmpty(String value) {
        // Whitespace-only text such as "  " also gives "--". Non-blank text comes back untrimmed.
        return TextUtils.isEmpty(value) || value.trim().isEmpty() ? DASH : value;
    }

    public static long maxOf(long a, long b, long c, long d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    /** Remainder of value over unit, both scaled by 10^scale to whole numbers: (150, 100, 0) gives 50. */
    public static long remainderScaled(double value, double unit, int scale) {
        // BigDecimal.valueOf works on the double's shortest decimal text, so (0.3, 0.1, 1) gives 3
        // % 1 = 0, where 0.3 % 0.1 in double arithmetic does not give 0.
        long v = BigDecimal.valueOf(value).movePointRight(scale).setScale(0, RoundingMode.HALF_UP).longValue();
        long u = BigDecimal.valueOf(unit).movePointRight(scale).setScale(0, RoundingMode.HALF_UP).longValue();
        // A unit that rounds to 0 after scaling, such as 0.004 at scale 2, gives 0 instead of a
        // division by zero.
        return u == 0 ? 0 : v % u;
    }

    public static double roundDouble(double value, int decimals) {
        if (isInvalid(value)) return value;
        // Negative decimals are treated as 0. Rounding works on the decimal text, so (2.675, 2)
        // gives 2.68, where binary arithmetic would give 2.67.
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** A text value rounded for display: ("12.345", 2) gives "12.35". */
    public static String roundDouble(String value, int decimals) {
        return fmt(parseDouble(value), decimals, false);
    }

    // ---- plain and grouped numbers ----

    private static String pattern(int decimals, boolean grouped) {
        // For example, (2, true) gives "#,##0.00" and (0, false) gives "0"; negative decimals act
        // like 0.
        StringBuilder p = new StringBuilder(grouped ? "#,##0" : "0");
        if (decimals > 0) {
            p.append('.');
            for (int i = 0; i < decimals; i++) p.append('0');
        }
        return p.toString();
    }

    private static String fmt(double value, int decimals, boolean grouped) {
        if (isInvalid(value)) return DASH;
        // US symbols keep "." and "," whatever the device locale is. A new instance is made per
        // call because DecimalFormat is not thread-safe.
        DecimalFormat df = new DecimalFormat(pattern(decimals, grouped), DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting a BigDecimal makes HALF_UP act on the decimal digits, so (1.005, 2) gives
        // "1.01".
        String s = df.format(BigDecimal.valueOf(value));
        // A small negative such as -0.001 at 2 decimals prints as "-0.00"; this strips it to
        // "0.00".
        return s.matches("-0(\\.0*)?") ? s.substring(1) : s;
    }

    private static String signed(double value, String text) {
        // A "+" is added only for values above EPSILON, and not to text that already starts with
        // "+" or is "--". The sign follows the raw value, so (0.001, 2) reads "+0.00".
        return value > 0 && !isZero(value) && !text.startsWith("+") && !DASH.equals(text) ? "+" + text : text;
    }

    /** Fixed decimals with thousands separators: (1234.5, 2) gives "1,234.50". */
    public static String formatGrouped(double value, int decimals) {
        return fmt(value, decimals, true);
    }

    public static String formatGrouped(String value, int decimals) {
        return fmt(parseDouble(value), decimals, true);
    }

    public static String formatSignedGrouped(double value, int decimals) {
        // For example, (1234.5, 2) gives "+1,234.50".
        return signed(value, fmt(value, decimals, true));
    }

    /** Fixed decimals, no separators: (12.5, 3) gives "12.500". */
    public static String formatValue(double value, int decimals) {
        return fmt(value, decimals, false);
    }

    public static String formatValue(Object value, int decimals) {
        return fmt(parseDouble(value), decimals, false);
    }

    /** A text field shown as is, "--" when blank. */
    public static String formatValue(String value) {
        return dashIfEmpty(value);
    }

    public static String format(double value, int decimals) {
        return fmt(value, decimals, false);
    }

    public static String formatFixed(double value, int decimals) {
        return fmt(value, decimals, false);
    }

    public static String formatPrice(double value, int decimals) {
        // Unlike formatValue, a zero reads as no quote: 0 gives "--", not "0.00".
        return isInvalid(value) || isZero(value) ? DASH : fmt(value, decimals, false);
    }

    /** Change with its sign: (1.5, 2) gives "+1.50". */
    public static String formatChange(double value, int decimals) {
        return signed(value, fmt(value, decimals, false));
    }

    /** Fixed decimals without a "+" sign. */
    public static String formatValueNoSign(double value, int decimals) {
        return fmt(value, decimals, false);
    }

    public static String formatValueNoSign(String value, int decimals) {
        return fmt(parseDouble(value), decimals, false);
    }

    public static String formatStringFixed(String value, int decimals) {
        return fmt(parseDouble(value), decimals, false);
    }

    /** A text number to fixed decimals, "--" when blank or not a number. */
    public static String formatStringValue(String value, int decimals) {
        return isEmpty(value) ? DASH : fmt(parseDouble(value), decimals, false);
    }

    public static String formatSignedPercentString(String value, int decimals) {
        // Gives only the fixed-decimal text, with no sign and no "%": ("1.5", 2) gives "1.50".
        return isEmpty(value) ? DASH : fmt(parseDouble(value), decimals, false);
    }

    public static String formatSignedPercentString(double value, int decimals) {
        return fmt(value, decimals, false);
    }

    public static String formatSignedString(String value, int decimals) {
        // ("1.5", 2) gives "+1.50" and ("-2", 2) gives "-2.00"; blank text or text that is not a
        // number gives "--".
        if (isEmpty(value)) return DASH;
        double d = parseDouble(value);
        return signed(d, fmt(d, decimals, false));
    }

    /** Grouped, with trailing zeros after the point dropped: (1234.50, 2) gives "1,234.5". */
    public static String formatAutoDecimals(double value, int decimals) {
        if (isInvalid(value)) return DASH;
        String s = fmt(value, decimals, true);
        // Zeros are cut only when the text has a point, so "1,200" keeps its zeros while
        // "1,234.00" becomes "1,234".
        if (s.indexOf('.') >= 0) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s;
    }

    public static String formatAutoDecimals(Double value, int decimals) {
        // A null Double reads as 0, which prints "0" once the zeros are stripped.
        return formatAutoDecimals(value == null ? 0 : value, decimals);
    }

    public static String formatDecimalAuto(String value) {
        // Always allows up to two decimals: "1234.5" gives "1,234.5".
        return formatAutoDecimals(parseDouble(value), 2);
    }

    /** A whole value without ".0": 3.0 gives "3", 2.5 gives "2.5". */
    public static String toDisplayString(double value) {
        if (isInvalid(value)) return DASH;
        // toPlainString avoids exponent form, so 100.0 gives "100" and not "1E+2".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String toDisplayString(long value) {
        return String.valueOf(value);
    }

    // ---- percentages ----

    /** Percent with sign: (1.234, 2) gives "+1.23%". */
    public static String formatSignedPercent(double value, int decimals) {
        // An invalid value gives "--" with no "%". The sign is decided before the "%" is added, so
        // 0 gives "0.00%".
        return isInvalid(value) ? DASH : signed(value, fmt(value, decimals, false)) + "%";
    }

    public static String formatRate(double value, int decimals) {
        return formatSignedPercent(value, decimals);
    }

    public static String formatRate(String value, int decimals) {
        return isEmpty(value) ? DASH : formatSignedPercent(parseDouble(value), decimals);
    }

    public static String formatPercentStringSigned(String value, int decimals) {
        return formatRate(value, decimals);
    }

    public static String formatSignedPercentSuffix(double value, int decimals) {
        return formatSignedPercent(value, decimals);
    }

    public static String formatPercentSign(double value, int decimals) {
        return formatSignedPercent(value, decimals);
    }

    public static String formatPositivePercent(double value, int decimals) {
        return formatSignedPercent(value, decimals);
    }

    /** Percent without a "+" sign: (2, 2) gives "2.00%". */
    public static String formatPercent(double value, int decimals) {
        return isInvalid(value) ? DASH : fmt(value, decimals, false) + "%";
    }

    public static String formatPercent(String value, int decimals) {
        return isEmpty(value) ? DASH : formatPercent(parseDouble(value), decimals);
    }

    public static String formatPercentValue(double value, int decimals) {
        return formatPercent(value, decimals);
    }

    public static String formatPercentSuffix(double value, int decimals) {
        return formatPercent(value, decimals);
    }

    /** Its callers pass an amount (the ticket's cash, buying power, margin): grouped, with fixed decimals. */
    public static String formatPercentSuffix(String value, int decimals) {
        return isEmpty(value) ? DASH : formatGrouped(value, decimals);
    }

    public static String formatPercentString(String value, int decimals) {
        return formatPercent(value, decimals);
    }

    /** A ratio shown as percent: (0.6, 0) gives "60%". */
    public static String formatRatioPercent(double ratio, int decimals) {
        // fmt rounds the product, so leftover digits from the double multiply do not show.
        return formatPercent(ratio * 100, decimals);
    }

    // ---- large numbers in 万 / 亿 ----

    /** Below 10,000 the value keeps its decimals; above it is scaled: (123456, 2) gives "12.35万". */
    public static String formatLargeNumber(double value, int decimals) {
        if (isInvalid(value)) return DASH;
        double abs = Math.abs(value);
        // Scaled values keep at least two decimals, so (123456, 0) gives "12.35万", while (9999, 0)
        // stays "9999".
        int unitDecimals = Math.max(decimals, 2);
        // The tests use the absolute value, so negatives are scaled too: -250000000 gives
        // "-2.50亿".
        if (abs >= WAN_YI) return fmt(value / WAN_YI, unitDecimals, false) + "万亿";
        if (abs >= YI) return fmt(value / YI, unitDecimals, false) + "亿";
        if (abs >= WAN) return fmt(value / WAN, unitDecimals, false) + "万";
        return fmt(value, decimals, false);
    }

    public static String formatLargeNumber(Object value, int decimals) {
        // Blank text, "--" or text that is not a number gives "--". A non-String object whose text
        // does not parse reads as 0.
        if (value instanceof String && isEmpty((String) value)) return DASH;
        return formatLargeNumber(parseDouble(value), decimals);
    }

    /** Two decimals once scaled, none below 10,000 for whole values: 2500 gives "2500", 25000 gives "2.50万". */
    public static String formatCompactNumber(double value) {
        if (isInvalid(value)) return DASH;
        // Below 1e4 the value is rounded to two decimals, trailing zeros are dropped and no
        // grouping is added: 1234.567 gives "1234.57" and 2500.0 gives "2500".
        if (Math.abs(value) < WAN) return toDisplayString(roundDouble(value, 2));
        return formatLargeNumber(value, 2);
    }

    public static String formatCompactNumber(Object value) {
        if (value instanceof String && isEmpty((String) value)) return DASH;
        return formatCompactNumber(parseDouble(value));
    }

    public static String formatShortNumber(long value) {
        // The long becomes a double, which is exact up to 2^53.
        return formatCompactNumber((double) value);
    }

    public static String formatCountShort(long value) {
        return formatCompactNumber((double) value);
    }

    public static String formatCountShort(Object value) {
        return formatCompactNumber(value);
    }

    public static String formatAxis(float value) {
        return formatCompactNumber((double) value);
    }

    public static String formatWanNumber(float value) {
        return formatCompactNumber((double) value);
    }

    public static String formatWanNumber(Object value) {
        return formatCompactNumber(value);
    }

    /** A whole id passes unchanged (the team id of a subscribe request). */
    public static int formatWanNumber(int value) {
        return value;
    }

    public static String formatAmount(double value, int decimals) {
        return formatLargeNumber(value, decimals);
    }

    public static String formatAmount(String value, int decimals) {
        return formatLargeNumber(value, decimals);
    }

    public static String formatTotal(double value, int decimals) {
        // The sign goes on the scaled text: 25000 gives "+2.50万".
        return signed(value, formatLargeNumber(value, decimals));
    }

    public static String formatNumber(double value, int decimals) {
        return formatLargeNumber(value, decimals);
    }

    // ---- time ----

    public static String formatTimestamp(String pattern, long millis) {
        // The pattern comes first, then the millis, the reverse of NetUtils.formatTimestamp. It
        // uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatMonthDayTime(long millis) {
        // Month, day and minutes in the device's time zone.
        return formatTimestamp("MM-dd HH:mm", millis);
    }

    /** Now, shifted so the local wall clock reads New York time. */
    public static long getNewYorkTimeMillis() {
        long now = System.currentTimeMillis();
        // Adds New York's offset and subtracts the device's offset at this moment, so formatting
        // the result in the default zone shows New York wall time. For example, with the device at
        // UTC+8 and New York at UTC-5, the shift is -13 hours. The result is no longer the true
        // epoch time.
        return now + TimeZone.getTimeZone("America/New_York").getOffset(now) - TimeZone.getDefault().getOffset(now);
    }

    /** Asian trading daytime, 06:00 to 18:00 Beijing time; otherwise the US session is the live one. */
    public static boolean isDaytime() {
        // The hour is read in Asia/Shanghai whatever the device zone is. Hour 6 counts and hour 18
        // does not, so 17:59 is daytime and 18:00 is not.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }
}
