/*
 * Callback contract for a connection's progress through connecting, connected and disconnected.
 */
package app.quote.bridge;

/**
 * 连接状态监听
 */
public interface ConnectionListener {

    void onConnecting();

    void onConnected();

    void onDisconnected();
}
