package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteSubscriber;
import app.core.AppSettings;
import app.analytics.event.EventProperties;
import app.util.LoginActionManager;
import app.util.WebUtils;
import app.analytics.AnalyticsTracker;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.view.NewStockInterStepView;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.StockDetailTitleView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public QuoteSubscriber detailProvider;

    public boolean chartUpdateLocked;
    public TabLayout tabLayout;
    public AppBarLayout appBarLayout;
    public TabLayoutPageManager pageManager;
    public String currentTag;
    public long lastRequestTime;
    public boolean hasLoaded;
    public SmartRefreshLayout refreshLayout;

    public Stock stock;
    public StockDetailTitleView titleView;

    public TextView statusText;
    public FrameLayout chartContainer;
    public TextView topicButton;
    public TimeChartView timeChart;
    public TimeChartView timeChart2;
    public TimeChartViewMultiDay multiDayChart;
    public KLineChartView klineChart;
    public ViewStub stubView;

    public IndicatorType mainIndicator;
    public IndicatorType kLineUpIndex;
    public IndicatorType kLineDownIndex;
    public String chartSelectTab;
    public int chartStyle;

    public LinearLayout detailLayout;
    public NoticeView noticeView;
    public TextView activityView;
    public LinearLayout priceContainer;
    public TextView lastPriceText;
    public TextView changeText;
    public TextView fundText;

    public ImageView expandIcon;
    public ImageView adCloseButton;

    public View contentView;
    public NewStockStepView ipoStepView;
    public NewStockInterStepView interStepView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockDetailsFragment.class.getName());
        Log.d(TAG, " setUserVisibleHint " + isVisibleToUser);
        // Read before calling super so it still holds the previous hint; comparing it with
        // isVisibleToUser lets the code below act only on a real change of visibility.
        boolean visible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Child visibility is forwarded only while resumed. Before that, the index fragment is not
        // told, and it keeps whatever hint it was given.
        if (isResumed()) {
            StockIndexFragment indexFragment = (StockIndexFragment) getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
            if (indexFragment != null) {
                indexFragment.setUserVisibleHint(isVisibleToUser);
            }
            // Pause and resume are posted only when visibility actually flips, so a repeated hint
            // with the same value never pauses or resumes the page holder twice. Nothing is posted
            // until the fragment is resumed or while detailProvider is null.
            if (detailProvider != null && isVisibleToUser != visible) {
                if (isVisibleToUser) {
                    postRunnable(new BaseFragment.StaticInnerRunnable() {
                        @Override
                        public void run() {
                            // The page holder is looked up again when the runnable runs, because
                            // it may be gone by then; a null holder is skipped.
                            if (getPageHolderOf(StockDetailsFragment.this) != null) {
                                getPageHolderOf(StockDetailsFragment.this).resume();
                            }
                        }
                    });
                } else {
                    postRunnable(new BaseFragment.StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (getPageHolderOf(StockDetailsFragment.this) != null) {
                                getPageHolderOf(StockDetailsFragment.this).pause();
                            }
                        }
                    });
                }
            }
        }
        // Everything below runs on every visible hint, even a repeated one, but it needs titleView
        // and stock to be set first.
        if (isVisibleToUser) {
            if (titleView != null && stock != null) {
                titleView.setTitleName(stock);
                // Stock detail is reloaded only on a hidden-to-visible change, not when the hint
                // is set to true again while already visible.
                if (!visible) {
                    loadStockDetail(stock);
                }
                // While chartUpdateLocked is set, no chart is redrawn and the chart tab is not
                // re-selected, even if settings have changed.
                if (!chartUpdateLocked) {
                    if (timeChart2 != null && timeChart2.isShown()) { //更新五日线
                        // mainIndicator is shared by the five-day, multi-day and minute checks.
                        // When the five-day chart takes the new setting first, the later checks
                        // see no difference and skip their redraw, which is why this branch also
                        // redraws the multi-day chart.
                        if(AppSettings.getInstance().getMinIndex() != mainIndicator){
                            mainIndicator = AppSettings.getInstance().getMinIndex();
                            updateFiveDayChart(timeChart2.getTimeData(), mainIndicator);
                            // multiDayChart is used here without a null check, so this branch
                            // relies on it existing whenever timeChart2 is shown.
                            updateMultiDayChart(multiDayChart.getTimeData(), mainIndicator);
                        }
                    }

                    if (multiDayChart != null && multiDayChart.isShown()) { //更新多日
                        if(AppSettings.getInstance().getMinIndex() != mainIndicator){
                            mainIndicator = AppSettings.getInstance().getMinIndex();
                            updateMultiDayChart(multiDayChart.getTimeData(), mainIndicator);
                        }

                    }

                    if (timeChart != null && timeChart.isShown()) { //更新分时
                        if(AppSettings.getInstance().getMinIndex() != mainIndicator){
                            mainIndicator = AppSettings.getInstance().getMinIndex();
                            // The boolean tells the minute chart whether the selected chart tab is
                            // the one titled by string b36.
                            updateMinuteChartPre(timeChart.getTimeData(), TextUtils.equals(chartSelectTab, getString(com.dlb.app.R.string.b36)), mainIndicator);
                        }
                    }

                    if (klineChart != null && klineChart.isShown()) { //更新K线
                        //更页k线的样式
                        klineChart.setDrawCandle(!AppSettings.getInstance().showKlineLineChar());
                        //指标有变化
                        if(kLineUpIndex != AppSettings.getInstance().getkLineUpIndex() || kLineDownIndex != AppSettings.getInstance().getkLineDownIndex() ){
                            kLineUpIndex = AppSettings.getInstance().getkLineUpIndex();
                            kLineDownIndex = AppSettings.getInstance().getkLineDownIndex();
                            // The existing chart data is passed back in, so only the indicators
                            // change and nothing is fetched again.
                            klineChart.setData(klineChart.getData(), kLineUpIndex, kLineDownIndex, stock.getqData(),chartStyle);
                        }
                    }

                    // The chart tab saved in the session under "curTabChartSelect" wins over this
                    // fragment's own choice. An empty default means no tab was stored, and that
                    // empty title is then selected.
                    if (!TextUtils.equals(chartSelectTab, getSession().getString("curTabChartSelect", ""))) {
                        chartSelectTab = getSession().getString("curTabChartSelect", "");
                        selectTabByTitle(chartSelectTab);
                    }
                }

            }
        }
    }

    // Static helpers that let nested callbacks reach this fragment's members.
    public static void accessApplyQuote(StockDetailsFragment fragment, Stock stock) {
        fragment.applyQuote(stock);
    }

    public static void accessShowStockHeader(StockDetailsFragment fragment, Stock stock) {
        fragment.showStockHeader(stock);
    }

    public static void accessUpdateStatusBar(StockDetailsFragment fragment, Stock stock) {
        fragment.updateStatusBar(stock);
    }

    /**
     * Returns the value it stored, so a caller can assign and use the time in one expression.
     */
    public static long setLastRequestTime(StockDetailsFragment fragment, long time) {
        fragment.lastRequestTime = time;
        return time;
    }

    public static void accessRefreshDetail(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshDetail(stock);
    }

    public static void accessRefreshCharts(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshCharts(stock);
    }

    public static void accessLoadNotice(StockDetailsFragment fragment, Stock stock) {
        fragment.loadNotice(stock);
    }

    public static void accessBindStock(StockDetailsFragment fragment, Stock stock) {
        fragment.bindStock(stock);
    }

    public static void accessShowIpoSteps(StockDetailsFragment fragment, Stock stock) {
        fragment.showIpoSteps(stock);
    }

    public static void accessLoadStockDetail(StockDetailsFragment fragment, Stock stock) {
        fragment.loadStockDetail(stock);
    }

    /**
     * Wires click handling for the IPO step views, the chart area and the info bar. Every view
     * used here must already be bound, or the call throws.
     */
    public final void bindClickListeners() {
        ipoStepView.setOnActionClickListener(new NewStockStepView.OnActionClickListener() {
            @Override
            public void onDetailClick() {
                // The isEnable guard drops taps that arrive after the fragment can no longer
                // navigate; it is checked before any bundle is built or event tracked.
                if (!isEnable()) {
                    return;
                }

                final Bundle bundle = new Bundle();
                // Both step views open the same IPOFragment tab "4". Only the sub tab differs: "0"
                // for the public offer, "1" for the international one.
                bundle.putString("IPOFragment_tab", "4");
                bundle.putString("IPOFragment_sub_tab", "0");
                setContentFragment(IPOFragment.class, IPOFragment.class.getName(), bundle, 8);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("查看认购详情-公开", getCurrentStock(StockDetailsFragment.this), "报价区域"));

            }

            @Override
            public void onIpoClick(String code) {
                if (!isEnable()) {
                    return;
                }
                StockDetailsFragment.this.startIpoSubscribe(code, false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("我要认购-公开", getCurrentStock(StockDetailsFragment.this), "报价区域"));
            }

            @Override
            public void onLoginClick() {
                if (!isEnable()) {
                    return;
                }
                LoginActionManager.getInstance().resetLogin();
            }
        });

        interStepView.setOnActionClickListener(new NewStockInterStepView.OnActionClickListener() {
            @Override
            public void onDetailClick() {
                if (!isEnable()) {
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.putString("IPOFragment_tab", "4");
                bundle.putString("IPOFragment_sub_tab", "1");
                setContentFragment(IPOFragment.class, IPOFragment.class.getName(), bundle, 8);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("查看认购详情-国际", getCurrentStock(StockDetailsFragment.this), "报价区域"));

            }

            @Override
            public void onIpoClick() {
                if (!isEnable()) {
                    return;
                }
                // The international offer passes an empty code and true, where the public offer
                // passes its own code and false.
                StockDetailsFragment.this.startIpoSubscribe("", true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("我要认购-国际", getCurrentStock(StockDetailsFragment.this), "报价区域"));
            }

            @Override
            public void onLoginClick() {
                if (!isEnable()) {
                    return;
                }
                LoginActionManager.getInstance().resetLogin();
            }
        });


        chartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The chart container's tag holds the URL to open. With no tag, a tap does nothing
                // and is not tracked.
                if (isEnable() && getChartContainer(StockDetailsFragment.this).getTag() != null) {
                    String url = (String) getChartContainer(StockDetailsFragment.this).getTag();
                    WebUtils.openWeb(getContext(), "", url, true);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("新股评分", getCurrentStock(StockDetailsFragment.this), "图表区域"));
                }
                // Exit and auto-track run after the guarded block on every path, so
                // instrumentation stays balanced even when the tap is ignored.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        topicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tag that is present but empty opens nothing. The topic tap is never tracked,
                // unlike the other info bar taps.
                if (isEnable() && v.getTag() != null) {
                    String url = (String) v.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        WebUtils.openWeb(getContext(), "", url, true);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fundText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    String url = "";
                    if (v.getTag() != null) {
                        url = (String) v.getTag();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        WebUtils.openWeb(getContext(), "", url, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("要闻-查看内容", getCurrentStock(StockDetailsFragment.this), "信息条"));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Closing the news bar does not check isEnable, so it hides the bar and saves the choice
        // even when the other taps would be ignored.
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getFundLayout(StockDetailsFragment.this).setVisibility(View.GONE);
                String url = "";
                if (v.getTag() != null) {
                    url = (String) v.getTag();
                }
                // The dismissal is keyed by stock code plus news URL. A new URL for the same stock
                // gets a new key, so its bar is not treated as dismissed; with no tag the key ends
                // in an empty URL.
                getSession().saveBoolean("news_click:" + getCurrentStock(StockDetailsFragment.this).getCode() + "_" + url, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("要闻-关闭", getCurrentStock(StockDetailsFragment.this), "信息条"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        activityView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    String url = "";
                    if (v.getTag() != null) {
                        url = (String) v.getTag();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        WebUtils.openWeb(getContext(), "", url, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("活动-", getCurrentStock(StockDetailsFragment.this), "信息条"));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getWarningLayout(StockDetailsFragment.this).setVisibility(View.GONE);

                String url = "";
                if (v.getTag() != null) {
                    url = (String) v.getTag();
                }
                // Ad dismissals are keyed by market rather than stock, so closing an ad on one
                // stock covers every stock of that exchange. All HS-exchange stocks share the key
                // "CN".
                getSession().saveBoolean("ad_click:" + (getCurrentStock(StockDetailsFragment.this).isHsExchange() ? "CN" : getCurrentStock(StockDetailsFragment.this).getExchange()) + "_" + url, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("活动-关闭", getCurrentStock(StockDetailsFragment.this), "信息条"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
