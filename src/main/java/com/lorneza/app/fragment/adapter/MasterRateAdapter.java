/*
 * Binds MasterRate entries as rows with a type label, a count in the uf string resource and a
 * horizontal bar whose width is the count's share of maxValue. applyBarWidth turns that share into
 * pixels measured against the screen width.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.quote.MasterRate;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class MasterRateAdapter extends BaseRecyclerAdapter<MasterRate> {

    public MasterRateAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jc);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MasterRate bean = getItem(position);
        holder.setText(R.id.c0j, bean.getType());
        holder.setText(R.id.avr, getContext().getString(R.string.uf, bean.getNumber()));
        holder.setBackgroundRes(R.id.ayk, bean.getBackgroundRes());

        int number = NumberFormatter.parseInt(bean.getNumber());
        float maxValue = bean.getMaxValue();
        // A zero count or a zero maxValue gives a zero-width bar, which avoids an infinite or NaN
        // ratio; otherwise the int divided by the float gives a float, for example 30 / 60f = 0.5.
        if (number == 0 || maxValue == 0) {
            applyBarWidth(holder.getTextView(R.id.ayk), 0);
        } else {
            applyBarWidth(holder.getTextView(R.id.ayk), number / maxValue);
        }
    }

    public final void applyBarWidth(View view, double rate) {
        // Available width is the screen width minus 125 dp; for example, a 1080 px screen at
        // density 3 loses 375 px, leaving 705, and a rate of 0.5 sets 352 px after the int cast
        // truncates.
        int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 125.0F);
        // The cast requires the view's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (width * rate);
        view.setLayoutParams(layoutParams);
    }
}
