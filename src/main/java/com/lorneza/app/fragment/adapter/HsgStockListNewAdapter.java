/*
 * Binds a list of stocks, showing name, symbol, an exchange badge, buy and sell values and a
 * colored change figure. Row taps go to the base adapter's onItemClickListener with the position
 * given at bind time. The theme field picks the change color from the sign of the parsed change.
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
import com.lorneza.app.model.quote.HsgStockInfo;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class HsgStockListNewAdapter extends BaseRecyclerAdapter<HsgStockInfo.HsgStock> {
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public HsgStockListNewAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the item's hashCode, so items with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HsgStockInfo.HsgStock item = getItem(position);

        // Long names shrink to fit, shorter ones use the fixed size
        if (!TextUtils.isEmpty(item.getName())) {
            // Names of 12 or more characters autosize between 12 and 16 sp in 1 sp steps. An
            // 11-character name turns autosizing off and is fixed at 16 sp. Turning it off matters
            // because a recycled view may still carry the autosize setting from an earlier long
            // name. An empty or null name runs neither branch, so the view keeps its previous
            // setting.
            if (item.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTextView(R.id.av2), 12, 16, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.av2), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.av2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
            }
        }
        holder.setText(R.id.av2, item.getName());
        holder.setText(R.id.b8i, item.getSymbol());
        holder.setText(R.id.p5, item.getExchange());
        // TextUtils.equals accepts null, so a null exchange falls through to the default badge,
        // along with any code other than US or HKEX.
        if (TextUtils.equals(item.getExchange(), "US")) {
            holder.setBackgroundRes(R.id.p5, R.drawable.cm);
        } else if (TextUtils.equals(item.getExchange(), "HKEX")) {
            holder.setBackgroundRes(R.id.p5, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.p5, R.drawable.ci);
        }
        holder.setText(R.id.g9, getContext().getString(R.string.qv, item.getBuy()));
        holder.setText(R.id.b4f, getContext().getString(R.string.qv, item.getSell()));
        double change = NumberFormatter.parseDouble(item.getChange());
        // Only a strictly positive change gets the agg prefix and roundDouble. Zero and negative
        // values go through formatGrouped, so a change of 0 is never prefixed. Either result is
        // then placed into the qv format.
        holder.setText(R.id.h7, change > 0 ? getContext().getString(R.string.qv, getContext().getString(R.string.agg) + NumberFormatter.roundDouble(change, 2)) : getContext().getString(R.string.qv, NumberFormatter.formatGrouped(change, 2)));
        holder.setTextColor(R.id.h7, theme.getQuoteTextColor(change));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.re);
    }
}
