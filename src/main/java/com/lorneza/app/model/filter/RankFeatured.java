/*
 * Describes one featured ranking: its id, sort key and direction, display names, list type, a
 * FieldResolution, and the RankStock rows in list. It is Parcelable, with the Parcel constructor
 * reading values in the same sequence writeToParcel writes them, so both must be edited together.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankFeatured implements Parcelable {
    /**
     * 某个筛选项id
     */
    public String id;
    /**
     * 排序key
     */
    public String key;
    /**
     * 精选名称
     */
    public String name;
    /**
     * 英文名称
     */
    public String tag;
    /**
     * 排序方式：升／降序
     */
    public String sort;
    /**
     * asc: 升序, desc：降序
     */
    public String sort_type;
    /**
     * 列表类型
     */
    public String list_type;

    /**
     * 返回的字段翻译，type=2时列表头部部分，type=3时每行返回东西都说明
     */
    public FieldResolution field_resolution;

    /**
     * 股票列表
     */
    public List<RankStock> list;

    public FieldResolution getField_resolution() {
        return field_resolution;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<RankStock> getList() {
        return list;
    }

    public String getList_type() {
        return list_type;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getSort_type() {
        return sort_type;
    }

    public String getTag() {
        return tag;
    }

    public void setField_resolution(FieldResolution field_resolution) {
        this.field_resolution = field_resolution;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<RankStock> list) {
        this.list = list;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves every field null for the setters to fill.
     */
    public RankFeatured() {
    }

    /**
     * Reads the seven strings id, key, name, tag, sort, sort_type and list_type, then the
     * RankStock list through RankStock.CREATOR; a list written as null comes back null, an empty
     * one as an empty ArrayList.
     */
    public RankFeatured(Parcel in) {
        this.id = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.tag = in.readString();
        this.sort = in.readString();
        this.sort_type = in.readString();
        this.list_type = in.readString();
        this.list = in.createTypedArrayList(RankStock.CREATOR);
    }

    /**
     * Public static CREATOR that Android looks up to rebuild RankFeatured instances and arrays of
     * them.
     */
    public static final Creator<RankFeatured> CREATOR = new Creator<RankFeatured>() {
        @Override
        public RankFeatured createFromParcel(Parcel source) {
            return new RankFeatured(source);
        }

        @Override
        public RankFeatured[] newArray(int size) {
            return new RankFeatured[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings first and the typed list last, matching the read order above;
     * writeTypedList lets each RankStock write itself without a class name, which is why the
     * reader needs RankStock.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.sort);
        dest.writeString(this.sort_type);
        dest.writeString(this.list_type);
        dest.writeTypedList(this.list);
    }
}
