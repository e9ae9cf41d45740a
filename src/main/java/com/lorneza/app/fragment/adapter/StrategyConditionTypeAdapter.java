/*
 * Renders one row per Strategy.ConditionType, each holding a GridView of its conditions that is
 * shown only while the type is expanded. A tap on icon aj9 flips the type's expand flag, updates
 * the icon and grid at once and then rebinds every row. A tap on a grid cell is reported to
 * clickListener as the row position together with the cell position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ui.adapter.ConditionAdapter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StrategyConditionTypeAdapter extends BaseRecyclerAdapter<Strategy.ConditionType> {
    public OnConditionItemClickListener clickListener;

    public StrategyConditionTypeAdapter(Context mContext) {
        super(mContext);
    }

    public void setClickListener(OnConditionItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnConditionItemClickListener {
        void onConditionItemClicked(int position, int conditionPosition);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final Strategy.ConditionType conditionType = getItem(position);
        holder.setText(R.id.aja, conditionType.getName());
        // The icon is the resource behind theme attribute iw when expanded and iu when collapsed.
        holder.setImageResource(R.id.aj9, getAttrTypedValue(conditionType.isExpand() ? R.attr.iw : R.attr.iu).resourceId);

        // The select count is appended only when it is positive; for a name "Valuation" and a
        // count of 2 the text becomes "Valuation(2)".
        final int selectCount = conditionType.getSelectCount();
        if (selectCount > 0) {
            holder.setText(R.id.aja, conditionType.getName() + "(" + selectCount + ")");
        } else {
            holder.setText(R.id.aja, conditionType.getName());
        }

        holder.setVisibility(R.id.aj_, conditionType.isExpand() ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.aj9, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The expand flag is stored on the ConditionType, so it outlives holder recycling;
                // the icon and grid are updated directly, and notifyDataSetChanged then rebinds
                // all rows from that flag.
                conditionType.setExpand(!conditionType.isExpand());
                holder.setImageResource(R.id.aj9, getAttrTypedValue(conditionType.isExpand() ? R.attr.iw : R.attr.iu).resourceId);
                holder.setVisibility(R.id.aj_, conditionType.isExpand() ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        GridView gridView = (GridView) holder.getView(R.id.aj_);
        // A new ConditionAdapter is built on every bind, so the grid shows the current conditions
        // list of the type bound to this row.
        gridView.setAdapter(new ConditionAdapter(getContext(), conditionType.getConditions()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int conditionPosition, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, conditionPosition, this);
                if (clickListener != null) {
                    // position is the row position captured when this row was bound, and
                    // conditionPosition is the cell's index within the grid.
                    clickListener.onConditionItemClicked(position, conditionPosition);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, conditionPosition);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.qi);
    }
}
