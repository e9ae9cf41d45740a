// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): which vendor pushes the IM client registers with (kept only).
package com.hyphenate.push;

import android.content.Context;

public class EMPushConfig {
    private final String mMiAppId;
    private final String mMiAppKey;
    private final boolean mHwPush;

    private EMPushConfig(Builder b) {
        mMiAppId = b.mMiAppId;
        mMiAppKey = b.mMiAppKey;
        mHwPush = b.mHwPush;
    }

    public String getMiAppId() {
        return mMiAppId;
    }

    public String getMiAppKey() {
        return mMiAppKey;
    }

    public boolean isHwPushEnabled() {
        return mHwPush;
    }

    public static class Builder {
        private String mMiAppId;
        private String mMiAppKey;
        private boolean mHwPush;

        public Builder(Context context) {
        }

        public Builder enableMiPush(String appId, String appKey) {
            mMiAppId = appId;
            mMiAppKey = appKey;
            return this;
        }

        public Builder enableHWPush() {
            mHwPush = true;
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
