/*
 * Holds another set of USD figures as strings: available cash, asset cash, margin available for
 * trading, available margin, initial margin available and used margin, each annotated with its
 * snake_case key. It implements ICashUSD, and four of the figures also have double getters that
 * reparse the string through NumberFormatter.parseDouble. writeToParcel writes the six strings in
 * one fixed order and the Parcel constructor reads them back in that order through CREATOR. The
 * class is Serializable as well.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import java.io.Serializable;

import mobi.brisatia.mobile.parser.Attribute;

public class CashUSDItemHKFU implements ICashUSD, Parcelable, Serializable {
    /**
     * Fixed at zero, so Java serialization compares this constant rather than a value derived from
     * the fields.
     */
    public static final long serialVersionUID = 0L;

    /**
     * Each annotation string is the snake_case key that toString also prints as the label.
     */
    @Attribute("total_avail_cash_usd")
    public String totalAvailCashUsd;
    @Attribute("total_asset_cash_usd")
    public String totalAssetCashUsd;
    @Attribute("margin_available_for_trading_usd")
    public String marginAvailableForTradingUsd;
    @Attribute("total_avail_margin_usd")
    public String totalAvailMarginUsd;
    @Attribute("initial_margin_available_usd")
    public String initialMarginAvailableUsd;
    @Attribute("used_margin_value_usd")
    public String usedMarginValueUsd;

    public String getInitialMarginAvailableUsd() {
        return initialMarginAvailableUsd;
    }

    public double getInitialMarginAvailableUsdNum() {
        // Reparses the string on each call; the stored text is never replaced by the number.
        return NumberFormatter.parseDouble(initialMarginAvailableUsd);
    }

    public String getMarginAvailableForTradingUsd() {
        // No numeric form exists for this figure or for getTotalAssetCashUsd; callers get only the
        // string.
        return marginAvailableForTradingUsd;
    }

    public String getTotalAssetCashUsd() {
        return totalAssetCashUsd;
    }

    public String getTotalAvailCashUsd() {
        return totalAvailCashUsd;
    }

    public double getTotalAvailCashUsdNum() {
        return NumberFormatter.parseDouble(totalAvailCashUsd);
    }

    public String getTotalAvailMarginUsd() {
        return totalAvailMarginUsd;
    }

    public double getTotalAvailMarginUsdNum() {
        return NumberFormatter.parseDouble(totalAvailMarginUsd);
    }

    public String getUsedMarginValueUsd() {
        return usedMarginValueUsd;
    }

    public double getUsedMarginValueUsdNum() {
        return NumberFormatter.parseDouble(usedMarginValueUsd);
    }

    public void setInitialMarginAvailableUsd(String initialMarginAvailableUsd) {
        this.initialMarginAvailableUsd = initialMarginAvailableUsd;
    }

    public void setMarginAvailableForTradingUsd(String marginAvailableForTradingUsd) {
        this.marginAvailableForTradingUsd = marginAvailableForTradingUsd;
    }

    public void setTotalAssetCashUsd(String totalAssetCashUsd) {
        this.totalAssetCashUsd = totalAssetCashUsd;
    }

    public void setTotalAvailCashUsd(String totalAvailCashUsd) {
        this.totalAvailCashUsd = totalAvailCashUsd;
    }

    public void setTotalAvailMarginUsd(String totalAvailMarginUsd) {
        this.totalAvailMarginUsd = totalAvailMarginUsd;
    }

    public void setUsedMarginValueUsd(String usedMarginValueUsd) {
        this.usedMarginValueUsd = usedMarginValueUsd;
    }

    @Override
    public String toString() {
        // Unlike CashUSDItemHK, every label here matches its annotation key.
        return "CashUSDItemHKFU" + "{" +
                "total_avail_cash_usd = '" + totalAvailCashUsd + '\'' +
                ",total_asset_cash_usd = '" + totalAssetCashUsd + '\'' +
                ",margin_available_for_trading_usd = '" + marginAvailableForTradingUsd + '\'' +
                ",total_avail_margin_usd = '" + totalAvailMarginUsd + '\'' +
                ",initial_margin_available_usd = '" + initialMarginAvailableUsd + '\'' +
                ",used_margin_value_usd = '" + usedMarginValueUsd + '\'' +
                "}";
    }


    /**
     * createFromParcel hands off to the Parcel constructor; newArray returns a typed array whose
     * slots start as null.
     */
    public static final Creator<CashUSDItemHKFU> CREATOR = new Creator<CashUSDItemHKFU>() {
        @Override
        public CashUSDItemHKFU[] newArray(int size) {
            return new CashUSDItemHKFU[size];
        }

        @Override
        public CashUSDItemHKFU createFromParcel(Parcel source) {
            return new CashUSDItemHKFU(source);
        }
    };


    /**
     * Leaves all six fields null until they are set.
     */
    public CashUSDItemHKFU() {

    }

    /**
     * The read order must mirror writeToParcel one-for-one, because parcel values are positional
     * and carry no keys; a reordered pair would swap, for example, available margin and initial
     * margin.
     */
    public CashUSDItemHKFU(Parcel in) {
        this.totalAvailCashUsd = in.readString();
        this.totalAssetCashUsd = in.readString();
        this.marginAvailableForTradingUsd = in.readString();
        this.totalAvailMarginUsd = in.readString();
        this.initialMarginAvailableUsd = in.readString();
        this.usedMarginValueUsd = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored, and the order must stay matched with the Parcel
        // constructor.
        parcel.writeString(totalAvailCashUsd);
        parcel.writeString(totalAssetCashUsd);
        parcel.writeString(marginAvailableForTradingUsd);
        parcel.writeString(totalAvailMarginUsd);
        parcel.writeString(initialMarginAvailableUsd);
        parcel.writeString(usedMarginValueUsd);
    }
}
