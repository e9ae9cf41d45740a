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
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.QuoteBridge;
import app.client.base.ui.account.AccountSwitchHelper;
import app.util.ToastUtils;
import app.util.TradePasswordChecker;
import app.util.WebUtils;
import app.util.UrlBuilder;
import app.util.LoginActionManager;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.SmartRefreshHeader2;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.Subscribe;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import mobi.brisatia.mobile.base.BaseFragment;
import android.view.MotionEvent;
import app.common.core.helper.QuoteHelper;
import app.common.core.logic.handler.QuoteDetailLoader;
import app.common.core.logic.handler.QuoteTickLoader;
import app.format.NumberFormatter;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.model.quote.IconObjectTran;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.utils.QuoteDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import lib.common.util.collection.ListUtils;
import java.util.List;
import mobi.brisatia.mobile.utils.TimeUtils;
import android.animation.AnimatorSet;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import app.ui.adapter.ChartOptionAdapter;
import app.util.StockFormatter;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.open.AccountUpgradeFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.ChartOption;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import java.util.ArrayList;
import mobi.brisatia.mobile.utils.DeviceInfo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.util.DensityUtils;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.view.behavior.ScrollListenerAppBarLayoutBehavior;
import app.quote.bridge.ReceiveListener;
import com.lorneza.app.stock.model.Tick;
import java.util.Arrays;
import androidx.recyclerview.widget.RecyclerView;
import com.lorneza.app.fragment.adapter.BottomItemAdapter;
import com.lorneza.app.model.quote.ItemOption;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.util.TradeCalc;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.quote.EventStatus;
import java.util.Random;
import app.shared.core.task.TaskExecutor;
import com.lorneza.app.fragment.adapter.TitleBigIconAdapterNew;
import com.lorneza.app.im.model.IMMsg;
import com.lorneza.app.model.quote.StockFundamental;
import com.lorneza.app.model.star.IndexData;
import com.lorneza.app.model.user.IMUserBean;
import java.util.Collections;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import app.ui.adapter.DealAdapter;
import app.ui.adapter.ExDividendAdapter;
import app.util.DateUtil;
import app.image.ImageLoader;
import com.lorneza.app.fragment.ipo.IPOTradeFragment;
import com.lorneza.app.model.quote.Advertise;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.view.listview.BaseAdapter;
import java.util.Comparator;
import app.core.util.CalendarHelper;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.view.SmartRefreshHeader;
import app.util.NoOpActions;
import app.util.ShareUtils;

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
    public boolean openOnDiscussion;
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
    public boolean isScrollable;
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
     * The id of the latest pre-market, after-hours or five-day minute request, cancelled before
     * the next one is made.
     */
    public long minuteRequestId;
    public TextView highText;
    public long mmpRequestId;
    public TextView lowText;
    public long brokerRequestId;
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
        return myFragment.userSession;
    }

    public static void updateSelfSelectIcon(StockDetailsFragment myFragment) {
        myFragment.updateSelfSelectState();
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
        myFragment.showStockInfo(myFragment.stock);
    }

    public static String getTagNameOf(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static void openQuote(StockDetailsFragment myFragment) {
        myFragment.refreshLayoutState();
    }

    /**
     * Reports whether the chart has finished its first load. Callers can use it to avoid drawing
     * before the chart data exists.
     */
    public static boolean isChartLoaded(StockDetailsFragment myFragment) {
        return myFragment.chartLoaded;
    }

    public static void refreshPrice(StockDetailsFragment myFragment) {
        myFragment.refreshTabs();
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

    public Stock getCurrentStock() {
        return stock;
    }

    public QuoteSubscriber getQuoteSubscriber() {
        return detailProvider;
    }

    public static QuoteSubscriber getDetailProvider(StockDetailsFragment myFragment) {
        return myFragment.detailProvider;
    }

    public static View getDelayNoticeView(StockDetailsFragment myFragment) {
        return myFragment.delayNoticeView;
    }

    public static TextView getOpenText(StockDetailsFragment myFragment) {
        return myFragment.openText;
    }

    public static TextView getTurnoverText(StockDetailsFragment myFragment) {
        return myFragment.turnoverText;
    }

    public static boolean isExtraIndicatorEnabled(StockDetailsFragment myFragment) {
        return myFragment.extraIndicatorEnabled;
    }

    public static long getTimeRequestId(StockDetailsFragment myFragment) {
        return myFragment.timeRequestId;
    }

    public static void setTimeRequestId(StockDetailsFragment myFragment, int requestId) {
        myFragment.timeRequestId = requestId;
    }

    public static void setTickRequestId(StockDetailsFragment myFragment, long requestId) {
        myFragment.tickRequestId = requestId;
    }

    public static String getChartSelectTab(StockDetailsFragment myFragment) {
        return myFragment.chartSelectTab;
    }

    public static IndicatorType getKLineUpIndex(StockDetailsFragment myFragment) {
        return myFragment.kLineUpIndex;
    }

    public static IndicatorType getKLineDownIndex(StockDetailsFragment myFragment) {
        return myFragment.kLineDownIndex;
    }

    public static TextView getHighText(StockDetailsFragment myFragment) {
        return myFragment.highText;
    }

    public static TextView getLowText(StockDetailsFragment myFragment) {
        return myFragment.lowText;
    }

    public static TextView getCloseText(StockDetailsFragment myFragment) {
        return myFragment.closeText;
    }

    public static LinearLayout getPriceLayout(StockDetailsFragment myFragment) {
        return myFragment.priceLayout;
    }

    public static Stock getCurrentStock(StockDetailsFragment myFragment) {
        return myFragment.stock;
    }

    public static QuoteSubscriber getQuoteSubscriber(StockDetailsFragment myFragment) {
        return myFragment.detailProvider;
    }

    public static TimeChartView getSecondTimeChart(StockDetailsFragment myFragment) {
        return myFragment.timeChart2;
    }

    public static void openStatus(StockDetailsFragment myFragment) {
        myFragment.refreshStatus();
    }

    public static void loadStockPanKouDetail(StockDetailsFragment myFragment) {
        myFragment.refreshTickMmp(myFragment.stock);
    }

    public static void refreshBottomView(StockDetailsFragment myFragment) {
        myFragment.refreshBottomView();
    }

    public static BaseTheme getBaseTheme(StockDetailsFragment myFragment) {
        return myFragment.theme;
    }

    /**
     * Exposes the "scrollable" argument, set for the pages of the stock-detail pager: such a page
     * uses the host's action bar title view instead of setting up its own.
     */
    public static boolean isScrollable(StockDetailsFragment myFragment) {
        return myFragment.isScrollable;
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

    public static long getBrokerRequestId(StockDetailsFragment myFragment) {
        return myFragment.brokerRequestId;
    }

    public static String getTagOfHolder2(StockDetailsFragment myFragment) {
        return myFragment.TAG;
    }

    public static long getMmpRequestId(StockDetailsFragment myFragment) {
        return myFragment.mmpRequestId;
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
        return myFragment.getSelectedTradeMode();
    }

    public static long getMinuteRequestId(StockDetailsFragment myFragment) {
        return myFragment.minuteRequestId;
    }

    public static TextView getIpoSharesText(StockDetailsFragment myFragment) {
        return myFragment.ipoSharesText;
    }

    public static void loadFundData(StockDetailsFragment myFragment) {
        myFragment.refreshFundView();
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

    public static boolean isOpenOnDiscussion(StockDetailsFragment myFragment) {
        return myFragment.openOnDiscussion;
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
        myFragment.refreshData();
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
        return myFragment.accountHelper;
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
        myFragment.refreshTabs();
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
        tipTextView = (TextView) view.findViewById(R.id.axo);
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
            loadStockInfo(stock);
        }
        // Called for every non-null stock, independent of the visibility check above.
        subscribeStock(stock);
        // Uses the stored tab title to pick the starting tab. It runs after the detail requests
        // are started, not after they finish, since those calls are asynchronous or at least not
        // awaited here.
        selectTabByTitle(tabTitle);
        loadDeals(stock);
        loadImMessages();
    }
    public TextView changeText3;
    public TextView rateText;
    public QuoteSubscriber detailProvider;
    public TextView amountText;
    public TextView amountText2;
    public TextView limitText;
    public boolean hasPendingTrade;

    public IndicatorType kLineUpIndex;

    public IndicatorType kLineDownIndex;
    public OptionalStockCache accountHelper;
    public AccountManager userSession;
    public boolean isDealSelected;
    public String chartSelectTab;
    public TextView dealPriceView;


    @Override
    public void onConnected() {
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getQuoteSubscriber(StockDetailsFragment.this) != null
                            && !getQuoteSubscriber(StockDetailsFragment.this).isActivated()) {
                        getQuoteSubscriber(StockDetailsFragment.this).resume();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
        super.onStart();
        if (stock == null) {
            NBSFragmentSession.fragmentStartEnd(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
            return;
        }
        if (detailProvider != null) {
            detailProvider.setConnectionListener(this);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(getQuoteSubscriber(StockDetailsFragment.this));
                }
            });
        }

        mainIndicator = AppSettings.getInstance().getMinIndex();
        kLineUpIndex = AppSettings.getInstance().getkLineUpIndex();
        kLineDownIndex = AppSettings.getInstance().getkLineDownIndex();
        chartSelectTab = getSession().getString("curTabChartSelect", "");
        initData(null);
        NBSFragmentSession.fragmentStartEnd(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
    }

    @Subscribe("stockSearch")
    public void onStockSearchClick(boolean visible) {
        if (stock == null || !isVisible()) {
            return;
        }
        if (getUserVisibleHint()) {
            openSearch();
        }
    }

    @Subscribe("unregister")
    public void onUnregister(boolean refresh) {
        if (observerManager != null) {
            observerManager.unregister(this);
        }
    }


    @Subscribe("stockRefresh")
    public void onStockRefresh(boolean visible) {
        if (stock == null) {
            return;
        }
        if (visible && isVisible()) {
            if (getUserVisibleHint()) {
                Log.d(TAG, "detail onStockRefresh: " + stock.getName());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("", stock));
                refreshData();
            }
        }
    }

    @Subscribe("stockClick")
    public void onStockClick(boolean visible) {
        if (stock == null || !isVisible()) {
            return;
        }
        getUserVisibleHint();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stock == null) {
            return;
        }
        hasPendingTrade = true;
        if (detailProvider != null) {
            detailProvider.setConnectionListener(null);
        }
        if (detailProvider != null) {
            detailProvider.clearListeners();
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                        getQuoteSubscriber(StockDetailsFragment.this).destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(getQuoteSubscriber(StockDetailsFragment.this));
                }
            });
        }
        callbackQueue.execute(new BackgroundTask.SimpleCallback() {
            @Override
            public void call(String jobId) {
                getCurrentStock(StockDetailsFragment.this).setSuid(getAccountManager(StockDetailsFragment.this).getSuid());
                getChartDataHolder(StockDetailsFragment.this).addStock(getCurrentStock(StockDetailsFragment.this));

            }
        });
    }

    public static OptionalStockCache getChartDataHolder(StockDetailsFragment myFragment) {
        return myFragment.accountHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (stock != null) {
            findViews(getView());
            initViews(savedInstanceState);
            checkNasdaqEvent();
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setupViews();
        setupNetworkNotice();
        setupAppBarListener();
        setupTabs();

        animatedTitleView.setOnClickListener(v->{
            if (!isEnable()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            openPostViews();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomView.initData(stock, userSession.getBrokerType(), userSession.getUser().getFuture_open());
        // 初始化底部栏操作监听
        bottomView.setOnClickActionListener(new StockDetailBottomView.OnClickActionListener() {
            @Override
            public void onSelfClick() {
              showLoading(StockDetailsFragment.this);
                if (getCurrentStock(StockDetailsFragment.this)!= null){
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction(getCurrentStock(StockDetailsFragment.this).getIsSelf() == 1 ? "" : "", getCurrentStock(StockDetailsFragment.this), ""));
                }            }

            @Override
            public void onBuyOrSellClick(String action) {
                if (isEnable()) {
                    checkTradeAble(action);
                    }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction(TextUtils.equals(action, "") ? "" :  "", getCurrentStock(StockDetailsFragment.this), ""));
                }

            @Override
            public void onCancelClick() {
                if (isEnable()) {
                    if (getAccountManager(StockDetailsFragment.this).isLoggedIn()) {

                        if (!getAccountManager(StockDetailsFragment.this).isNewAccountOpened()) {
                            setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                            return;
                        }
                        int brokerType = getAccountManager(StockDetailsFragment.this).getBrokerType();
                        if (getCurrentStock(StockDetailsFragment.this).isFuExchange()) {
                            if (brokerType == 1) {
                                AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                                fragment.setStage(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade);
                                fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                                    @Override
                                    public void onAccountChanged() {
                                        showToast(R.string.na);
                                    }

                                    @Override
                                    public void onCancel() {
                                        AccountSwitchHelper.onAccountSwitch(this);
                                    }
                                });
                                fragment.show(getFragmentManager(), "AccountSwitchFragment");
                                return;
                            }
                        } else if (brokerType == 4) {
                            AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                            fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_Trade);
                            fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                                @Override
                                public void onAccountChanged() {
                                    showToast(R.string.nc);
                                }

                                @Override
                                public void onCancel() {
                                    AccountSwitchHelper.onAccountSwitch(this);
                                }
                            });
                            fragment.show(getFragmentManager(), "AccountSwitchFragment");
                            return;
                        }

                        new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                            @Override
                            public void onActionSuccess() {
                                if (isEnable()) {
                                    RelatedCancelableOrderListFragment.newInstanceForStock(getCurrentStock(StockDetailsFragment.this))
                                            .show(getChildFragmentManager(), "RelatedCancelableOrderListFragment");
                                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forOrderAction("", "", "", getCurrentStock(StockDetailsFragment.this)));
                                }
                            }

                            @Override
                            public void onCancel2() {

                            }

                            @Override
                            public void onActionError(CharSequence errorMsg) {
                                if (isEnable()) {
                                    showToast(errorMsg.toString());
                                }
                            }
                        });
                    } else {
                        LoginActionManager.getInstance().login();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction("", getCurrentStock(StockDetailsFragment.this),""));
                }
            }

            @Override
            public void onCircleClick() {
                // 打开股票圈页面
                if (isEnable()) {
                    if (getAccountManager(StockDetailsFragment.this).isLoggedIn()) {
                        String url = UrlBuilder.buildChatUrl("", getCurrentStock(StockDetailsFragment.this).getSymbol());
                        WebUtils.openWebWithActionBar(getActivity(), "", url, false, true);
                    } else {
                        LoginActionManager.getInstance().login();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction("", getCurrentStock(StockDetailsFragment.this),""));
                }

            }

            @Override
            public void onMoreClick() {
                if (isEnable()) {
                    showBottomMenu();
                }
            }
        });

        // 快速报单操作页面（在创建页面时）
        quickOrderView.setQuickOrderCallback(new QuickPlaceOrderView.QuickOrderCallback() {

            @Override
            public void onTokenExpired(double usRight, String urgentBidPrice, String urgentOfferPrice) {
                if (isEnable()) {
                    dismissLoadingDialog(StockDetailsFragment.this);
                    getAccountManager(StockDetailsFragment.this).clearTradeSession();
                    callPlaceOrder(StockDetailsFragment.this, usRight, urgentBidPrice, urgentOfferPrice);
                }
            }

            @Override
            public void onPlaceOrderFail(String errCode, String errMsg) {
                if (isEnable()) {
                    dismissLoadingDialog(StockDetailsFragment.this);
                    if (TextUtils.equals(errCode, "1108")) {
                        refreshBottomView(StockDetailsFragment.this);
                    } else if (TextUtils.equals("14001", errCode) || TextUtils.equals("14002", errCode)) {
                        getUiHandler(StockDetailsFragment.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HSAuthUpgradeFragment.newInstance(errCode, errMsg)
                                        .show(getChildFragmentManager(), "HSAuthUpgradeFragment");
                            }
                        }, 500);
                    } else {
                        ToastUtils.showDefaultToast(getContext(), errMsg);
                    }
                }
            }

            @Override
            public void onPlaceOrderStart() {
                if (isEnable()) {
                    refreshPrice(StockDetailsFragment.this);
                }
            }

            @Override
            public void onPlaceOrderSuccess() {
                // 报单成功，切换页面。
                if (isEnable()) {
                    dismissLoadingDialog(StockDetailsFragment.this);
                    ToastUtils.showWarningToast(getContext(), getString(R.string.bta));
                    Bundle bundle = new Bundle();
                    bundle.putInt("SelectedTabIndex", 1);
                    setContentFragment(TradeFragment.class, TradeFragment.class.getName(), bundle, 2);
                }
            }

            @Override
            public void ToTradePlace(String action) {
                if (isEnable()) {
                    //跳转交易页面
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", getCurrentStock(StockDetailsFragment.this));
                    bundle.putString("bsflag", action);
                    bundle.putInt("entrance_page", R.string.bqy);
                    setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(), bundle);
                }
            }
        });

        // 注册监听事件
        observerManager.register(this);

    }

    @Override
    public void onDestroyView() {
        hasPendingTrade = false;
        if (!isScrollable) {
            getCustomActionBar().removeCustomView();
            getCustomActionBar().clearLeftMenu();
            getCustomActionBar().enableRefresh(false);
        }

        if (quickOrderView != null) {
            quickOrderView.dismissQuickViewPanel();
        }
        if (networkNoticeView!=null){
            getViewLifecycleOwner().getLifecycle().removeObserver(networkNoticeView);
        }

        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }

        if (refreshLayout != null) {
            RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
            if (refreshHeader instanceof SmartRefreshHeader2) {
                ((SmartRefreshHeader2) refreshHeader).stopTimer();
            }
        }
        if (pageManager != null) {
            pageManager.destroy();
            isDealSelected = false;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (delayNoticePopup != null) {
            delayNoticePopup.dismiss();
            delayNoticePopup = null;
        }

        pendingTabIndex = -1;
        discussionCallback = null;

        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        if (!isScrollable) {
            if (observerManager != null) {
                observerManager.unregister(this);
            }
        }
        super.onDestroy();

    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("", stock));
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode);
        if (requestCode == 1000 && resultCode != Activity.RESULT_OK) {
            if (getParentContentFragment() != null) {
                getParentContentFragment().popBackStack();
            } else {
                popBackStack();
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK){
            onQuickOrderClicked("B");
        } else if (requestCode == 3 && data != null) {
            StockArticle stockArticle = data.getParcelableExtra("StockArticle");
            showDiscussion(stockArticle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockDetailsFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            stock = getArguments().getParcelable("stock");
            openOnDiscussion = getArguments().getBoolean("stockDiscuss");
            isScrollable = getArguments().getBoolean("scrollable", false);
        }
        apiRequest = new RxApiRequest();
        accountHelper = new OptionalStockCache(getContext());
        userSession = AccountManager.get(getContext());
        observerManager = (ObserverManager) getAppService("ObserverManager");
        theme = ThemeFactory.instance().getDefaultTheme();
        callbackQueue = new BackgroundTask();
        detailProvider = new QuoteSubscriber(getTag() == null ? TAG : getTag());
        hasLoaded = false;
        if (stock != null) {
            chartPeriod = (stock.isUsExchange() || stock.isHkExchange()) && !stock.isPlate() && !stock.isIndex() ? 0 : 1;
            AnalyticsTracker.getInstance().track("AppPageView", EventProperties.forPageView(stock, userSession.getUsRight()));
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockDetailsFragment.class.getName());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fk, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
        return v;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
        super.onResume();
        if (detailProvider != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                        getQuoteSubscriber(StockDetailsFragment.this).resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockDetailsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockDetailsFragment.class.getName(), isVisible());
        super.onPause();
        if (detailProvider != null&& getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                        getQuoteSubscriber(StockDetailsFragment.this).pause();
                    }
                }
            });
        }
        if (timeChart2 != null) {
            timeChart2.cancelAnimator();
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getUserVisibleHint()&& isResumed()) {

            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                        if (hidden) {
                            getQuoteSubscriber(StockDetailsFragment.this).pause();
                        } else {
                            getQuoteSubscriber(StockDetailsFragment.this).resume();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (300 == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showToast(R.string.qw);
                }
            }
        }
    }
    public TextView statusText;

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
                            if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                                getQuoteSubscriber(StockDetailsFragment.this).resume();
                            }
                        }
                    });
                } else {
                    postRunnable(new BaseFragment.StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (getQuoteSubscriber(StockDetailsFragment.this) != null) {
                                getQuoteSubscriber(StockDetailsFragment.this).pause();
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
                    loadStockInfo(stock);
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
        fragment.refreshPriceViews(stock);
    }

    public static void accessShowStockHeader(StockDetailsFragment fragment, Stock stock) {
        fragment.showStockInfo(stock);
    }

    public static void accessUpdateStatusBar(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshStockStatus(stock);
    }

    /**
     * Returns the value it stored, so a caller can assign and use the id in one expression.
     */
    public static long setMinuteRequestId(StockDetailsFragment fragment, long requestId) {
        fragment.minuteRequestId = requestId;
        return requestId;
    }

    public static void accessRefreshDetail(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshFromStock(stock);
    }

    public final void refreshDetail(StockDetail detail) {
        updateStockDetail(detail);
    }

    public static void refreshCharts(StockDetailsFragment fragment, Stock stock) {
        fragment.updateLongitudesTheme(stock);
    }

    public static void accessLoadNotice(StockDetailsFragment fragment, Stock stock) {
        fragment.loadDividends(stock);
    }

    public static void accessBindStock(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshWithStock(stock);
    }

    public static void accessShowIpoSteps(StockDetailsFragment fragment, Stock stock) {
        fragment.updateIpoStep(stock);
    }

    public static void accessLoadStockDetail(StockDetailsFragment fragment, Stock stock) {
        fragment.loadStockInfo(stock);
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
                StockDetailsFragment.this.openIpoSubscription(code, false);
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
                StockDetailsFragment.this.openIpoSubscription("", true);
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
                getAdContainer(StockDetailsFragment.this).setVisibility(View.GONE);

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
    public TextView extraText;

    public PopupWindow fundPopup;

    public View topView;

    public TextView bvText;

    public LinearLayout chartLayout;

    public View delayNoticeView;

    public View coverView;

    public QuoteDetailLoader detailLoader;
    public QuoteTickLoader tickLoader;
    public Stock lastStock;
    public int chartMode;

    public long startTime;
    public long endTime;
    public long requestTime;
    public long timeRequestId;

    public QuoteHelper quoteHelper;

    public View headerView;

    public int selectedIndex = -1;

    public void setupViews() {

        if(stock == null || !isEnable()){
            return;
        }

        if(stock.isFuExchange()) {
            if(!stock.isCME() && getUserVisibleHint() && TextUtils.equals(userSession.getPushId2(), "0")){
                boolean hasShow = TextUtils.equals(getSession().getString("FutureDelay", null), "hasShow");
                if(!hasShow) {
                    QuoteDialog.showConfirmDialog(getContext(), userSession.getServicePhone(), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            getSession().saveString("FutureDelay", "hasShow");
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
            stock.setDelay(TextUtils.equals(userSession.getQuoteRight(stock.getMarket()), "0"));
        }else{
            stock.setDelay(!stock.isIndex() && stock.isUsExchange() && TextUtils.equals(userSession.getUsRight(), "0"));
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventProperties("", getCurrentStock(StockDetailsFragment.this)));
                refreshData();
            }
        });

        noticeView.setOnActionListener(new NoticeView.OnActionClickListener() {
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onTextClick() {
                if(isEnable()){
                    //点击吧，查看详情
                    if(getNoticeView(StockDetailsFragment.this).getTag()!=null){
                        String url = (String) getNoticeView(StockDetailsFragment.this).getTag();
                        if(!TextUtils.isEmpty(url)){
                            WebUtils.openWeb(getContext(), "", url, false);
                        }
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }
        });

        dynaView.initDynaData(stock);
        dynaView.setOnClickActionListener(new StockDynaView.OnActionListener() {
            @Override
            public void onRealClick(Stock stock) {
                if(isEnable() && stock != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, data);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("" + getCurrentStock(StockDetailsFragment.this).getCode(), getCurrentStock(StockDetailsFragment.this), ""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockComponentProperties("", "个股相关品种", getCurrentStock(StockDetailsFragment.this)));
                }
            }

            @Override
            public void onAdContentClick(String url) {
                if(isEnable()) {
                    // 广告栏 点击查看web
                    if (!TextUtils.isEmpty(url)) {
                        WebUtils.openWeb(getContext(), "", url, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }

            @Override
            public void onAdCloseClick(String code) {
                boolean isHS = getCurrentStock(StockDetailsFragment.this).isHsExchange();
                getSession().saveBoolean("ad_click:" + (isHS ? "" : getCurrentStock(StockDetailsFragment.this).getExchange()) + "_" + code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onHotContentClick(StockDetail.HotTopic content) {
                if(isEnable() && content  != null) {
                    //  热点词条 跳转到 热门-热点概念流股
                    Bundle data = new Bundle();
                    data.putString("code", content.getCode());
                    data.putString("type", content.getType());
                    setContentFragment(RankBoardStockFragment.class, data);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onHotCloseClick(String code) {
                getSession().saveBoolean("hot_click:" + getCurrentStock(StockDetailsFragment.this).getCode() +"_"+ code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onJumpClick(Class target, Bundle bundle) {
                if(isEnable()) {
                    setContentFragment(target, bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("" + getCurrentStock(StockDetailsFragment.this).getCode(), getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onEventCalendarClick(StockDetail.MessageWarning data) {
                if(isEnable() && getCurrentStock(StockDetailsFragment.this) != null) {
                    //事件提醒管理
                    if(callHasCalendarReminder(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data)){
                        callCancelWarningCalendar(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }else{
                        callAddCalendarReminders(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                    getDynaView(StockDetailsFragment.this).updateEvents();
                }
            }

            @Override
            public void onNewsContentClick(String targetUrl) {
                if(isEnable()) {
                    if (!TextUtils.isEmpty(targetUrl)) {
                        //点击吧，查看详情
                        WebUtils.openWeb(getContext(), "", targetUrl, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }

            @Override
            public void onNewsCloseClick(String code) {
                getSession().saveBoolean("news_click:" +  getCurrentStock(StockDetailsFragment.this).getCode() + "_" + code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }


            @Override
            public void onPriceChange(boolean isShow, double newPrice, double point) {
                if(isShow){
                    if(getSecondTimeChart(StockDetailsFragment.this) != null) {
                        getSecondTimeChart(StockDetailsFragment.this).setFlashColor(getChangeColor(newPrice - point));
                        getSecondTimeChart(StockDetailsFragment.this).startAnim();
                    }
                }
            }

            @Override
            public void onShow(IconObjectTran data) {
                if(isEnable()) {
                    if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                        List<IconObject> list = data.getList();
                        int size = data.getType();
                        showIconPopup(list, size);
                    }
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onShowAllIndexPop() {
                if(isEnable()) {

                    if (getCurrentStock(StockDetailsFragment.this).isDerivative() && (getStockDetail(StockDetailsFragment.this) == null || getStockDetail(StockDetailsFragment.this).getDerivative() == null)) {
                        return;
                    }

                    QuoteDialog.showQuoteDetailDialog(getBaseTheme(StockDetailsFragment.this), getContext(), getCurrentStock(StockDetailsFragment.this), getStockDetail(StockDetailsFragment.this),new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(final View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(isEnable()) {
                                showValuePopup(view, -1);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if(isEnable()) {

                                //跳转web说明
                                if (getCurrentStock(StockDetailsFragment.this).isDerivative()) {
                                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("sampleco/Tooltip/wo-lun-niu-xiong-zheng.html"), false);
                                } else {
                                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("sampleco/Tooltip/gang-mei-gu-zheng.html"), false);
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onShowMarketCapPop(final View view) {
                if(isEnable()) {
                    showValuePopup(view, 0);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onShowCurrencyPop() {
                if(isEnable()) {
                    refreshLayoutState();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });


        klineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                            ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                            ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                        }
                        break;
                }
                return false;
            }
        });

        timeChart.setDrawOutside(false, 0, 0);
        timeChart.setDecimalBitNum(stock.getDecimalBitNum());
        timeChart.setDrawLatitudesDataCenter(true);//分时线右边两个轴都显示值
        timeChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        timeChart.setShowFull(true);
        timeChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if(isEnable()) {
                    getDividerView(StockDetailsFragment.this).setVisibility(View.GONE);
                    getDealContainer(StockDetailsFragment.this).setVisibility(View.GONE);
                    if (index >= 0 && index < list.size()) {
                        TimeData tData = list.get(index);
                        callUpdateTimeInfo(StockDetailsFragment.this, getSelectedTradeMode(), tData, false);
                    }
                }
            }
            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
            }
        });

        timeChart2.setDrawOutside(false, 0, 0);
        timeChart2.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        timeChart2.setStrokeColor(getThemeAttrColor(R.attr.qp));
        timeChart2.setDecimalBitNum(stock.getDecimalBitNum());
        timeChart2.setDrawLatitudesDataCenter(false);
        timeChart2.setDrawAvgLine(stock.hasDrawAvgLine());
        timeChart2.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        timeChart2.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        timeChart2.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        timeChart2.setDrawDeal(AppSettings.getInstance().showDeal());
        timeChart2.setShowFull(true);
        timeChart2.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if(!isEnable()){
                    return;
                }

                if (index >= 0 && index < list.size()) {
                    TimeData tData = list.get(index);
                    List<Deal> lDatas = tData.getDeals();
                    callUpdateTimeInfo(StockDetailsFragment.this, 0, tData, false);
                    getDealContainer(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE  : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal deal = lDatas.get(0);
                        dealPriceView.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        bvText.setText(getString(R.string.b51, deal.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : deal.getCcy_name()));
                        marketValueText.setText(deal.getBs_desc());
                        marketValueText.setTextColor(TextUtils.equals(deal.getBs_flag(), "") ? getBaseTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getBaseTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        changeText2.setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d, deal.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            floatValueText.setText(getString(R.string.app, lDatas.size()));
                        }

                        floatValueText.setVisibility(lDatas.size() <= 1 ? View.GONE : View.VISIBLE);
                        getDealContainer(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }

            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                if(isEnable()) {
                    getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.GONE);
                    if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                        ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(!isMove);
                    }
                }
            }


            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
                if(isEnable()) {
                    Deal first = null;
                    if(ListUtils.isNotEmpty(data.getDeals())){
                        first = (Deal) data.getDeals().get(0);
                    }
                    if(first != null) {
                        callShowDealsOfDayRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });

        //多档
        multiDayChart.setOnTimeChartClickListener(new TimeChartViewMultiDay.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isChartUpdateLocked(StockDetailsFragment.this)) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view) {

                if(isEnable()) {
                    refreshStatus();
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

        });
        multiDayChart.setDrawOutside(false, 0, 0);
        multiDayChart.setMultiDay(5);
        multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(stock.getTimeMins()));
        multiDayChart.setDecimalBitNum(stock.getDecimalBitNum());
        multiDayChart.setDrawLatitudesDataCenter(false);
        multiDayChart.setDrawAvgLine(stock.hasDrawAvgLine());
        multiDayChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        multiDayChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        multiDayChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        multiDayChart.setShowFull(true);

        multiDayChart.setOnTimeListener(new TimeChartViewMultiDay.OnTimeListener() {

            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.GONE);
                if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                    ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(!isMove);
                }
            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
                if(isEnable()) {
                    List<Deal> lDatas = data.getDeals();
                    //点击后，请求更多的tick
                    if(ListUtils.isNotEmpty(lDatas)){
                        Deal first = lDatas.get(0);
                        callShowDealsOfDayRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if (index >= 0 && index < list.size()) {
                    TimeData tData = list.get(index);
                    List<Deal> lDatas = tData.getDeals();
                    callUpdateTimeInfo(StockDetailsFragment.this, 0, tData, true);
                    getDealContainer(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE  : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal deal = lDatas.get(0);
                        dealPriceView.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        bvText.setText(getString(R.string.b51, deal.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : deal.getCcy_name()));
                        marketValueText.setText(deal.getBs_desc());
                        marketValueText.setTextColor(TextUtils.equals(deal.getBs_flag(), "") ? getBaseTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getBaseTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        changeText2.setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d,deal.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            floatValueText.setText(getString(R.string.app, lDatas.size()));
                        }

                        floatValueText.setVisibility(lDatas.size() <= 1 ? View.GONE : View.VISIBLE);
                        getDealContainer(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }
        });

        timeChart.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isChartUpdateLocked(StockDetailsFragment.this)) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view) {
                if(isEnable()) {
                    refreshStatus();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

        });

        timeChart2.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isChartUpdateLocked(StockDetailsFragment.this)) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(!isEnable()){
                    return;
                }
                openLandscapeChart(StockDetailsFragment.this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void clickSwitch(View view) {
                if(!isEnable()){
                    return;
                }
                refreshStatus();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }
        });

        klineChart.setDecimalBitNum(stock.getDecimalBitNum());
        klineChart.setMaSize(3);
        klineChart.setVolSize(2);
        klineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        klineChart.setDrawLatitudesDataCenter(false);
        klineChart.setDrawIndexDesc(true);
        klineChart.setDrawIndexSwitch(true);
        klineChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        klineChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        klineChart.setDrawGap(NumberFormatter.parseInt(AppSettings.getInstance().getGapNum()));
        klineChart.setDrawCandle(!AppSettings.getInstance().showKlineLineChar());
        klineChart.setDrawDeal(AppSettings.getInstance().showDeal());

        klineChart.setShowFull(true);
        klineChart.setKLineListener(new KLineChartView.KLineListener() {
            @Override
            public void transferData(View view, boolean isMove, float changeX, int[] cPos, int[] clPos, List<KLineData> list, int index, IndicatorType type) {
                if(!isEnable()){
                    return;
                }

                getPriceLayout(StockDetailsFragment.this).setVisibility(isMove?View.VISIBLE: View.GONE);
                if (index >= 0 && index < list.size()) {
                    KLineData kData = list.get(index);
                    List<Deal> lDatas = kData.getDeals();
                    accessUpdateKLineData(StockDetailsFragment.this, kData, getChartStyle(StockDetailsFragment.this));
                    getDetailLayout(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal deal = lDatas.get(0);
                        pbText.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        amountText.setText(getString(R.string.b51, deal.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : deal.getCcy_name()));
                        changeView.setText(deal.getBs_desc());
                        changeView.setTextColor(TextUtils.equals(deal.getBs_flag(), "") ? getBaseTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getBaseTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        amountText2.setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d, deal.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            limitText.setText(getString(R.string.app, lDatas.size()));
                        }
                        limitText.setVisibility(lDatas.size() > 1 ? View.VISIBLE : View.GONE);
                        getDetailLayout(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }
        });

        klineChart.setOnKLineChartClickListener(new KLineChartView.OnKLineChartClickListener() {
            private long lastClickTime = 0;

            @Override
            public void click(View view, KLineData data) {
                showDividendDialog(data.getExDividendDay(), getCurrentStock(StockDetailsFragment.this).getqData());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void dragChart() {

            }

            @Override
            public void clickDeal(View view, KLineData data, List<Deal> kDatas) {
                if(isEnable()) {
                    List<Deal> lDatas = data.getDeals();
                    //点击后，请求更多的tick
                    if ((TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8u)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a91)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8y)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a92)))) {
                        showDealDialog(lDatas, 0);
                    } else {
                        if(ListUtils.isNotEmpty(lDatas)){
                            Deal first = lDatas.get(0);
                            callShowDealsOfDayRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view, boolean isOptions) {
                if(isEnable()) {
                    showIndicatorPicker(isOptions);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void click(View view) {
                if(System.currentTimeMillis() - lastClickTime < 600 && !isChartUpdateLocked(StockDetailsFragment.this)) {
                    openLandscapeChart(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        klineChart.setOnSlideEdgeListener(new KLineChartView.OnSlideEdgeListener() {
            @Override
            public void slideToLeftEnd() {

                //判断是否有更多的 tick 数据
                if(getChartView(StockDetailsFragment.this).isHasMore()){
                    loadMoreKLine(getChartView(StockDetailsFragment.this).getData(), getCurrentStock(StockDetailsFragment.this));
                }else{
                    //数据滑动到末尾，设置pager才可以滑动
                    if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                        ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                    }
                }
            }

            @Override
            public void slideToRightEnd() {
                //数据滑动到末尾，设置pager才可以滑动
                if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                    ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                }
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isEnable()) {
                    if (getDetailLayout(StockDetailsFragment.this).getTag() != null) {
                        List<Deal> deals = (List<Deal>) getDetailLayout(StockDetailsFragment.this).getTag();
                        if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8u)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a91)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8y)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a92))) {
                            showDealDialog(deals, 0);
                        } else {
                            List<Deal> lDatas = getChartView(StockDetailsFragment.this).getDeals();
                            if (ListUtils.isNotEmpty(deals)) {
                                Deal first = deals.get(0);
                                callShowDealsOfDay(StockDetailsFragment.this, first.getTrading_time(), lDatas);
                            }
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dealsLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isEnable()) {
                    if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8w))) {
                        List<Deal> tickDatas = getSecondTimeChart(StockDetailsFragment.this).getDeals();
                        if (getDealContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> deals = (List<Deal>) getDealContainer(StockDetailsFragment.this).getTag();
                            if(ListUtils.isNotEmpty(deals)){
                                Deal first = deals.get(0);
                                callShowDealsOfDay(StockDetailsFragment.this, first.getTrading_time(), tickDatas);
                            }
                        }
                    } else if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8r))) {
                        if (getDealContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> tickDatas = getMultiDayChart(StockDetailsFragment.this).getDeals();
                            List<Deal> deals = (List<Deal>) getDealContainer(StockDetailsFragment.this).getTag();
                            if(ListUtils.isNotEmpty(deals)){
                                Deal first = deals.get(0);
                                callShowDealsOfDay(StockDetailsFragment.this, first.getTrading_time(), tickDatas);
                            }
                        }
                    } else {
                        if (getDealContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> deals = (List<Deal>) getDealContainer(StockDetailsFragment.this).getTag();
                            showDealDialog(deals, 0);
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        chartLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshDetailsView();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(stock == null){
            return;
        }
        if(stock.isCME() && TextUtils.equals(userSession.getQuoteRight(""), "0") && getSession().getBoolean("notice_delay_fu",true)){
            stubView.setLayoutResource(R.layout.nt);
            delayNoticeView = stubView.inflate();
            TextView actionBtn =  delayNoticeView.findViewById(R.id.bkj);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    boolean isLogin = getAccountManager(StockDetailsFragment.this).isLoggedIn();
                    if(!isLogin) {
                        LoginActionManager.getInstance().resetLogin();
                    }else{
                        WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("app-h5-new/market-access.html#/info?type=cme-0"), false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View delayBtn =  delayNoticeView.findViewById(R.id.f1);
            delayBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getSession().put("notice_delay_fu", false);
                    getDelayNoticeView(StockDetailsFragment.this).setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(stock.isUsExchange() && !userSession.isLoggedIn() && getSession().getBoolean("notice_delay",true)){
            stubView.setLayoutResource(R.layout.ns);
            delayNoticeView = stubView.inflate();
            View actionBtn =  delayNoticeView.findViewById(R.id.bkj);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LoginActionManager.getInstance().resetLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View delayBtn =  delayNoticeView.findViewById(R.id.f1);
            delayBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getSession().put("notice_delay",false);
                    getDelayNoticeView(StockDetailsFragment.this).setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    public TextView priceChangeText;
    public TextView changeView;
    public TextView sharesText;

    public final boolean isNetworkNoticeHidden() {
        return networkNoticeView == null ||
                !networkNoticeView.isShow();
    }

    public final void refreshDetailsView() {
        if (!isEnable()) {
            return;
        }
        final ChartOptionAdapter adapter = buildChartOptions();
        View view = View.inflate(getContext(), R.layout.o3, null);
        final PopupWindow popup = CommonPopupWindow.build(getContext(), WindowManager.LayoutParams.WRAP_CONTENT, view, 0.6f);
        popup.showAsDropDown(chartLayout, (int) (12 * DeviceInfo.getDensity(getContext())), 0);

        final ListView optionListView = (ListView) view.findViewById(R.id.axk);
        final ListView subOptionListView = (ListView) view.findViewById(R.id.axl);
        optionListView.setAdapter(adapter);

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (!isEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                ChartOption item = (ChartOption) adapter.getItem(position);
                if (TextUtils.equals(item.getName(), getString(R.string.as1))) {
                    refreshFundView();
                    popup.dismiss();
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8e))) {
                    setContentFragment(ChartSettingFragment.class, null);
                    popup.dismiss();
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8f)) || TextUtils.equals(item.getName(), getString(R.string.a8g))) {
                    if (dataRequester == null) {
                        setDataRequester(StockDetailsFragment.this, StockFormatter.createCandleStyleAdapter(getContext()));
                    }
                    subOptionListView.setAdapter(dataRequester);
                    if (!AppSettings.getInstance().showKlineLineChar()) {
                        //第一个蜡烛图
                        dataRequester.singleSelected(0);
                    } else {
                        //第二个折线图
                        dataRequester.singleSelected(1);
                    }
                    adapter.singleSelected(position);

                } else {
                    if (dynaViewHolder == null) {
                        setDynaViewHolder(StockDetailsFragment.this, StockFormatter.createIndexAdapter(getContext()));
                    }
                    subOptionListView.setAdapter(dynaViewHolder);
                    adapter.singleSelected(position);
                    if (dynaViewHolder.getSelectedAction() == null) {
                        dynaViewHolder.singleSelected(0);
                    } else {
                        dynaViewHolder.singleSelected(getChartPeriod(StockDetailsFragment.this));
                    }
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties(item.getName(), getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        subOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (!isEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Action item = ((ActionAdapter) subOptionListView.getAdapter()).getItem(position);
                if (TextUtils.equals(item.getName(), getString(R.string.a8f))) {
                    getChartView(StockDetailsFragment.this).setDrawCandle(true);
                    dataRequester.singleSelected(position);
                    if (getAccountManager(StockDetailsFragment.this).getBrokerType() != -1) {
                        saveKlineType("1");
                    } else {
                        AppSettings.getInstance().setKlineLineChar("1");
                    }
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8g))) {
                    getChartView(StockDetailsFragment.this).setDrawCandle(false);
                    dataRequester.singleSelected(position);
                    if (getAccountManager(StockDetailsFragment.this).getBrokerType() != -1) {
                        saveKlineType("4");
                    } else {
                        AppSettings.getInstance().setKlineLineChar("4");
                    }
                } else {
                    if (position == 0) {
                        setChartPeriod(StockDetailsFragment.this, 0);
                        reloadKLine(getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    } else if (position == 1) {
                        setChartPeriod(StockDetailsFragment.this, 1);
                        reloadKLine(getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    } else {
                        setChartPeriod(StockDetailsFragment.this, 2);
                        reloadKLine(getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    }
                    dynaViewHolder.singleSelected(position);
                }
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.stockEventOptionalComponentProperties(item.getName(), getCurrentStock(StockDetailsFragment.this), ""));
                popup.dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    public final void refreshBottomView() {
        CommonBigAlertDialog.creatDialog(getContext()).setTitle(R.string.ac2).setMessage(R.string.ac1).setRightButtonInfo(getString(R.string.ac0), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("HSGT", true);
                setContentFragment(AccountUpgradeFragment.class, getAccountManager(StockDetailsFragment.this).getUser().isHKAccount() ? bundle : null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).show();
    }

    public final void refreshData() {
        loadStockInfo(stock);
        loadImMessages();
        if (!chartUpdateLocked || stock.getIpoStatus() >= 4) {
            subscribeStock(stock);
            updateTabSelect(chartSelectTab, 0);
            Fragment overseasFragment = getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
            if (overseasFragment instanceof StockIndexFragment) {
                ((StockIndexFragment) overseasFragment).onRefresh();
            }
        }
        if (pageManager != null && pageManager.getCurrentTab() != null) {
            BaseFragment fragment = (BaseFragment) pageManager.getCurrentTab();
            if (fragment instanceof StockNewsFragment) {
                ((StockNewsFragment) fragment).reload(true);
            } else if (fragment instanceof StockReportFragment) {
                ((StockReportFragment) fragment).refresh(true);
            } else if (fragment instanceof StockCapitalFragment) {
                ((StockCapitalFragment) fragment).refreshData(true);
            } else if (fragment instanceof StockFinanceFragment) {
                ((StockFinanceFragment) fragment).refreshFinance(true);
            } else if (fragment instanceof StockInfoFragment) {
                ((StockInfoFragment) fragment).retryLoad(true);
            } else if (fragment instanceof StockInfoFuFragment) {
                ((StockInfoFuFragment) fragment).onVisibilityChanged(true);
            } else if (fragment instanceof StockInfoEtfFragment) {
                ((StockInfoEtfFragment) fragment).refreshOnVisible(true);
            } else if (fragment instanceof StockPlateRankFragment) {
                ((StockPlateRankFragment) fragment).onStockDetailFinish(true);
            } else if (fragment instanceof StockIpoFragment) {
                ((StockIpoFragment) fragment).reload(true);
            } else if (fragment instanceof StockDiscussionFragment) {
                ((StockDiscussionFragment) fragment).refreshArticles(true);
            }
        }
    }

    public void showTabBadge() {
        if (selectedTab != null
                && selectedTab.getCustomView() != null
                && selectedTab.getCustomView().findViewById(android.R.id.text1) instanceof BadgeTextView
                && !(pageManager.getCurrentTab() instanceof StockDiscussionFragment)) {
            ((BadgeTextView) selectedTab.getCustomView().findViewById(android.R.id.text1)).setBadgeShown(true);
        }
    }

    public final void refreshFundView() {
        getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
        if (1 == ThemeFactory.instance().getDefaultThemeType()) {
            ((ForthrightApplication) app).switchTheme(0);
        } else {
            ((ForthrightApplication) app).switchTheme(1);
        }
    }

    public final void initTitleView() {
        if (!isScrollable) {
            this.titleView = new StockDetailTitleView(getContext());
            titleView.setId(R.id.tk);
            getCustomActionBar().setCustomView(titleView);
            titleView.setTitleName(stock);
            titleView.setListener(new StockDetailTitleView.OnClickShowPopListener() {
                @Override
                public void onSearch() {
                    openSearch();
                }

                @Override
                public void onStartScroll() {
                }
            });
        } else {
            this.titleView = (StockDetailTitleView) getCustomActionBar().findViewById(R.id.tk);
            if (getUserVisibleHint()) {
                titleView.setTitleName(stock);
            }
        }

        if (!isScrollable) {
            getCustomActionBar().enableRefresh(true);
            getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
                public long lastClickTime = 0L;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // ignore clicks within 2 seconds of the previous one
                    if ((System.currentTimeMillis() - lastClickTime) > 2000L) {
                        refreshData();
                        AnalyticsTracker.getInstance().track(
                                "NativeAppClick",
                                EventProperties.stockEventProperties("", getCurrentStock(StockDetailsFragment.this)));

                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

    }

    public final void refreshLayoutState() {
        String p = "";
        if (5 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultEurCnyRate, stock.getDecimalBitNum());
        } else if (4 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultTwdCnyRate, stock.getDecimalBitNum());
        } else if (3 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultHkdCnyRate, stock.getDecimalBitNum());
        } else if (2 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultUsdCnyRate, stock.getDecimalBitNum());//换算成人民币
        } else if (1 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice(), stock.getDecimalBitNum());
        } else {
            if (stock.isUsExchange()) {
                p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultUsdCnyRate, stock.getDecimalBitNum());//换算成人民币
            } else {
                p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultHkdCnyRate, stock.getDecimalBitNum());//换算成人民币
            }

        }

        QuoteDialog.show(getContext(), stock, p);
    }


    public final void refreshTabs() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.show(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void startTitleAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        AnimatorSet animatorSet = createFadeAnimator(animatedTitleView, 1.0f, 1.0f, 0);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setFadeAnimator(StockDetailsFragment.this, animator);
                getStatusText(StockDetailsFragment.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public final void refreshStatus() {
        final List<String> options = new ArrayList<>();
        options.add(getString(R.string.b9m));
        options.add(getString(R.string.b9c));
        options.add(getString(R.string.b99));
        options.add(getString(R.string.b9g));
        int mSelected = 0;//默认选中项
        String type = "";
        for (int i = 0; i < options.size(); i++) {
            type = options.get(i).split(" ")[0];
            if (mainIndicator.name().equalsIgnoreCase(type) || "".equalsIgnoreCase(type)) {
                mSelected = i;
                break;
            }
        }
        PickerViewManager mgr = new PickFactory().getPickViewManager();
        mgr.setCurrentPosition(mSelected);
        mgr.fillData(getContext(), options, new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int curPos1, int curPos2, int curPos3) {

                if (!isEnable()) {
                    return;
                }
                String type = options.get(curPos1).split(" ")[0];
                if ("".equalsIgnoreCase(type)) {
                    type = "";
                }

                setMainIndicator(StockDetailsFragment.this, IndicatorType.valueOf(type));
                if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.b36)) || TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.b34))) {
                    updateMinuteChartPre(getTimeChart(StockDetailsFragment.this).getTimeData(), TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.b36)), getMainIndicator(StockDetailsFragment.this));
                } else if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8w))) {
                    updateFiveDayChart(getSecondTimeChart(StockDetailsFragment.this).getTimeData(), getMainIndicator(StockDetailsFragment.this));
                } else if (TextUtils.equals(getChartSelectTab(StockDetailsFragment.this), getString(R.string.a8r))) {
                    updateMultiDayChart(getMultiDayChart(StockDetailsFragment.this).getTimeData(), getMainIndicator(StockDetailsFragment.this));
                }
                AppSettings.getInstance().setMinIndex(getMainIndicator(StockDetailsFragment.this));
            }
        });
    }

    public final void openLandscapeChart() {
        if (stock == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stock);
        bundle.putString("curTabPositionText", chartSelectTab);
        setContentFragment(StockDetailsLandFragment.class, bundle);
    }

    public void openPostViews() {
        if (userSession.isLoggedIn()) {
            Intent mIntent = new Intent(getContext(), DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            mIntent.putExtra("class", PostViewsFragment.class.getName());
            mIntent.putExtra("args", bundle);
            startActivityForResult(mIntent, 3);
            AnalyticsTracker.getInstance().track(
                    "NativeAppClick",
                    EventProperties.contractEventProperties("", stock.getSymbol()));
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void openSearch() {
        if (!isEnable()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromWhere", getString(R.string.apr));
        setContentFragment(MultipleSearchFragment.class, bundle);
        AnalyticsTracker.getInstance().track(
                "NativeAppClick",
                EventProperties.stockEventProperties("", stock));
    }
    public TextView priceRangeText, changeView2;
    public TextView declareDate, listingDate;
    public KLineChartView klineView;
    public ViewStub pendingViewStub;

    public final void initBottomViews() {
        //底部控件  目前是指数
        Stock stock = this.stock;
        if (stock == null) return;
        String exchange = stock.getExchange();
        if (stock.isFuExchange()) {
            if (!TextUtils.equals(stock.getFutureType(), "")
                    && !TextUtils.equals(stock.getFutureType(), "")) {
                exchange = "HKEX";
            } else {
                exchange = "";
            }
        }
        Fragment fragment = (StockIndexFragment) Fragment.instantiate(getContext(), StockIndexFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("exchange", exchange);
        bundle.putString("flag", stock.getCodeMarket());
        bundle.putString("name", stock.getName());
        bundle.putString("fromWhere", getString(R.string.apr));
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.qd, fragment, StockIndexFragment.class.getName()).commitAllowingStateLoss();
        findViewById(R.id.qd).setVisibility(View.VISIBLE);
    }

    public final void openRiskAgreement(int risk) {
        Log.e(TAG, "toRiskAgreement");
        WebUtils.openWebForResult(this, "",
                UrlBuilder.buildMobileUrl(UrlBuilder.getHighRiskStatementPath(risk)), false, 200);
    }

    public final void refreshStockStatus(Stock stock) {
        if (!isEnable() || hasLoaded) {
            return;
        }
        if (getUserVisibleHint()) {
            titleView.updateStockStatus(stock);
        }
    }

    // 刷新价格相关的界面  包含 Dyna盘口   title价格
    public final void refreshPriceViews(Stock stock) {
        if (!isEnable() || hasLoaded) {
            return;
        }
        // dyna
        dynaView.updateDynaView(stock);
        if (getUserVisibleHint()) {
            // title
            titleView.updateTitlePrice(stock, theme.getQuoteTextColor(stock.getChange()));
        }
    }

    public final StockActionAdapter createActionPopup() {
        StockActionAdapter adapter = new StockActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("1", getString(R.string.b36)));
        actions.add(new Action("2", getString(R.string.b34)));

        adapter.clearAddAll(actions);
        adapter.setStock(stock);
        return adapter;
    }

    public final void refreshTickMmp(Stock stock) {
        if (this.stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) {
            int selectState = getSelectedTradeMode();
            if (selectState == 0) {
                return;
            }

            List<Mmp> list = new ArrayList<>();
            Mmp buyMmp = new Mmp();
            buyMmp.setBuy(true);
            buyMmp.setPrice(selectState == -1
                            ? stock.getPreMarketBuyPrice()
                            : stock.getPostMarketBuyPrice());
            buyMmp.setVolume((long) (selectState == -1
                            ? stock.getPreMarketBuyVolume()
                            : stock.getPostMarketBuyVolume()));
            buyMmp.setChange(selectState == -1
                            ? stock.getPreMarketBuyPrice() - stock.getPreMarketPrePrice()
                            : stock.getPostMarketBuyPrice() - stock.getPostMarketPrePrice());
            list.add(buyMmp);
            Mmp sellMmp = new Mmp();
            sellMmp.setBuy(false);
            sellMmp.setPrice(selectState == -1
                            ? stock.getPreMarketSellPrice()
                            : stock.getPostMarketSellPrice());
            sellMmp.setVolume((long) (selectState == -1
                            ? stock.getPreMarketSellVolume()
                            : stock.getPostMarketSellVolume()));
            sellMmp.setChange(selectState == -1
                            ? stock.getPreMarketSellPrice() - stock.getPreMarketPrePrice()
                            : stock.getPostMarketSellPrice() - stock.getPostMarketPrePrice());

            list.add(sellMmp);

            tickMmpView.updateMmpViews(list, this.stock, userSession.hasHkexLevel2());
        }
    }

    public final void refreshTabPrices(Stock stock) {
        if (!isEnable() || stock == null || hasLoaded) {
            return;
        }
        if (chartTabLayout == null) {
            refreshTickMmp(stock);
            return;
        }
        if (TextUtils.equals(chartTabLayout.getTabAt(0).getText(), getString(R.string.a8w))) {
            Action action;
            if (this.stock.getQuoteStatus() == 12) {
                action = new Action("-3", getString(R.string.b36));
                actionPicker.singleSelected(0);
            } else {
                action = new Action("-3", getString(R.string.b34));
                actionPicker.singleSelected(1);
            }

            View v = LayoutInflater.from(getContext()).inflate(R.layout.pb, null);
            v.findViewById(R.id.wc).setVisibility(View.VISIBLE);

            TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
            tab.setTag(action);
            chartTabLayout.addTab(tab, 0, false);

        } else {
            TabLayout.Tab tab = chartTabLayout.getTabAt(0);
            if (TextUtils.equals(tab.getText(), getString(R.string.b36))
                    || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                TextView changeText4 = (TextView) tab.getCustomView().findViewById(R.id.axp);
                if (TextUtils.equals(tab.getText(), getString(R.string.b36))
                        && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                    changeText4.setText(NumberFormatter.formatSignedPercent(stock.getPreMarketRate(), 2));
                    changeText4.setTextColor(theme.getQuoteTextColor(stock.getPreMarketRate()));
                } else if (TextUtils.equals(tab.getText(), getString(R.string.b34))
                        && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                    changeText4.setText(NumberFormatter.formatSignedPercent(stock.getPostMarketRate(), 2));
                    changeText4.setTextColor(theme.getQuoteTextColor(stock.getPostMarketRate()));
                }
            }
        }
        refreshTickMmp(stock);
    }


    public Stock getStock() {
        return stock;
    }

    public final void openDerivativeList() {
        if (!isEnable()) {
            return;
        }
        if (stock.isDerivative()) { // 衍生品
            Bundle bundle = new Bundle();

            if(stockDetail != null && stockDetail.getDerivative() != null && stockDetail.getDerivative().getRelate_stock() != null){
                bundle.putParcelable("stock", stockDetail.getDerivative().getRelate_stock().toStock());
            }
            setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
        }
    }

    public final void hideWarning() {
        if (!isEnable() || this.stock == null) {
            return;
        }

        if (userSession.isLoggedIn()) {
            String path = String.format("smart-trade/?symbol=%s&market=%s&name=%s&exchange=%s&token=%s", stock.getSymbol(), stock.getMarket(), stock.getName(), stock.getExchange(), userSession.getToken());
            WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl(path), false);
        } else {
            LoginActionManager.getInstance().resetLogin();
        }

    }

    /**
     * 切换当前股票的自选状态
     */
    public final void showLoading() {
        if (!isEnable() || this.stock == null) {
            return;
        }
        if (userSession.isLoggedIn()) {
            bottomView.setSelfEnable(false);
            if (stock.getIsSelf() == 1) {
                deleteOptionalStock();//删除自选
            } else {
                doOptionalAdd();//添加自选
            }
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void hideLoading() {
        if (!isEnable() || this.stock == null) {
            return;
        }
        if (userSession.isLoggedIn()) {
            String path = String.format("special/kline/index.html?code=%s&market=%s&color=%s", stock.getSymbol(),
                    stock.getMarket(), ThemeFactory.instance().getDefaultThemeType() + "");
            WebUtils.openWeb(getContext(), null, UrlBuilder.buildTgUrl(path), false);
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void captureScreenshot() {
        if (!isEnable()) {
            return;
        }

        actionTabView = getActivity().findViewById(R.id.j1);
        if (actionTabView == null) {
            return;
        }
        actionTabView.setDrawingCacheEnabled(true);
        actionTabView.buildDrawingCache();
        Bitmap drawingCache = actionTabView.getDrawingCache();

        CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        callbackQueue.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String arg) {
                return mergeShareBitmaps(drawingCache, createShareBitmap(StockDetailsFragment.this));
            }

            @Override
            public void result(Bitmap result) {
                dialog.dismiss();
                if (isEnable()) {
                    if (result == null) {
                        showToast(R.string.ary);
                    } else {
                        shareBitmap(result);
                    }
                }
            }
        });
    }

    public final void hideTipAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        AnimatorSet animatorSet = createFadeAnimator(animatedTitleView, 0.0f, 0.0f, DensityUtils.dpToPx(getContext(), 180.0F));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getStatusText(StockDetailsFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void setupAppBarListener() {
        final ScrollListenerAppBarLayoutBehavior behavior = (ScrollListenerAppBarLayoutBehavior) (((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior());

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (behavior != null) {
                behavior.setAppBarLayoutStatus(offset / (appBarLayout.getTotalScrollRange() * 1.0F));
            }
            appBarOffset = offset;
        });

        behavior.setOnNestScrollListener(new ScrollListenerAppBarLayoutBehavior.OnNestScrollListener() {
            @Override
            public void onStartNestedScroll() {
                StockDetailsFragment.this.refreshIpoEntry(false);
            }

            @Override
            public void onStopNestedScroll() {
                StockDetailsFragment.this.refreshIpoEntry(true);
            }
        });
    }

    public void setupTabs() {
        List<Action> actionList = StockFormatter.buildActionMenu(getContext());
        for (int i = 0; i < actionList.size(); i++) {
            Action action = actionList.get(i);
            if (!TextUtils.equals(action.getName(), getString(R.string.b36)) && !TextUtils.equals(action.getName(), getString(R.string.b34))) {

                View v = LayoutInflater.from(getContext()).inflate(R.layout.pa, null);
                if (TextUtils.equals(action.getName(), getString(R.string.a8z))) {
                    v.findViewById(R.id.wc).setVisibility(View.VISIBLE);
                }

                TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
                tab.setTag(action);
                chartTabLayout.addTab(tab, false);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.pb, null);

                TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
                tab.setTag(action);
                chartTabLayout.addTab(tab, false);
            }
        }

        chartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                if (!isEnable() || chartTabLayout.getTabCount() < 6) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }

                if (tab.getPosition() == chartTabLayout.getTabCount() - 1) {
                    if (pendingTabIndex == -1) {
                        CommonPopupWindow.build(getContext(), getResources().getDimensionPixelSize(R.dimen.iw), actionProvider, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                actionProvider.singleSelected(position);
                                chartTabLayout.getTabAt(tab.getPosition()).setText(actionProvider.getItem(position).getName());
                                updateTabSelect(actionProvider.getItem(position).getName(), 1);
                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (isEnable() && actionProvider.getSelectedAction() == null) {
                                    selectTabByTitle(chartSelectTab);
                                }
                            }
                        }).showAsDropDown(((ViewGroup) chartTabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                    } else {
                        updateTabSelect(String.valueOf(tab.getText()), 2);
                        pendingTabIndex = -1;
                    }
                } else {
                    if (TextUtils.equals(tab.getText(), getString(R.string.b36)) || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        int popupSize = getCurrentStock().getQuoteStatus() == 4 || getCurrentStock().getQuoteStatus() == 13 ? getResources().getDimensionPixelSize(R.dimen.iu) : getResources().getDimensionPixelSize(R.dimen.iv);
                        CommonPopupWindow.build(getContext(), popupSize, actionPicker, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                Action action = actionPicker.getItem(position);
                                actionPicker.singleSelected(position);
                                chartTabLayout.getTabAt(tab.getPosition()).setText(actionPicker.getItem(position).getName());
                                updateTabSelect(action.getName(), 3);
                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!isEnable()) {
                                    return;
                                }

                                Action action = actionPicker.getSelectedAction();

                                if (action == null) {
                                    selectTabByTitle(chartSelectTab);
                                } else if (!TextUtils.equals(chartSelectTab, getString(R.string.b36)) && !TextUtils.equals(chartSelectTab, getString(R.string.b34))) {
                                    updateTabSelect(action.getName(), 4);
                                }
                            }
                        }).showAsDropDown(((ViewGroup) chartTabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                    } else {
                        updateTabSelect(String.valueOf(tab.getText()), 5);
                    }
                    chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).setText(getString(R.string.a8z));
                    actionProvider.clearSelect();
                }

                if (tab.getText() != null) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties(tab.getText() + "", getCurrentStock(), ""));
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReselected " + hasPendingTrade);
                if (hasPendingTrade) {
                    chartTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTabSelect(String.valueOf(tab.getText()), 6);
                        }
                    }, 100);

                    hasPendingTrade = false;
                } else {
                    if (tab.getPosition() == chartTabLayout.getTabCount() - 1
                            || TextUtils.equals(tab.getText(), getString(R.string.b36))
                            || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        onTabSelected(tab);
                    }
                }
            }
        });
    }

    public final void setupNetworkNotice() {
        networkNoticeView.setOnShowStyleListener(new NetworkStatusNoticeView.OnShowStyleListener() {
            @Override
            public void onDismiss() {
                showEmergencyNotice(getStockDetail(StockDetailsFragment.this));
            }

            @Override
            public void onShow() {
                if (!isEnable()) {
                    return;
                }
                getNoticeView(StockDetailsFragment.this).setVisibility(View.GONE);
            }
        });
        getViewLifecycleOwner().getLifecycle().addObserver(networkNoticeView);
    }
    public ActionAdapter actionProvider;
    public long selectedTabPosition;

    public int dataPosition;

    public ViewStub viewStub;
    public boolean stateFlag;
    public NewStockStepView newStockStepView;
    public View newStockStepContainer;
    public NewStockInterStepView newStockInterStepView;

    /**
     * The static helpers below take the fragment as an explicit argument, so the anonymous
     * listeners can reach it. The setters return the value they assign.
     */
    public static long setMmpRequestId(StockDetailsFragment fragment, long mmpRequestId) {
        fragment.mmpRequestId = mmpRequestId;
        return mmpRequestId;
    }

    public static long setSelectedTabPosition(StockDetailsFragment fragment, long position) {
        fragment.selectedTabPosition = position;
        return position;
    }

    public static long setBrokerRequestId(StockDetailsFragment fragment, long brokerRequestId) {
        fragment.brokerRequestId = brokerRequestId;
        return brokerRequestId;
    }

    public static void applyStock(StockDetailsFragment fragment, Stock stock) {
        fragment.refreshWithStock(stock);
    }

    public static StockDetail setStockDetail(StockDetailsFragment fragment, StockDetail stockDetail) {
        fragment.stockDetail = stockDetail;
        return stockDetail;
    }

    public static void onDetailLoaded(StockDetailsFragment fragment, StockDetail detail) {
        fragment.onDetailLoaded(detail);
    }

    public static void applyChartData(StockDetailsFragment fragment, List list, Stock stock) {
        fragment.loadTicks(list, stock);
    }

    public static void loadDataByType(StockDetailsFragment fragment, Stock stock, int type) {
        fragment.loadBrokers(stock, type);
    }

    public static void showDetailInfo(StockDetailsFragment fragment, StockDetail detail) {
        fragment.showHotTopic(detail);
    }

    public static void refreshDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.refreshDetail(detail);
    }

    public static void handleTabText(StockDetailsFragment fragment, String text) {
        fragment.selectTabByTitle(text);
    }

    public static void loadSubData(StockDetailsFragment fragment, Stock stock, int size) {
        fragment.updateMmpSize(stock, size);
    }

    public static void applyStockDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.applyStockDetail(detail);
    }

    /**
     * Does nothing when the fragment is not enabled or the stock is null. The subscriptions run
     * inside a posted runnable, after the loading bar is shown and the time chart is cleared.
     */
    public final void loadStockData(final Stock newStock) {
        if (!isEnable() || newStock == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        if (timeChart2 != null) {timeChart2.cleanInvalidate();}
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Cancels the previous time-data request before subscribing, so only one time-data
                // subscription stays live per fragment. The new id is stored so the next call can
                // cancel it.
                getQuoteSubscriber(StockDetailsFragment.this).unSubscribe((int) getTimeRequestId(StockDetailsFragment.this));
                setTimeRequestId(StockDetailsFragment.this, (int) getQuoteSubscriber(StockDetailsFragment.this).requestMin(newStock, null, new ReceiveListener<List<TimeData>>() {
                    @Override public void onResult(int dataPosition, List<TimeData> obj) {
                        // The id delivered with the data replaces the stored one, so a later
                        // cancel targets the request that is actually delivering.
                        setTimeRequestId(StockDetailsFragment.this, dataPosition);
                        // Data can arrive after the fragment is disabled. The UI is only touched
                        // while it is still enabled, but the cancel check below still runs.
                        if (StockDetailsFragment.this.isEnable()) {
                            getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
                            updateFiveDayChart(obj, getMainIndicator(StockDetailsFragment.this));
                        }
                        // A stock that is not US, futures, HS or IPO gets no streaming without a
                        // realtime quote. The subscription is dropped after its first delivery,
                        // which leaves a one-time snapshot.
                        if (!newStock.isUsExchange() && !newStock.isFuExchange() &&!newStock.isHsExchange() && !newStock.isIpo() && !getAccountManager(StockDetailsFragment.this).hasHkexLevel2()) {
                            getQuoteSubscriber(StockDetailsFragment.this).unSubscribe(dataPosition);
                        }
                    }
                }));
                // Tick data is requested only when the stock supports tick/depth for the current
                // realtime entitlement and the user setting shows ticks.
                if (newStock.hasTickMmp(getAccountManager(StockDetailsFragment.this).hasHkexLevel2()) && AppSettings.getInstance().showTick()) {
                    getQuoteSubscriber(StockDetailsFragment.this).requestTickBeforeByType(0, newStock, 0L, new ReceiveListener<List<Tick>>() {
                        @Override public void onResult(int dataPosition, List<Tick> ticks) {
                            // Cancelled on first receipt, so this is a single fetch of ticks
                            // rather than a stream.
                            getQuoteSubscriber(StockDetailsFragment.this).unSubscribe(dataPosition);
                            if (StockDetailsFragment.this.isEnable()) {
                                getTickView(StockDetailsFragment.this).updateTickNewData(ticks, getCurrentStock(StockDetailsFragment.this).getDecimalBitNum());
                                applyChartData(StockDetailsFragment.this, ticks, getCurrentStock(StockDetailsFragment.this));
                            }
                        }
                    });
                }
                // Depth level count per market, checked in this order: HS or CME gives 5, futures
                // 1, US 1 only when the US quote type is "2", HK IPO 5, HK derivative with
                // realtime 1, other HK 10. Any other market requests no depth.
                if (newStock.hasTickMmp(getAccountManager(StockDetailsFragment.this).hasHkexLevel2()) && AppSettings.getInstance().showTick()) {
                    if (newStock.isHsExchange() || getCurrentStock(StockDetailsFragment.this).isCME()) {
                        loadSubData(StockDetailsFragment.this, newStock, 5);
                    } else if (getCurrentStock(StockDetailsFragment.this).isFuExchange()) {
                        loadSubData(StockDetailsFragment.this, newStock, 1);
                    } else if (newStock.isUsExchange()) {
                        if (TextUtils.equals(getAccountManager(StockDetailsFragment.this).getUsRight(), "2")){
                            loadSubData(StockDetailsFragment.this, newStock, 1);
                         }
                    } else if (newStock.isHkExchange() && newStock.isIpo()) {
                        loadSubData(StockDetailsFragment.this, newStock, 5);
                    } else {
                        if (newStock.isHkExchange()) {
                            if (newStock.isDerivative() && getAccountManager(StockDetailsFragment.this).hasHkexLevel2()) {
                                loadSubData(StockDetailsFragment.this, newStock, 1);
                            } else {
                                loadSubData(StockDetailsFragment.this, newStock, 10);
                            }
                        }
                    }
                }
                // Broker data follows the same realtime gate and is loaded for the currently
                // selected tab index.
                if (newStock.hasBroker(getAccountManager(StockDetailsFragment.this).hasHkexLevel2())) {
                    loadDataByType(StockDetailsFragment.this, newStock, tabIndex);
                }
            }
        });
    }


    /**
     * Builds the lower tab pager once. isDealSelected is set at the end, so later calls only take
     * the null check and return. The first matching branch decides the tab set, so the order of
     * the checks matters: a derivative is matched before any market test, and an IPO only once
     * US/HK is known.
     */
    public final void refreshWithStock(Stock newStock) {
        if (newStock == null) {
            return;
        }
        if (!isDealSelected) {
            pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
            pageManager.clear();
            // The discussion tab is created once and reused in every branch. The listener below
            // clears its badge when position 1 is selected.
            selectedTab = tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3g));
            // Derivative: capital, discussion, news, report.
            if (newStock.isDerivative()) {
                Bundle dealBundle = new Bundle();
                dealBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3l)),
                                   StockCapitalFragment.class, dealBundle, false);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);

                Bundle reportBundle = new Bundle();
                reportBundle.putString("title", getString(R.string.b40));
                reportBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3x)),
                                   StockReportFragment.class, reportBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

            } else if (newStock.isFuExchange()) {
                Bundle infoBundle = new Bundle();
                infoBundle.putString("title", getString(R.string.b3f));
                infoBundle.putParcelable("stock", newStock);
                infoBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl("app-h5/module/stock_contract_info.html?symbol=%s&exchange=%s"), newStock.getSymbol(), newStock.getExchange()));
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3f)),
                                   StockInfoFuFragment.class, infoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

            } else if (newStock.isPlate()) {
                Bundle rankBundle = new Bundle();
                rankBundle.putString("title", getString(R.string.b3c));
                rankBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3c)),
                                   StockPlateRankFragment.class, rankBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
            } else if (newStock.isIndex()) {
                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                Bundle bundleRelate = new Bundle();
                bundleRelate.putString("title", getString(R.string.b44));
                bundleRelate.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b44)),
                                   StockRelateFragment.class, bundleRelate, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

            } else if (!newStock.isUsExchange() && !newStock.isHkExchange()) {
                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
                Bundle reportBundle = new Bundle();
                reportBundle.putString("title", getString(R.string.b40));
                reportBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3x)),
                                   StockReportFragment.class, reportBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else if (newStock.isIpo()) {
                Bundle ipoBundle = new Bundle();
                ipoBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az)
                                       .setText(getString(R.string.b3i)),
                                   StockIpoFragment.class, ipoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
            } else {
                Bundle dealBundle = new Bundle();
                dealBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3l)),
                                   StockCapitalFragment.class, dealBundle, false);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                // The ETF flag is read from the stock field, not from newStock. With flag 0, news,
                // report and a finance web tab are added. badgeTab is only assigned in this
                // branch, so it stays null elsewhere.
                if (stock.getIsEtf() == 0) {
                    Bundle newsBundle = new Bundle();
                    newsBundle.putString("title", getString(R.string.b3v));
                    newsBundle.putParcelable("stock", newStock);
                    pageManager.addTab(tabLayout.getTabCount(),
                                       tabLayout.newTab().setCustomView(R.layout.az)
                                           .setText(getString(R.string.b3v)),
                                       StockNewsFragment.class, newsBundle, false);

                    Bundle reportBundle = new Bundle();
                    reportBundle.putString("title", getString(R.string.b40));
                    reportBundle.putParcelable("stock", newStock);
                    pageManager.addTab(tabLayout.getTabCount(),
                                       tabLayout.newTab().setCustomView(R.layout.az)
                                           .setText(getString(R.string.b3x)),
                                       StockReportFragment.class, reportBundle, false);

                    Bundle financeBundle = new Bundle();
                    financeBundle.putString("web_title", getString(R.string.b3h));
                    financeBundle.putParcelable("stock", newStock);
                    financeBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl("app-h5/module/finance.html?market=%s&symbol=%s"), newStock.getExchange(), newStock.getSymbol()));
                    badgeTab = tabLayout.newTab().setCustomView(R.layout.az)
                        .setText(getString(R.string.b3h));
                    pageManager.addTab(tabLayout.getTabCount(),
                                       badgeTab,
                                       StockFinanceFragment.class, financeBundle, false);
                }

                Bundle infoBundle = new Bundle();
                infoBundle.putString("title", getString(R.string.b3y));
                infoBundle.putParcelable("stock", newStock);
                // The info page path is chosen from the ETF flag as text, for example "0" or "1".
                // Exchange and symbol are then filled into its two placeholders, in that order.
                infoBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl(UrlBuilder.getStockInfoPagePath("" + newStock.getIsEtf())), newStock.getExchange(), newStock.getSymbol()));
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3y)),
                                   stock.getIsEtf() == 1 ? StockInfoEtfFragment.class : StockInfoFragment.class,
                                   infoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            // Starts on tab 1, the discussion tab, when the "stockDiscuss" argument asks for it,
            // otherwise on the stored dataPosition.
            pageManager.setCurrentTab(openOnDiscussion ? 1 : dataPosition);
            // 设置TAB点击监听
            pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
                @Override
                public void onSelected(int position) {
                    // Selection callbacks can arrive after teardown, so the UI and state are only
                    // changed while the fragment is enabled.
                    if (isEnable()) {
                        // The top-right text is shown only on tab 0, and only when it carries a
                        // tag.
                        if (getRightTopText(StockDetailsFragment.this).getTag() != null) {
                            getRightTopText(StockDetailsFragment.this).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                        }
                        // Selecting the finance tab clears its own badge. Position 1 clears the
                        // discussion tab badge. Each check first confirms the tab and its custom
                        // view exist.
                        if (getBadgeTab(StockDetailsFragment.this) != null && position == getBadgeTab(StockDetailsFragment.this).getPosition() && getBadgeTab(StockDetailsFragment.this).getCustomView() != null) {
                            ((BadgeTextView) getBadgeTab(StockDetailsFragment.this).getCustomView().findViewById(android.R.id.text1)).setBadgeShown(false);
                        }
                        if (position == 1 && (getSelectedTab(StockDetailsFragment.this) != null &&
                                              getSelectedTab(StockDetailsFragment.this).getCustomView() != null)) {
                            ((BadgeTextView) getSelectedTab(StockDetailsFragment.this).getCustomView().findViewById(android.R.id.text1)).setBadgeShown(false);
                        }
                        refreshIpoEntry(true);
                        setSelectedTabPosition(StockDetailsFragment.this, position);
                    }
                }

                @Override public void onTabSelectedText(CharSequence text) {
                    // The selected tab text is stored as the stock key and sent with the analytics
                    // click event, prefixed "tab-".
                    setCurrentTag(StockDetailsFragment.this, text.toString());
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                                                EventProperties.stockEventOptionalComponentProperties("tab-" + text,
                                                                                                      newStock, "分析数据"));
                }
            });

            // Marks the tabs as built so later refreshes do not rebuild them.
            isDealSelected = true;
        }
    }

    /**
     * 美股且图表首个Tab处于选中时，按其标题返回 -1 或 1，否则返回 0
     */
    public final int getSelectedTradeMode() {
        if(stock.isUsExchange()){
            // Assumes the chart tab layout has at least one tab. Only the first tab's selection
            // and title matter here.
            TabLayout.Tab first = chartTabLayout.getTabAt(0);
            if (first.isSelected() && (TextUtils.equals(first.getText(), getString(R.string.b36)) || TextUtils.equals(first.getText(), getString(R.string.b34)))) {
                if (TextUtils.equals(first.getText(), getString(R.string.b36))) {
                    return -1;
                }
                return 1;
            }
        }
        return 0;
    }

    /**
     * Selects a chart tab by title. Does nothing when disabled or before the chart tabs exist. An
     * empty title falls back to the default tab titled a8w. A title matching neither list leaves
     * the selection unchanged.
     */
    public void selectTabByTitle(String title) {
        if (!isEnable() || chartTabLayout == null) {
            return;
        }
        if(TextUtils.isEmpty(title)) {
            for (int i = 0; i < chartTabLayout.getTabCount(); i++) {
                if (TextUtils.equals(getString(R.string.a8w), chartTabLayout.getTabAt(i).getText())) {
                    chartTabLayout.getTabAt(i).select();
                    break;
                }
            }
        } else if (TextUtils.equals(title, getString(R.string.b36)) || TextUtils.equals(title, getString(R.string.b34))){
            chartTabLayout.getTabAt(0).select();
        } else if (Arrays.asList(getResources().getStringArray(R.array.a8)).contains(title)) {
            for (int i = 0; i < chartTabLayout.getTabCount(); i++) {
                if (TextUtils.equals(title, chartTabLayout.getTabAt(i).getText())) {
                    chartTabLayout.getTabAt(i).select();
                    break;
                }
            }
        } else {
            // Titles in the aa array are not their own tabs. The last tab is relabelled with the
            // chosen title and selected, and the action adapter gets that title's index in the
            // array.
            List<String> moreTitles = Arrays.asList(getResources().getStringArray(R.array.aa));
            if(moreTitles.contains(title)) {
                pendingTabIndex = 0;
                actionProvider.singleSelected(moreTitles.indexOf(title));
                chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).setText(title);
                chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).select();
            }
        }
    }

    /**
     * Opens the quick order panel for the current stock. "B" picks one label of each pair and any
     * other value picks the other. Futures and non-futures log different label pairs.
     */
    public final void onQuickOrderClicked(String orderType) {
        quickOrderView.setOrderPanel(stock, orderType);
        if (stock.isFuExchange()) {
            AnalyticsTracker.getInstance().track("NativeAppClick",
                                                 EventProperties.eventTitleComponentStockProperties("\u4e2a\u80a1\u9875", TextUtils.equals("B", orderType) ? "\u505a\u591a" : "\u505a\u7a7a", "\u5feb\u6377\u4ea4\u6613\u5165\u53e3", stock));
        } else {
            AnalyticsTracker.getInstance().track("NativeAppClick",
                                                 EventProperties.eventTitleComponentStockProperties("\u4e2a\u80a1\u9875", TextUtils.equals("B", orderType) ? "\u4e70\u5165" : "\u5356\u51fa", "\u5feb\u6377\u4ea4\u6613\u5165\u53e3", stock));
        }
    }

    /**
     * True only when the discussion tab is current, its list is not empty, and either the offset
     * is past 150dp or the whole app bar scrolls less than 150dp. At density 3, 150dp is 450px, so
     * an offset of -451 qualifies. Returns false without a context.
     */
    public final boolean isTabScrollBlocked(int verticalOffset) {
        if (getContext() != null) {
            boolean isDiscussion = pageManager != null && pageManager.getCurrentTab() instanceof StockDiscussionFragment;
            boolean scrolled = Math.abs(verticalOffset) > DensityUtils.dpToPx(getContext(), 150.0F) || appBarLayout.getTotalScrollRange() < DensityUtils.dpToPx(getContext(), 150.0F);
            // When the current tab is not discussion, empty is true, which keeps the cast from
            // running on another fragment type.
            boolean empty = !isDiscussion || ((StockDiscussionFragment)pageManager.getCurrentTab()).isListEmpty();
            return scrolled && isDiscussion && !empty;
        }
        return false;
    }

    /**
     * Ignores a null stock. The rate is shown signed and grouped with 2 decimals plus "%", in the
     * theme colour for that rate's sign.
     */
    public final void updateQuoteRate(Stock stock) {
        if (stock == null) {
            return;
        }
        dynaView.updateQuoteBoardRate(NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%", theme.getQuoteTextColor(stock.getRate()));
        BaseFragment baseFragment = (BaseFragment) pageManager.getCurrentTab();
        // The rate is forwarded only when the current tab is an enabled StockInfoFragment.
        if (baseFragment instanceof StockInfoFragment && baseFragment.isEnable()) {
            StockInfoFragment infoFragment = (StockInfoFragment) baseFragment;
            infoFragment.showRate(stock.getRate());
        }
    }
    public boolean extraIndicatorEnabled;
    public TimeChartView intradayChart;
    public ActionAdapter dataRequester;

    public static void callUpdateIpoViews(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateIpoInfo(ipo);
    }

    public static void callShowIndicatorPicker(StockDetailsFragment fragment, boolean isUp) {
        fragment.showIndicatorPicker(isUp);
    }

    public static boolean setDealDialogShown(StockDetailsFragment fragment, boolean shown) {
        fragment.isDealDialogShown = shown;
        return shown;
    }

    public StockDiscussionFragment.DiscussionListener getDiscussionListener() {
        if (discussionCallback == null) {
            discussionCallback = new StockDiscussionFragment.DiscussionListener() {
                @Override
                public void setScrollState(int newState) {
                    StockDetailsFragment.callSetRefreshEnabled(StockDetailsFragment.this, newState == 0);
                }

                @Override
                public void setVisibleArticles(List<StockArticle> articles) {
                    StockDetailsFragment.callSetRefreshEnabled(StockDetailsFragment.this, true);
                }
            };
        }
        return discussionCallback;
    }

    public static void callSetKLineData(StockDetailsFragment fragment, ArrayList list) {
        fragment.setKLineData(list);
    }

    public static void callUpdateTopicButton(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateTopicButton(ipo);
    }

    public static void callAddCalendarReminders(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        fragment.addCalendarReminders(stock, warning);
    }

    public static String setCurrentTag(StockDetailsFragment fragment, String tag) {
        fragment.currentTag = tag;
        return tag;
    }

    public final void handleTradeAction(String tradeDirection) {
        if (isEnable() && stock != null) {
            if (userSession.isLoggedIn()) {
                int brokerType = userSession.getBrokerType();
                if (stock.isFuExchange()) {
                    if (brokerType == 1) {
                        //期货账户切换
                        AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                        fragment.setStage(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade);
                        fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                            @Override
                            public void onAccountChanged() {
                                StockDetailsFragment.callStartTrade(StockDetailsFragment.this, tradeDirection);
                            }

                            @Override
                            public void onCancel() {
                                AccountSwitchHelper.onAccountSwitch(this);
                            }
                        });
                        fragment.show(getFragmentManager(), "AccountSwitchFragment");
                        return;
                    }
                } else if (brokerType == 4 || brokerType == 5) {
                    AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                    fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_Trade);
                    fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                        @Override
                        public void onAccountChanged() {
                            StockDetailsFragment.callStartTrade(StockDetailsFragment.this, tradeDirection);
                        }

                        @Override
                        public void onCancel() {
                            AccountSwitchHelper.onAccountSwitch(this);
                        }
                    });
                    fragment.show(getFragmentManager(), "AccountSwitchFragment");
                    return;
                }
                if (!userSession.isNewAccountOpened()) {
                    setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                    return;
                }
                new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionError(CharSequence message) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.showToast(message.toString());
                        }
                    }

                    @Override
                    public void onActionSuccess() {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.onTradeClick(tradeDirection);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                LoginActionManager.getInstance().loginWithNoHome(true);
            }
        }
    }

    public Stock getLatestStock() {
        return compareStock;
    }

    public static boolean setExtraIndicatorEnabled(StockDetailsFragment fragment, boolean enabled) {
        fragment.extraIndicatorEnabled = enabled;
        return enabled;
    }

    public static void callSetRefreshEnabled(StockDetailsFragment fragment, boolean enabled) {
        fragment.setRefreshEnabled(enabled);
    }

    /**
     * Pull-to-refresh is switched off while the discussion list scrolls, so the two gestures do
     * not compete.
     */
    public final void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    public static boolean setScrollable(StockDetailsFragment fragment, boolean scrollable) {
        fragment.isScrollable = scrollable;
        return scrollable;
    }

    public final void showBottomMenu() {
        if (stock == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(com.dlb.app.R.layout.wd);
        TextView closeView = (TextView) dialog.findViewById(com.dlb.app.R.id.bbe);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(com.dlb.app.R.id.arg);
        StockDetail detail = stockDetail;
        boolean hasRelateStock = detail != null && detail.getDerivative() != null && stockDetail.getDerivative().getRelate_stock() != null;
        BottomItemAdapter adapter = StockFormatter.createBottomItemAdapter(getContext(), stock.getTypeNew(), hasRelateStock, stock.getExchange(), stock.getIsDerivative());
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        adapter.setListener(new BottomItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(ItemOption option) {
                dialog.dismiss();
                if (StockDetailsFragment.this.isEnable() && StockDetailsFragment.getCurrentStock(StockDetailsFragment.this) != null) {
                    if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqr))) {
                        StockDetailsFragment.this.hideWarning();
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.apy))) {
                        StockDetailsFragment.openDerivativeList(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.ar_))) {
                        StockDetailsFragment.hideLoading(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqp))) {
                        StockDetailsFragment.this.captureScreenshot();
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.apz))) {
                        WebUtils.openWebPage(StockDetailsFragment.this.getContext(), "",
                                UrlBuilder.buildMobileUrl(String.format("ai-stock/#/info?hardwareAccelerated=false&symbol=%s&exchange=%s&market=%s",
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getSymbol(),
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getExchange(),
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getMarket())), false, true);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqo))) {
                        StockDetailsFragment.this.openStockFeedback();
                    }
                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                            EventProperties.create(option.getName(), StockDetailsFragment.getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the feedback page, as the personal centre does; a guest is sent to log in first.
     */
    public final void openStockFeedback() {
        if (userSession.isLoggedIn()) {
            WebUtils.openWeb(getContext(), getString(com.dlb.app.R.string.aqo), UrlBuilder.buildMobileUrl("app-h5/module/feedback.html"), false);
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public void updateNewStockViews(String type) {
        if (TextUtils.equals(type, "3")) {
            ipoStepView.setVisibility(View.VISIBLE);
            ipoStepView.setBuyText(com.dlb.app.R.string.at);
            ipoStepView.setTitleVisible(View.VISIBLE);
            firstStepView.setVisibility(View.VISIBLE);
            interStepView.setVisibility(View.VISIBLE);
            interStepView.setBuyText(com.dlb.app.R.string.as);
            interStepView.setTitleVisible(View.VISIBLE);
        } else if (TextUtils.equals(type, "2")) {
            ipoStepView.setVisibility(View.GONE);
            firstStepView.setVisibility(View.GONE);
            interStepView.setVisibility(View.VISIBLE);
            interStepView.setTitleVisible(View.GONE);
        } else {
            ipoStepView.setVisibility(View.VISIBLE);
            ipoStepView.setTitleVisible(View.GONE);
            firstStepView.setVisibility(View.GONE);
            interStepView.setVisibility(View.GONE);
        }
    }

    public final ChartOptionAdapter buildChartOptions() {
        ChartOptionAdapter chartOptionAdapter = new ChartOptionAdapter(getContext());
        List<ChartOption> chartOptions = new ArrayList<>();
        if (chartTabLayout.getSelectedTabPosition() != 0 && chartTabLayout.getSelectedTabPosition() != 1
                && !TextUtils.equals(chartSelectTab, getString(com.dlb.app.R.string.a8r))) {
            if ((stock.isHkExchange() || stock.isUsExchange()) && !stock.isIndex() && !stock.isPlate() && !stock.isDerivative()) {
                if (chartPeriod == 0) {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8j)));
                } else if (chartPeriod == 1) {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8h)));
                } else {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8i)));
                }
            }
            chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0,
                    getString(!AppSettings.getInstance().showKlineLineChar() ? com.dlb.app.R.string.a8f : com.dlb.app.R.string.a8g)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.as1)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.a8e)));
        } else {
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.as1)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.a8e)));
        }
        chartOptionAdapter.clearAddAll(chartOptions);
        return chartOptionAdapter;
    }

    public final void showStockInfo(Stock stock) {
        if (isEnable() && stock != null && !hasLoaded) {
            dynaView.updateStockIndex(stock);
        }
    }

    public static void callUpdateStockDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.updateStockDetail(detail);
    }

    public static void callCancelWarningCalendar(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        fragment.cancelWarningCalendar(stock, warning);
    }

    public static IndicatorType setMainIndicator(StockDetailsFragment fragment, IndicatorType type) {
        fragment.mainIndicator = type;
        return type;
    }

    public final void refreshQuoteState(Stock stock) {
        if (this.stock == null) {
            return;
        }
        if (this.stock.isUsExchange()) {
            Log.d(TAG, "subscriberMinPre " + getSelectedTradeMode());
            if (timeChart != null) {
                timeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(this.stock, getSelectedTradeMode()));
                timeChart.cleanInvalidate();
            }
            //修改分时的涨幅情况
            TabLayout.Tab firstTab = chartTabLayout.getTabAt(0);
            if (TextUtils.equals(firstTab.getText(), getString(com.dlb.app.R.string.b36))
                    || TextUtils.equals(firstTab.getText(), getString(com.dlb.app.R.string.b34))) {
                TextView tvContent = (TextView) firstTab.getCustomView().findViewById(com.dlb.app.R.id.axp);
                tvContent.setText(NumberFormatter.formatPercent(stock.getRate(getSelectedTradeMode()), 2));
                tvContent.setTextColor(theme.getQuoteTextColor(stock.getRate(getSelectedTradeMode())));
            }

            if (getSelectedTradeMode() == -1) {
                detailProvider.unSubscribe((int) minuteRequestId);
                detailProvider.requestMinPre(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int seq, List<TimeData> rateItems) {
                        Log.d(StockDetailsFragment.getTagNameOf(StockDetailsFragment.this), "subscribeMinPreR ");
                        StockDetailsFragment.setMinuteRequestId(StockDetailsFragment.this, seq);
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            fragment.updateMinuteChartPre(rateItems, true, StockDetailsFragment.getMainIndicator(fragment));
                        }
                    }
                });
            } else if (getSelectedTradeMode() == 1) {
                //盘后数据
                detailProvider.unSubscribe((int) minuteRequestId);
                detailProvider.requestMinPost(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int seq, List<TimeData> rateItems) {
                        Log.d(StockDetailsFragment.getTagOfView(StockDetailsFragment.this), "subscribeMinPostR ");
                        StockDetailsFragment.setMinuteRequestId(StockDetailsFragment.this, seq);
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            fragment.updateMinuteChartPre(rateItems, false, StockDetailsFragment.getMainIndicator(fragment));
                        }
                    }
                });
            }

            detailProvider.requestTickBeforeByType(getSelectedTradeMode(), stock, 0L, new ReceiveListener<List<Tick>>() {
                @Override
                public void onResult(int seq, List<Tick> tickItems) {
                    Log.d(StockDetailsFragment.getTagValue(StockDetailsFragment.this), "subscriberMinPreT");
                    //注销股票的tick订阅
                    StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).unSubscribe(seq);
                    if (StockDetailsFragment.this.isEnable()) {
                        //初始化并刷新tick图的显示
                        StockDetailsFragment.getTickView(StockDetailsFragment.this)
                                .updateTickNewData(tickItems,
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getDecimalBitNum());
                        StockDetailsFragment fragment = StockDetailsFragment.this;
                        fragment.loadTicks(tickItems, StockDetailsFragment.getCurrentStock(fragment));
                    }
                }
            });
        }
    }

    public final void updateIpoStep(Stock stock) {
        if (stock.isIpo() && ipoStepView != null && stockDetail != null) {
            ipoStepView.updateViews(userSession.isLoggedIn(), stock, stockDetail.getIpo());
        }
    }

    public static void callUpdateIpo(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateIpo(ipo);
    }

    public static void callOnListUpdated(StockDetailsFragment fragment, List list, int position) {
        fragment.showIconPopup(list, position);
    }

    public static void callHandleTradeAction(StockDetailsFragment fragment, String tradeDirection) {
        fragment.handleTradeAction(tradeDirection);
    }

    public static Animator setFadeAnimator(StockDetailsFragment fragment, Animator animator) {
        fragment.fadeAnimator = animator;
        return animator;
    }

    public static void callSetTimeDataList(StockDetailsFragment fragment, List list, Stock stock) {
        fragment.loadMoreKLine(list, stock);
    }

    public static int setPendingTabIndex(StockDetailsFragment fragment, int index) {
        fragment.pendingTabIndex = index;
        return index;
    }

    /**
     * Refresh from stock.
     *
     * @param stock the stock
     */
    public final void refreshFromStock(final Stock stock) {
        if (!this.isEnable() || stock == null) {
            return;
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.refreshPriceViews(item);
                        }
                    }
                });

                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.refreshPriceViews(item);
                        }
                    }
                });

                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.refreshPriceViews(item);
                        }
                    }
                });
            }
        });
    }

    public static void callPlaceOrder(StockDetailsFragment fragment, double volume, String exchange, String tradeDirection) {
        fragment.placeOrder(volume, exchange, tradeDirection);
    }

    public static void callShowDealsOfDay(StockDetailsFragment fragment, long count, List list) {
        fragment.showDealsOfDay(count, list);
    }

    public static void callStartTrade(StockDetailsFragment fragment, String tradeDirection) {
        fragment.checkTradeAble(tradeDirection);
    }

    public static ActionAdapter setDataRequester(StockDetailsFragment fragment, ActionAdapter requester) {
        fragment.dataRequester = requester;
        return requester;
    }

    public static void callShowOptionPopup(StockDetailsFragment fragment, View view, int position) {
        fragment.showValuePopup(view, position);
    }

    public static void callLoadTradeSettings(StockDetailsFragment fragment, String tradeDirection) {
        fragment.loadTradeSettings(tradeDirection);
    }

    public final void updateLongitudesTheme(Stock stock) {
        timeChart2.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(stock.getTimeMins()));
    }

    public static boolean callHasCalendarReminder(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        return fragment.hasCalendarReminder(stock, warning);
    }

    public static IndicatorType setKLineDownIndex(StockDetailsFragment fragment, IndicatorType type) {
        fragment.kLineDownIndex = type;
        return type;
    }

    public static void callOnListLoaded(StockDetailsFragment fragment, List list, int position) {
        fragment.showDealDialog(list, position);
    }

    public static void callUpdateIndicator(StockDetailsFragment fragment, List list, IndicatorType type) {
        fragment.updateFiveDayChart(list, type);
    }

    public final void showIndicatorPicker(boolean isUp) {
        List names = StockFormatter.getIndicatorNames(getContext(), isUp);
        int position = 0;
        for (int i = 0; i < names.size(); i++) {
            String name = ((String) names.get(i)).split(" ")[0];
            if (isUp && kLineUpIndex.name().equalsIgnoreCase(name) || !isUp && kLineDownIndex.name().equalsIgnoreCase(name)) {
                position = i;
                break;
            }
        }
        PickerViewManager pickViewManager = new PickFactory().getPickViewManager();
        pickViewManager.setCurrentPosition(position);
        pickViewManager.fillData(getContext(), names, new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int option1, int option2, int option3) {
                if (!StockDetailsFragment.this.isEnable()) {
                    return;
                }
                String selected = ((String) names.get(option1)).split(" ")[0];
                if (isUp) {
                    StockDetailsFragment.setKLineUpIndex(StockDetailsFragment.this, IndicatorType.valueOf(selected));
                    AppSettings.getInstance().setkLineUpIndex(StockDetailsFragment.getKLineUpIndex(StockDetailsFragment.this));
                } else {
                    StockDetailsFragment.setKLineDownIndex(StockDetailsFragment.this, IndicatorType.valueOf(selected));
                    AppSettings.getInstance().setkLineDownIndex(StockDetailsFragment.getKLineDownIndex(StockDetailsFragment.this));
                }
                StockDetailsFragment.getChartView(StockDetailsFragment.this)
                        .setData(StockDetailsFragment.getChartView(StockDetailsFragment.this).getData(),
                        StockDetailsFragment.getKLineUpIndex(StockDetailsFragment.this),
                        StockDetailsFragment.getKLineDownIndex(StockDetailsFragment.this));
            }
        });
    }

    public static void callUpdateTimeInfo(StockDetailsFragment fragment, int num, TimeData data, boolean usePre) {
        fragment.updateTimeInfo(num, data, usePre);
    }

    public static int setDataPosition(StockDetailsFragment fragment, int position) {
        fragment.dataPosition = position;
        return position;
    }

    public static void callShowDealsOfDayRange(StockDetailsFragment fragment, long min, long max, List list) {
        fragment.showDealsOfDayRange(min, max, list);
    }
    public TextView priceText;
    public ImageView floatIconView;

    public ActionAdapter dynaViewHolder;

    public final void initTickMmpView(View view) {
        if (stock == null) {
            return;
        }
        tickMmpView = (TickMmpHolderView) view.findViewById(R.id.bya);

        boolean isShowTick = stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick();

        tickMmpView.setVisibility(isShowTick ? View.VISIBLE : View.GONE);

        tickMmpView.setInitViews(stock, userSession.hasHkexLevel2());
        tickMmpView.setOnTickMmpActionListener(new TickMmpHolderView.OnTickMmpActionListener() {
            @Override
            public void onJumpToTickDetail() {
                if (isEnable()) {
                    int isTickDealError = 0;
                    if (getCurrentStock(StockDetailsFragment.this).isUsExchange()) {
                        TabLayout.Tab tab = getChartTabLayout(StockDetailsFragment.this)
                                .getTabAt(getChartTabLayout(StockDetailsFragment.this).getSelectedTabPosition());
                        if (TextUtils.equals(tab.getText(), getString(R.string.b36))) {
                            isTickDealError = -1;
                        } else if (TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                            isTickDealError = 1;
                        }
                    }
                    Bundle params = new Bundle();
                    params.putParcelable("stock", getCurrentStock(StockDetailsFragment.this));
                    params.putInt("status", isTickDealError);
                    setContentFragment(DealDetailFragment.class, params);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onJumpToBrokerDetail() {
                if (isEnable()) {
                    Bundle params = new Bundle();
                    params.putParcelable("stock", getCurrentStock(StockDetailsFragment.this));
                    setContentFragment(BrokerDetailFragment.class, params);
                }
            }

            @Override
            public void onSubscribeTickMoreHistory(List<Tick> list) {
                loadTicks(list);
            }
        });
    }

    public static void accessUpdateKLineData(StockDetailsFragment fragment, KLineData data, int index) {
        fragment.showKLineInfo(data, index);
    }

    public final Bitmap createShareBitmap() {
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.ve, null);
        TextView textView = bottomView.findViewById(R.id.b4z);
        textView.setText(randomShareText());

        bottomView.measure(
                View.MeasureSpec.makeMeasureSpec(DeviceInfo.getDisplayMetrics(getContext()).widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bottomView.layout(0, 0, bottomView.getMeasuredWidth(), bottomView.getMeasuredHeight());
        bottomView.setDrawingCacheEnabled(true);
        Bitmap cache = bottomView.getDrawingCache();
        final Bitmap bitmap = Bitmap.createBitmap(cache);
        bottomView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static void accessLoadTickHistory(StockDetailsFragment fragment, List list) {
        fragment.loadTicks(list);
    }

    public static void accessUpdateTickHistory(StockDetailsFragment fragment, long time, List list) {
        fragment.showDividendDialog(time, list);
    }

    public final void loadTradeSettings(String action) {
        RxApiRequest request = apiRequest;
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .getTradeSetting(userSession.getToken()), true,
                new OnDataLoader<TradeSettings>() {
                    @Override
                    public void onSuccess(TradeSettings settings) {
                        Log.d("getTradeSetting onSuccess " + settings);
                        if (settings != null) {
                            StockDetailsFragment.this.getSession().put("tradeSettings", settings);
                            if (!TextUtils.isEmpty(action)) {
                                handleTradeAction(action);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this),
                                "getTradeSetting onFailure errorCode:" + code + "," + msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d("getTradeSetting onStart");
                    }
                });
    }

    public static ActionAdapter setDynaViewHolder(StockDetailsFragment fragment, ActionAdapter holder) {
        fragment.dynaViewHolder = holder;
        return holder;
    }

    public final void updateIpoInfo(StockDetail.Ipo ipo) {
        if (ipo != null) {
            updateNewStockViews(ipo.getMode());
            NewStockStepView stepView = ipoStepView;
            if (stepView != null) {
                stepView.updateViews(userSession.isLoggedIn(), stock, ipo);
            }
            NewStockInterStepView interView = interStepView;
            if (interView != null) {
                interView.updateViews(userSession.isLoggedIn(), stock, ipo.getInter(), ipo.getMode(), ipo.getHas_apply());
            }
            if (TextUtils.equals(ipo.getHas_apply(), "1")) {
                interStepView.showTips(ipo.getInter().getTips());
            }
            updateIpo(ipo);
            TabLayoutPageManager manager = pageManager;
            if (manager != null && manager.getCurrentTab() instanceof StockDiscussionFragment) {
                topicButton.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(ipo.getTopic_url())) {
                topicButton.setVisibility(View.GONE);
            } else {
                topicButton.setVisibility(View.VISIBLE);
                topicButton.setTag(ipo.getTopic_url());
            }
        }
    }

    public static int setChartPeriod(StockDetailsFragment fragment, int period) {
        fragment.chartPeriod = period;
        return period;
    }

    public final void subscribeStock(Stock target) {
        if (isEnable() && target != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).unSubscribeAll();
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestInstrumentStatus(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.this.refreshPriceViews(stock);
                                StockDetailsFragment.this.showStockInfo(stock);
                                if (!StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).isPlate() && stock.isUsExchange()) {
                                    StockDetailsFragment.this.refreshTabPrices(stock);
                                }
                                if (stock.isIpo() && stock.getQuoteStatus() == 3 && stock.getIpoStatus() < 4
                                        && StockDetailsFragment.getBottomInfoLayout(StockDetailsFragment.this).getVisibility() == View.GONE) {
                                    StockDetailsFragment.accessShowIpoSteps(StockDetailsFragment.this, stock);
                                }
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatic(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.getTickView(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getTimeChart(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getMultiDayChart(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getChartView(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.refreshCharts(StockDetailsFragment.this, stock);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestDyna(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.this.refreshPriceViews(stock);
                                StockDetailsFragment.this.refreshTickMmp(stock);
                                StockDetailsFragment.this.refreshStockStatus(stock);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatistics(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.this.showStockInfo(stock);
                                StockDetailsFragment.this.refreshPriceViews(stock);
                                StockDetailsFragment.this.refreshTickMmp(stock);
                                StockDetailsFragment.this.refreshStockStatus(stock);
                            }
                        }
                    });
                    if (!target.isPlate() && target.isUsExchange()) {
                        StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestPreStatistics(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.this.refreshTabPrices(stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestDynaPre(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.this.refreshTabPrices(stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestPostStatistics(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.this.refreshTabPrices(stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestDynaPost(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.this.refreshTabPrices(stock);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public static void accessHandleTabSelected(StockDetailsFragment fragment, int index, int type) {
        fragment.reloadKLine(index, type);
    }

    public final void onTradeClick(String action) {
        if (TextUtils.equals("B", action)) {
            Object tag = bottomView.getTag();
            if (tag != null && TextUtils.equals("1", (String) tag)
                    && !TextUtils.equals(userSession.getUser().getStock_high_risk(), "1")) {
                int riskState = userSession.getRiskTradeState();
                if (riskState == 1) {
                    openRiskAgreement(riskState);
                    return;
                }
            }
        }
        onQuickOrderClicked(action);
    }

    public final void updateSelfSelectState() {
        if (isEnable()) {
            if (1 == stock.getIsSelf()) {
                bottomView.setSelfSelectAndText(true, getString(R.string.arn));
            } else {
                bottomView.setSelfSelectAndText(false, getString(R.string.arm));
            }
        }
    }

    public final void checkNasdaqEvent() {

        if (stock == null || !stock.isUsExchange()
                || !TextUtils.equals(userSession.getUsRight(), "2") || !getUserVisibleHint()) {
            return;
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).checkHandledEvent(userSession.getToken(), ""), true, new OnDataLoader<EventStatus>() {
            @Override
            public void onSuccess(EventStatus result) {
                Log.d(getTagOfHolder(StockDetailsFragment.this), "checkNasdaqEvent: " + result + ", " + getCurrentStock(StockDetailsFragment.this).getName());
                if (isEnable() && getUserVisibleHint() && result.getStatus() == 0) {
                    WebUtils.openWebForResult(StockDetailsFragment.this, "", UrlBuilder.buildMobileUrl("app-h5-new/nasdaq_declare.html"), false, 1000);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    public static IndicatorType setKLineUpIndex(StockDetailsFragment fragment, IndicatorType type) {
        fragment.kLineUpIndex = type;
        return type;
    }

    public final void updateQuoteBoard(StockDetail detail) {
        if (isEnable() && detail != null) {
            dynaView.updateStockEventView(detail);
            dynaView.updateQuoteBoardView(detail);
            StockDetail.QuoteBoard quoteBoard = detail.getQuote_board();
            if (quoteBoard != null) {
                compareStock = quoteBoard.toStock();
                updateQuoteBoardStock(compareStock);
            }
        }
    }

    /**
     * Requests the quote board's compared stock and shows its rate on the board as it arrives.
     */
    public final void updateQuoteBoardStock(final Stock boardStock) {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                ReceiveListener<Stock> listener = new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock data) {
                        if (StockDetailsFragment.this.isEnable()) {
                            updateQuoteRate(data);
                        }
                    }
                };
                getQuoteSubscriber(StockDetailsFragment.this).requestStatistics(boardStock, listener);
                getQuoteSubscriber(StockDetailsFragment.this).requestDyna(boardStock, listener);
            }
        });
    }

    public final void updateStockDetail(StockDetail detail) {
        onDetailLoaded(detail);
        loadAdvertise(detail);
        updateQuoteBoard(detail);
        updateTitleIcons(detail);
        showHotTopic(detail);
        loadRelatedStocks(detail);
        bottomView.setTag(detail.getRisk_trade_able());
        double hkdCnyRate = NumberFormatter.parseDouble(detail.getHkd_cny_rate());
        double usdCnyRate = NumberFormatter.parseDouble(detail.getUsd_cny_rate());
        double twdCnyRate = NumberFormatter.parseDouble(detail.getTwd_cny_rate());
        double eurCnyRate = NumberFormatter.parseDouble(detail.getEur_cny_rate());
        double usdHkdRate = NumberFormatter.parseDouble(detail.getUsd_hkd_rate());
        double cnyHkdRate = NumberFormatter.parseDouble(detail.getCny_hkd_rate());
        stock.setHkd2cnyRate(hkdCnyRate);
        stock.setUsd2cnyRate(usdCnyRate);
        stock.setUsd2hkdRate(usdHkdRate);
        stock.setTwd2cnyRate(twdCnyRate);
        stock.setEur2cnyRate(eurCnyRate);
        stock.setCny_hkd_rate(cnyHkdRate);
        stock.setRateFrom(detail.getRate_from());
        stock.setCostPrice(NumberFormatter.parseDouble(detail.getCost_price()));
        timeChart2.setCostPrice((float) stock.getCostPrice());
        multiDayChart.setCostPrice((float) stock.getCostPrice());
        klineChart.setCostPrice((float) stock.getCostPrice());
        // keep the previous rate when the received one is invalid or zero
        defaultUsdCnyRate = NumberFormatter.isInvalid(usdCnyRate) || NumberFormatter.isZero(usdCnyRate) ? defaultUsdCnyRate : usdCnyRate;
        defaultHkdCnyRate = NumberFormatter.isInvalid(hkdCnyRate) || NumberFormatter.isZero(hkdCnyRate) ? defaultHkdCnyRate : hkdCnyRate;
        defaultTwdCnyRate = NumberFormatter.isInvalid(twdCnyRate) || NumberFormatter.isZero(twdCnyRate) ? defaultTwdCnyRate : twdCnyRate;
        defaultEurCnyRate = NumberFormatter.isInvalid(eurCnyRate) || NumberFormatter.isZero(eurCnyRate) ? defaultEurCnyRate : eurCnyRate;
        TabLayout.Tab tab = this.badgeTab;
        if (tab != null && tab.getCustomView() != null
                && this.badgeTab.getCustomView().findViewById(android.R.id.text1) instanceof BadgeTextView) {
            BadgeTextView badgeView = (BadgeTextView) this.badgeTab.getCustomView().findViewById(android.R.id.text1);
            if (TextUtils.equals("1", detail.getRed_dot())) {
                badgeView.setBadgeShown(true);
            } else {
                badgeView.setBadgeShown(false);
            }
        }
    }

    public static void accessSetKLineData(StockDetailsFragment fragment, List list, boolean append, IndicatorType type) {
        fragment.updateMinuteChartPre(list, append, type);
    }

    public final void updateTitleIcons(StockDetail detail) {
        if (isEnable() && detail != null) {
            StockDetail.IconInfo iconInfo = detail.getIcon_list();
            if (iconInfo != null) {
                List<IconObject> list = new ArrayList<>();
                boolean empty = TextUtils.isEmpty(iconInfo.getRight());
                String defaultText = "";
                if (!empty) {
                    list.add(new IconObject("right", iconInfo.getRight(),
                            iconInfo.getRight_icon() != null ? iconInfo.getRight_icon().getLabel() : "",
                            iconInfo.getRight_icon() != null ? iconInfo.getRight_icon().getUrl() : ""));
                }
                if (stock.isFuExchange()) {
                    if (!NumberFormatter.isZero(NumberFormatter.parseDouble(stock.getBasicInitial()))) {
                        // contract value divided by the initial margin
                        String multiple;
                        if (NumberFormatter.isZero(stock.getLastPrice())) {
                            multiple = NumberFormatter.format(TradeCalc.divide(TradeCalc.multiply(TradeCalc.multiply(stock.getPreClosePrice(),
                                    NumberFormatter.parseDouble(stock.getContractUnit())),
                                    NumberFormatter.parseDouble(stock.getPerHand())), NumberFormatter.parseDouble(stock.getBasicInitial())), 1);
                        } else {
                            multiple = NumberFormatter.format(TradeCalc.divide(TradeCalc.multiply(TradeCalc.multiply(stock.getLastPrice(),
                                    NumberFormatter.parseDouble(stock.getContractUnit())),
                                    NumberFormatter.parseDouble(stock.getPerHand())), NumberFormatter.parseDouble(stock.getBasicInitial())), 1);
                        }
                        String label = getString(R.string.aqb, multiple);
                        String url = String.format(UrlBuilder.buildMobileUrl("fdzq/Icon/support-leveraged-trade.html?symbol=%s&exchange=%s&multiple=%s"),
                                stock.getSymbol(), stock.getExchange(), multiple);
                        list.add(new IconObject("trade", multiple, label, url));
                    }
                } else if (!TextUtils.isEmpty(iconInfo.getTrade())) {
                    if (iconInfo.getTrade().contains("%")) {
                        String url = String.format(UrlBuilder.buildMobileUrl("fdzq/Icon/support-mortgage.html?symbol=%s&exchange=%s&mortgage_rate=%s"),
                                stock.getSymbol(), stock.getExchange(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : "");
                        list.add(new IconObject("trade", iconInfo.getTrade(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : defaultText, url));
                    } else {
                        list.add(new IconObject("trade", iconInfo.getTrade(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : "",
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getUrl() : defaultText));
                    }
                }
                dynaView.setTitleIcon(list, stock.getType());
            }
        }
    }

    public static void accessSetIndicatorData(StockDetailsFragment fragment, List list, IndicatorType type) {
        fragment.updateFiveDayChart(list, type);
    }

    public final String randomShareText() {
        final String[] texts = getResources().getStringArray(R.array.c6);
        return texts[new Random().nextInt(texts.length)];
    }

    public static void accessHandleAction(StockDetailsFragment fragment, String action, int type) {
        fragment.updateTabSelect(action, type);
    }

    public final void checkSelfSelect(Stock target) {
        if (target == null) {
            return;
        }
        callbackQueue.execute(new BackgroundTask.TaskCallback<Boolean>() {
            @Override
            public void result(Boolean isSelf) {
                if (StockDetailsFragment.this.isEnable() && StockDetailsFragment.this.isResumed()) {
                    StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(isSelf.booleanValue() ? 1 : 0);
                    if (1 == target.getIsSelf()) {
                        StockDetailsFragment.getBottomView(StockDetailsFragment.this)
                                .setSelfSelectAndText(true,
                                        StockDetailsFragment.this.getString(R.string.arn));
                    } else {
                        StockDetailsFragment.getBottomView(StockDetailsFragment.this)
                                .setSelfSelectAndText(false,
                                        StockDetailsFragment.this.getString(R.string.arm));
                    }
                }
            }

            @Override
            public Boolean call(String param) {
                if (StockDetailsFragment.this.isEnable()) {
                    return StockDetailsFragment.getOptionalStockCache(StockDetailsFragment.this)
                            .getStocks(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUid())
                                    .contains(target);
                }
                return false;
            }
        });
    }
	public TextView stockNameText;
	public TextView stockCodeText;
	public PopupWindow iconPopupWindow;
	public LinearLayout headerLayout;
	public TextView timeText;
	public boolean qDataRequested;
	public ImageView iconImage;
	public KLineChartView kLineChartView;
	public boolean isTradingStatus;
	public TabLayout.Tab currentTab;
	public TabLayoutPageManager tabLayoutPageManager;
	public long tickRequestId;
	public View loadingView;

	public final void loadStockInfo(Stock stock) {
		if (stock == null) {
			return;
		}
		Log.e("getStockInfo : " + stock.getName());
		RxApiRequest request = apiRequest;
		request.subscriber(request.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
				.stockDetail(userSession.getToken(), stock.getSymbol(), stock.getExchange()), null, true,
				new OnDataLoader<StockDetail>() {
			@Override
			public void onSuccess(StockDetail detail) {
				Log.d("getStockInfo onSuccess " + detail);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.getCustomActionBar().refreshing(false);
					StockDetailsFragment.setStockDetail(StockDetailsFragment.this, detail);
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIs_ipo(detail.getIs_ipo());
					StockDetailsFragment.callUpdateStockDetail(StockDetailsFragment.this, detail);
					StockDetailsFragment.getBottomView(StockDetailsFragment.this)
							.initData(StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
							StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getAccountState(),
							StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserInfo().getFuture_open());
					StockDetailsFragment.applyStockDetail(StockDetailsFragment.this, detail);
					if (StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).isIpo()) {
						StockDetailsFragment fragment = StockDetailsFragment.this;
						fragment.loadFundamental(StockDetailsFragment.getCurrentStock(fragment));
						if (StockDetailsFragment.getAccountManager(StockDetailsFragment.this).isLogin()
								&& StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getIpoStatus() >= 4) {
							StockDetailsFragment.getBottomInfoLayout(StockDetailsFragment.this).setVisibility(View.GONE);
							StockDetailsFragment.getContentView(StockDetailsFragment.this).setVisibility(View.VISIBLE);
							StockDetailsFragment.getTickView(StockDetailsFragment.this)
									.updateIpoTabTitle(StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
							StockDetailsFragment.callUpdateIpo(StockDetailsFragment.this, detail.getIpo());
							StockDetailsFragment.this.showEmergencyNotice(detail);
							StockDetailsFragment listedFragment = StockDetailsFragment.this;
							listedFragment.refreshWithStock(StockDetailsFragment.getCurrentStock(listedFragment));
						} else {
							StockDetailsFragment.getBottomInfoLayout(StockDetailsFragment.this).setVisibility(View.VISIBLE);
							StockDetailsFragment.getContentView(StockDetailsFragment.this).setVisibility(View.GONE);
							StockDetailsFragment.this.updateIpoInfo(detail.getIpo());
							StockDetailsFragment subscribingFragment = StockDetailsFragment.this;
							subscribingFragment.refreshWithStock(StockDetailsFragment.getCurrentStock(subscribingFragment));
						}
						StockDetailsFragment.callUpdateTopicButton(StockDetailsFragment.this, detail.getIpo());
						StockDetailsFragment.this.showIpoScore(detail.getIpo());
						StockDetailsFragment ipoFragment = StockDetailsFragment.this;
						ipoFragment.selectTabByTitle(StockDetailsFragment.getTabTitle(ipoFragment));
					} else {
						StockDetailsFragment.getBottomInfoLayout(StockDetailsFragment.this).setVisibility(View.GONE);
						StockDetailsFragment.getContentView(StockDetailsFragment.this).setVisibility(View.VISIBLE);
						StockDetailsFragment.this.showEmergencyNotice(detail);
						StockDetailsFragment fragment = StockDetailsFragment.this;
						fragment.refreshWithStock(StockDetailsFragment.getCurrentStock(fragment));
					}
					if (StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this) != null) {
						StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this).finishRefresh(true);
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this), "getStockInfo onFailure code:" + errorCode + "," + msg);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.showToast(msg);
					StockDetailsFragment.this.getCustomActionBar().refreshing(false);
					if (StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this) != null) {
						StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this).finishRefresh(false);
					}
				}
			}

			@Override
			public void onStart() {
				Log.d("getStockInfo onStart");
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.getCustomActionBar().refreshing(true);
				}
			}
		});
		loadFundamental(this.stock);
		// HK/US stocks without quote data request it once
		if (!qDataRequested && (this.stock.isUsExchange() || this.stock.isHkExchange()) && !this.stock.isFuExchange()
				&& !this.stock.isIndex() && !this.stock.isPlate()
				&& (this.stock.getqData() == null || this.stock.getqData().isEmpty())) {
			qDataRequested = true;
			loadDividends(this.stock);
		}
	}

	public void loadImMessages() {
		if (userSession.isLogin()) {
			Stock current = stock;
			if (current != null && (current.isHkExchange() || stock.isUsExchange())) {
				IMUserBean bean = userSession.getImUser();
				String sessionId = bean.getSessionId();
				int onlineCount = bean.getOnlineCount();
				RxApiRequest request = apiRequest;
				request.subscriber2(request.api(UrlBuilder.getLpfApiUrl(), ApiService.class, false)
						.imUserQueryMsg(userSession.getToken(), sessionId), true,
						new OnDataLoader<List<IMMsg>>() {
					@Override
					public void onSuccess(List<IMMsg> list) {
						Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this),
								"imUserQueryMsg onSuccess " + list.size());
						if (StockDetailsFragment.this.isEnable()) {
							List barrages = new ArrayList<>();
							for (IMMsg msg : list) {
								if (msg.getMsgType() == 1) {
									barrages.add(new IndexData.Barrage(msg.getId(), msg.getContent(), msg.getNickname()));
								}
							}
							Collections.reverse(barrages);
							StockDetailsFragment.getBottomView(StockDetailsFragment.this).setMarqueeView(onlineCount, barrages);
						}
					}

					@Override
					public void onFailure(String errorCode, String msg) {
						Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this),
								"imUserQueryMsg onFailure errorCode:" + errorCode + "," + msg);
					}

					@Override
					public void onStart() {
						Log.d("imUserQueryMsg onStart");
					}
				});
			}
		}
	}

	public final void showIconPopup(List<IconObject> list, int userLevel) {
		View view = ViewGroup.inflate(getContext(), com.dlb.app.R.layout.popup_stock_icons, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(com.dlb.app.R.id.rv_icons);
		TitleBigIconAdapterNew adapter = new TitleBigIconAdapterNew(getContext(), userLevel);
		recyclerView.setAdapter(adapter);
		adapter.clearAddAll(list);
		if (iconPopupWindow == null) {
			iconPopupWindow = CommonPopupWindow.build(getContext(), -1, view, 1.0F);
		} else {
			iconPopupWindow.setContentView(view);
		}
		iconPopupWindow.showAsDropDown(dynaView.getLayoutRate(), 0, DensityUtils.dpToPx(getContext(), 1.0F));
		adapter.setOnItemClickListener(new TitleBigIconAdapterNew.OnItemClickListener() {
			@Override
			public void onItemClicked(IconObject object) {
				Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this), "onItemClicked " + object);
				if (!StockDetailsFragment.this.isEnable()) {
					return;
				}
				StockDetailsFragment.this.iconPopupWindow.dismiss();
				String label = object.getLabel();
				if (TextUtils.equals(label, "right")) {
					WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
					AnalyticsTracker.getInstance()
							.track("NativeAppClick",
							EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
							""));
				} else if (TextUtils.equals(label, "trade")) {
					if (userLevel >= 3) {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), true);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					} else if (object.getValue().contains("%")) {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					} else {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					}
				}
			}
		});
	}

	public final void updateTopicButton(StockDetail.Ipo ipo) {
		if (ipo != null) {
			TabLayoutPageManager manager = pageManager;
			if (manager != null && manager.getCurrentTab() instanceof StockDiscussionFragment) {
				topicButton.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(ipo.getTopic_url())) {
				topicButton.setVisibility(View.GONE);
			} else {
				topicButton.setVisibility(View.VISIBLE);
				topicButton.setTag(ipo.getTopic_url());
			}
		}
	}

	public final void loadTicks(List<Tick> ticks, Stock stock) {
        if(!isEnable()){
            return ;
        }

		if(stock == null )return;
		long id = 0 ;
		if(ticks != null && !ticks.isEmpty()){
			Tick tick = ticks.get(ticks.size() - 1);
			id = tick.getId() + 1;
		}
		detailProvider.unSubscribe((int)tickRequestId);
		detailProvider.requestTickStartByType(getSelectedTradeMode(), stock,id,new ReceiveListener<List<Tick>>() {
			@Override
			public void onResult(int requestId, List<Tick> newTicks) {
				StockDetailsFragment.setTickRequestId(StockDetailsFragment.this, requestId);
				if(!isEnable()){
					return;
				}
				if(!hasLoaded && newTicks != null ) {
					StockDetailsFragment.getTickView(StockDetailsFragment.this).updateTickDataAll(newTicks);
				}

			}
		});

	}

	public final void doOptionalAdd() {
		if (stock == null) {
			return;
		}
		RxApiRequest request = apiRequest;
		request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class)
				.optionalAdd(userSession.getToken(), stock.getSymbol(), stock.getExchange()), true,
				new OnDataLoader<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("doOptionalAdd onSuccess");
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.getBottomView(StockDetailsFragment.this)
							.setSelfSelectAndText(true, StockDetailsFragment.this.getString(com.dlb.app.R.string.optional_added));
					StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
					ToastUtils.show(StockDetailsFragment.this.getContext(),
							StockDetailsFragment.this.getString(com.dlb.app.R.string.optional_add_success));
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSno(0);
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this)
							.setSuid(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserId());
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(1);
					// Persist the new optional stock off the main thread
					StockDetailsFragment.getCallbackQueue(StockDetailsFragment.this).execute(new TaskExecutor.Task<Void>() {
						@Override
						public void result(Void unused) {
							StockDetailsFragment.this.observerManager.post("addSelf", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
						}

						@Override
						public Void call(String arg) {
							StockDetailsFragment.getOptionalStockCache(StockDetailsFragment.this)
									.addStock(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserId(),
									StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
							return null;
						}
					});
				}
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this),
						"doOptionalAdd onFailure code:" + errorCode + "," + msg);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.showToast(msg);
					StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
				}
			}

			@Override
			public void onStart() {
				Log.d("doOptionalAdd onStart");
			}
		});
	}

	public final void showEmergencyNotice(StockDetail detail) {
		if (!isEnable()) {
			return;
		}
		if (!isNetworkNoticeHidden()) {
			noticeView.setVisibility(View.GONE);
			return;
		}
		if (detail == null) {
			return;
		}
		StockDetail.EmergencyNotice emergencyNotice = detail.getEmergency_notice();
		if (emergencyNotice != null && !TextUtils.isEmpty(emergencyNotice.getTitle())) {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setText(emergencyNotice.getTitle());
			noticeView.setTag(emergencyNotice.getUrl());
		} else {
			noticeView.setVisibility(View.GONE);
		}
	}

    public final void updateMmpSize(Stock stock,int size){
	    if(!isEnable() || stock == null) return;
		stock.setMmpSize(size);
        postRunnable(new MmpLoadTask(this, stock));
    }

	///---------------------------------股票基本面的额外一个接口-------------------------------/
	public final void loadFundamental(Stock stock){
        if(stock == null) return;
        if((stock.isHkExchange() || stock.isUsExchange()) && !stock.isPlate()){
            RxApiRequest request = apiRequest;
            request.subscriber(request.api(UrlBuilder.getStockApi2Url(), ApiService.class,false)
                    .stockFundamental(stock.getSymbol(),stock.getMarket()),null,true,
                    new OnDataLoader<StockFundamental>() {

                        @Override
                        public void onSuccess(StockFundamental obj) {
                            Log.d("stockFundamental onSuccess ");
                            if(!isEnable())return;
                            StockFundamental.Fundamental fundamental = obj.getData();
                            if(fundamental == null)return;

                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNav(NumberFormatter.parseDouble(fundamental.getNAV()));
                            Log.d("stockFundamental "+ StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getNav());

                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNetProfTTM(NumberFormatter.parseDouble(fundamental.getNetProfTTM()));
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNetProfNew(NumberFormatter.parseDouble(fundamental.getNetProfNew()));
                            if(!StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).isHsExchange()){
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSharesOut(NumberFormatter.parseDouble(fundamental.getTotalShare()));
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSharesOutTotalFloat(NumberFormatter.parseDouble(fundamental.getFloatShare()));
                            }
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setTtmepsxclx(NumberFormatter.parseDouble(fundamental.getEPS()));
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setTtmdivshr(NumberFormatter.parseDouble(fundamental.getDivPerShare()));
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            fragment.showStockInfo(StockDetailsFragment.getCurrentStock(fragment));
                        }
                        @Override
                        public void onFailure(String errorCode, String msg) {
                            Log.d(StockDetailsFragment.getTagName(StockDetailsFragment.this),"stockFundamental onFailure code:" + errorCode+","+ msg);

                            isEnable();

                        }
                        @Override
                        public void onStart() {
                            Log.d("stockFundamental onStart");
                        }
                    });
        }
    }
	/**
	 * 相关推荐
	 */
	public final void loadRelatedStocks(StockDetail stockDetail){
		if(!isEnable()|| stockDetail == null ) return;
		List<StockDetail.StockRelated> stockRelated = stockDetail.getStock_related();
		if(stockRelated == null ||stockRelated.isEmpty()) return;
        List<Stock> stocks = new ArrayList<>();
        for(StockDetail.StockRelated related:stockRelated){
		    stocks.add(related.toStock());
        }
		dynaView.updateRelatedStock(stocks);
		subscribeRelatedStocks(stocks);
	}
  public boolean dealDialogChecked;
  public FrameLayout ipoScoreContainer;
  public TextView marketValueText;
  public TextView changeText2;
  public TextView floatValueText;
  public int subscribeAction;
  public TextView changeRateView;

  public final void bindViews(View view) {
    chartTabLayout = (TabLayout) view.findViewById(R.id.b8n);
    chartLayout = priceContainer = (LinearLayout) view.findViewById(R.id.b8p);
    timeChart2 = (TimeChartView) view.findViewById(R.id.hl);
    timeChart = (TimeChartView) view.findViewById(R.id.hn);
    multiDayChart = (TimeChartViewMultiDay) view.findViewById(R.id.hm);
    loadingBar = (ProgressBar) view.findViewById(R.id.ayz);
    klineChart = (KLineChartView) view.findViewById(R.id.hk);
    priceLayout = (LinearLayout) view.findViewById(R.id.aej);
    detailLayout = (LinearLayout) view.findViewById(R.id.a87);
    lastPriceText = (TextView) view.findViewById(R.id.brc);
    changeText3 = (TextView) view.findViewById(R.id.brg);
    highText = (TextView) view.findViewById(R.id.brb);
    lowText = (TextView) view.findViewById(R.id.brd);
    openText = (TextView) view.findViewById(R.id.brf);
    changeRateView = (TextView) view.findViewById(R.id.brj);
    changeView2 = (TextView) view.findViewById(R.id.bri);
    changeText = (TextView) view.findViewById(R.id.brh);
    marketCapText = (TextView) view.findViewById(R.id.bre);
    // looked up but not kept
    TextView firstLabel = (TextView) view.findViewById(R.id.a68);
    TextView secondLabel = (TextView) view.findViewById(R.id.a67);
    TextView thirdLabel = (TextView) view.findViewById(R.id.a66);
    pbText = (TextView) view.findViewById(R.id.bcr);
    amountText = (TextView) view.findViewById(R.id.bcn);
    changeView = (TextView) view.findViewById(R.id.bc_);
    amountText2 = (TextView) view.findViewById(R.id.bcp);
    limitText = (TextView) view.findViewById(R.id.bcl);
    dealContainer = (LinearLayout) view.findViewById(R.id.ael);
    dealsLayout = (LinearLayout) view.findViewById(R.id.a85);
    bidPriceText = (TextView) view.findViewById(R.id.brr);
    askPriceText = (TextView) view.findViewById(R.id.brp);
    bidVolumeText = (TextView) view.findViewById(R.id.bro);
    askVolumeText = (TextView) view.findViewById(R.id.brq);
    sharesText = (TextView) view.findViewById(R.id.brs);
    avgPriceText = (TextView) view.findViewById(R.id.brn);
    dividerView = view.findViewById(R.id.aem);
    dealPriceView = (TextView) view.findViewById(R.id.bcj);
    bvText = (TextView) view.findViewById(R.id.bcf);
    marketValueText = (TextView) view.findViewById(R.id.bcb);
    changeText2 = (TextView) view.findViewById(R.id.bch);
    floatValueText = (TextView) view.findViewById(R.id.bcd);

    // Both action adapters start in selected mode before the click listeners are wired.
    actionPicker = StockFormatter.createActionAdapter(getContext());
    actionPicker.setSelectedMode(true);
    actionProvider = StockFormatter.buildChangeMenu(getContext());
    actionProvider.setSelectedMode(true);
    bindClickListeners();
  }

  public final void onDetailLoaded(StockDetail item) {
    // Refresh completes before the countdown starts. The open time comes straight from the item,
    // which must not be null.
    refreshLayout.finishRefresh(true);
    showCountdown(item.getOpen_time());
  }

  /**
   * 加载分红数据
   */
  public final void loadDividends(final Stock stock) {
    if (stock == null) {
      return;
    }
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
        .stockDividends(stock.getSymbol(), stock.getMarket()), null, true, new OnDataLoader<ExDividend>() {
      @Override
      public void onSuccess(ExDividend data) {
        Log.d("stockDividends onSuccess " + data.getData());
        // The request can finish after the fragment is gone, so the sort and the chart work run
        // only while isEnable() holds. The log line above still dereferences data, so a null
        // payload fails before that check.
        if (StockDetailsFragment.this.isEnable()) {
          // newest ex-dividend date first
          Collections.sort(data.getData(), new Comparator<ExDividend.Item>() {
            @Override
            public int compare(ExDividend.Item item, ExDividend.Item item2) {
              // Ordering rule: a negative result puts item first, so a later ex-date sorts ahead
              // of an earlier one. The long difference is cast to int, so gaps beyond the int
              // range wrap and can flip the sign; keep that in mind if getExDate values can sit
              // far apart.
              return (int) (item2.getExDate() - item.getExDate());
            }
          });

          stock.setqData(data.getData());
          // The chart is redrawn only while the tab matching R.string.a91 is selected, reusing its
          // current data and indicators so the newly stored dividend items appear on it. With any
          // other tab selected, the items are only stored on the stock.
          if (TextUtils.equals(StockDetailsFragment.getChartSelectTab(StockDetailsFragment.this),
              StockDetailsFragment.this.getString(R.string.a91))) {
            StockDetailsFragment.getChartView(StockDetailsFragment.this)
                .setData(StockDetailsFragment.getChartView(StockDetailsFragment.this).getData(),
                    StockDetailsFragment.getMainIndicator(StockDetailsFragment.this),
                    StockDetailsFragment.getSubIndicator(StockDetailsFragment.this),
                    StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getqData(),
                    StockDetailsFragment.getChartStyle(StockDetailsFragment.this));
          }
        }

      }

      @Override
      public void onFailure(String code, String message) {
        Log.d(StockDetailsFragment.getTagOfKey(StockDetailsFragment.this),
            "stockDividends onFailure code:" + code + "," + message);
        StockDetailsFragment.this.isEnable();
      }

      @Override
      public void onStart() {
        Log.d("stockDividends onStart");

      }
    });
  }

  /**
   * Positive change maps to the theme's flash-increase colour and negative change to the
   * flash-decrease colour.
   */
  public int getChangeColor(double change) {
    if (change > 0) {
      return theme.getFlashIncreaseColor();
    } else if (change < 0) {
      return theme.getFlashDecreaseColor();
    }
    // Zero change returns 0, not a theme colour, so callers get a fully transparent value for an
    // unchanged price.
    return 0;
  }

  /**
   * 刷新五日分时图
   *
   * @param items
   * @param type
   */
  public final void updateMultiDayChart(List<TimeData> items, IndicatorType type) {
    if (!isEnable()) {
      return;
    }
    if (multiDayChart != null && stock != null) {
      multiDayChart.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
      // The y-range is set from the stock's high and low with the previous close as reference.
      // Both the fragment being enabled and a non-null chart and stock are required, or nothing is
      // drawn.
      multiDayChart.setTimesList(items, (float) stock.getHighestPrice(),
          (float) stock.getLowestPrice(), 0, (float) stock.getPrePrice(),
          false, type);
    }
  }

  public final void saveKlineType(final String kLineType) {
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).userSet(userSession.getToken(), kLineType), true, new OnDataLoader<String>() {

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(String data) {
        Log.e(StockDetailsFragment.getTagHolder(StockDetailsFragment.this), "userset:" + kLineType);
        // The K-line type is cached locally only after the server accepts it, so a failed save
        // leaves the old local value.
        AppSettings.getInstance().setKlineLineChar(kLineType);//保存到本地
      }

      @Override
      public void onFailure(String code, String message) {
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.this.showToast(message);
        }
      }
    });
  }

  public final boolean hasCalendarReminder(Stock stock, StockDetail.MessageWarning warning) {
    // The reminder key is codeMarket + ":Calendar:" + title hash, so two warnings whose titles
    // share a hash share one reminder flag. A null title throws here.
    String key = stock.getCodeMarket() + ":Calendar:" + warning.getTitle().hashCode();
    return getSession().containsKey(key);
  }

  public final void showDividendDialog(long key, List<ExDividend.Item> mOriValues) {
    int index = 0;
    if (mOriValues == null || mOriValues.isEmpty()) {
      return;
    } else {
      for (int i = 0; i < mOriValues.size(); i++) {
        // The dialog scrolls to the first item whose ex-date equals key. If none matches, index
        // stays 0 and the list opens at the top.
        if (key == mOriValues.get(i).getExDate()) {
          index = i;
          break;
        }
      }
    }
    ExDividendAdapter adapter = new ExDividendAdapter(getContext());
    adapter.clearAddAll(mOriValues);
    adapter.setCurrentDate(key);
    // The currency label comes from the first item only, so mixed currencies in one list show
    // under that first item's currency.
    adapter.setEventType(StockFormatter.currencyName(getContext(), mOriValues.get(0).getCurrency()));

    CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
    dialog.setTitle(this.getString(R.string.zy));
    // The dialog is configured here but never shown in this method.
    dialog.setListViewInfo(adapter, null, 180);
    ((ListView) dialog.findViewById(R.id.m1)).setSelection(index);
    dialog.setRightButtonInfo(getString(R.string.yz), null);
    dialog.show();
  }

  public final void deleteOptionalStock() {
    if (stock == null) {
      return;
    }
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
        .optionalDelete(userSession.getToken(), stock.getSymbol() + "." + stock.getExchange()), true, new OnDataLoader<String>() {
      @Override
      public void onSuccess(String data) {
        Log.d("optionalDelete onSuccess");
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.getBottomView(StockDetailsFragment.this)
              .setSelfSelectAndText(false, StockDetailsFragment.this.getString(R.string.arm));
          StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
          ToastUtils.showWarningToast(StockDetailsFragment.this.getContext(), StockDetailsFragment.this.getString(R.string.b21));
          // After removal, the stock's suid is reset to the current uid and it is marked not-self.
          // The stock is then saved in the background, and stock info reloads on completion.
          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this)
              .setSuid(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUid());
          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(0);

          StockDetailsFragment.getCallbackQueue(StockDetailsFragment.this).execute(new BackgroundTask.TaskCallback<Void>() {
            @Override
            public void result(Void item) {
              StockDetailsFragment.this.loadStockInfo(StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
            }

            @Override
            public Void call(String params) {
              StockDetailsFragment.getChartDataHolder(StockDetailsFragment.this)
                  .removeStock(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUid(),
                      StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
              return null;
            }
          });
        }
      }

      @Override
      public void onFailure(String code, String message) {
        Log.d(StockDetailsFragment.getTagLabel(StockDetailsFragment.this),
            "optionalDelete onFailure code:" + code + "," + message);
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.this.showToast(message);
          // The self-select control is re-enabled on failure too, so the user can retry.
          StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
        }
      }

      @Override
      public void onStart() {
        Log.d("optionalDelete onStart");
      }
    });
  }

  public final void loadTimeChart(final Stock stock) {
    if (!isEnable() || stock == null) {
      return;
    }

    loadingBar.setVisibility(View.VISIBLE);
    if (multiDayChart != null) {
      multiDayChart.cleanInvalidate();
      multiDayChart.setDrawDeal(AppSettings.getInstance().showDeal());
    }

    // The request is posted rather than issued inline, so the loading bar and the cleared chart
    // above are set before any data arrives.
    postRunnable(new BaseFragment.StaticInnerRunnable() {
      @Override
      public void run() {
        // drop the previous five-day request before issuing a new one
        StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this)
            .unSubscribe((int) StockDetailsFragment.getMinuteRequestId(StockDetailsFragment.this));

        // The id returned by requestMinHistory is stored right away so the next call can cancel it.
        // onResult then overwrites it with the key that actually answered.
        StockDetailsFragment.setMinuteRequestId(StockDetailsFragment.this,
            StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestMinHistory(stock, 5,
                new ReceiveListener<List<TimeData>>() {
          @Override
          public void onResult(final int key, final List<TimeData> list) {
            StockDetailsFragment.setMinuteRequestId(StockDetailsFragment.this, key);
            // The progress bar is hidden only while the fragment is enabled. The cancel check
            // below runs either way.
            if (StockDetailsFragment.this.isEnable()) {
              StockDetailsFragment.this.updateMultiDayChart(list,
                  StockDetailsFragment.getMainIndicator(StockDetailsFragment.this));
              StockDetailsFragment.getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
            }
            // For stocks outside the US, futures and HS exchanges, with no HKEX level-2 access,
            // the stream is cancelled after its first result. Only those cases keep receiving live
            // updates.
            if (!stock.isUsExchange() && !stock.isFuExchange() && !stock.isHsExchange()
                && !StockDetailsFragment.getAccountManager(StockDetailsFragment.this).hasHkexLevel2()) {
              StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).unSubscribe(key);
            }
          }
        }));

      }
    });

  }

  /**
   * 显示大单成交明细弹框
   *
   * @param mOriValues  明细数据
   * @param chartPeriod 图表周期
   */
  public final void showDealDialog(List<Deal> mOriValues, int chartPeriod) {
    if (mOriValues == null || mOriValues.isEmpty()) {
      return;
    }
    BaseAdapter<Deal> adapter = new DealAdapter(getContext(), chartPeriod, stock.isFuExchange());
    adapter.clearAddAll(mOriValues);
    // One dialog is created lazily and reused across calls. The adapter, title and dismiss
    // listener are replaced on each call.
    if (listDialog == null) {
      listDialog = CommonBigAlertDialog.creatDialog(getContext());
    }
    listDialog.show();
    String titleStr;
    // The title format follows the selected chart tab: tab a92 shows the year, a8y shows year and
    // month, and a91 shows year-month plus week of year. Any other tab shows the full date.
    // trading_time is in seconds and is scaled by 1000 to milliseconds, so 1700000000 becomes
    // 1700000000000.
    if (TextUtils.equals(chartSelectTab, getString(R.string.a92))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatYearGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    } else if (TextUtils.equals(chartSelectTab, getString(R.string.a8y))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatYearMonthGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    } else if (TextUtils.equals(chartSelectTab, getString(R.string.a91))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zx, DateUtil.formatYearMonthGmt8(mOriValues.get(0).getTrading_time() * 1000L), DateUtil.weekOfYear(mOriValues.get(0).getTrading_time() * 1000L));
    } else {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatFullDateGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    }
    listDialog.setTitle(titleStr);
    listDialog.setListViewInfo(adapter, null, 180, chartPeriod);
    listDialog.setRightButtonInfo(getString(R.string.yz), null);
    // The shown flag is cleared on dismiss, so it stays set only while the dialog is open.
    isDealDialogShown = true;
    listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        StockDetailsFragment.setDealDialogShown(StockDetailsFragment.this, false);
      }
    });
  }

  public void showNews2(Advertise.News data) {
    if (stock == null || !isEnable() || data == null)
      return;
    // Once the session records a click for this stock code and news id, the banner is not shown
    // again for that pair.
    String vary = "news_click:" + stock.getCode() + "_" + data.getId();
    if (getSession().getBoolean(vary, false)) {
      return;
    }
    dynaView.updateNewsViews(data);
    showNews(data);
  }

  /**
   * All four properties animate together over 300 ms. Scale applies equally to X and Y.
   */
  public final AnimatorSet createFadeAnimator(View view, float alpha, float scale, int translationY) {
    List<Animator> animators = new ArrayList<>();
    animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, alpha));
    animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, scale));
    animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
    animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY));
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(animators);
    return animatorSet;
  }

  public void showAdBanner(Advertise.StockDetailAd data) {
    if (data == null) {
      return;
    }
    // The container shows for any non-null ad. The title and its jump url update only when the
    // title is non-empty, so an empty title leaves the previous text in place.
    adContainer.setVisibility(View.VISIBLE);
    adCloseButton.setTag(data.getId());
    if (!TextUtils.isEmpty(data.getLogo())) {
      adLogo.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().loadImage(data.getLogo(), adLogo);
    } else {
      adLogo.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(data.getTitle())) {
      activityView.setText(data.getTitle());
      activityView.setTag(data.getJump_url());
    }
  }

  public void showIpoScore(StockDetail.Ipo data) {
    // A null Ipo leaves the score container in its current state. Only a present Ipo with no score
    // hides it.
    if (data != null) {
      StockDetail.Ipo.IpoScore score = data.getIpo_score();
      if (score != null) {
        ipoDegreeText.setText(score.getDegree());
        ipoCommentText.setText(score.getComment());
        ipoDetailText.setText(score.getScore());
        chartContainer.setTag(score.getJump_url());
        chartContainer.setVisibility(View.VISIBLE);
      } else {
        chartContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 打开新股认购或配售页面
   *
   * @param mIpoId 新股id，可能为空
   */
  public void openIpoSubscription(final String mIpoId, final boolean needOpenIpoPlacement) {
    // Routing works like this. A logged-out user gets a login reset. A user with a non-1 broker
    // type gets the account switch dialog with a listener. Broker type 1 without a new account
    // opened gets the same dialog without a listener. Otherwise trade password auth runs first.
    if (userSession.isLoggedIn()) {
      if (userSession.getBrokerType() == 1) {
        if (userSession.isNewAccountOpened()) {
          new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {

            @Override
            public void onActionError(CharSequence item) {
              if (StockDetailsFragment.this.isEnable())
                StockDetailsFragment.this.showToast(item.toString());
            }

            @Override
            public void onActionSuccess() {
              if (StockDetailsFragment.this.isEnable()) {
                // With placement requested, a web page opens for the current stock's symbol and
                // exchange. Otherwise the trade page opens only when an IPO id is given, and
                // nothing happens for an empty id.
                if (needOpenIpoPlacement) {
                  WebUtils.openWeb(StockDetailsFragment.this.getContext(), "", UrlBuilder.buildTgUrl(
                      String.format("special/app-h5/IpoPlacement.html?symbol=%s&exchange=%s",
                          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getSymbol(),
                          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getExchange())), false);
                } else {
                  if (!TextUtils.isEmpty(mIpoId)) {
                    Bundle args = new Bundle();
                    args.putString("ipo_id", mIpoId);
                    StockDetailsFragment.this.setContentFragment(IPOTradeFragment.class, args);
                  }
                }
              }
            }

            @Override
            public void onCancel2() {
            }
          });
        } else {
          AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
          fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
          fragment.show(getFragmentManager(), "AccountSwitchFragment");
        }
      } else {
        AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
        fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
        fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
          @Override
          public void onAccountChanged() {
            StockDetailsFragment.callLoadTradeSettings(StockDetailsFragment.this, "");
          }

          @Override
          public void onCancel() {
            ((AccountSwitchHelper) null).onAccountSwitch(this);
          }
        });
        fragment.show(getFragmentManager(), "AccountSwitchFragment");
      }
    } else {
      LoginActionManager.getInstance().resetLogin();
    }
  }

  public final void showHotTopic(StockDetail detail) {
    if (!isEnable() || detail == null) {
      return;
    }
    StockDetail.HotTopic topic = detail.getHot_topics();
    if (topic == null) {
      return;
    }
    // Like showNews2, a click recorded per stock code and topic content time hides the topic from
    // then on. The stock field must be non-null here, since it is not checked.
    String vary = "hot_click:" + stock.getCode() + "_" + detail.getHot_topics().getContent_time();
    if (getSession().getBoolean(vary, false)) {
      return;
    }
    dynaView.updateHotTopicView(topic);
  }
    public TextView open;
    public TextView change;

    public TextView bidPrice;
    public TextView askPrice;
    public TextView bidVolume;
    public TextView askVolume;
    public TextView shares;
    public TextView avg;
    public View divider;
    public TextView tipTextView;
    public CalendarHelper calendarHelper;
    public String extraInfo;
    public LinearLayout containerLayout;

    /**
     * Subscribes quotes for the related stocks and feeds each reply into the matching row of the
     * dyna view. A null list or a disabled fragment does nothing.
     */
    public final void subscribeRelatedStocks(final List<Stock> stoks) {
        Log.d(TAG, "subscriberData Related");

        if (!isEnable() || stoks == null) {
            return;
        }
        // Each related stock gets three separate requests (statistics, static, dyna); every
        // callback writes to the same index, so whichever reply arrives last decides what that row
        // shows.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < stoks.size(); i++) {
                    final Stock stock = stoks.get(i);
                    // US stocks are marked delayed only when the US quote level is exactly "0";
                    // any other level, including null, leaves them real-time.
                    stock.setDelay(stock.isUsExchange()
                            && TextUtils.equals(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUsRight(), "0"));
                    // The loop counter is copied into a final local so each callback keeps the row
                    // position it was issued for.
                    final int index = i;
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            // Replies can arrive after the fragment is detached, so each callback
                            // checks isEnable() before touching views.
                            if (isEnable()) {
                                // Every reply overwrites the single related-stock last price on
                                // the current stock, so the last callback to arrive wins, whatever
                                // its row.
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            if (isEnable()) {
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });

                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            if (isEnable()) {
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Shows the market value popup with the value converted into two other currencies. An
     * orientation of -1 selects the alternate background, a narrower width and no clipping, and
     * restores a different arrow when dismissed.
     */
    public final void showValuePopup(View view, int orientation) {
        if (stock == null) {
            return;
        }
        double totValue = stock.getTotValue();
        // When the reported total value is zero it is rebuilt from last price times shares
        // outstanding, e.g. 12.5 × 4,000,000 gives 50,000,000.
        if (NumberFormatter.isZero(totValue)) {
            totValue = stock.getLastPrice() * stock.getSharesOut();
        }

        View contentView = ViewGroup.inflate(getContext(), R.layout.o7, null);
        contentView.setBackgroundResource(getAttrTypedValue(orientation == -1 ? R.attr.qh : R.attr.qg).resourceId);

        TextView marketValue1 = contentView.findViewById(R.id.bim);
        TextView marketValueCny1 = contentView.findViewById(R.id.a5i);
        TextView marketValueHkdTitle = contentView.findViewById(R.id.a5j);
        TextView marketValue2 = contentView.findViewById(R.id.bin);
        TextView marketValueCny2 = contentView.findViewById(R.id.a5l);
        TextView cnyExchangeRate = contentView.findViewById(R.id.a5m);
        TextView marketValue3 = contentView.findViewById(R.id.bio);
        TextView marketValueCny3 = contentView.findViewById(R.id.a5n);
        TextView usdExchangeRate = contentView.findViewById(R.id.a5o);
        TextView exchangeRateTitle = contentView.findViewById(R.id.bn7);

        exchangeRateTitle.setText(stock.getRateFrom());
        // Each branch puts the stock's own currency in the first row and converts into the other
        // two. A currency matching none of the three strings leaves the rows as inflated.
        if (TextUtils.equals(stock.getCurrency(), getString(R.string.apc))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getHkd2cnyRate()));
            // Here the value is divided by a rate rather than multiplied, so the direction of each
            // rate matters. For example, 780 divided by a rate of 7.8 gives 100.
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue / stock.getUsd2hkdRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.apc));
            marketValueCny2.setText(getString(R.string.ap8));
            marketValueCny3.setText(getString(R.string.aph));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.apu, NumberFormatter.formatGrouped(stock.getCny_hkd_rate(), 4)));
            usdExchangeRate.setText(getString(R.string.arb, NumberFormatter.formatGrouped(stock.getUsd2hkdRate(), 4)));
        } else if (TextUtils.equals(stock.getCurrency(), getString(R.string.aph))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getUsd2cnyRate()));
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue * stock.getUsd2hkdRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.aph));
            marketValueCny2.setText(getString(R.string.ap8));
            marketValueCny3.setText(getString(R.string.apc));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.ara, NumberFormatter.formatGrouped(stock.getUsd2cnyRate(), 4)));
            usdExchangeRate.setText(getString(R.string.arb, NumberFormatter.formatGrouped(stock.getUsd2hkdRate(), 4)));
        } else if (TextUtils.equals(stock.getCurrency(), getString(R.string.ap8))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getCny_hkd_rate()));
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue / stock.getUsd2cnyRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.ap8));
            marketValueCny2.setText(getString(R.string.apc));
            marketValueCny3.setText(getString(R.string.aph));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.apu, NumberFormatter.formatGrouped(stock.getCny_hkd_rate(), 4)));
            usdExchangeRate.setText(getString(R.string.ara, NumberFormatter.formatGrouped(stock.getUsd2cnyRate(), 4)));
        }

        // The popup is 90% of the screen width normally and 80% when orientation is -1. On a 1080
        // px screen that is 972 px or 864 px.
        int width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.9);
        if (orientation == -1) {
            width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8);
        }
        final PopupWindow popupWindow = CommonPopupWindow.build(getContext(), width, contentView, 1.0f);
        if (orientation == -1) {
            popupWindow.setClippingEnabled(false);
        }
        // The reference is kept so the popup can be reached again later.
        this.delayNoticePopup = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal can happen after the fragment is gone; in that case the arrow is not
                // reset.
                if (!isEnable()) {
                    return;
                }
                //归位箭头
                if (orientation != -1) {
                    StockDetailsFragment.getDynaView(StockDetailsFragment.this).setUpDrawable(false);
                } else {
                    // When orientation is -1 the anchor must be a LinearLayout, otherwise this
                    // cast throws.
                    TextView nameIp = ((LinearLayout) view).findViewById(R.id.a18);
                    if (nameIp != null) {
                        nameIp.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.qt).resourceId, 0);
                    }
                }
            }
        });
        // A -5 dp y offset pulls the popup slightly up so it overlaps the anchor.
        popupWindow.showAsDropDown(view, 0, DensityUtils.dpToPx(getContext(), -5));
    }

    /**
     * Removes the calendar events created for one warning and clears the ids stored for it.
     * Without calendar permission nothing is removed, the stored ids are kept and no toast is
     * shown.
     */
    public final void cancelWarningCalendar(Stock stock, StockDetail.MessageWarning item) {
        if (calendarHelper == null) {
            calendarHelper = CalendarHelper.getInstance();
        }

        if (calendarHelper.hasPermission(getActivity())) {
            // The key is built from the market code plus the title's hashCode, so it must match
            // the key used when the events were saved. Titles with the same hash share one entry.
            Set<String> eventIds = getSession().getStringSet(stock.getCodeMarket() + ":Calendar:" + item.getTitle().hashCode(), new HashSet<String>());
            for (String id : eventIds) {
                int eventId = NumberFormatter.parseInt(id);
                // Only positive ids are removed; entries that fail to parse are skipped.
                if (eventId > 0) {
                    calendarHelper.removeEvent(getActivity(), eventId);
                }
            }
            getSession().remove(stock.getCodeMarket() + ":Calendar:" + item.getTitle().hashCode());
            showToast(getString(R.string.ww));
        }
    }

    /**
     * Checks the stock's trade flag before trading. "3" blocks both sides, "2" blocks only sells
     * and "1" blocks only buys; any other value goes on to the trade action.
     */
    public final void checkTradeAble(String side) {
        String tradeAble = stock.getTradeAble();
        if (TextUtils.equals(tradeAble, "3")) {
            showToast(R.string.ar9);
        } else if (TextUtils.equals(tradeAble, "2") && TextUtils.equals(side, "S")) {
            showToast(stock.isFuExchange() ? R.string.ar7 : R.string.ar8);
        } else if (TextUtils.equals(tradeAble, "1") && TextUtils.equals(side, "B")) {
            // For buys the message depends on the market: futures, then exchange "SHA", then
            // "SZA", then everything else.
            showToast(stock.isFuExchange() ? getString(R.string.ar6) : TextUtils.equals(stock.getExchange(), "SHA") ? getString(R.string.ar4) : TextUtils.equals(stock.getExchange(), "SZA") ? getString(R.string.ar5) : getString(R.string.ar3));
        } else {
            handleTradeAction(side);
        }
    }

    /**
     * The tip only matters while tab scrolling is blocked at the current app bar offset; in every
     * other state it is hidden.
     */
    public final void refreshIpoEntry(boolean anim) {
        if (tipTextView == null) {
            return;
        }
        if (isTabScrollBlocked(appBarOffset)) {
            if (anim) {
                startTitleAnimation();
            } else {
                hideTipAnimation();
            }
        } else {
            tipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies detail fields onto the current stock. It does nothing until a stock is set.
     */
    public final void applyStockDetail(StockDetail detail) {
        if (stock == null) {
            return;
        }
        stock.setIs_ipo(detail.getIs_ipo());
        stock.setIsDerivative(NumberFormatter.parseInt(detail.getDerivative_type()));
        stock.setIsIndex(NumberFormatter.parseInt(detail.getIs_stock_index()));
        stock.setFutureType(detail.getFuture_type());
        stock.setTradeAble(detail.getTrade_able());
        // The IPO status is updated, and the stock state refreshed, only when the detail carries
        // an IPO with a status.
        if (detail.getIpo() != null && detail.getIpo().getStatus() != null) {
            stock.setIpoStatus(NumberFormatter.parseInt(detail.getIpo().getStatus()));
            refreshStockStatus(stock);
        }
        stock.setIsEtf(NumberFormatter.parseInt(detail.getIs_etf()));
        stock.setUic(detail.getUic());
        stock.setAprice2bk(NumberFormatter.parseDouble(detail.getAprice2bk()));
        stock.setPrice2bk(NumberFormatter.parseDouble(detail.getPrice2bk()));
        stock.setDivYieldCurTTM(NumberFormatter.parseDouble(detail.getDivYield_CurTTM()));
        stock.setPlateType(detail.getPlateType());
        stock.setHasDerivate(detail.getHas_derivate());
        stock.setPerHand(detail.getPer_hand());
        stock.setContractUnit(detail.getContract_unit());
        // Futures take the currency string as given, while other stocks map a numeric currency
        // type to a name.
        if (stock.isFuExchange()) {
            stock.setCurrency(detail.getCurrency());
        } else {
            stock.setCurrency(StockFormatter.currencyNameById(getContext(), NumberFormatter.parseInt(detail.getCurrency_type())));
        }
        // The deposit and derivative groups are optional; when one is absent, the values the stock
        // already has are left unchanged.
        if (detail.getBasic_deposit() != null) {
            stock.setBasicInitial(detail.getBasic_deposit().getInitial());
            stock.setBasicMaintenance(detail.getBasic_deposit().getMaintenance());
            stock.setBasicCcy(detail.getBasic_deposit().getCcy());
            updateTitleIcons(detail); // the title's badges were made before: a future's leveraged badge needs this margin
        }
        if (detail.getTransfer_deposit() != null) {
            stock.setTransferInitial(detail.getTransfer_deposit().getInitial());
            stock.setTransferMaintenance(detail.getTransfer_deposit().getMaintenance());
            stock.setTransferCcy(detail.getTransfer_deposit().getCcy());
        }
        StockDetail.Derivative derivative = detail.getDerivative();
        if (derivative != null) {
            stock.setCp(derivative.getCp());
            stock.setStrikePrc(NumberFormatter.parseDouble(derivative.getSt()));
            stock.setWntRatio(NumberFormatter.parseDouble(derivative.getEntitlement_ratio()));
            stock.setpRotPrc(NumberFormatter.parseDouble(derivative.getCprice()));
            stock.setLstTrdDate(detail.getLast_sale_date());
            stock.setExpirDate(derivative.getMa_date());
            stock.setAmtIssue(NumberFormatter.parseLong(derivative.getIssue()));
        }
        // The dyna view gets the currency last, after it has been set above.
        dynaView.setCurrency(stock.getCurrency());
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Filters the list down to deals from the same calendar day as the given time, then preselects
     * the deal whose time matches exactly, or index 0 if none does. The caller's list is modified.
     */
    public final void showDealsOfDay(long time, List<Deal> list) {
        if (!isEnable()) {
            return;
        }
        // An empty or null list shows no dialog.
        if (ListUtils.isNotEmpty(list)) {
            Iterator<Deal> iterator = list.iterator();
            while (iterator.hasNext()) {
                Deal deal = iterator.next();
                // Trading times are in seconds and are scaled by 1000 to milliseconds before the
                // day is formatted.
                if (!TextUtils.equals(TimeUtils.formatYmd(deal.getTrading_time() * 1000L), TimeUtils.formatYmd(time * 1000L))) {
                    iterator.remove();
                }
            }
            int defaultSelectionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                Deal deal = list.get(i);
                if (time == deal.getTrading_time()) {
                    defaultSelectionIndex = i;
                    break;
                }
            }
            showDealDialog(list, defaultSelectionIndex);
        }
    }

    /**
     * Same as showDealsOfDay, except the day comes from the selected time while the preselection
     * comes from the current time.
     */
    public final void showDealsOfDayRange(long current, long selected, List<Deal> list) {
        if (!isEnable()) {
            return;
        }
        if (ListUtils.isNotEmpty(list)) {
            Iterator<Deal> iterator = list.iterator();
            while (iterator.hasNext()) {
                Deal deal = iterator.next();
                if (!TextUtils.equals(TimeUtils.formatYmd(deal.getTrading_time() * 1000L), TimeUtils.formatYmd(selected * 1000L))) {
                    iterator.remove();
                }
            }
            int defaultSelectionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                Deal deal = list.get(i);
                if (current == deal.getTrading_time()) {
                    defaultSelectionIndex = i;
                    break;
                }
            }
            showDealDialog(list, defaultSelectionIndex);
        }
    }

    /**
     * Switches which chart is visible according to the tab title, loads its data, and saves the
     * title as the remembered chart tab.
     */
    public final void updateTabSelect(String title, int kLineType) {
        Log.d("updateTabSelect: " + title + ",flag:" + kLineType);
        if (!isEnable()) {
            return;
        }
        int position = chartTabLayout.getSelectedTabPosition();
        // Either of two titles selects the intraday chart; the tick panel is shown only when the
        // stock has tick data for this level-2 state and the setting is on.
        if (TextUtils.equals(title, getString(R.string.b36)) || TextUtils.equals(title, getString(R.string.b34))) {
            timeChart.setVisibility(View.VISIBLE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility((stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) ? View.VISIBLE : View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.GONE);
            refreshQuoteState(stock);
            refreshTickMmp(stock);
        } else if (TextUtils.equals(title, getString(R.string.a8w))) {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.VISIBLE);
            tickMmpView.setVisibility((stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) ? View.VISIBLE : View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.GONE);
            loadStockData(stock);
        } else if (TextUtils.equals(title, getString(R.string.a8r))) {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility(View.GONE);
            multiDayChart.setVisibility(View.VISIBLE);
            klineChart.setVisibility(View.GONE);
            loadTimeChart(stock);
        } else {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility(View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.VISIBLE);
            int type = 0;
            // Every tab except the last carries its K-line type in its tag. The last tab takes its
            // type from the action picker instead, and if nothing is found the type stays 0.
            if (position < chartTabLayout.getTabCount() - 1) {
                TabLayout.Tab tab = chartTabLayout.getTabAt(position);
                if (tab != null && tab.getTag() != null) {
                    // The type string must be numeric, otherwise parseInt throws.
                    type = Integer.parseInt(((Action) tab.getTag()).getType());
                }
            } else {
                Action action = actionProvider.getSelectedAction();
                if (action != null) {
                    type = Integer.parseInt(((Action) action).getType());
                }
            }
            reloadKLine(type, chartPeriod);
        }
        chartSelectTab = title;
        getSession().saveString("curTabChartSelect", chartSelectTab);
    }

    /**
     * Fills the info row for a touched chart point. Nothing changes while hasLoaded is true or the
     * stock is missing.
     */
    public final void updateTimeInfo(int pos, TimeData item, boolean isMultiDay) {
        if (!isEnable() || stock == null || hasLoaded) {
            return;
        }
        if (isMultiDay) {
            // Slices a "yyyy-MM-dd HH:mm:ss" string: characters 5 to 10 are "MM-dd" and 11 to 16
            // are "HH:mm". Multi-day mode shows both on two lines. A time of 0 or less shows a
            // placeholder.
            bidPriceText.setText(item.getTime() <= 0 ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(item.getTime() * 1000).substring(5, 10) + "\n" + TimeUtils.formatYmdHms(item.getTime() * 1000).substring(11, 16));
        } else {
            bidPriceText.setText(item.getTime() <= 0 ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(item.getTime() * 1000).substring(11, 16));
        }
        askPriceText.setText(NumberFormatter.formatValue(item.getPrice(), stock.getDecimalBitNum()));
        // When the price is zero, change and rate are shown without a sign.
        if (NumberFormatter.isZero(item.getPrice())) {
            bidVolumeText.setText(NumberFormatter.formatValueNoSign(item.getChange(), stock.getDecimalBitNum()));
            askVolumeText.setText(NumberFormatter.formatPercentValue(item.getRate(), 2));
        } else {
            bidVolumeText.setText(NumberFormatter.formatSignedGrouped(item.getChange(), stock.getDecimalBitNum()));
            askVolumeText.setText(NumberFormatter.formatSignedPercent(item.getRate(), 2));
        }

        if (stock.isFuExchange()) {
            sharesText.setText(NumberFormatter.formatLargeNumber(item.getVolume(), 2));
        } else {
            sharesText.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(item.getVolume(), 2)));
        }
        avgPriceText.setText(NumberFormatter.formatGrouped(item.getAvgPrice(), stock.getDecimalBitNum()));
        askPriceText.setTextColor(theme.getQuoteTextColor(item.getChange()));
        bidVolumeText.setTextColor(theme.getQuoteTextColor(item.getChange()));
        askVolumeText.setTextColor(theme.getQuoteTextColor(item.getChange()));
        // The average is rounded to the stock's decimals before comparing it with the previous
        // price for this position, so tiny differences count as unchanged.
        double change = NumberFormatter.roundDouble(item.getAvgPrice() - stock.getPrePrice(pos), stock.getDecimalBitNum());
        avgPriceText.setTextColor(theme.getQuoteTextColor(change));

        // The divider is hidden but still takes space for indexes, plates and futures.
        dividerView.setVisibility((stock.isIndex() || stock.isPlate() || stock.isFuExchange()) ? View.INVISIBLE : View.VISIBLE);
    }
    public TextView priceLabel;

    public final void showKLineInfo(KLineData entity, int selectedIndex) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            if (selectedIndex < 10) {
                // Times are in seconds and are multiplied by 1000 to get milliseconds. The
                // substrings assume formatYmdHms returns "yyyy-MM-dd HH:mm:ss". Below index 10,
                // (5,10) gives "MM-dd" and (11,16) gives "HH:mm". A time of zero or less shows the
                // placeholder string instead.
                lastPriceText.setText(0 >= entity.getTime() ? getResources().getString(R.string.aek) :
                        (TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(5, 10) + "\n" + TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(11, 16)));
            } else {
                // From index 10 up, the label shows the year (0,4) above "MM-dd" (5,10), with no
                // clock time.
                lastPriceText.setText(0 >= entity.getTime() ? getResources().getString(R.string.aek) :
                        (TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(0, 4) + "\n" + TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(5, 10)));
            }
            changeText3.setText(NumberFormatter.formatGrouped(entity.getOpen(), stock.getDecimalBitNum()));
            highText.setText(NumberFormatter.formatGrouped(entity.getClose(), stock.getDecimalBitNum()));
            lowText.setText(NumberFormatter.formatGrouped(entity.getHighPrice(), stock.getDecimalBitNum()));
            openText.setText(NumberFormatter.formatGrouped(entity.getLowPrice(), stock.getDecimalBitNum()));
            if (stock.isFuExchange()) {
                changeText.setText(NumberFormatter.formatLargeNumber(entity.getCjl(), 2));
            } else {
                changeText.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(entity.getCjl(), 2)));
            }
            changeRateView.setText(NumberFormatter.formatSignedPercent(entity.getChangeRate(), 2));
            changeView2.setText(NumberFormatter.formatSignedGrouped(entity.getChange(), stock.getDecimalBitNum()));
            if (stock.isHsExchange() || stock.isHkExchange()) {
                // Turnover is volume divided by shares, times 100. HS and HK stocks divide by
                // floating shares and every other market by total shares outstanding. For example,
                // 2,000,000 traded over 100,000,000 float shares shows 2.00%.
                marketCapText.setText(NumberFormatter.formatPercent(entity.getCjl() / stock.getSharesOutTotalFloat() * 100, 2));
            } else {
                marketCapText.setText(NumberFormatter.formatPercent(entity.getCjl() / stock.getSharesOut() * 100, 2));
            }
            // Each price is coloured by the sign of its difference from the previous close, so
            // rising and falling values take the theme's up and down colours.
            changeText3.setTextColor(theme.getQuoteTextColor(entity.getOpen() - entity.getPreClose()));
            highText.setTextColor(theme.getQuoteTextColor(entity.getClose() - entity.getPreClose()));
            lowText.setTextColor(theme.getQuoteTextColor(entity.getHighPrice() - entity.getPreClose()));
            openText.setTextColor(theme.getQuoteTextColor(entity.getLowPrice() - entity.getPreClose()));
            changeRateView.setTextColor(theme.getQuoteTextColor(entity.getChange()));
            changeView2.setTextColor(theme.getQuoteTextColor(entity.getChange()));
        }
    }

    public final void loadTicks(List<Tick> list) {
        if (isEnable() && stock != null) {
            final long firstId;
            if (list == null || list.isEmpty()) {
                firstId = 0;
            } else {
                // Requests ticks older than the oldest one already loaded: a first id of 500 asks
                // from 499 down. An empty or null list sends 0.
                firstId = list.get(0).getId() - 1;
            }
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    getQuoteSubscriber(StockDetailsFragment.this).requestTickBeforeByType(getSelectedTradeMode(), getCurrentStock(StockDetailsFragment.this), firstId, new ReceiveListener<List<Tick>>() {
                        @Override
                        public void onResult(int code, List<Tick> data) {
                            // The answer arrives later, so the fragment may be gone or hasLoaded
                            // may have been set in the meantime. Both are checked before touching
                            // the tick view.
                            if (isEnable() && !hasLoaded) {
                                getTickView(StockDetailsFragment.this).updateTickFirstData(data);
                            }
                        }
                    });
                }
            });
        }
    }

    public final void loadBrokers(final Stock stock, int brokerLevel) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            // The level is always set to 40; the brokerLevel argument is not used.
            stock.setBrokerLevel(40);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    // Drop the previous broker subscription before starting a new one
                    getQuoteSubscriber(StockDetailsFragment.this).unSubscribe((int) getBrokerRequestId(StockDetailsFragment.this));
                    // The handle returned by requestBrokerRow is stored so the next call can
                    // unsubscribe it first. Each result then overwrites the stored value with its
                    // code.
                    setBrokerRequestId(StockDetailsFragment.this, getQuoteSubscriber(StockDetailsFragment.this).requestBrokerRow(stock, new ReceiveListener<List<Broker>>() {
                        @Override
                        public void onResult(int code, List<Broker> data) {
                            setBrokerRequestId(StockDetailsFragment.this, code);
                            if (isEnable() && !hasLoaded) {
                                getTickView(StockDetailsFragment.this).updateBrokerViews(data);
                            }
                        }
                    }));
                }
            });
        }

    }

    public final void updateMinuteChartPre(List<TimeData> data, boolean isPreMarket, IndicatorType indicatorType) {
        if (!isEnable()) {
            return;
        }
        if (timeChart != null && stock != null) {
            if (isPreMarket) {
                timeChart.setFiveAverVolume(stock.getFiveAverVolumePre(), stock.getTradingDay());
            } else {
                timeChart.setFiveAverVolume(stock.getFiveAverVolumePost(), stock.getTradingDay());
            }
            // Pre- and post-market charts pass 0 for high and low and use the session's own
            // reference price.
            timeChart.setTimesList(data, 0f, 0f, 0f,
                    isPreMarket ? (float) stock.getPreMarketPrePrice() : (float) stock.getPostMarketPrePrice(), false, indicatorType);
        }
    }

    /**
     * Stores the new style and period before posting the load, because setKLineData and the chart
     * callbacks read these fields.
     */
    public final void reloadKLine(final int chartStyle, int chartPeriod) {
        if (isEnable() && stock != null) {
            this.chartPeriod = chartPeriod;
            this.chartStyle = chartStyle;
            loadingBar.setVisibility(View.VISIBLE);
            if (klineChart != null) {
                klineChart.reset();
                boolean isShowCostPrice = AppSettings.getInstance().showCostPriceLine();
                // The cost line is drawn only when the setting is on and the period is not 2.
                boolean isDaily = this.chartPeriod != 2;
                klineChart.setDrawCostLine(isShowCostPrice && isDaily);
            }
            // The chart is reset before the load task is posted, so stale bars are never shown
            // mixed with the new ones.
            postRunnable(new KLineLoadTask(this, chartStyle, chartPeriod));
        }
    }

    public final void loadDeals(final Stock stock) {
        if (userSession.isLoggedIn() && stock != null) {
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userSession.getBrokerType()), ApiService.class, false)
                    .stockDeals(userSession.getToken(), stock.getSymbol(), stock.getExchange()), "list", true, new OnDataLoader<List<Deal>>() {
                @Override
                public void onSuccess(final List<Deal> data) {
                    Log.d("stockDeals onSuccess " + data);
                    if (isEnable()) {
                        // The existing bars are kept, and only the deal markers are replaced, on
                        // the K-line chart and on both time charts.
                        getChartView(StockDetailsFragment.this).setData(getChartView(StockDetailsFragment.this).getData(),
                                data, getMainIndicator(StockDetailsFragment.this), getSubIndicator(StockDetailsFragment.this), getCurrentStock(StockDetailsFragment.this).getqData(), getChartStyle(StockDetailsFragment.this));
                        getMultiDayChart(StockDetailsFragment.this).setDeals(data);
                        getSecondTimeChart(StockDetailsFragment.this).setDeals(data);
                    }
                }

                @Override
                public void onStart() {
                    Log.d("stockDeals onStart");
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.d(getTagOfLabel(StockDetailsFragment.this), "stockDeals onFailure code:" + code + "," + message);
                    isEnable();
                }
            });
        }
    }

    public final void loadMoreKLine(List<KLineData> result, final Stock stock) {
        if (isEnable() && this.stock != null) {
            // "Has more" is switched off while the request is in flight, so scrolling cannot start
            // a second load for the same range.
            klineChart.setHasMore(false);
            final long firstTime;
            if (result == null || result.isEmpty()) {
                firstTime = 0;
            } else {
                // The oldest loaded bar's time marks where the next page of history begins. An
                // empty list sends 0.
                firstTime = result.get(0).getTime();
            }
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    // Adjustment flag: 1 unless the stock is a US/HK listed equity
                    getQuoteSubscriber(StockDetailsFragment.this).requestKlineHistoryAt(stock, getChartStyle(StockDetailsFragment.this),
                            (!getCurrentStock(StockDetailsFragment.this).isUsExchange() && !getCurrentStock(StockDetailsFragment.this).isHkExchange()) || getCurrentStock(StockDetailsFragment.this).isPlate() || getCurrentStock(StockDetailsFragment.this).isIndex() ? 1 : 0,
                            firstTime, 300, new ReceiveListener<List<KLineData>>() {
                                @Override
                                public void onResult(int code, List<KLineData> data) {
                                    if (isEnable()) {
                                        // A page is 300 bars, so a reply with fewer than 300 means
                                        // no older history remains and paging stops.
                                        getChartView(StockDetailsFragment.this).setHasMore(data.size() >= 300);
                                        getChartView(StockDetailsFragment.this).addMore(data, getMainIndicator(StockDetailsFragment.this), getSubIndicator(StockDetailsFragment.this), getCurrentStock(StockDetailsFragment.this).getqData(), getChartStyle(StockDetailsFragment.this));
                                    }
                                }
                            });
                }
            });
        }
    }

    public final void updateFiveDayChart(List<TimeData> data, IndicatorType indicatorType) {
        if (!isEnable()) {
            return;
        }
        if (timeChart2 != null && stock != null) {
            // The flash effect is turned off for indices.
            timeChart2.setShowFlash(!stock.isIndex());
            timeChart2.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
            timeChart2.setTimesList(data, (float) stock.getHighestPrice(), (float) stock.getLowestPrice(),
                    0f, (float) stock.getPrePrice(),
                    false, indicatorType);
        }
    }

    public final void setKLineData(ArrayList<KLineData> list) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            klineChart.setFingerZoom(true);
            // Time labels are shown only for chart styles below 10, matching the label split in
            // showKLineInfo.
            klineChart.setShowTime(chartStyle < 10);
            klineChart.setDrawQ(true);
            klineChart.setData(list, kLineUpIndex, kLineDownIndex, stock.getqData(), chartStyle);
        }
    }

    public Bitmap mergeShareBitmaps(Bitmap originTimeChart, Bitmap shareImage) {
        // Returns null unless both bitmaps are given.
        if (originTimeChart != null && shareImage != null) {
            // Crops a strip of height R.dimen.iy off the bottom of the chart before stacking.
            Bitmap timeChart = Bitmap.createBitmap(originTimeChart, 0, 0,
                    originTimeChart.getWidth(), originTimeChart.getHeight() - getResources().getDimensionPixelSize(R.dimen.iy));
            int width = Math.max(timeChart.getWidth(), shareImage.getWidth());
            // The height is the chart plus the share image plus an R.dimen.iz margin above and
            // below it. For example, a 1000 px chart, a 300 px image and a 20 px margin give 1340
            // px.
            int height = timeChart.getHeight() + shareImage.getHeight() + getResources().getDimensionPixelSize(R.dimen.iz) * 2;
            Bitmap result = Bitmap.createBitmap(width, height, timeChart.getConfig());
            Canvas canvas = new Canvas(result);
            // Theme type 0 gets the dark background; any other value gets white.
            canvas.drawColor(ThemeFactory.instance().getDefaultThemeType() == 0 ? Color.parseColor("#161A22") : Color.parseColor("#ffffff"));
            canvas.drawBitmap(timeChart, new Matrix(), null);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ThemeFactory.instance().getDefaultThemeType() == 0 ? Color.parseColor("#161A22") : Color.parseColor("#ffffff"));
            // Repaints the lower band behind the share image in the background colour.
            canvas.drawRect(0, result.getHeight() - shareImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.iz) * 2, width, result.getHeight(), paint);
            // The share image is centred horizontally and sits one R.dimen.iz margin above the
            // bottom edge.
            canvas.drawBitmap(shareImage, ((float) (width - shareImage.getWidth())) / 2,
                    result.getHeight() - shareImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.iz), null);
            canvas.save();
            canvas.restore();
            timeChart.recycle();
            // The cropped chart and shareImage are both recycled here, so callers must not use
            // shareImage after this returns.
            shareImage.recycle();
            return result;
        }
        return null;
    }

    public void shareBitmap(Bitmap image) {
        if (!isEnable()) {
            return;
        }
        if (stock == null) {
            return;
        }
        String title = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(),
                title,
                String.format(getString(R.string.b04), title, "分享文本", title, getString(R.string.as0)),
                getString(R.string.as0),
                image,
                false,
                false,
                false,
                true,
                ThemeFactory.instance().getDefaultThemeType(),
                null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer text) {
                        if (isEnable()) {
                            // 100 means the share succeeded
                            if (result != 100) {
                                showToast(text);
                            } else {
                                if (getActionTabView(StockDetailsFragment.this) != null) {
                                    getActionTabView(StockDetailsFragment.this).destroyDrawingCache();
                                }
                            }
                        }
                    }
                });
    }

    public final void loadAdvertise(StockDetail result) {
        if (result != null && stock != null) {
            if (isEnable()) {
                Advertise ad = result.getCms_info();
                if (ad != null) {
                    List<Advertise.StockDetailAd> ads = ad.getAds();
                    // Only the first ad in the list is shown.
                    if (!ads.isEmpty()) {
                        showAd(ads.get(0));
                    }
                    showNews2(ad.getNews());
                }
            }
        }
    }

    public final void showAd(Advertise.StockDetailAd adDataBean) {
        if (adDataBean != null && stock != null && isEnable()) {
            // The click key is built per exchange and ad id, with HS stocks filed under "CN". Once
            // the key is stored as true, the ad is not shown again.
            String adClickIndicator = "ad_click:" + (stock.isHsExchange() ? "CN" : stock.getExchange()) +
                    "_" + adDataBean.getId();
            boolean isClicked = getSession().getBoolean(adClickIndicator, false);
            if (isClicked) {
                return;
            }
            dynaView.updateAdvertiseView(adDataBean);
            showAdBanner(adDataBean);
        }
    }

    public void showNews(Advertise.News news) {
        if (news == null) {
            return;
        }
        fundLayout.setVisibility(View.VISIBLE);
        fundText.setText(news.getTitle());
        fundText.setTag(news.getJump_url());
        expandIcon.setTag(news.getId());
    }

    public final void showCountdown(StockDetail.OpenTime time) {
        if (!isEnable() || stock == null)
            return;
        long seconds = 0;
        if (time != null) {
            String s = time.getSeconds();
            try {
                // A missing or non-numeric value is logged and leaves seconds at 0, so no
                // countdown header is installed.
                seconds = Long.parseLong(s);
            } catch (Exception e) {
                Log.e(TAG, "parseLong", e);
            }
            Log.d("getStockInfo seconds " + s);
        }
        // A countdown header is only installed when one is not already in place. When the
        // countdown ends, onFinish swaps back to the plain header.
        if (seconds > 0 && !(refreshLayout.getRefreshHeader() instanceof SmartRefreshHeader2)) {
            SmartRefreshHeader2.CountCallback countCallback = new SmartRefreshHeader2.CountCallback() {
                @Override
                public void onFinish() {
                    if (getRefreshLayout(StockDetailsFragment.this) != null) {
                        getRefreshLayout(StockDetailsFragment.this).setRefreshHeader(new SmartRefreshHeader(getActivity()));
                    }
                }
            };
            SmartRefreshHeader2 smartRefreshHeader = new SmartRefreshHeader2(getActivity());
            String content = "";
            // Indices and markets not listed here get empty countdown text.
            if (!stock.isIndex()) {
                if (stock.isUsExchange()) {
                    content = getString(R.string.b4m);
                } else if (stock.isHsExchange()) {
                    content = getString(R.string.av_);
                } else if (stock.isHkExchange()) {
                    content = getString(R.string.av8);
                } else if (stock.isFuExchange()) {
                    content = getString(R.string.auh);
                }
            }
            smartRefreshHeader.setCountTime(content, time, countCallback);
            refreshLayout.setRefreshHeader(smartRefreshHeader);
        }
    }

    public final void updateIpo(StockDetail.Ipo ipo) {
        if (ipo != null) {
            dynaView.updateIpoStep(userSession.isLoggedIn(), stock, ipo);
        }
    }

    public final void addCalendarReminders(Stock stock, StockDetail.MessageWarning data) {
        if (calendarHelper == null) {
            calendarHelper = CalendarHelper.getInstance();
        }
        // Without calendar permission, nothing is written and no toast is shown.
        if (calendarHelper.hasPermission(getActivity())) {
            Set<String> eventIds = new HashSet<>();
            for (int i = 0; i < data.getData_array().size(); ++i) {
                StockDetail.DataArray dataBean = data.getData_array().get(i);
                String title = stock.getName() + " " + dataBean.getType();
                String description = dataBean.getTitle() + " " + dataBean.getLabel();
                // Dates arrive in seconds and are turned into milliseconds. US stocks use EST with
                // hour 18, and all others use Asia/Shanghai with hour 8.
                long date = NumberFormatter.parseLong(dataBean.getDate()) * 1000L;
                int eventId = calendarHelper.addEvent(getContext(), title, description, date,
                        stock.isUsExchange() ? "EST" : "Asia/Shanghai", stock.isUsExchange() ? 18 : 8);
                // Only positive event ids count as created; failed inserts are left out of the
                // stored set.
                if (eventId > 0) {
                    eventIds.add(eventId + "");
                }
            }
            // Remember created event ids so the reminders can be found again later
            getSession().saveStringSet(stock.getCodeMarket() + ":" + "Calendar:" + data.getTitle().hashCode(), eventIds);
            showToast(getString(R.string.pg));
        }
    }

    public final void showDiscussion(StockArticle post) {
        BaseFragment fragment = (BaseFragment) pageManager.getCurrentTab();
        // The post is prepended only when the discussion tab is the current one; otherwise it is
        // dropped.
        if (fragment instanceof StockDiscussionFragment) {
            StockDiscussionFragment stockDiscussionFragment = (StockDiscussionFragment) fragment;
            stockDiscussionFragment.prependArticle(post);
        }
    }

    public final void placeOrder(final double lastTradedPx, final String orderType, final String bsFlag) {
        // The order is placed only after trade authentication succeeds. The fragment is checked
        // again at that point because it may have been detached while the prompt was open.
        new TradePasswordChecker(getActivity(), getFragmentManager())
                .requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionSuccess() {
                        if (isEnable() && getOrderView(StockDetailsFragment.this) != null) {
                            getOrderView(StockDetailsFragment.this).doPlacingOrder(lastTradedPx, orderType, bsFlag);
                        }
                    }

                    @Override
                    public void onActionError(CharSequence errorMsg) {
                        showToast(errorMsg.toString());
                    }

                    @Override
                    public void onCancel2() {
                        NoOpActions.ignore(this);
                    }
                });
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }
}
