/*
 * Shows filter conditions as clickable labels and lets a caller remove one by position. Clicks go
 * to the base adapter's onItemClickListener with the holder's current adapter position, wrapped in
 * performance and analytics instrumentation.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.markets.FilterCondition;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FilterConditionAdapter extends BaseRecyclerAdapter<FilterCondition> {

    public FilterConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as its id, so two equal conditions get the same id.
        return getItem(position).hashCode();
    }

    public void removeItem(int position) {
        // Removes by object rather than by index, then refreshes the whole list instead of
        // notifying a single removal.
        this.remove(this.getItem(position));
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        String label = getItem(position).getLabel();
        holder.setText(R.id.it, label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // right after earlier removals have shifted the rows.
                    onItemClickListener.onItemClicked(v,holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qy);
    }
}
