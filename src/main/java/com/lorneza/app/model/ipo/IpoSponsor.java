/*
 * Describes one IPO sponsor's track record as text fields, together with a list of the stocks it
 * sponsored, each held as a nested Sponsor. Sponsor entries can turn themselves into Stock objects
 * through toStock, while IpoSponsor itself only stores and prints them. toString on the outer
 * object prints the list, which in turn prints each Sponsor through its own toString.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

/**
 * There is no explicit constructor, so list starts as null, not empty; code that iterates
 * getLists() must allow for that.
 */
public class IpoSponsor {

    public String name;
    /**
     * Rates, counts, pay back and rank are text, not numbers; no ratio or sum linking up_num,
     * down_num and win_rate is computed or checked here.
     */
    public String win_rate;
    public String up_num;
    public String down_num;
    public String pay_back;
    public String win_rate_rank;
    public String sponsors_num;
    /**
     * The accessors for this field are named getLists and setLists although the field is list, so
     * code that works by field name and code that works by accessor name see different names.
     */
    public List<Sponsor> list;

    public String getDown_num() {
        return down_num;
    }

    public List<Sponsor> getLists() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getPay_back() {
        return pay_back;
    }

    public String getSponsors_num() {
        return sponsors_num;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public String getWin_rate_rank() {
        return win_rate_rank;
    }

    public void setDown_num(String down_num) {
        this.down_num = down_num;
    }

    /**
     * Stores the given list reference itself, so later additions or removals the caller makes
     * through that list show up here too.
     */
    public void setLists(List<Sponsor> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_back(String pay_back) {
        this.pay_back = pay_back;
    }

    public void setSponsors_num(String sponsors_num) {
        this.sponsors_num = sponsors_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setWin_rate_rank(String win_rate_rank) {
        this.win_rate_rank = win_rate_rank;
    }

    /**
     * Appends list through string concatenation, which uses the list's own toString and so each
     * Sponsor's toString; a null list appears as list=null.
     */
    @Override
    public String toString() {
        return "IpoSponsor{" +
                "name='" + name + '\'' +
                ", win_rate='" + win_rate + '\'' +
                ", up_num='" + up_num + '\'' +
                ", down_num='" + down_num + '\'' +
                ", pay_back='" + pay_back + '\'' +
                ", win_rate_rank='" + win_rate_rank + '\'' +
                ", sponsors_num='" + sponsors_num + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Static nested class, so a Sponsor holds no reference to an IpoSponsor and can be built on
     * its own.
     */
    public static class Sponsor {

        public String symbol;
        /**
         * exchange is what toStock passes as the fourth Stock constructor argument, the slot that
         * IpoListInfo and IpoOrderNew fill from exchange_code.
         */
        public String exchange;
        public String market;
        public String name;
        public String last_price;
        public String first_day_updown;
        public String first_day_real_updown;
        public String cumu_updown;
        /**
         * derivative_type, is_etf and is_stock_index are converted by NumberFormatter.parseInt in
         * toStock, while future_type and is_ipo are passed through as text.
         */
        public String derivative_type;
        public String future_type;
        public String is_etf;
        public String is_stock_index;
        public String is_ipo;
        public String true_issue_price;
        public String true_listing_date;

        public String getCumu_updown() {
            return cumu_updown;
        }

        public String getDerivative_type() {
            return derivative_type;
        }

        public String getExchange() {
            return exchange;
        }

        public String getFirst_day_real_updown() {
            return first_day_real_updown;
        }

        public String getFirst_day_updown() {
            return first_day_updown;
        }

        public String getFuture_type() {
            return future_type;
        }

        public String getIs_etf() {
            return is_etf;
        }

        public String getIs_ipo() {
            return is_ipo;
        }

        public String getIs_stock_index() {
            return is_stock_index;
        }

        public String getLast_price() {
            return last_price;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTrue_issue_price() {
            return true_issue_price;
        }

        public String getTrue_listing_date() {
            return true_listing_date;
        }

        public void setCumu_updown(String cumu_updown) {
            this.cumu_updown = cumu_updown;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setFirst_day_real_updown(String first_day_real_updown) {
            this.first_day_real_updown = first_day_real_updown;
        }

        public void setFirst_day_updown(String first_day_updown) {
            this.first_day_updown = first_day_updown;
        }

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
        }

        public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
        }

        public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
        }

        public void setIs_stock_index(String is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTrue_issue_price(String true_issue_price) {
            this.true_issue_price = true_issue_price;
        }

        public void setTrue_listing_date(String true_listing_date) {
            this.true_listing_date = true_listing_date;
        }

        /**
         * Builds a new Stock on each call from this entry; last_price, the updown values and the
         * true issue fields are not transferred.
         */
        public Stock toStock() {
            Stock stock = new Stock(name, symbol, market, exchange);
            stock.setIs_ipo(is_ipo);
            stock.setFutureType(future_type);
            stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            return stock;
        }

        /**
         * Prints eight of the fifteen fields: symbol, exchange, market, name, last_price and the
         * three updown values. The type flags and the true issue price and listing date are left
         * out.
         */
        @Override
        public String toString() {
            return "Sponsor{" +
                    "symbol='" + symbol + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", market='" + market + '\'' +
                    ", name='" + name + '\'' +
                    ", last_price='" + last_price + '\'' +
                    ", first_day_updown='" + first_day_updown + '\'' +
                    ", first_day_real_updown='" + first_day_real_updown + '\'' +
                    ", cumu_updown='" + cumu_updown + '\'' +
                    '}';
        }
    }
}
