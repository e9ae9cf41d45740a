/*
 * Binds followed news items into rows with title, source, time, a formatted view count and an
 * optional thumbnail, and forwards row clicks to the base adapter's item click listener with the
 * adapter position at click time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.NewsItemWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FollowingNewsAdapter extends BaseRecyclerAdapter<NewsItemWrapper.NewsItem> {

    public FollowingNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        NewsItemWrapper.NewsItem newsItem = getItem(position);
        holder.setText(R.id.aka, newsItem.getTitle());
        holder.setText(R.id.ak9, newsItem.getSource());
        holder.setText(R.id.ak_, newsItem.getGrab_time());
        // The view count is passed as a format argument to a string resource rather than shown
        // raw.
        holder.setText(R.id.ak8, getResources().getString(R.string.aii, newsItem.getView_count()));
        // The image area is shown only when the item has a non-empty image URL; the load below
        // runs either way.
        holder.setVisibility(R.id.ak6, !TextUtils.isEmpty(newsItem.getImgs()));
        ImageView imageView = (ImageView) holder.getView(R.id.ak7);
        ImageLoader.getInstance().loadImage(newsItem.getImgs(), imageView);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null){
                    // The position is read at click time, so a row that moved since binding still
                    // reports its current place; the call sits between the performance-monitoring
                    // enter and exit hooks and runs before the analytics tracking.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.iu);
    }
}
