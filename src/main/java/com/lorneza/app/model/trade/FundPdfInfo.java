/*
 * Describes one document attached to a fund product: its id, product, type, name, link, display
 * date, sort position and update time. It can travel both by Java serialization and through an
 * Android Parcel. Because the numeric fields are Integer and may be null, the parcel form writes a
 * presence byte before each of them, and the Parcel constructor reads the same sequence back.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FundPdfInfo  implements Serializable,Parcelable{

    /**
     * Boxed Integers here and below let a missing value stay null instead of defaulting to 0.
     */
    public Integer id;
    public Integer product_id;
    /**
     * 文档类型
     */
    public Integer file_type;
    public String file_name;
    public String file_url;
    public String show_date;
    public Integer sort;
    public String updated_time;

    public FundPdfInfo() {
    }

    public String getFile_name() {
        return file_name;
    }

    public Integer getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public Integer getId() {
        return id;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public String getShow_date() {
        return show_date;
    }

    public Integer getSort() {
        return sort;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_type(Integer file_type) {
        this.file_type = file_type;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is id, product_id, file_type, the three strings, sort, then updated_time; for
     * each nullable Integer a byte 0 alone means null, and a byte 1 is followed by the int. For
     * example, id null and product_id 7 write 0, then 1 and 7.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        if (this.product_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.product_id);
        }
        if (this.file_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.file_type);
        }
        dest.writeString(this.file_name);
        dest.writeString(this.file_url);
        dest.writeString(this.show_date);
        if (this.sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sort);
        }
        dest.writeString(this.updated_time);
    }

    public FundPdfInfo(Parcel in) {
        // Any nonzero marker byte counts as present, and the next int is then read; these marker
        // checks must stay in step with writeToParcel.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        if (in.readByte() == 0) {
            this.product_id = null;
        } else {
            this.product_id = in.readInt();
        }
        if (in.readByte() == 0) {
            this.file_type = null;
        } else {
            this.file_type = in.readInt();
        }
        this.file_name = in.readString();
        this.file_url = in.readString();
        this.show_date = in.readString();
        if (in.readByte() == 0) {
            this.sort = null;
        } else {
            this.sort = in.readInt();
        }
        this.updated_time = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild a FundPdfInfo; newArray returns a
     * null-filled array.
     */
    public static final Parcelable.Creator<FundPdfInfo> CREATOR = new Parcelable.Creator<FundPdfInfo>() {
        @Override
        public FundPdfInfo createFromParcel(Parcel source) {
            return new FundPdfInfo(source);
        }

        @Override
        public FundPdfInfo[] newArray(int size) {
            return new FundPdfInfo[size];
        }
    };
}
