/*
 * Holds per-hand, minimum number, maintenance, initial, currency and contract-unit values as
 * strings with plain accessors. Only the contract-unit getter applies a default.
 */
package com.lorneza.app.model.trade;

import android.text.TextUtils;

public class ComexInfo {

    public String per_hand;
    public String min_num;
    public String maintenance;
    public String initial;
    public String currency;
    public String contract_unit;

    public String getContract_unit() {
        // TextUtils.isEmpty is true for both null and "", so either case yields "1": a stored ""
        // returns "1", while "100" returns "100". Whitespace such as " " is not empty and is
        // returned as is.
        if(TextUtils.isEmpty(contract_unit)){
            return "1";
        }
        return contract_unit;
    }

    public String getCurrency() {
        return currency;
    }

    public String getInitial() {
        return initial;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public String getMin_num() {
        return min_num;
    }

    public String getPer_hand() {
        return per_hand;
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public void setPer_hand(String per_hand) {
        this.per_hand = per_hand;
    }

    @Override
    public String toString() {
        // toString prints the raw contract_unit field, so an unset value shows as null here even
        // though getContract_unit would report "1".
        return "ComexInfo{" +
                "per_hand='" + per_hand + '\'' +
                ", min_num='" + min_num + '\'' +
                ", maintenance='" + maintenance + '\'' +
                ", initial='" + initial + '\'' +
                ", currency='" + currency + '\'' +
                ", contract_unit='" + contract_unit + '\'' +
                '}';
    }
}
