// Stand-in for marqueen (com.gongwen.marqueen): builds one item view per data item for a MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    protected List<E> datas = new ArrayList<>();
    protected List<T> mViews = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /** The view that shows one data item. */
    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        datas = data == null ? new ArrayList<>() : data;
        mViews = new ArrayList<>();
        for (E e : datas) {
            mViews.add(generateMarqueeItemView(e));
        }
        if (mMarqueeView != null) {
            mMarqueeView.setMarqueeFactory(this);
        }
    }

    public List<E> getData() {
        return datas;
    }

    public List<T> getItemViews() {
        return mViews;
    }

    void attachTo(MarqueeView view) {
        if (mMarqueeView != null && mMarqueeView != view) {
            mMarqueeView.removeAllViews();
        }
        mMarqueeView = view;
    }
}
