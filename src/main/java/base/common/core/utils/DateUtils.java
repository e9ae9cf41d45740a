package base.common.core.utils;

import app.util.DateUtil;

/** The day of a trade in the year report's highlights: "20240315" gives "3月15日". */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(String date) {
        return DateUtil.formatMonthDayChinese(date);
    }
}
