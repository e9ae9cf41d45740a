/*
 * A grid view that measures itself tall enough to show every item, instead of taking a height
 * limited by its parent.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AllGridView extends GridView {
    public AllGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 以最大高度测量，展开全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec reserves for size,
        // because its top two bits hold the mode. AT_MOST with that size lets the grid report its
        // full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
