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
 * RecyclerView holder that caches the views looked up by id and sets their text, colours, images
 * and visibility for the adapters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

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

    /** Size in sp. */
    public void setTextSize(int viewId, float size) {
        getTextView(viewId).setTextSize(size);
    }

    public void setTextSize(int viewId, int unit, float size) {
        getTextView(viewId).setTextSize(unit, size);
    }

    public void setTextSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setImageSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /** Shown, or gone so that it takes no room. */
    public void setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setRating(int viewId, int rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
    }

    public void setMovementMethod(int viewId, MovementMethod method) {
        getTextView(viewId).setMovementMethod(method);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /** Keyed tags live on the item view, so they stay with the row when it is recycled. */
    public void setTag(int key, Object tag) {
        mConvertView.setTag(key, tag);
    }

    public Object getTag(int key) {
        return mConvertView.getTag(key);
    }
}
