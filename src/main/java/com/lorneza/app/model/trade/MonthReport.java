/*
 * Holds one month's trading summary as public fields with plain getters and setters. Amounts,
 * dates and rates are kept as strings exactly as supplied, and only the three counters are ints.
 * Nothing is parsed or checked here, so any string or list field may be null. Two projection
 * methods copy subsets of the fields into smaller objects. toMonthOperation fills an
 * OperationTimes with the counters and the trade date range, and toProfitShare fills a
 * ProfitRateShare with the text, the same date range and the four rate strings.
 */
package com.lorneza.app.model.trade;

import java.util.List;

/**
 * 每月总结报告
 */
public class MonthReport {

    /**
     * These counters default to 0 when never set, so a report with no trades and one whose counts
     * were never filled in look the same here.
     */
    public int allot_number,b_number,s_number;
    public String begin_amount;
    public String first_trade_date;
    public String last_trade_date;
    public String total_amount,cash_in,cash_out,transfer_in,transfer_out;
    /**
     * The rates stay as strings, so any arithmetic or formatting must parse them first, and a
     * malformed value only shows up at that point.
     */
    public String bp_profit_rate,hs_profit_rate,sz_profit_rate,profit_rate;
    /**
     * The list setters store the caller's list by assignment, without copying, so later changes
     * made through that list also show through the getters.
     */
    public List<EventReport> event_list;
    public ReportAd ad_info;
    public List<WinBean> win_list;
    public List<WinBean> loss_list;
    public String text;
    public String end_amount;
    public String update_time;

    public ReportAd getAd_info() {
        return ad_info;
    }

    public int getAllot_number() {
        return allot_number;
    }

    public int getB_number() {
        return b_number;
    }

    public String getBegin_amount() {
        return begin_amount;
    }

    public String getBp_profit_rate() {
        return bp_profit_rate;
    }

    public String getCash_in() {
        return cash_in;
    }

    public String getCash_out() {
        return cash_out;
    }

    public String getEnd_amount() {
        return end_amount;
    }

    public List<EventReport> getEvent_list() {
        return event_list;
    }

    public String getFirst_trade_date() {
        return first_trade_date;
    }

    public String getHs_profit_rate() {
        return hs_profit_rate;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public List<WinBean> getLoss_list() {
        return loss_list;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public int getS_number() {
        return s_number;
    }

    public String getSz_profit_rate() {
        return sz_profit_rate;
    }

    public String getText() {
        return text;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTransfer_in() {
        return transfer_in;
    }

    public String getTransfer_out() {
        return transfer_out;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<WinBean> getWin_list() {
        return win_list;
    }


    public void setAd_info(ReportAd ad_info) {
        this.ad_info = ad_info;
    }

    public void setAllot_number(int allot_number) {
        this.allot_number = allot_number;
    }

    public void setB_number(int b_number) {
        this.b_number = b_number;
    }

    public void setBegin_amount(String begin_amount) {
        this.begin_amount = begin_amount;
    }

    public void setBp_profit_rate(String bp_profit_rate) {
        this.bp_profit_rate = bp_profit_rate;
    }

    public void setCash_in(String cash_in) {
        this.cash_in = cash_in;
    }

    public void setCash_out(String cash_out) {
        this.cash_out = cash_out;
    }

    public void setEnd_amount(String end_amount) {
        this.end_amount = end_amount;
    }

    public void setEvent_list(List<EventReport> event_list) {
        this.event_list = event_list;
    }

    public void setFirst_trade_date(String first_trade_date) {
        this.first_trade_date = first_trade_date;
    }

    public void setHs_profit_rate(String hs_profit_rate) {
        this.hs_profit_rate = hs_profit_rate;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public void setLoss_list(List<WinBean> loss_list) {
        this.loss_list = loss_list;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public void setS_number(int s_number) {
        this.s_number = s_number;
    }

    public void setSz_profit_rate(String sz_profit_rate) {
        this.sz_profit_rate = sz_profit_rate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTransfer_in(String transfer_in) {
        this.transfer_in = transfer_in;
    }

    public void setTransfer_out(String transfer_out) {
        this.transfer_out = transfer_out;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWin_list(List<WinBean> win_list) {
        this.win_list = win_list;
    }


    /**
     * Builds a new OperationTimes on each call from the current counters and first/last trade
     * dates. month and year are not copied, so on the result they stay null and 0 until the caller
     * sets them.
     */
    public OperationTimes toMonthOperation() {
        OperationTimes timesBean = new OperationTimes();
        timesBean.setB_number(b_number);
        timesBean.setS_number(s_number);
        timesBean.setAllot_number(allot_number);
        timesBean.setFirst_trade_date(first_trade_date);
        timesBean.setLast_trade_date(last_trade_date);
        return timesBean;
    }

    /**
     * Returns a fresh ProfitRateShare carrying the text, the date range and the four rate strings.
     * Amounts, counters, lists and the ad are not carried over. Reassigning these fields on the
     * report afterwards does not change a ProfitRateShare that was already returned.
     */
    public ProfitRateShare toProfitShare() {
        ProfitRateShare rateShare = new ProfitRateShare();
        rateShare.setText(text);
        rateShare.setFirst_trade_date(first_trade_date);
        rateShare.setLast_trade_date(last_trade_date);
        rateShare.setBp_profit_rate(bp_profit_rate);
        rateShare.setHs_profit_rate(hs_profit_rate);
        rateShare.setSz_profit_rate(sz_profit_rate);
        rateShare.setProfit_rate(profit_rate);
        return rateShare;
    }
}
