/*
 * Board list model for ETF boards: it keeps the parent's requests and rights check but takes its
 * columns from the "ETF" entry of the form definitions.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

import java.util.List;

public class BoardETFFormModel extends BoardStockFormModel {
    public static final String ATTRIBUTE_TYPE = "ETF";

    public BoardETFFormModel(String country, String boardId) {
        super(country, boardId);
    }

    @Override
    public List<FormFieldBean> getFieldData(Context context) {
        return FormManager.getInstance().getFormFieldData(context, ATTRIBUTE_TYPE);
    }

}
