package com.lorneza.app.fragment.quote;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.common.core.task.BackgroundTask;
import app.common.core.cache.OptionalStockCache;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.StockActionAdapter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteSubscriber;
import app.shared.core.util.QuoteUtils;
import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.NewStockInterStepView;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDetailBottomView;
import com.lorneza.app.view.StockDetailTitleView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.service.event.ObserverManager;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Static and non-final, so this value is shared by every instance and can be overwritten from
     * anywhere in the process. A change made through one fragment is seen by all the others.
     */
    public static double defaultUsdCnyRate = 6.6147D;
    /**
     * Same sharing rule as the other default rates. Changing it affects every fragment instance.
     */
    public static double defaultHkdCnyRate = 0.845D;
    public static double defaultTwdCnyRate = 0.2022D;
    public static double defaultEurCnyRate = 7.8599D;
    public TextView turnoverText;
    public boolean hasLoaded;
    public TextView peText;
    public boolean isDealDialogShown;
    public TextView pbText;
    public TextView marketCapText;
    public PopupWindow popupWindow;
    public TextView amplitudeText;
    public PopupWindow delayNoticePopup;
    public TextView avgPriceText;
    public boolean isShowingWarning;
    public LinearLayout dealContainer;
    public CommonBigAlertDialog listDialog;
    public LinearLayout dealsLayout;
    public IndicatorType mainIndicator;
    public TextView limitUpText;
    public IndicatorType subIndicator;
    public TextView limitDownText;
    public IndicatorType extraIndicator;
    public TextView bidPriceText;
    public boolean chartUpdateLocked;
    public TextView askPriceText;
    public LinearLayout bottomInfoLayout;
    public TextView bidVolumeText;
    public NewStockStepView ipoStepView;
    public TextView askVolumeText;
    public View firstStepView;
    public View extraView;
    public NewStockInterStepView interStepView;
    public TextView ipoSharesText;
    public TextView topicButton;
    public TextView ipoPriceText;
    public FrameLayout chartContainer;
    public TextView ipoLotText;
    public TextView ipoDegreeText;
    public TextView ipoDateText;
    public TextView ipoCommentText;
    public TextView ipoListDateText;
    public TextView ipoDetailText;
    public TabLayout chartTabLayout;
    public RelativeLayout adContainer;
    public LinearLayout priceLayout;
    public ImageView adLogo;
    public TimeChartView timeChart;
    public TextView activityView;
    public TimeChartView timeChart2;
    public ImageView adCloseButton;
    public TimeChartViewMultiDay multiDayChart;
    public LinearLayout fundLayout;
    public KLineChartView klineChart;
    public TextView fundText;
    public ViewStub stubView;
    public TickMmpHolderView tickMmpView;
    public ImageView expandIcon;
    //分割线
    public View dividerView;
    public StockDetail stockDetail;
    public View contentView;
    //底部的view
    public StockDetailBottomView bottomView;
    public QuoteUtils quoteUtils;
    public boolean isRefreshing;
    public QuickPlaceOrderView quickOrderView;
    public NetworkStatusNoticeView networkNoticeView;
    public SmartRefreshLayout refreshLayout;
    public ProgressBar loadingBar;
    public TextView animatedTitleView;
    public AppBarLayout appBarLayout;
    public ActionAdapter ipoStepAdapter;
    public StockDiscussionFragment.DiscussionListener discussionCallback;
    public int tabIndex;
    public StockActionAdapter actionPicker;
    public int appBarOffset;
    public String currentTag;
    public ActionAdapter warningAdapter;
    public boolean isWarningAdInitialized;
    //tab的布局view
    public TabLayout tabLayout;
    public ActionAdapter ipoChartAdapter;
    public TabLayout.Tab selectedTab;
    public OptionalStockCache optionalStockCache;
    public boolean chartLoaded;
    public TabLayout.Tab badgeTab;
    public RxApiRequest apiRequest;
    public CommonLoadingDialog loadingDialog;
    public TabLayoutPageManager pageManager;
    public AccountManager accountManager;
    public ViewPager viewPager;
    public ObserverManager observerManager;
    //标题
    public StockDetailTitleView titleView;
    public QuoteSubscriber quoteSubscriber;
    public StockDynaView dynaView;
    public BaseTheme theme;
    public NoticeView noticeView;
    public Stock stock;
    public LinearLayout priceContainer;
    public Stock compareStock;
    public LinearLayout detailLayout;
    public String tabTitle;
    public TextView lastPriceText;
    public int chartStyle;
    public TextView changeText;
    public int chartPeriod;
    public TextView changeRateText;
    /**
     * A timestamp field. It is compared against later request times, so it should use the same
     * clock as whatever writes it.
     */
    public long lastRequestTime;
    public TextView highText;
    public long lastTradeTime;
    public TextView lowText;
    public long lastQuoteTime;
    public TextView openText;
    public long lastRefreshTime;
    public TextView closeText;
    /**
     * Background task exposed to helpers through getCallbackQueue. It is used for work outside the
     * main thread, so it must not touch views directly.
     */
    public BackgroundTask callbackQueue;
    public TextView volumeText;
    public View actionTabView;
    /**
     * Starts at 1, so code that reads it before the tabs are built sees a single tab rather than
     * zero.
     */
    public int tabCount = 1;
    /**
     * -1 marks that no tab switch is pending. Any valid index is 0 or greater, so a check for this
     * sentinel must test for negative values, not for zero.
     */
    public int pendingTabIndex = -1;
    /**
     * Null until an animation is created. Readers must null-check it before cancelling or reusing
     * it.
     */
    public Animator fadeAnimator = null;

    /**
     * Static pass-through accessors that give helper classes access to fields and methods of a
     * specific fragment. Each one reads live state and copies nothing, so a field read before
     * findViews has run is null.
     */
    public static LinearLayout getBottomInfoLayout(StockDetailsFragment myFragment) {
        return myFragment.bottomInfoLayout;
    }

    public static KLineChartView getChartView(StockDetailsFragment myFragment) {
        return myFragment.klineChart;
    }

    /**
     * Several accessors below return the same TAG value under different names. They are
     * interchangeable, and one of them changing does not change the others.
     */
    public static String getTagOfHolder(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static TimeChartViewMultiDay getMultiDayChart(StockDetailsFragment myFragment) {
        return myFragment.multiDayChart;
    }

    /**
     * Forwards to the instance method, so the same threading rules apply as calling showLoading
     * directly.
     */
    public static void showLoading(StockDetailsFragment myFragment) {
        myFragment.showLoading();
    }

    public static void hideLoading(StockDetailsFragment myFragment) {
        myFragment.hideLoading();
    }

    public static String getTagName(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static TabLayout getChartTabLayout(StockDetailsFragment myFragment) {
        return myFragment.chartTabLayout;
    }

    public static void dismissLoadingDialog(StockDetailsFragment myFragment) {
        myFragment.dismissLoadingDialog();
    }

    public static View getDividerView(StockDetailsFragment myFragment) {
        return myFragment.dividerView;
    }

    public static BackgroundTask getCallbackQueue(StockDetailsFragment myFragment) {
        return myFragment.callbackQueue;
    }

    public static ActionAdapter getIpoChartAdapter(StockDetailsFragment myFragment) {
        return myFragment.ipoChartAdapter;
    }

    public static String getTagOfView(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static ActionAdapter getWarningAdapter(StockDetailsFragment myFragment) {
        return myFragment.warningAdapter;
    }

    public static String getTagKey(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static int getChartStyle(StockDetailsFragment myFragment) {
        return myFragment.chartStyle;
    }

    public static String getTagLabel(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static IndicatorType getSubIndicator(StockDetailsFragment myFragment) {
        return myFragment.subIndicator;
    }

    public static String getTagOfName(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static IndicatorType getExtraIndicator(StockDetailsFragment myFragment) {
        return myFragment.extraIndicator;
    }

    public static String getTagOfKey(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static IndicatorType getMainIndicator(StockDetailsFragment myFragment) {
        return myFragment.mainIndicator;
    }

    /**
     * Returns the fragment's UI handler. Work posted through it runs on that handler's thread, not
     * on the caller's thread.
     */
    public static Handler getUiHandler(StockDetailsFragment myFragment) {
        return myFragment.getUiHandler();
    }

    public static TimeChartView getTimeChart(StockDetailsFragment myFragment) {
        return myFragment.timeChart;
    }

    public static TextView getStatusText(StockDetailsFragment myFragment) {
        return myFragment.animatedTitleView;
    }

    public static TextView getRightTopText(StockDetailsFragment myFragment) {
        return myFragment.topicButton;
    }

    public static QuickPlaceOrderView getOrderView(StockDetailsFragment myFragment) {
        return myFragment.quickOrderView;
    }

    public static TabLayout.Tab getBadgeTab(StockDetailsFragment myFragment) {
        return myFragment.badgeTab;
    }

    public static NoticeView getNoticeView(StockDetailsFragment myFragment) {
        return myFragment.noticeView;
    }

    public static TabLayout.Tab getSelectedTab(StockDetailsFragment myFragment) {
        return myFragment.selectedTab;
    }

    public static StockDetail getStockDetail(StockDetailsFragment myFragment) {
        return myFragment.stockDetail;
    }

    /**
     * Returns the raw pending index, including -1 when no switch is pending. Callers must handle
     * that value.
     */
    public static int getPendingTabIndex(StockDetailsFragment myFragment) {
        return myFragment.pendingTabIndex;
    }

    public static void openDerivativeList(StockDetailsFragment myFragment) {
        myFragment.openDerivativeList();
    }

    public static AccountManager getAccountManager(StockDetailsFragment myFragment) {
        return myFragment.accountManager;
    }

    public static void updateSelfSelectIcon(StockDetailsFragment myFragment) {
        myFragment.updateSelfSelectIcon();
    }

    public static ActionAdapter getIpoStepAdapter(StockDetailsFragment myFragment) {
        return myFragment.ipoStepAdapter;
    }

    public static void refreshDetailsView(StockDetailsFragment myFragment) {
        myFragment.refreshDetailsView();
    }

    public static StockActionAdapter getActionPicker(StockDetailsFragment myFragment) {
        return myFragment.actionPicker;
    }

    public static void refreshStockInfo(StockDetailsFragment myFragment) {
        myFragment.refreshStockInfo();
    }

    public static String getTagNameOf(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static void openQuote(StockDetailsFragment myFragment) {
        myFragment.openQuote();
    }

    /**
     * Reports whether the chart has finished its first load. Callers can use it to avoid drawing
     * before the chart data exists.
     */
    public static boolean isChartLoaded(StockDetailsFragment myFragment) {
        return myFragment.chartLoaded;
    }

    public static void refreshPrice(StockDetailsFragment myFragment) {
        myFragment.refreshPrice();
    }

    public static View getContentView(StockDetailsFragment myFragment) {
        return myFragment.contentView;
    }

    public static FrameLayout getChartContainer(StockDetailsFragment myFragment) {
        return myFragment.chartContainer;
    }

    public static LinearLayout getFundLayout(StockDetailsFragment myFragment) {
        return myFragment.fundLayout;
    }

    public static RelativeLayout getAdContainer(StockDetailsFragment myFragment) {
        return myFragment.adContainer;
    }

    public static Stock getCurrentStock(StockDetailsFragment myFragment) {
        return myFragment.stock;
    }

    public static QuoteSubscriber getQuoteSubscriber(StockDetailsFragment myFragment) {
        return myFragment.quoteSubscriber;
    }

    public static TimeChartView getSecondTimeChart(StockDetailsFragment myFragment) {
        return myFragment.timeChart2;
    }

    public static void openStatus(StockDetailsFragment myFragment) {
        myFragment.openStatus();
    }

    public static void loadStockPanKouDetail(StockDetailsFragment myFragment) {
        myFragment.loadStockPanKouDetail();
    }

    public static void refreshBottomView(StockDetailsFragment myFragment) {
        myFragment.refreshBottomView();
    }

    public static BaseTheme getBaseTheme(StockDetailsFragment myFragment) {
        return myFragment.theme;
    }

    /**
     * Exposes the refresh flag so helpers can skip starting a second refresh while one is already
     * running.
     */
    public static boolean isRefreshing(StockDetailsFragment myFragment) {
        return myFragment.isRefreshing;
    }

    public static StockDynaView getDynaView(StockDetailsFragment myFragment) {
        return myFragment.dynaView;
    }

    public static TickMmpHolderView getTickView(StockDetailsFragment myFragment) {
        return myFragment.tickMmpView;
    }

    public static LinearLayout getDealContainer(StockDetailsFragment myFragment) {
        return myFragment.dealContainer;
    }

    public static long getLastQuoteTime(StockDetailsFragment myFragment) {
        return myFragment.lastQuoteTime;
    }

    public static String getTagOfHolder2(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static long getLastTradeTime(StockDetailsFragment myFragment) {
        return myFragment.lastTradeTime;
    }

    public static LinearLayout getDealsLayout(StockDetailsFragment myFragment) {
        return myFragment.dealsLayout;
    }

    public static String getTagText(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    /**
     * Delegates to the instance computation, so the result reflects the current chart state at the
     * moment of the call.
     */
    public static int getChartPosition(StockDetailsFragment myFragment) {
        return myFragment.getChartPosition();
    }

    public static long getLastRequestTime(StockDetailsFragment myFragment) {
        return myFragment.lastRequestTime;
    }

    public static TextView getIpoSharesText(StockDetailsFragment myFragment) {
        return myFragment.ipoSharesText;
    }

    public static void loadFundData(StockDetailsFragment myFragment) {
        myFragment.loadFundData();
    }

    public static TextView getIpoPriceText(StockDetailsFragment myFragment) {
        return myFragment.ipoPriceText;
    }

    public static ProgressBar getProgressBar(StockDetailsFragment myFragment) {
        return myFragment.loadingBar;
    }

    public static TextView getIpoLotText(StockDetailsFragment myFragment) {
        return myFragment.ipoLotText;
    }

    public static String getTagOfLabel(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static TextView getIpoDateText(StockDetailsFragment myFragment) {
        return myFragment.ipoDateText;
    }

    public static String getTagIndex(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static TextView getIpoListDateText(StockDetailsFragment myFragment) {
        return myFragment.ipoListDateText;
    }

    public static int getTabCount(StockDetailsFragment myFragment) {
        return myFragment.tabCount;
    }

    public static boolean isShowingWarning(StockDetailsFragment myFragment) {
        return myFragment.isShowingWarning;
    }

    public static String getTagFragment(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static PopupWindow getPopupWindow(StockDetailsFragment myFragment) {
        return myFragment.popupWindow;
    }

    public static String getTagOfFragment(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static void openLandscapeChart(StockDetailsFragment myFragment) {
        myFragment.openLandscapeChart();
    }

    public static void refreshLayoutState(StockDetailsFragment myFragment) {
        myFragment.refreshLayoutState();
    }

    public static void reloadStockDetail(StockDetailsFragment myFragment) {
        myFragment.reloadStockDetail();
    }

    public static String getTagHolder(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static LinearLayout getPriceContainer(StockDetailsFragment myFragment) {
        return myFragment.priceContainer;
    }

    public static String getTagValue(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static int getChartPeriod(StockDetailsFragment myFragment) {
        return myFragment.chartPeriod;
    }

    /**
     * Builds the bitmap from the views as they are now, so the result depends on what is drawn at
     * call time.
     */
    public static Bitmap createShareBitmap(StockDetailsFragment myFragment) {
        return myFragment.createShareBitmap();
    }

    public static LinearLayout getDetailLayout(StockDetailsFragment myFragment) {
        return myFragment.detailLayout;
    }

    public static View getActionTabView(StockDetailsFragment myFragment) {
        return myFragment.actionTabView;
    }

    public static TextView getPeText(StockDetailsFragment myFragment) {
        return myFragment.peText;
    }

    public static OptionalStockCache getOptionalStockCache(StockDetailsFragment myFragment) {
        return myFragment.optionalStockCache;
    }

    public static TextView getPbText(StockDetailsFragment myFragment) {
        return myFragment.pbText;
    }

    public static StockDetailBottomView getBottomView(StockDetailsFragment myFragment) {
        return myFragment.bottomView;
    }

    public static TextView getMarketCapText(StockDetailsFragment myFragment) {
        return myFragment.marketCapText;
    }

    public static SmartRefreshLayout getRefreshLayout(StockDetailsFragment myFragment) {
        return myFragment.refreshLayout;
    }

    public static TextView getAmplitudeText(StockDetailsFragment myFragment) {
        return myFragment.amplitudeText;
    }

    /**
     * When set, chart updates are expected to be held back. Helpers read it through this accessor
     * before pushing new data.
     */
    public static boolean isChartUpdateLocked(StockDetailsFragment myFragment) {
        return myFragment.chartUpdateLocked;
    }

    public static TextView getAvgPriceText(StockDetailsFragment myFragment) {
        return myFragment.avgPriceText;
    }

    public static void showLoadingDialog(StockDetailsFragment myFragment) {
        myFragment.showLoadingDialog();
    }

    /**
     * May be null until a title has been set. selectTabByTitle receives it as is.
     */
    public static String getTabTitle(StockDetailsFragment myFragment) {
        return myFragment.tabTitle;
    }

    @Override
    public void findViews(View view) {
        // The title view is set up before any lookups, so the title bar exists even if a later
        // lookup fails.
        initTitleView();
        networkNoticeView = (NetworkStatusNoticeView) view.findViewById(R.id.av8);
        bottomInfoLayout = (LinearLayout) view.findViewById(R.id.av_);
        ipoStepView = (NewStockStepView) view.findViewById(R.id.a3l);
        firstStepView = view.findViewById(R.id.a39);
        interStepView = (NewStockInterStepView) view.findViewById(R.id.a3k);
        // These lookups use the fragment's own findViewById rather than the passed view. They
        // depend on the fragment's content view already being attached to the given root.
        adContainer = (RelativeLayout) findViewById(R.id.b27);
        adLogo = (ImageView) findViewById(R.id.zp);
        activityView = (TextView) findViewById(R.id.bzz);
        adCloseButton = (ImageView) findViewById(R.id.zn);
        fundLayout = (LinearLayout) findViewById(R.id.b2c);
        fundText = (TextView) findViewById(R.id.c07);
        expandIcon = (ImageView) findViewById(R.id.zx);
        contentView = view.findViewById(R.id.l9);
        chartContainer = (FrameLayout) view.findViewById(R.id.abd);
        ipoDegreeText = (TextView) view.findViewById(R.id.l_);
        ipoCommentText = (TextView) view.findViewById(R.id.ie);
        ipoDetailText = (TextView) view.findViewById(R.id.b2o);
        topicButton = (TextView) view.findViewById(R.id.a3u);
        stubView = (ViewStub) view.findViewById(R.id.c1h);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.cy);
        dynaView = (StockDynaView) view.findViewById(R.id.b77);
        noticeView = (NoticeView) view.findViewById(R.id.b7e);
        // Placed after the chart container, refresh layout, app bar and dyna view are assigned, so
        // a helper that reads those fields sees them set. Moving it earlier could leave them null.
        bindViews(view);
        // Receives the root view directly and runs after bindViews, so it can rely on anything
        // bindViews assigned.
        initTickMmpView(view);
        tabLayout = (TabLayout) view.findViewById(R.id.b96);
        viewPager = (ViewPager) view.findViewById(R.id.aep);
        bottomView = (StockDetailBottomView) view.findViewById(R.id.e_);
        quickOrderView = (QuickPlaceOrderView) view.findViewById(R.id.az8);
        animatedTitleView = (TextView) view.findViewById(R.id.axo);
        // Runs last because it may use the tab layout, pager, bottom view, quick-order view and
        // animated title assigned just above.
        initBottomViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no stock there is nothing to query, so the method returns before any request, tab
        // selection or message load. The screen keeps whatever it showed before.
        if (stock == null) {
            return;
        }
        // Runs before any loading, so the self-select state comes from the stock alone and does
        // not wait for detail data.
        checkSelfSelect(stock);
        // Only a fragment currently visible to the user triggers this load. A fragment built off
        // screen, for example a neighbouring page, skips it here. The calls after this block run
        // whether or not the fragment is visible.
        if (getUserVisibleHint()) {
            loadStockDetail(stock);
        }
        // Called for every non-null stock, independent of the visibility check above.
        loadStockDetails(stock);
        // Uses the stored tab title to pick the starting tab. It runs after the detail requests
        // are started, not after they finish, since those calls are asynchronous or at least not
        // awaited here.
        selectTabByTitle(tabTitle);
        loadDeals(stock);
        loadImMessages();
    }
}
