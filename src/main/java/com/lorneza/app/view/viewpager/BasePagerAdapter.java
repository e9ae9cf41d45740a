/*
 * Keeps its own copy of the items. clearAddAll replaces them as a whole and clear empties them,
 * and each then calls notifyDataSetChanged so the pager rebuilds its pages. Subclasses add each
 * page's view in instantiateItem and return it; isViewFromObject matches it by identity and
 * destroyItem removes it. setPrimaryItem reports a page only when its position differs from the
 * last one reported.
 */
package com.lorneza.app.view.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of items; subclasses build each page in instantiateItem and return
 * its view. The OnItemChangeListener is told when another page becomes the current one.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private final Context context;
    /**
     * Owned by the adapter: clearAddAll copies the entries in, so later changes to the caller's
     * list do not reach it.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemChangeListener onItemChangeListener;
    /**
     * Not reset when the data changes, so a new list whose current page is at the same position is
     * not reported again.
     */
    private int currentPosition = -1;

    public interface OnItemChangeListener {
        void onItemChange(int position);
    }

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return items.get(position);
    }

    public void clearAddAll(List<T> list) {
        items.clear();
        // A null list just leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }
}
