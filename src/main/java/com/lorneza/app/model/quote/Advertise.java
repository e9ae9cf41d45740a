/*
 * Groups three kinds of promotional content: a list of StockDetailAd entries, a single News item,
 * and a single StockPage entry. Each nested class is a static holder of strings with getters and
 * setters, so it can be built without an outer instance. Only the ads list gets a null fallback;
 * news and stock_page are returned as stored and may be null.
 */
package com.lorneza.app.model.quote;

import java.util.Collections;
import java.util.List;

public class Advertise {
    public List<StockDetailAd> ads;

    public News news;
    public StockPage stock_page;

    public List<StockDetailAd> getAds() {
        // When ads is null this returns a shared immutable empty list, so callers can loop without
        // a null check, but calling add on that result throws UnsupportedOperationException. The
        // field itself stays null, so code reading ads directly still sees null.
        return ads == null ? Collections.<StockDetailAd>emptyList() : ads;
    }

    public News getNews() {
        return news;
    }

    public StockPage getStock_page() {
        return stock_page;
    }

    public void setAds(List<StockDetailAd> ads) {
        this.ads = ads;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setStock_page(StockPage stock_page) {
        this.stock_page = stock_page;
    }

    /**
     * One ad entry: id, title, logo and jump_url, all stored as given with no validation.
     */
    public static class StockDetailAd {
        public String id;
        public String title;
        public String logo;
        public String jump_url;

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Null fields print inside the quotes as the word null, e.g. title='null', so an unset
            // value and the literal text null look the same in logs.
            return "StockDetailAd{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", logo='" + logo + '\'' +
                    ", jump_url='" + jump_url + '\'' +
                    '}';
        }
    }

    public static class News {
        public String id;
        public String title;
        public String jump_url;

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Unlike StockDetailAd it carries a redirect_type alongside redirect_url; both are plain
     * strings, so any meaning of redirect_type is left to the caller.
     */
    public static class StockPage {
        public String title;
        public String logo;
        public String redirect_type;
        public String redirect_url;

        public String getLogo() {
            return logo;
        }

        public String getRedirect_type() {
            return redirect_type;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setRedirect_type(String redirect_type) {
            this.redirect_type = redirect_type;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
