/*
 * Lists IPO sponsors in a RecyclerView. Each row shows the sponsor name, a win-rate line with
 * separately coloured up and down counts, and a signed return figure coloured by the default
 * theme's quote colour. Row taps go to the shared item listener, except on placeholder rows named
 * "--", and are wrapped in the analytics click hooks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SponsorAdapter extends BaseRecyclerAdapter<StockDetail.Ipo.Sponsorcn> {

    public BaseTheme theme;

    public SponsorAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final StockDetail.Ipo.Sponsorcn sponsorcn = getItem(position);
        holder.getTextView(R.id.a3h).setText(sponsorcn.getName());
        // Two hex colours are passed as format arguments so the HTML resource can colour the up
        // count and the down count differently. A literal % is appended to win_rate.
        holder.getTextView(R.id.b64).setText(Html.fromHtml(
                getContext().getString(R.string.dg, sponsorcn.getWin_rate() + "%", "#DE4843", sponsorcn.getUp_num(), "#379E48", sponsorcn.getDown_num())));
        TextView tv = holder.getTextView(R.id.b63);
        String ipoReturn= sponsorcn.getPay_back();
        // A plus sign is added only when the value parses above zero: "12.5" becomes "+12.5",
        // while "-3" and "0" are unchanged. The colour below is computed from the string after the
        // sign is added.
        if (NumberFormatter.parseDouble(ipoReturn) > 0) {
            ipoReturn = "+" + ipoReturn;
        }
        tv.setText(getContext().getString(R.string.b7f, ipoReturn, "%"));
        tv.setTextColor(theme.getQuoteTextColor(NumberFormatter.parseDouble(ipoReturn)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Placeholder rows named "--" fire no item callback. position is the value
                // captured when the row was bound.
                if (onItemClickListener != null && !TextUtils.equals(sponsorcn.getName(), "--")) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.sq);
    }
}
