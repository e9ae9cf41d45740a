/*
 * Lays out trade menu entries as icon-and-label rows and reports taps to the click listener held
 * by the base adapter. Binding reads each TradeMenu for a drawable and a string resource. Entries
 * whose menu type is "empty" render as blank slots that cannot be clicked.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.trade.TradeMenu;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeMenuAdapter  extends BaseRecyclerAdapter<TradeMenu> {

    public TradeMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        TradeMenu tradeMenu = getItem(position);
        // Items of type "empty" are placeholders. Their icon, name and click listener are cleared
        // so a recycled view does not keep what it showed before.
        if (TextUtils.equals(tradeMenu.getMenuType(), "empty")) {
            holder.setImageResource(R.id.at0, 0);
            holder.setText(R.id.at9, "");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The menu holds resource ids rather than text, so the label is looked up in the context's
        // string table at bind time.
        holder.setImageResource(R.id.at0, tradeMenu.getMenuDrawables());
        holder.setText(R.id.at9, getContext().getString(tradeMenu.getMenuNameRes()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows any moves or inserts since binding. The callback is skipped while no
                    // listener is set.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row, placeholder or not, uses the same layout, because only onBindViewHolder
        // changes the content.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jx);
    }
}
