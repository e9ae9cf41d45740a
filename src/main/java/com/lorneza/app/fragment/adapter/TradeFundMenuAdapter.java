/*
 * Shows TradeMenu entries in a RecyclerView as an icon and a name, both taken from resource ids
 * that each menu carries. Taps go to the inherited onItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.trade.TradeMenu;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TradeFundMenuAdapter extends BaseRecyclerAdapter<TradeMenu> {

    public TradeFundMenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.jr);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TradeMenu menu = getItem(position);
        holder.setImageResource(R.id.at0, menu.getMenuDrawables());
        // getMenuNameRes must return a valid string resource id, because getString throws
        // Resources.NotFoundException otherwise.
        holder.setText(R.id.at9, getContext().getString(menu.getMenuNameRes()));
        holder.itemView.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                // The position is read when the tap happens, so it matches the current adapter
                // order rather than the order at bind time, and it is -1 if the item has gone.
                onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
