/*
 * Board list model for the cn area: the columns come from the "STOCK_HS" entry, and level 2 rights
 * are reported for every account.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

import java.util.List;

public class BoardStockHSFormModel extends BoardStockFormModel {
    public static final String ATTRIBUTE_TYPE = "STOCK_HS";

    public BoardStockHSFormModel(String country, String boardId) {
        super(country, boardId);
    }

    @Override
    public boolean hasLevel2Rights(Context context) {
        // Granted without consulting the account, unlike the parent's HKEX flag.
        return true;
    }

    @Override
    public List<FormFieldBean> getFieldData(Context context) {
        return FormManager.getInstance().getFormFieldData(context, ATTRIBUTE_TYPE);
    }
}
