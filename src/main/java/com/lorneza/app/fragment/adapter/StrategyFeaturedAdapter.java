/*
 * Binds featured strategies, one StrategyMapper per r6 row. Each row shows the strategy's name,
 * its summary, and the first two results with their percentage change. When the result list is
 * empty, bq1 is shown in place of af6. Taps are reported to FeaturedListener as adapter positions,
 * not objects, so the listener has to look the item up itself.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class StrategyFeaturedAdapter extends BaseRecyclerAdapter<StrategyMapper> {

    public FeaturedListener listener;
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public StrategyFeaturedAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final StrategyMapper strategy = getItem(position);
        holder.setText(R.id.bt8, strategy.getStrategy_name());
        holder.setText(R.id.bss, strategy.getSummary());
        // bq1 and af6 are exclusive: an empty list shows only bq1, otherwise only af6.
        holder.setVisibility(R.id.bq1, strategy.getList().isEmpty() ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.af6, strategy.getList().isEmpty() ? View.GONE : View.VISIBLE);

        if (strategy.getList().size() > 0) {
            holder.setText(R.id.bru, strategy.getList().get(0).getName());
            // The change is scaled by 100 before formatting and colouring, so 0.05 becomes 5.0,
            // shown with 2 as the precision argument.
            double updown0 = NumberFormatter.parseDouble(strategy.getList().get(0).getExtra_quote().getUp_down()) * 100;
            holder.setText(R.id.bs8, NumberFormatter.formatSignedPercent(updown0, 2));
            holder.setTextColor(R.id.bs8, theme.getQuoteTextColor(updown0));
        }
        if (strategy.getList().size() > 1) {
            holder.setText(R.id.brv, strategy.getList().get(1).getName());
            double updown1 = NumberFormatter.parseDouble(strategy.getList().get(1).getExtra_quote().getUp_down()) * 100;
            holder.setText(R.id.bs9, NumberFormatter.formatSignedPercent(updown1, 2));
            holder.setTextColor(R.id.bs9, theme.getQuoteTextColor(updown1));
        }

        // Uses the position captured at bind time; subIndex 0 or 1 names which result row was
        // tapped.
        holder.setOnClickListener(R.id.afh, v -> {
            if (listener != null) {
                listener.onResultClick(position, 0);
            }
        });
        holder.setOnClickListener(R.id.afi, v -> {
            if (listener != null) {
                listener.onResultClick(position, 1);
            }
        });
        // A tap elsewhere on the row reports the strategy as a whole.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStrategyClick(position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r6);
    }

    public void setListener(FeaturedListener listener) {
        this.listener = listener;
    }

    public interface FeaturedListener {
        void onStrategyClick(int position);

        void onResultClick(int position, int subIndex);
    }
}
