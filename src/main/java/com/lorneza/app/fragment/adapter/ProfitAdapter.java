/*
 * ListView adapter that lists profit-and-loss entries by name and symbol, with the operation count
 * and a total amount tinted by the theme's quote colour for its sign. Taps on each row's aw9 view
 * are reported, with the row position, through the ItemClickListener held in listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProfitAdapter extends BaseAdapter<ProfitLossItem> {
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public ProfitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.se);
        ProfitLossItem item = getItem(position);
        // Parsed once and reused for both the sign prefix and the text colour.
        double profit = NumberFormatter.parseDouble(item.getTotal_amount());
        holder.setText(R.id.b7d, item.getName());
        holder.setText(R.id.b74, item.getSymbol());
        // Only a strictly positive amount gains a "+" prefix; zero and negative amounts are shown
        // as the raw string.
        holder.setText(R.id.ay1, (profit > 0 ? "+" + item.getTotal_amount() : item.getTotal_amount()));
        holder.setTextColor(R.id.ay1, ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(profit));
        holder.setText(R.id.aw6, item.getOperate_num());

        // A new listener is attached on every getView, so a reused convertView always reports the
        // position it was last bound to. listener is read at tap time, so setListener may be
        // called after rows are already shown.
        holder.setOnClickListener(R.id.aw9, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return holder.getConvertView();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
