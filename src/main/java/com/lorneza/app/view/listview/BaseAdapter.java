/*
 * Every method here that changes the items, the selection or the selected mode ends with
 * notifyDataSetChanged, so the attached list redraws. The public fields and getItems/getSelected
 * hand out the live lists, so changes made through them are not reported until one of these
 * methods runs. The theme helpers resolve attributes against the context's theme.
 */
package com.lorneza.app.view.listview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter holding its items and a separate selection, the list counterpart of
 * BaseRecyclerAdapter: selection checks use contains/remove, so they rely on the items' equals.
 * Subclasses write getView. Swappable: a DynamicListView drag swaps two items.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements Swappable {
    /**
     * These are the states getItemViewSelectType returns, not Android view types.
     */
    public static final int TYPE_UNSELECT = 0;
    public static final int TYPE_SELECT = 1;

    public Context mContext;
    public LayoutInflater mInflater;
    public List<T> mItems;
    public List<T> mSelect = new ArrayList<>();
    /**
     * Nothing here reads this flag besides isSelectedMode; setting it only triggers a redraw.
     */
    public boolean mSelectedMode;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /** The given list is kept, not copied. */
    public BaseAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItems = items;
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
        // The position is the id, so ids shift whenever items are inserted, removed or swapped.
        return position;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // The swap happens in mItems itself, so a list passed to the constructor is reordered for
        // its owner too.
        Collections.swap(mItems, positionOne, positionTwo);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public TypedValue getAttrTypedValue(@AttrRes int attrId) {
        TypedValue tv = new TypedValue();
        // With resolveRefs true, an attribute that points at another resource yields the final
        // value.
        getContext().getTheme().resolveAttribute(attrId, tv, true);
        return tv;
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrId) {
        // A null attribute set resolves attrId through the context's theme. An attribute that does
        // not resolve gives colour 0, and the finally block recycles the TypedArray even then.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, new int[]{attrId});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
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
        // Returns whether anything was added, so an empty items list returns false and leaves the
        // adapter empty.
        boolean result = mItems.addAll(items);
        notifyDataSetChanged();
        return result;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /** Removes the item from the list and from the selection. */
    public void remove(T item) {
        // Removes the first equal entry from each list; the item need not be selected.
        mItems.remove(item);
        mSelect.remove(item);
        notifyDataSetChanged();
    }

    public boolean isSelectedMode() {
        return mSelectedMode;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.mSelectedMode = selectedMode;
        notifyDataSetChanged();
    }

    public List<T> getSelected() {
        return mSelect;
    }

    public int getItemViewSelectType(int position) {
        // A linear scan using equals, so a different object that is equal to a selected item reads
        // as selected.
        return mSelect.contains(getItem(position)) ? TYPE_SELECT : TYPE_UNSELECT;
    }

    public boolean getItemSelected(int position) {
        return getItemViewSelectType(position) == TYPE_SELECT;
    }

    /** Makes the item the only selected one. */
    public void singleSelected(T item) {
        mSelect.clear();
        mSelect.add(item);
        notifyDataSetChanged();
    }

    /** Makes the item at position the only selected one; an out-of-range position is ignored. */
    public void singleSelected(int position) {
        if (position >= 0 && position < getCount()) {
            singleSelected(getItem(position));
        }
    }

    public void selected(int position) {
        // Adds the item once. getItem throws for a bad position, unlike singleSelected(int), which
        // ignores it.
        if (!mSelect.contains(getItem(position))) {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    public void invertSelected(int position) {
        T item = getItem(position);
        // remove returns true when the item was selected, so one call both tests and deselects it;
        // otherwise the item is added.
        if (!mSelect.remove(item)) {
            mSelect.add(item);
        }
        notifyDataSetChanged();
    }

    /** Flips every item: selected ones leave the selection and the rest join it. */
    public void invertAll() {
        for (T item : mItems) {
            // Works item by item: with items A, B, C and A selected, A leaves and B and C join.
            // Selected entries that are no longer in mItems stay selected.
            if (!mSelect.remove(item)) {
                mSelect.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectAll(mItems);
    }

    public void selectAll(List<T> items) {
        for (T item : items) {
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

    /** True when every item, and nothing else, is selected. */
    public boolean isSelectAll() {
        // The size check rules out extra entries, for example ones left over after clear(). An
        // empty list with an empty selection counts as all selected, since 0 == 0 and containsAll
        // of nothing is true.
        return mSelect.size() == getCount() && mSelect.containsAll(mItems);
    }
}
