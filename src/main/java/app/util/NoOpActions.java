package app.util;

public final class NoOpActions {

    /**
     * Accepts a callback and calls none of its methods.
     */
    public static void ignore(TradePasswordChecker.ActionCallback callback) {
    }
}
