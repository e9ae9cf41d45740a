/*
 * Represents one instrument returned by a strategy query: identity strings, several flag strings,
 * and an Extra holding further figures as strings. toStock is the bridge to the app's Stock model.
 * It copies identity and flag data across and turns three flag strings into ints through
 * NumberFormatter.parseInt, while the Extra figures stay on this object only. No field is parsed
 * or checked anywhere else in the class.
 */
package com.lorneza.app.model.filter;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class StrategyResult {
    public static final String TAG = "StrategyResult";

    /**
     * Flag-like values such as is_etf, is_ipo, is_stock_index and derivative_type are held as
     * strings; only toStock converts some of them to numbers.
     */
    public String derivative_type;
    public String exchange;
    /**
     * May be null when no figures were supplied; toStock never reads it, so a null Extra does not
     * affect conversion.
     */
    public Extra extra;
    public String future_type;
    public String is_etf;
    public String is_ipo;
    public String is_stock_index;
    public String market;
    public String name;
    public String symbol;

    /**
     * Leaves every field null; toStock on such an instance passes nulls to the Stock constructor
     * and to NumberFormatter.parseInt.
     */
    public StrategyResult() {
    }

    /**
     * Getters and setters from here on read and write the fields directly, with no copying,
     * trimming or null handling.
     */
    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange() {
        return exchange;
    }

    public Extra getExtra() {
        return extra;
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

    public String getSymbol() {
        return symbol;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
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

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Static, so it can be called without an instance; returns the same constant as TAG.
     */
    public static String getTAG() {
        return TAG;
    }

    /**
     * Creates a new Stock on every call; nothing is cached, so two calls give two separate objects
     * with equal data.
     */
    public Stock toStock() {
        // The Stock constructor is called with name, symbol, market, exchange in that order, which
        // differs from the field declaration order here; keep this argument order when editing.
        Stock stock = new Stock(name, symbol, market, exchange);
        // is_ipo and future_type are handed over unchanged as strings, while the next three flags
        // go through integer parsing.
        stock.setIs_ipo(is_ipo);
        stock.setFutureType(future_type);
        // Whatever NumberFormatter.parseInt returns for a null or non-numeric string is what Stock
        // receives; this method adds no fallback of its own.
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        // extra is not copied into the Stock, so its figures are lost once only the returned Stock
        // is kept.
        return stock;
    }

    /**
     * Holds twenty-six values, each as a raw string; nothing here parses numbers, so formatting
     * and conversion fall to the code that reads them.
     */
    public static class Extra {

        public String last_price;
        public String price;
        public String day1;
        public String day5;
        public String day20;
        public String day60;
        public String year;
        public String volume;
        public String turnover;
        public String turnover_rate;
        public String total_val;
        public String pe_ttm;
        public String pe_static;
        public String dividend;
        public String dividend_rate;
        public String net_profit_ttm;
        public String income_ttm;
        public String net_profit_compare;
        public String income_compare;
        public String net_interest_rate;
        public String asset_liability_ratio;
        public String roe;

        /**
         * Four more string values declared apart from the rest; they have getters and setters like
         * the others but are left out of toString.
         */
        public String sxlttm;
        public String sjllf;
        public String bvpslf;
        public String persharettm;

        /**
         * All twenty-six fields start null.
         */
        public Extra() {
        }

        /**
         * Accessors are ordered alphabetically rather than by field order, so day20 sorts before
         * day5; each simply returns or assigns its field.
         */
        public String getAsset_liability_ratio() {
            return asset_liability_ratio;
        }

        public String getBvpslf() {
            return bvpslf;
        }

        public String getDay1() {
            return day1;
        }

        public String getDay20() {
            return day20;
        }

        public String getDay5() {
            return day5;
        }

        public String getDay60() {
            return day60;
        }

        public String getDividend() {
            return dividend;
        }

        public String getDividend_rate() {
            return dividend_rate;
        }

        public String getIncome_compare() {
            return income_compare;
        }

        public String getIncome_ttm() {
            return income_ttm;
        }

        public String getLast_price() {
            return last_price;
        }

        public String getNet_interest_rate() {
            return net_interest_rate;
        }

        public String getNet_profit_compare() {
            return net_profit_compare;
        }

        public String getNet_profit_ttm() {
            return net_profit_ttm;
        }

        public String getPe_static() {
            return pe_static;
        }

        public String getPe_ttm() {
            return pe_ttm;
        }

        public String getPersharettm() {
            return persharettm;
        }

        public String getPrice() {
            return price;
        }

        public String getRoe() {
            return roe;
        }

        public String getSjllf() {
            return sjllf;
        }

        public String getSxlttm() {
            return sxlttm;
        }

        public String getTotal_val() {
            return total_val;
        }

        public String getTurnover() {
            return turnover;
        }

        public String getTurnover_rate() {
            return turnover_rate;
        }

        public String getVolume() {
            return volume;
        }

        public String getYear() {
            return year;
        }

        /**
         * Setters accept any string, including null or non-numeric text, without checks.
         */
        public void setAsset_liability_ratio(String asset_liability_ratio) {
            this.asset_liability_ratio = asset_liability_ratio;
        }

        public void setBvpslf(String bvpslf) {
            this.bvpslf = bvpslf;
        }

        public void setDay1(String day1) {
            this.day1 = day1;
        }

        public void setDay20(String day20) {
            this.day20 = day20;
        }

        public void setDay5(String day5) {
            this.day5 = day5;
        }

        public void setDay60(String day60) {
            this.day60 = day60;
        }

        public void setDividend(String dividend) {
            this.dividend = dividend;
        }

        public void setDividend_rate(String dividend_rate) {
            this.dividend_rate = dividend_rate;
        }

        public void setIncome_compare(String income_compare) {
            this.income_compare = income_compare;
        }

        public void setIncome_ttm(String income_ttm) {
            this.income_ttm = income_ttm;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public void setNet_interest_rate(String net_interest_rate) {
            this.net_interest_rate = net_interest_rate;
        }

        public void setNet_profit_compare(String net_profit_compare) {
            this.net_profit_compare = net_profit_compare;
        }

        public void setNet_profit_ttm(String net_profit_ttm) {
            this.net_profit_ttm = net_profit_ttm;
        }

        public void setPe_static(String pe_static) {
            this.pe_static = pe_static;
        }

        public void setPe_ttm(String pe_ttm) {
            this.pe_ttm = pe_ttm;
        }

        public void setPersharettm(String persharettm) {
            this.persharettm = persharettm;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRoe(String roe) {
            this.roe = roe;
        }

        public void setSjllf(String sjllf) {
            this.sjllf = sjllf;
        }

        public void setSxlttm(String sxlttm) {
            this.sxlttm = sxlttm;
        }

        public void setTotal_val(String total_val) {
            this.total_val = total_val;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public void setTurnover_rate(String turnover_rate) {
            this.turnover_rate = turnover_rate;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * Prints the twenty-two fields from last_price through roe in declaration order; the four
         * fields declared after roe do not appear, so they must be inspected separately when
         * debugging.
         */
        @Override
        public String toString() {
            return "Extra{" +
                    "last_price='" + last_price + '\'' +
                    ", price='" + price + '\'' +
                    ", day1='" + day1 + '\'' +
                    ", day5='" + day5 + '\'' +
                    ", day20='" + day20 + '\'' +
                    ", day60='" + day60 + '\'' +
                    ", year='" + year + '\'' +
                    ", volume='" + volume + '\'' +
                    ", turnover='" + turnover + '\'' +
                    ", turnover_rate='" + turnover_rate + '\'' +
                    ", total_val='" + total_val + '\'' +
                    ", pe_ttm='" + pe_ttm + '\'' +
                    ", pe_static='" + pe_static + '\'' +
                    ", dividend='" + dividend + '\'' +
                    ", dividend_rate='" + dividend_rate + '\'' +
                    ", net_profit_ttm='" + net_profit_ttm + '\'' +
                    ", income_ttm='" + income_ttm + '\'' +
                    ", net_profit_compare='" + net_profit_compare + '\'' +
                    ", income_compare='" + income_compare + '\'' +
                    ", net_interest_rate='" + net_interest_rate + '\'' +
                    ", asset_liability_ratio='" + asset_liability_ratio + '\'' +
                    ", roe='" + roe + '\'' +
                    '}';
        }
    }
}
