// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): connection state callbacks.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
