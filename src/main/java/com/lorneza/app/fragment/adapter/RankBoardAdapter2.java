/*
 * Binds RankBoard items into rows showing the board name, a content line, the board's quote change
 * and up to two of its stocks with their own changes. When a content time exists, the content gets
 * a relative-time prefix marked with a rounded background span. When the board has no extra quote,
 * the change shows the aek string colored as zero and both stock slots are hidden. The optional
 * OnRankBoardListener receives board clicks from a73 and stock clicks from the acv and acw slots.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.span.RoundedBackgroundSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RankBoardAdapter2 extends BaseRecyclerAdapter<RankBoard> {

    /**
     * Null is allowed; each click handler checks it first.
     */
    public OnRankBoardListener listener;

    /**
     * Taken from ThemeFactory when the adapter is created and used for every quote color through
     * getQuoteTextColor.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public RankBoardAdapter2(Context context) {
        super(context);
    }

    public void setListener(OnRankBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final RankBoard item = getItem(position);
        holder.setText(R.id.bat, item.getName());
        // An empty or null content time gives the plain content with no prefix.
        if (TextUtils.isEmpty(item.getContent_time())) {
            holder.setText(R.id.bas, item.getContent());
        } else {
            // The rounded background span is fixed to characters 0 to 4 of the string timeStr,
            // space, content. It is drawn with the uo and mo theme colors.
            String timeStr = DateUtil.formatRelativeDate(item.getContent_time());
            String contentHead = timeStr + " " + item.getContent();
            SpannableString spanTxt = new SpannableString(contentHead);
            RoundedBackgroundSpan spanPV = new RoundedBackgroundSpan(getThemeAttrColor(R.attr.uo), getThemeAttrColor(R.attr.mo));
            spanTxt.setSpan(spanPV, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.bas, spanTxt);
        }
        if (item.getExtra_quote() != null) {
            final RankBoard.Extra extra = item.getExtra_quote();
            // The raw up_down is multiplied by 100, so 0.0123 becomes 1.23 before it is formatted
            // with two decimals. The same value picks the color, with the mi theme color passed as
            // the second argument.
            final double upDown = NumberFormatter.parseDouble(extra.getUp_down()) * 100;
            String chg = NumberFormatter.formatSignedPercent(upDown, 2);
            holder.setText(R.id.bau, chg);
            holder.setTextColor(R.id.bau, theme.getQuoteTextColor(upDown, getThemeAttrColor(R.attr.mi)));
            final List<RankStock> stocks = extra.getStock();
            // Each stock slot is shown only when the list is long enough. When a stock has no
            // quote, its change shows the fixed string colored as a zero change.
            if (stocks.size() > 0) {
                holder.setVisibility(R.id.acv, View.VISIBLE);
                holder.setText(R.id.bru, stocks.get(0).getName());
                if (stocks.get(0).getExtra_quote() != null) {
                    final double chg1 = NumberFormatter.parseDouble(stocks.get(0).getExtra_quote().getUp_down()) * 100;
                    holder.setText(R.id.bs8, NumberFormatter.formatSignedPercent(chg1, 2));
                    holder.setTextColor(R.id.bs8, theme.getQuoteTextColor(chg1, getThemeAttrColor(R.attr.mi)));
                } else {
                    holder.setText(R.id.bs8, R.string.aek);
                    holder.setTextColor(R.id.bs8, theme.getQuoteTextColor(0.0, getThemeAttrColor(R.attr.mi)));
                }
            } else {
                holder.setVisibility(R.id.acv, View.GONE);
            }
            if (stocks.size() > 1) {
                holder.setVisibility(R.id.acw, View.VISIBLE);
                holder.setText(R.id.brv, stocks.get(1).getName());
                if (stocks.get(1).getExtra_quote() != null) {
                    final double chg1 = NumberFormatter.parseDouble(stocks.get(1).getExtra_quote().getUp_down()) * 100;
                    holder.setText(R.id.bs9, NumberFormatter.formatSignedPercent(chg1, 2));
                    holder.setTextColor(R.id.bs9, theme.getQuoteTextColor(chg1, getThemeAttrColor(R.attr.mi)));
                } else {
                    holder.setText(R.id.bs9, R.string.aek);
                    holder.setTextColor(R.id.bs9, theme.getQuoteTextColor(0.0, getThemeAttrColor(R.attr.mi)));
                }
            } else {
                holder.setVisibility(R.id.acw, View.GONE);
            }
            // These listeners are set even when a slot is hidden. A GONE view gets no clicks, so
            // index 0 or 1 is read only from a slot that was shown.
            holder.setOnClickListener(R.id.acv, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onStockClick(stocks.get(0));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setOnClickListener(R.id.acw, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onStockClick(stocks.get(1));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Hiding both slots here matters because holders are reused and an earlier bind may
            // have made them visible.
            holder.setText(R.id.bau, R.string.aek);
            holder.setTextColor(R.id.bau, theme.getQuoteTextColor(0.0, getThemeAttrColor(R.attr.mi)));
            holder.setVisibility(R.id.acv, View.GONE);
            holder.setVisibility(R.id.acw, View.GONE);
        }
        // Set on every bind, with or without a quote, so the board stays clickable when quote data
        // is absent.
        holder.setOnClickListener(R.id.a73, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onBoardClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate layout r0; viewType is not consulted.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r0);
    }

    /**
     * Callbacks receive the model objects captured when the click handlers were set, not
     * positions.
     */
    public interface OnRankBoardListener {
        void onStockClick(RankStock rankStockStock);

        void onBoardClick(RankBoard rankStockStock);
    }
}
