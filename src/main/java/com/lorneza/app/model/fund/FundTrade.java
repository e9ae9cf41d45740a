/*
 * Holds only a trade identifier string, with a no-argument constructor and a getter and setter.
 */
package com.lorneza.app.model.fund;

public class FundTrade {

    public String trade_id;

    public FundTrade() {
    }


    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }
}
