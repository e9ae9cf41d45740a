/*
 * Shows the account's profit rate curve against one market index curve on a chart, with start,
 * middle and end dates below it and a readout of the touched point. onData stores the account and
 * index lists as tags on two containers and selects the first index's market.
 * setChartIndexDataByType reads those tags back, so it works only after onData, and it can be
 * called again to switch the compared market. Empty account or index data switches the view to a
 * prompt. The date range defaults to the last three months up to today, stored with slashes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.ProfitRate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资产
 */

public class ProfitRateComparisonView extends LinearLayout {
    public AssetChartNewView mChartView;
    public TextView mDateText;
    public TextView mDateText1, mDateText2, mDateText3;
    public TextView mRateText;
    public PromptView mPromptView;
    public LinearLayout mTouchContainer;
    public FrameLayout mChartContainer, mDateContainer;
    /**
     * Dates are stored with slashes instead of dashes; onData fills them with defaults when they
     * are empty.
     */
    public String mStartDate;
    public String mEndDate;

    public AccountAnalysisShareData.OnShareActionListener mShareListener;

    public onClickActionListener mListener;

    public void setOnClickActionListener(onClickActionListener l) {
        this.mListener = l;
    }

    public ProfitRateComparisonView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ProfitRateComparisonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitRateComparisonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.v9, this);
        mChartContainer = findViewById(R.id.hb);
        mTouchContainer = findViewById(R.id.bza);
        mDateText = findViewById(R.id.kq);

        mRateText = findViewById(R.id.bn2);
        mDateContainer = findViewById(R.id.ku);
        mDateText1 = findViewById(R.id.kr);
        mDateText2 = findViewById(R.id.ks);
        mDateText3 = findViewById(R.id.kt);

        mChartView = findViewById(R.id.h9);
        // The chart line color comes from a theme attribute; the average line is turned on and
        // latitude lines off.
        mChartView.setStrokeColor(getThemeAttrColor());
        mChartView.setDrawAvgLine(true);
        mChartView.setDrawLatitudes(false);

        mPromptView = findViewById(R.id.az0);
        initViewClickListeners();
    }

    private int getThemeAttrColor() {
        if (getContext() == null) {
            throw new IllegalStateException("getContext is null");
        }
        // Resolved from the context theme; returns 0 if the attribute has no color, and the array
        // is recycled even when reading throws.
        final TypedArray ta = getContext().obtainStyledAttributes(null, new int[]{R.attr.iy});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public void onEmptyData() {
        // Shows the prompt with a themed icon and hides the chart and the date row.
        mPromptView.showPrompt(R.string.sz, getAttrTypedValue().resourceId);
        mChartContainer.setVisibility(GONE);
        mDateContainer.setVisibility(GONE);
    }

    public void onData(final ProfitRate data) {
        if (TextUtils.isEmpty(mStartDate)) {
            mStartDate = DateUtil.threeMonthsAgo().replaceAll("-", "/");
        }
        if (TextUtils.isEmpty(mEndDate)) {
            mEndDate = DateUtil.today().replaceAll("-", "/");
        }

        List<ProfitRate.IndexProfit> index_list = data.getIndex_list();
        List<ProfitRate.Profit> rate_list = data.getList();
        // The lists are kept as view tags so a later market switch can reuse them without new
        // data.
        mChartContainer.setTag(index_list);
        mTouchContainer.setTag(rate_list);
        // Hides any readout left over from a previous data set.
        mTouchContainer.setVisibility(GONE);

        if (rate_list.isEmpty()) {
            onEmptyData();
        } else {
            // The first index entry's market is charted by default, so index_list needs at least
            // one entry here.
            setChartIndexDataByType(index_list.get(0).getMarket());
        }
    }

    private void onData() {
        mChartContainer.setVisibility(VISIBLE);
        mDateContainer.setVisibility(VISIBLE);
        mPromptView.showContent();
    }


    public void setChartIndexDataByType(final String market) {
        // A tag that was never set yields null, which is handled as empty.
        List<ProfitRate.Profit> rate_list = (List<ProfitRate.Profit>) mTouchContainer.getTag();
        if (rate_list == null || rate_list.isEmpty()) {
            onEmptyData();
            return;
        }
        setChartDates(rate_list);
        List<ProfitRate.IndexProfit> index_list = (List<ProfitRate.IndexProfit>) mChartContainer.getTag();
        List<ProfitRate.Profit> list = null;
        for (ProfitRate.IndexProfit indexProfit : index_list) {
            // TextUtils.equals treats two nulls as equal, so a null market picks an index whose
            // market is also null.
            if (TextUtils.equals(market, indexProfit.getMarket())) {
                list = indexProfit.getList();
                break;
            }
        }

        if (null == list || list.isEmpty()) {
            onEmptyData();
            return;
        }
        onData();

        List<Float> rateList = new ArrayList<>();
        List<Float> indexList = new ArrayList<>();
        List<Float> allList = new ArrayList<>();

        for (ProfitRate.Profit item : rate_list) {
            rateList.add(NumberFormatter.parseFloat(item.getProfit_rate()));
        }
        for (ProfitRate.Profit item : list) {
            indexList.add(NumberFormatter.parseFloat(item.getProfit_rate()));
        }
        allList.addAll(rateList);
        allList.addAll(indexList);

        // The overall max and min across both series give the shared scale, and each series' own
        // extremes are passed too; e.g. account rates 2.0 and -1.0 with index rates 3.5 and 0.5
        // give a shared range of -1.0 to 3.5.
        mChartView.setDataList(rate_list, list,
                Collections.max(allList), Collections.min(allList),
                Collections.max(rateList), Collections.min(rateList),
                Collections.max(indexList), Collections.min(indexList));
    }

    /**
     * Labels the first, middle and last dates; for even sizes the lower middle is used, e.g. size
     * 4 gives index 1 and size 5 gives index 2.
     */
    private void setChartDates(final List<ProfitRate.Profit> list) {
        int size = list.size();
        mDateText1.setText(list.get(0).getDate());
        if (size % 2 == 0) {//偶数
            mDateText2.setText(list.get(size / 2 - 1).getDate());
        } else {
            mDateText2.setText(list.get(size / 2).getDate());
        }
        mDateText3.setText(list.get(size - 1).getDate());
    }

    public void setOnShareActionListener(AccountAnalysisShareData.OnShareActionListener listener) {
        mShareListener = listener;
    }

    public void setDateRange(String start, String end) {
        // Both arguments must be non-null; dashes are replaced with slashes to match the stored
        // format.
        this.mStartDate = start.replaceAll("-", "/");
        this.mEndDate = end.replaceAll("-", "/");
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    private TypedValue getAttrTypedValue() {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.so, value, true);
        return value;
    }

    private void initViewClickListeners() {
        mChartView.setOnChartListener(new AssetChartNewView.OnChartListener() {
            @Override
            public void isMove(View view, boolean ism, float move) {
                // Ending a touch move hides the readout.
                if (!ism) {
                    mTouchContainer.setVisibility(GONE);
                }
            }

            @Override
            public void listener(View view, List<? extends AssetChartNewView.ChartData> list, int location) {
                // Positions outside the list are ignored, and only account profit points update
                // the readout.
                if (location < list.size()) {
                    AssetChartNewView.ChartData data = list.get(location);
                    if (data instanceof ProfitRate.Profit) {
                        mTouchContainer.setVisibility(VISIBLE);
                        mRateText.setText(((ProfitRate.Profit) data).getProfit_rate());
                        mDateText.setText(((ProfitRate.Profit) data).getDate());
                    }
                }
            }
        });

    }

    public interface onClickActionListener {

        void onPeriodSelect(TextView view);

        void onIndexSelect(TextView view);

        void onLink();
    }
}
