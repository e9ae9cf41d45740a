/*
 * Holds one IPO listing record as strings, with a list of images and an optional Stock, and builds
 * a new Stock from it through toStock. Every field is public and also has a getter and setter, so
 * callers may read or write either way. Only getImages adds a fallback, returning an empty list
 * when images is null. getCodeMarket joins product_code and market into one key, and toString
 * prints a subset of fields for logging. ImageData describes one image entry, with its size kept
 * as strings.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.Collections;
import java.util.List;

public class IPOListingData {

    /**
     * The flag fields are kept as strings. toStock parses is_stock_index, is_etf and
     * derivative_type to ints, while it passes future_type through unchanged.
     */
    public String derivative_type;
    public String future_type;
    public String is_stock_index;
    public String is_etf;
    public String exchange_code;
    public String has_apply;
    public String allocation_app;
    public String tips;

    public String allot_date;
    public String max_margin_ratio;
    public String id;
    public String sub_multiples;
    public String true_price_range;
    public String is_ipo;

    public String info_url;
    public String name;
    public String product_code;
    public String true_issue_price;
    public String stock_level;
    public String ccy;
    public String market;
    public String true_listing_date;
    public String ipo_id;
    public String status;
    /**
     * Both types are nested in IPOInApplyingData. toString prints ipo_score but not ipo_topic.
     */
    public IPOInApplyingData.IPOTopic ipo_topic;
    public IPOInApplyingData.IPOScore ipo_score;

    /**
     * May be null when unset. Direct reads of this public field skip the empty-list fallback that
     * getImages gives.
     */
    public List<ImageData> images;

    /**
     * Separate from the Stock that toStock builds; toStock neither reads nor assigns this field.
     */
    public Stock stock;

    /**
     * When images is null, returns the shared immutable Collections.EMPTY_LIST without storing it.
     * Callers can iterate safely, but adding to or removing from that result throws
     * UnsupportedOperationException. The raw list is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public List<ImageData> getImages() {
        return images == null ? Collections.EMPTY_LIST : images;
    }

    /**
     * Accepts null; getImages then falls back to the empty list.
     */
    public void setImages(List<ImageData> images) {
        this.images = images;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getFuture_type() {
        return future_type;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getHas_apply() {
        return has_apply;
    }

    public String getMax_margin_ratio() {
        return max_margin_ratio;
    }

    public String getId() {
        return id;
    }

    public String getSub_multiples() {
        return sub_multiples;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getName() {
        return name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getTrue_price_range() {
        return true_price_range;
    }

    public String getTrue_issue_price() {
        return true_issue_price;
    }

    public String getCcy() {
        return ccy;
    }

    public String getMarket() {
        return market;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }

    public String getIpo_id() {
        return ipo_id;
    }

    public String getStatus() {
        return status;
    }

    public String getAllocation_app() {
        return allocation_app;
    }

    public String getTips() {
        return tips;
    }

    public String getStock_level() {
        return stock_level;
    }

    public IPOInApplyingData.IPOTopic getIpo_topic() {
        return ipo_topic;
    }

    public IPOInApplyingData.IPOScore getIpo_score() {
        return ipo_score;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public void setAllocation_app(String allocation_app) {
        this.allocation_app = allocation_app;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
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

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
    }

    public void setIpo_score(IPOInApplyingData.IPOScore ipo_score) {
        this.ipo_score = ipo_score;
    }

    public void setIpo_topic(IPOInApplyingData.IPOTopic ipo_topic) {
        this.ipo_topic = ipo_topic;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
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

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock_level(String stock_level) {
        this.stock_level = stock_level;
    }

    public void setSub_multiples(String sub_multiples) {
        this.sub_multiples = sub_multiples;
    }

    public void setTips(String tips) {
        this.tips = tips;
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

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * Joins with a dot, and a null part becomes the text null. For example, product_code 00700 and
     * market HK give 00700.HK, and a null market gives 00700.null.
     */
    public String getCodeMarket() {
        return product_code + "." + market;
    }

    /**
     * Builds a fresh Stock on every call from name, product_code, market and exchange_code.
     */
    public Stock toStock() {
        // The local variable shadows the stock field, so the field stays untouched.
        Stock stock = new Stock(name, product_code, market, exchange_code);
        // Set to the string 1 unconditionally, so a different is_ipo value on this record does not
        // carry over to the Stock.
        stock.setIs_ipo("1");
        stock.setFutureType(future_type);
        // Empty or non-numeric flag strings reach Stock as whatever NumberFormatter.parseInt
        // returns for them.
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }

    @Override
    public String toString() {
        // Prints info_url under the label company_url. It leaves out derivative_type, future_type,
        // is_stock_index, is_etf, true_issue_price, is_ipo, status, ipo_topic and stock. Images
        // appear through each ImageData's own toString.
        return "IPOListingData{" +
                "id='" + id + '\'' +
                ", ipo_id='" + ipo_id + '\'' +
                ", has_apply='" + has_apply + '\'' +
                ", exchange_code='" + exchange_code + '\'' +
                ", stock_level='" + stock_level + '\'' +
                ", max_margin_ratio='" + max_margin_ratio + '\'' +
                ", tips='" + tips + '\'' +
                ", market='" + market + '\'' +
                ", name='" + name + '\'' +
                ", product_code='" + product_code + '\'' +
                ", sub_multiples='" + sub_multiples + '\'' +
                ", allocation_app='" + allocation_app + '\'' +
                ", true_price_range='" + true_price_range + '\'' +
                ", ccy='" + ccy + '\'' +
                ", allot_date='" + allot_date + '\'' +
                ", true_listing_date='" + true_listing_date + '\'' +
                ", company_url='" + info_url + '\'' +
                ", images='" + images + '\'' +
                ", ipo_score='" + ipo_score + '\'' + '}';
    }

    /**
     * One image entry. Width and height are kept as strings, so any size arithmetic must parse
     * them first.
     */
    public static class ImageData {

        public String width;
        public String title;
        public String image_url;
        public String source_url;
        public String height;

        public String getHeight() {
            return height;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getSource_url() {
            return source_url;
        }

        public String getTitle() {
            return title;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public String toString() {
            // Prints only image_url and source_url, so logged image lists omit title, width and
            // height.
            return "ImageData{" +
                    "image_url='" + image_url + '\'' +
                    ", source_url='" + source_url + '\'' +
                    '}';
        }

    }
}
