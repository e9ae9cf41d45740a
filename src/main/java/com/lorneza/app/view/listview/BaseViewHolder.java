package com.lorneza.app.view.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder for a ListView row: inflates the layout once, keeps itself as the row's tag and caches the
 * views looked up by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View convertView) {
        mConvertView = convertView;
        mConvertView.setTag(this);
    }

    /** Reuses the holder of a recycled row, else inflates {@code layoutId} into a new one. */
    public static BaseViewHolder createViewHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            return (BaseViewHolder) convertView.getTag();
        }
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

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(int viewId, int stringRes) {
        TextView tv = getView(viewId);
        tv.setText(stringRes);
    }

    public CharSequence getText(int viewId) {
        TextView tv = getView(viewId);
        return tv.getText();
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextSize(int viewId, int unit, float size) {
        TextView tv = getView(viewId);
        tv.setTextSize(unit, size);
    }

    public void setTextGravity(int viewId, int gravity) {
        TextView tv = getView(viewId);
        tv.setGravity(gravity);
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

    public void setImageResource(int viewId, int resId) {
        android.widget.ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /** Keyed tags live on the row view, so they stay with the row when it is recycled. */
    public void setTag(int key, Object tag) {
        mConvertView.setTag(key, tag);
    }

    public Object getTag(int key) {
        return mConvertView.getTag(key);
    }
}
