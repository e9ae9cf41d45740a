/*
 * Shows account actions as cells, each with a name and an optional icon, sized so that four cells
 * fit across the screen. The cell width is worked out once in the constructor and set again on
 * every bind. A click goes to the inherited onItemClickListener with the holder's position at the
 * time of the click.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.AccountAction;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountItemAdapter extends BaseRecyclerAdapter<AccountAction> {
    public int itemWidth;

    public AccountItemAdapter(Context context) {
        super(context);
        // Four gaps of 7.5dp are taken from the screen width and the rest is split four ways with
        // integer division; for example, on a 1080px screen at density 3 that is (1080 - 90) / 4 =
        // 247px.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 7.5f * 4)) / 4;
    }

    public void applyItemWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A width of zero or less, which happens when the gaps use up the whole screen, or missing
        // layout params, leaves the width from the layout as it is.
        if (itemWidth > 0 && lp != null) {
            lp.width = itemWidth;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        AccountAction item = getItem(position);
        holder.setText(R.id.bil, item.getName());
        // A resource id of 0 means there is no icon, so the image view is not changed for that
        // item.
        if (item.getResId() != 0){
            holder.setImageResource(R.id.vu, item.getResId());
        }
        applyItemWidth(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (AccountItemAdapter.this.onItemClickListener != null) {
                    // The position is read when the click happens, not taken from the bind, so it
                    // reflects any moves made since the row was bound.
                    AccountItemAdapter.this.onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.i9);
    }
}
