/*
 * Binds StockReport items into the same row layout t7 used for news, putting the event name on aqm
 * and the event date on aqk. Read items colour the name with theme attribute mi and unread ones
 * with ms. A row tap is forwarded to the inherited onItemClickListener with the position captured
 * at bind time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockReport;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockReportAdapter extends BaseRecyclerAdapter<StockReport> {

    public StockReportAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        StockReport item = getItem(position);
        holder.setText(R.id.aqm, item.getEventName());
        holder.setText(R.id.aqk, item.getEventDate());
        // Both colours are set explicitly because recycled holders keep whatever colour the
        // previous item left.
        if (item.isRead()) {
            holder.setTextColor(R.id.aqm, getThemeAttrColor(R.attr.mi));
        } else {
            holder.setTextColor(R.id.aqm, getThemeAttrColor(R.attr.ms));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                // The click is reported to Sensors Analytics after the agent exit call, even when
                // no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.t7);
    }
}
