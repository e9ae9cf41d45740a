// Stand-in for Huawei HMS push 2.x (com.huawei.hms): why a client could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
