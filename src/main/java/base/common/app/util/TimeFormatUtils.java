package base.common.app.util;

import java.util.Locale;

/** A countdown's remaining time: whole days ("3") from one day on, else "HH:mm:ss". */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long days = seconds / 86400;
        if (days >= 1) {
            return String.valueOf(days);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
