/*
 * Binds video items into rows that show the title and a cover image loaded by URL, with the j_
 * drawable as placeholder. A row click is forwarded to the inherited onItemClickListener with the
 * holder's current adapter position, between the instrumentation enter and exit calls.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DerivativeVideoAdapter extends BaseRecyclerAdapter<VideoItem> {

    public DerivativeVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        VideoItem item = getItem(position);

        holder.setText(R.id.btu, item.getTitle());

        // The loader targets the u4 view of this holder. A recycled row requests the new item's
        // image over its previous one.
        ImageLoader.getInstance().loadRoundedWithPlaceholder(item.getImg_url(), R.drawable.j_,
                (ImageView) holder.getView(R.id.u4), 0, null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured, so a row that moved
                    // after binding reports its current index.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single layout qq whatever the view type.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qq);
    }

}
