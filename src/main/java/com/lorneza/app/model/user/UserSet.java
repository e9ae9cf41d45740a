/*
 * Carries one user's saved preferences, keyed by id, uid and suid, as public string fields plus a
 * list of indicator entries. It has no logic beyond accessors and toString. Unlike User, it
 * implements neither Serializable nor Parcelable, so it cannot go into an Intent extra or a Java
 * object stream as it stands.
 */
package com.lorneza.app.model.user;

import com.lorneza.app.model.quote.RemoteIndicatorSet;

import java.util.List;

/**
 * Description : 用户设置(后台保存)
 */
public class UserSet {

    public String id;
    public String uid;
    public String suid;
    /**
     * deal_trade, now_price_line, cost_price_line and k_line_gap share names with fields of User,
     * but nothing here copies values between the two classes.
     */
    public String deal_trade;
    public String order_record;

    public String now_price_line;
    public String cost_price_line;

    public String k_line_gap;
    public String k_line_graph;

    /**
     * The getter returns this list itself rather than a copy, so edits made through it change this
     * object.
     */
    public List<RemoteIndicatorSet> target;

    public String getCost_price_line() {
        return cost_price_line;
    }

    public String getDeal_trade() {
        return deal_trade;
    }

    public String getId() {
        return id;
    }

    public String getK_line_gap() {
        return k_line_gap;
    }

    public String getK_line_graph() {
        return k_line_graph;
    }

    public String getNow_price_line() {
        return now_price_line;
    }

    public String getOrder_record() {
        return order_record;
    }

    public String getSuid() {
        return suid;
    }

    public List<RemoteIndicatorSet> getTarget() {
        return target;
    }

    public String getUid() {
        return uid;
    }

    public void setCost_price_line(String cost_price_line) {
        this.cost_price_line = cost_price_line;
    }

    public void setDeal_trade(String deal_trade) {
        this.deal_trade = deal_trade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setK_line_gap(String k_line_gap) {
        this.k_line_gap = k_line_gap;
    }

    public void setK_line_graph(String k_line_graph) {
        this.k_line_graph = k_line_graph;
    }

    public void setNow_price_line(String now_price_line) {
        this.now_price_line = now_price_line;
    }

    public void setOrder_record(String order_record) {
        this.order_record = order_record;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setTarget(List<RemoteIndicatorSet> target) {
        this.target = target;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints target through the list's own toString, which shows each element's toString, and
     * prints null fields as the text null.
     */
    @Override
    public String toString() {
        return "UserSet{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", suid='" + suid + '\'' +
                ", deal_trade='" + deal_trade + '\'' +
                ", order_record='" + order_record + '\'' +
                ", now_price_line='" + now_price_line + '\'' +
                ", cost_price_line='" + cost_price_line + '\'' +
                ", k_line_gap='" + k_line_gap + '\'' +
                ", k_line_graph='" + k_line_graph + '\'' +
                ", target=" + target +
                '}';
    }
}
