/*
 * Holds a fund account summary: amounts and incomes as doubles, a currency, income strings, a
 * 7-day income switch, a list of per-product Shares and one AssetInfo. All three classes implement
 * both Serializable and Parcelable. On the Parcelable side, writeToParcel writes fields in a fixed
 * sequence and the Parcel constructor reads them back, so both must list the same fields in the
 * same order with the same types. Shares and AssetInfo are written inside the outer parcel through
 * their own writeToParcel and read back through their CREATORs.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class FundAssetInfo implements Serializable, Parcelable {

    /**
     * These amounts and incomes are doubles parcelled with writeDouble, so they round-trip bit for
     * bit.
     */
    public double total_amt;
    public double available_amt;
    public double shares_amt;
    public double holding_amt;
    public double purchase_holding_amt;
    public double redemption_holding_amt;
    public String ccy;
    public double previous_income;
    public double total_income;
    public String default_product_cd;

    /**
     * These income values are strings rather than doubles and are passed through without parsing.
     */
    public String income;
    public String previous_income_share;
    public String total_income_share;
    /**
     * shares and assets are kept through both the Parcel and the Serializable forms.
     */
    public List<Shares> shares;
    public AssetInfo assets;

    public double getAvailable_amt() {
        return available_amt;
    }

    public String getCcy() {
        return ccy;
    }

    public String getDefault_product_cd() {
        return default_product_cd;
    }

    public double getHolding_amt() {
        return holding_amt;
    }

    public String getIncome() {
        return income;
    }

    public double getPrevious_income() {
        return previous_income;
    }

    public String getPrevious_income_share() {
        return previous_income_share;
    }

    public double getPurchase_holding_amt() {
        return purchase_holding_amt;
    }

    public double getRedemption_holding_amt() {
        return redemption_holding_amt;
    }

    public double getShares_amt() {
        return shares_amt;
    }

    public double getTotal_amt() {
        return total_amt;
    }

    public double getTotal_income() {
        return total_income;
    }

    public String getTotal_income_share() {
        return total_income_share;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<Shares> getShares() {
        return shares;
    }

    /**
     * getAssertX and setAssertX read and write the assets field even though their names differ
     * from it.
     */
    public AssetInfo getAssertX() {
        return assets;
    }

    public void setAvailable_amt(double available_amt) {
        this.available_amt = available_amt;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setDefault_product_cd(String default_product_cd) {
        this.default_product_cd = default_product_cd;
    }

    public void setHolding_amt(double holding_amt) {
        this.holding_amt = holding_amt;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPrevious_income(double previous_income) {
        this.previous_income = previous_income;
    }

    public void setPrevious_income_share(String previous_income_share) {
        this.previous_income_share = previous_income_share;
    }

    public void setPurchase_holding_amt(double purchase_holding_amt) {
        this.purchase_holding_amt = purchase_holding_amt;
    }

    public void setRedemption_holding_amt(double redemption_holding_amt) {
        this.redemption_holding_amt = redemption_holding_amt;
    }

    public void setShares_amt(double shares_amt) {
        this.shares_amt = shares_amt;
    }

    public void setTotal_amt(double total_amt) {
        this.total_amt = total_amt;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public void setTotal_income_share(String total_income_share) {
        this.total_income_share = total_income_share;
    }

    public void setShares(List<Shares> shares) {
        this.shares = shares;
    }

    public void setAssertX(AssetInfo assets) {
        this.assets = assets;
    }

    /**
     * One holding line per product, with the product name in three variants. Quantities appear
     * both as a string (available_qty) and as an int (holding_qty).
     */
    public static class Shares implements Serializable, Parcelable {

        public String available_qty;
        public String ccy;
        public double current_nav;
        public int holding_qty;
        public String pl_cd;
        public String product_cd;
        public int product_id;
        public String product_name;
        public String product_name_sc;
        public String product_name_tc;

        public String getAvailableQty(){
            // Parses available_qty with BigDecimal and prints it back, which normalises the text.
            // For example, "007.50" becomes "7.50" (the scale is kept, so trailing zeros stay),
            // and "0.0000001" becomes "1E-7" because BigDecimal.toString switches to exponent form
            // for small values. A null field throws NullPointerException and non-numeric text
            // throws NumberFormatException. getAvailable_qty returns the raw string instead.
            return new BigDecimal(available_qty).toString();
        }

        public String getAvailable_qty() {
            return available_qty;
        }

        public String getCcy() {
            return ccy;
        }

        public double getCurrent_nav() {
            return current_nav;
        }

        public int getHolding_qty() {
            return holding_qty;
        }

        public String getPl_cd() {
            return pl_cd;
        }

        public String getProduct_cd() {
            return product_cd;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_name_sc() {
            return product_name_sc;
        }

        public String getProduct_name_tc() {
            return product_name_tc;
        }

        public void setAvailable_qty(String available_qty) {
            this.available_qty = available_qty;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCurrent_nav(double current_nav) {
            this.current_nav = current_nav;
        }

        public void setHolding_qty(int holding_qty) {
            this.holding_qty = holding_qty;
        }

        public void setPl_cd(String pl_cd) {
            this.pl_cd = pl_cd;
        }

        public void setProduct_cd(String product_cd) {
            this.product_cd = product_cd;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_name_sc(String product_name_sc) {
            this.product_name_sc = product_name_sc;
        }

        public void setProduct_name_tc(String product_name_tc) {
            this.product_name_tc = product_name_tc;
        }

        @Override
        public String toString() {
            // available_qty is printed without quotes, unlike the other string fields.
            return "Shares{" +
                    "available_qty=" + available_qty +
                    ", ccy='" + ccy + '\'' +
                    ", current_nav=" + current_nav +
                    ", holding_qty=" + holding_qty +
                    ", pl_cd='" + pl_cd + '\'' +
                    ", product_cd='" + product_cd + '\'' +
                    ", product_id=" + product_id +
                    ", product_name='" + product_name + '\'' +
                    ", product_name_sc='" + product_name_sc + '\'' +
                    ", product_name_tc='" + product_name_tc + '\'' +
                    '}';
        }

        public Shares() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match Shares(Parcel) exactly: available_qty, ccy, current_nav,
            // holding_qty, pl_cd, product_cd, product_id, then the three names. Each writeString,
            // writeDouble and writeInt must pair with a readString, readDouble and readInt at the
            // same position.
            dest.writeString(this.available_qty);
            dest.writeString(this.ccy);
            dest.writeDouble(this.current_nav);
            dest.writeInt(this.holding_qty);
            dest.writeString(this.pl_cd);
            dest.writeString(this.product_cd);
            dest.writeInt(this.product_id);
            dest.writeString(this.product_name);
            dest.writeString(this.product_name_sc);
            dest.writeString(this.product_name_tc);
        }

        /**
         * Reads in writeToParcel's order. A null string written there comes back as null.
         */
        public Shares(Parcel in) {
            this.available_qty = in.readString();
            this.ccy = in.readString();
            this.current_nav = in.readDouble();
            this.holding_qty = in.readInt();
            this.pl_cd = in.readString();
            this.product_cd = in.readString();
            this.product_id = in.readInt();
            this.product_name = in.readString();
            this.product_name_sc = in.readString();
            this.product_name_tc = in.readString();
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this creator to rebuild each
         * Shares element.
         */
        public static final Parcelable.Creator<Shares> CREATOR = new Parcelable.Creator<Shares>() {
            @Override
            public Shares createFromParcel(Parcel source) {
                return new Shares(source);
            }

            @Override
            public Shares[] newArray(int size) {
                return new Shares[size];
            }
        };
    }

    /**
     * Holds a currency and two amounts. Unlike the outer class's doubles, these amounts are ints
     * and are parcelled with writeInt.
     */
    public static class AssetInfo implements Serializable, Parcelable {

        public int available_amt;
        public String ccy;
        public int holding_amt;

        public int getAvailable_amt() {
            return available_amt;
        }

        public String getCcy() {
            return ccy;
        }

        public int getHolding_amt() {
            return holding_amt;
        }

        public void setAvailable_amt(int available_amt) {
            this.available_amt = available_amt;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setHolding_amt(int holding_amt) {
            this.holding_amt = holding_amt;
        }

        public AssetInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order available_amt, ccy, holding_amt must match AssetInfo(Parcel).
            dest.writeInt(this.available_amt);
            dest.writeString(this.ccy);
            dest.writeInt(this.holding_amt);
        }

        public AssetInfo(Parcel in) {
            this.available_amt = in.readInt();
            this.ccy = in.readString();
            this.holding_amt = in.readInt();
        }

        /**
         * readParcelable in the outer constructor finds this creator through AssetInfo's class
         * loader.
         */
        public static final Parcelable.Creator<AssetInfo> CREATOR = new Parcelable.Creator<AssetInfo>() {
            @Override
            public AssetInfo createFromParcel(Parcel source) {
                return new AssetInfo(source);
            }

            @Override
            public AssetInfo[] newArray(int size) {
                return new AssetInfo[size];
            }
        };
    }

    public int show_income_7days;
    /**
     * This is true only for exactly 1. Values of 0, 2 or -1 all give false, and so does an unset
     * field, which defaults to 0.
     */
    public boolean isIncome7DaysShow(){
        return show_income_7days == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six doubles come first in declaration order, then ccy, and the constructor reads the
        // same sequence. Adding a write here without a matching read at the same spot shifts every
        // later value.
        dest.writeDouble(this.total_amt);
        dest.writeDouble(this.available_amt);
        dest.writeDouble(this.shares_amt);
        dest.writeDouble(this.holding_amt);
        dest.writeDouble(this.purchase_holding_amt);
        dest.writeDouble(this.redemption_holding_amt);
        dest.writeString(this.ccy);
        dest.writeDouble(this.previous_income);
        dest.writeDouble(this.total_income);
        dest.writeString(this.default_product_cd);
        dest.writeString(this.income);
        dest.writeString(this.previous_income_share);
        dest.writeString(this.total_income_share);
        // Written after the three income strings, so the constructor must read it at that same point.
        dest.writeInt(this.show_income_7days);
        // writeTypedList writes a length, then each element's writeToParcel output. A null list is
        // written as a marker that createTypedArrayList turns back into null, and an empty list
        // comes back as an empty ArrayList.
        dest.writeTypedList(this.shares);
        // writeParcelable records the class name before the content, so readParcelable can find
        // AssetInfo's CREATOR. A null assets is read back as null.
        dest.writeParcelable(this.assets, flags);
    }

    public FundAssetInfo() {
    }

    /**
     * Mirrors writeToParcel field by field. Since a Parcel carries no field names, the reads for
     * the doubles, strings and the int must follow the write order exactly.
     */
    public FundAssetInfo(Parcel in) {
        this.total_amt = in.readDouble();
        this.available_amt = in.readDouble();
        this.shares_amt = in.readDouble();
        this.holding_amt = in.readDouble();
        this.purchase_holding_amt = in.readDouble();
        this.redemption_holding_amt = in.readDouble();
        this.ccy = in.readString();
        this.previous_income = in.readDouble();
        this.total_income = in.readDouble();
        this.default_product_cd = in.readString();
        this.income = in.readString();
        this.previous_income_share = in.readString();
        this.total_income_share = in.readString();
        this.show_income_7days = in.readInt();
        // createTypedArrayList returns an ArrayList, so whatever List type was set before
        // parcelling comes back as an ArrayList.
        this.shares = in.createTypedArrayList(Shares.CREATOR);
        // Passing AssetInfo's class loader lets the Parcel load the class named in the stream,
        // which the default loader may not see.
        this.assets = in.readParcelable(AssetInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild a FundAssetInfo from a Parcel, such as one carried in an Intent
     * or Bundle. newArray creates typed arrays of it.
     */
    public static final Parcelable.Creator<FundAssetInfo> CREATOR = new Parcelable.Creator<FundAssetInfo>() {
        @Override
        public FundAssetInfo createFromParcel(Parcel source) {
            return new FundAssetInfo(source);
        }

        @Override
        public FundAssetInfo[] newArray(int size) {
            return new FundAssetInfo[size];
        }
    };
}
