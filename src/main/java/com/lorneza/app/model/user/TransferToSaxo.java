/*
 * Carries three strings for the transfer item (a show flag, a status and a web address) and can be
 * moved by Java serialization or by an Android Parcel. writeToParcel writes show_item_flag,
 * transfer_status and transfer_url, and the Parcel constructor reads them in that same order. The
 * flag is a String rather than a boolean, and nothing here converts or interprets it.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TransferToSaxo implements Serializable, Parcelable {

    /**
     * With the version id fixed at 0, serialization compares against this constant instead of a
     * computed hash, so changing it would make previously stored streams unreadable.
     */
    public static final long serialVersionUID = 0L;

    public String show_item_flag; //是否显示划转到SAXO
    public String transfer_status; //划转到SAXO的状态
    public String transfer_url;   //划转到SAXO webView 地址

    public TransferToSaxo() {
    }

    public String getShow_item_flag() {
        return show_item_flag;
    }

    public String getTransfer_status() {
        return transfer_status;
    }

    public String getTransfer_url() {
        return transfer_url;
    }

    public void setShow_item_flag(String show_item_flag) {
        this.show_item_flag = show_item_flag;
    }

    public void setTransfer_status(String transfer_status) {
        this.transfer_status = transfer_status;
    }

    public void setTransfer_url(String transfer_url) {
        this.transfer_url = transfer_url;
    }

    @Override
    public String toString() {
        return "TransferToSaxo{" +
                "show_item_flag='" + show_item_flag + '\'' +
                ", transfer_status='" + transfer_status + '\'' +
                ", transfer_url='" + transfer_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.show_item_flag);
        dest.writeString(this.transfer_status);
        dest.writeString(this.transfer_url);
    }

    /**
     * Reads the three strings back in the order writeToParcel wrote them; any string written as
     * null comes back null.
     */
    public TransferToSaxo(Parcel in) {
        this.show_item_flag = in.readString();
        this.transfer_status = in.readString();
        this.transfer_url = in.readString();
    }

    /**
     * Forwards to the Parcel constructor; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<TransferToSaxo> CREATOR = new Parcelable.Creator<TransferToSaxo>() {
        @Override
        public TransferToSaxo createFromParcel(Parcel source) {
            return new TransferToSaxo(source);
        }

        @Override
        public TransferToSaxo[] newArray(int size) {
            return new TransferToSaxo[size];
        }
    };
}
