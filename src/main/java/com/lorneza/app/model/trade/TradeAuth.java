/*
 * Holds two strings, random_code and tradeToken, both null until set, reachable as public fields
 * or through accessors that add no checks.
 */
package com.lorneza.app.model.trade;

public class TradeAuth {
    public String random_code;
    public String tradeToken;

    public String getRandom_code() {
        return random_code;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setRandom_code(String random_code) {
        this.random_code = random_code;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }
}
