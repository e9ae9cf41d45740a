/*
 * Binds YearReport.LightMoment items into list rows. The item's label value, 1 to 4, picks a
 * background image, a first line (bbs) and an optional second line (bbt). The text comes from
 * string resources filled with the item's stock data, with dates formatted by DateUtil and numbers
 * by NumberFormatter; second lines are parsed as HTML. The layout comes from the public layoutRes
 * field, and row clicks go to the base class's onItemClickListener with the position read at click
 * time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReportLightAdapter extends BaseRecyclerAdapter<YearReport.LightMoment> {

    /**
     * Read in onCreateViewHolder, so a new value only affects views created after it is set.
     */
    public @LayoutRes
    int layoutRes = R.layout.jj;

    public ReportLightAdapter(Context context) {
        super(context);
    }

    /**
     * Matches three codes, ignoring case; null gives false because equalsIgnoreCase(null) returns
     * false.
     */
    public boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Only "US", in any case, counts; label 3 uses this to pick the market string.
     */
    public boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        YearReport.LightMoment value = getItem(position);

        // Labels 1 to 3 dereference data; label 4 does not.
        YearReport.LightMoment.StockData data = value.getStock_data();

        // Every label except 4 clears bbs padding first, which undoes the 20 px that label 4 sets
        // on a recycled row.
        if (4 != value.getLabel()) {
            holder.getTextView(R.id.bbs).setPadding(0, 0, 0, 0);
        }

        // Labels outside 1 to 4 set no text, image or visibility, so such a row keeps what its
        // recycled view last showed.
        if (1 == value.getLabel()) {
            holder.setBackgroundRes(R.id.a9r, R.mipmap.vi);
            // Label 1 fills bdc with the date, actual lot and name, and fills bdd with the profit
            // rate at 2 decimals, without a sign.
            holder.setText(R.id.bbs, getContext().getString(R.string.bdc, DateUtil.formatMonthDayChinese(data.getDate()), data.getActual_lot(), data.getName()));
            holder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bdd, NumberFormatter.formatValueNoSign(data.getProfit_rate(), 2))));
            holder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (2 == value.getLabel()) {
            holder.setBackgroundRes(R.id.a9r, R.mipmap.vo);
            // Label 2 fills bei with the date and name, and fills bej with the apply amount as a
            // 2-decimal percent.
            holder.setText(R.id.bbs, getContext().getString(R.string.bei, DateUtil.formatMonthDayChinese(data.getDate()), data.getName()));
            holder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bej, NumberFormatter.formatPercentSuffix(data.getApply_amt(), 2))));
            holder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (3 == value.getLabel()) {
            holder.setBackgroundRes(R.id.a9r, R.mipmap.vh);
            // An is_ipo value of 1 selects the subscription text, where apply type 1 gives cl and
            // any other value gives cj; any other is_ipo value selects the trade text.
            if (value.getIs_ipo() == 1) {
                holder.setText(R.id.bbs, getContext().getString(R.string.bd8, DateUtil.formatMonthDayChinese(data.getDate())));
                String type = data.getApply_type() == 1 ? getContext().getString(R.string.cl) : getContext().getString(R.string.cj);
                holder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bd_, type, data.getName(), data.getApply_lot())));
            } else {
                holder.setText(R.id.bbs, getContext().getString(R.string.bd9, DateUtil.formatMonthDayChinese(data.getDate())));
                // A bs_flag of exactly "B" picks bn4; any other value, including null, picks bnq.
                String action = (TextUtils.equals(data.getBs_flag(), "B") ? getContext().getString(R.string.bn4) : getContext().getString(R.string.bnq));
                // US gives b4m, the HK codes give av8, and anything else gives ava.
                String type = isUsExchange(data.getExchange()) ? getContext().getString(R.string.b4m) : (isHkExchange(data.getExchange()) ? getContext().getString(R.string.av8) : getContext().getString(R.string.ava));
                holder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bda, action, type, data.getName(), data.getExec_qty())));
            }
            holder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (4 == value.getLabel()) {
            holder.setText(R.id.bbs, getContext().getString(R.string.be5));
            // Padding is set in raw pixels here; other labels reset it to zero before binding.
            holder.getTextView(R.id.bbs).setPadding(0, 20, 0, 0);
            holder.setVisibility(R.id.bbt, View.GONE);
            holder.setBackgroundRes(R.id.a9r, R.mipmap.vn);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layoutRes);
    }
}
