/*
 * Binds derivative items into list rows showing name, symbol, exchange badge, total and real
 * amounts, plus a two-segment bar whose widths follow the red and green shares of the total.
 * onBindViewHolder reads the item's extra amount, picks visibility and background for the
 * segments, and hands sizing to setItemWidthByRatio. Row clicks are forwarded to the inherited
 * onItemClickListener between instrumentation enter and exit calls.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DerivativeListHotAdapter extends BaseRecyclerAdapter<DerivativeWrapper> {

    public DerivativeListHotAdapter(Context context) {
        super(context);
        DensityUtils.getScreenWidth(getContext());
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        DerivativeWrapper item = getItem(position);

        holder.setText(R.id.brt, item.getName());
        holder.setText(R.id.bsf, item.getSymbol());
        // Badge text is always set, but only the four recognised exchange codes change the badge
        // background.
        setExchangeBadge(holder.getTextView(R.id.amu), item.getExchange());

        // Each branch below sets both the visibility of s2 and the background of b1u, so a
        // recycled row never keeps the segment state of the item it showed before.
        DerivativeWrapper.ExtraAmount extraAmount = item.getExtra_amount();
        if (extraAmount != null){
            holder.setText(R.id.bcv, NumberFormatter.formatCompactNumber(extraAmount.getTotal()));
            holder.setText(R.id.bpq, NumberFormatter.formatCompactNumber(extraAmount.getReal()));
            String red = extraAmount.getRed();
            String green = extraAmount.getGreen();
            String total = extraAmount.getTotal();
            // A total that parses to zero means there are no shares to draw, so the green segment
            // is hidden and b1u gets the oc background instead of ku.
            if (NumberFormatter.isZero(NumberFormatter.parseDouble(extraAmount.getTotal()))){
                holder.getView(R.id.s2).setVisibility(View.GONE);
                holder.getView(R.id.b1u).setBackgroundResource(R.drawable.oc);
            }else {
                holder.getView(R.id.b1u).setBackgroundResource(R.drawable.ku);
                holder.getView(R.id.s2).setVisibility(View.VISIBLE);
                // This guard keeps the divisions below away from zero and negative totals.
                // Example: total "200", red "150", green "5" gives redRate 0.75 and greenRate
                // 0.025.
                if (NumberFormatter.parseDouble(total) > 0){
                    double redRate = NumberFormatter.parseDouble(red)/NumberFormatter.parseDouble(total);
                    double greenRate = NumberFormatter.parseDouble(green)/NumberFormatter.parseDouble(total);
                    // With the example rates, red becomes 75 dp wide and green 2.5 dp, which
                    // setItemWidthByRatio raises to its 10 dp floor.
                    setItemWidthByRatio(holder.getView(R.id.b1u), redRate);
                    setItemWidthByRatio(holder.getView(R.id.s2), greenRate);
                }
            }
        } else {
            holder.setText(R.id.bcv, "");
            holder.setText(R.id.bpq, "");
            holder.getView(R.id.s2).setVisibility(View.GONE);
            holder.getView(R.id.b1u).setBackgroundResource(R.drawable.oc);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is read from the holder when the tap happens, not captured at
                    // bind time, so a row that has moved since binding still reports its current
                    // index.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Width is ratio times a fixed 100 dp budget, truncated to whole pixels and never below 10 dp.
     * The cast requires the view to sit inside a LinearLayout; any other parent raises
     * ClassCastException.
     */
    public final void setItemWidthByRatio(View view, double ratio){
        double totalItemWidth = DensityUtils.dpToPx(getContext(), 100);
        LinearLayout.LayoutParams redParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        int redW = (int) (totalItemWidth*ratio);
        // The 10 dp floor keeps a tiny non-zero share visible, so the two segments together can
        // exceed 100 dp.
        if (redW < DensityUtils.dpToPx(getContext(), 10)){
            redW = DensityUtils.dpToPx(getContext(), 10);
        }
        redParam.width = redW;
        view.setLayoutParams(redParam);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qn);
    }

    /**
     * Codes other than FU, US, HK and CN leave whatever background the view already had.
     */
    public final void setExchangeBadge(TextView view, String exchange) {
        view.setText(exchange);
        if (TextUtils.equals(exchange, "FU")) {
            view.setBackgroundResource(R.drawable.cf);
        } else if (TextUtils.equals(exchange, "US")) {
            view.setBackgroundResource(R.drawable.cm);
        } else if (TextUtils.equals(exchange, "HK")) {
            view.setBackgroundResource(R.drawable.cg);
        } else if (TextUtils.equals(exchange, "CN")) {
            view.setBackgroundResource(R.drawable.ci);
        }
    }


}
