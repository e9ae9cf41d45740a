/*
 * Holds risk details for one instrument, identified by symbol and exchange: a list of risk_info
 * strings and a has_set string, exposed through plain getters and setters.
 */
package com.lorneza.app.model.trade;

import java.util.List;

/**
 * 股票风险信息
 */
public class StockRisk {

    public String symbol;
    public String exchange;
    public List<String> risk_info;
    /**
     * has_set is kept as a String, so callers compare its text rather than a boolean.
     */
    public String has_set;

    public String getExchange() {
        return exchange;
    }

    public String getHas_set() {
        return has_set;
    }

    public List<String> getRisk_info() {
        return risk_info;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setHas_set(String has_set) {
        this.has_set = has_set;
    }

    public void setRisk_info(List<String> risk_info) {
        this.risk_info = risk_info;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
