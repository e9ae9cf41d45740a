/*
 * Binds a strategy screen whose rows come in three kinds, picked per item by
 * StrategyCustom.getType(): a preview of a strategy list, one custom strategy with up to two
 * results, or an add footer. All kinds share the r5 layout. Each bind method sets the afj, afk and
 * afl sections so that exactly one of them is visible. Every tap is forwarded to the listener
 * field, which is read when the tap happens, so setListener may be called before or after binding.
 * With no listener set, taps do nothing.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.StrategyAdapter;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.StrategyCustom;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.AllListView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StrategyCustomAdapter extends BaseRecyclerAdapter<StrategyCustom> {

    /**
     * Checked inside each click lambda when the tap happens, not at bind time; null makes every
     * tap a no-op.
     */
    public CustomListener listener;

    /**
     * Default theme; getQuoteTextColor is given the same scaled percentage that is displayed, so
     * colour and text always agree.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public StrategyCustomAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final StrategyCustom custom = getItem(position);
        // type 0: list of strategies, type 1: single custom strategy, otherwise: add footer
        if (custom.getType() == 0) {
            bindCustomList(holder, custom.getCustoms());
        } else if (custom.getType() == 1) {
            bindCustomItem(holder, custom);
        } else {
            bindFooter(holder);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row kind, so viewType is ignored and the bind methods choose
        // what shows by toggling section visibility.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r5);
    }

    /**
     * Sets all three sections on every bind because holders are recycled: a holder last used for a
     * footer or a single strategy must not keep that section visible.
     */
    public final void bindCustomList(BaseViewHolder holder, final List<StrategyMapper> strategies) {
        holder.setVisibility(R.id.afj, View.VISIBLE);
        holder.setVisibility(R.id.afk, View.GONE);
        holder.setVisibility(R.id.afl, View.GONE);

        AllListView listView = (AllListView) holder.getView(R.id.ara);
        // At most the first three strategies are shown. The click handlers still pass the full
        // list.
        StrategyAdapter adapter = new StrategyAdapter(getContext(), strategies.subList(0, Math.min(3, strategies.size())));
        listView.setAdapter(adapter);
        // A tapped row's position in the preview is also its index in the full list, since the
        // preview is a prefix of it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick2(strategies, position);
            }
        });
        // Tapping y8 opens the full list at index 0.
        holder.setOnClickListener(R.id.y8, v -> {
            if (listener != null) {
                listener.onItemClick2(strategies, 0);
            }
        });
    }

    /**
     * Shows the afk section for one strategy: its name, its text, and either the empty view ad_ or
     * up to two result rows in ad5.
     */
    public final void bindCustomItem(BaseViewHolder holder, final StrategyCustom custom) {
        final StrategyMapper strategy = custom.getStrategy();
        holder.setVisibility(R.id.afj, View.GONE);
        holder.setVisibility(R.id.afk, View.VISIBLE);
        holder.setVisibility(R.id.afl, View.GONE);

        holder.setText(R.id.bt8, strategy.getStrategy_name());
        // If the strategy text is null, bss is cleared so a recycled row's text is not shown.
        if (strategy.getStrategy() != null) {
            holder.setText(R.id.bss, strategy.getStrategy().string());
        } else {
            holder.setText(R.id.bss, "");
        }
        if (strategy.getList() == null || strategy.getList().isEmpty()) {
            holder.setVisibility(R.id.ad_, View.VISIBLE);
            holder.setVisibility(R.id.ad5, View.GONE);
        } else {
            holder.setVisibility(R.id.ad_, View.GONE);
            holder.setVisibility(R.id.ad5, View.VISIBLE);
            // Both result rows are reset to INVISIBLE, which keeps their space, and each is shown
            // only when that index exists; with one result, acw stays hidden.
            holder.setVisibility(R.id.acv, View.INVISIBLE);
            holder.setVisibility(R.id.acw, View.INVISIBLE);
            if (strategy.getList().size() > 0) {
                holder.setVisibility(R.id.acv, View.VISIBLE);
                holder.setText(R.id.bru, strategy.getList().get(0).getName());
                // up_down is scaled by 100 before formatting, so 0.0123 becomes 1.23 and is
                // formatted with 2 as the precision argument.
                double updown0 = NumberFormatter.parseDouble(strategy.getList().get(0).getExtra_quote().getUp_down()) * 100;
                holder.setText(R.id.bs8, NumberFormatter.formatSignedPercent(updown0, 2));
                holder.setTextColor(R.id.bs8, theme.getQuoteTextColor(updown0));
            }
            if (strategy.getList().size() > 1) {
                holder.setVisibility(R.id.acw, View.VISIBLE);
                holder.setText(R.id.brv, strategy.getList().get(1).getName());
                double updown1 = NumberFormatter.parseDouble(strategy.getList().get(1).getExtra_quote().getUp_down()) * 100;
                holder.setText(R.id.bs9, NumberFormatter.formatSignedPercent(updown1, 2));
                holder.setTextColor(R.id.bs9, theme.getQuoteTextColor(updown1));
            }
        }

        // Each handler captures the bound strategy or custom object, so the listener gets the item
        // itself rather than a position.
        holder.setOnClickListener(R.id.y_, v -> {
            if (listener != null) {
                listener.onStrategyMoreClick(strategy);
            }
        });
        holder.setOnClickListener(R.id.y9, v -> {
            if (listener != null) {
                listener.onCustomClick(custom);
            }
        });
        holder.setOnClickListener(R.id.acv, v -> {
            if (listener != null) {
                // The result is fetched from the strategy's list when the tap happens, not when
                // the row is bound.
                listener.onResultClick(strategy.getList().get(0));
            }
        });
        holder.setOnClickListener(R.id.acw, v -> {
            if (listener != null) {
                listener.onResultClick(strategy.getList().get(1));
            }
        });
        holder.setOnClickListener(R.id.afk, v -> {
            if (listener != null) {
                listener.onStrategyClick(strategy);
            }
        });
    }

    /**
     * Shows the afl add section; taps on y6 and on bsp both lead to onAddClick.
     */
    public final void bindFooter(BaseViewHolder holder) {
        holder.setVisibility(R.id.afj, View.GONE);
        holder.setVisibility(R.id.afk, View.GONE);
        holder.setVisibility(R.id.afl, View.VISIBLE);
        holder.setOnClickListener(R.id.y6, v -> {
            if (listener != null) {
                listener.onAddClick();
            }
        });
        holder.setOnClickListener(R.id.bsp, v -> {
            if (listener != null) {
                listener.onAddClick();
            }
        });
    }

    // Whether any item is a single custom strategy (type 1).
    public boolean hasCustomItem() {
        // Scans every item. An empty adapter gives false, and a single type-1 item is enough for
        // true.
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (1 == getItem(i).getType()) {
                count++;
            }
        }
        return count > 0;
    }

    public void setListener(CustomListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick2 comes from a list preview, onAddClick from the footer, and the other callbacks
     * from a single custom strategy row.
     */
    public interface CustomListener {
        void onStrategyClick(StrategyMapper mapper);

        void onCustomClick(StrategyCustom custom);

        void onStrategyMoreClick(StrategyMapper mapper);

        void onItemClick2(List<StrategyMapper> strategies, int position);

        void onResultClick(StrategyMapper.Result result);

        void onAddClick();
    }
}
