// Stand-in for FlowLayout (com.zhy.view.flowlayout): a FlowLayout filled from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the adapter's views as they are, with none of the library's tag selection or click
     * handling.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }
}
