package com.lorneza.app.view.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holder for one pager page: inflates the page and sets the views looked up by id. */
public class BaseViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public static BaseViewHolder createViewHolder(Context context, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false));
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

    public void setText(int viewId, double value) {
        setText(viewId, String.valueOf(value));
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    /** Size in sp. */
    public void setTextSize(int viewId, float size) {
        TextView tv = getView(viewId);
        tv.setTextSize(size);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
