// Stand-in for Huawei HMS push 2.x (com.huawei.hms): result of getToken.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult extends Result {
    private final TokenResp mTokenRes;

    public TokenResult(TokenResp tokenRes) {
        mTokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return mTokenRes;
    }
}
