/*
 * Holds a profit-and-loss summary: profit, balance and loss counts and a win rate, all as strings,
 * per-market totals, first and last trade dates, a TotalProfit block with combined amounts and a
 * currency, MostItem entries for loss_most and win_most, and a list of ProfitLossItem rows.
 * Nothing is computed or checked. Every value is stored and returned as given, and getList can
 * return null. The nested classes are plain holders as well, and toString embeds their output.
 */
package com.lorneza.app.model.trade;

import java.util.List;

/**
 * 账户盈亏
 */
public class AccountProfitLossWrapper {

    /**
     * A String that no method here branches on.
     */
    public String type;
    /**
     * profit_num, balance_num and loss_num are counts kept as strings. win_rate is stored as
     * given, not computed from them, so nothing here keeps the counts and the rate consistent.
     */
    public String profit_num;
    public String balance_num;
    public String loss_num;
    public String win_rate;
    /**
     * Same per-market total names as in AccountProfitLossListWrapper, again kept as plain strings.
     */
    public String hk_total_amount;
    public String us_total_amount;
    public String cmh_total_amount;
    /**
     * Trade dates are strings and are not parsed or ordered here. MostItem carries its own pair of
     * dates for a single entry.
     */
    public String first_trade_date;
    public String last_trade_date;
    /**
     * Combined amounts with one currency. It stays null until set, so callers must check before
     * reading its fields.
     */
    public TotalProfit total_profit;
    /**
     * loss_most and win_most share the MostItem type and may each be null.
     */
    public MostItem loss_most;
    public MostItem win_most;
    /**
     * Returned as is by getList, so it can be null.
     */
    public List<ProfitLossItem> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProfit_num() {
        return profit_num;
    }

    public void setProfit_num(String profit_num) {
        this.profit_num = profit_num;
    }

    public String getBalance_num() {
        return balance_num;
    }

    public void setBalance_num(String balance_num) {
        this.balance_num = balance_num;
    }

    public String getLoss_num() {
        return loss_num;
    }

    public void setLoss_num(String loss_num) {
        this.loss_num = loss_num;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getHk_total_amount() {
        return hk_total_amount;
    }

    public void setHk_total_amount(String hk_total_amount) {
        this.hk_total_amount = hk_total_amount;
    }

    public String getUs_total_amount() {
        return us_total_amount;
    }

    public void setUs_total_amount(String us_total_amount) {
        this.us_total_amount = us_total_amount;
    }

    public String getCmh_total_amount() {
        return cmh_total_amount;
    }

    public void setCmh_total_amount(String cmh_total_amount) {
        this.cmh_total_amount = cmh_total_amount;
    }

    public String getFirst_trade_date() {
        return first_trade_date;
    }

    public void setFirst_trade_date(String first_trade_date) {
        this.first_trade_date = first_trade_date;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public TotalProfit getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(TotalProfit total_profit) {
        this.total_profit = total_profit;
    }

    public MostItem getLoss_most() {
        return loss_most;
    }

    public void setLoss_most(MostItem loss_most) {
        this.loss_most = loss_most;
    }

    public MostItem getWin_most() {
        return win_most;
    }

    public void setWin_most(MostItem win_most) {
        this.win_most = win_most;
    }

    public List<ProfitLossItem> getList() {
        return list;
    }

    public void setList(List<ProfitLossItem> list) {
        this.list = list;
    }

    /**
     * Amounts in the sample carry thousands separators and a leading minus, such as -1,019.88, so
     * Double.parseDouble would throw on them. A parser that accepts grouping is needed. In the
     * sample, 5,095.01 plus -6,114.89 gives -1,019.88, but this class neither computes nor checks
     * that sum.
     */
    public static class TotalProfit {


        /**
         * total_profitLoss_amount : -1,019.88
         * total_profit_amount : 5,095.01
         * total_loss_amount : -6,114.89
         * ccy : USD
         */

        public String total_profitLoss_amount;
        public String total_profit_amount;
        public String total_loss_amount;
        /**
         * A single currency code shared by all three amounts in this block.
         */
        public String ccy;

        public String getTotal_profitLoss_amount() {
            return total_profitLoss_amount;
        }

        public void setTotal_profitLoss_amount(String total_profitLoss_amount) {
            this.total_profitLoss_amount = total_profitLoss_amount;
        }

        public String getTotal_profit_amount() {
            return total_profit_amount;
        }

        public void setTotal_profit_amount(String total_profit_amount) {
            this.total_profit_amount = total_profit_amount;
        }

        public String getTotal_loss_amount() {
            return total_loss_amount;
        }

        public void setTotal_loss_amount(String total_loss_amount) {
            this.total_loss_amount = total_loss_amount;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        @Override
        public String toString() {
            return "TotalProfit{"
                    + "total_profitLoss_amount='" + total_profitLoss_amount + '\''
                    + ", total_profit_amount='" + total_profit_amount + '\''
                    + ", total_loss_amount='" + total_loss_amount + '\''
                    + ", ccy='" + ccy + '\''
                    + '}';
        }
    }

    /**
     * In the sample, total_amount, total_amount_hk, operate_num and both dates are null, so
     * readers should expect null for those fields even when name and symbol are present.
     */
    public static class MostItem {


        /**
         * name : 平安证券-SW
         * exchange : SEHK
         * symbol : HPA
         * total_amount : null
         * ccy : HKD
         * total_amount_hk : null
         * operate_num : null
         * first_trade_date : null
         * last_trade_date : null
         */

        public String name;
        public String exchange;
        public String symbol;
        public String total_amount;
        public String ccy;
        /**
         * Kept alongside total_amount with no conversion between the two. Each is stored exactly
         * as received.
         */
        public String total_amount_hk;
        /**
         * A count held as a String, which can be null as in the sample.
         */
        public String operate_num;
        public String first_trade_date;
        public String last_trade_date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public String getTotal_amount_hk() {
            return total_amount_hk;
        }

        public void setTotal_amount_hk(String total_amount_hk) {
            this.total_amount_hk = total_amount_hk;
        }

        public String getOperate_num() {
            return operate_num;
        }

        public void setOperate_num(String operate_num) {
            this.operate_num = operate_num;
        }

        public String getFirst_trade_date() {
            return first_trade_date;
        }

        public void setFirst_trade_date(String first_trade_date) {
            this.first_trade_date = first_trade_date;
        }

        public String getLast_trade_date() {
            return last_trade_date;
        }

        public void setLast_trade_date(String last_trade_date) {
            this.last_trade_date = last_trade_date;
        }

        /**
         * Prints total_amount first, which is a different order from the field declarations.
         */
        @Override
        public String toString() {
            return "MostItem{"
                    + "total_amount='" + total_amount + '\''
                    + ", symbol='" + symbol + '\''
                    + ", exchange='" + exchange + '\''
                    + ", name='" + name + '\''
                    + ", ccy='" + ccy + '\''
                    + ", total_amount_hk='" + total_amount_hk + '\''
                    + ", operate_num='" + operate_num + '\''
                    + ", first_trade_date='" + first_trade_date + '\''
                    + ", last_trade_date='" + last_trade_date + '\''
                    + '}';
        }
    }

    /**
     * Includes total_profit, loss_most and win_most through their own toString methods, and the
     * list through its elements' toString.
     */
    @Override
    public String toString() {
        return "AccountProfitLossWrapper{"
                + "type='" + type + '\''
                + ", profit_num='" + profit_num + '\''
                + ", balance_num='" + balance_num + '\''
                + ", loss_num='" + loss_num + '\''
                + ", win_rate='" + win_rate + '\''
                + ", hk_total_amount='" + hk_total_amount + '\''
                + ", us_total_amount='" + us_total_amount + '\''
                + ", cmh_total_amount='" + cmh_total_amount + '\''
                + ", first_trade_date='" + first_trade_date + '\''
                + ", last_trade_date='" + last_trade_date + '\''
                + ", total_profit=" + total_profit
                + ", loss_most=" + loss_most
                + ", win_most=" + win_most
                + ", list=" + list
                + '}';
    }
}
