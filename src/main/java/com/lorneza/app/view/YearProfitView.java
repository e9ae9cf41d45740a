/*
 * Shows the headline result of a yearly report: the signed profit rate as a percentage, a line
 * with the signed total amount, and a background chosen by the sign of that amount. Callers set a
 * listener and then call updateYearProfitViews. A zero total replaces the rate with a smaller
 * fixed text and hides the title and the amount line. Title and share clicks go to the listener
 * and do nothing while it is null.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.model.trade.YearReport;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YearProfitView extends FrameLayout {
    //总盈亏
    public RelativeLayout mLayoutYearProfit;
    public TextView mYearProfitTitle;
    public ImageView mYearProfitShare;
    //盈亏比例
    public TextView mYearProfitRate;
    //盈亏文字介绍
    public TextView mYearProfitText;

    public ForthrightApplication application;

    public YearProfitView(Context context) {
        super(context);
        initViews();
    }

    public YearProfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YearProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YearProfitView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called from every constructor; inflates the layout into this FrameLayout before the lookups
     * that depend on it.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.px, this);
        mLayoutYearProfit = (RelativeLayout) findViewById(R.id.ah8);
        mYearProfitTitle = (TextView) findViewById(R.id.c3s);
        mYearProfitShare = (ImageView) findViewById(R.id.c3r);
        mYearProfitRate = (TextView) findViewById(R.id.c3q);
        mYearProfitText = (TextView) findViewById(R.id.c3o);

        //盈亏点击事件
        mYearProfitTitle.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onTips();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //盈亏分享事件
        mYearProfitShare.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onShare();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Null until setActionListener is called; both click handlers check for null first.
     */
    public onClickActionListener actionListener;

    public void setActionListener(onClickActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null report is ignored. The amount is parsed from the report's string total and tested
     * with NumberFormatter.isZero to choose between the zero and non-zero layouts.
     */
    public void updateYearProfitViews(YearReport yearReport) {
        if (yearReport == null) {
            return;
        }
        double amount = NumberFormatter.parseDouble(yearReport.getTotal_amount());
        //总盈亏金额为零
        if (NumberFormatter.isZero(amount)) {
            // INVISIBLE rather than GONE keeps the title's space, so the rest of the header does
            // not shift when the total is zero.
            mYearProfitTitle.setVisibility(INVISIBLE);
            mYearProfitText.setVisibility(GONE);
            //无盈亏
            mYearProfitRate.setText(R.string.bee);
            //大小
            mYearProfitRate.setTextSize(21);
        } else {
            mYearProfitTitle.setVisibility(VISIBLE);
            mYearProfitText.setVisibility(VISIBLE);
            mYearProfitRate.setTextSize(30);
            // The rate comes from the report's own profit rate, not from the amount, formatted
            // with a sign and two decimals.
            mYearProfitRate.setText(NumberFormatter.formatPercentStringSigned(yearReport
                    .getProfit_rate(), 2));
            mYearProfitText.setText(Html.fromHtml(getContext().getString(R.string.beg,
                    NumberFormatter.formatSignedGrouped(amount, 2))));
        }
        // A zero total gets the same background as a gain (vk); only a negative amount such as
        // -12.5 selects vj.
        mLayoutYearProfit.setBackgroundResource(NumberFormatter.parseDouble(amount) >= 0 ? R
                .mipmap.vk : R.mipmap.vj);

    }


    /**
     * Callbacks for the title tap and the share tap; both run from click listeners on the UI
     * thread.
     */
    public interface onClickActionListener {
        //点击提示
        void onTips();

        //年报分享
        void onShare();

    }


}
