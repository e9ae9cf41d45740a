/*
 * Builds a card for an account's asset trend: a title, a period label, a share button, a custom
 * AssetChartView, three date labels and a touch detail panel. onData(AccountEquityWrapper) is the
 * entry point. It fills a default date range, switches between an empty prompt and the content,
 * stores the wrapper as the title's tag for getFirstDate, and sets the date labels and chart value
 * bounds. Chart touch callbacks show or hide the detail panel. A share click passes the first and
 * third date labels plus a fixed child view to the share listener, and a period click goes to the
 * onAssetViewClickListener. Both listeners are set through setters, and a null listener makes its
 * click do nothing beyond tracking.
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

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.AccountEquityWrapper;
import com.lorneza.app.model.trade.Equity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetTrendView extends LinearLayout {

    public TextView mTitleText;
    public ImageView mShareImage;
    public TextView mPeriodText;
    public FrameLayout mChartContainer;
    public LinearLayout mTouchContainer;
    public TextView mAssetDateText, mAssetValueText;
    public FrameLayout mDateContainer;
    public TextView mDateText1, mDateText2, mDateText3;
    public AssetChartView mAssetChartView;
    public PromptView mPromptView;

    public AssetTrendView(Context context) {
        this(context, null);
    }

    public AssetTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ai, this);

        mTitleText = (TextView)findViewById(R.id.byk);
        mShareImage = (ImageView)findViewById(R.id.b50);
        mPeriodText = (TextView)findViewById(R.id.bm0);
        mChartContainer = (FrameLayout)findViewById(R.id.hb);
        mTouchContainer = (LinearLayout)findViewById(R.id.bza);
        mAssetDateText = (TextView)findViewById(R.id.baa);
        mAssetValueText = (TextView)findViewById(R.id.bad);
        mDateContainer = (FrameLayout)findViewById(R.id.ku);
        mDateText1 = (TextView)findViewById(R.id.kr);
        mDateText2 = (TextView)findViewById(R.id.ks);
        mDateText3 = (TextView)findViewById(R.id.kt);
        mAssetChartView = (AssetChartView)findViewById(R.id.h_);
        // The stroke color is resolved from the theme once, at construction.
        mAssetChartView.setStrokeColor(getThemeAttrColor(R.attr.iy));
        mAssetChartView.setDrawLatitudes(false);
        mPromptView = findViewById(R.id.az0);

        // Runs after every view lookup because the listeners reference those fields.
        initViewClickListeners();
    }

    public String mStartDate;
    public String mEndDate;

    /**
     * Stores both bounds with each "-" replaced by "/". onData fills either bound only when it is
     * still empty.
     */
    public void setDateRange(String start, String end) {
        mStartDate = start.replaceAll("-", "/");
        mEndDate = end.replaceAll("-", "/");
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    /**
     * Reads the first day from the wrapper last stored by onData. Before any data it returns the
     * fixed fallback. onEmptyData leaves the tag alone, so after empty data this still returns the
     * previous wrapper's first day.
     */
    public String getFirstDate() {

        return mTitleText.getTag() == null ? "1970-01-01" :
                ((AccountEquityWrapper) mTitleText.getTag()).getFirst_day();
    }

    public AccountAnalysisShareData.OnShareActionListener mShareListener;

    public void setShareListener(AccountAnalysisShareData.OnShareActionListener listener) {
        mShareListener = listener;
    }

    private void initViewClickListeners() {
        mShareImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The instrumentation enter and exit calls bracket the handler body, and click
                // tracking runs after exit.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mShareListener != null) {
                    AccountAnalysisShareData data = new AccountAnalysisShareData();
                    // The shared range comes from the texts of the first and last date labels,
                    // which are the first and last records' dates, not mStartDate and mEndDate.
                    data.setStart(mDateText1.getText().toString());
                    data.setEnd(mDateText3.getText().toString());
                    // 固定截图控件中ByID: hh 的控件
                    mShareListener.onShareAction(findViewById(R.id.hh), data);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mPeriodText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Passes the period TextView itself, so the receiver can update its text.
                if (listener != null) {
                    listener.onPeriodSelected(mPeriodText);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mAssetChartView.setOnChartListener(new AssetChartView.OnChartListener() {
            @Override
            public void isMove(View view, boolean isMove, float x) {
                // When the chart reports the touch is no longer moving, the detail panel is
                // hidden.
                if (!isMove) {
                    mTouchContainer.setVisibility(GONE);
                }
            }

            @Override
            public void listener(View view, List<? extends AssetChartView.ChartData> data, int index) {
                // The index is bounds-checked, and only Equity items update the panel. The total
                // equity is shown as the raw string, without decimal formatting.
                if (index < data.size()) {
                    AssetChartView.ChartData chartData = data.get(index);

                    if (chartData instanceof Equity) {
                        mTouchContainer.setVisibility(VISIBLE);
                        mAssetValueText.setText(((Equity) chartData).getTotal_equity());
                        mAssetDateText.setText(((Equity) chartData).getDate());
                    }
                }
            }
        });
    }

    /**
     * Resolves R.attr.sj against the current theme, following references; the prompt uses the
     * resulting resourceId.
     */
    private TypedValue getAttrTypedValue () {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.sj, typedValue, true);

        return typedValue;
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int colorAttr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedArray array = getContext().obtainStyledAttributes(null, new int[]{
            colorAttr
        });

        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Public, and also reached from onData for a null wrapper or empty list. It hides the chart,
     * dates and share button and sets a fixed title.
     */
    public void onEmptyData () {
        mPromptView.showPrompt(R.string.sz, getAttrTypedValue().resourceId);
        mChartContainer.setVisibility(GONE);
        mDateContainer.setVisibility(GONE);
        mShareImage.setVisibility(GONE);
        mTitleText.setText(R.string.b_2);
    }

    /**
     * Reverses the empty state; the caller sets the title separately.
     */
    private void onData() {
        mPromptView.showContent();
        mChartContainer.setVisibility(VISIBLE);
        mDateContainer.setVisibility(VISIBLE);
        mShareImage.setVisibility(VISIBLE);
    }

    /**
     * Requires a non-empty list. For an even size the middle label takes the lower of the two
     * middle records: size 4 gives index 1, size 5 gives index 2. Size 1 shows the same record in
     * all three labels.
     */
    private void setAssetDate(List<Equity> equities) {
        mDateText1.setText(equities.get(0).getDate());
        if (equities.size() % 2 == 0) {
            mDateText2.setText(equities.get(equities.size() / 2 - 1).getDate());
        } else {
            mDateText2.setText(equities.get(equities.size() / 2).getDate());
        }
        mDateText3.setText(equities.get(equities.size() - 1).getDate());
    }

    public void onData(AccountEquityWrapper accountEquityWrapper) {
        // Defaults the range to three months ago through today, in slash form, only when
        // setDateRange has not supplied a value.
        if (TextUtils.isEmpty(mStartDate)) {
            mStartDate = DateUtil.threeMonthsAgo().replaceAll("-", "/");
        }
        if (TextUtils.isEmpty(mEndDate)) {
            mEndDate = DateUtil.today().replaceAll("-", "/");
        }
        if (accountEquityWrapper == null || accountEquityWrapper.getList().isEmpty()) {
            onEmptyData();
        } else {
            onData();
            // Keeps the wrapper so getFirstDate can read its first day later.
            mTitleText.setTag(accountEquityWrapper);
            mTitleText.setText(getResources().getString(R.string.b_1,
                    accountEquityWrapper.getCcy()));//设置货币单位

            List<Equity> equities = accountEquityWrapper.getList();
            setAssetDate(equities);

            List<Float> asset = new ArrayList<>();
            for (Equity e : equities) {
                float eq = NumberFormatter.parseFloat(e.getTotal_equity());
                asset.add(eq);
            }
            // The list is non-empty here, so max and min always exist; they set the chart's
            // vertical scale.
            Float max = Collections.max(asset);
            Float min = Collections.min(asset);
            // Equal values would give the chart no range, so each bound is widened by 10. For
            // example, all 100 gives min 90 and max 110.
            if (max.floatValue() == min.floatValue()) {
                max += 10;
                min -= 10;
            }
            mAssetChartView.setDataList(equities,
                    max.floatValue(),
                    min.floatValue());
        }
    }

    /**
     * Receives period-label clicks; it may stay null.
     */
    public onAssetViewClickListener listener;
    public void setOnAssetViewClickListener(onAssetViewClickListener listener) {
        this.listener = listener;
    }

    public interface onAssetViewClickListener {
        void onPeriodSelected(TextView textView);
    }
}
