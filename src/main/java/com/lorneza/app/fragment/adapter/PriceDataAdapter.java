/*
 * Binds price-band rows in a RecyclerView. Each PriceData item shows a min–max range label and two
 * compact counts. It also shows badge slots driven by the is_purple/is_orange flags, an icon
 * chosen from the sign of add_numwts, and a horizontal bar whose width is proportional to
 * today_numwts. Bar sizing depends on shared state: barMaxWidth is fixed from the screen width in
 * the constructor, and maxValue must be supplied through setMaxValue before rows bind. Row taps
 * are forwarded to the base adapter's onItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.StreetGoodsWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @desc: 街货
 */
public class PriceDataAdapter
        extends BaseRecyclerAdapter<StreetGoodsWrapper.StreetGoods.PriceData> {
    /**
     * 最大宽度
     */
    public int barMaxWidth;
    /**
     * Reference value that maps to 95% of barMaxWidth; it stays 0 until setMaxValue is called, and
     * while it is not positive setBarWidth does nothing.
     */
    public double maxValue;

    public PriceDataAdapter(Context context) {
        super(context);
        // Screen width less 260 dp, computed once here, so this adapter instance keeps the same
        // value for its whole life.
        barMaxWidth = DensityUtils.getScreenWidth(getContext())
                - DensityUtils.dpToPx(getContext(), 260.0F);
    }

    public void setMaxValue(double maxValue) {
        // Only stores the value; rows already bound keep their bar widths until they are bound
        // again.
        this.maxValue = maxValue;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        StreetGoodsWrapper.StreetGoods.PriceData priceData = getItem(position);
        // Flags count as set only when equal to the string "1", and TextUtils.equals tolerates
        // null, so a missing flag is off. With both flags set, w1 gets fj and w2 gets fi. A single
        // flag always goes into slot w2, and w1 is made INVISIBLE rather than GONE, so it keeps
        // its space.
        if (TextUtils.equals(priceData.getIs_purple(), "1")
                && TextUtils.equals(priceData.getIs_orange(), "1")) {
            holder.setVisibility(R.id.w1, View.VISIBLE);
            holder.setVisibility(R.id.w2, View.VISIBLE);
            holder.setBackgroundRes(R.id.w1, R.drawable.fj);
            holder.setBackgroundRes(R.id.w2, R.drawable.fi);
        } else if (TextUtils.equals(priceData.getIs_purple(), "1")) {
            holder.setVisibility(R.id.w1, View.INVISIBLE);
            holder.setVisibility(R.id.w2, View.VISIBLE);
            holder.setBackgroundRes(R.id.w2, R.drawable.fj);
        } else if (TextUtils.equals(priceData.getIs_orange(), "1")) {
            holder.setVisibility(R.id.w1, View.INVISIBLE);
            holder.setVisibility(R.id.w2, View.VISIBLE);
            holder.setBackgroundRes(R.id.w2, R.drawable.fi);
        } else {
            // Both slots are reset explicitly because a recycled holder may still show badges from
            // an earlier row.
            holder.setVisibility(R.id.w1, View.INVISIBLE);
            holder.setVisibility(R.id.w2, View.INVISIBLE);
        }
        holder.setText(R.id.a4i, getContext().getString(R.string.b54, priceData.getMin(), priceData.getMax()));
        holder.setText(R.id.byt, NumberFormatter.formatCompactNumber(priceData.getToday_numwts()));
        holder.setText(R.id.ci, NumberFormatter.formatCompactNumber(priceData.getAdd_numwts()));
        // Any position value other than "down", including null, gets the fm background.
        holder.setBackgroundRes(R.id.ahg, TextUtils.equals(priceData.getPosition(), "down") ? R.drawable.ff : R.drawable.fm);

        // The sign of add_numwts picks the icon and alignment: 5 gives p2 and END, -3 gives ht and
        // END, and 0 gives vt with the count centred.
        if (NumberFormatter.parseDouble(priceData.getAdd_numwts())
                > 0) {
            holder.setImageResource(R.id.uf, R.mipmap.p2);
            holder.getTextView(R.id.ci).setGravity(Gravity.END);
        } else if (NumberFormatter.parseDouble(priceData.getAdd_numwts())
                < 0) {
            holder.setImageResource(R.id.uf, R.mipmap.ht);
            holder.getTextView(R.id.ci).setGravity(Gravity.END);
        } else {
            holder.setImageResource(R.id.uf, R.mipmap.vt);
            holder.getTextView(R.id.ci).setGravity(Gravity.CENTER);
        }
        // The bar length tracks today_numwts, the same figure shown in byt.
        setBarWidth(holder.getView(R.id.ahg),
                NumberFormatter.parseDouble(priceData.getToday_numwts()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the reported index follows later
                    // inserts or moves; RecyclerView returns NO_POSITION (-1) for a row being
                    // removed.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.q8);
    }

    /**
     * 设置数量柱形宽度
     *
     * @param view  view
     * @param value value
     */
    public void setBarWidth(View view, double value) {
        // Returning early leaves the view's layout params as they were, so the bar keeps whatever
        // width it already had.
        if (maxValue <= 0)
            return;
        // Bars scale linearly against maxValue; with barMaxWidth 600 and maxValue 1000, a value of
        // 250 gives 142 px.
        double fraction = value / maxValue;
        // the largest bar is drawn slightly short of the full width
        fraction = fraction * 0.95d;
        int initWidth = (int) (fraction * barMaxWidth);
        // The 2 px floor keeps a visible sliver for tiny, zero or negative values. With
        // barMaxWidth 600 and maxValue 1000, a value of 3 yields 1 px and is raised to 2.
        if (initWidth < 2)
            initWidth = 2;

        // The cast requires the bar view to sit inside a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = initWidth;
    }
}
