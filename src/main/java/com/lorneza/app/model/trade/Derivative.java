/*
 * Describes a derivative by its type, cp code, last trade day and strike price, and links it to an
 * underlying instrument through the nested RelateStock. RelateStock keeps the underlying's
 * identity and flag fields as strings. It turns them into a Stock on demand via toStock, parsing
 * the numeric flags with NumberFormatter.parseInt. Only getCp and getType turn null into ""; the
 * other getters return their fields unchanged.
 */
package com.lorneza.app.model.trade;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class Derivative {

    //衍生品种类
    public String type;
    public String cp;
    //到期日
    public String last_trade_day;
    //行权价
    public String cprice;
    public RelateStock relate_stock;

    public String getCp() {
        // A null cp is reported as "", so callers can compare or concatenate it without a null
        // check. setCp(null) still stores null.
        return cp == null ? "" : cp;
    }

    public String getCprice() {
        return cprice;
    }

    public String getLast_trade_day() {
        return last_trade_day;
    }

    public RelateStock getRelate_stock() {
        return relate_stock;
    }

    public String getType() {
        // Applies the same null-to-"" rule as getCp, here to type.
        return type == null ? "" : type;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public void setLast_trade_day(String last_trade_day) {
        this.last_trade_day = last_trade_day;
    }

    public void setRelate_stock(RelateStock relate_stock) {
        this.relate_stock = relate_stock;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // relate_stock is printed through RelateStock.toString, or as null when no underlying is
        // set.
        return "Derivative{" +
                "type='" + type + '\'' +
                ", cp='" + cp + '\'' +
                ", last_trade_day='" + last_trade_day + '\'' +
                ", cprice='" + cprice + '\'' +
                ", relate_stock=" + relate_stock +
                '}';
    }

    /**
     * The underlying's fields are kept as the strings received. Nothing here validates them, and
     * toStock is the one place they are interpreted.
     */
    public static class RelateStock {
        public String exchange;
        public String symbol;
        public String name;
        public String market;
        public String future_type;
        public String derivative_type;
        public String is_etf;
        public String is_ipo;

        public String getDerivative_type() {
            return derivative_type;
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

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
        }

        public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
        }

        public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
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

        public Stock toStock() {
            // The constructor takes name, symbol, market, exchange in that order, which differs
            // from the field declaration order. Swapping arguments here would still compile but
            // would mislabel the Stock.
            Stock stock = new Stock(name,symbol,market,exchange);
            stock.setFutureType(future_type);
            // derivative_type and is_etf are parsed to ints before being set, while future_type
            // and is_ipo are passed on as raw strings.
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIs_ipo(is_ipo);
            return stock;
        }

        @Override
        public String toString() {
            return "RelateStock{" +
                    "exchange='" + exchange + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", name='" + name + '\'' +
                    ", market='" + market + '\'' +
                    ", future_type='" + future_type + '\'' +
                    ", derivative_type='" + derivative_type + '\'' +
                    ", is_etf='" + is_etf + '\'' +
                    ", is_ipo='" + is_ipo + '\'' +
                    '}';
        }
    }
}
