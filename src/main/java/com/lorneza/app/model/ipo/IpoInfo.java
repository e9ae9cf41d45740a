/*
 * Holds the details of one IPO subscription offer as strings, with numeric charge values parsed
 * only when asked for, and carries them between Android components as a Parcelable. The nested
 * QtyListBean rows are the quantity and amount choices in qty_list, and they travel inside the
 * same parcel. The nested Confirmation is a separate Parcelable that createParceable hands out
 * empty, for a caller to fill in. Each Parcelable here is rebuilt by a constructor that reads the
 * parcel in exactly the order writeToParcel wrote it. A field added to one side without the other
 * shifts every later value.
 */
package com.lorneza.app.model.ipo;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import java.io.Serializable;
import java.util.List;

/**
 * ipo快速申购
 */
public class IpoInfo implements Parcelable {
    /**
     * Every field is public and also has a getter and setter. Both paths read and write the same
     * storage, and nothing here checks or normalises a value.
     */
    public String exchange_code;
    public String product_code;
    public String id;
    public String name;
    public String ccy;
    public String interest_rate;
    public String interest_day;
    public String charge;
    public String loan_charge;
    public String standard_charge;
    public String standard_loan_charge;
    public String max_margin_ratio;
    public String app_close_time;
    public String app_margin_close_time;
    /**
     * The rows of quantity and amount choices. The list may be null, which the parcel methods pass
     * through as null rather than as an empty list.
     */
    public List<QtyListBean> qty_list;
    public String price;
    public String leverage;
    public String notice;
    public String margin_available;
    public String ipo_emergency_notice;
    public String pattern;
    public String free_apply;
    public String has_apply;
    /**
     * These two are the only ints in the outer class. They default to 0 when never set and sit
     * between has_apply and tips in the parcel layout.
     */
    public int duration;
    public int interval;
    public String tips;

    public String apply_qty;
    public String apply_mode;
    public int need_upgrade_margin;
    public String loan_modify_notice;
    public String leverage_modify_notice;

    public String avail_pp;
    public String avail_hkd;
    public String total_avail_cash;
    public String avail_pp_type;
    public String board_lot;
    public String min_loan;
    public String max_loan;

    public String allow_inter;
    public String inter_detail_url;

    public String getAllow_inter() {
        return allow_inter;
    }

    public void setAllow_inter(String allow_inter) {
        this.allow_inter = allow_inter;
    }

    public String getInter_detail_url() {
        return inter_detail_url;
    }

    public void setInter_detail_url(String inter_detail_url) {
        this.inter_detail_url = inter_detail_url;
    }

    public String getMax_loan() {
        return max_loan;
    }

    public void setMax_loan(String max_loan) {
        this.max_loan = max_loan;
    }

    public String getMin_loan() {
        return min_loan;
    }

    public void setMin_loan(String min_loan) {
        this.min_loan = min_loan;
    }

    public String getBoard_lot() {
        return board_lot;
    }

    public void setBoard_lot(String board_lot) {
        this.board_lot = board_lot;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public String getAvail_hkd() {
        return avail_hkd;
    }

    public void setAvail_hkd(String avail_hkd) {
        this.avail_hkd = avail_hkd;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public String getAvail_pp_type() {
        return avail_pp_type;
    }

    public void setAvail_pp_type(String avail_pp_type) {
        this.avail_pp_type = avail_pp_type;
    }

    public String getLoan_modify_notice() {
        return loan_modify_notice;
    }

    public void setLoan_modify_notice(String loan_modify_notice) {
        this.loan_modify_notice = loan_modify_notice;
    }

    public String getLeverage_modify_notice() {
        return leverage_modify_notice;
    }

    public void setLeverage_modify_notice(String leverage_modify_notice) {
        this.leverage_modify_notice = leverage_modify_notice;
    }

    public int getNeed_upgrade_margin() {
        return need_upgrade_margin;
    }

    public void setNeed_upgrade_margin(int need_upgrade_margin) {
        this.need_upgrade_margin = need_upgrade_margin;
    }

    public String getApply_mode() {
        return apply_mode;
    }

    public void setApply_mode(String apply_mode) {
        this.apply_mode = apply_mode;
    }

    public String getApply_qty() {
        return apply_qty;
    }

    public void setApply_qty(String apply_qty) {
        this.apply_qty = apply_qty;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getExchange_code() { return exchange_code; }

    public void setExchange_code(String exchange_code) { this.exchange_code = exchange_code; }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCcy() { return ccy; }

    public void setCcy(String ccy) { this.ccy = ccy; }

    public String getInterest_rate() { return interest_rate; }

    public void setInterest_rate(String interest_rate) { this.interest_rate = interest_rate; }

    public String getInterest_day() { return interest_day; }

    public void setInterest_day(String interest_day) { this.interest_day = interest_day; }

    public String getCharge() { return charge; }

    public void setCharge(String charge) { this.charge = charge; }

    /**
     * Returns charge as a double by way of NumberFormatter.parseDouble, so callers can do
     * arithmetic without parsing the string themselves. The stored string is never changed, and
     * each call parses it again.
     */
    public double getChargeNum() { return NumberFormatter.parseDouble(charge); }

    public String getLoan_charge() { return loan_charge; }

    public void setLoan_charge(String loan_charge) { this.loan_charge = loan_charge; }

    public double getLoanChargeNum() { return NumberFormatter.parseDouble(loan_charge); }

    public String getStandard_charge() { return standard_charge; }

    public void setStandard_charge(String standard_charge) { this.standard_charge = standard_charge; }

    /**
     * The standard and loan charges are separate fields, and each getter parses only its own
     * string. For example, charge "12.5" and standard_charge "20" give 12.5 and 20.0 independently
     * of each other.
     */
    public double getStandardChargeNum() { return NumberFormatter.parseDouble(standard_charge); }

    public String getStandard_loan_charge() { return standard_loan_charge; }

    public void setStandard_loan_charge(String standard_loan_charge) { this.standard_loan_charge = standard_loan_charge; }

    public double getStandardLoanChargeNum() { return NumberFormatter.parseDouble(standard_loan_charge); }

    public String getMax_margin_ratio() { return max_margin_ratio; }

    public void setMax_margin_ratio(String max_margin_ratio) { this.max_margin_ratio = max_margin_ratio; }

    public String getApp_close_time() { return app_close_time; }

    public void setApp_close_time(String app_close_time) { this.app_close_time = app_close_time; }

    public String getApp_margin_close_time() { return app_margin_close_time; }

    public void setApp_margin_close_time(String app_margin_close_time) { this.app_margin_close_time = app_margin_close_time; }

    public List<QtyListBean> getQty_list() {
        return qty_list;
    }

    public void setQty_list(List<QtyListBean> qty_list) {
        this.qty_list = qty_list;
    }

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getLeverage() { return leverage; }

    public void setLeverage(String leverage) { this.leverage = leverage; }

    public String getNotice() { return notice; }

    public void setNotice(String notice) { this.notice = notice; }

    public String getMargin_available() { return margin_available; }

    public void setMargin_available(String margin_available) { this.margin_available = margin_available; }

    public String getIpo_emergency_notice() { return ipo_emergency_notice; }

    public void setIpo_emergency_notice(String ipo_emergency_notice) { this.ipo_emergency_notice = ipo_emergency_notice; }

    public String getPattern() { return pattern; }

    public void setPattern(String pattern) { this.pattern = pattern; }

    public String getFree_apply() { return free_apply; }

    public void setFree_apply(String free_apply) { this.free_apply = free_apply; }

    public String getHas_apply() { return has_apply; }

    public void setHas_apply(String has_apply) { this.has_apply = has_apply; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    public int getInterval() { return interval; }

    public void setInterval(int interval) { this.interval = interval; }

    /**
     * One selectable row of qty_list. It implements Serializable as well as Parcelable, so it can
     * also go through Java serialization on its own.
     */
    public static class QtyListBean implements Serializable, Parcelable {
        public String id;
        public String qty;
        public String amount;
        public String group;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getQty() { return qty; }

        public void setQty(String qty) { this.qty = qty; }

        public String getAmount() { return amount; }

        public void setAmount(String amount) { this.amount = amount; }

        public String getGroup() { return group; }

        public void setGroup(String group) { this.group = group; }

        /**
         * Renders all four fields in one string for logging. A null field prints as the text null,
         * for example QtyListBean{id='1', qty='100', amount='5000', group='null'}.
         */
        @Override
        public String toString() {
            return "QtyListBean{" +
                    "id='" + id + '\'' +
                    ", qty='" + qty + '\'' +
                    ", amount='" + amount + '\'' +
                    ", group='" + group + '\'' +
                    '}';
        }

        /**
         * Returns 0 because the row holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, qty, amount and group in that order. The Parcel constructor below must read
         * them in the same order, or values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.qty);
            dest.writeString(this.amount);
            dest.writeString(this.group);
        }

        /**
         * Leaves all four fields null so they can be filled later through the setters or public
         * fields.
         */
        public QtyListBean() {
        }

        /**
         * Reads the four strings back in the order writeToParcel wrote them.
         */
        public QtyListBean(Parcel in) {
            this.id = in.readString();
            this.qty = in.readString();
            this.amount = in.readString();
            this.group = in.readString();
        }

        /**
         * Android finds this static CREATOR by name to rebuild rows. The outer class passes it to
         * createTypedArrayList when it reads qty_list.
         */
        public static final Creator<QtyListBean> CREATOR = new Creator<QtyListBean>() {
            @Override
            public QtyListBean createFromParcel(Parcel source) {
                return new QtyListBean(source);
            }

            @Override
            public QtyListBean[] newArray(int size) {
                return new QtyListBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors one for one. Any new
     * field must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchange_code);
        dest.writeString(this.product_code);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.ccy);
        dest.writeString(this.interest_rate);
        dest.writeString(this.interest_day);
        dest.writeString(this.charge);
        dest.writeString(this.loan_charge);
        dest.writeString(this.standard_charge);
        dest.writeString(this.standard_loan_charge);
        dest.writeString(this.max_margin_ratio);
        dest.writeString(this.app_close_time);
        dest.writeString(this.app_margin_close_time);
        // A null list is written as a -1 length marker and comes back as null. A non-null list
        // writes each row through QtyListBean.writeToParcel.
        dest.writeTypedList(this.qty_list);
        dest.writeString(this.price);
        dest.writeString(this.leverage);
        dest.writeString(this.notice);
        dest.writeString(this.margin_available);
        dest.writeString(this.ipo_emergency_notice);
        dest.writeString(this.pattern);
        dest.writeString(this.free_apply);
        dest.writeString(this.has_apply);
        // Uses writeInt to match the int fields. Reading them with readString would misalign
        // everything after them.
        dest.writeInt(this.duration);
        dest.writeInt(this.interval);
        dest.writeString(this.tips);

        // These purchasing-power fields follow tips, and the loan limits and the inter fields
        // follow them. The reading constructor keeps the same order.
        dest.writeString(this.avail_pp);
        dest.writeString(this.avail_hkd);
        dest.writeString(this.total_avail_cash);

        dest.writeString(this.avail_pp_type);

        dest.writeString(this.board_lot);
        dest.writeString(this.min_loan);
        dest.writeString(this.max_loan);
        dest.writeString(this.allow_inter);
        dest.writeString(this.inter_detail_url);
    }

    public IpoInfo() {
    }

    /**
     * Rebuilds an instance by reading the values in the order writeToParcel wrote them.
     */
    public IpoInfo(Parcel in) {
        this.exchange_code = in.readString();
        this.product_code = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.ccy = in.readString();
        this.interest_rate = in.readString();
        this.interest_day = in.readString();
        this.charge = in.readString();
        this.loan_charge = in.readString();
        this.standard_charge = in.readString();
        this.standard_loan_charge = in.readString();
        this.max_margin_ratio = in.readString();
        this.app_close_time = in.readString();
        this.app_margin_close_time = in.readString();
        // Uses QtyListBean.CREATOR to build each row, and returns null when the writer recorded a
        // null list.
        this.qty_list = in.createTypedArrayList(QtyListBean.CREATOR);
        this.price = in.readString();
        this.leverage = in.readString();
        this.notice = in.readString();
        this.margin_available = in.readString();
        this.ipo_emergency_notice = in.readString();
        this.pattern = in.readString();
        this.free_apply = in.readString();
        this.has_apply = in.readString();
        this.duration = in.readInt();
        this.interval = in.readInt();
        this.tips = in.readString();

        this.avail_pp = in.readString();
        this.avail_hkd = in.readString();
        this.total_avail_cash = in.readString();

        this.avail_pp_type = in.readString();

        this.board_lot = in.readString();
        this.min_loan = in.readString();
        this.max_loan = in.readString();
        this.allow_inter = in.readString();
        this.inter_detail_url = in.readString();
    }

    /**
     * Android locates this CREATOR to turn a parcel back into an IpoInfo and to size arrays of
     * them.
     */
    public static final Creator<IpoInfo> CREATOR = new Creator<IpoInfo>() {
        @Override
        public IpoInfo createFromParcel(Parcel source) {
            return new IpoInfo(source);
        }

        @Override
        public IpoInfo[] newArray(int size) {
            return new IpoInfo[size];
        }
    };

    /**
     * Returns a new, empty Confirmation. None of this offer's fields are copied into it, so the
     * caller must set every value it needs.
     */
    public Confirmation createParceable() {
        return new Confirmation();
    }

    /**
     * The values shown on a confirmation step, parcelled on their own without the outer offer.
     * Unlike the outer class, it holds pattern as an int and two boolean flags.
     */
    public static class Confirmation implements Parcelable {
        public String name;
        public String code;
        public String amount;
        public String quantity;
        public String interest;
        public String loanAmount;
        public String board_lot;
        /**
         * Stored as an int here, while the outer class keeps pattern as a String. Whoever fills
         * this object must convert between the two.
         */
        public int pattern;
        public boolean swap;//是否需要切换到常规融资
        public boolean modify;//inter_modify_notice

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getBoard_lot() {
            return board_lot;
        }

        public void setBoard_lot(String board_lot) {
            this.board_lot = board_lot;
        }

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public boolean isSwap() {
            return swap;
        }

        public void setSwap(boolean swap) {
            this.swap = swap;
        }

        public boolean isModify() {
            return modify;
        }

        public void setModify(boolean modify) {
            this.modify = modify;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings, then pattern as an int, then two flags as single bytes, in the
         * order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeString(this.amount);
            dest.writeString(this.quantity);
            dest.writeString(this.interest);
            dest.writeString(this.loanAmount);
            dest.writeString(this.board_lot);
            dest.writeInt(this.pattern);
            // Parcel has no boolean write here, so true is written as the byte 1 and false as 0.
            dest.writeByte(this.swap ? (byte) 1 : (byte) 0);
            dest.writeByte(this.modify ? (byte) 1 : (byte) 0);
        }

        public Confirmation() {
        }

        /**
         * Reads the values back in write order.
         */
        public Confirmation(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            this.amount = in.readString();
            this.quantity = in.readString();
            this.interest = in.readString();
            this.loanAmount = in.readString();
            this.board_lot = in.readString();
            this.pattern = in.readInt();
            // Any non-zero byte is read as true, so the 1 written for a true flag comes back as
            // true, and 0 comes back as false.
            this.swap = in.readByte() != 0;
            this.modify = in.readByte() != 0;
        }

        /**
         * Android uses this CREATOR to rebuild a Confirmation and to allocate arrays of them.
         */
        public static final Creator<Confirmation> CREATOR = new Creator<Confirmation>() {
            @Override
            public Confirmation createFromParcel(Parcel source) {
                return new Confirmation(source);
            }

            @Override
            public Confirmation[] newArray(int size) {
                return new Confirmation[size];
            }
        };
    }
}
