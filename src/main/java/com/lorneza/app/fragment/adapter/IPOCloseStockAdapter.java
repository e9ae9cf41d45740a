/*
 * Binds allotment results, showing name, symbol, allotted and applied lots, total amount and
 * profit rate. Row taps and detail taps go to an OnWinItemListener with the bound WinBean.
 * getQuoteColor maps a value's sign to one of three colors.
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

public class IPOCloseStockAdapter extends BaseRecyclerAdapter<WinBean> {
    public OnWinItemListener listener;

    public IPOCloseStockAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.ti);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final WinBean winBean = getItem(i);
        holder.setText(R.id.b7d, winBean.getName());
        holder.setText(R.id.b7u, winBean.getSymbol());
        // Appending "" turns each lot count into a String, so the text form of setText is used.
        holder.setText(R.id.a3z, winBean.getActual_lot() + "");
        holder.setText(R.id.a32, winBean.getApply_lot() + "");
        // total_amount is parsed once for the signed text and again for its color.
        holder.setText(R.id.ay1, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(winBean.getTotal_amount()), 2));
        holder.setTextColor(R.id.ay1, getQuoteColor(NumberFormatter.parseDouble(winBean.getTotal_amount())));

        holder.setText(R.id.ay_, winBean.getProfit_rate());
        // The rate text is shown as received and takes its color from total_amount's sign, so both
        // fields always share one color.
        holder.setTextColor(R.id.ay_, getQuoteColor(NumberFormatter.parseDouble(winBean.getTotal_amount())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Callbacks receive the WinBean captured at bind time, not a position.
                    listener.onItemClick(winBean);
                }
            }
        });

        holder.getView(R.id.a4l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetailClicked(winBean);
                }
            }
        });
    }

    /**
     * A value that NumberFormatter.isZero accepts gives lq, a positive value gives a5 and anything
     * else gives a1. For example, 0 gives lq, 12.5 gives a5 and -3 gives a1.
     */
    public final int getQuoteColor(double rawValue) {
        if (NumberFormatter.isZero(rawValue)) {
            return ContextCompat.getColor(getContext(), R.color.lq);
        } else {
            return ContextCompat.getColor(getContext(), NumberFormatter.parseDouble(Double.valueOf(rawValue)) > 0
                    ? R.color.a5 : R.color.a1);
        }
    }

    public void setListener(OnWinItemListener listener) {
        this.listener = listener;
    }

    public interface OnWinItemListener {
        void onItemClick(WinBean winBean);
        void onDetailClicked(WinBean winBean);
    }
}
