/*
 * One column of a board list form: its field key, header title, current sort direction, whether it
 * is selected and whether it may be sorted. FormManager reads lists of these from the form
 * definitions and caches them by type.
 */
package com.lorneza.app.view.sub_form;

public class FormFieldBean {
    /**
     * Sort direction values; a column starts unsorted at -1, and 1 and 0 mark the two directions.
     */
    public static final int SORT_TYPE_NONE = -1;
    public static final int SORT_TYPE_UP = 1;
    public static final int SORT_TYPE_DOWN = 0;

    /**
     * Field key constants; the spellings differ in style (last_price versus UpDownValue), so each
     * is kept exactly as given.
     */
    public static final String FIELD_LAST_PRICE = "last_price";
    public static final String FIELD_UP_DOWN = "up_down";
    public static final String FIELD_UP_DOWN_VALUE = "UpDownValue";
    public static final String FIELD_DIVIDEND = "Dividend";
    public static final String FIELD_YEAR_UP_DOWN = "YearUpDown";
    public static final String FIELD_DIVIDEND_RATE = "Diviyr";
    public static final String FIELD_PT_STATIC = "Pts";
    public static final String FIELD_NAV = "Nav";
    public static final String FIELD_PE_STATIC = "Pes";
    public static final String FIELD_AMOUNT = "Amount";
    public static final String FIELD_PE_RATIO = "PeRatio";
    public static final String FIELD_VOLUME = "Volume";
    public static final String FIELD_TURN_OVER_RATE = "TurnoverRate";
    public static final String FIELD_TOTAL_VALUE = "TotVal";
    public static final String FIELD_SA = "SA";

    public static final String FIELD_DAY_5 = "Day5";
    public static final String FIELD_DAY_20 = "Day20";
    public static final String FIELD_DAY_60 = "Day60";
    public static final String FIELD_DAY_120 = "Day120";
    public static final String FIELD_DAY_250 = "Day250";
    public static final String FIELD_RISE_SPEED = "RiseSpeed";

    /**
     * FormManager hands out its cached lists themselves, so changing this, sortType or select on
     * one bean is seen by every later caller for the same type.
     */
    public String filed;
    public String title;
    public int sortType = SORT_TYPE_NONE;
    public boolean select = false;
    /**
     * Sortable by default, while sortType still starts at SORT_TYPE_NONE.
     */
    public boolean canSort = true;

    public String getFiled() {
        return filed;
    }

    public void setFiled(String filed) {
        this.filed = filed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSort() {
        return canSort;
    }

    public void setCanSort(boolean canSort) {
        this.canSort = canSort;
    }
}
