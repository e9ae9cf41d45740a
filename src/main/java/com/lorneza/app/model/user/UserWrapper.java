package com.lorneza.app.model.user;

/**
 * The answer to a login. is_new "1" marks a WeChat account not yet bound to a phone; wx_info then
 * holds its WeChat profile.
 */
public class UserWrapper extends User {
    public String is_new;
    public WxInfo wx_info;

    public String getIs_new() {
        return is_new;
    }

    public WxInfo getWx_info() {
        return wx_info;
    }

    /** A WeChat user's profile. */
    public static class WxInfo {
        public String openid;
        public String nickname;
        public String headimgurl;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
