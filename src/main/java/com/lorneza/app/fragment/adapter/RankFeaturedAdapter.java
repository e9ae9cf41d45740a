/*
 * Shows RankFeatured names as selectable tabs. The selected item gets one theme-attribute color at
 * 16sp, and every other item gets a second color at 14sp. Selection state and the click listener
 * come from the base adapter. A click passes the position from the bind call to the listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankFeatured;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankFeaturedAdapter extends BaseRecyclerAdapter<RankFeatured> {

    public RankFeaturedAdapter(Context context) {
        super(context);
        ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.bmy, getItem(position).getName());
        holder.setTextColor(R.id.bmy, getThemeAttrColor(getItemSelected(position) ? R.attr.mo : R.attr.mi));
        // Size and color are recomputed on every bind, so a change in selection appears once the
        // adapter rebinds the affected rows.
        holder.setTextSize(R.id.bmy, getItemSelected(position) ? 16.0F : 14.0F);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The listener receives the position captured in this bind call, not a value
                    // looked up when the click happens.
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r3);
    }
}
