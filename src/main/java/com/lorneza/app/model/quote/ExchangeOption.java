/*
 * Pairs a name with an exchange as two CharSequence values, set by the constructor or setters, and
 * renders both in toString. equals is not overridden, so two objects with the same contents are
 * still unequal.
 */
package com.lorneza.app.model.quote;

public class ExchangeOption {
    public CharSequence name;
    public CharSequence exchange;

    public ExchangeOption() {
    }

    public ExchangeOption(CharSequence name, CharSequence exchange) {
        this.name = name;
        this.exchange = exchange;
    }

    public CharSequence getExchange() {
        return exchange;
    }

    public CharSequence getName() {
        return name;
    }

    public void setExchange(CharSequence exchange) {
        this.exchange = exchange;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // A null field prints as "null", and a mutable CharSequence prints its contents as they
        // are at the time of the call.
        return "ExchangeOption{" +
                "name=" + name +
                "," + " exchange=" + exchange +
                "}";
    }
}
