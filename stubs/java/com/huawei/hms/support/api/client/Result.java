// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a call's result.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status mStatus = Status.SUCCESS;

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
