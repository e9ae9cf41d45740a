/*
 * Holder for any recycler row layout. createViewHolder inflates layoutId without attaching it, and
 * getView finds a child on first use and keeps it in a SparseArray for later binds of the same
 * holder. The setters cast to TextView, ImageView or RatingBar where the property needs it, so an
 * id that names another kind of view throws ClassCastException.
 */
package com.lorneza.app.view.recyleview;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a recycler row that finds its child views by id once and caches them, with setters
 * for the usual view properties.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A cache miss searches the item view once; later calls for the same id skip findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * The unchecked cast takes effect here, so an id that does not name a TextView fails in this
     * method.
     */
    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setText(int viewId, int stringRes) {
        getTextView(viewId).setText(stringRes);
    }

    public void setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
    }

    /**
     * The size is in sp, the TextView default unit; the overload below takes an explicit unit.
     */
    public void setTextSize(int viewId, float sizeSp) {
        getTextView(viewId).setTextSize(sizeSp);
    }

    public void setTextSize(int viewId, int unit, float size) {
        getTextView(viewId).setTextSize(unit, size);
    }

    public void setTextSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setMovementMethod(int viewId, MovementMethod method) {
        getTextView(viewId).setMovementMethod(method);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /** Shown, or gone. */
    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /** Shown, or invisible (keeping its space). */
    public void setVisible(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int imageRes) {
        ((ImageView) getView(viewId)).setImageResource(imageRes);
    }

    /**
     * Drives selector drawables and makes the same call as setSelected and setTextSelected.
     */
    public void setImageSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    /**
     * The int widens to RatingBar's float rating, so only whole values arrive here.
     */
    public void setRating(int viewId, int rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
