package com.lorneza.app.view.sub_form.view;

import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.sub_form.FormFieldBean;

import java.util.ArrayList;

/**
 * A plain class with empty methods rather than an interface, so callers override only the
 * callbacks they need.
 */
public class OnFieldClickListener {
    /**
     * click sort table title cell to resort
     * @param pos table index in fields
     * @param bean click filed
     */
    public void onFieldClick(int pos, FormFieldBean bean) { }

    /**
     * Called after a sortable or non-sortable header click, with the bean's sort type after
     * setSortStyle has run.
     */
    public void onFieldSort(int pos, String field, int sortType, String filed_name) { }

    public void onSwitchLandClick() { }

    /**
     * The list passed here is a copy of the adapter items without the last entry.
     */
    public void onItemClick(int pos, ArrayList<StockBoard.StockBean> beans) { }
}
