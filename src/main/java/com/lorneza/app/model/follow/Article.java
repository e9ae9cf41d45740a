/*
 * Holds one article record: author nickname and avatar, title and summary, counters, images, a
 * video, linked stocks, a comment list and two ConfigData blocks. Most getters hand back the field
 * as is. getImgs and getArticle_comment_list instead swap a null list for an immutable empty one,
 * and getCoverImage, getImageUrls and getFirstStock build on those lists. ConfigData keeps a type
 * and a data string that getData reads as an optional url and getDataJSON parses with Gson.
 * StockInfo classifies its exchange code and converts itself into a Stock with toStock.
 */
package com.lorneza.app.model.follow;

import android.text.TextUtils;

import app.format.NumberFormatter;

import com.lorneza.app.model.star.ViewPoint;
import com.lorneza.app.stock.model.Stock;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONException;

/**
 * Every field is public and also has a getter and setter, so direct field writes and setter calls
 * change the same state; the list getters that substitute empty lists do so only on read and never
 * store them back.
 */
public class Article  {

    public String user_nickname;
    public String article_id;
    public String title;
    public String summary;
    /**
     * is_like, like_count and view_count are kept as strings, unlike the int forward_count and
     * comment_count, so any arithmetic or comparison on them needs parsing first.
     */
    public String is_like;
    public String like_count;
    public String view_count;
    public ConfigData home_page;
    public int forward_count;
    public int comment_count;
    /**
     * create_time and time are two independent strings; nothing here parses or derives one from
     * the other.
     */
    public String create_time;
    public String time;
    public String is_official_label;
    public String label_img;
    public String label;
    /**
     * May be null; read it through getImgs, as getCoverImage and getImageUrls do, to get an empty
     * list instead.
     */
    public List<ViewPoint.Image> imgs;
    public String head_portrait;
    public VideoItem video_info;
    /**
     * May be null; getFirstStock guards against that, but getStock_info returns the field
     * unchanged.
     */
    public List<StockInfo> stock_info;
    public ConfigData article_info;
    public String article_type;
    public int official_auth_type;
    public String official_auth_info;
    public String cat_id;

    public String getArticle_id() {
        return article_id;
    }

    public ConfigData getArticle_info() {
        return article_info;
    }

    public String getArticle_type() {
        return article_type;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Returns the URL of the first image, or an empty string when there are none; with two images
     * whose URLs are a and b, the result is a.
     */
    public String getCoverImage() {
        // getImgs never returns null, so the null and empty cases both take this branch.
        if (getImgs().isEmpty()) {
            return "";
        }
        return getImgs().get(0).getUrl();
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Returns null both when stock_info is null and when it is empty, so callers need one null
     * check rather than two.
     */
    public StockInfo getFirstStock() {
        return stock_info == null || stock_info.isEmpty() ? null : stock_info.get(0);
    }

    public int getForward_count() {
        return forward_count;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public ConfigData getHome_page() {
        return home_page;
    }

    /**
     * Builds a new ArrayList on each call, with one URL per image in the same order, so the caller
     * may modify it freely; a null imgs gives an empty list.
     */
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        List<ViewPoint.Image> images = getImgs();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).getUrl());
        }
        return imageUrls;
    }

    /**
     * A null field yields Collections.emptyList, which rejects add and remove; a non-null field is
     * returned itself, so changes to it alter this article.
     */
    public List<ViewPoint.Image> getImgs() {
        return imgs == null ? Collections.emptyList() : imgs;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getIs_official_label() {
        return is_official_label;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel_img() {
        return label_img;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getOfficial_auth_info() {
        return official_auth_info;
    }

    public int getOfficial_auth_type() {
        return official_auth_type;
    }

    /**
     * Unlike getImgs, no null substitution happens here, so the result may be null.
     */
    public List<StockInfo> getStock_info() {
        return stock_info;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public VideoItem getVideo_info() {
        return video_info;
    }

    public String getView_count() {
        return view_count;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_info(ConfigData article_info) {
        this.article_info = article_info;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setHome_page(ConfigData home_page) {
        this.home_page = home_page;
    }

    /**
     * Passing null is allowed; getImgs then reports an empty list.
     */
    public void setImgs(List<ViewPoint.Image> imgs) {
        this.imgs = imgs;
    }

    public void setIs_like(String isLike) {
        this.is_like = isLike;
    }

    public void setIs_official_label(String is_official_label) {
        this.is_official_label = is_official_label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel_img(String label_img) {
        this.label_img = label_img;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setOfficial_auth_info(String official_auth_info) {
        this.official_auth_info = official_auth_info;
    }

    public void setOfficial_auth_type(int official_auth_type) {
        this.official_auth_type = official_auth_type;
    }

    public void setStock_info(List<StockInfo> stock_info) {
        this.stock_info = stock_info;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_nickname(String user_nicename) {
        this.user_nickname = user_nicename;
    }

    public void setVideo_info(VideoItem video_info) {
        this.video_info = video_info;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    @Override
    public String toString() {
        // Prints the raw list fields, so a null imgs or article_comment_list appears as null here
        // even though their getters return empty lists; the int counts are wrapped in quotes like
        // the strings.
        return "Article{" +
                "article_id='" + article_id + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", forward_count='" + forward_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", like_count='" + like_count + '\'' +
                ", imgs=" + imgs +
                ", create_time='" + create_time + '\'' +
                ", article_type='" + article_type + '\'' +
                ", user_nicename='" + user_nickname + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", home_page=" + home_page +
                ", article_info=" + article_info +
                ", is_like='" + is_like + '\'' +
                ", article_comment_list=" + article_comment_list +
                '}';
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Declared after the methods that use it; as an instance field it is visible to every method
     * regardless of position.
     */
    public List<ArticleComment> article_comment_list;

    public List<ArticleComment> getArticle_comment_list() {
        // Same rule as getImgs: null becomes an immutable empty list, otherwise the field itself
        // is returned.
        return article_comment_list == null ? Collections.emptyList() : article_comment_list;
    }

    public void setArticle_comment_list(List<ArticleComment> article_comment_list) {
        this.article_comment_list = article_comment_list;
    }

    /**
     * Pairs a type string with a data string that may hold plain text or a JSON object; the same
     * class also backs OfficialItem.home_page.
     */
    public static class ConfigData {
        public String data;
        public String type;

        /**
         * Returns the url member of data when data parses as a JSON object with a non-empty url,
         * else data itself; for data {"url":"x"} the result is x, and when formatJSONObject throws
         * JSONException the error is logged and data is returned.
         */
        public String getData() {
            try {
                // data may be a JSON object carrying a "url"; otherwise the raw value is used
                String url = JsonUtils.formatJSONObject(data).optString("url");
                // TextUtils.isEmpty treats null and the empty string alike, so a missing or blank
                // url falls back to the raw data.
                return TextUtils.isEmpty(url) ? data : url;
            } catch (JSONException e) {
                Log.e("ConfigData", "Json error", e);
            }
            return data;
        }

        /**
         * Parses data with Gson and returns the object; any failure, including data that is not a
         * JSON object, ends in a new empty JsonObject rather than an exception.
         */
        public JsonObject getDataJSON() {
            try {
                // A fresh parser is made on each call and nothing is cached, so repeated calls
                // parse data again.
                JsonParser parser = new JsonParser();
                return parser.parse(data).getAsJsonObject();
            } catch (Exception ignore) {
                return new JsonObject();
            }
        }

        public String getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ConfigData{" +
                    "type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * Holds one comment text with the ids and nicknames of two users, one pair marked to_; all
     * values are plain strings with no checks.
     */
    public static class ArticleComment {
        public String user_id;
        public String comment;
        public String to_user_id;
        public String user_nickname;
        public String to_user_nickname;

        public String getComment() {
            return comment;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public String getTo_user_nickname() {
            return to_user_nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setTo_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
        }

        public void setTo_user_nickname(String to_user_nickname) {
            this.to_user_nickname = to_user_nickname;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        @Override
        public String toString() {
            return "ArticleComment{" +
                    "user_id='" + user_id + '\'' +
                    ", comment='" + comment + '\'' +
                    ", to_user_id='" + to_user_id + '\'' +
                    ", user_nickname='" + user_nickname + '\'' +
                    ", to_user_nickname='" + to_user_nickname + '\'' +
                    '}';
        }
    }

    /**
     * Describes one stock in an article's stock_info; flags such as is_ipo, is_etf and
     * derivative_type are strings, while is_stock_index is an int and rate a double.
     */
    public static class StockInfo {
        public String symbol;
        public String exchange;
        public String market;
        public String ei;
        public String is_ipo;
        public String name;
        /**
         * Its getter is isDelay and its setter setDelay, not the usual get and set names.
         */
        public boolean isDelay;
        public String stock_list_status;
        public double rate;
        public String is_etf;
        public String future_type;
        public String derivative_type;
        public int is_stock_index;

        /**
         * Joins symbol and market with a dot, so symbol ABC and market X give ABC.X; a null part
         * appears as the text null.
         */
        public String getCodeMarket() {
            return symbol + "." + market;
        }

        public String getDerivative_type() {
            return derivative_type;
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

        public String getIs_etf() {
            return is_etf;
        }

        public String getIs_ipo() {
            return is_ipo;
        }

        public int getIs_stock_index() {
            return is_stock_index;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public double getRate() {
            return rate;
        }

        public String getStock_list_status() {
            return stock_list_status;
        }

        public String getSymbol() {
            return symbol;
        }

        public boolean isDelay() {
            return isDelay;
        }

        /**
         * The exchange tests compare case-insensitively with the constant first, so a null
         * exchange makes each of them return false.
         */
        public boolean isFuExchange() {
            return "FU".equalsIgnoreCase(exchange);
        }

        /**
         * Accepts three spellings, so HK, hkex and HKSE all count.
         */
        public boolean isHkExchange() {
            return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
        }

        /**
         * True for SZA or SHA in any case.
         */
        public boolean isHsExchange() {
            return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
        }

        public boolean isUsExchange() {
            return "US".equalsIgnoreCase(exchange);
        }

        public void setDelay(boolean delay) {
            isDelay = delay;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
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

        public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
        }

        public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
        }

        public void setIs_stock_index(int is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setStock_list_status(String stock_list_status) {
            this.stock_list_status = stock_list_status;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Copies name, symbol, market and exchange through the constructor and then sets the IPO,
         * index, future, ETF and derivative values; rate, isDelay, ei and stock_list_status are
         * not carried over.
         */
        public Stock toStock() {
            Stock stock = new Stock(name, symbol, market, exchange);
            stock.setIs_ipo(is_ipo);
            stock.setIsIndex(is_stock_index);
            stock.setFutureType(future_type);
            // is_etf and derivative_type are strings here, so they go through
            // NumberFormatter.parseInt before reaching the Stock setters, while is_stock_index is
            // already an int.
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            return stock;
        }

        @Override
        public String toString() {
            return "StockInfo{" +
                    "name='" + name + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", market='" + market + '\'' +
                    ", ei='" + ei + '\'' +
                    ", stock_list_status='" + stock_list_status + '\'' +
                    ", derivative_type='" + derivative_type + '\'' +
                    ", is_stock_index=" + is_stock_index +
                    '}';
        }
    }
}
