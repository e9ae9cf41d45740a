// Stand-in for Huawei HMS push 2.x (com.huawei.hms): receives a pending call's result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
