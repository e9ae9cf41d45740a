/*
 * Shows an account's equity history as a line chart, with three date labels and a touch readout.
 * onData fills in a default date range if none was set. It then either shows the empty prompt or
 * passes the Equity list, with its minimum and maximum total equity, to AssetChartView. Touching
 * the chart shows the date and total equity of the touched item, and the readout is hidden once
 * the chart reports that movement has stopped. setDateRange may be called before onData to replace
 * the default range, which is kept in slash form and returned by the getters.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.AccountEquityWrapper;
import com.lorneza.app.model.trade.Equity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetTrendChartView extends LinearLayout {


    public AssetChartView mAssetChartView;
    public RelativeLayout mTouchContainer;
    public TextView mAssetDateText;
    public TextView mAssetValueText;
    public FrameLayout mDateContainer;
    public TextView mDateText1;
    public TextView mDateText2;
    public TextView mDateText3;
    public PromptView mPromptView;
    public AccountAnalysisShareData.OnShareActionListener mShareListener;
    public onAssetViewClickListener listener;
    public String mStartDate;
    public String mEndDate;

    public AssetTrendChartView(Context context) {
        this(context, null);
    }

    public AssetTrendChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetTrendChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ag, this);

        mTouchContainer = (RelativeLayout) findViewById(R.id.bza);
        mAssetDateText = (TextView) findViewById(R.id.baa);
        mAssetValueText = (TextView) findViewById(R.id.bad);

        mDateContainer = (FrameLayout) findViewById(R.id.ku);
        mDateText1 = (TextView) findViewById(R.id.kr);
        mDateText2 = (TextView) findViewById(R.id.ks);
        mDateText3 = (TextView) findViewById(R.id.kt);

        mAssetChartView = (AssetChartView) findViewById(R.id.h_);
        // The stroke colour comes from a theme attribute, so the constructor needs a themed
        // context; an unset attribute gives 0.
        mAssetChartView.setStrokeColor(getThemeAttrColor(R.attr.iy));
        mAssetChartView.setDrawLatitudes(false);

        mPromptView = (PromptView) findViewById(R.id.az0);

        initViewClickListeners();
    }

    public interface onAssetViewClickListener{
        void onPeriodSelected(TextView tv);
    }

    public void setOnAssetViewClickListener(onAssetViewClickListener listener){
        this.listener = listener;
    }

    private void initViewClickListeners() {
        mAssetChartView.setOnChartListener(new AssetChartView.OnChartListener() {
            @Override
            public void listener(View view, List<? extends AssetChartView.ChartData> dataList, int currentItem) {
                // The index is checked against the list size, and items that are not Equity leave
                // the readout as it was.
                if (currentItem < dataList.size()) {
                    AssetChartView.ChartData data = dataList.get(currentItem);
                    if (data instanceof Equity) {
                        mTouchContainer.setVisibility(VISIBLE);
                        mAssetValueText.setText(((Equity) data).getTotal_equity());
                        mAssetDateText.setText(((Equity) data).getDate());
                    }
                }
            }

            @Override
            public void isMove(View view, boolean ismove, float scrollX) {
                // Only the end of movement hides the readout; while the touch keeps moving, the
                // readout stays visible with the latest values.
                if (!ismove) {
                    mTouchContainer.setVisibility(GONE);
                }
            }
        });
    }

    private void onData() {
        mPromptView.showContent();
        mDateContainer.setVisibility(VISIBLE);
    }

    public void onData(AccountEquityWrapper accountEquityWrapper) {
        // Defaults apply only when no range was set, and every '-' becomes '/', the same form
        // setDateRange stores.
        if (TextUtils.isEmpty(mStartDate))mStartDate = DateUtil.threeMonthsAgo().replaceAll("-", "/");
        if(TextUtils.isEmpty(mEndDate))mEndDate = DateUtil.today().replaceAll("-", "/");

        // A null wrapper or an empty list shows the prompt instead of the chart. This also keeps
        // Collections.max/min and setAssetDate from receiving an empty list.
        if (null == accountEquityWrapper || accountEquityWrapper.getList().isEmpty()) {
          onEmptyData();
            return;
        }
        onData();
        accountEquityWrapper.getCcy();
        List<Equity> equities = accountEquityWrapper.getList();
        setAssetDate(equities);
        List<Float> equitys = new ArrayList<>();
        for (Equity equity : equities) {
            equitys.add(NumberFormatter.parseFloat(equity.getTotal_equity()));
        }
        Float maxValue = Collections.max(equitys);
        Float minValue = Collections.min(equitys);
        // A flat series is widened by 10 on each side so the chart gets a non-zero range: if every
        // value is 500, the chart gets max 510 and min 490.
        if (maxValue.floatValue() == minValue.floatValue()) {
            maxValue += 10;
            minValue -= 10;
        }
        mAssetChartView.setDataList(equities, maxValue, minValue);
    }

    private void setAssetDate(List<Equity> list) {
        mDateText1.setText(list.get(0).getDate());
        // For even sizes the middle label uses the lower of the two middle items: 4 items give
        // index 1, and 5 items give index 2. A single item puts its date on all three labels.
        if (list.size() % 2 == 0) {
            mDateText2.setText(list.get(list.size() / 2 - 1).getDate());
        } else {
            mDateText2.setText(list.get(list.size() / 2).getDate());
        }
        mDateText3.setText(list.get(list.size() - 1).getDate());
    }

    private TypedValue getAttrTypedValue() {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue v = new TypedValue();
        // Resolves attribute sj with references followed, so resourceId holds the final resource
        // passed to the empty prompt.
        getContext().getTheme().resolveAttribute(R.attr.sj, v, true);
        return v;
    }

    public void onEmptyData() {
        mPromptView.showPrompt(R.string.sz, getAttrTypedValue().resourceId);
        mDateContainer.setVisibility(GONE);
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int resId) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        // A null AttributeSet reads the attribute from the context theme only. recycle runs in
        // finally, so the TypedArray is released even if getColor throws.
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{resId});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
    public void setShareListener(AccountAnalysisShareData.OnShareActionListener listener) {
        mShareListener = listener;
    }

    public void setDateRange(String s,String e){
        // Both arguments must be non-null; their dashes are stored as slashes, and onData then
        // keeps this range instead of its defaults.
        mStartDate = s.replaceAll("-","/");
        mEndDate = e.replaceAll("-","/");
    }

    public String getStartDate(){
        return mStartDate;
    }
    public String getEndDate(){
        return mEndDate;
    }
}
