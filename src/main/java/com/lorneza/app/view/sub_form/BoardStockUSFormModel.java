/*
 * US board model: it reuses the HK model's "STOCK_US_HK" columns but reports level 2 rights for
 * every account without checking.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

public class BoardStockUSFormModel extends BoardStockHKFormModel{

    public BoardStockUSFormModel(String country, String boardId) {
        super(country, boardId);
    }


    @Override
    public boolean hasLevel2Rights(Context context) {
        return true;
    }


}
