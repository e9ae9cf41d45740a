/*
 * Binds a ListView of stocks whose rows each have a horizontally scrolling section (and) and keeps
 * all those sections at one shared offset. getView reuses or inflates the row holder, fills it
 * through bindStock, and wires clicks on amv and ane to ItemClickListener. It also restores the
 * saved offset when the row sits at 0 and registers the row's scroll view. A scroll in any
 * registered view calls scrollAll, which records scrollX and scrollY and moves the other
 * registered views to match. refreshPrice redraws one visible row in place, compares the new
 * rounded price with the price stored on the holder, and flashes a gradient background when the
 * price changed; setUpdatesPaused suspends these updates.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 衍生品爬坡列表.
 */
public class DerivativeFeatureAdapter extends BaseAdapter<Stock> {

    /**
     * Every scroll view registered through getView, each stored once. scrollAll moves all of them,
     * and the list is emptied only by clear() or clearScrollViews().
     */
    public List<MyHorizontalScrollView> scrollViews = new ArrayList<>();
    public ItemClickListener listener;
    /**
     * The last offset passed to scrollAll. Rows that appear at 0 are moved to this offset.
     */
    public int scrollX;
    public int scrollY;
    /**
     * While true, refreshPrice returns immediately and leaves the rows unchanged.
     */
    public boolean updatesPaused = false;

    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public DerivativeFeatureAdapter(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        super.clear();
        // Clearing the scroll views together with the items stops scrollAll from moving views that
        // belong to rows no longer shown.
        clearScrollViews();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView's holder when there is one, so the same row view and scroll view come
        // back here for different positions.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.ql);

        bindStock(holder, getItem(position));

        holder.setOnClickListener(R.id.amv, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // In a ListView, getView runs again whenever a row is rebound, so the captured
                    // position belongs to the item currently shown in this row.
                    listener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) holder.getView(R.id.and);

        holder.getView(R.id.ane).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only a row still at 0 is moved. A recycled row that already follows the shared scroll is
        // left alone, and nothing happens while the shared offset is 0.
        if (scrollView.getScrollX() == 0 && scrollX != 0) {
            // Posting delays scrollTo until after the current pass, so the row is in place before
            // the offset is applied.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(scrollX, scrollY);
                }
            });

        }

        registerScrollView(scrollView);

        return holder.getConvertView();
    }

    public void setUpdatesPaused(boolean pause) {
        this.updatesPaused = pause;
    }

    public int getScrollX() {
        return scrollX;
    }

    /**
     * Updates the row for one stock only if that row is on screen. indexOf relies on Stock.equals,
     * and an absent stock returns -1, which is below the first visible position and exits early.
     */
    public void refreshPrice(ListView listView, Stock stock) {

        if (updatesPaused) return;

        int index = getItems().indexOf(stock);

        if (index < listView.getFirstVisiblePosition() || index > listView.getLastVisiblePosition()) {
            return;
        }

        // ListView children cover only the visible rows, so the child index is the item index
        // minus the first visible position.
        View view = listView.getChildAt(index - listView.getFirstVisiblePosition());
        if (view != null && view.getTag() != null) {
            BaseViewHolder holder = (BaseViewHolder) view.getTag();

            // The price is rounded to the stock's own number of decimal places, so a change
            // smaller than what is displayed does not count as a change.
            double latestPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
            double currentPrice = 0;
            if (holder.getTag(R.id.an8) == null) {
                currentPrice = 0;
            } else {
                // The holder tag holds the rounded price recorded by the previous refresh, or
                // nothing if this row has not been refreshed yet.
                currentPrice = (double) holder.getTag(R.id.an8);
            }
            boolean animatePrice = false;
            // 判断是否需要显示动画 前提是当前价格和上次显示的价格不一致，不显示和0.
            if (stock.getDisplayCode().equals(holder.getText(R.id.anj).toString())) {
                // This check only runs if anj still shows this stock's display code, so a recycled
                // row that now shows another stock is not animated.
                if (latestPrice != currentPrice) {
                    animatePrice = true;
                }
            }

            // 显示动画时也要用到旧值.
            String oldLastPrice = holder.getText(R.id.an8).toString();
            bindStock(holder, stock);

            // The gradient gets the signed change. For example, a recorded 10.5 and a new 10.8
            // pass 0.3. A first refresh (recorded 0) and a row that showed "--" get no animation.
            if (animatePrice && !"--".equals(oldLastPrice) && !NumberFormatter.isZero(currentPrice)) {
                ThemeBackgrounds.applyGradientBackground(view, R.drawable.i6, latestPrice - currentPrice);
            }

            // 记录本次显示的价格, 用于下次比较.
            holder.setTag(R.id.an8, NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()));
        }
    }

    /**
     * Writes one stock into the row. For a null stock, only an8, ana and amp are reset, and the
     * other views keep their previous content.
     */
    public final void bindStock(BaseViewHolder holder, Stock stock) {
        if (stock != null) {

            if (!TextUtils.isEmpty(stock.getName())) {
                // The threshold here is 12 characters. Below it, auto-size is turned off before
                // the fixed 17 sp is set, because setTextSize is ignored while auto-size is on.
                if (stock.getName().length() >= 12) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) holder.getView(R.id.an6), 12, 17, 1, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 17.0F);
                }
            }
            holder.setText(R.id.an6, stock.getName());
            holder.setVisibility(R.id.ams, View.GONE);
            holder.setText(R.id.anj, stock.getSymbol());
            holder.setText(R.id.amu, stock.getExchange());
            holder.setVisibility(R.id.amp, View.VISIBLE);

            // 设置背景颜色
            if (stock.isUsExchange()) {
                // Exchanges other than US and HK fall through to the ci background.
                holder.setBackgroundRes(R.id.amu, R.drawable.cm);
            } else if (stock.isHkExchange()) {
                holder.setBackgroundRes(R.id.amu, R.drawable.cg);
            } else {
                holder.setBackgroundRes(R.id.amu, R.drawable.ci);
            }

            // 设置价格
            // 当前价格
            if (NumberFormatter.isZero(stock.getLastPrice())) {
                holder.setText(R.id.an8, "--");
                holder.setText(R.id.ana, "--");
                holder.setText(R.id.amp, "--");
            } else {
                holder.setText(R.id.an8, NumberFormatter.formatSignedPercentString(stock.getLastPrice(), stock.getDecimalBitNum()));
                holder.setText(R.id.ana, NumberFormatter.formatSignedPercent(stock.getRate(), 2));
                holder.setText(R.id.amp, NumberFormatter.formatLargeNumber(Double.valueOf(stock.getAmount()), 2));
            }

            // 价格涨跌
            holder.setTextColor(R.id.an8, theme.getQuoteTextColor(stock.getChange()));
            holder.setTextColor(R.id.ana, theme.getQuoteTextColor(stock.getRate()));
        } else {
            holder.setText(R.id.an8, "--");
            holder.setText(R.id.ana, "--");
            holder.setText(R.id.amp, "--");
            holder.setTextColor(R.id.ana, theme.getQuoteTextColor(0.0));
            holder.setTextColor(R.id.an8, theme.getQuoteTextColor(0.0));
        }
    }


    /**
     * Each scroll view is added once, even when its row is rebound. A view with a non-null tag is
     * still moved by scrollAll but gets no listener of its own, so scrolling it does not move the
     * others.
     */
    public void registerScrollView(MyHorizontalScrollView scrollView) {
        if (!scrollViews.contains(scrollView)) {
            scrollViews.add(scrollView);
            if (scrollView.getTag() != null) return;
            scrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Any user scroll in one registered view becomes the shared offset for all of
                    // them.
                    DerivativeFeatureAdapter.this.scrollAll(l, t);
                }
            });
        }
    }

    public void clearScrollViews() {
        if (scrollViews != null) {
            scrollViews.clear();
        }
    }

    /**
     * 手动触发滑动所有已绑定的View, 同时记录当前偏移量.
     *
     * @param x Target X.
     * @param y Target Y.
     */
    public void scrollAll(int x, int y) {
        // The offset is stored before any scrolling so that rows created later can restore it in
        // getView.
        scrollX = x;
        scrollY = y;
        for (MyHorizontalScrollView scrollView : scrollViews) {
            // Views already at x are skipped. Scrolling another view fires that view's listener,
            // which calls back here with the same x, and this check lets that nested call pass
            // through without scrolling anything further.
            if (scrollView.getScrollX() != x) {
                scrollView.scrollTo(x, y);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
