/*
 * Shows image file paths in a grid whose cells are a quarter of the screen width wide, loading
 * each path through the shared ImageLoader with a placeholder. The base adapter's selection state
 * drives the check mark, which is visible only while selectable is true. Taps on the image or the
 * check mark report the row position to the OnImageActionListener set through setListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GalleryAdapter extends BaseAdapter<String> {

    public ImageLoader imageLoader;
    public boolean selectable;
    /**
     * One layout params object is shared by every image view, so a size change made in
     * applyItemSize applies to all cells that use it.
     */
    public FrameLayout.LayoutParams itemLayoutParams;

    public GalleryAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GalleryHolder holder;
        String filePath = getItem(position);
        if (convertView != null) {
            holder = (GalleryHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.hp, parent, false);
            holder = new GalleryHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.rq);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.rr);
            applyItemSize(holder.image);
            convertView.setTag(holder);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setSelected(getItemSelected(position));
        // When not selectable, the check mark is hidden but its selected state still follows the
        // row's selection.
        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setSelected(getItemSelected(position));
        } else {
            if (getItemSelected(position)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
            holder.checkBox.setVisibility(View.GONE);
        }
        // The image is loaded by path on every bind, and the shared layout params are then applied
        // again.
        imageLoader.loadWithPlaceholder(filePath, R.drawable.jk, holder.image);
        holder.image.setLayoutParams(itemLayoutParams);
        // Both listeners capture this bind's position; with no listener set, only the tracking
        // calls run.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCheckChanged(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public static class GalleryHolder {

        public ImageView image;
        public ImageView checkBox;

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void applyItemSize(ImageView imageView) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A cell is a quarter of the screen width minus one dp, truncated to int. For example, a
        // screen 1080 px wide at density 3 gives 270 - 3 = 267 px for both width and height.
        itemLayoutParams.width = (int) (metrics.widthPixels * 1.0f / 4 - 1.0f * metrics.density);
        itemLayoutParams.height = (int) (metrics.widthPixels * 1.0f / 4 - 1.0f * metrics.density);
        imageView.setLayoutParams(itemLayoutParams);
    }

    public OnImageActionListener listener;

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {

        /**
         * Both callbacks receive only the position, not the file path.
         */
        void onItemClick(int position);

        void onCheckChanged(int position);
    }
}
