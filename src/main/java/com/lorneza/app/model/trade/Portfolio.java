/*
 * Holds a snapshot of funds: a list of per-currency Cash entries, a list of Product holdings, and
 * many balance, buying-power, margin, IPO and threshold figures kept as strings. The *Num getters
 * turn selected strings into doubles through NumberFormatter.parseDouble, and getRateNum adds a
 * fixed fallback when the parsed rate is zero. The object can move through Java serialization,
 * through an Android Parcel via writeToParcel and the Parcel constructor, which must keep one
 * field order, and through clone, which copies shallowly. Cash is the nested per-currency record
 * that getCashAmt searches and that the Parcel code writes as a typed list.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

/**
 * Serialization, parcelling and cloning each copy a different set of fields: default Java
 * serialization takes every non-static, non-transient field, the Parcel code takes a fixed list,
 * and clone copies field references.
 */
public class Portfolio implements Serializable, Parcelable, Cloneable {
    /**
     * Java deserialization checks this against the value stored in the stream, so changing it
     * makes streams written with the earlier value fail to load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Searched in list order by getCashAmt and written to the Parcel as a typed list of Cash.
     */
    public ArrayList<Cash> cash;//资金
    public String total_asset_cash;//总资产
    public String total_avail_cash;//总可用资金
    public String total_avail_margin;//总保证金额度
    public String total_avail_withdraw;//可提现
    public String avail_pp;//可用购买力
    public String used_pp;//已用购买力，字符串表达的小数
    /**
     * Read raw by getRate and parsed by getRateNum, which replaces a parsed value of zero with
     * 7.8.
     */
    public String rate;//系统汇率
    public String used_margin_value;//已占用保证金
    public String unrealized_margin_pl;//未平仓盈亏
    public String margin_pct;//风险暴露
    public String usd_hkd_rate;//美元、港币汇率，字符串表达的小数
    public String cny_hkd_rate;//人民币、港币汇率，字符串表达的小数
    public String os_buy;
    public String ipo_hold;//已中签
    public String ipo_hold_usd;
    public String ipo_pending;//IPO待执行
    public String ipo_unlisted_cash;//IPO待上市
    public String safe_grade;//安全等级，字符串表达的整数
    public String base_ccy;//基准币种
    public String notice;//通知
    public String accrued_interest;//累计利息
    public String show_today_pl;//显示当日盈亏
    public List<Product> products;//持仓
    public RateList rate_list;//汇率列表

    public String cash_out_hold;//提现冻结
    /**
     * Kept as text; getCashUsdItem parses it into a caller-chosen ICashUSD type on every call, and
     * no parsed copy is cached.
     */
    public String cash_usd;
    public String enable_exchange;
    public String initial_margin_available;//初始可用融资
    public String margin_available_for_trading;//融资可交易可用
    /**
     * Of the four threshold fields, only first, second and third have *Num getters; safe_threshold
     * is exposed only as a string.
     */
    public String first_threshold;//强平预警值
    public String second_threshold;//强平预警值
    public String third_threshold;//强平预警值
    public String safe_threshold;//强平预警值
    public String limit_loan_e;//限制借贷额度
    public String account_month;
    /**
     * Left out of both the Parcel data and toString, so it is null on an object rebuilt from a
     * Parcel.
     */
    public Map<String,String> ext;

    /**
     * Leaves every field null, including cash and products, so methods such as getCashAmt depend
     * on the fields being filled first.
     */
    public Portfolio() {
    }



    public String getAccount_month() {
        return account_month;
    }

    public String getAccrued_interest() {
        return accrued_interest;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getBase_ccy() {
        return base_ccy;
    }

    public ArrayList<Cash> getCash() {
        return cash;
    }

    //根据币种返回金额
    public String getCashAmt(String ccy) {

        // cash must be non-null before this runs because the loop iterates the field directly;
        // inside the loop the name cash refers to the current entry, not the field.
        for (Cash cash : cash) {
            // TextUtils.equals treats two nulls as equal, so a null ccy matches the first entry
            // whose currency is null, and the first match wins if a currency repeats. Example:
            // entries HKD "100" then USD "20" with ccy "USD" return "20".
            if (TextUtils.equals(cash.getCcy(), ccy)) {
                return cash.getAmt();
            }
        }
        // No match gives an empty string rather than null, so a missing currency looks the same as
        // an entry whose amt is empty; with ccy "EUR" the example above reaches this line.
        return "";
    }

    /**
     * Parses cash_usd into the requested type on each call; callers must check for null, which is
     * returned whenever the parse throws.
     */
    @Nullable
    public <T extends ICashUSD> T getCashUsdItem(Class<T> clazz) {
        try {
            return JsonUtils.parserToObject(clazz, cash_usd, true);
        } catch (Exception e) {
            // Any exception from the parse is logged under the tag Portfolio and swallowed, so the
            // caller sees only null.
            Log.e("Portfolio", "error parse object", e);
        }
        return null;
    }

    public String getCash_out_hold() {
        return cash_out_hold;
    }

    public String getCash_usd() {
        return cash_usd;
    }

    public String getCny_hkd_rate() {
        return cny_hkd_rate;
    }

    public String getEnable_exchange() {
        return enable_exchange;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Like every *Num getter here, this parses its string field with NumberFormatter.parseDouble
     * on each call and stores no result.
     */
    public double getFirstThresholdNum() {
        return NumberFormatter.parseDouble(first_threshold);
    }

    public String getFirst_threshold() {
        return first_threshold;
    }

    public double getInitialMarginAvailableNum() {
        return NumberFormatter.parseDouble(initial_margin_available);
    }

    public String getInitial_margin_available() {
        return initial_margin_available;
    }

    public String getIpo_hold() {
        return ipo_hold;
    }

    public String getIpo_hold_usd() {
        return ipo_hold_usd;
    }

    public String getIpo_pending() {
        return ipo_pending;
    }

    public String getIpo_unlisted_cash() {
        return ipo_unlisted_cash;
    }

    public String getLimit_loan_e() {
        return limit_loan_e;
    }

    public double getMarginPctNum() {
        return NumberFormatter.parseDouble(margin_pct);
    }

    public String getMargin_available_for_trading() {
        return margin_available_for_trading;
    }

    public String getMargin_pct() {
        return margin_pct;
    }

    public String getNotice() {
        return notice;
    }

    public String getOs_buy() {
        return os_buy;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getRate() {
        return rate;
    }

    public double getRateNum() {
        // Example: rate "7.75" returns 7.75, while a rate that parses to 0 returns 7.8, so this
        // method never hands zero to callers.
        double rateNum = NumberFormatter.parseDouble(rate);
        if (rateNum == 0) {
            return 7.8;
        } else {
            return rateNum;
        }
    }

    public RateList getRate_list() {
        // Never returns null: a null field yields a new RateList from its no-arg constructor that
        // is not stored, so changes made to it are lost and each such call returns a different
        // instance.
        return rate_list == null ? new RateList() : rate_list;
    }

    public String getSafe_grade() {
        return safe_grade;
    }

    public String getSafe_threshold() {
        return safe_threshold;
    }

    public double getSecondThresholdNum() {

        return NumberFormatter.parseDouble(second_threshold);
    }

    public String getSecond_threshold() {
        return second_threshold;
    }

    public String getShow_today_pl() {
        return show_today_pl;
    }

    public double getThirdThresholdNum() {
        return NumberFormatter.parseDouble(third_threshold);
    }

    public String getThird_threshold() {
        return third_threshold;
    }

    public double getTotalAssetCashNum() {
        return NumberFormatter.parseDouble(total_asset_cash);
    }

    public double getTotalAvailCashNum() {
        return NumberFormatter.parseDouble(total_avail_cash);
    }

    public double getTotalAvailMarginNum() {
        return NumberFormatter.parseDouble(total_avail_margin);
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public String getTotal_avail_margin() {
        return total_avail_margin;
    }

    public String getTotal_avail_withdraw() {
        return total_avail_withdraw;
    }

    public double getUnRealizedMarginPlNum() {
        return NumberFormatter.parseDouble(unrealized_margin_pl);
    }

    public String getUnrealized_margin_pl() {
        return unrealized_margin_pl;
    }

    public String getUsd_hkd_rate() {
        return usd_hkd_rate;
    }

    public double getUsedMarginValueNum() {
        return NumberFormatter.parseDouble(used_margin_value);
    }

    public double getUsedPpNum() {
        return NumberFormatter.parseDouble(used_pp);
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public void setAccount_month(String account_month) {
        this.account_month = account_month;
    }

    public void setAccrued_interest(String accrued_interest) {
        this.accrued_interest = accrued_interest;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public void setBase_ccy(String base_ccy) {
        this.base_ccy = base_ccy;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCash and
     * getCashAmt.
     */
    public void setCash(ArrayList<Cash> cash) {
        this.cash = cash;
    }

    public void setCash_out_hold(String cash_out_hold) {
        this.cash_out_hold = cash_out_hold;
    }

    public void setCash_usd(String cash_usd) {
        this.cash_usd = cash_usd;
    }

    public void setCny_hkd_rate(String cny_hkd_rate) {
        this.cny_hkd_rate = cny_hkd_rate;
    }

    public void setEnable_exchange(String enable_exchange) {
        this.enable_exchange = enable_exchange;
    }


    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setFirst_threshold(String first_threshold) {
        this.first_threshold = first_threshold;
    }

    public void setInitial_margin_available(String initial_margin_available) {
        this.initial_margin_available = initial_margin_available;
    }

    public void setIpo_hold(String ipo_hold) {
        this.ipo_hold = ipo_hold;
    }

    public void setIpo_hold_usd(String ipo_hold_usd) {
        this.ipo_hold_usd = ipo_hold_usd;
    }

    public void setIpo_pending(String ipo_pending) {
        this.ipo_pending = ipo_pending;
    }

    public void setIpo_unlisted_cash(String ipo_unlisted_cash) {
        this.ipo_unlisted_cash = ipo_unlisted_cash;
    }

    public void setLimit_loan_e(String limit_loan_e) {
        this.limit_loan_e = limit_loan_e;
    }

    public void setMargin_available_for_trading(String margin_available_for_trading) {
        this.margin_available_for_trading = margin_available_for_trading;
    }

    public void setMargin_pct(String margin_pct) {
        this.margin_pct = margin_pct;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOs_buy(String os_buy) {
        this.os_buy = os_buy;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRate_list(RateList rate_list) {
        this.rate_list = rate_list;
    }

    public void setSafe_grade(String safe_grade) {
        this.safe_grade = safe_grade;
    }

    public void setSafe_threshold(String safe_threshold) {
        this.safe_threshold = safe_threshold;
    }

    public void setSecond_threshold(String second_threshold) {
        this.second_threshold = second_threshold;
    }

    public void setShow_today_pl(String show_today_pl) {
        this.show_today_pl = show_today_pl;
    }

    public void setThird_threshold(String third_threshold) {
        this.third_threshold = third_threshold;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public void setTotal_avail_margin(String total_avail_margin) {
        this.total_avail_margin = total_avail_margin;
    }

    public void setTotal_avail_withdraw(String total_avail_withdraw) {
        this.total_avail_withdraw = total_avail_withdraw;
    }

    public void setUnrealized_margin_pl(String unrealized_margin_pl) {
        this.unrealized_margin_pl = unrealized_margin_pl;
    }

    public void setUsd_hkd_rate(String usd_hkd_rate) {
        this.usd_hkd_rate = usd_hkd_rate;
    }

    public void setUsed_margin_value(String used_margin_value) {
        this.used_margin_value = used_margin_value;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    @Override
    public String toString() {
        // Prints only part of the state: notice, show_today_pl, rate_list, cash_out_hold,
        // cash_usd, enable_exchange, initial_margin_available, margin_available_for_trading,
        // limit_loan_e, account_month and ext are left out. Cash does not override toString, so
        // entries of cash print in Object's default form.
        return "Portfolio{" +
                "total_asset_cash='" + total_asset_cash + '\'' +
                ", total_avail_cash='" + total_avail_cash + '\'' +
                ", avail_pp='" + avail_pp + '\'' +
                ", used_pp='" + used_pp + '\'' +
                ", rate='" + rate + '\'' +
                ", usd_hkd_rate='" + usd_hkd_rate + '\'' +
                ", cny_hkd_rate='" + cny_hkd_rate + '\'' +
                ", total_avail_margin='" + total_avail_margin + '\'' +
                ", margin_pct='" + margin_pct + '\'' +
                ", used_margin_value='" + used_margin_value + '\'' +
                ", unrealized_margin_pl='" + unrealized_margin_pl + '\'' +
                ", first_threshold='" + first_threshold + '\'' +
                ", second_threshold='" + second_threshold + '\'' +
                ", third_threshold='" + third_threshold + '\'' +
                ", safe_threshold='" + safe_threshold + '\'' +
                ", base_ccy='" + base_ccy + '\'' +
                ", safe_grade='" + safe_grade + '\'' +
                ", cash=" + cash +
                ", products=" + products +
                ", os_buy='" + os_buy + '\'' +
                ", ipo_hold='" + ipo_hold + '\'' +
                ", ipo_hold_usd='" + ipo_hold_usd + '\'' +
                ", ipo_pending='" + ipo_pending + '\'' +
                ", ipo_unlisted_cash='" + ipo_unlisted_cash + '\'' +
                ", accrued_interest='" + accrued_interest + '\'' +
                ", total_avail_withdraw='" + total_avail_withdraw + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that writeToParcel writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in Portfolio(Parcel) must match field for field,
        // since a Parcel stores values by position only; adding a field in one place but not the
        // other shifts every later value. rate_list, notice, show_today_pl, account_month and ext
        // are not written.
        dest.writeString(this.total_asset_cash);
        dest.writeString(this.total_avail_cash);
        dest.writeString(this.avail_pp);
        dest.writeString(this.used_pp);
        dest.writeString(this.rate);
        dest.writeString(this.usd_hkd_rate);
        dest.writeString(this.cny_hkd_rate);
        dest.writeString(this.total_avail_margin);
        dest.writeString(this.margin_pct);
        dest.writeString(this.used_margin_value);
        dest.writeString(this.unrealized_margin_pl);
        dest.writeString(this.initial_margin_available);
        dest.writeString(this.margin_available_for_trading);
        dest.writeString(this.first_threshold);
        dest.writeString(this.second_threshold);
        dest.writeString(this.third_threshold);
        dest.writeString(this.safe_threshold);
        dest.writeString(this.base_ccy);
        // writeTypedList calls each Cash's writeToParcel; a null list is written as a marker that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(cash);
        dest.writeString(this.limit_loan_e);
        dest.writeString(this.safe_grade);
        // Product must be Parcelable with a CREATOR, which the constructor passes to
        // createTypedArrayList when reading.
        dest.writeTypedList(products);
        dest.writeString(this.os_buy);
        dest.writeString(this.ipo_hold);
        dest.writeString(this.ipo_hold_usd);
        dest.writeString(this.ipo_pending);
        dest.writeString(this.ipo_unlisted_cash);
        dest.writeString(this.accrued_interest);
        dest.writeString(this.total_avail_withdraw);
        // These three values come after total_avail_withdraw in the stream, and the constructor
        // reads them from the same position.
        dest.writeString(this.cash_out_hold);
        dest.writeString(this.cash_usd);
        dest.writeString(this.enable_exchange);
    }

    public Portfolio(Parcel in) {
        // Reads back in the exact order writeToParcel wrote; every field not read here stays null.
        this.total_asset_cash = in.readString();
        this.total_avail_cash = in.readString();
        this.avail_pp = in.readString();
        this.used_pp = in.readString();
        this.rate = in.readString();
        this.usd_hkd_rate = in.readString();
        this.cny_hkd_rate = in.readString();
        this.total_avail_margin = in.readString();
        this.margin_pct = in.readString();
        this.used_margin_value = in.readString();
        this.unrealized_margin_pl = in.readString();
        this.initial_margin_available = in.readString();
        this.margin_available_for_trading = in.readString();
        this.first_threshold = in.readString();
        this.second_threshold = in.readString();
        this.third_threshold = in.readString();
        this.safe_threshold = in.readString();
        this.base_ccy = in.readString();
        // Comes back as a new ArrayList built entry by entry through Cash.CREATOR, so the list is
        // not the same object that was written.
        this.cash = in.createTypedArrayList(Cash.CREATOR);
        this.limit_loan_e = in.readString();
        this.safe_grade = in.readString();
        // products is declared as a List but comes back as an ArrayList, or as null if null was
        // written.
        this.products = in.createTypedArrayList(Product.CREATOR);
        this.os_buy = in.readString();
        this.ipo_hold = in.readString();
        this.ipo_hold_usd = in.readString();
        this.ipo_pending = in.readString();
        this.ipo_unlisted_cash = in.readString();
        this.accrued_interest = in.readString();
        this.total_avail_withdraw = in.readString();

        this.cash_out_hold = in.readString();
        this.cash_usd = in.readString();
        this.enable_exchange = in.readString();
    }

    /**
     * Android calls this to rebuild Portfolio objects and arrays from a Parcel; createFromParcel
     * only delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Portfolio> CREATOR = new Parcelable.Creator<Portfolio>() {
        @Override
        public Portfolio createFromParcel(Parcel source) {
            return new Portfolio(source);
        }

        @Override
        public Portfolio[] newArray(int size) {
            return new Portfolio[size];
        }
    };

    @Override
    public Portfolio clone() {
        try {
            // Object.clone copies field values, so the copy shares the cash list, products list,
            // rate_list and ext map with the original, and changing an entry through one shows in
            // the other.
            return ((Portfolio) super.clone());
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; the checked
            // exception is wrapped because this clone declares none.
            throw new RuntimeException(e);
        }
    }

    /**
     * Per-currency funds entry, found by ccy in getCashAmt and parcelled inside Portfolio's cash
     * list.
     */
    public static class Cash implements Serializable, Parcelable {

        /**
         * Separate from Portfolio's own serialVersionUID; changing it stops serialized Portfolio
         * objects that hold Cash entries from loading.
         */
        public static final long serialVersionUID = 0L;
        public String ccy;//币种
        public String ccy_name;//币种名字
        public String amt;//金额
        public String rate;//汇率
        /**
         * The four-argument constructor does not set this, so it stays null unless setHold_amt is
         * called.
         */
        public String hold_amt;//冻结金额

        public String getAmt() {
            return amt;
        }

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getHold_amt() {
            return hold_amt;
        }

        public String getRate() {
            return rate;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCcy_name(String ccy_name) {
            this.ccy_name = ccy_name;
        }

        public void setHold_amt(String hold_amt) {
            this.hold_amt = hold_amt;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public Cash() {
        }

        public Cash(String ccy, String ccy_name, String amt, String rate) {
            this.ccy = ccy;
            this.ccy_name = ccy_name;
            this.amt = amt;
            this.rate = rate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order ccy, ccy_name, amt, rate, hold_amt must match the reads in Cash(Parcel)
            // exactly, for the same positional reason as in Portfolio.
            dest.writeString(this.ccy);
            dest.writeString(this.ccy_name);
            dest.writeString(this.amt);
            dest.writeString(this.rate);
            dest.writeString(this.hold_amt);
        }

        public Cash(Parcel in) {
            this.ccy = in.readString();
            this.ccy_name = in.readString();
            this.amt = in.readString();
            this.rate = in.readString();
            this.hold_amt = in.readString();
        }

        /**
         * Portfolio(Parcel) passes this to createTypedArrayList to rebuild each entry of cash.
         */
        public static final Parcelable.Creator<Cash> CREATOR = new Parcelable.Creator<Cash>() {
            @Override
            public Cash createFromParcel(Parcel source) {
                return new Cash(source);
            }

            @Override
            public Cash[] newArray(int size) {
                return new Cash[size];
            }
        };
    }

}
