/*
 * Binds RankBoard items as selectable hashtag-style text chips. Each row shows "#" plus the item's
 * name in one layout. The base adapter supplies the items, the selection flag for each position
 * and the item click listener. Selection switches both the text color and the view's selected
 * state, and an optional styled mode layered on top changes the background and color. Clicks
 * report the holder's current adapter position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankBoardTextAdapter extends BaseRecyclerAdapter<RankBoard> {
    /**
     * When true, onBindViewHolder replaces the theme-attribute color with fixed color resources
     * and sets a background drawable. Only the two-argument constructor sets it; otherwise it
     * stays false.
     */
    public boolean styledBackground;

    public RankBoardTextAdapter(Context context) {
        super(context);
    }

    public RankBoardTextAdapter(Context context, boolean styledBackground) {
        super(context);
        this.styledBackground = styledBackground;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setText(R.id.bat, "#" + getItem(position).getName());
        holder.setTextColor(R.id.bat, getThemeAttrColor(getItemSelected(position) ? R.attr.mo : R.attr.mi));
        holder.setTextSelected(R.id.bat, getItemSelected(position));
        // This block runs after the theme color is applied, so for styled rows its color is the
        // one that stays on screen.
        if (styledBackground) {
            holder.setBackgroundRes(R.id.bat, R.drawable.cx);
            holder.setTextColor(R.id.bat, ContextCompat.getColor(getContext(), getItemSelected(position) ? R.color.m2 : R.color.lq));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the reported index follows later insertions or removals.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r2);
    }
}
