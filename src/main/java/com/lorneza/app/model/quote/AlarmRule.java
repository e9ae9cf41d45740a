/*
 * Holds four alarm settings as strings, with getters, setters and a toString that prints each one
 * quoted. The values are stored as given and are not parsed into numbers or flags here, so
 * interpreting them is left to the caller.
 */
package com.lorneza.app.model.quote;

public class AlarmRule {
    public String optional;
    public String min5_increase_2;
    public String min5_decline_2;
    public String finance_release;

    public String getFinance_release() {
        return finance_release;
    }

    public String getMin5_decline_2() {
        return min5_decline_2;
    }

    public String getMin5_increase_2() {
        return min5_increase_2;
    }

    public String getOptional() {
        return optional;
    }

    public void setFinance_release(String finance_release) {
        this.finance_release = finance_release;
    }

    public void setMin5_decline_2(String min5_decline_2) {
        this.min5_decline_2 = min5_decline_2;
    }

    public void setMin5_increase_2(String min5_increase_2) {
        this.min5_increase_2 = min5_increase_2;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    @Override
    public String toString() {
        // An unset field prints as 'null' inside quotes, e.g. optional='null', which cannot be
        // told apart from the literal string null.
        return "AlarmRule{" +
                "optional='" + optional + '\'' +
                ", min5_increase_2='" + min5_increase_2 + '\'' +
                ", min5_decline_2='" + min5_decline_2 + '\'' +
                ", finance_release='" + finance_release + '\'' +
                '}';
    }
}
