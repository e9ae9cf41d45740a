/*
 * Renders the yearly report's profit and loss block in three sections: a top list of winning
 * stocks, a win/loss trade tally shown with a ratio bar, and a count of buys, sells and
 * allotments. Callers set a listener and then pass a report to updateYearProfitOperation. That
 * method runs the three section updaters, and each one hides its own widgets when its data is
 * empty. updateVisible then hides the whole view if all three sections are empty. Share, list-item
 * and guide clicks are all forwarded to the one actionListener and do nothing while it is null.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.ProfitLossTop3Adapter;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 年报之最赚最赔 和操作综述
 */
public class YearProfitOperationView extends LinearLayout {
    public RecyclerView mRecyclerViewProfitTops;
    /**
     * Padded and reordered copy of the report's win list, exactly as handed to the adapter; it
     * stays null until a report with a non-empty list arrives, and an empty list later leaves the
     * previous value in place.
     */
    public List<WinBean> mWinList;
    public ProfitLossTop3Adapter mProfitAdapter;
    //股王（赚最多股票）
    public TextView mYearProfitTop3;
    //top3 分割线
    public View mTop3Line;
    //分享
    public TextView mWinningShare;
    //盈亏比例
    //控制是否显示
    public RelativeLayout mLayoutProfitWinning;
    //累计盈亏
    public TextView mTextWinRate;
    //盈亏 金额
    public TextView mTotalProfitLossAmount;
    /**
     * Used only as a read-only ratio bar: initViews disables it so touches cannot move it, and
     * updateWinRate sets its max to the total trade count and its progress to the profitable
     * count.
     */
    public SeekBar mProgressBar;
    //赚多少笔
    public TextView mProfitNumText;
    //亏多少笔
    public TextView mLossNumText;
    /**
     * Shown and hidden together with the operation section in updateYearOperation, not with the
     * win-rate section.
     */
    public View mWinningLine;
    //控制是否显示
    public RelativeLayout mLayoutOperationYear;
    //买入了
    public TextView mTextYearBuy;
    //卖出了
    public TextView mTextYearSell;
    //中签了多少次
    public TextView mTextYearIPO;
    //操作tab分享
    public ImageView mOperationShare;
    //打新攻略
    public TextView mTextCheckIpoTab;
    //控制是否显示
    public RelativeLayout mLayoutOperationNum;

    public YearProfitOperationView(Context context) {
        super(context);
        initViews();
    }

    public YearProfitOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YearProfitOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YearProfitOperationView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called from every constructor; the layout must be inflated into this view first, because
     * each findViewById below searches the inflated children.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.py, this);
        mYearProfitTop3 = (TextView) findViewById(R.id.c3t);
        mTop3Line = findViewById(R.id.ayg);
        mRecyclerViewProfitTops = (RecyclerView) findViewById(R.id.b1n);
        // Nested scrolling is switched off so the list does not take nested scroll gestures for
        // itself inside an enclosing scrolling parent.
        mRecyclerViewProfitTops.setNestedScrollingEnabled(false);
        mWinningShare = (TextView) findViewById(R.id.c3n);
        mLayoutProfitWinning = (RelativeLayout) findViewById(R.id.aaq);
        mTextWinRate = (TextView) findViewById(R.id.c39);
        mTotalProfitLossAmount = (TextView) findViewById(R.id.bz9);
        mProgressBar = (SeekBar) findViewById(R.id.ayv);
        mProgressBar.setEnabled(false);
        mProfitNumText = (TextView) findViewById(R.id.ay9);
        mLossNumText = (TextView) findViewById(R.id.aru);
        mWinningLine = findViewById(R.id.ayj);
        mLayoutOperationYear = (RelativeLayout) findViewById(R.id.aa7);
        mLayoutOperationNum = (RelativeLayout) findViewById(R.id.aa6);
        mOperationShare = (ImageView) findViewById(R.id.aw9);
        mTextYearBuy = (TextView) findViewById(R.id.c3i);
        mTextYearSell = (TextView) findViewById(R.id.c3v);
        mTextYearIPO = (TextView) findViewById(R.id.c3j);
        mTextCheckIpoTab = (TextView) findViewById(R.id.ht);

        //top3 分享
        mYearProfitTop3.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler wraps its listener call between the instrumentation enter and
                // exit calls and then records the click for analytics, so the call order is kept
                // the same in every handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onTop3Share();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mProfitAdapter = new ProfitLossTop3Adapter(getContext());
        mRecyclerViewProfitTops.setAdapter(mProfitAdapter);
        //top3 item点击
        mProfitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (actionListener != null) {
                    // Because the list is padded, the item at this position may be a placeholder
                    // WinBean(-1, "1"), and the listener receives it unchanged.
                    WinBean winBean = mProfitAdapter.getItem(position);
                    actionListener.onTop3ItemClick(winBean);
                }
            }
        });

        //盈亏情况
        //盈亏情况分享
        mWinningShare.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onWinningShare();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //打新股攻略 了解打新股
        mTextCheckIpoTab.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.doIpoTab();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //操作总结分享
        mOperationShare.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onYearOperationShare();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Single receiver for every click in this view; null until setActionListener is called, and
     * each handler checks for null before calling it.
     */
    public onClickActionListener actionListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An empty list hides the title, the list and the divider, and returns before the adapter and
     * mWinList are touched, so they keep whatever they showed before.
     */
    private void updateProfitTop3ListView(YearReport yearReport) {
        List<WinBean> data = yearReport.getWin_list();
        if (ListUtils.isEmpty(data)) {
            mYearProfitTop3.setVisibility(GONE);
            mRecyclerViewProfitTops.setVisibility(GONE);
            mTop3Line.setVisibility(GONE);
            return;
        } else {
            mYearProfitTop3.setVisibility(VISIBLE);
            mRecyclerViewProfitTops.setVisibility(VISIBLE);
            mTop3Line.setVisibility(VISIBLE);
        }

        // Copied so that the padding and the swap below do not change the list held by the report.
        data = new ArrayList<>(data);
        //不足三条时用占位数据补齐
        if (data.size() == 2) {
            data.add(new WinBean(-1, "1"));
        } else if (data.size() == 1) {
            data.add(new WinBean(-1, "1"));
            data.add(new WinBean(-1, "1"));
        }
        // Moves the first entry into the middle slot; only the first two positions are exchanged,
        // so any entries after the second keep their order.
        Collections.swap(data, 1, 0);

        mWinList = data;

        mProfitAdapter.clearAddAll(data);
    }

    /**
     * 根据指定控制 显示隐藏
     *
     * @param yearReport 年报实体
     */
    private void updateVisible(YearReport yearReport) {

        // Each flag is true when its section has nothing to show, using the same tests as the
        // three section updaters; the whole view is hidden only when all three flags are true.
        boolean winRate = ListUtils.isEmpty(yearReport.getWin_list());

        boolean winNumRate = yearReport.getProfit_num() == 0 && yearReport.getLoss_num() == 0;

        boolean operation = yearReport.getB_number() == 0 && yearReport.getS_number() == 0 &&
                yearReport.getAllot_number() == 0;
        //true隐藏
        if (winRate && winNumRate && operation) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
    }


    /**
     * Hides the share button and the tally when there are no profitable and no losing trades.
     * Otherwise it fills in the win-rate text, the colored total amount, the ratio bar and the two
     * trade counts.
     */
    private void updateWinRate(YearReport yearReport) {
        //如果都为0 隐藏
        if (yearReport.getProfit_num() == 0 && yearReport.getLoss_num() == 0) {
            mWinningShare.setVisibility(GONE);
            mLayoutProfitWinning.setVisibility(GONE);
            return;
        } else {
            mWinningShare.setVisibility(VISIBLE);
            mLayoutProfitWinning.setVisibility(VISIBLE);
        }

        // total_amount arrives as a string and is parsed here; its sign chooses one of three
        // colors: one for exactly zero, one for a gain and one for a loss.
        double amount = NumberFormatter.parseDouble(yearReport.getTotal_amount());

        //累计盈亏文字
        mTextWinRate.setText(getContext().getString(R.string.bdz, yearReport.getWin_rate()));
        //累计盈亏金额
        String colorRedGreen = amount == 0 ? "#868E95" : amount > 0 ? "#DE4843" : "#379E48";
        // The template takes the color and the signed, grouped amount with two decimals, and is
        // parsed as HTML so the color can be applied as markup.
        mTotalProfitLossAmount.setText(Html.fromHtml(getContext().getString(R.string.bds,
                colorRedGreen, NumberFormatter.formatSignedGrouped(amount, 2))));

        // Example: 3 profitable and 1 losing trade give max 4 and progress 3, so the bar is three
        // quarters full.
        int total = yearReport.getLoss_num() + yearReport.getProfit_num();
        //赢亏比例
        mProgressBar.setMax(total);
        mProgressBar.setProgress(yearReport.getProfit_num());
        //赚多少笔
        mProfitNumText.setText(getContext().getString(R.string.bd5, yearReport.getProfit_num()));
        //亏多少笔
        mLossNumText.setText(getContext().getString(R.string.bcd, yearReport.getLoss_num()));

    }

    /**
     * All three counts being zero hides both operation layouts, the guide link and the divider.
     * Otherwise each count is shown as a number, even when it is zero.
     */
    private void updateYearOperation(YearReport yearReport) {
        //全部为0时影藏
        if (yearReport.getB_number() == 0 && yearReport.getS_number() == 0 && yearReport
                .getAllot_number() == 0) {
            mLayoutOperationYear.setVisibility(GONE);
            mLayoutOperationNum.setVisibility(GONE);
            mTextCheckIpoTab.setVisibility(GONE);
            mWinningLine.setVisibility(GONE);
            return;
        } else {
            mWinningLine.setVisibility(View.VISIBLE);
            mLayoutOperationYear.setVisibility(View.VISIBLE);
            mLayoutOperationNum.setVisibility(View.VISIBLE);
            mTextCheckIpoTab.setVisibility(View.VISIBLE);
        }

        //年操作量
        String buy = String.valueOf(yearReport.getB_number());
        mTextYearBuy.setText(buy);
        // A count of zero is drawn in the lq color and a non-zero buy or sell count in m_; for
        // example, 5 buys and 0 sells show "5" in m_ and "0" in lq.
        mTextYearBuy.setTextColor(ContextCompat.getColor(getContext(), yearReport.getB_number() ==
                0 ? R.color.lq : R.color.m_));
        mTextYearSell.setText(String.valueOf(yearReport.getS_number()));
        mTextYearSell.setTextColor(ContextCompat.getColor(getContext(), yearReport.getS_number()
                == 0 ? R.color.lq : R.color.m_));

        mTextYearIPO.setText(String.valueOf(yearReport.getAllot_number()));

        //等于零时灰色
        mTextYearIPO.setTextColor(ContextCompat.getColor(getContext(), yearReport
                .getAllot_number() == 0 ? R.color.lq : R.color.a5));


    }

    /**
     * Returns the padded, reordered list, placeholders included, or null if no non-empty list has
     * been shown yet.
     */
    public List<WinBean> getWinList() {
        return mWinList;
    }

    /**
     * Replaces any earlier listener; passing null makes every click do nothing beyond
     * instrumentation.
     */
    public void setActionListener(onClickActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void updateYearProfitOperation(YearReport yearReport) {
        // A null report is ignored and leaves every widget as it was.
        if (yearReport == null) {
            return;
        }

        updateProfitTop3ListView(yearReport);
        updateWinRate(yearReport);
        updateYearOperation(yearReport);
        // Must run last. It hides the whole view when all three sections are empty, and shows it
        // again otherwise.
        updateVisible(yearReport);
    }

    /**
     * Callbacks for the clickable parts of the view; each runs from a click listener, so it is
     * called on the UI thread.
     */
    public interface onClickActionListener {

        //top3分享
        void onTop3Share();

        //top3 赚最多个股
        void onTop3ItemClick(WinBean winBean);

        //盈亏情况分享
        void onWinningShare();

        //打新股攻略
        void doIpoTab();

        //operation 分享
        void onYearOperationShare();

    }
}
