/*
 * Holds one IPO listing entry as plain String fields and turns it into a Stock through toStock.
 * Every value stays as text, including prices, dates and the flag fields. Nothing here parses or
 * checks a value, except the three flags that toStock converts. The fields are public and also
 * have getters and setters; the accessors only return or assign the field, so either way of access
 * gives the same result. No state is shared between instances and no call order is needed, though
 * toStock reads whatever the fields hold at the moment it runs.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

/**
 * There is no explicit constructor, so a new instance starts with every field null until a setter
 * or a direct field write fills it.
 */
public class IpoListInfo {

    /**
     * name, product_code, market and exchange_code are the four values passed to the Stock
     * constructor in toStock; other identity-like fields, such as id and ipo_id, are not carried
     * over.
     */
    public String name;
    /**
     * Prices and change values are kept as unparsed text, so any formatting or arithmetic happens
     * in the code that reads them.
     */
    public String price;
    public String last_price;
    public String first_day_updown;
    public String first_day_real_updown;
    public String cumu_updown;
    public String allot_date;
    public String listing_date;
    public String close_time;
    public String allow_web_cancel;
    public String true_issue_price;
    public String true_listing_date;
    public String ccy;
    public String interest_rate;
    public String interest_day;
    public String charge;
    public String info_url;
    public String remark;
    public String created_time;
    public String id;
    public String market;
    public String exchange_code;
    public String start_time;
    public String broker;
    public String ipo_id;
    public String loan_charge;
    public String ei;
    public String future_type;
    public String derivative_type;
    public String sub_multiples;
    /**
     * is_etf, is_stock_index and derivative_type are the three fields that toStock converts with
     * NumberFormatter.parseInt before handing them on, so a change to their text format changes
     * what the Stock receives.
     */
    public String is_etf;
    public String is_stock_index;
    public String stock_level;
    public String is_ipo;
    public String max_margin_ratio;
    public String product_code;
    public String today_updown;

    public String getAllot_date() {
        return allot_date;
    }

    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public String getBroker() {
        return broker;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCharge() {
        return charge;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getCumu_updown() {
        return cumu_updown;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getEi() {
        return ei;
    }

    public String getExchange_code() {
        return exchange_code;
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

    public String getId() {
        return id;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getInterest_day() {
        return interest_day;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getIpo_id() {
        return ipo_id;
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

    public String getListing_date() {
        return listing_date;
    }

    public String getLoan_charge() {
        return loan_charge;
    }

    public String getMarket() {
        return market;
    }

    public String getMax_margin_ratio() {
        return max_margin_ratio;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getRemark() {
        return remark;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStock_level() {
        return stock_level;
    }

    public String getSub_multiples() {
        return sub_multiples;
    }

    public String getToday_updown() {
        return today_updown;
    }

    public String getTrue_issue_price() {
        return true_issue_price;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }

    /**
     * Returns a field that is declared below this method; Java allows members in any order, so the
     * field already exists (as null) before any call.
     */
    public String getTrue_price_range() {
        return true_price_range;
    }

    /**
     * Declared after the getters, but it is an ordinary instance field like the rest; toStock does
     * not use it.
     */
    public String true_price_range;


    /**
     * Setters store the argument without checks, so null or empty text is accepted and later
     * reaches toStock unchanged.
     */
    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setAllow_web_cancel(String allow_web_cancel) {
        this.allow_web_cancel = allow_web_cancel;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setCumu_updown(String cumu_updown) {
        this.cumu_updown = cumu_updown;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setInterest_day(String interest_day) {
        this.interest_day = interest_day;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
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

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public void setLoan_charge(String loan_charge) {
        this.loan_charge = loan_charge;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMax_margin_ratio(String max_margin_ratio) {
        this.max_margin_ratio = max_margin_ratio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStock_level(String stock_level) {
        this.stock_level = stock_level;
    }

    public void setSub_multiples(String sub_multiples) {
        this.sub_multiples = sub_multiples;
    }

    public void setToday_updown(String today_updown) {
        this.today_updown = today_updown;
    }

    public void setTrue_issue_price(String true_issue_price) {
        this.true_issue_price = true_issue_price;
    }

    public void setTrue_listing_date(String true_listing_date) {
        this.true_listing_date = true_listing_date;
    }

    public void setTrue_price_range(String true_price_range) {
        this.true_price_range = true_price_range;
    }

    /**
     * Builds a fresh Stock on each call from nine of the fields; price, last_price, the dates and
     * the rest are not transferred. The result is not cached, so a setter call made afterwards
     * does not change a Stock already returned.
     */
    public Stock toStock() {
        // Arguments go in the order name, product_code, market, exchange_code; IpoOrderNew and
        // IpoSponsor.Sponsor pass symbol in this second position instead.
        Stock stock = new Stock(name, product_code, market, exchange_code);
        // is_ipo and future_type are passed on as raw text, unlike the next three flags.
        stock.setIs_ipo(is_ipo);
        stock.setFutureType(future_type);
        // These three values go through NumberFormatter.parseInt, so the Stock receives whatever
        // that method returns for the text, including for null or non-numeric input.
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }
}
