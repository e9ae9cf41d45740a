/*
 * Models one board of quoted securities: a label and name, paging info, a list of field names, and
 * one StockBean per security. Each StockBean holds identifiers, flags kept as strings, a raw quote
 * string and an ExtraQuote of further values, also as strings. The bean sorts its exchange code
 * into the HK, HS or US groups named by its methods by case-insensitive matching. toStock parses
 * the string flags into ints to build the app's Stock model.
 */
package com.lorneza.app.model.quote;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class StockBoard {

    public String label;
    public String name;
    public PageInfo page_info;
    /**
     * The getter is named getFieldInfo while the setter is setField_info, so the two accessors use
     * different spellings for this field.
     */
    public List<String> field_info;
    /**
     * One entry per listed security, kept in the order it was set.
     */
    public List<StockBean> detail_list;

    public List<StockBean> getDetail_list() {
        return detail_list;
    }

    public List<String> getFieldInfo() {
        return field_info;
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

    public void setDetail_list(List<StockBean> detail_list) {
        this.detail_list = detail_list;
    }

    public void setField_info(List<String> field_info) {
        this.field_info = field_info;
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
     * One security row; is_etf, is_stock_index and derivative_type are Strings here and become
     * ints only inside toStock.
     */
    public static class StockBean {

        public String name;
        public String exchange;
        public String market;
        public String symbol;
        /**
         * Quote values packed into a single String; nothing in this class splits or parses it.
         */
        public String quote_list;
        public ExtraQuote extra_quote;
        public String is_etf;
        public String is_stock_index;
        public String derivative_type;

        /**
         * groupName, groupLabel and isDelay use camelCase, unlike the snake_case fields above;
         * they are set through their setters or directly.
         */
        public String groupName;
        public String groupLabel;
        public boolean isDelay;

        public String getDerivative_type() {
            return derivative_type;
        }

        public String getExchange() {
            return exchange;
        }

        public ExtraQuote getExtra_quote() {
            return extra_quote;
        }

        public String getGroupLabel() {
            return groupLabel;
        }

        public String getGroupName() {
            return groupName;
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

        public boolean isDelay() {
            return isDelay;
        }

        /**
         * Case-insensitive match on HK, HKEX or HKSE. A null exchange gives false because
         * equalsIgnoreCase(null) is false. Example: "hkex" gives true.
         */
        public boolean isHkExchange() {
            return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
        }

        /**
         * Matches SZA, SHA, SZ or SH in any case; these codes do not overlap those of isHkExchange
         * or isUsExchange, so at most one of the three returns true.
         */
        public boolean isHsExchange() {
            return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange) || "SZ".equalsIgnoreCase(exchange) || "SH".equalsIgnoreCase(exchange);
        }

        /**
         * Only the code US in any case counts, so "us" gives true and "USA" gives false.
         */
        public boolean isUsExchange() {
            return "US".equalsIgnoreCase(exchange);
        }

        public void setDelay(boolean delay) {
            isDelay = delay;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setExtra_quote(ExtraQuote extra_quote) {
            this.extra_quote = extra_quote;
        }

        public void setGroupLabel(String groupLabel) {
            this.groupLabel = groupLabel;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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
         * future_type and is_ipo are declared after the methods, but toStock passes them to Stock
         * like the fields above.
         */
        public String future_type;

        public String is_ipo; //	1：ipo标的，0：普通标的

        /**
         * Extra quote figures, each kept as a String exactly as set; the class does no parsing or
         * formatting, and the field names keep their mixed capitalisation.
         */
        public static class ExtraQuote {

            public String up_down;
            public String Nav; //	NAV
            public String Volume;
            public String Amount;
            public String last_price; //	最新一笔交易价格
            public String UpDownValue; //	涨跌额
            public String YearUpDown; //	一年涨跌幅
            public String RiseSpeed; //	涨速
            public String TurnoverRate; //	换手率
            public String Pts; //	流通股
            public String TotVal; //	总市值
            public String Diviyr; //	股息率

            public String PeRatio; //	初步市盈率
            public String Dividend; //	股息
            public String Day5;
            public String Day20;
            public String Day60;
            public String Day120;
            public String Day250;
            public String SA;
            public String Pes;//	Pes	市净率

            public String getAmount() {
                return Amount;
            }

            public String getDay120() {
                return Day120;
            }

            public String getDay20() {
                return Day20;
            }

            public String getDay250() {
                return Day250;
            }

            public String getDay5() {
                return Day5;
            }

            public String getDay60() {
                return Day60;
            }

            public String getDividend() {
                return Dividend;
            }

            public String getDiviyr() {
                return Diviyr;
            }

            public String getLast_price() {
                return last_price;
            }

            public String getNav() {
                return Nav;
            }

            public String getPeRatio() {
                return PeRatio;
            }

            public String getPes() {
                return Pes;
            }

            public String getPts() {
                return Pts;
            }

            public String getRiseSpeed() {
                return RiseSpeed;
            }

            public String getSA() {
                return SA;
            }

            public String getTotVal() {
                return TotVal;
            }

            public String getTurnoverRate() {
                return TurnoverRate;
            }

            public String getUpDownValue() {
                return UpDownValue;
            }

            public String getUp_down() {
                return up_down;
            }

            public String getVolume() {
                return Volume;
            }

            public String getYearUpDown() {
                return YearUpDown;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }

            public void setDay120(String day120) {
                Day120 = day120;
            }

            public void setDay20(String day20) {
                Day20 = day20;
            }

            public void setDay250(String day250) {
                Day250 = day250;
            }

            public void setDay5(String day5) {
                Day5 = day5;
            }

            public void setDay60(String day60) {
                Day60 = day60;
            }

            public void setDividend(String dividend) {
                Dividend = dividend;
            }

            public void setDiviyr(String diviyr) {
                Diviyr = diviyr;
            }

            public void setLast_price(String last_price) {
                this.last_price = last_price;
            }

            public void setNav(String nav) {
                Nav = nav;
            }

            public void setPeRatio(String peRatio) {
                PeRatio = peRatio;
            }

            public void setPes(String pes) {
                Pes = pes;
            }

            public void setPts(String pts) {
                Pts = pts;
            }

            public void setRiseSpeed(String riseSpeed) {
                RiseSpeed = riseSpeed;
            }

            public void setSA(String SA) {
                this.SA = SA;
            }

            public void setTotVal(String totVal) {
                TotVal = totVal;
            }

            public void setTurnoverRate(String turnoverRate) {
                TurnoverRate = turnoverRate;
            }

            public void setUpDownValue(String upDownValue) {
                UpDownValue = upDownValue;
            }

            public void setUp_down(String up_down) {
                this.up_down = up_down;
            }

            public void setVolume(String volume) {
                Volume = volume;
            }

            public void setYearUpDown(String yearUpDown) {
                YearUpDown = yearUpDown;
            }
        }


        /**
         * Builds Stock from name, symbol, market and exchange, then copies future_type and is_ipo
         * as strings and converts is_stock_index, is_etf and derivative_type with
         * NumberFormatter.parseInt. Unlike StockArticle.StockInfo.toStock, it also sets the future
         * type, the IPO flag and the ETF flag.
         */
        public Stock toStock() {
            Stock stock = new Stock(name, symbol, market, exchange);

            stock.setFutureType(future_type);
            stock.setIs_ipo(is_ipo);
            stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));

            return stock;
        }
    }

}
