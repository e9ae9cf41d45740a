/*
 * Carries the figures used before placing a trade: sellable and short quantities, pending-order
 * and stop-limit flags, cash, margin and buying-power totals, exchange rates, the instrument's
 * cost, leverage and financing terms, plus nested cash, rate, derivative and comex data. Every
 * scalar is kept as the string it was given, with no parsing or range checks in this class. Most
 * accessors just read or write a field. getCashAmt searches the cash list by currency, and
 * getDerivative and getComex_info hand back a new default object when their field is null.
 * toString prints only part of the fields.
 */
package com.lorneza.app.model.trade;

import android.text.TextUtils;

import java.util.List;

/**
 * Fields are public as well as wrapped by setters, so values can be changed without going through
 * any accessor, and nothing here keeps related totals consistent with each other.
 */
public class AvailFund {
    public String avail_short_qty;
    public String avail_sell_qty;
    public String backhand_qty;
    public String backhand_cfd_qty;
    /**
     * The has_* flags are strings, not booleans; callers must compare text, and this class does
     * not define which text means true.
     */
    public String has_pending_order;
    public String has_cfd_pending_order;
    public String has_stop_limit;
    public String has_cfd_stop_limit;
    public String total_avail_cash; // 可用现金
    public String total_avail_cash_pp;//购买力
    public String avail_pp;
    /**
     * Exchange rates are stored as text only; no amount in this class is converted with them.
     */
    public String cny_hkd_rate;
    public String usd_hkd_rate;
    public String avail_cash_usd;
    public String avail_cash_hkd;
    public String total_cash;
    public String ccy; // 供应CFD与证券产品交易使用的抵押货币
    public String t_plus_0; // 允许交易日T+0当天卖出的证券数量
    public String limit; // 限制卖出数量，可为空
    public String total_avail_margin; // 可用保证金
    public String total_avail_margin_pp; // 证券产品购买力
    public String total_avail_margin_pp_cfd; // CFD产品购买力
    public String used_margin_value; // 已用保证金
    public String uic; // 标的代码
    public String trade_as_cfd;
    public String avail_cfd_qty;
    public String leverage_ratio; // 标的杠杆比例
    /**
     * Searched by getCashAmt; getCash returns it as stored, so it may be null.
     */
    public List<Portfolio.Cash> cash;
    public String cost_price; // 标的成本价
    public String loan_percent; // 时延融资额百分比
    public String rate; // 利率
    public String apply_time;// 利率启用日期
    public String risk_trade_able;// 是否能进行风险交易，0：否；1：是
    public String init_avail_pp;// 证券产品的初始购买力
    public String t_next_day; // 允许交易日T+1当天卖出的证券数量
    public String relative_cash; // CFD产品的相关金额数值
    public String used_pp;
    public String ccy_name;
    /**
     * Unlike derivative and comex_info, getRate_list returns this field unchanged, so callers get
     * null when it is unset.
     */
    public RateList rate_list; //  利率数组

    /**
     * getDerivative and getComex_info replace a null in these two fields with a fresh default
     * instance.
     */
    public Derivative derivative;
    public ComexInfo comex_info;

    public String getApply_time() {
        return apply_time;
    }

    public String getAvail_cash_hkd() {
        return avail_cash_hkd;
    }

    public String getAvail_cash_usd() {
        return avail_cash_usd;
    }

    public String getAvail_cfd_qty() {
        return avail_cfd_qty;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public String getAvail_short_qty() {
        return avail_short_qty;
    }

    public String getBackhand_cfd_qty() {
        return backhand_cfd_qty;
    }

    public String getBackhand_qty() {
        return backhand_qty;
    }

    public List<Portfolio.Cash> getCash() {
        return cash;
    }

    /**
     * Linear scan that returns the amount of the first cash entry whose currency equals ccy.
     * TextUtils.equals treats two nulls as equal and null against text as unequal. Example:
     * entries HKD "100" and USD "20" with ccy "USD" give "20"; ccy "CNY" gives "". With duplicate
     * currencies the first entry wins. The cash list must be set, since iterating a null list
     * throws NullPointerException.
     */
    public String getCashAmt(String ccy) {
        // The loop variable shadows the field name, so this.cash is needed to reach the list.
        for (Portfolio.Cash cash : this.cash) {
            if (TextUtils.equals(cash.getCcy(), ccy)) {
                return cash.getAmt();
            }
        }
        // No match yields the empty string rather than null.
        return "";
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getCny_hkd_rate() {
        return cny_hkd_rate;
    }

    public ComexInfo getComex_info() {
        // When the field is null each call builds a new ComexInfo that is not stored, so two calls
        // return different objects and changes to the result are lost.
        return comex_info == null ? new ComexInfo() : comex_info;
    }

    public String getCost_price() {
        return cost_price;
    }

    public Derivative getDerivative() {
        // Same rule as getComex_info: a new unsaved Derivative whenever the field is null.
        return derivative == null ? new Derivative() : derivative;
    }

    public String getHas_cfd_pending_order() {
        return has_cfd_pending_order;
    }

    public String getHas_cfd_stop_limit() {
        return has_cfd_stop_limit;
    }

    public String getHas_pending_order() {
        return has_pending_order;
    }

    public String getHas_stop_limit() {
        return has_stop_limit;
    }

    public String getInit_avail_pp() {
        return init_avail_pp;
    }

    public String getLeverage_ratio() {
        return leverage_ratio;
    }

    public String getLimit() {
        return limit;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Declared among the accessors instead of with the other fields; toString does not print it.
     */
    public String notice;

    public String getRate() {
        return rate;
    }

    public RateList getRate_list() {
        // May return null; no default object is substituted here.
        return rate_list;
    }

    public String getRelative_cash() {
        return relative_cash;
    }

    public String getRisk_trade_able() {
        return risk_trade_able;
    }

    public String getT_next_day() {
        return t_next_day;
    }

    public String getT_plus_0() {
        return t_plus_0;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public String getTotal_avail_cash_pp() {
        return total_avail_cash_pp;
    }

    public String getTotal_avail_margin() {
        return total_avail_margin;
    }

    public String getTotal_avail_margin_pp() {
        return total_avail_margin_pp;
    }

    public String getTotal_avail_margin_pp_cfd() {
        return total_avail_margin_pp_cfd;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getTrade_as_cfd() {
        return trade_as_cfd;
    }

    public String getUic() {
        return uic;
    }

    public String getUsd_hkd_rate() {
        return usd_hkd_rate;
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setAvail_cash_hkd(String avail_cash_hkd) {
        this.avail_cash_hkd = avail_cash_hkd;
    }

    public void setAvail_cash_usd(String avail_cash_usd) {
        this.avail_cash_usd = avail_cash_usd;
    }

    public void setAvail_cfd_qty(String avail_cfd_qty) {
        this.avail_cfd_qty = avail_cfd_qty;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public void setAvail_short_qty(String avail_short_qty) {
        this.avail_short_qty = avail_short_qty;
    }

    public void setBackhand_cfd_qty(String backhand_cfd_qty) {
        this.backhand_cfd_qty = backhand_cfd_qty;
    }

    public void setBackhand_qty(String backhand_qty) {
        this.backhand_qty = backhand_qty;
    }

    public void setCash(List<Portfolio.Cash> cash) {
        this.cash = cash;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcy_name(String ccy_name) {
        this.ccy_name = ccy_name;
    }

    public void setCny_hkd_rate(String cny_hkd_rate) {
        this.cny_hkd_rate = cny_hkd_rate;
    }

    public void setComex_info(ComexInfo comex_info) {
        this.comex_info = comex_info;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setDerivative(Derivative derivative) {
        this.derivative = derivative;
    }

    public void setHas_cfd_pending_order(String has_cfd_pending_order) {
        this.has_cfd_pending_order = has_cfd_pending_order;
    }

    public void setHas_cfd_stop_limit(String has_cfd_stop_limit) {
        this.has_cfd_stop_limit = has_cfd_stop_limit;
    }

    public void setHas_pending_order(String has_pending_order) {
        this.has_pending_order = has_pending_order;
    }

    public void setHas_stop_limit(String has_stop_limit) {
        this.has_stop_limit = has_stop_limit;
    }

    public void setInit_avail_pp(String init_avail_pp) {
        this.init_avail_pp = init_avail_pp;
    }

    public void setLeverage_ratio(String leverage_ratio) {
        this.leverage_ratio = leverage_ratio;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRate_list(RateList rate_list) {
        this.rate_list = rate_list;
    }

    public void setRelative_cash(String relative_cash) {
        this.relative_cash = relative_cash;
    }

    public void setRisk_trade_able(String risk_trade_able) {
        this.risk_trade_able = risk_trade_able;
    }

    public void setT_next_day(String t_next_day) {
        this.t_next_day = t_next_day;
    }

    public void setT_plus_0(String t_plus_0) {
        this.t_plus_0 = t_plus_0;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public void setTotal_avail_cash_pp(String total_avail_cash_pp) {
        this.total_avail_cash_pp = total_avail_cash_pp;
    }

    public void setTotal_avail_margin(String total_avail_margin) {
        this.total_avail_margin = total_avail_margin;
    }

    public void setTotal_avail_margin_pp(String total_avail_margin_pp) {
        this.total_avail_margin_pp = total_avail_margin_pp;
    }

    public void setTotal_avail_margin_pp_cfd(String total_avail_margin_pp_cfd) {
        this.total_avail_margin_pp_cfd = total_avail_margin_pp_cfd;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setTrade_as_cfd(String trade_as_cfd) {
        this.trade_as_cfd = trade_as_cfd;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUsd_hkd_rate(String usd_hkd_rate) {
        this.usd_hkd_rate = usd_hkd_rate;
    }

    public void setUsed_margin_value(String used_margin_value) {
        this.used_margin_value = used_margin_value;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    @Override
    public String toString() {
        // Labels backhand_qty and backhand_cfd_qty as back_hand_qty and back_hand_cfd_qty, and
        // leaves out cash, rate_list, notice, cost_price, rate, apply_time, cny_hkd_rate,
        // risk_trade_able, init_avail_pp, t_next_day, used_pp and ccy_name. derivative and
        // comex_info are read from the raw fields, so an unset one prints "null" even though its
        // getter would return a default object.
        return "AvailFund{" +
                "avail_short_qty='" + avail_short_qty + '\'' +
                ", avail_sell_qty='" + avail_sell_qty + '\'' +
                ", back_hand_qty='" + backhand_qty + '\'' +
                ", back_hand_cfd_qty='" + backhand_cfd_qty + '\'' +
                ", has_pending_order='" + has_pending_order + '\'' +
                ", has_cfd_pending_order='" + has_cfd_pending_order + '\'' +
                ", has_stop_limit='" + has_stop_limit + '\'' +
                ", has_cfd_stop_limit='" + has_cfd_stop_limit + '\'' +
                ", total_avail_cash='" + total_avail_cash + '\'' +
                ", total_avail_cash_pp='" + total_avail_cash_pp + '\'' +
                ", avail_pp='" + avail_pp + '\'' +
                ", usd_hkd_rate='" + usd_hkd_rate + '\'' +
                ", avail_cash_usd='" + avail_cash_usd + '\'' +
                ", avail_cash_hkd='" + avail_cash_hkd + '\'' +
                ", total_cash='" + total_cash + '\'' +
                ", ccy='" + ccy + '\'' +
                ", t_plus_0='" + t_plus_0 + '\'' +
                ", limit='" + limit + '\'' +
                ", total_avail_margin='" + total_avail_margin + '\'' +
                ", total_avail_margin_pp='" + total_avail_margin_pp + '\'' +
                ", used_margin_value='" + used_margin_value + '\'' +
                ", total_avail_margin_pp_cfd='" + total_avail_margin_pp_cfd + '\'' +
                ", uic='" + uic + '\'' +
                ", trade_as_cfd='" + trade_as_cfd + '\'' +
                ", avail_cfd_qty='" + avail_cfd_qty + '\'' +
                ", leverage_ratio='" + leverage_ratio + '\'' +
                ", loan_percent='" + loan_percent + '\'' +
                ", derivative=" + derivative +
                ", comex_info=" + comex_info +
                ", relative_cash=" + relative_cash +
                '}';
    }
}
