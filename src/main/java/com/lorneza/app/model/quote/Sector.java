/*
 * Carries a sector listing as plain data holders with no serialization code of their own. A Sector
 * has a name, a label, paging information and a list of IndustrySector rows. Each IndustrySector
 * describes one instrument, mostly through string fields, and toStock turns a row into the app's
 * Stock model. Optional quote data hangs off each row as ExtraQuote, which holds an up_down string
 * and a nested StockBean that repeats several instrument fields and carries its own StockExtra
 * with a second up_down string. Getters and setters only read and store fields; nothing here fills
 * in defaults or validates values.
 */
package com.lorneza.app.model.quote;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class Sector {

    public String name;
    public String label;
    /**
     * getDetail_list returns this field as is, so a missing list comes back null and callers must
     * check before iterating; unlike the getters in RemoteIndicatorSet, there is no empty-list
     * substitute.
     */
    public List<IndustrySector> detail_list;
    public PageInfo page_info;

    public List<IndustrySector> getDetail_list() {
        return detail_list;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setDetail_list(List<IndustrySector> detail_list) {
        this.detail_list = detail_list;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    /**
     * One instrument row in the sector list. Every flag is kept as a string except is_stock_index,
     * so callers that need numbers must convert them, as toStock does.
     */
    public static class IndustrySector {

        public String id;
        public String level;
        public String ei;
        public String is_etf;
        public String symbol;
        public String derivative_type;
        public String name;
        public String name_en;
        public String search_key;
        public String display;
        /**
         * The only int among the row's flags, handed to Stock unchanged, while StockBean keeps the
         * same flag as a string.
         */
        public int is_stock_index;
        public String is_ipo;
        public String sort_level;

        public String exchange;
        public String uic;
        public String updated_time;
        public String market;
        public String old_trade_as_cfd;
        public String trade_as_cfd;
        public String active;
        public String future_type;
        public String is_cn;
        public String currency_type;
        public String isin;
        public String quote_list;
        public String trade_able;
        public String saxo_info;

        public String getActive() {
            return active;
        }

        public String getCurrency_type() {
            return currency_type;
        }

        public String getDerivative_type() {
            return derivative_type;
        }

        public String getDisplay() {
            return display;
        }

        public String getEi() {
            return ei;
        }

        public String getExchange() {
            return exchange;
        }

        /**
         * Reads extra_quote, which is declared further down; Java allows members in any order, so
         * the position has no effect.
         */
        public ExtraQuote getExtra_quote() {
            return extra_quote;
        }

        public String getFuture_type() {
            return future_type;
        }

        public String getId() {
            return id;
        }

        public String getIs_cn() {
            return is_cn;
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

        public String getIsin() {
            return isin;
        }

        public String getLevel() {
            return level;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public String getOld_trade_as_cfd() {
            return old_trade_as_cfd;
        }

        public String getQuote_list() {
            return quote_list;
        }

        public String getSaxo_info() {
            return saxo_info;
        }

        public String getSearch_key() {
            return search_key;
        }

        public String getSort_level() {
            return sort_level;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTrade_able() {
            return trade_able;
        }

        public String getTrade_as_cfd() {
            return trade_as_cfd;
        }

        public String getUic() {
            return uic;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public void setCurrency_type(String currency_type) {
            this.currency_type = currency_type;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setEi(String ei) {
            this.ei = ei;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setExtra_quote(ExtraQuote extra_quote) {
            this.extra_quote = extra_quote;
        }

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_cn(String is_cn) {
            this.is_cn = is_cn;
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

        public void setIsin(String isin) {
            this.isin = isin;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setOld_trade_as_cfd(String old_trade_as_cfd) {
            this.old_trade_as_cfd = old_trade_as_cfd;
        }

        public void setQuote_list(String quote_list) {
            this.quote_list = quote_list;
        }

        public void setSaxo_info(String saxo_info) {
            this.saxo_info = saxo_info;
        }

        public void setSearch_key(String search_key) {
            this.search_key = search_key;
        }

        public void setSort_level(String sort_level) {
            this.sort_level = sort_level;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTrade_able(String trade_able) {
            this.trade_able = trade_able;
        }

        public void setTrade_as_cfd(String trade_as_cfd) {
            this.trade_as_cfd = trade_as_cfd;
        }

        public void setUic(String uic) {
            this.uic = uic;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        /**
         * Null unless a setter or direct assignment supplies quote data; toStock never reads it.
         */
        public ExtraQuote extra_quote;

        /**
         * Builds a new Stock on each call from nine of the row's fields. The rest of the row, such
         * as id, isin, uic, currency_type, extra_quote and the trade flags, is not carried over.
         * The returned Stock does not stay linked to this row.
         */
        public Stock toStock() {
            // All four arguments are strings and are passed by position, so swapping any two still
            // compiles but yields a wrong Stock.
            Stock stock = new Stock(name, symbol, market, exchange);
            // is_ipo passes through as the raw string, without the parsing applied to is_etf and
            // derivative_type.
            stock.setIs_ipo(is_ipo);
            stock.setIsIndex(is_stock_index);
            stock.setFutureType(future_type);
            // is_etf and derivative_type are kept as strings on the row, so they go through
            // NumberFormatter.parseInt before being set; a null or non-numeric value becomes
            // whatever that helper returns.
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            return stock;
        }

        /**
         * Quote attachment for one row. Its up_down stays a raw string, and nothing here parses
         * it.
         */
        public static class ExtraQuote {

            public StockBean stock;
            public String up_down;

            public StockBean getStock() {
                return stock;
            }

            public String getUp_down() {
                return up_down;
            }

            public void setStock(StockBean stock) {
                this.stock = stock;
            }

            public void setUp_down(String up_down) {
                this.up_down = up_down;
            }

            /**
             * Repeats symbol, name, market, exchange and several flags as independent strings.
             * Nothing keeps these in step with the enclosing IndustrySector's fields, so the two
             * can disagree.
             */
            public static class StockBean {

                public String symbol;
                public String name;
                public String market;
                public String derivative_type;
                public String is_etf;
                public String quote_list;
                public String is_stock_index;
                public String exchange;
                /**
                 * Despite the shared field name, this is a StockExtra, not an ExtraQuote. A row
                 * can therefore carry two up_down values, in extra_quote.up_down and in
                 * extra_quote.stock.extra_quote.up_down, and nothing keeps them in step.
                 */
                public StockExtra extra_quote;

                public String getDerivative_type() {
                    return derivative_type;
                }

                public String getExchange() {
                    return exchange;
                }

                public StockExtra getExtra_quote() {
                    return extra_quote;
                }

                public String getIs_etf() {
                    return is_etf;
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

                public String getQuote_list() {
                    return quote_list;
                }

                public String getSymbol() {
                    return symbol;
                }

                public void setDerivative_type(String derivative_type) {
                    this.derivative_type = derivative_type;
                }

                public void setExchange(String exchange) {
                    this.exchange = exchange;
                }

                public void setExtra_quote(StockExtra extra_quote) {
                    this.extra_quote = extra_quote;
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

                public void setName(String name) {
                    this.name = name;
                }

                public void setQuote_list(String quote_list) {
                    this.quote_list = quote_list;
                }

                public void setSymbol(String symbol) {
                    this.symbol = symbol;
                }

                /**
                 * Holds only an up_down string, the innermost level of a row's quote data.
                 */
                public static class StockExtra {

                    public String up_down;

                    public String getUp_down() {
                        return up_down;
                    }

                    public void setUp_down(String up_down) {
                        this.up_down = up_down;
                    }
                }
            }
        }


    }


}
