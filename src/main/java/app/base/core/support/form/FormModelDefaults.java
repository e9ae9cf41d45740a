package app.base.core.support.form;

import android.content.Context;

import com.lorneza.app.view.sub_form.BoardStockFormModel;
import com.lorneza.app.view.sub_form.BoardStockHKFormModel;
import com.lorneza.app.view.sub_form.FormFieldBean;
import com.lorneza.app.view.sub_form.FormManager;

import java.util.List;

/** What a board listing shows when its model names no column set of its own: the stock columns. */
public final class FormModelDefaults {

    private FormModelDefaults() {
    }

    public static List<FormFieldBean> getFieldData(BoardStockFormModel model, Context context) {
        return FormManager.getInstance().getFormFieldData(context, BoardStockHKFormModel.ATTRIBUTE_TYPE);
    }
}
