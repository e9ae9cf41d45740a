package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;

/** The index tabs' page dots; its page is set by the tabs as well as by the pager. */
public class CirclePageIndicator2 extends CirclePageIndicator {
    public CirclePageIndicator2(Context context) {
        super(context);
    }

    public CirclePageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
