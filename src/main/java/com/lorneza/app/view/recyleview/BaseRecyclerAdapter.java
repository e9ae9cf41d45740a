/*
 * Base RecyclerView adapter that owns a backing item list and a separate selection list, leaving
 * view creation and binding to subclasses. Selection is kept as elements compared with equals, not
 * as positions, so an item's selected state follows it when the list is reordered. Most selection
 * and bulk-list methods end with notifyDataSetChanged, which rebinds every row; the two remove
 * methods do not. The click listeners are stored for subclasses to use, and theme helpers resolve
 * attributes through mContext.
 */
package com.lorneza.app.view.recyleview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_UNSELECT = 0;
    public static final int TYPE_SELECT = 1;

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public List<T> mItems;
    /**
     * Holds element references, not indices; the add paths check contains first, so an element
     * appears at most once.
     */
    public List<T> mSelect = new ArrayList<>();
    public Context mContext;
    public boolean mSelectedMode;


    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mItems = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.mContext = context;
        // The caller's list is used as is, not copied, so later add, remove and clear calls change
        // that same list.
        this.mItems = items;
    }

    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @Override
    public void onViewRecycled(BaseViewHolder holder) {

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {

    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getItems() {
        return mItems;
    }

    public List<T> getSelected() {
        return mSelect;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public TypedValue getAttrTypedValue(@AttrRes int attrId) {
        TypedValue tv = new TypedValue();
        // With resolveRefs true, attribute references are followed to the final value; if the
        // attribute is not found, the returned TypedValue stays empty.
        getContext().getTheme().resolveAttribute(attrId, tv, true);
        return tv;
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrId) {
        // Passing a null AttributeSet makes the lookup read from the context theme alone; an unset
        // color yields 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, new int[]{attrId});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            // Recycling in finally releases the TypedArray even if getColor throws.
            typedArray.recycle();
        }
    }

    @Override
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public boolean isSelectedMode() {
        return mSelectedMode;
    }

    public void setSelectedMode(boolean mSelectedMode) {
        this.mSelectedMode = mSelectedMode;
    }

    public boolean getItemSelected(int position) {
        return getItemViewSelectType(position) == TYPE_SELECT;
    }

    public int getItemViewSelectType(int position) {
        T t = getItem(position);
        // The returned 1 or 0 matches TYPE_SELECT or TYPE_UNSELECT; contains scans the selection
        // linearly.
        return mSelect.contains(t) ? 1 : 0;
    }

    public void singleSelected(T item) {
        mSelect.clear();
        mSelect.add(item);
        notifyDataSetChanged();
    }

    public void singleSelected(int position) {
        // An out-of-range position leaves the selection unchanged and posts no refresh, unlike the
        // other position-based methods, where getItem throws.
        if (position >= 0 && position < getItems().size()) {
            mSelect.clear();
            mSelect.add(getItem(position));
            notifyDataSetChanged();
        }
    }

    public void selected(T item) {
        if (!mSelect.contains(item)) {
            mSelect.add(item);
        }
        notifyDataSetChanged();
    }

    public void selected(int position) {
        if (!mSelect.contains(getItem(position))) {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    public void invertSelected(T t) {
        if (!mSelect.contains(t)) {
            mSelect.add(t);
        } else {
            mSelect.remove(t);
        }
        notifyDataSetChanged();
    }

    public void invertSelected(int position) {
        if (mSelect.contains(getItem(position))) {
            mSelect.remove(getItem(position));
        } else {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    public void invertAll() {
        // Flips each row: with items A, B, C and only A selected, the loop leaves B and C
        // selected.
        for (int i = 0; i < getCount(); i++) {
            if (mSelect.contains(getItem(i))) {
                mSelect.remove(getItem(i));
            } else {
                mSelect.add(getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            if (!mSelect.contains(getItem(i))) {
                mSelect.add(getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Elements of the given list are added even if they are not in mItems, which then makes
     * isSelectAll return false through its size check.
     */
    public void selectAll(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!mSelect.contains(list.get(i))) {
                mSelect.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelect() {
        mSelect.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        // The size check rejects quickly; because the selection holds no duplicates, equal size
        // plus containment of every item means an exact match.
        if (mSelect.size() != getCount()) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!mSelect.contains(getItem(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean removeSelectedAll() {
        // Removes every element that equals a selected one; the result is true only if mItems
        // changed.
        boolean result = getItems().removeAll(mSelect);
        mSelect.clear();
        notifyDataSetChanged();
        return result;
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public boolean clearAddAll(List<T> items) {
        mItems.clear();
        // Returns false when the new list is empty, since nothing was added.
        boolean result = mItems.addAll(items);
        notifyDataSetChanged();
        return result;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public T remove(int position) {
        T item = getItem(position);
        // Returns the element at position and drops it from the selection only; mItems is not
        // changed and no refresh is posted.
        mSelect.remove(item);

        return item;
    }

    public boolean remove(T t) {
        mItems.remove(t);
        // The result tells whether the element was selected, not whether it was found in mItems.
        return mSelect.remove(t);
    }

    public boolean removeAll(List<T> items) {
        // The returned flag reflects mItems only; the selection is trimmed by the same elements
        // before the refresh.
        boolean result = mItems.removeAll(items);
        mSelect.removeAll(items);
        notifyDataSetChanged();
        return result;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(View view, int position);
    }
}
