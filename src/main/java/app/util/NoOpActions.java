/*
 * Static methods that accept an ActionCallback and leave it untouched, for use where a handler
 * with that signature is needed.
 */
package app.util;

public final class NoOpActions {

    public static void ignore(TradePasswordChecker.ActionCallback callback) {
    }

    public static void onCancel2(TradePasswordChecker.ActionCallback callback) {
    }

    public static void onActionCancel(TradePasswordChecker.ActionCallback callback) {
    }
}
