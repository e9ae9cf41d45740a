package base.common.app.quote.option;

import app.format.NumberFormatter;

/** An up/down bucket's option carries its stock count as its type text. */
public final class OptionTypeUtil {

    private OptionTypeUtil() {
    }

    public static int getCount(String type) {
        return NumberFormatter.parseInt(type);
    }

    public static double getAmount(String type) {
        return NumberFormatter.parseDouble(type);
    }
}
