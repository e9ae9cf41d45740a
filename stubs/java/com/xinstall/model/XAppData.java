// Stand-in for XInstall (com.xinstall): the channel code, time and custom parameters of an install or wake-up.
package com.xinstall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class XAppData {
    private final String mChannelCode;
    private final String mTimeSpan;
    private final Map<String, String> mExtraData;

    public XAppData(String channelCode, String timeSpan, Map<String, String> extraData) {
        mChannelCode = channelCode == null ? "" : channelCode;
        mTimeSpan = timeSpan == null ? "" : timeSpan;
        mExtraData = extraData == null ? new HashMap<>() : extraData;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public String getTimeSpan() {
        return mTimeSpan;
    }

    public Map<String, String> getExtraData() {
        return mExtraData;
    }

    public boolean isEmpty() {
        return mChannelCode.isEmpty() && mExtraData.isEmpty();
    }

    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("channelCode", mChannelCode);
            o.put("timeSpan", mTimeSpan);
            o.put("data", new JSONObject(mExtraData));
        } catch (JSONException ignored) {
            // keys are non-null
        }
        return o;
    }
}
