/*
 * Holds the trade details of a viewpoint that ViewPoint.getContentObject reads from a post's JSON
 * content: stock name and code, a bs code, an entrusted amount, a price, take-profit and stop-loss
 * prices, and head and bottom titles. Every value except type is a String, as the sample in the
 * field notes shows. isNormalOrder is the only method that reads one of them as a number, and the
 * rest are plain getters, setters and toString.
 */
package com.lorneza.app.model.star;

import app.format.NumberFormatter;

/**
 * Field names match the keys in the sample below.
 */
public class ViewPointContent {
    /**
     * head_title : 巨人网络-SW/ 做【空】1手
     * stock_name : 巨人网络-SW
     * stock_code : GIII
     * bs : 2
     * entrust_amount : 1000
     * price : 15.460
     * type : 0
     * take_profit_entrust_price : 15
     * stop_loss_entrust_price : 20
     * stop_loss_trigger_price : 25
     * bottom_title : 我的观点：【做空】巨人网络-SW（GIII）
     */

    public String head_title;
    public String stock_name;
    public String stock_code;
    /**
     * A String code that this class does not interpret.
     */
    public String bs;
    /**
     * A String like the prices, for example 1000 in the sample, and never parsed here.
     */
    public String entrust_amount;
    public String price;

    /**
     * True only when price parses to a number above zero. A price of 15.460 becomes 15.46 and
     * gives true, while 0 gives false. The result for null or non-numeric text depends on
     * NumberFormatter.parseDouble, and the parse runs again on every call.
     */
    public boolean isNormalOrder() {
        return NumberFormatter.parseDouble(price) > 0.0d;
    }

    /**
     * The only int field. It reads 0 when unset, and 0 is also the sample's value, so 0 alone does
     * not show whether the key was present.
     */
    public int type;
    /**
     * The take-profit price, stop-loss price and stop-loss trigger price stay strings, and no
     * method here parses or compares them.
     */
    public String take_profit_entrust_price;
    public String stop_loss_entrust_price;
    public String stop_loss_trigger_price;
    public String bottom_title;

    public String getHead_title() {
        return head_title;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTake_profit_entrust_price() {
        return take_profit_entrust_price;
    }

    public void setTake_profit_entrust_price(String take_profit_entrust_price) {
        this.take_profit_entrust_price = take_profit_entrust_price;
    }

    public String getStop_loss_entrust_price() {
        return stop_loss_entrust_price;
    }

    public void setStop_loss_entrust_price(String stop_loss_entrust_price) {
        this.stop_loss_entrust_price = stop_loss_entrust_price;
    }

    public String getStop_loss_trigger_price() {
        return stop_loss_trigger_price;
    }

    public void setStop_loss_trigger_price(String stop_loss_trigger_price) {
        this.stop_loss_trigger_price = stop_loss_trigger_price;
    }

    public String getBottom_title() {
        return bottom_title;
    }

    public void setBottom_title(String bottom_title) {
        this.bottom_title = bottom_title;
    }

    /**
     * Prints every field and quotes each String value.
     */
    @Override
    public String toString() {
        return "ViewPointContent{"
                + "head_title='" + head_title + '\''
                + ", stock_name='" + stock_name + '\''
                + ", stock_code='" + stock_code + '\''
                + ", bs='" + bs + '\''
                + ", entrust_amount='" + entrust_amount + '\''
                + ", price='" + price + '\''
                + ", type=" + type
                + ", take_profit_entrust_price='" + take_profit_entrust_price + '\''
                + ", stop_loss_entrust_price='" + stop_loss_entrust_price + '\''
                + ", stop_loss_trigger_price='" + stop_loss_trigger_price + '\''
                + ", bottom_title='" + bottom_title + '\''
                + '}';
    }
}
