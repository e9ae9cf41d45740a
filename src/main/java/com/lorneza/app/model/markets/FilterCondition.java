/*
 * Holds one list filter as five strings, passes them through a Parcel and compares them by value.
 * A condition is single-valued or ranged depending on the constructor used. The fields it does not
 * use stay null and are still written, compared and hashed.
 */
package com.lorneza.app.model.markets;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One filter of the derivative list: name is the API key, label the text of its chip, and either
 * a single value or a min/max range. Conditions with the same content are equal. Parcelable so the
 * list can hand its chips to the filter drawer in a Bundle.
 */
public class FilterCondition implements Parcelable {
    public String name;
    public String label;
    public String value;
    public String minValue;
    public String maxValue;

    /**
     * Single-value form: minValue and maxValue stay null.
     */
    public FilterCondition(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    /**
     * Range form: value stays null.
     */
    public FilterCondition(String name, String label, String minValue, String maxValue) {
        this.name = name;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them, nulls included, so a
     * range condition comes back with value still null.
     */
    protected FilterCondition(Parcel in) {
        name = in.readString();
        label = in.readString();
        value = in.readString();
        minValue = in.readString();
        maxValue = in.readString();
    }

    public static final Creator<FilterCondition> CREATOR = new Creator<FilterCondition>() {
        @Override
        public FilterCondition createFromParcel(Parcel in) {
            return new FilterCondition(in);
        }

        @Override
        public FilterCondition[] newArray(int size) {
            return new FilterCondition[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(minValue);
        dest.writeString(maxValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    /**
     * Two conditions are equal when all five fields match under Objects.equals, where two nulls
     * match. new FilterCondition("a", "A", "1") equals another built the same way, but not one
     * whose label differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterCondition)) return false;
        FilterCondition that = (FilterCondition) o;
        return Objects.equals(name, that.name) && Objects.equals(label, that.label)
                && Objects.equals(value, that.value) && Objects.equals(minValue, that.minValue)
                && Objects.equals(maxValue, that.maxValue);
    }

    /**
     * Hashes the same five fields that equals compares, so equal conditions find each other in a
     * HashSet or as map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, label, value, minValue, maxValue);
    }
}
