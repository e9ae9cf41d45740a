/*
 * Both methods accept an order callback and return without doing anything.
 */
package app.util;

public final class OrderCallbacks {

    public static void registerCallback(TradeOrderRequest.OrderCallback callback) {

    }

    public static void unregisterCallback(TradeOrderRequest.OrderCallback callback) {

    }
}
