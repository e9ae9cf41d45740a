/*
 * Holds two strings, a total and a message, with plain accessors and a toString that prints both.
 */
package com.lorneza.app.model.trade;

public class CancelOrder {
    /**
     * Kept as text; nothing here parses it into a number.
     */
    public String total;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CancelOrder{" +
                "total='" + total + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
