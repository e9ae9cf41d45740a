/*
 * Feeds a StickyListHeaders list of StockBean rows grouped under headers. getHeaderId maps each
 * item to a group by its group name, and the library uses that id to decide which adjacent items
 * share one header, which getHeaderView draws. getView reuses row views through an ItemViewHolder
 * kept in the view's tag and hands all field filling to bindItemView. Taps on a row, its ane view
 * and a header's action view all go to one GroupActionListener, and each tap is ignored when none
 * is set.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard.StockBean;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Stock boards 的指定 group 对应的列表.
 */

public class MarketStockBoardGroupAdapter extends BaseAdapter<StockBean> implements StickyListHeadersAdapter {
    /**
     * Used to pick quote text colors from the parsed change value, both for real quotes and for
     * the zero-change fallback.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public GroupActionListener listener;

    public MarketStockBoardGroupAdapter(Context context) {
        super(context);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // The first call inflates the sv layout and caches its views in a holder stored as the
        // tag; later calls with a recycled view read that holder back, so the tag must only ever
        // hold an ItemViewHolder.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv, parent, false);
            holder = new ItemViewHolder();
            holder.nameView = view.findViewById(R.id.an6);
            holder.symbolView = view.findViewById(R.id.anj);
            holder.delayView = view.findViewById(R.id.ams);
            holder.exchangeView = view.findViewById(R.id.amu);
            holder.priceView = view.findViewById(R.id.an8);
            holder.changeView = view.findViewById(R.id.ana);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        bindItemView(holder, getItem(position));
        // This view is looked up on every call rather than cached in the holder; it and the whole
        // row both call onStockBeanClicked, so the listener cannot tell the two taps apart.
        View viewAdd = view.findViewById(R.id.ane);
        viewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    // getItem runs at tap time with the position captured when the row was bound.
                    listener.onStockBeanClicked(getItem(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onStockBeanClicked(getItem(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    public final void bindItemView(ItemViewHolder holder, StockBean stock) {
        // A missing holder turns the bind into a no-op.
        if (holder == null) {
            return;
        }

        if (!TextUtils.isEmpty(stock.getName())) {
            // Names of 12 or more characters auto-size uniformly from 12 to 17 sp in 2 sp steps,
            // so 12, 14 and 16 sp are tried. Shorter names first turn auto-size off, because a
            // recycled row may still have it from a long name, and then get a fixed 17 sp. An
            // empty or null name keeps the previous sizing.
            if (stock.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 12, 17, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }
        holder.nameView.setText(stock.getName());

        // Visibility is set in both branches, so a recycled row never keeps the delay marker of an
        // earlier stock.
        if (stock.isDelay()) {
            holder.delayView.setVisibility(View.VISIBLE);
        } else {
            holder.delayView.setVisibility(View.GONE);
        }

        holder.symbolView.setText(stock.getSymbol());
        holder.exchangeView.setText(stock.getExchange());
        // Exchange matching ignores case: US gets cm; HK, HKEX or HKSE get cg; anything else,
        // including null, gets ci.
        if (isUsExchange(stock.getExchange())) {
            holder.exchangeView.setBackgroundResource(R.drawable.cm);
        } else if (isHkExchange(stock.getExchange())) {
            holder.exchangeView.setBackgroundResource(R.drawable.cg);
        } else {
            holder.exchangeView.setBackgroundResource(R.drawable.ci);
        }

        StockBean.ExtraQuote extra = stock.getExtra_quote();

        if (extra != null) {
            double price = NumberFormatter.parseDouble(extra.getLast_price());
            double change = NumberFormatter.parseDouble(extra.getUp_down());

            // A price that parses to zero shows as "--"; otherwise the raw last_price string is
            // shown unformatted. Price and change both take the color for the parsed up_down
            // value, so a "--" price is still colored by the change.
            if (NumberFormatter.isZero(price)) {
                holder.priceView.setText("--");
            } else {
                holder.priceView.setText(extra.getLast_price());
            }
            holder.priceView.setTextColor(theme.getQuoteTextColor(change));
            holder.changeView.setText(NumberFormatter.formatPercentStringSigned(extra.getUp_down(), 2));
            holder.changeView.setTextColor(theme.getQuoteTextColor(change));

        } else {
            // Without an extra quote, both fields show "--" in the color the theme gives to zero
            // change.
            holder.priceView.setText("--");
            holder.priceView.setTextColor(theme.getQuoteTextColor(0));
            holder.changeView.setText("--");
            holder.changeView.setTextColor(theme.getQuoteTextColor(0));
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t1, parent,false);
            holder.titleView = convertView.findViewById(R.id.ank);
            holder.actionView = convertView.findViewById(R.id.amo);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        StockBean bean = getItem(position);
        holder.titleView.setText(bean.getGroupLabel());
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The bean is fetched again at tap time from the captured position, and both its
                // group name and its label are passed on.
                StockBean bean = getItem(position);
                if (listener != null) {
                    listener.onGroupClicked(bean.getGroupName(), bean.getGroupLabel());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        StockBean bean = getItem(position);
        String id = bean.getGroupName();
        // Items with an empty or null group name all get id 0 and so one header. Others use the
        // name's hash: for example, two adjacent items with group name "tech" get the same id and
        // sit under one header.
        if (TextUtils.isEmpty(id)) {
            return 0;
        } else {
            return id.hashCode();
        }
    }

    /**
     * Holds the six row views found once at inflation; the private constructor means only code
     * inside this adapter creates holders.
     */
    public static class ItemViewHolder {
        public TextView nameView;
        public TextView symbolView;
        public TextView delayView;
        public TextView exchangeView;
        public TextView priceView;
        public TextView changeView;

        private ItemViewHolder() {}
    }

    /**
     * Caches the header's title and action views in the same way, stored in the header view's tag.
     */
    public static class HeaderViewHolder {
        public TextView titleView;
        public TextView actionView;

        private HeaderViewHolder() {}
    }

    /**
     * Used by bindItemView to choose the exchange badge; null returns false in both checks.
     */
    public boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange);
    }
    public boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Header view 与 item 上的点击 listener
     */
    public interface GroupActionListener {
        /**
         * 在 group 上点击了 item
         * @param group group 标识
         * @param groupLabel group 名字.
         */
        void onGroupClicked(String group, String groupLabel);

        /**
         * 点击了 list view 的一个 item
         * @param bean 被点击的 item
         */
        void onStockBeanClicked(StockBean bean);
    }
}
