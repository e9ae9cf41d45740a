/*
 * Shows a card that compares the account's return curve with a chosen market index over a date
 * range. The card has a chart, start, middle and end dates, both final returns and a share action.
 * onData(model) stores the model's first day, index list and rate list as tags on mTitleText,
 * mChartContainer and mTouchContainer, then draws the first index. setChartIndexDataByType reads
 * those tags back, so onData must run first. Final returns are stored as percent values in tags on
 * mRateMineText and mRateIndexText, and the share click later reads them back.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.AccountProfitRateWrapper;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeComparisonView extends LinearLayout {

    /**
     * Callbacks for taps that the view does not handle itself; the period and index callbacks
     * receive the tapped TextView.
     */
    public interface onClickActionListener {
        void onPeriodSelect(TextView textView);

        void onIndexSelect(TextView textView);

        void onLink();
    }

    public TextView mTitleText;
    public ImageView mShareImage;
    public TextView mPeriodText;
    public LinearLayout mPeriodContainer;
    public TextView mNameText;
    public FrameLayout mChartContainer;

    public LinearLayout mTouchContainer;
    public TextView mDateText;
    public TextView mRateText;
    public FrameLayout mDateContainer;
    public TextView mDateText1;
    public TextView mDateText2;
    public TextView mDateText3;
    public LinearLayout mRateContainer;
    public TextView mRateMineText;
    public TextView mRateIndexText;
    public TextView mStockYieldsText;
    public TextView mLinkText;
    public AssetChartView mChartView;
    public PromptView mPromptView;

    /**
     * Range bounds kept with '/' separators; onData fills either one that is still empty with the
     * start of the year or today, and setDateRange overwrites both.
     */
    public String mStartDate;
    public String mEndDate;

    public onClickActionListener mListener;
    public AccountAnalysisShareData.OnShareActionListener mShareListener;

    public IncomeComparisonView(@NonNull Context context) {
        this(context, null);
    }

    public IncomeComparisonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncomeComparisonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first because every findViewById below looks up children of the
        // inflated layout; the chart is styled from a theme color before listeners are attached.
        LayoutInflater.from(context).inflate(R.layout.i8, this);
        mTitleText = findViewById(R.id.byk);
        mShareImage = findViewById(R.id.b50);
        mPeriodText = findViewById(R.id.bm0);
        mPeriodContainer = findViewById(R.id.ai6);
        mNameText = findViewById(R.id.bkc);
        mChartContainer = findViewById(R.id.hb);
        mTouchContainer = findViewById(R.id.bza);
        mDateText = findViewById(R.id.kq);
        mRateText = findViewById(R.id.bn2);
        mDateContainer = findViewById(R.id.ku);
        mDateText1 = findViewById(R.id.kr);
        mDateText2 = findViewById(R.id.ks);
        mDateText3 = findViewById(R.id.kt);
        mRateContainer = findViewById(R.id.b04);
        mRateMineText = findViewById(R.id.b07);
        mRateIndexText = findViewById(R.id.a1s);
        mStockYieldsText = findViewById(R.id.b03);
        mLinkText = findViewById(R.id.biu);
        mChartView = findViewById(R.id.h9);
        mChartView.setStrokeColor(getThemeAttrColor());
        mChartView.setDrawAvgLine(true);
        mChartView.setDrawLatitudes(false);
        mPromptView = findViewById(R.id.az0);

        initViewClickListeners();
    }

    /**
     * Resolves a theme attribute, following references, so that onEmptyData can pass its
     * resourceId to the prompt view.
     */
    private TypedValue getAttrTypedValue() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue typedValue = new TypedValue();
        context
            .getTheme()
            .resolveAttribute(R.attr.so, typedValue, true);
        return typedValue;
    }

    /**
     * Reads one color from the context's theme with no attribute set. Index 0 matches the single
     * attribute in the array, 0 is the fallback when the theme lacks it, and the finally block
     * recycles the array on every path.
     */
    private int getThemeAttrColor() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("getContext is null");
        }
        TypedArray ta = context
            .obtainStyledAttributes(null, new int[]{
                R.attr.iy
            });
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public void setOnClickActionListener(onClickActionListener listener) {
        this.mListener = listener;
    }

    public void setOnShareActionListener(AccountAnalysisShareData.OnShareActionListener shareListener) {
        this.mShareListener = shareListener;
    }

    private void initViewClickListeners() {
        // Builds the share payload from the on-screen dates and the percent values tagged by
        // setChartDates and updateIndexValue, so sharing relies on a chart having been drawn.
        mShareImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mShareListener != null) {
                    AccountAnalysisShareData accountAnalysisShareData = new AccountAnalysisShareData();
                    accountAnalysisShareData.setStart(mDateText1
                        .getText()
                        .toString());
                    accountAnalysisShareData.setEnd(mDateText3
                        .getText()
                        .toString());
                    double mineVal = (double) mRateMineText.getTag();
                    double indexVal = (double) mRateIndexText.getTag();
                    // The amount is the account's lead over the index in percent points, e.g. mine
                    // 5.23 and index 3.10 give 2.13.
                    accountAnalysisShareData.setAmount(mineVal - indexVal);

                    String shareName;
                    // The sign of the difference picks the headline string and image for being
                    // ahead of, level with or behind the index; each string is formatted with the
                    // current index name.
                    if (mineVal - indexVal > 0) {
                        shareName = getResources().getString(R.string.c2o, mNameText.getText());
                        accountAnalysisShareData.setDrawable(R.mipmap.q7);
                    } else if (mineVal - indexVal == 0) {
                        shareName = getResources().getString(R.string.a0h, mNameText.getText());
                        accountAnalysisShareData.setDrawable(R.mipmap.q8);
                    } else {
                        shareName = getResources().getString(R.string.a_1, mNameText.getText());
                        accountAnalysisShareData.setDrawable(R.mipmap.q9);
                    }

                    Map<String, Object> ext = new HashMap<String, Object>();
                    ext.put("mine", mineVal);
                    ext.put("index", indexVal);
                    accountAnalysisShareData.setName(shareName);
                    accountAnalysisShareData.setExt(ext);

                    // Hands a view of the inflated layout to the listener as the area to share,
                    // together with the payload.
                    mShareListener.onShareAction(findViewById(R.id.hi), accountAnalysisShareData);
                }
                // The instrumentation enter and exit calls bracket each handler and are followed
                // by the click tracking call; the handlers below repeat this pattern.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPeriodText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onPeriodSelect(mPeriodText);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNameText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onIndexSelect(mNameText);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLinkText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onLink();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Touch feedback: while the user drags across the chart, the selected point's rate and
        // date appear in the touch container, and the container hides once movement stops.
        mChartView.setOnChartListener(new AssetChartView.OnChartListener() {
            @Override
            public void isMove(View v, boolean isMove, float selectX) {
                if (!isMove) {
                    mTouchContainer.setVisibility(GONE);
                }
            }

            @Override
            public void listener(View v, List<? extends AssetChartView.ChartData> chartDataList, int selectIndex) {
                // Only indexes inside the list and points that are account ProfitRate entries
                // update the readout; other chart data types leave it unchanged.
                if (selectIndex < chartDataList.size()) {
                    AssetChartView.ChartData chartData = chartDataList.get(selectIndex);
                    if (chartData instanceof AccountProfitRateWrapper.ProfitRate) {
                        mTouchContainer.setVisibility(VISIBLE);
                        mRateText.setText(((AccountProfitRateWrapper.ProfitRate) chartData).getValue());
                        mDateText.setText(((AccountProfitRateWrapper.ProfitRate) chartData).getDate());
                    }
                }
            }
        });
    }

    /**
     * Entry point for new data. Dates are defaulted only when empty, so a range set earlier
     * through setDateRange survives refreshes.
     */
    public void onData(AccountProfitRateWrapper model) {
        if (TextUtils.isEmpty(mStartDate))
            mStartDate = DateUtil
                .startOfYear()
                .replaceAll("-", "/");
        if (TextUtils.isEmpty(mEndDate))
            mEndDate = DateUtil
                .today()
                .replaceAll("-", "/");

        List<AccountProfitRateWrapper.IndexItem> indexList = model.getIndex_list();
        List<AccountProfitRateWrapper.ProfitRate> rateList = model.getList();
        // The tags act as the view's storage: getFirstDate reads the first day, and
        // setChartIndexDataByType reads both lists when the user switches index.
        mTitleText.setTag(model.getFirst_day());
        mChartContainer.setTag(indexList);
        mTouchContainer.setTag(rateList);
        // Any previous touch readout is hidden because it refers to the old data.
        mTouchContainer.setVisibility(GONE);
        if (rateList.isEmpty() || indexList.isEmpty()) {
            onEmptyData();
        } else {
            // The first index is shown by default; an empty index list shows the empty state
            // above.
            setChartIndexDataByType(indexList.get(0).getMarket());
        }
    }

    /**
     * Shows every section that onEmptyData hides and switches the prompt back to content; the two
     * methods toggle the same six views.
     */
    private void onData() {
        mPeriodContainer.setVisibility(View.VISIBLE);
        mChartContainer.setVisibility(View.VISIBLE);
        mDateContainer.setVisibility(View.VISIBLE);
        mRateContainer.setVisibility(View.VISIBLE);
        mLinkText.setVisibility(View.VISIBLE);
        mShareImage.setVisibility(View.VISIBLE);
        mPromptView.showContent();
    }

    public void onEmptyData() {
        mPromptView.showPrompt(R.string.sz, getAttrTypedValue().resourceId);
        mPeriodContainer.setVisibility(View.GONE);
        mChartContainer.setVisibility(View.GONE);
        mDateContainer.setVisibility(View.GONE);
        mRateContainer.setVisibility(View.GONE);
        mLinkText.setVisibility(View.GONE);
        mShareImage.setVisibility(View.GONE);
    }

    /**
     * Redraws the chart for the index whose market equals indexName, using the lists stored by
     * onData. The empty state is shown instead if the account list is empty, if no index matches,
     * or if the match has no points.
     */
    public void setChartIndexDataByType(String indexName) {
        List<AccountProfitRateWrapper.ProfitRate> profitRateList = (List<AccountProfitRateWrapper.ProfitRate>) mTouchContainer.getTag();
        if (profitRateList == null || profitRateList.isEmpty()) {
            onEmptyData();
            return;
        }

        // Account dates and return are set before the index lookup, so they are refreshed even
        // when the index then turns out to be empty.
        setChartDates(profitRateList);

        List<AccountProfitRateWrapper.ProfitRate> tempList = null;
        List<AccountProfitRateWrapper.IndexItem> indexList = (List<AccountProfitRateWrapper.IndexItem>) mChartContainer.getTag();
        // The first matching market wins and the loop stops there, so later entries with the same
        // market code are ignored.
        for (AccountProfitRateWrapper.IndexItem indexItem : indexList) {
            if (TextUtils.equals(indexName, indexItem.getMarket())) {
                updateIndexValue(indexName, indexItem);
                tempList = indexItem.getList();
                break;
            }
        }

        if (tempList == null || tempList.isEmpty()) {
            onEmptyData();
        } else {
            onData();
            // tempNum merges both series so the chart gets a shared range plus each series' own
            // range. E.g. account values 0.01 and 0.03 with index values 0.02 and 0.05 give
            // overall max 0.05 and min 0.01, account 0.03 and 0.01, and index 0.05 and 0.02.
            // Collections.max and min throw on empty lists, which the checks above rule out.
            List<Float> tempNum = new ArrayList<>();
            List<Float> tempProfit = new ArrayList<>();
            List<Float> tempIndex = new ArrayList<>();

            for (AccountProfitRateWrapper.ProfitRate profitRate : profitRateList) {
                tempProfit.add(NumberFormatter.parseFloat(profitRate.getValue()));
            }
            for (AccountProfitRateWrapper.ProfitRate profitRate : tempList) {
                tempIndex.add(NumberFormatter.parseFloat(profitRate.getValue()));
            }

            tempNum.addAll(tempProfit);
            tempNum.addAll(tempIndex);
            mChartView.setDataList(
                profitRateList,
                tempList,
                Collections.max(tempNum),
                Collections.min(tempNum),
                Collections.max(tempProfit),
                Collections.min(tempProfit),
                Collections.max(tempIndex),
                Collections.min(tempIndex)
            );
        }
    }

    /**
     * Fills in the account's final return and the three axis dates; the caller guarantees a
     * non-empty list.
     */
    private void setChartDates(List<AccountProfitRateWrapper.ProfitRate> profitRateList) {
        // The last value is a fraction scaled to percent, e.g. 0.0523 becomes 5.23. The same
        // number is kept as a Double tag for the share payload and takes the default theme's quote
        // color for that value.
        double mineProfit = NumberFormatter.parseDouble(profitRateList.get(profitRateList.size() - 1).getValue()) * 100;
        mRateMineText.setTag(mineProfit);
        mRateMineText.setText(NumberFormatter.formatSignedPercentSuffix(mineProfit, 2));
        mRateMineText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(mineProfit));

        mDateText1.setText(profitRateList.get(0).getDate());
        // For the middle date, an even count uses the lower of the two middle entries, so 4 points
        // give index 1. An odd count uses the true middle, so 5 points give index 2. A single
        // point gives index 0, which shows the same date three times.
        if (profitRateList.size() % 2 == 0) {
            mDateText2.setText(profitRateList.get(profitRateList.size() / 2 - 1).getDate());
        } else {
            mDateText2.setText(profitRateList.get(profitRateList.size() / 2).getDate());
        }
        mDateText3.setText(profitRateList.get(profitRateList.size() - 1).getDate());
    }

    /**
     * Sets the index name and the caption under the returns, then sets the index's final return in
     * percent the same way setChartDates does for the account.
     */
    private void updateIndexValue(String indexType, AccountProfitRateWrapper.IndexItem indexItem) {
        String indexName = indexItem.getName();
        mNameText.setText(indexName);
        // The market code AMEX gets a fixed caption; every other market gets a caption built from
        // the index name.
        if (TextUtils.equals(indexType, "AMEX")) {
            mStockYieldsText.setText(R.string.ai6);
        } else {
            mStockYieldsText.setText(getResources().getString(R.string.ai9, indexName));
        }
        List<AccountProfitRateWrapper.ProfitRate> indexList = indexItem.getList();
        // An index item with an empty list leaves the return unset; setChartIndexDataByType then
        // shows the empty state.
        if (indexList.isEmpty()) {
            return;
        }
        double indexProfit = NumberFormatter.parseDouble(indexList.get(indexList.size() - 1).getValue()) * 100;
        mRateIndexText.setTag(indexProfit);
        mRateIndexText.setText(NumberFormatter.formatSignedPercentSuffix(indexProfit, 2));
        mRateIndexText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(indexProfit));
    }

    /**
     * 获取第一天 yyyy-MM-dd样式
     */
    public String getFirstDate() {
        // onData stores the first day with slashes, and each slash becomes a hyphen here; a fixed
        // default is returned before any data arrives.
        return mTitleText.getTag() == null ? "1970-01-01" : ((String) mTitleText.getTag()).replace("/", "-");
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    /**
     * Stores the range with hyphens replaced by slashes, the same form onData uses for its
     * defaults; neither argument may be null.
     */
    public void setDateRange(String startDate, String endDate) {
        this.mStartDate = startDate.replaceAll("-", "/");
        this.mEndDate = endDate.replaceAll("-", "/");
    }

}
