package com.lorneza.app.model.trade;

/** The answer to a placed order: the id the broker gave it. Only logged by the app. */
public class OrderResult {
    public String order_id;

    @Override
    public String toString() {
        return "OrderResult{order_id='" + order_id + "'}";
    }
}
