/*
 * Board list model whose columns come from the "STOCK_US_HK" entry; the requests and the HKEX
 * level 2 check are the parent's.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

import java.util.List;

public class BoardStockHKFormModel extends BoardStockFormModel {
    /**
     * BoardStockUSFormModel inherits this lookup as well.
     */
    public static final String ATTRIBUTE_TYPE = "STOCK_US_HK";

    public BoardStockHKFormModel(String country, String boardId) {
        super(country, boardId);
    }

    @Override
    public List<FormFieldBean> getFieldData(Context context) {
        return FormManager.getInstance().getFormFieldData(context, ATTRIBUTE_TYPE);
    }
}
