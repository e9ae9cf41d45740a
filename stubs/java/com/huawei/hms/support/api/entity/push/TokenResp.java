// Stand-in for Huawei HMS push 2.x (com.huawei.hms): the token answer.
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final String mToken;

    public TokenResp(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
