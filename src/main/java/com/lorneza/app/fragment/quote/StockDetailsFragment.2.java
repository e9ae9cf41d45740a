package com.lorneza.app.fragment.quote;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.common.core.task.BackgroundTask;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.client.base.ui.account.AccountSwitchHelper;
import app.util.ToastUtils;
import app.util.TradePasswordChecker;
import app.util.WebUtils;
import app.util.UrlBuilder;
import app.util.LoginActionManager;
import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.SmartRefreshHeader2;
import com.lorneza.app.view.StockDetailBottomView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.event.Subscribe;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public TabLayout.Tab selectedTab;
    public RxApiRequest apiRequest;
    public TextView openText;
    public TextView changeText;
    public TextView changeText3;
    public TextView rateText;
    public QuoteSubscriber detailProvider;
    public PopupWindow popupWindow;
    public TabLayoutPageManager pageManager;
    public boolean isRefreshing;
    public TextView askVolumeText;
    public TextView bidVolumeText;
    public TextView amountText;
    public TextView amountText2;
    public TextView pbText;
    public TextView limitText;
    public Stock stock;

    public BaseTheme theme;
    public boolean hasLoaded;
    public boolean hasPendingTrade;

    public TextView animatedTitleView;

    public StockDiscussionFragment.DiscussionListener discussionCallback;

    public BackgroundTask callbackQueue;

    public IndicatorType mainIndicator;

    public IndicatorType kLineUpIndex;

    public IndicatorType kLineDownIndex;


    public QuickPlaceOrderView quickOrderView;
    public OptionalStockCache accountHelper;
    public ObserverManager observerManager;
    public AccountManager userSession;

    public FrameLayout chartContainer;

    public boolean isShowingWarning;
    public boolean isDealSelected;
    public String chartSelectTab;
    public TimeChartView timeChart2;
    public KLineChartView klineChart;
    public LinearLayout priceContainer;
    public PopupWindow delayNoticePopup;
    public TextView dealPriceView;
    public View contentView;
    public StockDetailBottomView bottomView;
    public NoticeView noticeView;
    public SmartRefreshLayout refreshLayout;
    public ViewStub stubView;
    public View dividerView;
    public NetworkStatusNoticeView networkNoticeView;

    public TabLayout tabLayout;
    public AppBarLayout appBarLayout;
    public int pendingTabIndex = -1;
    public int chartPeriod;


    @Override
    public void onConnected() {
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (getPageHolderOf(StockDetailsFragment.this) != null
                            && getPageHolderOf(StockDetailsFragment.this).isPaused()) {
                        getPageHolderOf(StockDetailsFragment.this).resume();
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
                    QuoteBridge.getInstance().registerSubscriber(getPageHolderOf(StockDetailsFragment.this));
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
                    if (getPageHolderOf(StockDetailsFragment.this) != null) {
                        getPageHolderOf(StockDetailsFragment.this).destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(getPageHolderOf(StockDetailsFragment.this));
                }
            });
        }
        callbackQueue.execute(new BackgroundTask.SimpleCallback() {
            @Override
            public void call(String jobId) {
                getCurrentStock(StockDetailsFragment.this).setSuid(getDataRequestHolder(StockDetailsFragment.this).getSuid());
                getChartDataHolder(StockDetailsFragment.this).saveStock(getCurrentStock(StockDetailsFragment.this));

            }
        });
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
        setupChartViews();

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
              refreshChart(StockDetailsFragment.this);
                if (getCurrentStock(StockDetailsFragment.this)!= null){
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction(getCurrentStock(StockDetailsFragment.this).getIsSelf() == 1 ? "" : "", getCurrentStock(StockDetailsFragment.this), ""));
                }            }

            @Override
            public void onBuyOrSellClick(String action) {
                if (isEnable()) {
                    runTradeAction(StockDetailsFragment.this, action);
                    }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockAction(TextUtils.equals(action, "") ? "" :  "", getCurrentStock(StockDetailsFragment.this), ""));
                }

            @Override
            public void onCancelClick() {
                if (isEnable()) {
                    if (getDataRequestHolder(StockDetailsFragment.this).isLoggedIn()) {

                        if (!getDataRequestHolder(StockDetailsFragment.this).isNewAccountOpened2()) {
                            setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                            return;
                        }
                        int brokerType = getDataRequestHolder(StockDetailsFragment.this).getBrokerType();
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
                    if (getDataRequestHolder(StockDetailsFragment.this).isLoggedIn()) {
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
                    updateTitle(StockDetailsFragment.this);
                }
            }
        });

        // 快速报单操作页面（在创建页面时）
        quickOrderView.setQuickOrderCallback(new QuickPlaceOrderView.QuickOrderCallback() {

            @Override
            public void onTokenExpired(double usRight, String urgentBidPrice, String urgentOfferPrice) {
                if (isEnable()) {
                    refreshTitle(StockDetailsFragment.this);
                    getDataRequestHolder(StockDetailsFragment.this).clearTradeSession();
                    updatePriceInfo(StockDetailsFragment.this, usRight, urgentBidPrice, urgentOfferPrice);
                }
            }

            @Override
            public void onPlaceOrderFail(String errCode, String errMsg) {
                if (isEnable()) {
                    refreshTitle(StockDetailsFragment.this);
                    if (TextUtils.equals(errCode, "1108")) {
                        reloadData(StockDetailsFragment.this);
                    } else if (TextUtils.equals("14001", errCode) || TextUtils.equals("14002", errCode)) {
                        getUiHandlerOf(StockDetailsFragment.this).postDelayed(new Runnable() {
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
                    refreshTitle(StockDetailsFragment.this);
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
        if (!isRefreshing) {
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
        if (!isRefreshing) {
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
            onQuickOrderClicked("");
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
            isShowingWarning = getArguments().getBoolean("stockDiscuss");
            isRefreshing = getArguments().getBoolean("scrollable", false);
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
                    if (getPageHolderOf(StockDetailsFragment.this) != null) {
                        getPageHolderOf(StockDetailsFragment.this).resume();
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
                    if (getPageHolderOf(StockDetailsFragment.this) != null) {
                        getPageHolderOf(StockDetailsFragment.this).pause();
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
                    if (getPageHolderOf(StockDetailsFragment.this) != null) {
                        if (hidden) {
                            getPageHolderOf(StockDetailsFragment.this).pause();
                        } else {
                            getPageHolderOf(StockDetailsFragment.this).resume();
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

}
