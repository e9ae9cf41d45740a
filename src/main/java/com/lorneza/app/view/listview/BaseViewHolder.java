/*
 * Ties a holder to its row through the row view's tag. createViewHolder either returns the holder
 * already on a recycled convertView or inflates layoutId into a new row and tags it with a new
 * holder. Child views are looked up by id through getView and kept in a SparseArray for as long as
 * the row lives, and every setter goes through that cache.
 */
package com.lorneza.app.view.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a list row: created once per row view and kept as its tag, so a recycled row reuses
 * the child views it has already found.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseViewHolder(View convertView) {
        this.convertView = convertView;
        // createViewHolder checks this tag when a row is reused; replacing the row's own tag
        // elsewhere makes the next call inflate a new row.
        convertView.setTag(this);
    }

    /** The holder of convertView, or a new row inflated from layoutId when there is none. */
    public static BaseViewHolder createViewHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A convertView tagged with anything else is not reused, and a new row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            return (BaseViewHolder) convertView.getTag();
        }
        // attachToRoot is false because the list adds the row itself, while parent still supplies
        // the layout params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A cache miss searches the row once; later calls for the same id skip findViewById.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * The text helpers cast to TextView, so the id must name a TextView or a subclass such as
     * Button.
     */
    public CharSequence getText(int viewId) {
        return ((TextView) getView(viewId)).getText();
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * stringRes is looked up as a string resource id, not shown as a number.
     */
    public void setText(int viewId, int stringRes) {
        ((TextView) getView(viewId)).setText(stringRes);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP.
     */
    public void setTextSize(int viewId, int unit, float size) {
        ((TextView) getView(viewId)).setTextSize(unit, size);
    }

    public void setTextGravity(int viewId, int gravity) {
        ((TextView) getView(viewId)).setGravity(gravity);
    }

    public void setTextSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int imageRes) {
        ((ImageView) getView(viewId)).setImageResource(imageRes);
    }

    /**
     * These are the tags of child views; the row's own tag holds this holder.
     */
    public Object getTag(int viewId) {
        return getView(viewId).getTag();
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
