/*
 * Holds a titled, two-level tree of indicator settings and moves it between Android components as
 * a Parcel. A RemoteIndicatorSet owns a list of Info groups, and each Info owns a list of
 * Indicator entries. Each level writes its own fields and then hands its child list to
 * writeTypedList, so one writeToParcel call on the root serializes the whole tree. Reading runs
 * the other way, through Info.CREATOR and then Indicator.CREATOR. Each class reads its fields in
 * exactly the order it writes them, and that shared order is the only format on the wire.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class RemoteIndicatorSet implements Parcelable {
    public String title;
    /**
     * Can be null after the no-arg constructor, or after reading a parcel written from a null
     * list; getInfo hides that, but direct field reads and toString do not.
     */
    public List<Info> info;


    /**
     * Substitutes an immutable empty list for null so callers can iterate without a check; adding
     * to the list returned in that case throws UnsupportedOperationException, so build a new list
     * and pass it to setInfo.
     */
    public List<Info> getInfo() {
        return info == null ? Collections.<Info>emptyList() : info;
    }

    public String getTitle() {
        return title;
    }

    public void setInfo(List<Info> info) {
        // Stores the caller's reference without copying, so later changes to that list show up
        // here.
        this.info = info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the raw field, so a null list appears as "null" rather than the empty list that
        // getInfo would give.
        return "RemoteIndicatorSet{" +
                "title='" + title + '\'' +
                ", info=" + info +
                '}';
    }

    @Override
    public int describeContents() {
        // No level of the tree holds file descriptors; every field is a string, an int or a list
        // of these parcelables.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeTypedList writes a length, or -1 for null, and then each Info through its own
        // writeToParcel.
        dest.writeTypedList(info);
    }

    public RemoteIndicatorSet() {
    }

    public RemoteIndicatorSet(Parcel in) {
        title = in.readString();
        // A -1 length yields null here, so a null list round-trips as null rather than empty.
        info = in.createTypedArrayList(Info.CREATOR);
    }

    /**
     * Android finds this static field by name when unparceling; newArray lets typed-array readers
     * allocate a correctly typed array.
     */
    public static final Creator<RemoteIndicatorSet> CREATOR = new Creator<RemoteIndicatorSet>() {
        @Override
        public RemoteIndicatorSet createFromParcel(Parcel source) {
            return new RemoteIndicatorSet(source);
        }

        @Override
        public RemoteIndicatorSet[] newArray(int size) {
            return new RemoteIndicatorSet[size];
        }
    };

    public static class Info implements Parcelable {
        public String title;
        public List<Indicator> arr;

        /**
         * Same null rule as getInfo: an immutable empty list stands in for a missing arr.
         */
        public List<Indicator> getArr() {
            return arr == null ? Collections.<Indicator>emptyList() : arr;
        }

        public String getTitle() {
            return title;
        }

        public void setArr(List<Indicator> arr) {
            this.arr = arr;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "title='" + title + '\'' +
                    ", arr=" + arr +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(arr);
        }

        public Info() {
        }

        public Info(Parcel in) {
            title = in.readString();
            arr = in.createTypedArrayList(Indicator.CREATOR);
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

    public static class Indicator implements Parcelable {
        public String name;
        /**
         * checked and default_checked are ints, not booleans, and nothing here limits them to any
         * range.
         */
        public int checked;
        public int value;
        public int style;
        public int default_checked;
        public int default_value;
        /**
         * minValue and maxValue are stored as given; nothing here checks that minValue <= maxValue
         * or that value lies between them.
         */
        public int minValue;
        public int maxValue;

        public int getChecked() {
            return checked;
        }

        public int getDefault_checked() {
            return default_checked;
        }

        public int getDefault_value() {
            return default_value;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public int getValue() {
            return value;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        public void setDefault_checked(int default_checked) {
            this.default_checked = default_checked;
        }

        public void setDefault_value(int default_value) {
            this.default_value = default_value;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Indicator{" +
                    "name='" + name + '\'' +
                    ", checked=" + checked +
                    ", value=" + value +
                    ", style=" + style +
                    ", default_checked=" + default_checked +
                    ", default_value=" + default_value +
                    ", minValue=" + minValue +
                    ", maxValue=" + maxValue +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.checked);
            dest.writeInt(this.value);
            dest.writeInt(this.style);
            dest.writeInt(this.default_checked);
            dest.writeInt(this.default_value);
            // maxValue is written before minValue, against the field order. The Parcel constructor
            // reads them in the same swapped order, so a change must move both pairs together or
            // the two bounds come back exchanged.
            dest.writeInt(this.maxValue);
            dest.writeInt(this.minValue);
        }

        public Indicator() {
        }

        public Indicator(Parcel in) {
            // Reads the eight values in exactly the order writeToParcel writes them.
            this.name = in.readString();
            this.checked = in.readInt();
            this.value = in.readInt();
            this.style = in.readInt();
            this.default_checked = in.readInt();
            this.default_value = in.readInt();
            this.maxValue = in.readInt();
            this.minValue = in.readInt();
        }

        public static final Creator<Indicator> CREATOR = new Creator<Indicator>() {
            @Override
            public Indicator createFromParcel(Parcel source) {
                return new Indicator(source);
            }

            @Override
            public Indicator[] newArray(int size) {
                return new Indicator[size];
            }
        };
    }
}
