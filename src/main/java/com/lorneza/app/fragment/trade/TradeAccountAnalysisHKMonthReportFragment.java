/*
 * Shows a one-month account-analysis report. The screen has a month selector, trade counts, the
 * user's profit rate set against a switchable index rate, asset-change rows, profit and loss stock
 * lists, event links and an ad image. onCreate builds the request helper and the adapters.
 * onActivityCreated then runs findViews, initViews and initData in that order, so views, adapters
 * and listeners all exist before the first loadReport call. A successful load is cached in
 * monthReport and fanned out by bindReport to the per-section bind methods. The month buttons, the
 * tab switch and the index toggle change shared state (currentMonth, selectedTabIndex, the tag on
 * indexTagText) and then either fetch again or rebind the cached report.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.AssetChangeAdapter;
import com.lorneza.app.fragment.adapter.ProfitStockAdapter;
import com.lorneza.app.fragment.adapter.ReportEventAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.AssetChange;
import com.lorneza.app.model.trade.EventReport;
import com.lorneza.app.model.trade.MonthReport;
import com.lorneza.app.model.trade.OperationTimes;
import com.lorneza.app.model.trade.ProfitRateShare;
import com.lorneza.app.model.trade.ReportAd;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 账户分析-月报
 */
@NBSInstrumented
public class TradeAccountAnalysisHKMonthReportFragment extends BaseContentFragment {
    /**
     * Request helper created in onCreate. Every loadReport subscription goes through it, and
     * onDestroyView calls unAllSubscription on it.
     */
    private RxApiRequest apiRequest;
    private TextView bNumberText;//买入
    private TextView sNumberText;//卖出
    private TextView allotNumberText;//配股
    private TextView periodText;//持续投资多久
    private TextView summaryText;//环球证券账户分析月报
    private TextView tradeDateRangeText;//交易区间
    private TextView dateText;//月份
    private TextView reportText;//文案
    private TextView updateTimeText;//更新时间
    /**
     * Supplies the token sent with each month-report request in loadReport.
     */
    private AccountManager userInfoManager;
    /**
     * Last report received, null until the first successful load. The share, compare, tab and
     * index-toggle handlers all read this cached copy instead of fetching again.
     */
    private MonthReport monthReport;
    private AssetChangeAdapter assetChangeAdapter;
    private ProfitStockAdapter profitStockAdapter;
    private RecyclerView assetChangeRecycler;
    private RecyclerView eventRecycler;
    private RecyclerView profitStockRecycler;
    /**
     * Holds a month in the format setDate documents, e.g. 2020-06. It is assigned only by setDate
     * and by the empty-check in initViews, and loadReport appends "-01" to it.
     */
    private String currentMonth;//当前月份
    /**
     * Created lazily by showLoading on first use and reused for every later load.
     */
    private CommonLoadingDialog loadingDialog;
    private ImageView prevMonthButton;//上一个月
    private ImageView nextMonthButton;//下一个月
    private TextView ruleText;//规则解释
    private ImageView shareButton;//月度分享
    private ImageView adImageView;//广告位
    private RelativeLayout rateBarLayout;//收益曲线面板
    private TextView profitRateText;//我的收益率
    private LinearLayout leftContainer;//左侧收益率布局
    private LinearLayout rightContainer;//右侧收益率布局
    private TextView hsProfitRateText;//对应指数收益率
    /**
     * The view tag, not the text, holds the selected index label string. The rightContainer
     * handler cycles it, and bindRates copies it into the text and uses it to choose the
     * comparison rate.
     */
    private TextView indexTagText;//对应指数名称
    private TextView indexDescText;//指数收益说明
    private ImageView compareChartButton;//操作次数比较图
    private TabLayout tabLayout;//选项卡
    /**
     * 0 selects the win list in bindStockList; any other value selects the loss list. The tab
     * listener keeps it in step with the TabLayout.
     */
    private int selectedTabIndex = 0;//当前选择的Tab位置
    private ImageView profitHelpButton;//收益计算规则帮助
    private RelativeLayout listContainer;//股票列表容器
    private LinearLayout emptyLayout;//暂无股票容器
    private TextView emptyText;
    private LinearLayout eventLayout;//大事件布局
    private ReportEventAdapter eventAdapter;
    private TextView tipText;//投资知道您可能还需要知道
    /**
     * Ad from the latest report, stored by bindAd even when null. The ad click handler does
     * nothing while it is null or its redirect URL is empty.
     */
    private ReportAd adInfo;

    /**
     * Resolves every view reference once. It must run before initViews, which attaches listeners
     * and adapters to these fields.
     */
    @Override
    public void findViews(View v) {
        dateText = v.findViewById(R.id.bk6);
        prevMonthButton = v.findViewById(R.id.wr);
        nextMonthButton = v.findViewById(R.id.wd);
        ruleText = v.findViewById(R.id.bk7);
        summaryText = v.findViewById(R.id.a5c);
        shareButton = v.findViewById(R.id.a5d);
        reportText = v.findViewById(R.id.b9t);
        profitRateText = v.findViewById(R.id.av1);
        rateBarLayout = v.findViewById(R.id.aai);
        leftContainer = v.findViewById(R.id.a_t);
        rightContainer = v.findViewById(R.id.a9u);
        hsProfitRateText = v.findViewById(R.id.a1r);
        indexTagText = v.findViewById(R.id.a1e);
        indexDescText = v.findViewById(R.id.aw7);
        compareChartButton = v.findViewById(R.id.aw9);
        bNumberText = v.findViewById(R.id.atz);
        sNumberText = v.findViewById(R.id.au9);
        allotNumberText = v.findViewById(R.id.au1);
        periodText = v.findViewById(R.id.d7);
        tipText = v.findViewById(R.id.oz);
        tradeDateRangeText = v.findViewById(R.id.c0s);
        assetChangeRecycler = v.findViewById(R.id.b0e);
        // Nested scrolling is disabled on all three recyclers, so scroll gestures go to the
        // enclosing scrolling container rather than to each list.
        assetChangeRecycler.setNestedScrollingEnabled(false);


        tabLayout = v.findViewById(R.id.b92);
        profitHelpButton = v.findViewById(R.id.wv);
        listContainer = v.findViewById(R.id.aan);
        emptyLayout = v.findViewById(R.id.oo);
        emptyText = v.findViewById(R.id.om);
        profitStockRecycler = v.findViewById(R.id.b1o);
        profitStockRecycler.setNestedScrollingEnabled(false);
        eventLayout = v.findViewById(R.id.a8n);
        eventRecycler = v.findViewById(R.id.b1m);
        eventRecycler.setNestedScrollingEnabled(false);


        adImageView = v.findViewById(R.id.ua);
        updateTimeText = v.findViewById(R.id.w);
    }

    /**
     * The first load passes false, so the loader's onStart shows no loading dialog. Later loads
     * from the month buttons and onHiddenChanged pass true.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadReport(currentMonth, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Falls back to the current month only when none is set. A month chosen earlier survives
        // if the view is rebuilt on the same fragment instance.
        if (TextUtils.isEmpty(currentMonth)) {
            currentMonth = DateUtil.getCurrentMonth();
        }
        // Fills the month label and every month-dependent text before any report data arrives.
        setDate(currentMonth);
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler here is bracketed by onClickEventEnter and onClickEventExit,
                // followed by the auto-track call; new handlers follow the same shape.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Reads the month from the label, which setDate keeps equal to currentMonth.
                    // setDate then updates currentMonth, so the following loadReport fetches the
                    // new month and shows the loading dialog.
                    String date = dateText.getText().toString();
                    String previousDate = DateUtil.getPreviousMonth(date);
                    setDate(previousDate);
                    loadReport(currentMonth, true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    String date = dateText.getText().toString();
                    String nextDate = DateUtil.getNextMonth(date);
                    String maxDate = DateUtil.getLatestMonth();
                    // Moves forward only when DateUtil.compareMonth(nextDate, maxDate) returns 0
                    // or more. For any negative result the month and labels stay as they are and
                    // only a log line is written.
                    if (DateUtil.compareMonth(nextDate, maxDate) > -1) {
                        setDate(nextDate);
                        loadReport(currentMonth, true);
                    } else {
                        Log.i(TAG, "超出日期范围！！ 仅支持查看当前月份的上一月:" + maxDate);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showExplainDialog();
                }
                // This click is tracked even when isEnable() fails and no dialog opens.
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                "月报",
                                "收益率解释"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Needs a loaded report. Before the first successful load, a tap only runs the
                // instrumentation calls.
                if (isEnable() && monthReport != null) {
                    ProfitRateShare bean = monthReport.toProfitShare();
                    // The share bean takes its title from the summary text and the index tag as
                    // currently selected. That tag is null if the user has never tapped the index
                    // toggle.
                    bean.setTitle(summaryText.getText().toString());
                    bean.setIndexTag((String) indexTagText.getTag());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("profitShare", bean);
                    // The shareType constant, together with these keys, tells
                    // TradeAnalysisShareFragment which kind of share this is; the other share
                    // entry points in this class use the same keys.
                    bundle.putInt("shareType", TradeAnalysisShareFragment.profitRateShareType);
                    bundle.putString("shareTitle", "账户分析分享页（月报）");
                    bundle.putBoolean("shareTypeMonth",true);
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    // The analytics event carries the month converted by DateUtil.toTrackMonth and
                    // the bean's profit rate parsed to a double.
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.yearMonthGainProperties("月报",
                                    "顶导",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    NumberFormatter.parseDouble(bean.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView",
                            EventProperties.titleProperties("账户分析分享页（月报）"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        compareChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && monthReport != null) {
                    // Builds operation counts from the cached report and stamps them with the
                    // display month formatted from currentMonth.
                    OperationTimes operation = monthReport.toMonthOperation();
                    operation.setMonth(DateUtil.formatMonth(currentMonth));
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.operationTimesShareType);
                    bundle.putParcelable("operationtimes", operation);
                    bundle.putString("shareTitle", "账户分析分享页（月报）");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.yearMonthGainProperties("月报",
                                    "收益率对比图",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    NumberFormatter.parseDouble(monthReport.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView",
                            EventProperties.titleProperties("账户分析分享页（月报）"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Cycles the tag a6c → a6a → a6d → a6c. A null tag, or any other value, falls
                    // into the last branch and becomes a6c, so the first tap after loading starts
                    // the cycle at a6c. Each step records its own analytics event, and bindRates
                    // then redraws using the new tag.
                    String indexTag = (String) indexTagText.getTag();
                    if (TextUtils.equals(indexTag, getString(R.string.a6c))) {
                        indexTagText.setTag(getString(R.string.a6a));
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                        "月报",
                                        "切换至标普500收益率"));
                    } else if (TextUtils.equals(indexTag, getString(R.string.a6a))) {
                        indexTagText.setTag(getString(R.string.a6d));
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                        "月报",
                                        "切换至上证指数收益率"));
                    } else {
                        indexTagText.setTag(getString(R.string.a6c));
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                        "月报",
                                        "切换至恒生指数收益率"));
                    }
                    // When no report has loaded, monthReport is null and bindRates does nothing,
                    // so the tag changes while the displayed rates do not.
                    bindRates(monthReport);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapters are created in onCreate, which runs before this, so they are set here
        // before any data is bound.
        assetChangeRecycler.setAdapter(assetChangeAdapter);
        profitStockRecycler.setAdapter(profitStockAdapter);
        eventRecycler.setAdapter(eventAdapter);

        // Both callbacks read the selected tab at click time to label the analytics event as a win
        // or a loss detail.
        profitStockAdapter.setListener(new ProfitStockAdapter.StockActionListener() {
            @Override
            public void onDetailClick(WinBean bean) {
                if (!isEnable()) return;
                //股票赢利收益详情
                Bundle bundle = new Bundle();
                // Hands the clicked WinBean to the share fragment as a parcelable, tagged with the
                // stock-profit share type.
                bundle.putParcelable("profitStock", bean);
                bundle.putInt("shareType", TradeAnalysisShareFragment.stockProfitShareType);
                bundle.putBoolean("shareTypeMonth",true);
                bundle.putString("shareTitle", "账户分析分享页（个股盈亏）");
                setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockYearMonthGainProperties("分享",
                                    "月报",
                                    "盈利详情",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    bean.toStock(),
                                    NumberFormatter.parseDouble(bean.getProfit_rate())));
                } else {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockYearMonthGainProperties("分享",
                                    "月报",
                                    "亏损详情",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    bean.toStock(),
                                    NumberFormatter.parseDouble(bean.getProfit_rate())));
                }
                AnalyticsTracker.getInstance().track("AppPageView",
                        EventProperties.titleProperties("账户分析分享页（个股盈亏）"));
            }

            @Override
            public void onItemClick(WinBean bean) {
                if (!isEnable()) return;
                //进入个股行情页面
                Bundle bundle = new Bundle();
                // Opens the stock detail page with the Stock that bean.toStock() builds from the
                // list row.
                bundle.putParcelable("stock", bean.toStock());
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockYearMonthGainProperties("行情",
                                    "月报",
                                    "盈利详情",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    bean.toStock(),
                                    NumberFormatter.parseDouble(bean.getProfit_rate())));
                } else {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockYearMonthGainProperties("行情",
                                    "月报",
                                    "亏损详情",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    bean.toStock(),
                                    NumberFormatter.parseDouble(bean.getProfit_rate())));
                }
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEntranceStockProperties("环球证券账户分析页",
                                "环球证券账户分析页点行情按钮",
                                bean.toStock()));
            }
        });
        eventAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                if (!isEnable())return;
                // Looks up the clicked event by adapter position and opens its redirect URL in a
                // web page with an empty title.
                EventReport bean = eventAdapter.getItem(position);
                WebUtils.openWeb(getContext(), "", bean.getRedirect_url(), false);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.yearMonthContentProperties("月度大事件复盘",
                                "月报",
                                null,
                                DateUtil.toTrackMonth(currentMonth),
                                bean.getArticle_id()));
            }
        });
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the ad link only when ad info exists and its redirect URL is non-empty;
                // the URL is also sent as the tracked content value.
                if (isEnable() && adInfo != null && !TextUtils.isEmpty(adInfo.getRedirect_url())) {
                    WebUtils.openWeb(getContext(), "", adInfo.getRedirect_url(), false);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.yearMonthContentProperties("广告位",
                                    "月报",
                                    null,
                                    DateUtil.toTrackMonth(currentMonth),
                                    adInfo.getRedirect_url()));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The first tab is added already selected, and the listener is registered only afterwards,
        // so this initial selection fires no callback; selectedTabIndex starts at 0 to match.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getString(R.string.bdx), false)).setText(R.string.bdx), true);//盈利
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getString(R.string.bcb), false)).setText(R.string.bcb), false);//亏损
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "tab text: " + tab.getText() + " ,position: " + tab.getPosition());
                // Switching tabs only rebinds the cached report and sends no request.
                // bindStockList returns at once if no report has loaded yet.
                selectedTabIndex = tab.getPosition();
                bindStockList(monthReport);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                "月报",
                                tab.getText().toString()));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        profitHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showRuleDialog();
                }
                // As with the rule text, the click is tracked whether or not the dialog opened.
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("环球证券账户分析页",
                                "月报",
                                "盈利亏损详情解释"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // findViews, initViews and initData must run in this order: listeners need the views, and
        // loadReport's success path binds into them.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap the super call here and in the other lifecycle methods below.
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisHKMonthReportFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The request helper, account manager and adapters are created before the view exists, so
        // they outlive view rebuilds; initViews attaches the adapters to the recyclers.
        apiRequest = new RxApiRequest();
        userInfoManager = AccountManager.get(getContext());
        assetChangeAdapter = new AssetChangeAdapter(getContext());
        profitStockAdapter = new ProfitStockAdapter(getContext());
        eventAdapter = new ReportEventAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisHKMonthReportFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.gg, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the loadReport subscriptions before the base class tears the view down.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + " ,isResumed: " + isResumed());
        // Reloads the current month with the loading dialog when the fragment becomes visible
        // again while resumed. Being hidden never triggers a load.
        if (isResumed() && !hidden) {
            loadReport(currentMonth, true);
        }
    }

    /**
     * Fills every section from one report, and a null report leaves the screen unchanged. The
     * order is text and rates, trade counts, trade date range, update time, asset rows, then the
     * stock list, events and ad.
     */
    private void bindReport(MonthReport monthReport) {
        if (monthReport != null) {
            reportText.setText(monthReport.getText());
            bindRates(monthReport);
            // Each count is shown as a plain string. A zero count gets colour lq; otherwise buys
            // and sells get m_ and allotments get a5.
            bNumberText.setText(monthReport.getB_number() + "");
            bNumberText.setTextColor(ContextCompat.getColor(getContext(),
                    NumberFormatter.isZeroLong(monthReport.getB_number()) ? R.color.lq : R.color.m_));
            sNumberText.setText(monthReport.getS_number() + "");
            sNumberText.setTextColor(ContextCompat.getColor(getContext(),
                    NumberFormatter.isZeroLong(monthReport.getS_number()) ? R.color.lq : R.color.m_));
            allotNumberText.setText(monthReport.getAllot_number() + "");
            allotNumberText.setTextColor(ContextCompat.getColor(getContext(),
                    NumberFormatter.isZeroLong(monthReport.getAllot_number()) ? R.color.lq : R.color.a5));
            tradeDateRangeText.setText(getString(R.string.bbo, monthReport.getFirst_trade_date(), monthReport.getLast_trade_date()));
            updateTimeText.setText(getString(R.string.bc9, monthReport.getUpdate_time()));
            // Builds asset rows in a fixed order: begin amount, total, an optional cash in/out
            // pair, an optional transfer in/out pair, and end amount. That gives 3 to 7 rows, each
            // number formatted to 2 decimals.
            List<AssetChange> changeList = new ArrayList<>();
            changeList.add(new AssetChange(getString(R.string.bbk),
                    NumberFormatter.formatLargeNumber(monthReport.getBegin_amount(), 2),
                    ContextCompat.getColor(getContext(), R.color.m_)));

            int totalColor;
            // The total is coloured by sign: zero gives m_, positive gives a5, negative gives a1.
            // For example, "-1200.5" parses below zero and gets a1.
            if (NumberFormatter.isZero(NumberFormatter.parseDouble(monthReport.getTotal_amount()))) {
                totalColor = ContextCompat.getColor(getContext(), R.color.m_);
            } else {
                totalColor = ContextCompat.getColor(getContext(), NumberFormatter.parseDouble(monthReport.getTotal_amount()) > 0 ? R.color.a5 : R.color.a1);
            }
            changeList.add(new AssetChange(getString(R.string.bdn),
                    NumberFormatter.formatLargeNumber(monthReport.getTotal_amount(), 2),
                    totalColor));
            // The cash rows are added as a pair when either side is non-zero. With cash_in "0" and
            // cash_out "500", both rows appear and the first shows zero; the transfer pair below
            // follows the same rule.
            if (!NumberFormatter.isZero(NumberFormatter.parseDouble(monthReport.getCash_in())) ||
                    !NumberFormatter.isZero(NumberFormatter.parseDouble(monthReport.getCash_out()))) {
                changeList.add(new AssetChange(getString(R.string.bbl),
                        NumberFormatter.formatLargeNumber(monthReport.getCash_in(), 2),
                        ContextCompat.getColor(getContext(), R.color.m_)));
                changeList.add(new AssetChange(getString(R.string.bbm),
                        NumberFormatter.formatLargeNumber(monthReport.getCash_out(), 2),
                        ContextCompat.getColor(getContext(), R.color.m_)));
            }
            if (!NumberFormatter.isZero(NumberFormatter.parseDouble(monthReport.getTransfer_in())) ||
                    !NumberFormatter.isZero(NumberFormatter.parseDouble(monthReport.getTransfer_out()))) {
                changeList.add(new AssetChange(getString(R.string.bdv),
                        NumberFormatter.formatLargeNumber(monthReport.getTransfer_in(), 2),
                        ContextCompat.getColor(getContext(), R.color.m_)));
                changeList.add(new AssetChange(getString(R.string.bdw),
                        NumberFormatter.formatLargeNumber(monthReport.getTransfer_out(), 2),
                        ContextCompat.getColor(getContext(), R.color.m_)));
            }
            changeList.add(new AssetChange(getString(R.string.bbs),
                    NumberFormatter.formatLargeNumber(monthReport.getEnd_amount(), 2),
                    ContextCompat.getColor(getContext(), R.color.a3i)));
            // Replaces the adapter's previous month of rows with this list.
            assetChangeAdapter.clearAddAll(changeList);
            bindStockList(monthReport);
            bindEvents(monthReport);
            bindAd(monthReport);
        }
    }

    /**
     * Opens the profit/loss help dialog with layout l0 and a single right button whose click
     * callback is null.
     */
    private void showRuleDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.l0);
        dialog.setDialogBackgroundLight();
        dialog.setRightButtonInfo(getString(R.string.vz), null);
        dialog.show();
    }

    //设置日期 参数为 2020-06 格式
    private void setDate(String currentDate) {
        // An empty argument leaves currentMonth and every label untouched and only logs, so a
        // caller that then runs loadReport(currentMonth, …) reloads the month already shown.
        if (!TextUtils.isEmpty(currentDate)) {
            currentMonth = currentDate;
            dateText.setText(currentDate);
            // The month is formatted once and fed into four string templates. The tip text
            // template is parsed as HTML.
            String month = DateUtil.formatMonth(currentDate);
            summaryText.setText(getString(R.string.bca, month));
            indexDescText.setText(getString(R.string.bcn, month));
            periodText.setText(getString(R.string.bbf, month));
            tipText.setText(Html.fromHtml(getContext().getString(R.string.bbt, month)));
        } else {
            Log.e(TAG, "日期设置失败！！");
        }
    }

    /**
     * Chooses the list by selectedTabIndex. A list that ListUtils.isEmpty reports as empty hides
     * the list container and shows the empty layout with that tab's own message. Both tabs share
     * profitStockAdapter, so switching replaces its contents.
     */
    private void bindStockList(MonthReport bean) {
        if (bean == null) return;
        List<WinBean> lossList = bean.getLoss_list();
        List<WinBean> winList = bean.getWin_list();
        if (selectedTabIndex == 0) {
            if (ListUtils.isEmpty(winList)) {
                listContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.bct);
            } else {
                listContainer.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                profitStockAdapter.clearAddAll(winList);
            }
        } else {
            if (ListUtils.isEmpty(lossList)) {
                listContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.bcc);
            } else {
                listContainer.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                profitStockAdapter.clearAddAll(lossList);
            }
        }
    }

    /**
     * The user's own rate is always bound for a non-null report. The index comparison is skipped
     * while indexTagText has no tag, which holds until the first tap on rightContainer.
     */
    private void bindRates(MonthReport myProgress) {
        if (myProgress != null) {
            String myRate = myProgress.getProfit_rate();
            String spRate = myProgress.getBp_profit_rate();
            String dpRate = myProgress.getSz_profit_rate();
            String hpRate = myProgress.getHs_profit_rate();
            profitRateText.setText(NumberFormatter.formatPercent(myRate, 2));
            if (indexTagText.getTag() == null) return;
            //收益率对比
            String indexTagStr = (String) indexTagText.getTag();
            indexTagText.setText(indexTagStr);
            // Starts from the hs rate. Tag a6c keeps it, a6a swaps in the bp rate and a6d swaps in
            // the sz rate; any other tag also keeps the hs rate.
            if (TextUtils.equals(indexTagStr, getString(R.string.a6c))) {
                //恒生，沿用恒生指数收益率
            } else if (TextUtils.equals(indexTagStr, getString(R.string.a6a))) {//标普
                hpRate = spRate;
            } else if (TextUtils.equals(indexTagStr, getString(R.string.a6d))) {//上证
                hpRate = dpRate;
            }
            hsProfitRateText.setText(NumberFormatter.formatPercent(hpRate, 2));

            // Compares the parsed doubles. Equal values give m1 with the margins left as they
            // were; a higher user rate gives m3 and a 40dp left margin; a lower one gives m2 and a
            // 40dp right margin. For example, "5.20" against "3.10" gives m3, a left margin of
            // 40dp and a right margin of 0.
            if (NumberFormatter.parseDouble(myRate) == NumberFormatter.parseDouble(hpRate)) {//平
                rateBarLayout.setBackgroundResource(R.mipmap.m1);
            } else if (NumberFormatter.parseDouble(myRate) > NumberFormatter.parseDouble(hpRate)) {//赢
                rateBarLayout.setBackgroundResource(R.mipmap.m3);
                setTabMargin(DensityUtils.dpToPx(getContext(), 40.0F), true);
            } else {//输
                rateBarLayout.setBackgroundResource(R.mipmap.m2);
                setTabMargin(DensityUtils.dpToPx(getContext(), 40.0F), false);
            }
            Log.e("IndexProfitRate", "my profit rate: " + myRate +
                    " ,profit rate: " + hpRate + " ," + indexTagStr);
        }
    }

    private void loadReport(String month, boolean isLoading) {
        // The request takes a full date. For example, "2020-06" becomes "2020-06-01".
        String date = month + "-01";

        // Fetches the report from the CMS base URL with the user's token and that date; the result
        // arrives through the OnDataLoader callbacks below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(),
                ApiService.class, false).getMonthReport(userInfoManager.getToken(), date), null, true, new OnDataLoader<MonthReport>() {

            @Override
            public void onSuccess(MonthReport data) {
                Log.d(TAG, "getMonthReport onSuccess : ");
                // Caches and binds the result only when isEnable() passes.
                if (isEnable()) {
                    dismissLoading();
                    monthReport = data;
                    bindReport(monthReport);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getMonthReport onFailure " + msg);
                // On failure the dialog is dismissed and the server message is shown as a toast.
                // monthReport and the bound sections keep whatever they held before.
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "getMonthReport onStart");
                // The loading dialog appears only for calls that pass true.
                if (isLoading) {
                    showLoading();
                }
            }
        });
    }

    private void bindAd(MonthReport monthResult) {
        if (monthResult != null) {
            // The field is overwritten even with null, so a report without an ad also disables the
            // ad click handler.
            ReportAd adInfo = monthResult.getAd_info();
            this.adInfo = adInfo;
            if (adInfo != null) {
                adImageView.setVisibility(View.VISIBLE);
                // The placeholder drawable is resolved from theme attribute p8, and the image URL
                // comes from the ad info.
                ImageLoader.getInstance()
                        .loadWithPlaceholder(adInfo.getImg_url(),
                                getAttrTypedValue(R.attr.p8).resourceId, adImageView);
            } else {
                adImageView.setVisibility(View.GONE);
            }
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Both callers pass false, so the tab views get no trailing drawable.
     */
    private View createTabView(String label, boolean hasArrow) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.b2, null);
        SelectTextView tab = (SelectTextView) view.findViewById(android.R.id.text1);
        tab.setText(label);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasArrow ? R.mipmap.oa : 0, 0);
        return view;
    }

    /**
     * Receives a pixel value, since callers pass DensityUtils.dpToPx(…). Each call sets one side's
     * margin and zeroes the other, editing the containers' existing RelativeLayout params.
     */
    public void setTabMargin(int dp, boolean isLeft) {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        if (isLeft) {
            leftParams.leftMargin = dp;
            rightParams.rightMargin = 0;
        } else {
            leftParams.leftMargin = 0;
            rightParams.rightMargin = dp;
        }
    }

    /**
     * Assumes a non-null report, which bindReport checks before calling it. With no events, the
     * whole event section is hidden.
     */
    private void bindEvents(MonthReport bean) {
        List<EventReport> list = bean.getEvent_list();
        if (ListUtils.isNotEmpty(list)) {
            eventAdapter.clearAddAll(list);
            eventLayout.setVisibility(View.VISIBLE);
        } else {
            eventLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the dialog was never created or is not showing, so both loader callbacks can
     * call it whether or not showLoading ran.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once with message R.string.wb and shown again on later loads.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    /**
     * Same dialog setup as showRuleDialog, but with content layout kz for the rate explanation.
     */
    private void showExplainDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.kz);
        dialog.setDialogBackgroundLight();
        dialog.setRightButtonInfo(getString(R.string.vz), null);
        dialog.show();
    }

    @Override
    public void onPause() {
        // The session pause hook reports whether the fragment is visible before the base class
        // pauses it.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisHKMonthReportFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisHKMonthReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKMonthReportFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the tracing session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountAnalysisHKMonthReportFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
