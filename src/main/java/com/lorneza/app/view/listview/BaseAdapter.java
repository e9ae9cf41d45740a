package com.lorneza.app.view.listview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding items and a separate selection list, the ListView counterpart of
 * {@link com.lorneza.app.view.recyleview.BaseRecyclerAdapter}; selection checks use the items' equals.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    public static final int TYPE_UNSELECT = 0;
    public static final int TYPE_SELECT = 1;

    public Context mContext;
    public List<T> mItems;
    public List<T> mSelect = new ArrayList<>();
    public boolean mSelectedMode;
    private LayoutInflater mInflater;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /** The given list is kept, not copied. */
    public BaseAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mItems = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return mItems;
    }

    public List<T> getSelected() {
        return mSelect;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        return mInflater;
    }

    public TypedValue getAttrTypedValue(@AttrRes int attrId) {
        TypedValue tv = new TypedValue();
        mContext.getTheme().resolveAttribute(attrId, tv, true);
        return tv;
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrId) {
        TypedArray typedArray = mContext.obtainStyledAttributes(null, new int[]{attrId});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public boolean isSelectedMode() {
        return mSelectedMode;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.mSelectedMode = selectedMode;
        notifyDataSetChanged();
    }

    public boolean getItemSelected(int position) {
        return getItemViewSelectType(position) == TYPE_SELECT;
    }

    public int getItemViewSelectType(int position) {
        return mSelect.contains(getItem(position)) ? TYPE_SELECT : TYPE_UNSELECT;
    }

    public void singleSelected(T item) {
        mSelect.clear();
        mSelect.add(item);
        notifyDataSetChanged();
    }

    /** An out-of-range position leaves the selection unchanged. */
    public void singleSelected(int position) {
        if (position >= 0 && position < mItems.size()) {
            singleSelected(getItem(position));
        }
    }

    public void selected(int position) {
        if (!mSelect.contains(getItem(position))) {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    public void invertSelected(int position) {
        T item = getItem(position);
        if (!mSelect.remove(item)) {
            mSelect.add(item);
        }
        notifyDataSetChanged();
    }

    public void invertAll() {
        for (T item : mItems) {
            if (!mSelect.remove(item)) {
                mSelect.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectAll(mItems);
    }

    public void selectAll(List<T> list) {
        for (T item : list) {
            if (!mSelect.contains(item)) {
                mSelect.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelect() {
        mSelect.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return !mItems.isEmpty() && mSelect.size() == mItems.size() && mSelect.containsAll(mItems);
    }

    public void add(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        mItems.add(index, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(int index, List<T> items) {
        mItems.addAll(index, items);
        notifyDataSetChanged();
    }

    public boolean clearAddAll(List<T> items) {
        mItems.clear();
        boolean result = items != null && mItems.addAll(items);
        notifyDataSetChanged();
        return result;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /** Removes the item from the list and the selection. */
    public void remove(T item) {
        mItems.remove(item);
        mSelect.remove(item);
        notifyDataSetChanged();
    }
}
