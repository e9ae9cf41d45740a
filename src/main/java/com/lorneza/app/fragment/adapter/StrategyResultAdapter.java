/*
 * Binds result rows that each have a fixed name, symbol and exchange block and a horizontal strip
 * of price and financial metrics, and keeps the strips of all bound rows at one shared horizontal
 * offset. onBindViewHolder fills a row, moves its strip to the stored scrollX and scrollY, and
 * registers the strip in scrollViews. A registered strip's scroll listener calls syncScroll, which
 * stores the new offset and scrolls the other registered strips to match. onViewRecycled and clear
 * drop strips from the list, so only bound rows are synced. Clicks go by position to the optional
 * action listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StrategyResultAdapter extends BaseRecyclerAdapter<StrategyResult> {

    /**
     * Scroll strips of the rows now bound. syncScroll moves each of them, and the list holds no
     * duplicates because registerScrollView checks contains first.
     */
    public List<MyHorizontalScrollView> scrollViews = new ArrayList<>();

    /**
     * Chooses the color of each change and growth value from its sign and size, through
     * getQuoteTextColor.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    /**
     * May be null. Every click handler checks it, so clicks before setActionListener are ignored.
     */
    public StrategyResultActionListener actionListener;

    /**
     * Last offset reported by any strip. It is written only by syncScroll and is applied to newly
     * bound rows, so a row scrolled into view lines up with the others.
     */
    public int scrollX;

    public int scrollY;

    public StrategyResultAdapter(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        // The registered strips belong to rows of the old data, so they are dropped with it; they
        // are registered again as rows are bound.
        super.clear();
        clearScrollViews();
    }

    public void registerScrollView(final MyHorizontalScrollView scrollView) {
        // A strip bound a second time while still registered returns here, so it does not get a
        // second listener.
        if (!scrollViews.contains(scrollView)) {
            scrollViews.add(scrollView);
        } else {
            return;
        }
        // A strip with a tag set is still kept in the list and follows syncScroll, but it gets no
        // listener, so scrolling it does not move the others.
        if (scrollView.getTag() != null) {
            return;
        }
        scrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any user scroll of this strip becomes the shared offset for every registered
                // strip.
                syncScroll(l, t);
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        StrategyResult result = getItem(position);

        if (!TextUtils.isEmpty(result.getName())) {
            // Names of 12 or more characters let the view shrink the text from 16sp down to 12sp
            // in 2sp steps to fit. Shorter names turn auto-size off before setting a fixed 16sp,
            // because a recycled view may still have auto-size on, and a fixed size would not take
            // effect while it is on. An empty or null name skips both branches and keeps the
            // sizing from the row's last bind.
            if (result.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) holder.getView(R.id.an6),
                        12, 16, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 16.0F);
            }
        }
        holder.setText(R.id.an6, result.getName());
        holder.setText(R.id.anj, result.getSymbol());
        holder.setText(R.id.amu, result.getExchange());

        // The exchange label background depends only on whether the exchange equals "US" exactly;
        // every other value, including null, gets the second drawable.
        if (TextUtils.equals(result.getExchange(), "US")) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        } else {
            holder.setBackgroundRes(R.id.amu, R.drawable.cg);
        }
        // The select button shows only in selected mode, and its checked state comes from the
        // adapter's selection for this position.
        holder.setVisibility(R.id.ao0, isSelectedMode() ? View.VISIBLE : View.GONE);
        holder.setImageSelected(R.id.ao0, getItemSelected(position));
        // Each handler captures the position given at bind time, so the listener receives the
        // index the row had when it was last bound.
        holder.setOnClickListener(R.id.ao0, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onItemSelected(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping this view or the metrics strip below opens the item through onItemClicked, while
        // the select button calls onItemSelected.
        holder.setOnClickListener(R.id.ao3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onItemClicked(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With no extra data, the metric fields are cleared, so a recycled row does not keep the
        // values of its last item.
        StrategyResult.Extra extra = result.getExtra();

        if (extra != null) {
            // Period changes are scaled by 100 before choosing a color, so "0.0123" is colored as
            // 1.23. The two compare fields below are passed as parsed, without scaling.
            holder.setTextColor(R.id.aoc, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getDay1()) * 100));
            holder.setTextColor(R.id.aoe, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getDay5()) * 100));
            holder.setTextColor(R.id.aod, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getDay20()) * 100));
            holder.setTextColor(R.id.aof, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getDay60()) * 100));
            holder.setTextColor(R.id.aog, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getYear()) * 100));

            holder.setTextColor(R.id.ao7, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getNet_profit_compare())));
            holder.setTextColor(R.id.ao4, theme.getQuoteTextColor(NumberFormatter.parseDouble(extra.getIncome_compare())));

            // Price decimals: 3 for any non-US exchange, and for US 4 below 1 or 2 otherwise. For
            // example, a US price "0.5" shows 4 decimals, a US price "12.3" shows 2, and any other
            // exchange shows 3.
            int tailDigit = 3;
            if(TextUtils.equals(result.getExchange(), "US")) {
                if(NumberFormatter.parseDouble(extra.getPrice()) < 1 ) {
                    tailDigit = 4;
                } else {
                    tailDigit = 2;
                }
            }
            holder.setText(R.id.aob, NumberFormatter.formatStringFixed(extra.getPrice(), tailDigit));
            holder.setText(R.id.aoc, NumberFormatter.formatSignedPercentString(extra.getDay1(), 2));
            holder.setText(R.id.aoe, NumberFormatter.formatSignedPercentString(extra.getDay5(), 2));
            holder.setText(R.id.aod, NumberFormatter.formatSignedPercentString(extra.getDay20(), 2));
            holder.setText(R.id.aof, NumberFormatter.formatSignedPercentString(extra.getDay60(), 2));
            holder.setText(R.id.aog, NumberFormatter.formatSignedPercentString(extra.getYear(), 2));

            // Volume gets a fixed unit suffix after the scaled number. The other large amounts are
            // shown without one.
            holder.setText(R.id.aop, NumberFormatter.formatLargeNumber(extra.getVolume(), 2) + "股");
            holder.setText(R.id.aon, NumberFormatter.formatLargeNumber(extra.getTurnover(), 2));
            holder.setText(R.id.aoo, NumberFormatter.formatPercentString(extra.getTurnover_rate(), 2));
            holder.setText(R.id.aom, NumberFormatter.formatLargeNumber(extra.getTotal_val(), 2));

            holder.setText(R.id.ao_, NumberFormatter.formatStringFixed(extra.getPe_ttm(), 2));
            holder.setText(R.id.ao9, NumberFormatter.formatStringFixed(extra.getPe_static(), 2));
            holder.setText(R.id.ao1, NumberFormatter.formatStringFixed(extra.getDividend(), 2));
            holder.setText(R.id.ao2, NumberFormatter.formatPercentString(extra.getDividend_rate(), 2));

            holder.setText(R.id.ao8, NumberFormatter.formatLargeNumber(extra.getNet_profit_ttm(),2));
            holder.setText(R.id.ao5, NumberFormatter.formatLargeNumber(extra.getIncome_ttm(), 2));
            holder.setText(R.id.ao7, NumberFormatter.formatPercentString(extra.getNet_profit_compare(), 2));
            holder.setText(R.id.ao4, NumberFormatter.formatPercentString(extra.getIncome_compare(), 2));
            holder.setText(R.id.ao6, NumberFormatter.formatPercentString(extra.getNet_interest_rate(), 2));
            holder.setText(R.id.aoh, NumberFormatter.formatPercentString(extra.getRoe(), 2));
            holder.setText(R.id.any, NumberFormatter.formatPercentString(extra.getAsset_liability_ratio(), 2));
            holder.setText(R.id.anz, NumberFormatter.formatStringFixed(extra.getBvpslf(), 2));
            holder.setText(R.id.aoa, NumberFormatter.formatStringFixed(extra.getPersharettm(), 2));
            holder.setText(R.id.aok, NumberFormatter.formatStringFixed(extra.getSjllf(), 2));
            holder.setText(R.id.aol, NumberFormatter.formatStringFixed(extra.getSxlttm(), 2));

            // Each metric view shows only when its raw value is non-empty, so a missing value
            // hides that cell rather than showing formatted blank text.
            holder.setVisibility(R.id.aoc, !TextUtils.isEmpty(extra.getDay1()));
            holder.setVisibility(R.id.aoe, !TextUtils.isEmpty(extra.getDay5()));
            holder.setVisibility(R.id.aod, !TextUtils.isEmpty(extra.getDay20()));
            holder.setVisibility(R.id.aof, !TextUtils.isEmpty(extra.getDay60()));
            holder.setVisibility(R.id.aog, !TextUtils.isEmpty(extra.getYear()));

            holder.setVisibility(R.id.aop, !TextUtils.isEmpty(extra.getVolume()));
            holder.setVisibility(R.id.aon, !TextUtils.isEmpty(extra.getTurnover()));
            holder.setVisibility(R.id.aoo, !TextUtils.isEmpty(extra.getTurnover_rate()));
            holder.setVisibility(R.id.aom, !TextUtils.isEmpty(extra.getTotal_val()));

            holder.setVisibility(R.id.ao_, !TextUtils.isEmpty(extra.getPe_ttm()));
            holder.setVisibility(R.id.ao9, !TextUtils.isEmpty(extra.getPe_static()));
            holder.setVisibility(R.id.ao1, !TextUtils.isEmpty(extra.getDividend()));
            holder.setVisibility(R.id.ao2, !TextUtils.isEmpty(extra.getDividend_rate()));

            holder.setVisibility(R.id.ao8, !TextUtils.isEmpty(extra.getNet_profit_ttm()));
            holder.setVisibility(R.id.ao5, !TextUtils.isEmpty(extra.getIncome_ttm()));
            holder.setVisibility(R.id.ao7, !TextUtils.isEmpty(extra.getNet_profit_compare()));
            holder.setVisibility(R.id.ao4, !TextUtils.isEmpty(extra.getIncome_compare()));
            holder.setVisibility(R.id.ao6, !TextUtils.isEmpty(extra.getNet_interest_rate()));
            holder.setVisibility(R.id.aoh, !TextUtils.isEmpty(extra.getRoe()));
            holder.setVisibility(R.id.any, !TextUtils.isEmpty(extra.getAsset_liability_ratio()));
            holder.setVisibility(R.id.anz, !TextUtils.isEmpty(extra.getBvpslf()));
            holder.setVisibility(R.id.aoa, !TextUtils.isEmpty(extra.getPersharettm()));
            holder.setVisibility(R.id.aok, !TextUtils.isEmpty(extra.getSjllf()));
            holder.setVisibility(R.id.aol, !TextUtils.isEmpty(extra.getSxlttm()));
        } else {
            // Every child of this container is cast to TextView, so the layout must hold only text
            // views here or the bind throws.
            ViewGroup metrics = (ViewGroup) holder.getView(R.id.aoj);
            for (int k = 0; k < metrics.getChildCount(); k++) {
                ((TextView) metrics.getChildAt(k)).setText("");
            }
        }

        final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) holder.getView(R.id.aoi);
        // The whole metrics strip opens the item, because taps on the scrolling area would
        // otherwise not reach the row's click handlers.
        holder.getView(R.id.aoj).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onItemClicked(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A row whose offset differs from the shared one is moved to it after layout. The post is
        // needed because a scroll set before layout would not stick.
        if (scrollView.getScrollX() != scrollX) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(scrollX, scrollY);
                }
            });
        }
        // Registration comes after the post so the strip joins the sync list right away, and any
        // later scroll by another row still reaches it.
        registerScrollView(scrollView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.tc);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycled rows leave the list so syncScroll no longer moves off-screen strips. The strip
        // is registered again when the holder is next bound.
        MyHorizontalScrollView scrollView = (MyHorizontalScrollView) holder.getView(R.id.aoi);
        if (scrollViews.contains(scrollView)) {
            scrollViews.remove(scrollView);
        }
    }

    /**
     * Stores the offset first, so rows bound later use it, then moves each registered strip not
     * already at l. The strip that reported the scroll is already at l and is skipped. If a moved
     * strip reports back through its own listener, the repeated call finds every strip at l and
     * does nothing more.
     */
    public void syncScroll(int l, int t) {
        scrollX = l;
        scrollY = t;
        for (MyHorizontalScrollView view : scrollViews) {
            if (view.getScrollX() != l) {
                view.scrollTo(l, t);
            }
        }
    }

    public void clearScrollViews() {
        // Also called from clear, which a base constructor may reach before this field's
        // initializer has run, so the null check guards that case.
        if (scrollViews != null) {
            scrollViews.clear();
        }
    }



    public void setActionListener(StrategyResultActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onItemSelected is raised by the select button, and onItemClicked by the row's click view and
     * metrics strip. Both receive the adapter position captured at bind time.
     */
    public interface StrategyResultActionListener {

        void onItemSelected(int position);

        void onItemClicked(int position);
    }

}
