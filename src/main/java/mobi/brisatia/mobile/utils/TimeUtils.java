/*
 * Formats epoch milliseconds and parses date texts with SimpleDateFormat in the default locale and
 * time zone. Each call builds its own formatter, so no formatter instance is shared between
 * threads. convert8Bit and addDay parse with convertToDate, which accepts only complete, valid
 * "yyyy-MM-dd" texts, and then format the parsed date again.
 */
package mobi.brisatia.mobile.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time formatting in the device's time zone; dates are "yyyy-MM-dd". */
public final class TimeUtils {
    private static final String YMD = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat per call, because that class keeps mutable parse state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatYmdHms(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatYmd(long millis) {
        return format(millis, YMD);
    }

    public static String formatHms(long millis) {
        return format(millis, "HH:mm:ss");
    }

    public static String getCurrentDate() {
        return formatYmd(System.currentTimeMillis());
    }

    /** Today as "yyyyMMdd". */
    public static String getCurrentDay() {
        return format(System.currentTimeMillis(), "yyyyMMdd");
    }

    public static String getCurrentTime() {
        return formatYmdHms(System.currentTimeMillis());
    }

    public static String getCurrentHoursMinutes() {
        return format(System.currentTimeMillis(), "HH:mm");
    }

    public static String getCurrentYear() {
        return format(System.currentTimeMillis(), "yyyy");
    }

    /** Parses "yyyy-MM-dd"; a text that is no such date gives null. */
    public static Date convertToDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(YMD, Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over into the next year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(date, position);
            // Parsing stops at the first character it cannot use. Comparing the stop index with
            // the length rejects trailing text after an otherwise valid date.
            return position.getIndex() == date.length() ? parsed : null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static String convertToString(Date date) {
        return new SimpleDateFormat(YMD, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd" to "yyyyMMdd"; throws IllegalArgumentException for a malformed date. */
    public static String convert8Bit(String date) {
        Date parsed = convertToDate(date);
        if (parsed == null) {
            throw new IllegalArgumentException("not a date: " + date);
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(parsed);
    }

    /** A "yyyy-MM-dd HH:mm:ss" text, a "yyyy-MM-dd" text or a number of milliseconds, as milliseconds. */
    public static long convertLong(String time) {
        if (time == null) {
            return 0L;
        }
        try {
            // A plain integer string is taken as milliseconds before any date pattern is tried.
            return Long.parseLong(time.trim());
        } catch (NumberFormatException ignored) {
        }
        // A text longer than the 10 characters of "yyyy-MM-dd" is read as a date and time.
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : YMD;
        try {
            // This formatter is lenient, and parse(String) ignores text after the match, unlike
            // convertToDate.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String addDay(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        // date must be a valid "yyyy-MM-dd" text, since convertToDate otherwise gives null and
        // setTime cannot take null.
        calendar.setTime(convertToDate(date));
        // Calendar carries over into months and years, so adding 1 to the last day of a month
        // gives the first day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return convertToString(calendar.getTime());
    }

    public static boolean isSameDay(long millis1, long millis2) {
        // Same day means the same calendar date in the device's time zone, not within 24 hours.
        return formatYmd(millis1).equals(formatYmd(millis2));
    }
}
