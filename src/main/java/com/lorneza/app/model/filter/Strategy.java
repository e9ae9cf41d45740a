/*
 * Models a filter strategy as a tree: a Strategy holds ConditionType groups, each group holds
 * Condition rows, and each row holds Option choices, with Range comparisons attached to indicator
 * period options. Selection state lives in the nodes themselves: a Condition's selected and period
 * indexes, each Option's section flag, and the min/max bounds of custom options. Callers first set
 * that state through the setSelected, setSelectedMulti, setOptionValue and setPeriod methods. The
 * string methods then build a readable summary bottom-up, and the toParam methods turn the same
 * state into JSON request values. Every level can be written to a Parcel, serialized and
 * shallow-cloned.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the tree; exchange is kept in step with the first condition of the first group by
 * setExchange.
 */
public class Strategy implements Parcelable, Serializable, Cloneable{
    public static final String TAG ="Strategy";
    public static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String exchange;
    /**
     * Most methods below iterate this list without a null check, so it must be set before string,
     * getSelectCount, getCondition or getConditionType is called.
     */
    public List<ConditionType> data;

    /**
     * One choice inside a Condition, or one period entry in a Condition's periods list. For
     * multi-select rows section works as the chosen flag, and custom marks a slot whose min/max
     * the user enters. In period entries, value holds an index into the owning Condition's
     * options, and ranges holds the comparisons for that period.
     */
    public static class Option implements Parcelable, Serializable, Cloneable {
        public static final long serialVersionUID = 1L;
        public String name;
        public String field;
        public String value;
        public String unit;
        public String min;
        public String max;
        public boolean section;
        public boolean custom;
        public List<Range> ranges;
        public String pinyin;
        public String firstLetter;

        public String getField() {
            return field;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<Range> getRanges() {
            return ranges;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public boolean isCustom() {
            return custom;
        }

        public boolean isSection() {
            return section;
        }

        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setRanges(List<Range> ranges) {
            this.ranges = ranges;
        }

        public void setSection(boolean section) {
            this.section = section;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Only a custom option that is also flagged section is rendered from its bounds. With min
         * "5", max "10" and unit "%" it gives "5%~10%"; with only min it gives "≥5%"; with only
         * max it gives "≤10%". Every other option returns its name, which may be null.
         */
        public String string(){
            if (section){
                if (custom){
                    if (!TextUtils.isEmpty(min)&&!TextUtils.isEmpty(max)){
                        return min+unit+"~"+max+unit;
                    } else if (!TextUtils.isEmpty(min)){
                        return "≥"+min+unit;
                    } else if (!TextUtils.isEmpty(max)){
                        return "≤"+max+unit;
                    }
                }else {
                    return name;
                }
            }else {
                return name;
            }
            // Reached only when the option is both section and custom but min and max are both
            // empty, so such a slot contributes nothing to the summaries.
            return "";
        }

        @Override
        public String toString() {
            return "Option{" +
                    "name='" + name + '\'' +
                    ", field='" + field + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    ", min='" + min + '\'' +
                    ", max='" + max + '\'' +
                    ", section=" + section +
                    ", custom=" + custom +
                    ", ranges=" + ranges +
                    ", pinyin=" + pinyin +
                    ", firstLetter=" + firstLetter +
                    '}';
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * The write order must match Option(Parcel) exactly: six strings, then two flag bytes,
         * then the ranges list. Reordering either side shifts every field read after it.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.field);
            dest.writeString(this.value);
            dest.writeString(this.unit);
            dest.writeString(this.min);
            dest.writeString(this.max);
            // Booleans are stored as a single byte, 1 or 0, since they are read back with
            // readByte.
            dest.writeByte(this.section ? (byte) 1 : (byte) 0);
            dest.writeByte(this.custom ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.ranges);
        }

        public Option() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them. Any non-zero byte is read
         * back as true, and the ranges are rebuilt through Range.CREATOR.
         */
        public Option(Parcel in) {
            this.name = in.readString();
            this.field = in.readString();
            this.value = in.readString();
            this.unit = in.readString();
            this.min = in.readString();
            this.max = in.readString();
            this.section = in.readByte() != 0;
            this.custom = in.readByte() != 0;
            this.ranges = in.createTypedArrayList(Range.CREATOR);
        }

        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
            @Override public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        /**
         * Object.clone makes a shallow copy, so the clone shares the same ranges list and Range
         * objects with the original.
         */
        @Override public Option clone() throws CloneNotSupportedException {
            return (Option) super.clone();
        }
    }

    /**
     * One filter row. options holds its choices and selected indexes into them. periods, used by
     * indicator rows, holds period entries, and period indexes into that list.
     */
    public static  class Condition implements Parcelable, Serializable, Cloneable {
        public static final long serialVersionUID = 1L;
        public String name;
        public String field;
        public List<Option> options;
        /**
         * -1 means nothing is chosen; string and toParam only read options.get(selected) after
         * checking selected >= 0.
         */
        public int selected = -1;
        public List<Option> periods;
        public int period=-1;

        public String getField() {
            return field;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the first option whose field matches. On no match, or when options is null or
         * empty, it returns a new Option that is not in the list, so setters called on it change
         * nothing here.
         */
        public Option getOption(String field){
            if (options!=null&&!options.isEmpty()){
                for (int j = 0; j < options.size() ; j++) {
                    if (TextUtils.equals(options.get(j).getField(),field)) {
                        return options.get(j);
                    }
                }
            }
            return new Option();
        }

        public List<Option> getOptions() {
            return options;
        }

        public int getPeriod() {
            return period;
        }

        public List<Option> getPeriods() {
            return periods;
        }

        public int getSelected() {
            return selected;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The loop does not break, so when several options share a field the last one wins. The
         * bounds are written only when that option is custom; in every other case the call leaves
         * the row unchanged.
         */
        public void setOptionValue(String field,String min,String max) {
            if (options!=null&&!options.isEmpty()){
                int pos = -1;
                for (int j = 0; j < options.size(); j++) {
                    if (TextUtils.equals(options.get(j).getField(), field)) {
                        pos = j;
                    }
                }
                if (pos>=0&&pos<options.size()&&options.get(pos).isCustom()){
                    options.get(pos).setMin(min);
                    options.get(pos).setMax(max);
                }

            }
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setPeriods(List<Option> periods) {
            this.periods = periods;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        /**
         * Clears only the section flags of every option, custom ones included; selected and any
         * custom bounds stay as they were.
         */
        public void setSelectedEmpty() {
            if (options!=null&&!options.isEmpty()){
                for (int j = 0; j < options.size(); j++) {
                    options.get(j).setSection(false);
                }
            }
        }

        /**
         * Sets each non-custom option's section flag to whether its field was passed, so an empty
         * call clears them all. For example, fields ("a","b") over options a, b, c flags a and b
         * and unflags c. Custom options are skipped so their state survives, and duplicate fields
         * collapse in the set.
         */
        public void setSelectedMulti(String... fields) {
            Set set = new HashSet();
            for (int i = 0; i <fields.length ; i++) {
                set.add(fields[i]);
            }
            if (options!=null&&!options.isEmpty()){
                for (int j = 0; j < options.size(); j++) {
                    Option option = options.get(j);
                    if (option.isCustom()) {
                        continue;
                    }
                    option.setSection(set.contains(option.getField()));
                }
            }
        }

        /**
         * Picks one of three paths. Options without periods are formatted according to field.
         * Options with periods produce the indicator listing. A row with no options returns "".
         */
        public String string(){
            if (options!=null&&!options.isEmpty()&&(periods==null||periods.isEmpty())){
                // The price layout assumes at least five options: the tab choices come first,
                // index 2 is the custom range slot, and indexes 3 and 4 are extra toggles. A
                // shorter list throws IndexOutOfBoundsException here.
                if (TextUtils.equals(field,"price")){
                    StringBuilder builder = new StringBuilder();
                    //添加tab字段
                    if (selected>=0&&selected<options.size()-1){
                        builder.append(options.get(selected).string());
                    }
                    //添加自定义区间
                    Option option = options.get(2);
                    // Example: selected 0 named "A", and slot 2 custom and section with min "1",
                    // max "2" and an empty unit. This gives "A; " followed by name and "1~2". If
                    // option 3 is also flagged, ";" plus its name is appended.
                    if (builder.length()>0 &&!TextUtils.isEmpty(option.string())){
                        builder.append("; ");
                    }
                    if (!TextUtils.isEmpty(option.string())){
                        builder.append(name+option.string());
                    }

                    //添加其他字段
                    if (options.get(3).isSection()){
                        builder.append((builder.length()>0?";":"")+options.get(3).string());
                    }
                    if (options.get(4).isSection()){
                        builder.append((builder.length()>0?";":"")+options.get(4).string());
                    }
                    return builder.toString();
                }else if (TextUtils.equals(field,"up_and_down")){
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < options.size(); i++) {
                        Option option = options.get(i);
                        if (!TextUtils.isEmpty(option.string())){
                            if (builder.length()>0){
                                builder.append("; ");
                            }
                            builder.append(option.getName()+name+option.string());
                        }
                    }
                    return builder.toString();
                }else if (TextUtils.equals(field,"sectorcode")){
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < options.size(); i++) {
                        Option option = options.get(i);
                        if (option.isSection()){
                            if (builder.length()>0){
                                builder.append(",");
                            }
                            builder.append(option.string());
                        }
                    }
                    return builder.toString();
                }else if (selected>=0){
                    return options.get(selected).string();
                }
            } else if (options!=null&&!options.isEmpty()&&periods!=null&&!periods.isEmpty()) {
                //macd,ma,kdj,boll
                StringBuilder builder = new StringBuilder();
                // Period entries with an empty value are skipped. Every other value is parsed with
                // Integer.parseInt as an index into options, so here it must be a plain decimal
                // index.
                for (int i = 0; i < periods.size(); i++) {
                    Option period = periods.get(i);
                    if (TextUtils.isEmpty(period.getValue())){
                        continue;
                    }
                    if (builder.length()>0){
                        builder.append(";");
                    }
                    // When the referenced option is custom, each range of the period becomes
                    // period text plus range text, joined by ";", and getRanges() must then be
                    // non-null. Otherwise the entry is period text followed by the option's name;
                    // for example "P" and "golden" give "Pgolden".
                    if (options.get(Integer.parseInt(period.getValue())).isCustom()){
                        for (int j = 0; j <period.getRanges().size(); j++) {
                            if (j>0)builder.append(";");
                            builder.append(period.string()+period.getRanges().get(j).string());
                        }
                    }else {
                        builder.append(period.string()+ options.get(Integer.parseInt(period.getValue())).getName());
                    }
                }
                return builder.toString();
            }
            return "";
        }

        //Builds the request parameter for this condition
        public String toParam() {
            // Builds an object with up to three keys. tab is the selected option's field, val
            // holds option 2's non-empty bounds, and extra lists the fields of options 3 and 4
            // when flagged. For example, selected 1 with field "t1" and min "10" gives
            // {"tab":"t1","val":{"min":"10"}}. It uses the same five-option layout as string().
            if (TextUtils.equals(field,"price")){
                if (options!=null&&!options.isEmpty()){
                    JSONObject object = new JSONObject();
                    try {
                        if (selected>=0&&selected<options.size()-1){
                            //tab
                            object.put("tab",options.get(selected).getField());
                        }
                        //val
                        Option option = options.get(2);
                        JSONObject val = new JSONObject();
                        if (!TextUtils.isEmpty(option.getMin())){
                            val.put("min",option.getMin());
                        }
                        if (!TextUtils.isEmpty(option.getMax())){
                            val.put("max",option.getMax());
                        }
                        if (val.length()>0){
                            object.put("val",val);
                        }
                        //extra
                        JSONArray extra = new JSONArray();
                        if (options.get(3).isSection()){
                            extra.put(options.get(3).getField());
                        }
                        if (options.get(4).isSection()){
                            extra.put(options.get(4).getField());
                        }
                        if (extra.length()>0){
                            object.put("extra",extra);
                        }

                    } catch (JSONException e) {
                        Log.w(TAG,"toParam ",e);
                    }

                    // An object with no keys yields null rather than "{}", so callers can tell an
                    // unset row from a set one.
                    if (object.length()>0){
                        return object.toString();
                    }
                }
                return null;
            }else if (TextUtils.equals(field,"up_and_down")){
                if (options!=null&&!options.isEmpty()){
                    JSONObject js = new JSONObject();
                    for (int i = 0; i < options.size(); i++) {
                        Option option = options.get(i);
                        JSONObject val = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(option.getMin())){
                                val.put("min",option.getMin());
                            }
                            if (!TextUtils.isEmpty(option.getMax())){
                                val.put("max",option.getMax());
                            }
                            if (val.length()>0){
                                js.put(option.getField(),val);
                            }
                        } catch (JSONException e) {
                            Log.w(TAG,"toParam ",e);
                        }
                    }

                    if (js.length()>0){
                        return js.toString();
                    }
                }
                return null;
            }else if (TextUtils.equals(field,"ma")||TextUtils.equals(field,"macd")||TextUtils.equals(field,"kdj")||TextUtils.equals(field,"boll")){
                JSONObject json = new JSONObject();
                try {
                    if (periods!=null&&!periods.isEmpty()){
                        for (int i = 0; i <periods.size() ; i++) {
                            Option period = periods.get(i);
                            // The isDigitsOnly check skips non-numeric values before parseInt. The
                            // index must still be below options.size(), and options must be
                            // non-null whenever a period is processed.
                            if (TextUtils.isEmpty(period.getValue())||!TextUtils.isDigitsOnly(period.getValue())){continue;}
                            Option option = options.get(Integer.parseInt(period.getValue()));
                            json.put(period.getField(), option.getField());
                            if (period.getRanges()!=null&&!period.getRanges().isEmpty()){
                                JSONArray ranges = new JSONArray();
                                for (int j = 0; j < period.getRanges().size(); j++) {
                                    Range range = period.getRanges().get(j);
                                    JSONObject js = new JSONObject();
                                    js.put("x",range.getX());
                                    js.put("operator",range.getOperator());
                                    js.put("y",range.getY());
                                    ranges.put(js);
                                }
                                if (ranges.length()>0){
                                    json.put(period.getField()+"_detail",ranges);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.w(TAG,"toParam ",e);
                }

                if (json.length()>0){
                    return json.toString();
                }
                return null;
            }else if (TextUtils.equals(field,"sectorcode")){
                if (options!=null&&!options.isEmpty()){
                    JSONArray js = new JSONArray();
                    for (int i = 0; i < options.size(); i++) {
                        Option option = options.get(i);
                        if (option.isSection()){
                            js.put(option.getField());
                        }
                    }

                    return js.toString();
                }
                return null;
            }

            // Handles every other field and needs a selection: with selected at -1, or no options,
            // it returns null.
            if (selected>=0&&options!=null&&!options.isEmpty()){
                Option option = options.get(selected);
                if (TextUtils.equals(field,"main_funds")){
                    JSONArray js = new JSONArray();
                    js.put(option.getField());
                    return js.toString();
                }if (TextUtils.equals(field,"exchange")){
                    return option.getField();
                }else {
                    // Other single-choice rows send the selected option's bounds; with both empty
                    // this returns "{}", not null.
                    JSONObject js = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(option.getMin())){
                            js.put("min",option.getMin());
                        }
                        if (!TextUtils.isEmpty(option.getMax())){
                            js.put("max",option.getMax());
                        }
                    } catch (JSONException e) {
                        Log.w(TAG,"toParam ",e);
                    }
                    return js.toString();
                }
            }
            return null;
        }
        @Override
        public String toString() {
            return "Condition{" +
                    "name='" + name + '\'' +
                    ", field='" + field + '\'' +
                    ", options=" + options +
                    ", selected=" + selected +
                    ", periods=" + periods +
                    ", period=" + period +

                    '}';
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is two ints, two strings, then options and periods. Condition(Parcel)
            // reads in that same order, and both must change together.
            dest.writeInt(this.selected);
            dest.writeInt(this.period);
            dest.writeString(this.name);
            dest.writeString(this.field);
            dest.writeTypedList(this.options);
            dest.writeTypedList(this.periods);
        }

        /**
         * Shallow copy: selected and period are copied, but the options and periods lists and
         * their Option objects are shared. setSelectedMulti or setOptionValue on the clone
         * therefore also changes the original.
         */
        @Override public Condition clone() throws CloneNotSupportedException {
            return (Condition) super.clone();
        }

        public Condition(){}
        public Condition(Parcel in) {
            this.selected = in.readInt();
            this.period = in.readInt();
            this.name = in.readString();
            this.field = in.readString();
            this.options = in.createTypedArrayList(Option.CREATOR);
            this.periods = in.createTypedArrayList(Option.CREATOR);
        }

        public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
            @Override
            public Condition createFromParcel(Parcel source) {
                return new Condition(source);
            }

            @Override
            public Condition[] newArray(int size) {
                return new Condition[size];
            }
        };
        /**
         * Sets period to the last period entry whose field matches; with no match, or no periods,
         * the current index is kept.
         */
        public void setPeriod(String field) {
            if (periods!=null&&!periods.isEmpty()){
                int pos = -1;
                for (int j = 0; j < periods.size(); j++) {
                    if (TextUtils.equals(periods.get(j).getField(), field)) {
                        pos = j;
                    }
                }
                if (pos>=0&&pos< periods.size()){
                    this.period=pos;
                }
            }
        }

        /**
         * Looks for the last option whose min and max both equal the arguments; TextUtils.equals
         * counts two nulls as equal. Example: options {0,5}, {5,10} and a last custom slot.
         * ("5","10") selects index 1, while ("3","7") selects the last slot and writes 3 and 7
         * into it.
         */
        public void setSelected(String min, String max) {
            if (options!=null&&!options.isEmpty()){
                int pos = -1;
                for (int j = 0; j < options.size(); j++) {
                    Option option = options.get(j);
                    if (TextUtils.equals(option.getMin(),min)&&TextUtils.equals(option.getMax(),max)) {
                        pos = j;
                    }
                }
                // pos is either -1 or a valid index here, so this inner test is the no-match case.
                // Two empty bounds with no match leave selected unchanged.
                if (pos<0||pos>=options.size()){
                    if (pos==-1&&(!TextUtils.isEmpty(min)||!TextUtils.isEmpty(max))){
                        selected=options.size()-1;
                        options.get(selected).setMin(min);
                        options.get(selected).setMax(max);
                    }
                }else {
                    Option option = options.get(pos);
                    // A matched option whose field is "price" is never made the selection, though
                    // its bounds are still written below if it is custom.
                    if (!TextUtils.equals("price",option.getField())){
                        selected=pos;
                    }
                    if (option.isCustom()){
                        options.get(pos).setMin(min);
                        options.get(pos).setMax(max);
                    }

                }

            }
        }

        /**
         * Selects the last option whose field matches; on no match the previous selection stays in
         * place, so callers cannot use this to clear it.
         */
        public void setSelected(String field) {
            if (options!=null&&!options.isEmpty()){
                int pos = -1;
                for (int j = 0; j < options.size(); j++) {
                    if (TextUtils.equals(options.get(j).getField(), field)) {
                        pos = j;
                    }
                }
                if (pos>=0&&pos< options.size()){
                    this.selected=pos;
                }
            }
        }
    }

    /**
     * One comparison of x against y by operator, attached to a period entry.
     */
    public static class Range implements Parcelable, Serializable, Cloneable{
        public static final long serialVersionUID = 1L;

        public String x;
        public String y;
        public String operator;

        public String getOperator() {
            return operator;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        /**
         * True only when x, operator and y are all non-empty.
         */
        public boolean isFull() {
            return !TextUtils.isEmpty(x)&&!TextUtils.isEmpty(operator)&&!TextUtils.isEmpty(y);
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }

        /**
         * Concatenates x, then the operator, then y. CLOSEPRICE and OPENPRICE are replaced by
         * fixed display labels, and other operand values are copied verbatim. An operator outside
         * the four handled cases, or a null one, adds nothing, so an empty Range renders as "".
         */
        public String string(){
            StringBuilder builder  = new StringBuilder();
            if (!TextUtils.isEmpty(x)){
                switch (x){
                case "CLOSEPRICE":
                    builder.append("收盘价");
                    break;
                case "OPENPRICE":
                    builder.append("开盘价");
                    break;
                default:
                    builder.append(x);
                    break;
            }
            }
            switch (operator == null ? "" : operator){
                case "up":
                    builder.append("上穿");
                    break;
                case "gt":
                    builder.append("小于");
                    break;
                case "down":
                    builder.append("下穿");
                    break;
                case "lt":
                    builder.append("大于");
                    break;
            }
            if (!TextUtils.isEmpty(y)){
                switch (y){
                    case "CLOSEPRICE":
                        builder.append("收盘价");
                        break;
                    case "OPENPRICE":
                        builder.append("开盘价");
                        break;
                    default:
                        builder.append(y);
                        break;
                }
            }
            return builder.toString();
        }

        @Override public String toString() {
            return "Range{" +
                    "x='" + x + '\'' +
                    ", y='" + y + '\'' +
                    ", operator='" + operator + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes x, y, operator, which differs from the (x, operator, y) order of the
         * three-argument constructor; Range(Parcel) follows this write order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.x);
            dest.writeString(this.y);
            dest.writeString(this.operator);
        }

        public Range() {
        }

        public Range(String x, String operator, String y) {
            this.x=x;
            this.operator=operator;
            this.y=y;
        }

        /**
         * Shallow copy; all three fields are immutable Strings, so the copy is independent.
         */
        @Override public Range clone() throws CloneNotSupportedException {
            return (Range) super.clone();
        }

        public Range(Parcel in) {
            this.x = in.readString();
            this.y = in.readString();
            this.operator = in.readString();
        }

        public static final Parcelable.Creator<Range> CREATOR = new Parcelable.Creator<Range>() {
            @Override
            public Range createFromParcel(Parcel source) {
                return new Range(source);
            }

            @Override
            public Range[] newArray(int size) {
                return new Range[size];
            }
        };
    }

    /**
     * A group of conditions. Its field decides how string() formats rows: "kline" appends each
     * row's name and "indicator" adds rows as they are. toParam only produces output for "kline"
     * groups.
     */
    public static  class ConditionType implements Parcelable, Serializable, Cloneable {
        public static final long serialVersionUID = 1L;
        public String name;
        public String field;
        public List<Condition> conditions;
        /**
         * Starts true for new and unparcelled instances.
         */
        public boolean expand=true;
        public List<Condition> getConditions() {
            return conditions;
        }

        public String getField() {
            return field;
        }

        public String getName() {
            return name;
        }

        /**
         * Counts rows whose summary is non-empty; conditions must be non-null.
         */
        public int getSelectCount() {
            int count = 0;
            for (int i = 0; i <conditions.size() ; i++) {
                if (!TextUtils.isEmpty(conditions.get(i).string())){
                    count++;
                }
            }
            return count;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setConditions(List<Condition> conditions) {
            this.conditions = conditions;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setName(String name) {
            this.name = name;
        }
        /**
         * Joins non-empty row summaries with "; ". The checks run in order, so a price or
         * up_and_down row is formatted by its own field even inside a kline or indicator group.
         * Each summary is computed up to three times (log, test, append), so string() must not
         * depend on call count.
         */
        public String string(){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < conditions.size(); i++) {
                Condition condition = conditions.get(i);
                Log.d(TAG,condition.getField()+":"+condition.string());
                if (!TextUtils.isEmpty(condition.string())){
                    if (builder.length()>0){
                        builder.append("; ");
                    }
                    if (TextUtils.equals(condition.field,"up_and_down")) {
                        builder.append(condition.string());
                    } else if (TextUtils.equals(condition.field,"price")) {
                        // Adds the row name in front unless the summary already starts with it.
                        // When the tab part is empty, the price summary itself begins with the
                        // name, and this avoids doubling it.
                        builder.append(condition.string().startsWith(condition.name)?condition.string():condition.name+condition.string());
                    } else if (TextUtils.equals("kline",field)) {
                        builder.append(condition.string()+condition.name);
                    } else if (TextUtils.equals("indicator",field)){
                        builder.append(condition.string());
                    } else if (TextUtils.equals("exchange",condition.field)){
                        builder.append(condition.string());
                    } else if (TextUtils.equals("sectorcode",condition.field)){
                        builder.append(condition.string());
                    }
                    else {
                        builder.append(condition.name+condition.string());
                    }
                }
            }
            return builder.toString();
        }

        /**
         * For a kline group, yields an array of {label, time_zones}: the row's field and the field
         * of its selected option. Rows with nothing selected are left out, so the result can be
         * "[]". Every other group returns null.
         */
        public String toParam() {
            if (TextUtils.equals(field,"kline")){
                JSONArray js = new JSONArray();
                for (int i = 0; i < conditions.size(); i++) {
                    Condition condition= conditions.get(i);
                    JSONObject json = new JSONObject();
                    if(condition.getSelected()>=0){
                        try {
                            json.put("label",condition.getField());
                            json.put("time_zones",condition.getOptions().get(condition.getSelected()).getField());
                            js.put(json);
                        } catch (JSONException e) {
                            Log.w(TAG,"toParam ",e);
                        }
                    }

                }
                return js.toString();
            }
            return null;
        }

        @Override
        public String toString() {
            return "ConditionType{" +
                    "name='" + name + '\'' +
                    ", field='" + field + '\'' +
                    ", conditions=" + conditions +
                    ", expand=" + expand +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.field);
            dest.writeTypedList(this.conditions);
        }

        @Override public ConditionType clone() throws CloneNotSupportedException {
            return (ConditionType) super.clone();
        }

        public ConditionType(){}
        public ConditionType(Parcel in) {
            this.name = in.readString();
            this.field = in.readString();
            this.conditions = in.createTypedArrayList(Condition.CREATOR);
        }

        public static final Parcelable.Creator<ConditionType> CREATOR = new Parcelable.Creator<ConditionType>() {
            @Override
            public ConditionType createFromParcel(Parcel source) {
                return new ConditionType(source);
            }

            @Override
            public ConditionType[] newArray(int size) {
                return new ConditionType[size];
            }
        };
    }

    /**
     * Searches the groups in order and returns the first row with a matching field. On no match it
     * logs and returns a detached Condition with no options and selected -1, so its string() is ""
     * and its toParam() is null.
     */
    public Condition getCondition(String field){
       for (int i = 0; i < data.size(); i++) {
            ConditionType ct= data.get(i);
            for (int j = 0; j <ct.getConditions().size(); j++) {
                Condition condition = ct.getConditions().get(j);
                if (TextUtils.equals(field,condition.getField())){
                    return condition;
                }
            }
        }
        Log.e(field+" not found!");
        return new Condition();
    }

    /**
     * Returns the first matching group. On no match the returned ConditionType has a null
     * conditions list, so string() and getSelectCount() on it throw NullPointerException.
     */
    public ConditionType getConditionType(String field) {
        for (int j = 0; j < data.size(); j++) {
            if (TextUtils.equals(field, data.get(j).getField())) {
                return data.get(j);
            }
        }
        Log.e(field+" not found!");
        return new ConditionType();
    }

    public List<ConditionType> getData() {
        return data;
    }

    public String getExchange() {
        return exchange;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Sums the per-group counts, each of which counts rows with a non-empty summary.
     */
    public int getSelectCount() {
        int count = 0;
        for (int i = 0; i <data.size() ; i++) {
            count=count+data.get(i).getSelectCount();
        }
        return count;
    }

    public void setData(List<ConditionType> data) {
        this.data = data;
    }

    /**
     * Also selects the option with this field in the first condition of the first group. That
     * needs data[0] to exist and to hold at least one condition whenever data is set. An unknown
     * value leaves that selection unchanged.
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
        if (this.data!=null){
            this.data.get(0).getConditions().get(0).setSelected(this.exchange);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Joins group summaries with ";" and no space, while rows inside a group are joined with "; ".
     */
    public String string() {
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<data.size();i++){
            ConditionType conditionType = data.get(i);
            String temp = conditionType.string();
            if (!TextUtils.isEmpty(temp)){
                if (builder.length()>0){
                    builder.append(";");
                }
                builder.append(temp);
            }
        }
        return builder.toString();
    }


    @Override public String toString() {
        return "Strategy{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", exchange='" + exchange + '\'' +
                ", data=" + data +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Strategy(Parcel) reads id, name, exchange and data in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.exchange);
        dest.writeTypedList(this.data);
    }

    public Strategy() {
    }

    public Strategy(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.exchange = in.readString();
        this.data = in.createTypedArrayList(ConditionType.CREATOR);
    }

    /**
     * Shallow copy: the clone shares the data list and every nested group, row and option.
     * Selecting in the clone changes the original unless deeper copies are made with the nested
     * clone methods.
     */
    @Override public Strategy clone() throws CloneNotSupportedException {
        return (Strategy) super.clone();
    }

    public static final Parcelable.Creator<Strategy> CREATOR = new Parcelable.Creator<Strategy>() {
        @Override public Strategy createFromParcel(Parcel source) {
            return new Strategy(source);
        }

        @Override public Strategy[] newArray(int size) {
            return new Strategy[size];
        }
    };
}
