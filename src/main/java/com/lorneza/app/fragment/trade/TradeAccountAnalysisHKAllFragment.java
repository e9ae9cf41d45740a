/*
 * Builds the trading-account analysis screen: a profit-rate panel with a period selector, an index
 * comparison and two switchable charts, and a profit-and-loss panel with win rate, top-three
 * stocks, per-market stock lists and hot rank boards shown when there is nothing to display.
 * Lifecycle calls run in a fixed order: onCreate builds the request helper, the session and all
 * adapters, onCreateView inflates the layout, and onActivityCreated calls findViews, initViews and
 * initData in turn. Three loaders fetch the profit rate, the total equity and the profit-loss
 * analysis, and their results are kept in fields. Render methods and the share and detail click
 * handlers read those fields, so a handler does nothing until its data has arrived.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ProfitStockAdapter;
import com.lorneza.app.fragment.adapter.RankBoardPageAdapter;
import com.lorneza.app.fragment.adapter.RankBoardTextAdapter;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.trade.AccountEquityWrapper;
import com.lorneza.app.model.trade.Equity;
import com.lorneza.app.model.trade.ProfitLossAnalysis;
import com.lorneza.app.model.trade.ProfitLossWinningShare;
import com.lorneza.app.model.trade.ProfitRate;
import com.lorneza.app.model.trade.ProfitRateShare;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.AssetTrendLineChartView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.DateTimePicker;
import com.lorneza.app.view.ProfitRateLinChartView;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.StockTop3View;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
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
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 交易账户-港美交易
 */
@NBSInstrumented
public class TradeAccountAnalysisHKAllFragment extends BaseContentFragment {

    //************************** 账户分析 *************************************
    public LinearLayout noProfitLayout;    // 无盈亏时的布局
    /**
     * Shown in place of the per-market stock list and its amount header when the selected market
     * has no stocks.
     */
    public LinearLayout emptyStockLayout;  // 个股无数据布局
    /**
     * Title strip adapter for the first group of hot rank boards, which fills when the profit-loss
     * total is zero; it is kept in step with boardPageAdapter by bindBoardAdapters.
     */
    public RankBoardTextAdapter boardTitleAdapter;
    public RankBoardPageAdapter boardPageAdapter;
    /**
     * Title strip and pager adapters for the second group of hot rank boards, which fills when the
     * selected market's stock list is empty.
     */
    public RankBoardTextAdapter secondBoardTitleAdapter;
    public RankBoardPageAdapter secondBoardPageAdapter;
    public AssetTrendLineChartView assetTrendChart;
    public ProfitRateLinChartView profitRateChart;
    /**
     * Opens the explanation dialog built by showInfoDialog.
     */
    public ImageView infoButton;
    public ImageView equityShareButton;
    public ImageView rateShareButton;
    public TextView explainLabel;
    public LinearLayout summaryLayout; // 描述布局
    public ImageView profitShareButton;
    public TextView periodText;     // 时间范围
    public TextView winRateText;
    public TextView profitAmountText;
    /**
     * Disabled in findViews and used only as a ratio bar: its max is the profit count plus the
     * loss count, and its progress is the profit count.
     */
    public SeekBar winLossSeekBar;
    public TextView profitCountText;
    public TextView lossCountText;
    public StockTop3View top3View;
    public TextView explainText;
    /**
     * Its tag holds the DiagnosisStock that updateCompareDetail last showed, and the click handler
     * reads that tag back to build a web address.
     */
    public RelativeLayout compareDetailLayout;
    public TextView compareNameText;
    public TextView compareScoresText; // 分数 平均分
    public TextView compareRateText;
    public RecyclerView stockListView;
    public LinearLayout noDataLayout;
    /**
     * Market tabs: position 0 shows Hong Kong, 1 the US and 2 the Shanghai-Shenzhen list, as
     * chosen in updateMarketList.
     */
    public TabLayout winLossTabLayout;   // 盈亏汇总
    public RelativeLayout amountLayout; // 金额布局
    public RelativeLayout listContainer; // 列表容器
    public TextView summaryText;
    public ImageView winLossShareButton;
    public TextView amountText;    // 总盈亏
    public TextView currencyText;
    public TextView currencyUnitText;    // 币种单位
    public TextView dateRangeText;    // 时间范围
    public TextView updateTimeText;    // 更新时间
    /**
     * Selected market tab, kept across view re-creation so initViews can select it again; it also
     * picks the share payload in the share click handler.
     */
    public int winLossTabIndex = 0;

    //************************** 收益率部分 ************************************
    public RecyclerView boardTitleList;
    public RecyclerView secondBoardTitleList;
    public ViewPager boardPager;
    public ViewPager secondBoardPager;
    public TabLayout periodTabLayout;
    public TextView rateSummaryText;
    public TextView customRangeText; // 自定义日期文本
    /**
     * Selected period tab: 0 to 2 are fixed ranges ending today, 3 loads with request type "1",
     * and 4 opens the custom date-range dialog.
     */
    public int periodIndex = 0;
    public TextView profitRateText;
    public TextView indexRateText;
    public TextView indexNameText;
    public RelativeLayout indexCompareLayout;
    /**
     * Chooses between the profit-rate chart and the asset-trend chart; chartTabIndex stores the
     * chosen position for restoration.
     */
    public TabLayout chartTabLayout;
    public int chartTabIndex;
    /**
     * Label of the last confirmed custom range, shown again by initViews when the custom tab is
     * restored.
     */
    public String customRangeLabel;    // 自定义日期文本(修改了，再次进入显示)
    /**
     * Last range passed to loadProfitRate, stored before the request is sent; the rate share
     * button and onHiddenChanged reuse it.
     */
    public String startDate;
    public String endDate;
    /**
     * Latest results of the three loaders; each stays null until its first successful response,
     * and the handlers test for null before using it.
     */
    public ProfitRate profitRate;
    public ProfitLossAnalysis profitLossAnalysis;
    public List<Equity> equityList;
    public ProfitStockAdapter stockAdapter;
    public CommonLoadingDialog loadingDialog;
    public LinearLayout indexLeftLayout;
    public LinearLayout indexRightLayout;
    /**
     * Owns every subscription started by the loaders; onDestroyView cancels them all together.
     */
    public RxApiRequest apiRequest;
    public AccountManager userSession;
    /**
     * Stubs whose layouts must be inflated before any view inside them can be found.
     */
    public ViewStub firstStub, secondStub;

    /**
     * Resolves every view reference; it must run before initViews, which attaches listeners to
     * these fields and would fail on a null view.
     */
    @Override
    public void findViews(View view) {
        // The two stubs are inflated first, because views inside a stub's layout do not exist in
        // the hierarchy until inflate() runs, and the lookups below would return null.
        firstStub = view.findViewById(R.id.c1i);
        firstStub.inflate();
        secondStub = view.findViewById(R.id.c1j);
        secondStub.inflate();

        noProfitLayout = view.findViewById(R.id.aal);
        emptyStockLayout = view.findViewById(R.id.aam);
        boardTitleList = view.findViewById(R.id.b0g);
        secondBoardTitleList = view.findViewById(R.id.b0h);
        boardPager = view.findViewById(R.id.awv);
        secondBoardPager = view.findViewById(R.id.aww);

        //************************ 收益率部分 **************************************
        periodTabLayout = view.findViewById(R.id.b8l);
        rateSummaryText = view.findViewById(R.id.aye);
        customRangeText = view.findViewById(R.id.ji);
        rateShareButton = view.findViewById(R.id.ayf);
        indexCompareLayout = view.findViewById(R.id.aai);
        indexLeftLayout = view.findViewById(R.id.a_t);
        indexRightLayout = view.findViewById(R.id.a9u);
        profitRateText = view.findViewById(R.id.av1);
        indexRateText = view.findViewById(R.id.a1r);
        indexNameText = view.findViewById(R.id.a1e);
        chartTabLayout = view.findViewById(R.id.b91); // 收益率，资产走势
        profitRateChart = view.findViewById(R.id.aya);
        assetTrendChart = view.findViewById(R.id.ha);
        infoButton = view.findViewById(R.id.uj);
        equityShareButton = view.findViewById(R.id.uu);
        explainLabel = view.findViewById(R.id.bmi);

        //************************ 账户分析 **************************************
        summaryLayout = view.findViewById(R.id.a6w);
        profitShareButton = view.findViewById(R.id.wu);
        periodText = view.findViewById(R.id.ayh);
        winRateText = view.findViewById(R.id.c39);
        profitAmountText = view.findViewById(R.id.bz9);
        winLossSeekBar = view.findViewById(R.id.ayv);
        // 禁止seekBar触摸事件
        winLossSeekBar.setEnabled(false);
        profitCountText = view.findViewById(R.id.ay9);
        lossCountText = view.findViewById(R.id.aru);

        top3View = view.findViewById(R.id.ay7);
        compareDetailLayout = view.findViewById(R.id.a8_);
        compareNameText = view.findViewById(R.id.lr);
        compareScoresText = view.findViewById(R.id.lt);
        compareRateText = view.findViewById(R.id.ls);
        // 盈亏汇总
        noDataLayout = view.findViewById(R.id.aer);
        currencyUnitText = view.findViewById(R.id.sj);
        explainText = view.findViewById(R.id.b7l);
        winLossTabLayout = view.findViewById(R.id.b97);
        amountLayout = view.findViewById(R.id.aeq);
        listContainer = view.findViewById(R.id.ae3);
        summaryText = view.findViewById(R.id.b7v);
        winLossShareButton = view.findViewById(R.id.b7w);
        amountText = view.findViewById(R.id.b7g);
        currencyText = view.findViewById(R.id.b7h);
        dateRangeText = view.findViewById(R.id.b7q);
        updateTimeText = view.findViewById(R.id.c0s);
        stockListView = view.findViewById(R.id.b1o);
        // Nested scrolling is turned off so the list scrolls together with its scrolling parent
        // instead of taking the gesture itself.
        stockListView.setNestedScrollingEnabled(false);
    }

    /**
     * Sends the first three requests; it runs after initViews, so the results land in views that
     * are already wired.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String startDate;
        // When no range is stored yet, as on first creation, the default range is three months ago
        // to today.
        if (TextUtils.isEmpty(this.startDate)) {
            startDate = DateUtil.threeMonthsAgo();
        } else {
            startDate = this.startDate;
        }
        String endDate;
        if (TextUtils.isEmpty(this.endDate)) {
            endDate = DateUtil.today();
        } else {
            endDate = this.endDate;
        }

        // Only period tab 3 uses request type "1". If tab 3 was selected earlier, loadProfitRate
        // stored empty dates, so a re-created view falls back to the three-month range and still
        // sends type "1".
        String type = periodIndex == 3 ? "1" : "0";
        loadProfitRate(startDate, endDate, type);
        loadTotalEquity(startDate, endDate, type, false);
        loadProfitLoss();
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState 保存实例
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // 收益率
        periodTabLayout.addTab(periodTabLayout.newTab().setCustomView(R.layout.av).setText(R.string.a6g), true);
        // Period tab order sets the periodIndex meanings used by the listener and initData: 0 to 4
        // as added here, with only the first tab selected at creation.
        periodTabLayout.addTab(periodTabLayout.newTab().setCustomView(R.layout.av).setText(R.string.a6h), false);
        periodTabLayout.addTab(periodTabLayout.newTab().setCustomView(R.layout.av).setText(R.string.a6k), false);
        periodTabLayout.addTab(periodTabLayout.newTab().setCustomView(R.layout.av).setText(R.string.a6i), false);
        periodTabLayout.addTab(periodTabLayout.newTab().setCustomView(R.layout.av).setText(R.string.a6j), false);
        // The stored tab is restored before the listener below is attached, so restoring fires no
        // reload; initData performs the load instead.
        if (periodIndex != 0) {    // 默认是0
            TabLayout.Tab tab = periodTabLayout.getTabAt(periodIndex);
            if (tab != null) {
                tab.select();
            }
            // The custom-range label is shown again only for tab 4 and only when a range was
            // confirmed earlier.
            if (periodIndex == 4 && !TextUtils.isEmpty(customRangeLabel)) {
                customRangeText.setText(customRangeLabel);
                customRangeText.setVisibility(View.VISIBLE);
            }
        }

        // Each selection stores periodIndex and reloads both the rate and the equity data with the
        // loading dialog shown, except tab 4, which waits for the user to confirm dates in the
        // dialog.
        periodTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("", "tab text:" + tab.getText() + " ,index: " + tab.getPosition());
                periodIndex = tab.getPosition();
                // For tab 4 the current label stays visible until the dialog confirms a new range;
                // every other tab hides it.
                if (periodIndex == 4) {
                    showDateRangeDialog();
                } else {
                    customRangeText.setVisibility(View.GONE);
                    String startDate = "";
                    String endDate = "";
                    String type = "0";
                    if (periodIndex == 0) {
                        startDate = DateUtil.threeMonthsAgo();
                        endDate = DateUtil.today();
                    } else if (periodIndex == 1) {
                        startDate = DateUtil.sixMonthsAgo();
                        endDate = DateUtil.today();
                    } else if (periodIndex == 2) {
                        startDate = DateUtil.lastYear();
                        endDate = DateUtil.today();
                    } else {
                        // Tab 3 leaves both dates as empty strings and sends type "1";
                        // loadProfitRate stores these empty strings as the current range.
                        type = "1";
                    }
                    loadProfitRate(startDate, endDate, type);
                    loadTotalEquity(startDate, endDate, type, true);
                }
                // The tab text is the click label for tracking, and it is skipped when the text is
                // empty.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", tab.getText().toString()));
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Selecting the already active custom tab fires no onTabSelected, so reselection
                // opens the date dialog again here.
                if (tab.getPosition() == 4) {
                    showDateRangeDialog();
                }
            }
        });

        // Shares the latest profit rate, stamped with the last requested range and the index name
        // currently held in the tag; nothing happens before the first rate response.
        rateShareButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && profitRate != null) {
                    ProfitRateShare share = profitRate.toProfitShare();
                    share.setTitle(getString(R.string.bd6));
                    share.setFirst_trade_date(startDate);
                    share.setLast_trade_date(endDate);
                    // The tag, not the visible text, holds the selected index name, and
                    // updateRateSummary matches it against the names in the response.
                    share.setIndexTag((String) indexNameText.getTag());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("profitShare", share);
                    bundle.putInt("shareType", TradeAnalysisShareFragment.profitRateShareType);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                            null, null, NumberFormatter.parseDouble(share.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", getString(R.string.bd6)));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cycles the compared index through three names, a6c then a6a then a6d then back to a6c; a
        // missing or unknown tag resets to a6c. The summary is then redrawn from the cached
        // profitRate without a new request.
        indexRightLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    String tag = (String) indexNameText.getTag();
                    if (TextUtils.equals(tag, getString(R.string.a6c))) {
                        indexNameText.setTag(getString(R.string.a6a));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                    } else if (TextUtils.equals(tag, getString(R.string.a6a))) {
                        indexNameText.setTag(getString(R.string.a6d));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                    } else {
                        indexNameText.setTag(getString(R.string.a6c));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                    }
                    updateRateSummary(profitRate);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 收益率，资产走势
        chartTabLayout.addTab(chartTabLayout.newTab().setCustomView(createTabView(getString(R.string.bcr))).setText(R.string.bcr), true);
        // Chart tab order is the profit-rate chart first and the asset-trend chart second.
        chartTabLayout.addTab(chartTabLayout.newTab().setCustomView(createTabView(getString(R.string.bbi))).setText(R.string.bbi), false);

        // Visibility is chosen by matching the tab text, not its position; any tab whose text is
        // not bcr shows the asset-trend chart.
        chartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("", "tab text:" + tab.getText() + " ,index: " + tab.getPosition());
                chartTabIndex = tab.getPosition();
                if (TextUtils.equals(getString(R.string.bcr), tab.getText())) {
                    profitRateChart.setVisibility(View.VISIBLE);
                    assetTrendChart.setVisibility(View.GONE);
                } else {
                    profitRateChart.setVisibility(View.GONE);
                    assetTrendChart.setVisibility(View.VISIBLE);
                }
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", tab.getText().toString()));
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is already attached here, so restoring a non-zero tab also switches the
        // chart visibility.
        if (chartTabIndex != 0) {    // 默认是0
            TabLayout.Tab tab = chartTabLayout.getTabAt(chartTabIndex);
            if (tab != null) {
                tab.select();
            }
        }

        infoButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showInfoDialog();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The share page needs the equity series plus the user's and the index rate series, so the
        // click is ignored until both loaders have succeeded.
        equityShareButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && equityList != null && profitRate != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.profitChartShareType);
                    // These casts require each list to be an ArrayList at runtime, because the
                    // bundle accepts only that type.
                    bundle.putParcelableArrayList("totalEquity", (ArrayList) equityList);
                    bundle.putParcelableArrayList("myProfitRateList", (ArrayList) profitRate.getList());
                    bundle.putParcelableArrayList("indexRateList", (ArrayList) profitRate.getIndex_list());
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                            null, null, NumberFormatter.parseDouble(profitRate.getText())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        explainLabel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showRateInfoDialog();
                }
                // This tracking call sits outside the isEnable() check, so it runs on every click.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //************************* 账户分析 ****************************************

        profitShareButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Shares the overall win-rate summary, which is available only after
                // loadProfitLoss has succeeded.
                if (isEnable() && profitLossAnalysis != null) {
                    ProfitLossWinningShare share = profitLossAnalysis.toProfitShare();
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.winRateShareType);
                    bundle.putParcelable("profitLossWinning", share);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                            null, null, NumberFormatter.parseDouble(share.getWin_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The top-three view reports tab changes, stock taps and share requests; a tab change
        // stores top3Index and redraws the comparison card for that side.
        top3View.setListener(new StockTop3View.OnActionListener() {
            @Override
            public void onTabSelected(int position, String title) {
                top3Index = position;
                updateCompareDetail(profitLossAnalysis);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", title));
            }

            @Override
            public void onItemClick(WinBean winBean) {
                // Tapping a top-three stock opens its detail page with the stock converted from
                // the WinBean.
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", winBean.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockDetail("", "",
                            winBean.toStock()));
                }
            }

            @Override
            public void onTop3Share(List<WinBean> winList, List<WinBean> lossList) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("WinList", (ArrayList) winList);
                    bundle.putParcelableArrayList("LossList", (ArrayList) lossList);
                    // The period text currently on screen is passed as the date for the share
                    // page, so it reflects the last rendered summary.
                    bundle.putString("ipoUpdateDate", periodText.getText().toString());
                    bundle.putInt("shareType", TradeAnalysisShareFragment.top3ShareType);
                    bundle.putString("", "ALL");
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    if (top3Index == 0) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                                null, null, NumberFormatter.parseDouble(profitLossAnalysis.getWin_rate())));
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                                null, null, NumberFormatter.parseDouble(profitLossAnalysis.getWin_rate())));
                    }
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", getString(R.string.be1)));
                }
            }
        });

        compareDetailLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag is null until updateCompareDetail has shown a stock, and in that case
                // the click is ignored.
                if (isEnable() && v.getTag() != null) {
                    ProfitLossAnalysis.DiagnosisStock diagnosisStock = (ProfitLossAnalysis.DiagnosisStock) v.getTag();
                    // The stock's symbol, exchange and market are formatted into the query of a
                    // mobile page address and opened in a web view with an action bar.
                    String url = UrlBuilder.buildMobileUrl(String.format("ai-stock/#/info?hardwareAccelerated=false&symbol=%s&exchange=%s&market=%s",
                            diagnosisStock.getSymbol(), diagnosisStock.getExchange(), diagnosisStock.getMarket()));
                    WebUtils.openWebWithActionBar(getContext(), "", url, false, true);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("", "", diagnosisStock.toStock()));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        explainText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showStockExplainDialog();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", "个股盈亏解释"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 盈亏汇总
        winLossTabLayout.addTab(winLossTabLayout.newTab().setCustomView(createTabView(getString(R.string.av8))).setText(R.string.av8), true);
        // Market tab order matches the winLossTabIndex branches in updateMarketList: 0 Hong Kong,
        // 1 US, 2 Shanghai-Shenzhen.
        winLossTabLayout.addTab(winLossTabLayout.newTab().setCustomView(createTabView(getString(R.string.b4m))).setText(R.string.b4m), false);
        winLossTabLayout.addTab(winLossTabLayout.newTab().setCustomView(createTabView(getString(R.string.ava))).setText(R.string.ava), false);

        // Switching markets re-renders from the cached analysis without a new request; before the
        // first response that call does nothing because it receives null.
        winLossTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("", "tab text:" + tab.getText() + " ,index: " + tab.getPosition());
                winLossTabIndex = tab.getPosition();
                updateMarketList(profitLossAnalysis);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "", tab.getText().toString()));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // This restore runs with the listener attached, so it calls updateMarketList, which
        // returns at once while the analysis is still null.
        if (winLossTabIndex != 0) {    // 默认是0
            TabLayout.Tab tab = winLossTabLayout.getTabAt(winLossTabIndex);
            if (tab != null) {
                tab.select();
            }
        }
        winLossShareButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && profitLossAnalysis != null) {
                    // The share payload is built for the market tab on screen, so the shared
                    // figures match the visible list.
                    ProfitLossWinningShare share = profitLossAnalysis.toProfitShare(winLossTabIndex);
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.profitLossWinningShareType);
                    bundle.putParcelable("profitLossWinning", share);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    if (winLossTabIndex == 0) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                                null, null, NumberFormatter.parseDouble(share.getWin_rate())));
                    } else if (winLossTabIndex == 1) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                                null, null, NumberFormatter.parseDouble(share.getWin_rate())));
                    } else if (winLossTabIndex == 2) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forShare("", "",
                                null, null, NumberFormatter.parseDouble(share.getWin_rate())));
                    }
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // stockAdapter comes from onCreate, which runs before this method, so the list gets a
        // ready adapter.
        stockListView.setAdapter(stockAdapter);
        // Each stock row offers a share of that stock's profit and a tap that opens its detail
        // page.
        stockAdapter.setListener(new ProfitStockAdapter.StockActionListener() {
            @Override
            public void onDetailClick(WinBean winBean) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("profitStock", winBean);
                    bundle.putInt("shareType", TradeAnalysisShareFragment.stockProfitShareType);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockShare("", "", "", null,
                            null, winBean.toStock(), NumberFormatter.parseDouble(winBean.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPage(""));
                }
            }

            @Override
            public void onItemClick(WinBean winBean) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", winBean.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockShare("", "", "", null,
                            null, winBean.toStock(), NumberFormatter.parseDouble(winBean.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockDetail("", "", winBean.toStock()));
                }
            }
        });

        // Board adapters are wired last, after every panel's listeners.
        bindBoardAdapters();
    }

    /**
     * Selected top-three side: 0 means the winning side and any other value the losing side, both
     * in updateCompareDetail and updateTop3.
     */
    public int top3Index;

    /**
     * Builds the screen once the view exists; findViews, initViews and initData must run in this
     * order because each step uses what the previous one set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        findViews(contentView);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Creates the per-fragment request helper, the account session and all adapters before any
     * view exists, so initViews can attach them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisHKAllFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userSession = AccountManager.get(getContext());
        // 账户分析
        stockAdapter = new ProfitStockAdapter(getContext());

        // 第一组热门榜单
        boardTitleAdapter = new RankBoardTextAdapter(getContext(), true);
        boardPageAdapter = new RankBoardPageAdapter(getContext(), true);
        // 第二组热门榜单
        secondBoardTitleAdapter = new RankBoardTextAdapter(getContext(), true);
        secondBoardPageAdapter = new RankBoardPageAdapter(getContext(), true);
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisHKAllFragment.class.getName());
    }

    /**
     * Inflates the screen layout without attaching it; the super call's return value is ignored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ge, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment");
        return view;
    }

    /**
     * Cancels every pending request before the views go away, so no success callback runs against
     * a torn-down view.
     */
    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * When the fragment becomes visible again while resumed, all three panels reload with the last
     * requested range and no loading dialog.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + " ,isResumed: " + isResumed());
        if (isResumed() && !hidden) {
            // The type is rebuilt from periodIndex; a custom range at index 4 therefore reloads
            // with "0", the same type the dialog sent.
            String type = periodIndex == 3 ? "1" : "0";
            loadProfitRate(startDate, endDate, type);
            loadTotalEquity(startDate, endDate, type, false);
            loadProfitLoss();
        }
    }

    /**
     * 选择日期范围
     */
    public final void showDateRangeDialog() {
        // The start and end text views keep the picked date in their tags, and the confirm button
        // reads only those tags.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext()).setContentView(R.layout.bx);
        final TextView startDateView = (TextView) dialog.findViewById(R.id.kx);
        final TextView endDateView = (TextView) dialog.findViewById(R.id.kv);
        dialog.setLeftButtonInfo(getString(R.string.sk), null).setRightButtonInfo(getString(R.string.aem), new CommonBigAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Confirming does nothing until both dates have been picked; the dialog does not
                // check the order of the two dates.
                if (isEnable() && startDateView.getTag() != null && endDateView.getTag() != null) {
                    String startDate = (String) startDateView.getTag();
                    String endDate = (String) endDateView.getTag();
                    // The label is saved so initViews can show it again after view re-creation,
                    // and the reload shows the loading dialog.
                    customRangeLabel = getString(R.string.bbo, startDate, endDate);
                    customRangeText.setText(customRangeLabel);
                    customRangeText.setVisibility(View.VISIBLE);
                    Log.e("selectCustomDate", "startDate:" + startDate + " ,endDate:" + endDate);
                    loadProfitRate(startDate, endDate, "0");
                    loadTotalEquity(startDate, endDate, "0", true);
                }

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), null, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // 不允许选择今天之后的日期
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            // A picked date later than today is replaced with today's date, so the
                            // range cannot end in the future.
                            date = TimeUtils.getCurrentDate();
                        }
                        startDateView.setText(date);
                        startDateView.setTag(date);
                    }
                });

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), null, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // Same clamp for the end date: anything after today becomes today.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        endDateView.setText(date);
                        endDateView.setTag(date);
                    }
                });

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Links each rank-board title strip with its pager in both directions: a title tap moves the
     * pager, and a page change highlights the title and scrolls the strip to it.
     */
    public final void bindBoardAdapters() {
        boardTitleList.setAdapter(boardTitleAdapter);
        boardTitleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        boardTitleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The highlight is updated first; the pager moves only when the position is within
                // the title count, so an out-of-range tap changes no page.
                boardTitleAdapter.singleSelected(position);
                if (position >= 0 && position < boardTitleAdapter.getCount()) {
                    boardPager.setCurrentItem(position);
                }
            }
        });

        secondBoardTitleList.setAdapter(secondBoardTitleAdapter);
        secondBoardTitleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        secondBoardTitleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                secondBoardTitleAdapter.singleSelected(position);
                if (position >= 0 && position < secondBoardTitleAdapter.getCount()) {
                    secondBoardPager.setCurrentItem(position);
                }
            }
        });

        boardPager.setAdapter(boardPageAdapter);
        // Swiping the first pager keeps its title strip in step, scrolling only to positions that
        // exist.
        boardPageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                boardTitleAdapter.singleSelected(position);
                if (position >= 0 && position < boardTitleAdapter.getCount()) {
                    boardTitleList.smoothScrollToPosition(position);
                }
            }
        });
        // Opening a board requires a logged-in session; otherwise the login flow is reset instead.
        boardPageAdapter.setListener(new RankBoardPageAdapter.OnRankPageListener() {
            @Override
            public void onBoardClick(RankBoard board) {
                Log.d(TAG, "toDetail onItemClick " + board.getSymbol());
                if (userSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("board", board);
                    setContentFragment(RankBoardStockFragment.class, RankBoardStockFragment.class.getName(), bundle);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });
        // The second board group is wired the same way to its own strip and pager.
        secondBoardPager.setAdapter(secondBoardPageAdapter);
        secondBoardPageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                secondBoardTitleAdapter.singleSelected(position);
                if (position >= 0 && position < secondBoardTitleAdapter.getCount()) {
                    secondBoardTitleList.smoothScrollToPosition(position);
                }
            }
        });

        secondBoardPageAdapter.setListener(new RankBoardPageAdapter.OnRankPageListener() {
            @Override
            public void onBoardClick(RankBoard board) {
                Log.d(TAG, "toDetail onItemClick " + board.getSymbol());
                if (userSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("board", board);
                    setContentFragment(RankBoardStockFragment.class, RankBoardStockFragment.class.getName(), bundle);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });
    }

    /**
     * Shows a static explanation layout with a single right-hand button that has no listener.
     */
    public final void showInfoDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.kr);
        dialog.setDialogBackgroundLight();
        dialog.setRightButtonInfo(getString(R.string.vz), null);
        dialog.show();
    }

    /**
     * Creates the loading dialog once and reuses it on later calls.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    /**
     * Same static dialog pattern, with the explanation layout for the profit rate.
     */
    public final void showRateInfoDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.l1);
        dialog.setDialogBackgroundLight();
        dialog.setRightButtonInfo(getString(R.string.vz), null);
        dialog.show();
    }

    /**
     * Same pattern, with the explanation layout for per-stock profit and loss.
     */
    public final void showStockExplainDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.l2);
        dialog.setDialogBackgroundLight();
        dialog.setRightButtonInfo(getString(R.string.vz), null);
        dialog.show();
    }

    /**
     * Refills the top-three view and then re-applies a losing-side selection, since top3Index may
     * be non-zero after a tab change or a reload.
     */
    public final void updateTop3(ProfitLossAnalysis analysis) {
        top3View.updateTop3StocksViews(analysis);
        if (top3Index > 0) {
            top3View.onTop3Selected(top3Index);
        }
    }

    /**
     * Fetches the profit-loss analysis without taking any date range; on success it caches the
     * result and renders the whole profit-loss panel.
     */
    public final void loadProfitLoss() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getProfitLoss(userSession.getToken()), null, true,
                new OnDataLoader<ProfitLossAnalysis>() {
                    @Override
                    public void onSuccess(ProfitLossAnalysis analysis) {
                        Log.d(TAG, "getProfitLoss onSuccess : ");
                        // isEnable() guards against a response arriving when the fragment can no
                        // longer update its views.
                        if (isEnable()) {
                            profitLossAnalysis = analysis;
                            updateSummary(analysis);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "getProfitLoss onFailure " + msg);
                        // Failures show the server message and keep the last cached analysis on
                        // screen.
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getProfitLoss onStart");
                    }
                });
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is harmless when no dialog was
     * ever opened.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requests hot boards with the literal count argument "3"; section picks the target group,
     * where "profitAnalysis" fills the first group and any other value the second.
     */
    public final void loadHotBoards(String market, final String section) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getHotBoardList(userSession.getToken(), market, "3"),
                "hot_board", true, new OnDataLoader<List<RankBoard>>() {
                    @Override
                    public void onSuccess(List<RankBoard> boards) {
                        Log.d("getHotBoardList onSuccess " + boards);
                        if (isEnable()) {
                            showBoardList(boards, section);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "getHotBoardList onFailure errorCode:" + errorCode + "," + msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d("getHotBoardList onStart");
                    }
                });
    }

    /**
     * A null or empty response returns early and keeps the boards shown before.
     */
    public final void showBoardList(final List<RankBoard> boards, String section) {
        if (boards == null || boards.isEmpty()) {
            return;
        }

        if (TextUtils.equals(section, "profitAnalysis")) {
            // The pager is moved back to page 0 before its data is replaced, and the first title
            // is highlighted so both halves agree.
            boardPager.setCurrentItem(0);
            boardPageAdapter.clearAddAll(boards);

            boardTitleAdapter.clearAddAll(boards);
            boardTitleAdapter.singleSelected(0);
        } else {
            secondBoardPager.setCurrentItem(0);
            secondBoardPageAdapter.clearAddAll(boards);
            secondBoardTitleAdapter.clearAddAll(boards);
            secondBoardTitleAdapter.singleSelected(0);
        }
    }

    /**
     * Stores the range first, so later shares and reloads use it even if this request fails, then
     * renders the summary and the rate chart on success.
     */
    public final void loadProfitRate(final String startDate, final String endDate, String type) {
        this.startDate = startDate;
        this.endDate = endDate;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getProfitRate(userSession.getToken(), startDate, endDate, type), null, true,
                new OnDataLoader<ProfitRate>() {
                    @Override
                    public void onSuccess(ProfitRate rateResult) {
                        Log.d(TAG, "getProfitRate onSuccess : ");
                        if (isEnable()) {
                            profitRate = rateResult;
                            updateRateSummary(rateResult);

                            // Chart updates are wrapped so an exception inside the chart view is
                            // printed instead of propagating out of the callback.
                            try {
                                profitRateChart.setLeftYAxisMin(rateResult);
                                profitRateChart.updateAssetTrendViews(rateResult.getList());
                                profitRateChart.addIndexLine(rateResult.getIndex_list());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "getProfitRate onFailure " + msg);
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getProfitRate onStart");
                    }
                });
    }

    /**
     * Fetches the equity series for the asset-trend chart; showDialog is true for user-triggered
     * range changes and false for the initial and visibility reloads.
     */
    public final void loadTotalEquity(String startDate, String endDate, String type, final boolean showDialog) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getTotalEquity(userSession.getToken(), startDate, endDate, type), null, true,
                new OnDataLoader<AccountEquityWrapper>() {
                    @Override
                    public void onSuccess(AccountEquityWrapper wrapper) {
                        Log.d(TAG, "getTotalEquity onSuccess : ");
                        if (isEnable()) {
                            // The dialog is dismissed on both success and failure, so a
                            // user-triggered load never leaves it showing.
                            dismissLoadingDialog();
                            equityList = wrapper.getList();

                            try {
                                assetTrendChart.updateAssetTrendViews(equityList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "getTotalEquity onFailure " + msg);
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getTotalEquity onStart");
                        // The dialog opens when the request starts, not when this method is
                        // called.
                        if (showDialog) {
                            showLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Fills the comparison card for the side chosen by top3Index, or hides it when that side has
     * no detail. The details are read from the profitLossAnalysis field, and the argument only
     * decides whether anything happens.
     */
    public final void updateCompareDetail(ProfitLossAnalysis profitLossAnalysis) {
        if (profitLossAnalysis != null) {
            ProfitLossAnalysis.DiagnosisStock winDetail = this.profitLossAnalysis.getWin_compare_detail();
            ProfitLossAnalysis.DiagnosisStock lossDetail = this.profitLossAnalysis.getLoss_compare_detail();
            if (top3Index == 0) {
                if (winDetail != null) {
                    compareDetailLayout.setVisibility(View.VISIBLE);
                    compareDetailLayout.setTag(winDetail);
                    compareNameText.setText(winDetail.getName());
                    compareScoresText.setText(winDetail.getScores_all());
                    // The rate is formatted to 2 decimals, put into a string resource and parsed
                    // as HTML before it is shown.
                    String rate = getString(R.string.bdg, NumberFormatter.formatRate(winDetail.getRate(), 2));
                    compareRateText.setText(Html.fromHtml(rate));
                } else {
                    compareDetailLayout.setVisibility(View.GONE);
                }
            } else {
                if (lossDetail != null) {
                    compareDetailLayout.setVisibility(View.VISIBLE);
                    compareDetailLayout.setTag(lossDetail);
                    compareNameText.setText(lossDetail.getName());
                    compareScoresText.setText(lossDetail.getScores_all());
                    String rate = getString(R.string.bdg, NumberFormatter.formatRate(lossDetail.getRate(), 2));
                    compareRateText.setText(Html.fromHtml(rate));
                } else {
                    compareDetailLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the last point of the user's rate series against the last point of the selected
     * index's series, then picks the comparison background and shifts the two labels.
     */
    public final void updateRateSummary(ProfitRate rateResult) {
        if (rateResult != null) {
            rateSummaryText.setText(rateResult.getText());
            List<ProfitRate.IndexProfit> indexList = rateResult.getIndex_list();
            List<ProfitRate.Profit> list = rateResult.getList();
            // Both values start as "--", so an empty series shows "--" in place of a rate.
            String profit_rate = "--", index_rate = "--";
            if (ListUtils.isNotEmpty(list)) {
                // The series is ordered by time, and its last element is the rate for the whole
                // period.
                ProfitRate.Profit lastProfit = list.get(list.size() - 1);
                // 取最后的值显示
                profit_rate = lastProfit.getProfit_rate();
                profitRateText.setText(NumberFormatter.formatPercent(profit_rate, 2));
            }

            // The index part needs both a non-empty index list and a selected name in the tag;
            // only the first index whose name matches is used.
            if (ListUtils.isNotEmpty(indexList) && indexNameText.getTag() != null) {
                String tag = (String) indexNameText.getTag();
                indexNameText.setText(tag);
                for (ProfitRate.IndexProfit indexProfit : indexList) {
                    if (TextUtils.equals(tag, indexProfit.getName())) {
                        List<ProfitRate.Profit> subList = indexProfit.getList();
                        if (ListUtils.isNotEmpty(subList)) {
                            ProfitRate.Profit lastProfit = subList.get(subList.size() - 1);
                            index_rate = lastProfit.getProfit_rate();
                        }
                        indexRateText.setText(NumberFormatter.formatPercent(index_rate, 2));
                        // Example: mine "0.12" against an index at "0.05" takes the second branch,
                        // giving background m3 and a 40dp left margin. Equal values set m1 and
                        // leave the margins as they were.
                        if (NumberFormatter.parseDouble(profit_rate) == NumberFormatter.parseDouble(index_rate)) {
                            indexCompareLayout.setBackgroundResource(R.mipmap.m1);
                        } else if (NumberFormatter.parseDouble(profit_rate) > NumberFormatter.parseDouble(index_rate)) {
                            indexCompareLayout.setBackgroundResource(R.mipmap.m3);
                            setIndexMargins(DensityUtils.dpToPx(getContext(), 40.0F), true);
                        } else {
                            indexCompareLayout.setBackgroundResource(R.mipmap.m2);
                            setIndexMargins(DensityUtils.dpToPx(getContext(), 40.0F), false);
                        }
                        Log.e("IndexProfitRate", "my profit rate:" + profit_rate + "profit rate:" + index_rate + " ," + indexProfit.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 收益率高于指数时左侧让出边距，否则右侧让出边距
     */
    public void setIndexMargins(int left, boolean isMax) {
        // The layout params are edited in place: the given pixel amount goes to one side and the
        // other side is set to 0.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) indexLeftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) indexRightLayout.getLayoutParams();
        if (isMax) {
            leftParams.leftMargin = left;
            rightParams.rightMargin = 0;
        } else {
            leftParams.leftMargin = 0;
            rightParams.rightMargin = left;
        }
    }

    /**
     * Builds a custom tab view from a layout whose text view uses the platform text1 id; it is
     * inflated without a parent, so the layout's root parameters are not applied.
     */
    public final View createTabView(String title) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.b2, null);
        SelectTextView textView = view.findViewById(android.R.id.text1);
        textView.setText(title);
        return view;
    }

    /**
     * Renders the market chosen by winLossTabIndex: its summary text, total amount, currency, date
     * range and stock list. An empty list is replaced by an empty state and a hot-board request
     * for the second group.
     */
    public final void updateMarketList(ProfitLossAnalysis analysis) {
        if (analysis != null) {
            ProfitLossAnalysis.StockListBean chList = analysis.getCh_list();
            ProfitLossAnalysis.StockListBean usList = analysis.getUs_list();
            ProfitLossAnalysis.StockListBean hkList = analysis.getHk_list();
            // noDataLayout is updated only when all three market lists are present: it is hidden
            // when all three are empty and shown otherwise. updateSummary reads this state right
            // after the call.
            if (chList != null && usList != null && hkList != null) {
                if (ListUtils.isEmpty(chList.getList()) && ListUtils.isEmpty(usList.getList()) && ListUtils.isEmpty(hkList.getList())) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            if (winLossTabIndex == 2) {    // 沪深
                if (chList != null) {
                    summaryText.setText(chList.getText());
                    double total_amount = chList.getTotal_amount();
                    // Only a strictly positive total uses the ru background; 0 and losses use rt,
                    // so a total of 0.00 looks like a loss.
                    amountLayout.setBackgroundResource(total_amount > 0 ? R.mipmap.ru : R.mipmap.rt);
                    amountText.setText(NumberFormatter.formatAmount(total_amount, 2));
                    currencyText.setText(getString(R.string.bdh, chList.getCcy()));
                    currencyUnitText.setText(getString(R.string.bdh, chList.getCcy()));
                    dateRangeText.setText(getString(R.string.bbo, chList.getFirst_trade_date(), chList.getLast_trade_date()));
                    if (ListUtils.isNotEmpty(chList.getList())) {
                        stockAdapter.clearAddAll(chList.getList());
                        listContainer.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        emptyStockLayout.setVisibility(View.GONE);
                    } else {
                        // An empty market clears the adapter, hides the list and amount header,
                        // and fills the second board group with hot boards.
                        stockAdapter.clear();
                        listContainer.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        emptyStockLayout.setVisibility(View.VISIBLE);
                        loadHotBoards("", "stockProfit");
                    }
                }
            } else if (winLossTabIndex == 1) {    // 美股
                // The US branch repeats the same steps with usList.
                if (usList != null) {
                    summaryText.setText(usList.getText());
                    double total_amount = usList.getTotal_amount();
                    amountLayout.setBackgroundResource(total_amount > 0 ? R.mipmap.ru : R.mipmap.rt);
                    currencyText.setText(getString(R.string.bdh, usList.getCcy()));
                    currencyUnitText.setText(getString(R.string.bdh, usList.getCcy()));
                    amountText.setText(NumberFormatter.formatAmount(total_amount, 2));
                    dateRangeText.setText(getString(R.string.bbo, usList.getFirst_trade_date(), usList.getLast_trade_date()));
                    if (ListUtils.isNotEmpty(usList.getList())) {
                        stockAdapter.clearAddAll(usList.getList());
                        listContainer.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        emptyStockLayout.setVisibility(View.GONE);
                    } else {
                        stockAdapter.clear();
                        listContainer.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        emptyStockLayout.setVisibility(View.VISIBLE);
                        loadHotBoards("", "stockProfit");
                    }
                }
            } else {    // 港股
                // Every position other than 1 and 2 falls through to Hong Kong, which is also the
                // default position 0.
                if (hkList != null) {
                    summaryText.setText(hkList.getText());
                    double total_amount = hkList.getTotal_amount();
                    amountLayout.setBackgroundResource(total_amount > 0 ? R.mipmap.ru : R.mipmap.rt);
                    currencyText.setText(getString(R.string.bdh, hkList.getCcy()));
                    currencyUnitText.setText(getString(R.string.bdh, hkList.getCcy()));
                    amountText.setText(NumberFormatter.formatAmount(total_amount, 2));
                    dateRangeText.setText(getString(R.string.bbo, hkList.getFirst_trade_date(), hkList.getLast_trade_date()));
                    if (ListUtils.isNotEmpty(hkList.getList())) {
                        stockAdapter.clearAddAll(hkList.getList());
                        listContainer.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        emptyStockLayout.setVisibility(View.GONE);
                    } else {
                        stockAdapter.clear();
                        listContainer.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        emptyStockLayout.setVisibility(View.VISIBLE);
                        loadHotBoards("", "stockProfit");
                    }
                }
            }
        }
    }

    /**
     * Renders the whole profit-loss panel: top three, the comparison card and the market list
     * first, then either the win-rate summary or the hot-board empty state, and finally the update
     * time.
     */
    public final void updateSummary(ProfitLossAnalysis analysis) {
        if (analysis != null) {
            updateTop3(analysis); // 更新top3分析数据
            updateCompareDetail(analysis);
            // This call must come before the isShown() check below, because it sets noDataLayout's
            // visibility.
            updateMarketList(analysis); // 更新盈亏概述列表
            double total_amount = NumberFormatter.parseDouble(analysis.getTotal_amount());
            // 无盈亏且盈亏汇总不可见时显示热门榜单
            if (NumberFormatter.isZero(total_amount) && !noDataLayout.isShown()) {
                // A zero total combined with a hidden noDataLayout swaps the summary for the first
                // board group and hides its share button.
                loadHotBoards("", "profitAnalysis");
                profitShareButton.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.GONE);
                noProfitLayout.setVisibility(View.VISIBLE);
            } else {
                profitShareButton.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.VISIBLE);
                noProfitLayout.setVisibility(View.GONE);
                // 更新盈亏分析数据
                periodText.setText(getString(R.string.bbo, analysis.getFirst_trade_date(), analysis.getLast_trade_date()));
                winRateText.setText(getString(R.string.bdz, analysis.getWin_rate()));
                // Both branches yield an empty prefix, so the sign comes only from the formatted
                // number.
                String sys = total_amount > 0 ? "" : "";
                String total = getString(R.string.bds, sys, NumberFormatter.formatNumber(total_amount, 2));
                profitAmountText.setText(Html.fromHtml(total));
                // Example: 6 profitable and 4 losing trades give a bar max of 10 and progress of
                // 6; with no trades both are 0.
                int total_num = analysis.getLoss_num() + analysis.getProfit_num();
                winLossSeekBar.setMax(total_num);
                winLossSeekBar.setProgress(analysis.getProfit_num());
                profitCountText.setText(getString(R.string.bd5, analysis.getProfit_num()));
                lossCountText.setText(getString(R.string.bcd, analysis.getLoss_num()));
            }
            // The update time is set in both branches, including the empty state.
            updateTimeText.setText(getString(R.string.bc9, analysis.getUpdate_time()));
        }
    }

    /**
     * Reports the pause and the current visibility to the monitoring session before the superclass
     * pauses.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisHKAllFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Brackets the superclass resume with begin and end monitoring calls, so the timing covers
     * only the resume work.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment");
    }

    /**
     * Same begin and end bracketing around the superclass start.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisHKAllFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKAllFragment");
    }

    /**
     * Forwards visibility hints to the monitoring session before the superclass records them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountAnalysisHKAllFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
