/*
 * Binds derivative rows in a RecyclerView that show name, symbol, a compact total, and two bars
 * (b1u and s2) whose layout weights are the red and green shares of that total. Each share is
 * clamped by setWeight. The row background comes from theme attribute pm when the red share is
 * larger, and from pl otherwise or when there is no total. Clicks are passed to the base class's
 * onItemClickListener with the holder's adapter position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 衍生品指数Adapter.
 */
public class DerivativeHotAdapter extends BaseRecyclerAdapter<DerivativeWrapper> {

    /**
     * The screen width in pixels, read once when the adapter is created.
     */
    public int screenWidth;

    public DerivativeHotAdapter(Context context) {
        super(context);
        screenWidth = DensityUtils.getScreenWidth(getContext());
    }

    /**
     * Clamps the share to the range 0.1 to 0.9 and uses it as the view's layout weight, so neither
     * bar disappears or fills the whole row. For example, 0.05 becomes 0.1, 0.95 becomes 0.9, and
     * 0.3 is kept. Precondition: the view's parent must be a LinearLayout.
     */
    public final void setWeight(View v, double percent, String name) {
        DensityUtils.dpToPx(getContext(), 80.0F);
        double min = 0.1;
        double max = 0.9;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (percent > max) {
            percent = max;
        } else if (percent < min) {
            percent = min;
        }
        params.weight = (float) percent;
        v.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The wrapper is read without a null check, so every item must be non-null.
        DerivativeWrapper wrapper = getItem(position);
        holder.setText(R.id.brt, wrapper.getName());
        holder.setText(R.id.bsf, wrapper.getSymbol());

        DerivativeWrapper.ExtraAmount amount = wrapper.getExtra_amount();
        // extra_amount may be null; the total text is then left blank.
        holder.setText(R.id.bpq, amount != null ? NumberFormatter.formatCompactNumber(amount.getTotal()) : "");

        String red = amount != null ? amount.getRed() : null;
        String green = amount != null ? amount.getGreen() : null;
        String total = amount != null ? amount.getTotal() : null;

        // This guard avoids dividing by zero. When the total is 0 or less, or missing, the
        // bars are reset to an even split with the tie background.
        if (amount != null && NumberFormatter.parseDouble(total) > 0) {
            // For example, red "30", green "70" and total "100" give weights of 0.3 and 0.7, and
            // the pl background is used.
            double percent = NumberFormatter.parseDouble(red) / NumberFormatter.parseDouble(total);
            double minus = NumberFormatter.parseDouble(green) / NumberFormatter.parseDouble(total);

            setWeight(holder.getView(R.id.b1u), percent, wrapper.getName());
            setWeight(holder.getView(R.id.s2), minus, wrapper.getName());

            if (percent > minus) {
                holder.itemView.setBackgroundResource(getAttrTypedValue(R.attr.pm).resourceId);
            } else {
                holder.itemView.setBackgroundResource(getAttrTypedValue(R.attr.pl).resourceId);
            }
        } else {
            // A weight of 0 is clamped to 0.1, so both bars get the same weight, which is an even
            // split.
            setWeight(holder.getView(R.id.b1u), 0, wrapper.getName());
            setWeight(holder.getView(R.id.s2), 0, wrapper.getName());
            holder.itemView.setBackgroundResource(getAttrTypedValue(R.attr.pl).resourceId);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout qm must contain every view id that this adapter looks up.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qm);
    }

}
