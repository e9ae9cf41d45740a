/*
 * Holds one offering's listing and subscription details as received, mostly as strings, along with
 * nested score and topic holders and a list of images. Getters hand back the stored fields, except
 * getRemaining_info, which replaces null with an empty list. toStock copies the identifying fields
 * and numeric flags into a Stock marked as an offering.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.Collections;
import java.util.List;

public class IPOInApplyingData {

    /**
     * exchange_code, product_code and market, together with name, are the four values toStock
     * passes to the Stock constructor; id is not passed on.
     */
    public String exchange_code;
    public String product_code;
    public String market;
    public String id;
    public String name;
    /**
     * Times and dates here are kept as strings and never parsed in this class, so their format is
     * whatever the source supplied.
     */
    public String app_close_time;
    /**
     * leverage, ccy and min_sub_amount are plain strings with no numeric conversion anywhere in
     * this class.
     */
    public String leverage;
    public String ccy;
    /**
     * has_apply is a string flag that this class does not interpret.
     */
    public String has_apply;
    public String min_sub_amount;
    /**
     * The price range stays a single string; nothing here splits it into bounds.
     */
    public String true_price_range;
    /**
     * Read only through its getter and toString; toStock does not use it.
     */
    public String app_true_listing_date;
    public String app_start_time; //认购开始时间
    public String app_allot_date;//分配结果日期
    public String app_gray_market_date;//暗盘开始交易日
    /**
     * future_type goes into Stock unchanged, while is_etf, is_stock_index and derivative_type are
     * converted with NumberFormatter.parseInt in toStock.
     */
    public String future_type; //是否为期货
    public String is_etf; //是否为交易所基金
    public String is_stock_index; //是否为指数
    public String company_summary;
    public String info_url;
    public String ipo_popularity; //IPO关注量
    /**
     * Starts with a capital letter, unlike the other fields.
     */
    public String RateOver;//超额认购
    public String ipo_progress;//发行进度
    public IPOTopic ipo_topic;
    /**
     * The element type is the nested ImageData class of IPOListingData, so both classes share one
     * image shape.
     */
    public List<IPOListingData.ImageData> images;
    /**
     * Held as a nested IPOScore whose fields are all strings.
     */
    public IPOScore ipo_score;
    /**
     * allow_inter is another string flag, read only through its getter and toString.
     */
    public String allow_inter;
    /**
     * May stay null when absent; read it through getRemaining_info rather than the field to avoid
     * null checks.
     */
    public List<String> remaining_info;
    public String derivative_type;//是否为衍生品
    public String quota_opening_hours;//当日限额开放时间

    public String getAllow_inter() {
        return allow_inter;
    }

    public String getApp_allot_date() {
        return app_allot_date;
    }

    public String getApp_close_time() {
        return app_close_time;
    }

    public String getApp_gray_market_date() {
        return app_gray_market_date;
    }

    public String getApp_start_time() {
        return app_start_time;
    }

    public String getApp_true_listing_date() {
        return app_true_listing_date;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCompany_summary() {
        return company_summary;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getFuture_type() {
        return future_type;
    }

    public String getHas_apply() {
        return has_apply;
    }

    public String getId() {
        return id;
    }

    public List<IPOListingData.ImageData> getImages() {
        return images;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getIpo_popularity() {
        return ipo_popularity;
    }

    public String getIpo_progress() {
        return ipo_progress;
    }

    public IPOScore getIpo_score() {
        return ipo_score;
    }

    public IPOTopic getIpo_topic() {
        return ipo_topic;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getMarket() {
        return market;
    }

    public String getMin_sub_amount() {
        return min_sub_amount;
    }

    public String getName() {
        return name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getQuota_opening_hours() {
        return quota_opening_hours;
    }

    public String getRateOver() {
        return RateOver;
    }

    public List<String> getRemaining_info() {
        // Collections.emptyList() is immutable, so a caller adding to the result while the field
        // is null gets UnsupportedOperationException; when the field is set, the stored list
        // itself is returned and changes to it show here.
        if (remaining_info == null) {
            return Collections.emptyList();
        }
        return remaining_info;
    }

    public String getTrue_price_range() {
        return true_price_range;
    }

    public void setAllow_inter(String allow_inter) {
        this.allow_inter = allow_inter;
    }

    public void setApp_allot_date(String app_allot_date) {
        this.app_allot_date = app_allot_date;
    }

    public void setApp_close_time(String app_close_time) {
        this.app_close_time = app_close_time;
    }

    public void setApp_gray_market_date(String app_gray_market_date) {
        this.app_gray_market_date = app_gray_market_date;
    }

    public void setApp_start_time(String app_start_time) {
        this.app_start_time = app_start_time;
    }

    public void setApp_true_listing_date(String app_true_listing_date) {
        this.app_true_listing_date = app_true_listing_date;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCompany_summary(String company_summary) {
        this.company_summary = company_summary;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setHas_apply(String has_apply) {
        this.has_apply = has_apply;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<IPOListingData.ImageData> images) {
        this.images = images;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setIpo_popularity(String ipo_popularity) {
        this.ipo_popularity = ipo_popularity;
    }

    public void setIpo_progress(String ipo_progress) {
        this.ipo_progress = ipo_progress;
    }

    public void setIpo_score(IPOScore ipo_score) {
        this.ipo_score = ipo_score;
    }

    public void setIpo_topic(IPOTopic ipo_topic) {
        this.ipo_topic = ipo_topic;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMin_sub_amount(String min_sub_amount) {
        this.min_sub_amount = min_sub_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setQuota_opening_hours(String quota_opening_hours) {
        this.quota_opening_hours = quota_opening_hours;
    }

    /**
     * The parameter name differs from the field in case, so the assignment needs no this.
     */
    public void setRateOver(String rateOver) {
        RateOver = rateOver;
    }

    /**
     * Passing null is allowed, since the getter maps it back to an empty list.
     */
    public void setRemaining_info(List<String> remaining_info) {
        this.remaining_info = remaining_info;
    }

    public void setTrue_price_range(String true_price_range) {
        this.true_price_range = true_price_range;
    }

    /**
     * Score details with a link; score and degree are text, not numbers, and this class prints
     * them through its own toString.
     */
    public static class IPOScore {

        public String score;
        public String comment;
        public String jump_url;
        public String degree;

        public String getComment() {
            return comment;
        }

        public String getDegree() {
            return degree;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getScore() {
            return score;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setScore(String score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "IPOScore{" +
                    "score='" + score + '\'' +
                    ", comment='" + comment + '\'' +
                    ", jump_url='" + jump_url + '\'' +
                    ", degree='" + degree + '\'' +
                    '}';
        }
    }

    /**
     * A titled link for the offering; unlike IPOScore it has no toString override, and the outer
     * toString leaves ipo_topic out.
     */
    public static class IPOTopic {
        public String title;
        public String jump_url;

        public String getJump_url() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Builds a new Stock on each call from the current field values.
     */
    public Stock toStock() {
        // The argument order is name, product_code, market, exchange_code; swapping any two would
        // build a Stock with mixed-up identifiers.
        Stock stock = new Stock(name, product_code, market, exchange_code);
        // Marks the result as an offering with the string "1", whatever this object's fields hold.
        stock.setIs_ipo("1");
        stock.setFutureType(future_type);
        // The three flag fields are strings here and become ints in Stock; how null or non-numeric
        // text is handled depends on NumberFormatter.parseInt.
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }

    /**
     * Prints remaining_info under the label "reminings" and reads the field directly, so null
     * prints as "null". It omits the start, allotment and grey-market dates, future_type, is_etf,
     * is_stock_index, RateOver, ipo_progress, ipo_topic, derivative_type and quota_opening_hours.
     */
    @Override
    public String toString() {
        return "IPOInApplyingData{" +
                "exchange_code='" + exchange_code + '\'' +
                ", product_code='" + product_code + '\'' +
                ", market='" + market + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", app_close_time='" + app_close_time + '\'' +
                ", leverage='" + leverage + '\'' +
                ", ccy='" + ccy + '\'' +
                ", reminings='" + remaining_info + '\'' +
                ", has_apply='" + has_apply + '\'' +
                ", min_sub_amount='" + min_sub_amount + '\'' +
                ", true_price_range='" + true_price_range + '\'' +
                ", app_true_listing_date='" + app_true_listing_date + '\'' +
                ", company_summary='" + company_summary + '\'' +
                ", info_url='" + info_url + '\'' +
                ", images=" + images +
                ", ipo_popularity=" + ipo_popularity +
                ", ipo_score=" + ipo_score +
                ", allow_inter=" + allow_inter +
                '}';
    }
}
