/*
 * Holds one entry with an id, title, image, a jumptype string, a show_start string and a read
 * flag, plus a nested Jumpdata holding the target's fields. Jumpdata carries identifying strings
 * and several type flags. Its toStock method turns these into a Stock, converting the numeric
 * flags through NumberFormatter.parseInt. read is the only non-string field; it starts false and
 * changes only through setRead or direct assignment, so marking an entry read is up to callers.
 */
package com.lorneza.app.model.message;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class AdvertMessage {
    public String id;
    public String title;
    public String image;
    /**
     * Kept as a raw string. This class never reads it, so choosing between Jumpdata's url and path
     * fields or toStock is left to callers.
     */
    public String jumptype;
    public String show_start;
    public boolean read;
    /**
     * Stays null when never set; toStock can only be called once a Jumpdata object is present.
     */
    public Jumpdata jumpdata;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Jumpdata getJumpdata() {
        return jumpdata;
    }

    public String getJumptype() {
        return jumptype;
    }

    public String getShow_start() {
        return show_start;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJumpdata(Jumpdata jumpdata) {
        this.jumpdata = jumpdata;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setShow_start(String show_start) {
        this.show_start = show_start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A flat set of string fields. Only name, symbol, market, exchange, is_ipo, future_type,
     * is_stock_index, is_etf and derivative_type feed toStock; uic, ei, type, userName, url and
     * path are not passed to the Stock.
     */
    public static class Jumpdata {
        public String symbol;
        public String name;
        public String market;
        public String exchange;
        public String uic;
        public String ei;
        public String type;
        public String userName;
        public String derivative_type;
        public String url;
        public String path;
        public String future_type;
        public String is_stock_index;
        public String is_etf;
        public String is_ipo;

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

        public String getIs_stock_index() {
            return is_stock_index;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getType() {
            return type;
        }

        public String getUic() {
            return uic;
        }

        public String getUrl() {
            return url;
        }

        public String getUserName() {
            return userName;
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

        public void setIs_stock_index(String is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUic(String uic) {
            this.uic = uic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * The Stock constructor takes name, symbol, market, exchange in that order, which differs
         * from the field declaration order. All four are strings, so swapping two arguments would
         * compile and mislabel the stock. is_ipo and future_type pass through as strings, while
         * is_stock_index, is_etf and derivative_type are each converted with
         * NumberFormatter.parseInt first, so their int values depend on that helper. Each call
         * returns a new Stock built from the current field values, and later reassignments of this
         * Jumpdata's fields do not reach it.
         */
        public Stock toStock(){
            Stock stock = new Stock(name, symbol, market, exchange);
            stock.setIs_ipo(is_ipo);
            stock.setFutureType(future_type);
            stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            return stock;
        }
    }
}
