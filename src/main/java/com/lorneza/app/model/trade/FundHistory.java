/*
 * Holds one fund movement record, with its money amount as text and optional bank details, and
 * passes it between Android components through a Parcel. writeToParcel and the Parcel constructor
 * handle the same eleven fields in one fixed order, and the nested Info type does the same for its
 * four bank strings. CREATOR is the entry Android uses to rebuild an object or an array from the
 * parcel.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

public class FundHistory implements Parcelable {
    public String id;
    public String type;
    public String title;
    public String status;
    public String ccy;
    public String money;
    public String create_time;
    public String updated_time;
    public int enable_cancel;
    public int show_cancel_btn;
    /**
     * Null when no bank details are set; writeParcelable and readParcelable carry that null
     * through a parcel round trip.
     */
    public Info bank_info;

    public FundHistory () {
    }

    public Info getBank_info() {
        return bank_info;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getEnable_cancel() {
        return enable_cancel;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Converts the text amount with NumberFormatter.parseDouble on each call, so money stays the
     * stored value and this number is derived fresh each time rather than kept.
     */
    public double getMoneyNum () {
        return NumberFormatter.parseDouble(money);
    }

    public int getShow_cancel_btn() {
        return show_cancel_btn;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setBank_info(Info bank_info) {
        this.bank_info = bank_info;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnable_cancel(int enable_cancel) {
        this.enable_cancel = enable_cancel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setShow_cancel_btn(int show_cancel_btn) {
        this.show_cancel_btn = show_cancel_btn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes eight strings, then the two ints, then bank_info; the Parcel constructor must read in
     * exactly this order, since a parcel holds no field names and one swap would shift every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeString(this.ccy);
        dest.writeString(this.money);
        dest.writeString(this.create_time);
        dest.writeString(this.updated_time);
        dest.writeInt(this.enable_cancel);
        dest.writeInt(this.show_cancel_btn);
        // writeParcelable records the Info class name before its fields, which lets readParcelable
        // find Info's CREATOR when reading back.
        dest.writeParcelable(this.bank_info, flags);
    }

    public FundHistory(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.status = in.readString();
        this.ccy = in.readString();
        this.money = in.readString();
        this.create_time = in.readString();
        this.updated_time = in.readString();
        this.enable_cancel = in.readInt();
        this.show_cancel_btn = in.readInt();
        // Info's class loader is passed so the nested type named in the parcel can be resolved
        // when the object is rebuilt.
        this.bank_info = in.readParcelable(Info.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to turn a parcel back into a FundHistory;
     * newArray only allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<FundHistory> CREATOR = new Parcelable.Creator<FundHistory>() {
        @Override
        public FundHistory createFromParcel(Parcel source) {
            return new FundHistory(source);
        }

        @Override
        public FundHistory[] newArray(int size) {
            return new FundHistory[size];
        }
    };

    /**
     * Bank details attached to a record, written as four strings in field order; handling_fee is
     * kept as text, like the outer money field.
     */
    public static class Info implements Parcelable {
        public String full_name;
        public String bank_name;
        public String bank_no;
        public String handling_fee;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getHandling_fee() {
            return handling_fee;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setHandling_fee(String handling_fee) {
            this.handling_fee = handling_fee;
        }

        /**
         * Prints all four fields inside single quotes, so a null field shows as 'null'.
         */
        @Override
        public String toString() {
            return "Info{" +
                    "full_name='" + full_name + '\'' +
                    ", bank_name='" + bank_name + '\'' +
                    ", bank_no='" + bank_no + '\'' +
                    ", handling_fee='" + handling_fee + '\'' +
                    '}';
        }

        public Info () {
            
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is full_name, bank_name, bank_no, handling_fee, and it must match the Parcel
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.full_name);
            dest.writeString(this.bank_name);
            dest.writeString(this.bank_no);
            dest.writeString(this.handling_fee);
        }

        public Info(Parcel in) {
            this.full_name = in.readString();
            this.bank_name = in.readString();
            this.bank_no = in.readString();
            this.handling_fee = in.readString();
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }
}
