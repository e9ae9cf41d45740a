/*
 * Binds a selectable list of strategy names in the tb layout. The anq view is marked selected from
 * the base adapter's getItemSelected state for that position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class StrategyHotAdapter extends BaseRecyclerAdapter<Strategy> {

    public StrategyHotAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.setText(R.id.ans, getItem(position).getName());
        holder.setSelected(R.id.anq, getItemSelected(position));
        // Taps go to the inherited onItemClickListener with the position captured at bind time; a
        // null listener makes them no-ops.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.tb);
    }
}
