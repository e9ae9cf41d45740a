/*
 * Pairs a label string with an info string and an optional int drawableTipRes, all public fields
 * that are set through one of the two constructors or through the setters.
 */
package com.lorneza.app.model.trade;

public class OrderInfo {
    public String orderLabel;
    public String orderInfos;
    public int drawableTipRes;

    public int getDrawableTipRes() {
        return drawableTipRes;
    }

    public String getOrderInfos() {
        return orderInfos;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public void setDrawableTipRes(int drawableTipRes) {
        this.drawableTipRes = drawableTipRes;
    }

    public void setOrderInfos(String orderInfos) {
        this.orderInfos = orderInfos;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    /**
     * There is no no-arg constructor, so every instance needs a label and info; this form leaves
     * drawableTipRes at 0.
     */
    public OrderInfo(String orderLabel, String orderInfos) {
        this.orderLabel = orderLabel;
        this.orderInfos = orderInfos;
    }

    public OrderInfo(String orderLabel, String orderInfos, int drawableTipRes) {
        this.orderLabel = orderLabel;
        this.orderInfos = orderInfos;
        this.drawableTipRes = drawableTipRes;
    }
}
