package com.lorneza.app.view.condition;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Editor of the rise/fall condition: like the price condition, a preset range or a custom one
 * with typed bounds (in percent).
 */
public class UpdownConditionView extends PriceConditionView {
    public UpdownConditionView(Context context) {
        super(context);
    }

    public UpdownConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A day's change may be a fall. */
    @Override
    protected boolean signed() {
        return true;
    }
}
