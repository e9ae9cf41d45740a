/*
 * Callback receiving a response payload of type T together with its request ID.
 */
package app.quote.bridge;

/**
 * 接收响应数据监听
 */
public interface ReceiveListener<T> {

    void onResult(int reqId, T pkg);
}
