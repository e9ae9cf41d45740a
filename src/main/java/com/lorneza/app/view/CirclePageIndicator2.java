package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;

/** The index tabs' page dots: a {@link CirclePageIndicator} whose page the tab manager also sets. */
public class CirclePageIndicator2 extends CirclePageIndicator {
    public CirclePageIndicator2(Context context) {
        super(context);
    }

    public CirclePageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
