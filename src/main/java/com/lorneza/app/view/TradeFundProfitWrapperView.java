/*
 * Shows a fund's profit trend in a child TradeFundProfitView. A tab bar switches between two rate
 * modes, and four period labels (one, three and six months, one year) pick a date range. setData
 * copies fund data into the data list, and each tab selection redraws the child from that list
 * using the mode it stores in is7DaysIncomeRate, so a later setData keeps the chosen mode. A
 * period click restyles the labels, turns the period tag into a yyyyMMdd start date with today as
 * the end, and passes both to OnPeriodClickListener. The second tab exists only after
 * isIncome7DaysShow(true) rebuilds the tab bar.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundProfitBean;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TradeFundProfitWrapperView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Tag values stored on the four period labels; onClick reads them back and getFormatStartTime
     * maps each one to a start date.
     */
    public static final String PERIOD_TYPE_1_MONTH = "period_1_month";
    public static final String PERIOD_TYPE_3_MONTH = "period_3_month";
    public static final String PERIOD_TYPE_6_MONTH = "period_6_month";
    public static final String PERIOD_TYPE_1_YEAR = "period_1_year";
    public OnPeriodClickListener onPeriodClickListener;
    public TabLayout mTabLayout;
    public TradeFundProfitView mFundProfitView;
    /**
     * Mode of the most recently selected tab: true for the first tab, false for the second;
     * setData redraws with it.
     */
    public boolean is7DaysIncomeRate = true;
    /**
     * Whether initTabLayout adds the second tab; change it through isIncome7DaysShow so the tabs
     * are rebuilt.
     */
    public boolean isIncome7DaysShow = false;
    /**
     * Copy of the last list given to setData, kept so a tab switch can redraw without new data.
     */
    public final List<FundProfitBean> data = new ArrayList<>();
    /**
     * Period labels in display order; each one's tag is its period constant.
     */
    public final List<TextView> mTextPeriodList = new ArrayList<>();
    /**
     * Kept so the next rebuild can unregister it before adding a new one.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    public TradeFundProfitWrapperView(Context context) {
        this(context, null);
    }

    public TradeFundProfitWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundProfitWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, so the findViewById calls below find the children; the tabs and
        // labels can only be set up after this.
        LayoutInflater.from(context).inflate(R.layout.xr, this);
        mTabLayout = (TabLayout) findViewById(R.id.b8t);
        mFundProfitView = (TradeFundProfitView) findViewById(R.id.rg);
        initTabLayout();
        initPeriodTextView();
    }

    private void initPeriodTextView() {
        TextView textPeriod1Month = (TextView) findViewById(R.id.b_f);
        TextView textPeriod3Month = (TextView) findViewById(R.id.b_j);
        TextView textPeriod6Month = (TextView) findViewById(R.id.b_k);
        TextView textPeriod1Year = (TextView) findViewById(R.id.b_g);

        textPeriod1Month.setTag(PERIOD_TYPE_1_MONTH);
        textPeriod3Month.setTag(PERIOD_TYPE_3_MONTH);
        textPeriod6Month.setTag(PERIOD_TYPE_6_MONTH);
        textPeriod1Year.setTag(PERIOD_TYPE_1_YEAR);

        // Cleared first so the list holds exactly these four labels.
        mTextPeriodList.clear();
        mTextPeriodList.add(textPeriod1Month);
        mTextPeriodList.add(textPeriod3Month);
        mTextPeriodList.add(textPeriod6Month);
        mTextPeriodList.add(textPeriod1Year);
        for (int i = 0; i < mTextPeriodList.size(); i++) {
            mTextPeriodList.get(i).setOnClickListener(this);
        }
        // The one-month label starts selected, but the listener is not told about this default.
        setPeriodTextShowStyle(PERIOD_TYPE_1_MONTH);
    }

    /**
     * Marks the label whose tag equals period as selected with color a0 and gives every other
     * label color ly. Labels without a String tag are left alone, and a period that matches no tag
     * deselects every label.
     */
    private void setPeriodTextShowStyle(String period) {
        if (mTextPeriodList == null || mTextPeriodList.isEmpty()) return;
        for (int i = 0; i < mTextPeriodList.size(); i++) {
            TextView textView = mTextPeriodList.get(i);
            Object tag = textView.getTag();
            if (tag instanceof String) {
                boolean selected = TextUtils.equals((String) tag, period);
                textView.setTextColor(selected ? getContext().getResources().getColor(R.color.a0) : getContext().getResources().getColor(R.color.ly));
                textView.setSelected(selected);
            }
        }
    }

    private void initTabLayout() {
        // First called from the constructor, before isIncome7DaysShow can change the flag, so the
        // first build has only the first tab.
        if (mTabLayout == null) return;
        //每次先清空
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.biv));
        if (isIncome7DaysShow) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.au)
                    .setText(R.string.bm4));
        }
        // The listener from the previous rebuild is replaced, so each tab selection runs one
        // listener.
        if (mTabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                // A tab with no text matches neither mode and is only reported to analytics.
                if (text == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                // Tabs are told apart by comparing their text with the same string resources they
                // were created from, so the match holds if either resource's wording changes.
                if (TextUtils.equals(text, getContext().getString(R.string.biv))) {
                    is7DaysIncomeRate = true;
                    mFundProfitView.setData(data, true);
                } else if (TextUtils.equals(text, getContext().getString(R.string.bm4))) {
                    is7DaysIncomeRate = false;
                    mFundProfitView.setData(data, false);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
    }

    public interface OnPeriodClickListener {
        void OnPeriodClick(View v, String period, String startTime, String endTime);
    }

    public void setOnPeriodClickListener(OnPeriodClickListener listener) {
        this.onPeriodClickListener = listener;
    }

    /**
     * Stores the flag and rebuilds every tab, so the current tab selection is lost.
     */
    public void isIncome7DaysShow(boolean isShow) {
        this.isIncome7DaysShow = isShow;
        initTabLayout();
    }

    /**
     * Copies the list into data, then draws the given list with the current mode; a null list
     * throws in addAll before anything is drawn.
     */
    public synchronized void setData(List<FundProfitBean> data) {
        this.data.clear();
        this.data.addAll(data);
        mFundProfitView.setData(data, is7DaysIncomeRate);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the period labels carry String tags, so any other view falls through to the
        // tracking calls.
        Object tag = v.getTag();
        if (tag instanceof String){
            String periodType = (String) tag;
            setPeriodTextShowStyle(periodType);
            String startTime = getFormatStartTime(periodType);
            // The end of the range is always today, converted from yyyy-MM-dd to yyyyMMdd like the
            // start.
            String endTime = DateUtil.reformatDate(DateUtil.today(), "yyyy-MM-dd", "yyyyMMdd");

            // Without a listener the label is still restyled; the tracking exit calls run on this
            // path too, so each enter is paired with one exit.
            if (onPeriodClickListener == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onPeriodClickListener.OnPeriodClick(v,periodType, startTime, endTime);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据周期类型转化为持仓收益趋势的时间
     * @param periodType 周期类型
     * @return start
     */
    private String getFormatStartTime(String periodType){
        // Each period maps to a DateUtil date in yyyy-MM-dd, reformatted to yyyyMMdd; an unknown
        // tag falls to today, which gives a range that starts and ends on the same day.
        switch (periodType) {
            case PERIOD_TYPE_1_MONTH:
                return DateUtil.reformatDate(DateUtil.lastMonthKey(), "yyyy-MM-dd", "yyyyMMdd");
            case PERIOD_TYPE_3_MONTH:
                return DateUtil.reformatDate(DateUtil.threeMonthsAgo(), "yyyy-MM-dd", "yyyyMMdd");
            case PERIOD_TYPE_6_MONTH:
                return DateUtil.reformatDate(DateUtil.sixMonthsAgo(), "yyyy-MM-dd", "yyyyMMdd");
            case PERIOD_TYPE_1_YEAR:
                return DateUtil.reformatDate(DateUtil.lastYear(), "yyyy-MM-dd", "yyyyMMdd");
            default:
                return DateUtil.reformatDate(DateUtil.today(), "yyyy-MM-dd", "yyyyMMdd");
        }
    }
}
