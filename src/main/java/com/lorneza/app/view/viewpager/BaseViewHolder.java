/*
 * Inflates one layout and hands out its child views by id, caching each lookup in a SparseArray so
 * repeated setters on the same id search the tree once. Each setter fetches its view with getView
 * and casts it to the type it needs.
 */
package com.lorneza.app.view.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A pager page's view and its child views, found by id once. */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public static BaseViewHolder createViewHolder(Context context, int layoutId) {
        // With a null root, the layout_ attributes on the layout's root element are not applied at
        // inflation.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, int stringRes) {
        ((TextView) getView(viewId)).setText(stringRes);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels (sp).
     */
    public void setTextSize(int viewId, float sizeSp) {
        ((TextView) getView(viewId)).setTextSize(sizeSp);
    }

    /**
     * visibility is one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int imageRes) {
        ((ImageView) getView(viewId)).setImageResource(imageRes);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
