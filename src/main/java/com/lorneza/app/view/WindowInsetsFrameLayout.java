/*
 * FrameLayout that requests window insets again each time a child view is added, so a child
 * attached later still gets insets dispatched to it; removing a child does nothing.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        this(context,null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // re-request insets whenever a child is added
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
            @Override
            public void onChildViewAdded(View parent, View child) {
                // requestApplyInsets needs API 20, which the annotation marks on this callback.
                requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View view, View view1) {
                // no-op
            }
        });
    }
}
