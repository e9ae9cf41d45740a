package com.lorneza.app.model.star;

import com.lorneza.app.stock.model.Stock;

/** A stock named in a view point. */
public class StockInfo {
    public String name;
    public String symbol;
    public String exchange;

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    /** A Stock with only name, symbol and exchange, to open its detail page. */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.setName(name);
        stock.setSymbol(symbol);
        stock.setExchange(exchange);
        return stock;
    }
}
