/*
 * Holds a list of account rows plus a recommended broker string, and carries them across Android
 * Parcel boundaries. The outer class writes recommend_broker and then the row list. Its Parcel
 * constructor reads them back in that order and hands each row to AccountListsBean.CREATOR. That
 * constructor reads the row's scalars, then its User and Supplement through readParcelable.
 * Supplement parcels its own five strings in a fixed order. In every class here the write order in
 * writeToParcel and the read order in the Parcel constructor must stay identical, because a Parcel
 * stores values by position, not by name, so a new field goes at the same place in both.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class AccountListInfo implements Parcelable {

    public String recommend_broker;
    /**
     * Can be null if it was never set, or if a null list was parcelled and read back. Read it
     * through getAccount_lists when a null must not reach the caller.
     */
    public List<AccountListsBean> account_lists;

    public List<AccountListsBean> getAccount_lists() {
        // Substitutes Collections.emptyList for null so callers can iterate without a null check.
        // That list is immutable, so code that wants to append must first call setAccount_lists
        // with its own list.
        if(account_lists == null) return Collections.emptyList();
        // Returns the stored list itself, not a copy, so edits made by the caller change this
        // object.
        return account_lists;
    }

    public String getRecommend_broker() {
        return recommend_broker;
    }

    public void setAccount_lists(List<AccountListsBean> account_lists) {
        this.account_lists = account_lists;
    }

    public void setRecommend_broker(String recommend_broker) {
        this.recommend_broker = recommend_broker;
    }

    @Override
    public String toString() {
        // Each row prints through its own toString, and AccountListsBean does not override it, so
        // rows appear as class name and hash code.
        return "AccountListInfo{" +
                "recommend_broker='" + recommend_broker + '\'' +
                ", account_lists=" + account_lists +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents; the nested
        // classes return zero as well.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // recommend_broker goes first because the Parcel constructor reads it first; swapping
        // these two writes without swapping the reads would misalign the data.
        dest.writeString(this.recommend_broker);
        // writeTypedList writes a count followed by each row's own writeToParcel output, without
        // class names. That is why the reader must name AccountListsBean.CREATOR explicitly.
        dest.writeTypedList(this.account_lists);
    }

    /**
     * Leaves both fields null, for code that fills them with setters or by direct assignment.
     */
    public AccountListInfo() {
    }

    public AccountListInfo(Parcel in) {
        this.recommend_broker = in.readString();
        // createTypedArrayList rebuilds an ArrayList through CREATOR, or returns null when a null
        // list was written, so account_lists may be null after unparcelling.
        this.account_lists = in.createTypedArrayList(AccountListsBean.CREATOR);
    }

    /**
     * The Android framework looks this creator up by the name CREATOR to rebuild instances; it
     * only forwards to the Parcel constructor.
     */
    public static final Parcelable.Creator<AccountListInfo> CREATOR = new Parcelable.Creator<AccountListInfo>() {
        @Override
        public AccountListInfo createFromParcel(Parcel source) {
            return new AccountListInfo(source);
        }

        @Override
        public AccountListInfo[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; the caller fills the
            // elements.
            return new AccountListInfo[size];
        }
    };

    /**
     * One account row. Its parcel holds ten scalar fields, then user, then account_supplement.
     */
    public static class AccountListsBean implements Parcelable {

        public String uid;
        public String account_type;
        public String broker;
        public String broker_name;
        public String trade_account;
        public String open_url;
        public String status_name;
        public String toast_content;
        /**
         * Like new_account_status, this int defaults to 0 when never set, and both ints are
         * written after the eight strings.
         */
        public int offline;
        public int new_account_status;
        /**
         * Parcelled with writeParcelable, which requires User to implement Parcelable and stores
         * its class name ahead of its data.
         */
        public User user;//用户信息
        /**
         * Written after user in writeToParcel and read back in the same order by the Parcel
         * constructor.
         */
        public Supplement account_supplement;//补充材料

        public Supplement getAccount_supplement() {
            return account_supplement;
        }

        public String getAccount_type() {
            return account_type;
        }

        public String getBroker() {
            return broker;
        }

        public String getBroker_name() {
            return broker_name;
        }

        public int getNew_account_status() {
            return new_account_status;
        }

        public int getOffline() {
            return offline;
        }

        public String getOpen_url() {
            return open_url;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getToast_content() {
            return toast_content;
        }

        public String getTrade_account() {
            return trade_account;
        }

        public User getUser() {
            return user;
        }

        public String getUid() {
            return uid;
        }

        public void setAccount_supplement(Supplement account_supplement) {
            this.account_supplement = account_supplement;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public void setBroker(String broker) {
            this.broker = broker;
        }

        public void setBroker_name(String broker_name) {
            this.broker_name = broker_name;
        }

        public void setNew_account_status(int new_account_status) {
            this.new_account_status = new_account_status;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public void setToast_content(String toast_content) {
            this.toast_content = toast_content;
        }

        public void setTrade_account(String trade_account) {
            this.trade_account = trade_account;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser(User user) {
            this.user = user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.account_type);
            dest.writeString(this.broker);
            dest.writeString(this.broker_name);
            dest.writeString(this.trade_account);
            dest.writeString(this.open_url);
            dest.writeString(this.status_name);
            dest.writeString(this.toast_content);
            dest.writeInt(this.offline);
            dest.writeInt(this.new_account_status);
            // writeParcelable records the concrete class name before the object's data, so
            // readParcelable can find the matching CREATOR; a null user is written as a null
            // marker and read back as null.
            dest.writeParcelable(this.user, flags);
            dest.writeParcelable(this.account_supplement, flags);
        }

        public AccountListsBean() {
        }

        /**
         * Mirrors writeToParcel field for field. For example, reading the two ints before the last
         * string would shift every later value into the wrong field.
         */
        public AccountListsBean(Parcel in) {
            this.uid = in.readString();
            this.account_type = in.readString();
            this.broker = in.readString();
            this.broker_name = in.readString();
            this.trade_account = in.readString();
            this.open_url = in.readString();
            this.status_name = in.readString();
            this.toast_content = in.readString();
            this.offline = in.readInt();
            this.new_account_status = in.readInt();
            // User's class loader is passed so the class name stored by writeParcelable can be
            // resolved to the app's class.
            this.user = in.readParcelable(User.class.getClassLoader());
            this.account_supplement = in.readParcelable(Supplement.class.getClassLoader());
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each row in turn.
         */
        public static final Parcelable.Creator<AccountListsBean> CREATOR = new Parcelable.Creator<AccountListsBean>() {
            @Override
            public AccountListsBean createFromParcel(Parcel source) {
                return new AccountListsBean(source);
            }

            @Override
            public AccountListsBean[] newArray(int size) {
                return new AccountListsBean[size];
            }
        };
    }

    /**
     * 补充材料填写信息
     */
    public static class Supplement implements Parcelable {

        public String type;
        public String name;
        public String status;
        public String url;
        public String status_desc;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Supplement{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", status='" + status + '\'' +
                    ", url='" + url + '\'' +
                    ", status_desc='" + status_desc + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes type, name, status, url, status_desc in that order, which the Parcel
            // constructor below reads back in the same sequence.
            dest.writeString(this.type);
            dest.writeString(this.name);
            dest.writeString(this.status);
            dest.writeString(this.url);
            dest.writeString(this.status_desc);
        }

        public Supplement() {
        }

        /**
         * Mirrors writeToParcel; any string that was null when written comes back null.
         */
        public Supplement(Parcel in) {
            this.type = in.readString();
            this.name = in.readString();
            this.status = in.readString();
            this.url = in.readString();
            this.status_desc = in.readString();
        }

        /**
         * Reached from AccountListsBean through readParcelable with Supplement's class loader.
         */
        public static final Parcelable.Creator<Supplement> CREATOR = new Parcelable.Creator<Supplement>() {
            @Override
            public Supplement createFromParcel(Parcel source) {
                return new Supplement(source);
            }

            @Override
            public Supplement[] newArray(int size) {
                return new Supplement[size];
            }
        };
    }
}
