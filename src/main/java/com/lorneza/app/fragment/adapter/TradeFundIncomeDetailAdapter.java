/*
 * Lists fund income records in a RecyclerView, using each FundIncomeInfo's own type as its view
 * type. The type picks between a regular row, a type 1 row and a type -1 footer. Regular rows show
 * a reformatted date and the income amount, colored by the default theme. The footer's button
 * reports taps to an OnFooterClickListener that is set on its own.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundIncomeInfo;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TradeFundIncomeDetailAdapter extends BaseRecyclerAdapter<FundIncomeInfo> {
    /**
     * Taken from ThemeFactory when the adapter is created, and used to color every amount.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public TradeFundIncomeDetailAdapter(Context context) {
        super(context);
    }

    public OnFooterClickListener footerListener;

    public interface OnFooterClickListener {
        void onFooterClick(View view);
    }

    public void setFooterListener(OnFooterClickListener listener) {
        footerListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        FundIncomeInfo info = getItem(position);
        // The item's type is passed through unchanged, so the same value chooses the layout in
        // onCreateViewHolder and the binding in onBindViewHolder.
        return info.getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 or -1 falls back to the ju layout, though only type 0 has data
        // bound below.
        int layoutId = R.layout.ju;
        if (1 == viewType) {
            layoutId = R.layout.jw;
        } else if (-1 == viewType) {
            layoutId = R.layout.jv;
        }
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Type -1 binds only the footer button, and type 1 rows get no data in this method.
        if (type == -1) {
            View buttonMore = holder.getView(R.id.bt_);
            buttonMore.setOnClickListener(view -> {
                if (footerListener != null) {
                    footerListener.onFooterClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else if (type == 0) {
            final FundIncomeInfo incomeInfo = getItem(position);
            final double amt = incomeInfo.getIncome_amt();
            // The date is rewritten from the yyyyMMdd pattern to yyyy-MM-dd, so eight digits
            // become year, month and day joined by hyphens.
            holder.setText(R.id.bc5, DateUtil.reformatDate(incomeInfo.getIncome_date(), "yyyyMMdd", "yyyy-MM-dd"));
            // The amount is formatted by formatAutoDecimals with an argument of 2, and the theme
            // picks the text color from the same amount.
            holder.setText(R.id.bi4, NumberFormatter.formatAutoDecimals(amt, 2));
            holder.setTextColor(R.id.bi4, theme.getQuoteTextColor(NumberFormatter.parseDouble(Double.valueOf(amt))));
        }
    }
}
