/*
 * Pages RankBoard items in a pager. Each page shows the board name, the simple content, a
 * time-prefixed content line, the board change and up to two stocks. Nothing is recycled: each
 * instantiateItem inflates layout qz anew, and getItemPosition returns POSITION_NONE, so the pager
 * drops and rebuilds every page when the data changes. A dark-mode flag passed at construction
 * swaps backgrounds and text colors. Clicks on a73 go to the optional OnRankPageListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.utils.StringUtils;

public class RankBoardPageAdapter extends BasePagerAdapter<RankBoard> {

    public OnRankPageListener listener;

    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    /**
     * Stays false with the one-argument constructor. It is read in instantiateItem, so a change
     * affects only pages built afterwards.
     */
    public boolean isDarkMode;

    public RankBoardPageAdapter(Context context) {
        super(context);
    }

    public RankBoardPageAdapter(Context context, boolean isDarkMode) {
        super(context);
        this.isDarkMode = isDarkMode;
    }

    public void setListener(OnRankPageListener listener) {
        this.listener = listener;
    }

    /**
     * POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged each page is
     * rebuilt from the current data rather than kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.qz);
        final RankBoard item = getItem(position);
        viewHolder.setText(R.id.bat, item.getName());
        viewHolder.setText(R.id.bav, item.getContent_simple());
        // trimToEmpty turns null content into an empty string, so the line is then just the time
        // label and a space.
        String timeStr = DateUtil.formatRelativeDate(item.getContent_time());
        String contentHead = timeStr + " " + StringUtils.trimToEmpty(item.getContent());
        viewHolder.setText(R.id.bas, contentHead);
        // In light mode these views keep the layout's own colors and backgrounds. No reset branch
        // is needed because each page is freshly inflated.
        if (isDarkMode) {
            viewHolder.setBackgroundRes(R.id.a73, R.mipmap.ge);
            viewHolder.setTextColor(R.id.bav, ContextCompat.getColor(getContext(), R.color.m_));
            viewHolder.setTextColor(R.id.bas, ContextCompat.getColor(getContext(), R.color.m_));
            viewHolder.setBackgroundRes(R.id.acv, R.drawable.d4);
            viewHolder.setBackgroundRes(R.id.acw, R.drawable.d4);
            viewHolder.setTextColor(R.id.bru, ContextCompat.getColor(getContext(), R.color.lq));
            viewHolder.setTextColor(R.id.bs8, ContextCompat.getColor(getContext(), R.color.lq));
            viewHolder.setTextColor(R.id.brv, ContextCompat.getColor(getContext(), R.color.lq));
            viewHolder.setTextColor(R.id.bs9, ContextCompat.getColor(getContext(), R.color.lq));
        }
        if (item.getExtra_quote() != null) {
            final RankBoard.Extra extra = item.getExtra_quote();
            final double upDown = NumberFormatter.parseDouble(extra.getUp_down()) * 100;
            String chg = NumberFormatter.formatSignedPercent(upDown, 2);
            viewHolder.setText(R.id.bau, chg);
            // Zero is checked first and gets fk. Under red-up themes a rise gets ff and a fall
            // gets fm; other themes swap the two. For example, upDown -0.5 gives fm under red-up
            // and ff otherwise.
            if (NumberFormatter.isZero(upDown)) {
                viewHolder.setBackgroundRes(R.id.bau, R.drawable.fk);
            } else if (theme.isRedUpGreenDown()) {
                if (upDown > 0) {
                    viewHolder.setBackgroundRes(R.id.bau, R.drawable.ff);
                } else {
                    viewHolder.setBackgroundRes(R.id.bau, R.drawable.fm);
                }
            } else {
                if (upDown > 0) {
                    viewHolder.setBackgroundRes(R.id.bau, R.drawable.fm);
                } else {
                    viewHolder.setBackgroundRes(R.id.bau, R.drawable.ff);
                }
            }
            // Both slots start hidden and are shown as far as the list length allows. A stock
            // without a quote keeps the layout's default change text and color.
            viewHolder.setVisibility(R.id.acv, View.GONE);
            viewHolder.setVisibility(R.id.acw, View.GONE);
            final List<RankStock> stocks = extra.getStock();
            if (stocks.size() > 0) {
                viewHolder.setVisibility(R.id.acv, View.VISIBLE);
                viewHolder.setText(R.id.bru, stocks.get(0).getName());
                if (stocks.get(0).getExtra_quote() != null) {
                    final double chg1 = NumberFormatter.parseDouble(stocks.get(0).getExtra_quote().getUp_down()) * 100;
                    viewHolder.setText(R.id.bs8, NumberFormatter.formatSignedPercent(chg1, 2));
                    // When a quote exists, this replaces the dark-mode color set on bs8 above; bs9
                    // below is handled the same way.
                    viewHolder.setTextColor(R.id.bs8, theme.getQuoteTextColor(NumberFormatter.parseDouble(Double.valueOf(chg1))));
                }
            }
            if (stocks.size() > 1) {
                viewHolder.setVisibility(R.id.acw, View.VISIBLE);
                viewHolder.setText(R.id.brv, stocks.get(1).getName());
                if (stocks.get(1).getExtra_quote() != null) {
                    final double chg1 = NumberFormatter.parseDouble(stocks.get(1).getExtra_quote().getUp_down()) * 100;
                    viewHolder.setText(R.id.bs9, NumberFormatter.formatSignedPercent(chg1, 2));
                    viewHolder.setTextColor(R.id.bs9, theme.getQuoteTextColor(NumberFormatter.parseDouble(Double.valueOf(chg1))));
                }
            }
        }

        viewHolder.setOnClickListener(R.id.a73, new View.OnClickListener() {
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
        // The view is added to the container and returned as the page object for this position.
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    public interface OnRankPageListener {

        void onBoardClick(RankBoard rankBoard);

    }
}
