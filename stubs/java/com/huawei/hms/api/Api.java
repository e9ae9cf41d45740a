// Stand-in for Huawei HMS push 2.x (com.huawei.hms): names an API a client connects to.
package com.huawei.hms.api;

public class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getApiName() {
        return mName;
    }
}
