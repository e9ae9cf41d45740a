/*
 * On every scroll change, walks the view tree below this scroll view and shifts each child tagged
 * STICKY_TAG down by how far the scroll has passed its top, so it holds at the viewport's top
 * edge.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose descendants tagged "sticky" stay at its top once scrolled up to it, while
 * the rest scrolls on underneath.
 */
public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        stick(this, 0, t);
    }

    private static void stick(ViewGroup group, int offset, int scrollY) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int top = offset + child.getTop();
            if (STICKY_TAG.equals(child.getTag())) {
                // top is summed from the getTop of each ancestor, which translation doesn't
                // change. A top of 300 with scroll 450 shifts the child by 150, and a scroll under
                // 300 leaves it in place.
                child.setTranslationY(Math.max(0, scrollY - top));
                child.setTranslationZ(1f);
            } else if (child instanceof ViewGroup) {
                stick((ViewGroup) child, top, scrollY);
            }
        }
    }
}
