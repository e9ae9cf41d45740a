/*
 * Holds the caller's list and context for subclasses. Each subclass must add its page's view in
 * instantiateItem and return that same view, since isViewFromObject compares by identity and
 * destroyItem casts the object back to a View. setPrimaryItem turns the pager's repeated
 * primary-item calls into a single notification each time the page changes.
 */
package com.lorneza.app.view.touchgallery;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager adapter over images (mResources); subclasses build each page. The OnItemChangeListener
 * is told when another page becomes the current one.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    public final Context mContext;
    public final List<T> mResources;
    private OnItemChangeListener onItemChangeListener;
    /**
     * Starts at -1 so the first primary item is reported, even when it is position 0.
     */
    private int currentPosition = -1;

    public interface OnItemChangeListener {
        void onItemChange(int position);
    }

    /** The list is kept, not copied. */
    public BasePagerAdapter(Context context, List<T> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    public TypedValue getAttrTypedValue(@AttrRes int attrId) {
        TypedValue tv = new TypedValue();
        // resolveRefs is true, so a reference is followed to its final value; an attribute missing
        // from the theme leaves tv empty.
        mContext.getTheme().resolveAttribute(attrId, tv, true);
        return tv;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mResources == null ? 0 : mResources.size();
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
