/*
 * Shows a list of plain strings, one per row: each row is inflated from one layout, and its single
 * text view gets the string at that position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class TradeFundRuleExampleAdapter extends BaseRecyclerAdapter<String> {
    public TradeFundRuleExampleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The string is set as is, with no formatting, so the row's text comes straight from the
        // adapter's data list.
        holder.setText(R.id.bnn, getItem(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jt);
    }
}
