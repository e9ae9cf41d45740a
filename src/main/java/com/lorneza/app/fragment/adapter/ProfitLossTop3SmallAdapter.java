/*
 * Compact variant of the top-three WinBean list, bound to layout tl and using its own set of rank
 * backgrounds. Rows whose emptyData is -1 act as placeholders: the oo view is shown, every text is
 * emptied, and row taps are not forwarded. Other rows display the name, a symbol.exchange label,
 * the signed total amount tinted by its sign, and the currency. Each row's background depends on
 * its index and on whether total_amount is above zero.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProfitLossTop3SmallAdapter extends BaseRecyclerAdapter<WinBean> {
    public ProfitLossTop3SmallAdapter(Context context) {
        super(context);
    }

    /**
     * Colour lq for zero, a5 for positive and a1 for negative amounts.
     */
    public final int getAmountColor(double amount) {
        if (NumberFormatter.isZero(amount)) {
            return ContextCompat.getColor(getContext(), R.color.lq);
        }
        return ContextCompat.getColor(getContext(), NumberFormatter.parseDouble(amount)>0 ? R.color.a5 : R.color.a1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        WinBean item = getItem(position);
        // Emptying all four texts matters for recycled holders that last showed a real item.
        if (item.getEmptyData() == -1) {
            holder.setVisibility(R.id.oo, true);
            holder.setText(R.id.b7d, "");
            holder.setText(R.id.b7u, "");
            holder.setText(R.id.ay1, "");
            holder.setText(R.id.h0, "");
        } else {
            holder.setVisibility(R.id.oo, false);
            holder.setText(R.id.b7d, item.getName());
            holder.setText(R.id.b7u, formatSymbolLabel(item.getExchange(), item.getSymbol()));
            holder.setText(R.id.ay1, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(item.getTotal_amount()), 2));
            holder.setTextColor(R.id.ay1, getAmountColor(NumberFormatter.parseDouble(item.getTotal_amount())));
            holder.setText(R.id.h0, item.getCcy());
        }

        // Index 0, index 1 and any other index choose o2, o0 and o4 when the amount is positive,
        // otherwise kp, kn and kr.
        if (position == 0) {
            holder.setBackgroundRes(R.id.a7z, NumberFormatter.parseDouble(item.getTotal_amount()) > 0 ? R.mipmap.o2 : R.mipmap.kp);
        } else if (position == 1) {
            holder.setBackgroundRes(R.id.a7z, NumberFormatter.parseDouble(item.getTotal_amount()) > 0 ? R.mipmap.o0 : R.mipmap.kn);
        } else {
            holder.setBackgroundRes(R.id.a7z, NumberFormatter.parseDouble(item.getTotal_amount()) > 0 ? R.mipmap.o4 : R.mipmap.kr);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on placeholder rows are swallowed; for real rows the index comes from
                // getAdapterPosition at tap time.
                if (onItemClickListener != null && item.getEmptyData() != -1) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.tl);
    }

    /**
     * Builds the symbol, a '.', and up to two leading characters of the exchange. For example,
     * "AAPL" and "NASDAQ" give "AAPL.NA", while an empty exchange leaves just "AAPL.".
     */
    public String formatSymbolLabel(String exchange, String symbol) {
        if (exchange != null) {
            return new StringBuilder(symbol).append('.').append(exchange.length() > 1 ? exchange.substring(0, 2) : exchange).toString();
        }
        return new StringBuilder(symbol).append('.').append(exchange).toString();
    }
}
