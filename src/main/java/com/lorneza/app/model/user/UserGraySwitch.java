/*
 * Two switch values kept as strings with plain accessors; the class implements Serializable but
 * declares no serialVersionUID, so Java computes one from the class shape.
 */
package com.lorneza.app.model.user;

import java.io.Serializable;

public class UserGraySwitch implements Serializable {

    public String ios_pass;
    public String quote_mqtt_enable;

    public String getIos_pass() {
        return ios_pass;
    }

    public String getQuote_mqtt_enable() {
        return quote_mqtt_enable;
    }

    public void setIos_pass(String ios_pass) {
        this.ios_pass = ios_pass;
    }

    public void setQuote_mqtt_enable(String quote_mqtt_enable) {
        this.quote_mqtt_enable = quote_mqtt_enable;
    }
}
