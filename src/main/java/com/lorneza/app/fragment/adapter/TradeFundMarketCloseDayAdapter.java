/*
 * Shows date strings in a RecyclerView, coloring each one by the result of DateUtil.compareDates
 * against today's date.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class TradeFundMarketCloseDayAdapter extends BaseRecyclerAdapter<String> {

    public TradeFundMarketCloseDayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.jq);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        String date = getItem(position);
        int result = DateUtil.compareDates(date, DateUtil.today());
        // Only a compare result of exactly 1 picks the mi theme color; any other result gets mt.
        boolean isNextTradeDay = result == 1;
        holder.setTextColor(R.id.bc5, getThemeAttrColor(isNextTradeDay ? R.attr.mi : R.attr.mt));
        holder.setText(R.id.bc5, date);
    }
}
