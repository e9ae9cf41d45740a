// Stand-in for FlowLayout (com.zhy.view.flowlayout): gives a TagFlowLayout one view per data item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagData;

    public TagAdapter(List<T> data) {
        mTagData = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return mTagData.size();
    }

    public T getItem(int position) {
        return mTagData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
