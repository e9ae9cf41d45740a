/*
 * Carries one executed trade: its trading day and time and its quantity as numbers, and its price,
 * amount, order, side and market details as strings. A drawing step can attach a type and an x/y
 * position through setPoint or setX/setY, so the same object also carries its drawing position.
 * getText and isBuy both read bs_flag, so the label shown and the side tested come from that one
 * field. It is Serializable, so every field, including the drawing ones, travels with it.
 */
package com.lorneza.app.stock.model;

import java.io.Serializable;

/**
 * 成交点数据类
 */

public class Deal implements Serializable {

    public long trading_day;       //交易日
    public long trading_time;      //交易时间
    public int qty;
    /**
     * Amount and price stay as the strings received, so any arithmetic on them needs parsing
     * first.
     */
    public String total_amount;    //成交金额
    public String order_no;        //委托编号
    public String asset_type;      //资产类型
    /**
     * Side code read by getText and isBuy: "B" for buy and "S" for sell; any other value,
     * including null, counts as neither.
     */
    public String bs_flag;
    public String bs_desc;
    public String price;           //成交价格
    public String symbol;
    public String exchange;
    public String name;
    public String market;
    public String ei;
    public String ccy;
    public String ccy_name;
    public String future_type;
    public String contract_unit;


    //添加用于绘图参数
    public int type;
    /**
     * Drawing position for this trade. setPoint sets both values at once, setX and setY set one
     * each, and toString leaves them out.
     */
    public float x;
    public float y;

    public String getAsset_type() {
        return asset_type;
    }

    public String getBs_desc() {
        return bs_desc;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getContract_unit() {
        return contract_unit;
    }

    public String getEi() {
        return ei;
    }

    public String getExchange() {
        return exchange;
    }

    public String getFuture_type() {
        return future_type;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Maps bs_flag to a one-character label: "B" gives 买, "S" gives 卖, and anything else, whether
     * null or another code such as "C", falls through to 平. Calling equals on the constant keeps a
     * null flag from throwing.
     */
    public String getText() {
        if ("B".equals(bs_flag)) {
            return "买";
        }
        if ("S".equals(bs_flag)) {
            return "卖";
        }

        return "平";
    }
    /**
     * True only for exactly "B"; a lowercase "b" or a null flag gives false, so false does not by
     * itself mean a sell.
     */
    public boolean isBuy() {
        return "B".equals(bs_flag);
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public long getTrading_day() {
        return trading_day;
    }

    public long getTrading_time() {
        return trading_time;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setBs_desc(String bs_desc) {
        this.bs_desc = bs_desc;
    }

    public void setBs_flag(String bs_flag) {
        this.bs_flag = bs_flag;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcy_name(String ccy_name) {
        this.ccy_name = ccy_name;
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Sets both coordinates in one call; it has the same effect as setX followed by setY.
     */
    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTrading_day(long trading_day) {
        this.trading_day = trading_day;
    }

    public void setTrading_time(long trading_time) {
        this.trading_time = trading_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Lists every trade field for logging but none of the drawing fields type, x and y; string
     * fields are single-quoted and numbers are not.
     */
    @Override
    public String toString() {
        return "Deal{" +
                "trading_time=" + trading_time +
                ", trading_day=" + trading_day +
                ", price='" + price + '\'' +
                ", qty=" + qty +
                ", total_amount='" + total_amount + '\'' +
                ", order_no='" + order_no + '\'' +
                ", asset_type='" + asset_type + '\'' +
                ", bs_flag='" + bs_flag + '\'' +
                ", bs_desc='" + bs_desc + '\'' +
                ", symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", name='" + name + '\'' +
                ", market='" + market + '\'' +
                ", ei='" + ei + '\'' +
                ", ccy='" + ccy + '\'' +
                ", ccy_name='" + ccy_name + '\'' +
                ", future_type='" + future_type + '\'' +
                ", contract_unit='" + contract_unit + '\'' +
                '}';
    }
}
