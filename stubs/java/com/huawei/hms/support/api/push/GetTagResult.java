// Stand-in for Huawei HMS push 2.x (com.huawei.hms): result of getTags, the tags kept for this install.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

import java.util.Map;

public class GetTagResult extends Result {
    private final Map<String, String> mTags;

    public GetTagResult(Map<String, String> tags) {
        mTags = tags;
    }

    public Map<String, String> getTags() {
        return mTags;
    }
}
