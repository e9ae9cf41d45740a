/*
 * ListView adapter that shows each Strategy.Range as three tappable labels: the start value x, the
 * operator and the end value y. Each label's text comes from toLabel. convertView is passed to
 * createViewHolder so rows can be reused. Taps go to OptionRangeListener with the tapped view and
 * the row position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class StrategyOptionRangeAdapter extends BaseAdapter<Strategy.Range> {

    public OptionRangeListener listener;

    public StrategyOptionRangeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.s4);
        Strategy.Range range = getItem(position);
        holder.setText(R.id.akj, toLabel(0, range.getX()));
        holder.setText(R.id.aki, toLabel(1, range.getOperator()));
        holder.setText(R.id.akk, toLabel(2, range.getY()));

        // Each callback gets the label view that was tapped and the row position, so a handler can
        // tell which slot of which range was touched.
        holder.setOnClickListener(R.id.akj, v -> {
            if (listener != null) {
                listener.onStarClick(v, position);
            }
        });
        holder.setOnClickListener(R.id.aki, v -> {
            if (listener != null) {
                listener.onOperatorClick(v, position);
            }
        });
        holder.setOnClickListener(R.id.akk, v -> {
            if (listener != null) {
                listener.onEndClick(v, position);
            }
        });
        return holder.getConvertView();
    }

    public void setListener(OptionRangeListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the operator codes up, down, lt and gt, plus CLOSEPRICE and OPENPRICE, to display text.
     * The moving-average codes MA5 to MA60 are returned unchanged. Null, empty or unknown codes
     * give an empty string, so an unset slot shows a blank label.
     */
    public final String toLabel(int index, String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        switch (origin) {
            case "up":
                return "上穿";
            case "down":
                return "下穿";
            case "lt":
                return "大于";
            case "gt":
                return "小于";
            case "MA5":
                return "MA5";
            case "MA10":
                return "MA10";
            case "MA20":
                return "MA20";
            case "MA30":
                return "MA30";
            case "MA60":
                return "MA60";
            case "OPENPRICE":
                return "开盘价";
            case "CLOSEPRICE":
                return "收盘价";
            default:
                return "";
        }
    }

    public interface OptionRangeListener {
        void onStarClick(View view, int position);

        void onOperatorClick(View view, int position);

        void onEndClick(View view, int position);
    }
}
