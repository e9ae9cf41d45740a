package com.lorneza.app.im.model;

/**
 * The user's IM account (hx_username / hx_pass) and the customer-service counselor assigned to
 * the user (custom_service, which has the same shape: uid, nickname, head_portrait).
 */
public class Counselor {
    public String uid;
    public String nickname;
    public String head_portrait;
    public String hx_username;
    public String hx_pass;
    public String customer_first_msg;
    public Counselor custom_service;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getHx_username() {
        return hx_username;
    }

    public String getHx_pass() {
        return hx_pass;
    }

    public String getCustomer_first_msg() {
        return customer_first_msg;
    }

    public Counselor getCustom_service() {
        return custom_service;
    }
}
