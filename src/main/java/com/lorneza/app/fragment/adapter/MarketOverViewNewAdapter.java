/*
 * Binds StrategyResult items into rows of the s_ layout, showing name, symbol, exchange badge,
 * price and daily change. Each bind first picks the name's text sizing by its length, then fills
 * symbol and exchange, then colors and formats the quote from the item's extra, and finally
 * installs a row click listener that forwards the bound position to onItemClickListener. The
 * shared default theme picks the change color from the parsed day1 value.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MarketOverViewNewAdapter extends BaseRecyclerAdapter<StrategyResult> {
    /**
     * Read once from the factory's default theme when the adapter is built; it is used on every
     * bind to turn a change value into a text color.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public MarketOverViewNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        StrategyResult item = getItem(position);

        if (!TextUtils.isEmpty(item.getName())) {
            // Names of 12 or more characters get uniform auto-size between 12 and 16 sp in 1 sp
            // steps, so a long name shrinks to fit; an empty or null name skips both branches and
            // keeps whatever sizing the recycled view already had.
            if (item.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTextView(R.id.an6), 12, 16, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                // Auto-size is switched off before the fixed 16 sp is set because a recycled view
                // may still have auto-size from a longer name, and that would override the
                // explicit size.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.an6).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        holder.setText(R.id.an6, item.getName());

        holder.setText(R.id.anj, item.getSymbol());
        holder.setText(R.id.amu, item.getExchange());

        // Only the exact, case-sensitive string "US" picks the cm badge; any other exchange,
        // including "us" or null, gets cg.
        if (TextUtils.equals(item.getExchange(), "US")){
            holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        } else {
            holder.setBackgroundRes(R.id.amu, R.drawable.cg);
        }

        StrategyResult.Extra ext = item.getExtra();


        // With no extra, price and change are cleared, so a recycled row does not keep the values
        // of its last item.
        if (ext != null) {
            holder.setTextColor(R.id.aoc, theme.getQuoteTextColor(NumberFormatter.parseDouble(ext.getDay1())));
            // US prices are formatted with 2 decimals, every other exchange with 3.
            int dec = TextUtils.equals(item.getExchange(), "US")?2:3;
            holder.setText(R.id.aob, NumberFormatter.formatLargeNumber(ext.getPrice(), dec));
            holder.setText(R.id.aoc, NumberFormatter.formatSignedPercentString(ext.getDay1(), 2));
        } else {
            holder.setText(R.id.aob, "");
            holder.setText(R.id.aoc, "");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // position is the value captured when this row was bound; the null check lets rows
                // work when no click handler is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(view, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.s_);
    }
}
