/*
 * Mirrors a nested payload as plain mutable holders; the top level carries one StreetGoods under
 * the field named list, one WlPart and one StockLite. StreetGoods holds a list of date strings, a
 * single price string, a list of PriceData rows and a list of PriceSet entries. Each PriceSet
 * pairs one date with its own string list. Every numeric and flag value is kept as a String, and
 * nothing here parses, sorts or cross-checks the lists. Callers must convert values and handle any
 * nested object or list being null.
 */
package com.lorneza.app.model.markets;

import java.util.List;

public class StreetGoodsWrapper {
    /**
     * Despite the name, this is a single StreetGoods object, not a collection; the actual rows sit
     * in StreetGoods.list.
     */
    public StreetGoods list;
    public WlPart wl_part;
    public StockLite stock;

    public StreetGoods getList() {
        return list;
    }

    public StockLite getStock() {
        return stock;
    }

    public WlPart getWl_part() {
        return wl_part;
    }

    public void setList(StreetGoods list) {
        this.list = list;
    }

    public void setStock(StockLite stock) {
        this.stock = stock;
    }

    public void setWl_part(WlPart wl_part) {
        this.wl_part = wl_part;
    }

    /**
     * Groups the per-date data. No code here ties the size or order of date to that of list or
     * price_set, so callers that index them in parallel must check the lengths themselves.
     */
    public static class StreetGoods{
        public List<String> date;
        /**
         * A single price string for the whole group, separate from the min and max carried by each
         * PriceData row.
         */
        public String price;
        public List<PriceData> list;
        public List<PriceSet> price_set;

        public List<String> getDate() {
            return date;
        }

        public List<PriceData> getList() {
            return list;
        }

        public String getPrice() {
            return price;
        }

        public List<PriceSet> getPrice_set() {
            return price_set;
        }

        public void setDate(List<String> date) {
            this.date = date;
        }

        public void setList(List<PriceData> list) {
            this.list = list;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_set(List<PriceSet> price_set) {
            this.price_set = price_set;
        }

        /**
         * One row of values, all held as strings. min, max, position and the three numwts fields
         * must be parsed by callers, and is_purple and is_orange are string flags whose accepted
         * values are not fixed here.
         */
        public static class PriceData{
            public String add_numwts;
            public String last_numwts;
            public String min;
            public String max;
            public String today_numwts;
            public String position;
            public String is_purple;
            public String is_orange;

            public String getAdd_numwts() {
                return add_numwts;
            }

            public String getIs_orange() {
                return is_orange;
            }

            public String getIs_purple() {
                return is_purple;
            }

            public String getLast_numwts() {
                return last_numwts;
            }

            public String getMax() {
                return max;
            }

            public String getMin() {
                return min;
            }

            public String getPosition() {
                return position;
            }

            public String getToday_numwts() {
                return today_numwts;
            }

            public void setAdd_numwts(String add_numwts) {
                this.add_numwts = add_numwts;
            }

            public void setIs_orange(String is_orange) {
                this.is_orange = is_orange;
            }

            public void setIs_purple(String is_purple) {
                this.is_purple = is_purple;
            }

            public void setLast_numwts(String last_numwts) {
                this.last_numwts = last_numwts;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setToday_numwts(String today_numwts) {
                this.today_numwts = today_numwts;
            }
        }

        /**
         * Pairs one date string with a list of strings; the list is stored as given and stays null
         * if never set.
         */
        public static class PriceSet{
            public String date;
            public List<String> set;

            public String getDate() {
                return date;
            }

            public List<String> getSet() {
                return set;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setSet(List<String> set) {
                this.set = set;
            }
        }
    }

    /**
     * Three independent strings; nothing here computes total from red and green or checks that the
     * three agree.
     */
    public static class WlPart{
        public String red;
        public String green;
        public String total;

        public String getGreen() {
            return green;
        }

        public String getRed() {
            return red;
        }

        public String getTotal() {
            return total;
        }

        public void setGreen(String green) {
            this.green = green;
        }

        public void setRed(String red) {
            this.red = red;
        }

        public void setTotal(String total) {
            this.total = total;
        }

    }

    /**
     * Seven identifying strings, including both currency and currency_name. There is no
     * constructor, so every field starts null until it is set through a setter or directly.
     */
    public static class StockLite {
        public String currency;
        public String currency_name;
        public String exchange;
        public String id;
        public String market;
        public String name;
        public String symbol;

        public String getCurrency() {
            return currency;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public String getExchange() {
            return exchange;
        }

        public String getId() {
            return id;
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

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
