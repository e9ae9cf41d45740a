/*
 * Shows channels as rows of a single text. Each row's selected state follows the channel's
 * isSelected flag and is set again on every bind so that recycled rows don't keep another
 * channel's state. A click goes to the inherited onItemClickListener with the current adapter
 * position; changing the selection is left to the listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.star.Channel;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChannelSelectAdapter extends BaseRecyclerAdapter<Channel> {

    public ChannelSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final Channel item = getItem(position);
        ((TextView) holder.itemView).setText(item.getChannel_name());
        holder.setTextSelected(android.R.id.text1, item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (ChannelSelectAdapter.this.onItemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was
                    // removed before the click is handled, and the listener gets that value.
                    ChannelSelectAdapter.this.onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jm);
    }
}
