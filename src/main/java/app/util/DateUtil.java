/*
 * Builds and reads the app's date strings, always in GMT+8 whatever the device zone is, so every
 * day or month boundary falls at Beijing midnight. The shifted and now helpers produce query dates
 * relative to today. The private parse accepts the several layouts and epoch forms that server
 * values arrive in and feeds the comparison, month and label methods. Those methods hand back
 * unparseable input unchanged, or 0 or null as noted, instead of throwing.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates for queries and labels, in Beijing time (GMT+8), the market's home zone. Query dates are
 * "yyyy-MM-dd", months "yyyy-MM"; timestamps are milliseconds.
 */
public final class DateUtil {

    /**
     * All formatters and calendars below use this zone, so a timestamp gets the same day label on
     * any device.
     */
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+08:00");
    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";

    private DateUtil() {
    }

    private static SimpleDateFormat fmt(String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance, which keeps parse
        // state, is shared between threads.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(GMT8);
        return f;
    }

    private static Calendar now() {
        // A calendar in GMT+8, so its DAY_OF_WEEK, HOUR_OF_DAY and similar fields read Beijing
        // time.
        return Calendar.getInstance(GMT8, Locale.CHINA);
    }

    private static String shifted(int field, int amount, String pattern) {
        Calendar c = now();
        // Calendar.add rolls over larger fields, so a month back from March 31 gives the last day
        // of February, not an invalid date.
        c.add(field, amount);
        return fmt(pattern).format(c.getTime());
    }

    /** Parses yyyy-MM-dd, yyyyMMdd or seconds/milliseconds since the epoch; null when none fits. */
    private static Date parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String v = value.trim();
        // Nine to thirteen digits count as an epoch value; for example 1234567890 is below 10^11,
        // so it is taken as seconds and multiplied by 1000.
        if (v.matches("\\d{9,13}")) {
            long t = Long.parseLong(v);
            return new Date(t < 100000000000L ? t * 1000 : t);
        }
        // Longer layouts come first because parse reads only a prefix of the text, so trying DAY
        // first would accept "2024-03-05 10:30" and silently drop the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY, "yyyyMMdd", "yyyy/MM/dd", MONTH};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = fmt(p);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                f.setLenient(false);
                return f.parse(v);
            } catch (ParseException ignored) {
                // try the next layout
            }
        }
        return null;
    }

    // ---- query dates ----

    public static String today() {
        return fmt(DAY).format(now().getTime());
    }

    public static String yesterday() {
        return shifted(Calendar.DAY_OF_MONTH, -1, DAY);
    }

    public static String sevenDaysAgo() {
        return shifted(Calendar.DAY_OF_MONTH, -7, DAY);
    }

    public static String lastMonthKey() {
        return shifted(Calendar.MONTH, -1, DAY);
    }

    public static String threeMonthsAgo() {
        return shifted(Calendar.MONTH, -3, DAY);
    }

    public static String sixMonthsAgo() {
        return shifted(Calendar.MONTH, -6, DAY);
    }

    public static String lastYear() {
        return shifted(Calendar.YEAR, -1, DAY);
    }

    public static String oneMonthLater() {
        return shifted(Calendar.MONTH, 1, DAY);
    }

    public static String startOfYear() {
        return formatYearStart(DAY);
    }

    public static String getDefaultStartDate() {
        return lastMonthKey();
    }

    public static String getDefaultEndDate() {
        return today();
    }

    public static String formatNow(String pattern) {
        return fmt(pattern).format(now().getTime());
    }

    public static String formatMonthsAgo(int months, String pattern) {
        return shifted(Calendar.MONTH, -months, pattern);
    }

    public static String formatYearStart(String pattern) {
        Calendar c = now();
        // Only the date moves to January 1; the current time of day is kept and does not show in
        // date-only patterns.
        c.set(Calendar.DAY_OF_YEAR, 1);
        return fmt(pattern).format(c.getTime());
    }

    public static String formatYearEnd(String pattern) {
        Calendar c = now();
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        c.set(Calendar.DAY_OF_MONTH, 31);
        return fmt(pattern).format(c.getTime());
    }

    /** The value re-laid from one pattern to another; unparseable values come back unchanged. */
    public static String reformatDate(String value, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // A parse failure leaves the value as the caller gave it, so labels never come out
            // empty because of a bad layout.
            return fmt(toPattern).format(fmt(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        return reformatDate(value, fromPattern, toPattern);
    }

    /** Negative, zero or positive as a is before, on or after b; a missing date counts as earliest. */
    public static int compareDates(String a, String b) {
        Date da = parse(a), db = parse(b);
        if (da == null || db == null) {
            // Both missing gives 0; only a missing gives -1; only b missing gives 1.
            return da == db ? 0 : (da == null ? -1 : 1);
        }
        return da.compareTo(db);
    }

    /** Whole days from a to b. */
    public static long daysBetween(String a, String b) {
        Date da = parse(a), db = parse(b);
        if (da == null || db == null) {
            return 0;
        }
        // Dividing by a day of milliseconds and rounding turns partial days into whole ones: 36
        // hours apart is 1.5, which rounds to 2. GMT+8 has no daylight saving, so whole dates are
        // exact multiples.
        return Math.round((db.getTime() - da.getTime()) / 86400000.0);
    }

    public static boolean isSameDay(long millisA, long millisB) {
        SimpleDateFormat f = fmt(DAY);
        return f.format(new Date(millisA)).equals(f.format(new Date(millisB)));
    }

    /** Hong Kong trading hours: weekdays 09:00 to 16:00. */
    public static boolean isBusinessHours() {
        Calendar c = now();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Counted in minutes of the day: 15:59 gives 959, which is inside, and 16:00 gives 960,
        // which is outside.
        int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY && minutes >= 9 * 60 && minutes < 16 * 60;
    }

    // ---- months ("yyyy-MM") ----

    /** The month whose report the month report opens on: the newest finished one (its pages stop there). */
    public static String getCurrentMonth() {
        return getLatestMonth();
    }

    /** The newest month with a finished report: the month before this one. */
    public static String getLatestMonth() {
        return shifted(Calendar.MONTH, -1, MONTH);
    }

    private static String monthShift(String month, int amount) {
        Date d = parse(month);
        if (d == null) {
            return month;
        }
        // The parsed month is its first day, so adding months never overflows a day of the month:
        // "2024-01" minus one gives "2023-12".
        Calendar c = now();
        c.setTime(d);
        c.add(Calendar.MONTH, amount);
        return fmt(MONTH).format(c.getTime());
    }

    public static String getNextMonth(String month) {
        return monthShift(month, 1);
    }

    public static String getPreviousMonth(String month) {
        return monthShift(month, -1);
    }

    /** 1, 0 or -1 as month a is before, equal to or after month b (the month report pages forward while it is not -1). */
    public static int compareMonth(String a, String b) {
        // The arguments are swapped, so a before b gives compareDates(b, a) > 0, and signum maps
        // that to 1.
        return Integer.signum(compareDates(b, a));
    }

    /** "2024-03" gives "2024年3月". */
    public static String formatMonth(String month) {
        Date d = parse(month);
        return d == null ? month : fmt("yyyy年M月").format(d);
    }

    /** "2024-03" gives "202403". */
    public static String toTrackMonth(String month) {
        Date d = parse(month);
        return d == null ? month : fmt("yyyyMM").format(d);
    }

    // ---- labels ----

    public static String formatMonthDay(String date) {
        Date d = parse(date);
        return d == null ? date : fmt("MM-dd").format(d);
    }

    public static String formatMonthDayChinese(String date) {
        Date d = parse(date);
        return d == null ? date : fmt("M月d日").format(d);
    }

    public static String formatMonthDayMillis(long millis) {
        return fmt("MM-dd").format(new Date(millis));
    }

    public static String formatMonthDayTimeChinese(long millis) {
        return fmt("M月d日 HH:mm").format(new Date(millis));
    }

    public static String formatMonthDayTimeGmt8(long millis) {
        return fmt("MM-dd HH:mm").format(new Date(millis));
    }

    public static String formatDateGmt8(long millis) {
        return fmt(DAY).format(new Date(millis));
    }

    public static String formatFullDateGmt8(long millis) {
        return fmt(DAY).format(new Date(millis));
    }

    public static String formatYearMonthGmt8(long millis) {
        return fmt(MONTH).format(new Date(millis));
    }

    public static String formatYearGmt8(long millis) {
        return fmt("yyyy").format(new Date(millis));
    }

    public static int weekOfYear(long millis) {
        // The week number follows the calendar's Locale.CHINA week rules, counted in GMT+8.
        Calendar c = now();
        c.setTimeInMillis(millis);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** A pattern of "" gives "yyyy-MM-dd HH:mm"; a timestamp below 10^11 is read as seconds. */
    public static String formatTimestampWithPattern(String pattern, long timestamp) {
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        return fmt(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern).format(new Date(millis));
    }

    /** "刚刚", "N分钟前", "N小时前", "昨天", then "MM-dd" this year and "yyyy-MM-dd" before. */
    public static String formatRelativeDate(String time) {
        Date d = parse(time);
        if (d == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - d.getTime();
        // A time in the future gives a negative diff and also lands here.
        if (diff < 60000L) {
            return "刚刚";
        }
        if (diff < 3600000L) {
            // Whole minutes rounded down: 90 seconds ago gives "1分钟前".
            return diff / 60000L + "分钟前";
        }
        // Reached only when at least an hour has passed, and only on the same GMT+8 calendar day,
        // so 23:10 seen at 00:20 falls through to the check below.
        if (isSameDay(d.getTime(), System.currentTimeMillis())) {
            return diff / 3600000L + "小时前";
        }
        // A day is added to the date, and if that lands on today the date was yesterday.
        if (isSameDay(d.getTime() + 86400000L, System.currentTimeMillis())) {
            return "昨天";
        }
        boolean thisYear = fmt("yyyy").format(d).equals(fmt("yyyy").format(new Date()));
        return fmt(thisYear ? "MM-dd" : DAY).format(d);
    }

    public static String formatRelativeTime(String time) {
        return formatRelativeDate(time);
    }

    public static String formatDuration(String time) {
        return formatRelativeDate(time);
    }
}
