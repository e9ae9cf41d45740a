/*
 * Binds StockNews items into rows built from layout t7, putting the title on aqm and the time
 * string plus media, joined by three spaces, on aqk. The title colour comes from theme attribute
 * mi for read items and ms otherwise. A tap anywhere on the row is passed to the inherited
 * onItemClickListener with the position the row was bound at.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockNews;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockNewsAdapter extends BaseRecyclerAdapter<StockNews> {

    public StockNewsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        StockNews item = getItem(position);
        holder.setText(R.id.aqm, item.getTitle());
        holder.setText(R.id.aqk, item.getCtime_str() + "   " + item.getMedia());
        // Both branches set the colour because row holders are reused, and setting it only for
        // read items would leave a stale colour on a recycled row.
        if (item.isRead()) {
            holder.setTextColor(R.id.aqm, getThemeAttrColor(R.attr.mi));
        } else {
            holder.setTextColor(R.id.aqm, getThemeAttrColor(R.attr.ms));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener call sits between the agent's enter and exit calls and is skipped
                // when no onItemClickListener is registered.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.t7);
    }
}
