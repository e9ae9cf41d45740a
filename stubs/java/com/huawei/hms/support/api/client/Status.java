// Stand-in for Huawei HMS push 2.x (com.huawei.hms): the status of a call's result.
package com.huawei.hms.support.api.client;

public class Status {
    public static final Status SUCCESS = new Status(0);
    public static final Status FAILURE = new Status(1);
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
