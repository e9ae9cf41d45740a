/*
 * Fills a list of stocks, one row each, showing the name and the symbol with an exchange suffix;
 * row views are reused through a cached ViewHolder. A tap on the row's root view is passed to the
 * OnStockClickListener with the position bound at that time. The listener is set after
 * construction and may be absent, which the click handler checks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockHotAdapter extends BaseAdapter<Stock> {
    public OnStockClickListener listener;

    public StockHotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hr, parent, false);
            holder.rootView = convertView.findViewById(R.id.s5);
            holder.nameView = (TextView) convertView.findViewById(R.id.s6);
            holder.symbolView = (TextView) convertView.findViewById(R.id.s7);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Stock item = getItem(position);
        holder.nameView.setText(item.getName());
        // An exchange of two or more characters is cut to its first two. So symbol "ABC" with
        // exchange "NASDAQ" shows "ABC.NA", while a one-character exchange "N" is appended whole,
        // giving "ABC.N".
        holder.symbolView.setText(item.getSymbol() + ((TextUtils.isEmpty(item.getExchange()) || item.getExchange().length() <= 1) ? ("." + item.getExchange()) : ("." + item.getExchange().substring(0, 2))));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public void setListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    public interface OnStockClickListener {
        void onClick(int pos);
    }

    public class ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView symbolView;
    }
}
