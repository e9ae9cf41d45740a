/*
 * Drives the fund trading home screen: an asset panel, a four-item action menu, a subscribe card
 * for the default fund product and a profit chart over a chosen period. When the activity is
 * created it either hands off to another screen (broker id other than 5) or binds views, paints
 * any cached asset and detail data, then requests fresh data. A successful profit load stores
 * assetInfo, caches it and chains the detail and profit-history requests, both keyed by the
 * asset's default product code. assetInfo and detailInfo are shared state read by the share,
 * dialog and purchase/redemption flows, and every request goes through one RxApiRequest that is
 * unsubscribed when the view is destroyed.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.adapter.TradeFundMenuAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.trade.TradeBaseModuleFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.model.trade.FundAssetInfo;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.model.trade.FundIncomeShareBean;
import com.lorneza.app.model.trade.FundProfitBean;
import com.lorneza.app.model.trade.FundPurchaseRedemption;
import com.lorneza.app.model.trade.Maintenance;
import com.lorneza.app.model.trade.TradeMenu;
import com.lorneza.app.model.user.User;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonDialog;
import com.lorneza.app.view.MaintenanceView;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.TradeFundProfitWrapperView;
import com.lorneza.app.view.TradeFundSubscribeView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.cache.CacheLoader;
import mobi.brisatia.mobile.service.cache.CacheManager;

/**
 * 基金首页
 */
@NBSInstrumented
public class TradeFundFragment extends TradeBaseModuleFragment {
    /**
     * Time in epoch milliseconds of the last accepted search navigation; onMenuActionSelected
     * ignores search taps within 2000 ms of it.
     */
    public long lastSearchTime = 0;
    /**
     * Default theme captured in onCreate; its quote colour rule colours the income texts by sign.
     */
    public BaseTheme theme;
    public NetworkStatusNoticeView assetNoticeView;
    public MaintenanceView maintenanceView;
    public SmartRefreshLayout refreshLayout;
    public TextView totalAmountText, holdingAmountText, totalIncomeText, previousIncomeText;
    public ImageView visibilityToggle;
    public RecyclerView menuRecyclerView;
    public RxApiRequest rxRequest;
    /**
     * Created in initMenu; runPurchaseAction dereferences it, so purchase or redemption flows only
     * work once initMenu has run.
     */
    public TradePasswordChecker actionHelper;
    public TradeFundSubscribeView subscribeView;
    public TradeFundProfitWrapperView profitWrapperView;
    /**
     * Cached copy of the session flag, reloaded by each updateAssetViews call and null until the
     * first one; a missing flag counts as visible.
     */
    public Boolean assetVisible;
    /**
     * Last maintenance payload received, kept so the notice view's dismiss callback can restore
     * the maintenance banner later.
     */
    public Maintenance maintenance;

    /**
     * Start and end of the profit-history range in yyyyMMdd form; defaults are set in onCreate and
     * the period listener replaces them before reloading.
     */
    public String startDate;
    public String endDate;
    /**
     * Per-account cache key built in initServices, shaped FundAsset_<uid>_<brokerId>, so each user
     * and broker pair keeps its own cached asset snapshot.
     */
    public String assetCacheKey;
    public CacheManager cacheManager;
    /**
     * Fund detail for the default product from the latest detail request; buildPurchaseRedemption
     * copies its product fields when it is not null.
     */
    public FundDetailInfo detailInfo;
    /**
     * Latest asset snapshot, from the network or from the cache; most panels and dialogs fall back
     * to zero or empty values while it is null.
     */
    public FundAssetInfo assetInfo;

    /**
     * Binds every view field from the inflated layout and wires the panel's click handlers;
     * onActivityCreated calls it before initViews, which needs these fields non-null.
     */
    @Override
    public void findViews(View rootView) {
        assetNoticeView = (NetworkStatusNoticeView) rootView.findViewById(R.id.av8);
        maintenanceView = (MaintenanceView) rootView.findViewById(R.id.c1y);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.b5q);
        totalAmountText = (TextView) rootView.findViewById(R.id.bf_);
        visibilityToggle = (ImageView) rootView.findViewById(R.id.vm);
        holdingAmountText = (TextView) rootView.findViewById(R.id.bew);
        totalIncomeText = (TextView) rootView.findViewById(R.id.bu9);
        previousIncomeText = (TextView) rootView.findViewById(R.id.bxm);
        menuRecyclerView = (RecyclerView) rootView.findViewById(R.id.b1_);
        // These two go through the fragment's own findViewById instead of rootView, so they rely
        // on the fragment's view already being attached.
        subscribeView = (TradeFundSubscribeView) findViewById(R.id.rm);
        profitWrapperView = (TradeFundProfitWrapperView) findViewById(R.id.rh);

        // Each panel click first performs its action and then reports a click event with a fixed
        // page title and module name; the trailing call feeds the auto-tracking helper.
        rootView.findViewById(R.id.bex).setOnClickListener(v -> {
            showFrozenExplanationDialog();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent("冻结资金解释");
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setModuleName("资产面板");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Share page index 0 opens the total-income share and index 1 the previous-day share, as
        // passed to showIncomeShare.
        rootView.findViewById(R.id.bu_).setOnClickListener(v -> {
            showIncomeShare(0);
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent("累计收益分享");
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setModuleName("资产面板");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rootView.findViewById(R.id.bxn).setOnClickListener(v -> {
            showIncomeShare(1);
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent("昨日收益分享");
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setModuleName("资产面板");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Flips the stored flag in the session rather than the field; updateAssetViews then
        // rereads it, so assetVisible already holds the new state when the event label is picked.
        // The unboxing of assetVisible is safe here because initViews calls updateAssetViews
        // before any click can arrive.
        visibilityToggle.setOnClickListener(v -> {
            getSession().put("trade_asset_visiable", !assetVisible);
            updateAssetViews();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent(assetVisible ?
                              "显示资产" : "隐藏资产");
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setModuleName("资产面板");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Keeps the network notice and the maintenance banner from showing together: showing the
     * notice hides the banner, and dismissing it re-renders the stored maintenance, if any. The
     * notice view is added as a lifecycle observer here and removed in onDestroy.
     */
    public final void initNoticeView() {
        assetNoticeView.setOnShowStyleListener(new NetworkStatusNoticeView.OnShowStyleListener() {
            @Override
            public void onDismiss() {
                // Both callbacks bail out once the fragment is no longer enabled, so late notice
                // events do not touch views.
                if (!isEnable()) {
                    return;
                }
                if (maintenance != null) {
                    maintenanceView.updateMaintenance(maintenance);
                }
            }

            @Override
            public void onShow() {
                if (!isEnable()) {
                    return;
                }
                if (maintenanceView != null) {
                    maintenanceView.updateVisibility(false);
                }
            }
        });
        getLifecycle().addObserver(assetNoticeView);
    }

    /**
     * A period tap overwrites the stored date range and reloads the profit history with it; the
     * analytics label comes from periodLabel, so unknown periods are logged with an empty label.
     */
    public final void initProfitView() {
        profitWrapperView.setOnPeriodClickListener((profitView, period, startDate, endDate) -> {
            this.startDate = startDate;
            this.endDate = endDate;
            loadProfitHistory();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent(periodLabel(period));
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setModuleName("持仓面板");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
        });
    }

    /**
     * Turns on the action bar refresh button and debounces it: a click is acted on only if more
     * than 1200 ms passed since the last accepted one. With clicks at 0, 800 and 1300 ms, the 800
     * ms click is only logged and 1300 ms starts a forced profit reload.
     */
    public final void initActionBar() {
        getCustomActionBar().enableRefresh(true, 5);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 1200) {
                    // The timestamp is updated before the enabled check, so a click on a disabled
                    // fragment still opens a new 1200 ms window.
                    lastClickTime = now;
                    if (!isEnable()) {
                        // The early return has to close the instrumentation and tracking calls
                        // itself, because it skips the pair at the end of the method.
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Passing true asks the server for a forced refresh ("1" in the request).
                    refreshFundProfit(TradeFundFragment.this, true);
                } else {
                    Log.d(getRefreshLogTag(TradeFundFragment.this) + "click refresh too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Pull-to-refresh reloads both the profit data and the maintenance notice with forceRefresh
     * true; load-more is off since the screen has no paged list.
     */
    public final void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> loadAll(true));
    }

    /**
     * Runs the setup steps in a fixed order: updateAssetViews must precede any toggle click so
     * assetVisible is set, and initMenu creates actionHelper needed by the subscribe flow.
     */
    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        initNoticeView();
        initActionBar();
        initRefresh();
        updateAssetViews();
        initMenu();
        initSubscribe();
        initProfitView();
    }

    /**
     * Wires the subscribe card. The detail click opens the fund detail screen with the clicked
     * product code, and the subscribe click opens the same purchase flow ("B") as the first menu
     * item, using data from buildPurchaseRedemption rather than the clicked item.
     */
    public final void initSubscribe() {
        subscribeView.setOnFunClickListener(new TradeFundSubscribeView.OnFunClickListener() {
            @Override
            public void onDetailInfoClick(View view, FundDetailInfo detailInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("fund.info.data_intent", detailInfo.getProduct_cd());
                setContentFragment(TradeFundDetailInfoFragment.class, TradeFundDetailInfoFragment.class.getSimpleName(),
                                   bundle);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setElementContent("可交易基金详情");
                analyticsEvent.setPageTitle("交易首页");
                analyticsEvent.setModuleName("持仓面板");
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            }

            @Override
            public void onSubscribeClick(View view, FundDetailInfo detailInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("action_type", "B");
                bundle.putParcelable("FundPurchaseRedemption", buildPurchaseRedemption());
                openPurchaseAction(bundle);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setElementContent(getString(R.string.bjn));
                analyticsEvent.setPageTitle("交易首页");
                analyticsEvent.setModuleName("持仓面板");
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            }
        });
    }

    /**
     * Runs the trade password check before opening the purchase/redemption screen with the
     * prepared bundle; success only navigates and an error only shows a toast while the fragment
     * is still enabled.
     */
    public void openPurchaseAction(Bundle bundle) {
        runPurchaseAction(new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionError(CharSequence msg) {
                if (isEnable()) {
                    showToast(msg.toString());
                }
            }

            @Override
            public void onActionSuccess() {
                if (isEnable()) {
                    setContentFragment(TradeFundPurchaseRedemptionFragment.class,
                                       TradeFundPurchaseRedemptionFragment.class.getSimpleName(), bundle);
                }
            }

            @Override
            public void onCancel2() {
                // Cancel is forwarded to the no-op helper, so dismissing the check leaves the
                // screen unchanged.
                NoOpActions.onCancel2(this);
            }
        }, true);
    }

    /**
     * Builds the four-column action grid. The first two icons depend on whether the theme uses red
     * for rises; the click handler dispatches on each item's name resource, so the list order and
     * the ids checked below must stay in step.
     */
    public final void initMenu() {
        final List<TradeMenu> menuList = new ArrayList<>();
        actionHelper = new TradePasswordChecker(getActivity(), getChildFragmentManager());
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseRecyclerAdapter<TradeMenu> adapter = new TradeFundMenuAdapter(getContext());
        menuRecyclerView.setAdapter(adapter);

        boolean redUpDown = ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown();
        menuList.add(new TradeMenu(R.string.bne, redUpDown ? R.mipmap.w_ : R.mipmap.wa));
        menuList.add(new TradeMenu(R.string.bng, redUpDown ? R.mipmap.wq : R.mipmap.wr));
        menuList.add(new TradeMenu(R.string.bnf, R.mipmap.we));
        menuList.add(new TradeMenu(R.string.bnh, R.mipmap.wu));
        adapter.addAll(menuList);
        adapter.setOnItemClickListener((view, position) -> {
            int menuNameRes = menuList.get(position).getMenuNameRes();
            // Purchase and redemption share the same flow and differ only in action_type, "B" or
            // "S".
            if (menuNameRes == R.string.bne) {
                Bundle bundle = new Bundle();
                bundle.putString("action_type", "B");
                bundle.putParcelable("FundPurchaseRedemption", buildPurchaseRedemption());
                openPurchaseAction(bundle);
            }
            if (menuNameRes == R.string.bng) {
                //赎回
                Bundle bundle = new Bundle();
                bundle.putString("action_type", "S");
                bundle.putParcelable("FundPurchaseRedemption", buildPurchaseRedemption());
                openPurchaseAction(bundle);
            }
            // The income and history screens open without the password check; the income screen
            // also passes 2 to setContentFragment as the other flows here do.
            if (menuNameRes == R.string.bnf) {
                //收益
                Bundle bundle = new Bundle();
                bundle.putParcelable("FundPurchaseRedemption", buildPurchaseRedemption());
                setContentFragment(TradeFundIncomeDetailFragment.class, TradeFundIncomeDetailFragment.class.getSimpleName(), bundle, 2);
            }
            if (menuNameRes == R.string.bnh) {
                //历史记录
                Bundle bundle = new Bundle();
                bundle.putParcelable("FundPurchaseRedemption", buildPurchaseRedemption());
                setContentFragment(TradeFundRecordsFragment.class, "TradeFundRecordsFragment", bundle);
            }

            // Tracking sits in a try block so a failure in resolving the label or sending the
            // event cannot break the menu action that already ran.
            try {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setElementContent(getString(menuNameRes));
                analyticsEvent.setPageTitle("交易首页");
                analyticsEvent.setModuleName("操作栏");
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            } catch (Exception e) {
                // ignore tracking failure
            }
        });
    }

    /**
     * Kicks off the first load without forcing a server refresh; pull-to-refresh and the refresh
     * button use the forced variant.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadAll(false);
    }

    /**
     * Adds one action item with id at6 and an icon taken from the theme attribute;
     * onMenuActionSelected handles that id.
     */
    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        actionMenu.addMenu(R.id.at6, R.string.p0, getAttrTypedValue(R.attr.m2).resourceId, 1);
        return true;
    }

    /**
     * Opens the multiple search screen at most once per 2000 ms and always consumes the at6 event,
     * even when debounced or disabled. lastSearchTime is set only after navigation, so a tap on a
     * disabled fragment does not start a new window.
     */
    @Override
    public boolean onMenuActionSelected(ActionMenuItem menuItem) {
        if (menuItem.getId() == R.id.at6) {
            long now = System.currentTimeMillis();
            if (now - lastSearchTime > 2000) {
                if (!isEnable()) {
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a_w));
                setContentFragment(MultipleSearchFragment.class, bundle);
                lastSearchTime = System.currentTimeMillis();
                AnalyticsTracker.getInstance().track("FD_quote_search", EventProperties.entranceProperties(getString(R.string.a_w)));
            }
            return true;
        }
        return super.onMenuActionSelected(menuItem);
    }

    /**
     * Picks the next screen from the user's account status: any status other than 1000 goes to the
     * status screen, 1000 goes to the general trade screen.
     */
    @Override
    public void onAccountSelected(User user) {
        if (user.getNew_account_status() != 1000) {
            setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getSimpleName(), null, 2);
            return;
        }
        setContentFragment(TradeFragment.class, TradeFragment.class.getSimpleName(), null, 2);
    }

    /**
     * Broker id 5 gets this screen; any other broker is handed to onAccountSelected and none of
     * the views are bound or loaded. For broker 5 the cached asset is painted before initData
     * starts the network request, so stale data shows until fresh data replaces it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (tradeSession.getBrokerId() != 5) {
            onAccountSelected(tradeSession.getUser());
        } else {
            findViews(getView());
            initViews(savedInstanceState);
            loadCachedAsset();
            initData(savedInstanceState);
        }
    }

    /**
     * initServices runs here, before any view work, because loadCachedAsset and the success
     * callbacks need cacheManager and assetCacheKey. The default range is converted from
     * yyyy-MM-dd to the yyyyMMdd form used by the interest-rate request, dropping the hyphens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundFragment.class.getName());
        super.onCreate(savedInstanceState);
        initServices();
        rxRequest = new RxApiRequest();
        theme = ThemeFactory.instance().getDefaultTheme();
        startDate = DateUtil.convertDateFormat(DateUtil.getDefaultStartDate(), "yyyy-MM-dd", "yyyyMMdd");
        endDate = DateUtil.convertDateFormat(DateUtil.getDefaultEndDate(), "yyyy-MM-dd", "yyyyMMdd");
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundFragment.class.getName());
    }

    /**
     * The superclass view is created and discarded; this layout is inflated without attaching so
     * the framework can add it to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.gn, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment");
        return rootView;
    }

    /**
     * Refreshes the asset data, which chains detail and profit history, and the maintenance notice
     * independently.
     */
    public final void loadAll(boolean forceRefresh) {
        loadFundProfit(forceRefresh);
        loadMaintenance();
    }

    /**
     * Does nothing when logged out. On success it stops both refresh indicators, stores the
     * snapshot, tells the profit view whether seven-day income applies, then starts the detail and
     * history requests, which read assetInfo and so must follow the assignment. The snapshot is
     * cached under assetCacheKey for the next screen open.
     */
    public final synchronized void loadFundProfit(boolean forceRefresh) {
        if (!tradeSession.isLoggedIn()) {
            return;
        }
        Observable<String> assetInfoObservable = rxRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerId()), ApiService.class, false)
                                                                 .getFundProfit(tradeSession.getToken(), forceRefresh ? "1" : "0");

        rxRequest.subscriber(assetInfoObservable, null, true, new OnDataLoader<FundAssetInfo>() {
            @Override
            public void onSuccess(FundAssetInfo fundAssetInfo) {
                if (!isEnable()) {
                    return;
                }
                getCustomActionBar().refreshing(false);
                refreshLayout.finishRefresh();

                assetInfo = fundAssetInfo;
                profitWrapperView.isIncome7DaysShow(assetInfo.isIncome7DaysShow());
                loadFundDetail();
                loadProfitHistory();
                updateAssetViews();
                cacheManager.addContent(getProfitLogTag(TradeFundFragment.this), getAssetCacheKey(TradeFundFragment.this), assetInfo);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isEnable()) {
                    return;
                }
                getCustomActionBar().refreshing(false);
                refreshLayout.finishRefresh();
                showToast(message);
            }

            @Override
            public void onStart() {
                // The start callback turns the action bar spinner on with no enabled check;
                // success and failure turn it off again.
                getCustomActionBar().refreshing(true);
            }
        });
    }

    /**
     * Renders the asset panel from the session visibility flag and assetInfo in three states:
     * visible with data shows amounts with up to two decimals and colours incomes by sign, visible
     * without data shows placeholder strings with the zero colour, and hidden shows masking
     * strings with the zero colour.
     */
    public final void updateAssetViews() {
        assetVisible = (Boolean) getSession().get("trade_asset_visiable");
        if (assetVisible == null) {
            assetVisible = true;
        }

        if (assetVisible) {
            boolean hasInfo = assetInfo != null;
            visibilityToggle.setImageResource(R.mipmap.t1);
            if (hasInfo) {
                Double totalIncome = assetInfo.getTotal_income();
                Double previousIncome = assetInfo.getPrevious_income();
                totalAmountText.setText(NumberFormatter.formatAutoDecimals(assetInfo.getTotal_amt(), 2));
                holdingAmountText.setText(NumberFormatter.formatAutoDecimals(assetInfo.getHolding_amt(), 2));
                totalIncomeText.setText(NumberFormatter.formatAutoDecimals(totalIncome, 2));
                previousIncomeText.setText(NumberFormatter.formatAutoDecimals(previousIncome, 2));
                totalIncomeText.setTextColor(theme.getQuoteTextColor(totalIncome));
                previousIncomeText.setTextColor(theme.getQuoteTextColor(previousIncome));

            } else {
                totalAmountText.setText(R.string.ael);
                holdingAmountText.setText(R.string.aek);
                totalIncomeText.setText(R.string.aek);
                previousIncomeText.setText(R.string.aek);
                totalIncomeText.setTextColor(theme.getQuoteTextColor(0.0));
                previousIncomeText.setTextColor(theme.getQuoteTextColor(0.0));
            }
        } else {
            visibilityToggle.setImageResource(R.mipmap.t0);
            totalAmountText.setText(R.string.bxx);
            holdingAmountText.setText(R.string.bxy);
            totalIncomeText.setText(R.string.bxy);
            previousIncomeText.setText(R.string.bxy);
            totalIncomeText.setTextColor(theme.getQuoteTextColor(0));
            previousIncomeText.setTextColor(theme.getQuoteTextColor(0));
        }
    }


    /**
     * 冻结资金解释弹窗
     */
    public final void showFrozenExplanationDialog() {
        final CommonDialog frozenDialog = CommonDialog.createDialog(getActionBarActivity(), R.layout.bz);
        frozenDialog.findViewById(R.id.bk_).setOnClickListener(v -> {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent(getString(R.string.bka));
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setPopupName("冻结资金解释弹窗");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            setContentFragment(TradeFundRecordsFragment.class, TradeFundRecordsFragment.class.getSimpleName(), null);
            frozenDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView purchaseHoldingTextView = frozenDialog.findViewById(R.id.bb2);
        TextView redemptionHoldingTextView = frozenDialog.findViewById(R.id.bnv);
        TextView availableAmtTextView = frozenDialog.findViewById(R.id.bag);
        View detailNumberContainer = frozenDialog.findViewById(R.id.a91);

        double purchaseHoldingAmt = assetInfo == null ? 0.0 : assetInfo.getPurchase_holding_amt();
        double redemptionHoldingAmt = assetInfo == null ? 0.0 : assetInfo.getRedemption_holding_amt();
        double availableAmt = assetInfo == null ? 0.0 : assetInfo.getAvailable_amt();
        if (purchaseHoldingAmt == 0 && redemptionHoldingAmt == 0 && availableAmt == 0) {
            detailNumberContainer.setVisibility(View.GONE);
        } else {
            purchaseHoldingTextView.setText(NumberFormatter.formatGrouped(purchaseHoldingAmt, 2));
            redemptionHoldingTextView.setText(NumberFormatter.formatGrouped(redemptionHoldingAmt, 2));
            availableAmtTextView.setText(NumberFormatter.formatGrouped(availableAmt, 2));
        }
        frozenDialog.findViewById(R.id.fn).setOnClickListener(v -> {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setElementContent("关闭");
            analyticsEvent.setPageTitle("交易首页");
            analyticsEvent.setPopupName("冻结资金解释弹窗");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            frozenDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        frozenDialog.show();
    }

    /*
    * maintenance
    */
    public final void loadMaintenance() {
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerId()), ApiService.class, false)
                                      .getMaintenance(tradeSession.getToken()), null, true, new OnDataLoader<Maintenance>() {
            @Override
            public void onSuccess(Maintenance maintenance) {
                TradeFundFragment.this.maintenance = maintenance;
                if (isNoticeNotShowing()) {
                    maintenanceView.updateMaintenance(maintenance);
                } else {
                    maintenanceView.updateVisibility(false);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                maintenanceView.updateVisibility(false);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * True when there is no notice view or it is not showing, so a missing view never blocks the
     * maintenance banner.
     */
    public final boolean isNoticeNotShowing() {
        return assetNoticeView == null || !assetNoticeView.isShow();
    }


    /**
     * Looks up the shared cache service from the application and builds the per-account asset key;
     * it needs a context and tradeSession, which is why onCreate calls it.
     */
    public final void initServices() {
        cacheManager = (CacheManager) ((CoreApplication) getContext().getApplicationContext()).getAppService("CacheManager");
        assetCacheKey = String.format("FundAsset_%s_%s", tradeSession.getUid(), tradeSession.getBrokerId());
    }

    /**
     * Requests detail for the asset's default product and feeds the subscribe card. The cache key
     * FundDetail_<uid>_<brokerId>_<productCode> matches the one loadCachedAsset builds, which lets
     * the next open paint the card from cache. Needs assetInfo and a login; failures are ignored.
     */
    public void loadFundDetail() {
        if (assetInfo == null || !tradeSession.isLoggedIn()) {
            return;
        }
        final String productCode = assetInfo.getDefault_product_cd();
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerId()), ApiService.class, false)
                                      .getFundDetail(tradeSession.getToken(), productCode), null, true, new OnDataLoader<FundDetailInfo>() {
            @Override
            public void onSuccess(FundDetailInfo fundDetailInfo) {
                if (!isEnable()) {
                    return;
                }

                if (subscribeView == null) {
                    return;
                }
                // detailInfo is updated only while the fragment is enabled and the card exists, so
                // buildPurchaseRedemption may still see the previous product.
                detailInfo = fundDetailInfo;
                subscribeView.setData(fundDetailInfo);
                String cacheKey = String.format("FundDetail_%s_%s_%s", getModuleForKey(TradeFundFragment.this).getUid(),
                        getModuleForSession(TradeFundFragment.this).getBrokerId(), productCode);
                cacheManager.addContent(getLogTag(TradeFundFragment.this), cacheKey, detailInfo);
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Loads the interest-rate series for the default product over the current startDate to endDate
     * range and hands it to the profit view; requires assetInfo and a login, and errors leave the
     * chart unchanged.
     */
    public void loadProfitHistory() {
        if (assetInfo == null || !tradeSession.isLoggedIn()) {
            return;
        }
        final String productCode = assetInfo.getDefault_product_cd();
        final String token = tradeSession.getToken();
        Observable<String> fundInterestRate = rxRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerId()), ApiService.class, false)
                                                       .getFundInterestRate(token, productCode, startDate, endDate);
        rxRequest.subscriber(fundInterestRate, null, true, new OnDataLoader<List<FundProfitBean>>() {
            @Override
            public void onSuccess(List<FundProfitBean> fundProfitBeans) {
                if (!isEnable()) {
                    return;
                }

                if (profitWrapperView != null) {
                    profitWrapperView.setData(fundProfitBeans);
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Paints the asset panel from the cached snapshot, if any, then loads the cached detail for
     * its default product using the same key format as loadFundDetail. An empty cache only logs,
     * and later network results overwrite whatever was shown.
     */
    public final void loadCachedAsset() {
        cacheManager.getContent(TAG, assetCacheKey, new CacheLoader() {
            @Override
            public void returnContent(Object content) {
                if (content != null && isEnable()) {
                    assetInfo = (FundAssetInfo) content;
                    updateAssetViews();
                    String productCode = assetInfo.getDefault_product_cd();
                    String cacheKey = String.format("FundDetail_%s_%s_%s", getBaseModule(TradeFundFragment.this).getUid(),
                            getModuleForCache(TradeFundFragment.this).getBrokerId(), productCode);
                    loadCachedDetail(cacheKey);
                } else {
                    Log.d(getCacheLogTag(TradeFundFragment.this), "fund asset cache is empty !!");
                }
            }

            @Override
            public void loading() {

            }
        });
    }

    /**
     * Fills the subscribe card from the cached detail only; unlike the network path it does not
     * set detailInfo, so purchase data waits for the live detail.
     */
    public final void loadCachedDetail(String cacheKey) {
        cacheManager.getContent(TAG, cacheKey, new CacheLoader() {
            @Override
            public void returnContent(Object content) {
                if (content != null && isEnable()) {
                    if (subscribeView == null) {
                        return;
                    }
                    subscribeView.setData((FundDetailInfo) content);
                }
            }

            @Override
            public void loading() {

            }
        });
    }

    /**
     * Removes the lifecycle observer added in initNoticeView; the null check covers a fragment
     * that never bound its views, such as a redirected broker.
     */
    @Override
    public void onDestroy() {
        if (assetNoticeView != null) {
            getLifecycle().removeObserver(assetNoticeView);
        }
        super.onDestroy();
    }

    /**
     * Cancels every pending request before the views go away, so no success callback writes to
     * views that no longer exist; the action bar refresh button is switched off with the screen.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        rxRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Builds the payload for purchase, redemption, income and records screens. Product, timing and
     * commission fields come from detailInfo, and the shares entry is the first holding whose
     * product code equals the default product; with neither source the object stays empty.
     */
    public FundPurchaseRedemption buildPurchaseRedemption() {
        FundPurchaseRedemption purchaseRedemption = new FundPurchaseRedemption();
        if (detailInfo != null) {
            purchaseRedemption.setProduct_cd(detailInfo.getProduct_cd());
            purchaseRedemption.setIsin(detailInfo.getIsin());
            purchaseRedemption.setMarket_cd(detailInfo.getMarket_cd());
            purchaseRedemption.setPl_cd(detailInfo.getPl_cd());
            purchaseRedemption.setProduct_id(detailInfo.getProduct_id());
            purchaseRedemption.setCompany_name_sc(detailInfo.getCompany_name_sc());

            purchaseRedemption.setInternal_sub_end_time(detailInfo.getInternal_sub_end_time());
            purchaseRedemption.setInternal_red_end_time(detailInfo.getInternal_red_end_time());

            purchaseRedemption.setInternal_sub_confirm_time(detailInfo.getInternal_sub_confirm_time());
            purchaseRedemption.setInternal_red_confirm_time(detailInfo.getInternal_red_confirm_time());

            purchaseRedemption.setInternal_sub_complete_time(detailInfo.getInternal_sub_complete_time());
            purchaseRedemption.setInternal_red_complete_time(detailInfo.getInternal_red_complete_time());

            purchaseRedemption.setInternal_sub_commission(detailInfo.getInternal_sub_commission());
            purchaseRedemption.setInternal_red_commission(detailInfo.getInternal_red_commission());

        }
        if (assetInfo != null) {
            for (FundAssetInfo.Shares shares : assetInfo.getShares()) {
                if (TextUtils.equals(shares.getProduct_cd(), assetInfo.getDefault_product_cd())) {
                    purchaseRedemption.setShares(shares);
                    break;
                }
            }
        }
        return purchaseRedemption;
    }

    /**
     * Turns a period key into the analytics label for the period listener; empty, null or
     * unrecognised keys give "".
     */
    public final String periodLabel(String period) {
        if (TextUtils.isEmpty(period)) {
            return "";
        }
        switch (period) {
            case "period_1_month":
                return "七日年化-近1月";
            case "period_3_month":
                return "七日年化-近3月";
            case "period_6_month":
                return "七日年化-近6月";
            case "period_1_year":
                return "七日年化-近1年";
            default:
                return "";
        }
    }

    /**
     * The password check is run against the current activity; canceledOnOutside is passed through,
     * and openPurchaseAction always passes true.
     */
    public void runPurchaseAction(TradePasswordChecker.ActionCallback callback, boolean canceledOnOutside) {
        actionHelper.check(getActivity(), callback, canceledOnOutside, true);
    }

    /**
     * Opens the income share screen with totals from assetInfo, falling back to zero amounts and
     * empty share strings when there is no snapshot; pageIndex selects the starting page.
     */
    public final void showIncomeShare(int pageIndex) {
        Bundle bundle = new Bundle();
        double totalIncome = assetInfo == null ? 0.0 : assetInfo.getTotal_income();
        double totalYesterdayIncome = assetInfo == null ? 0.0 : assetInfo.getPrevious_income();
        String previousIncomeShare = assetInfo == null ? "" : assetInfo.getPrevious_income_share();
        String totalIncomeShare = assetInfo == null ? "" : assetInfo.getTotal_income_share();
        FundIncomeShareBean incomeShareBean = new FundIncomeShareBean();
        incomeShareBean.setTotalIncome(totalIncome);
        incomeShareBean.setYesterdayIncome(totalYesterdayIncome);
        incomeShareBean.setTotalIncomeShare(totalIncomeShare);
        incomeShareBean.setPreviousIncomeShare(previousIncomeShare);
        bundle.putParcelable("fundIncome", incomeShareBean);
        bundle.putInt("pageIndex", pageIndex);
        setContentFragment(TradeFundIncomeShareFragment.class, TradeFundIncomeShareFragment.class.getSimpleName(), bundle);
    }

    /**
     * Each lifecycle override only brackets the superclass call with the tracing session hooks.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Static accessors return or assign the named field or call the named method on the given
     * fragment; the callbacks and listeners above use some of them.
     */
    public static FundDetailInfo setDetailInfo(TradeFundFragment tradeFundFragment, FundDetailInfo fundDetailInfo) {
        return tradeFundFragment.detailInfo = fundDetailInfo;
    }

    public static FundDetailInfo getDetailInfo(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.detailInfo;
    }

    public static CacheManager getCacheManager(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.cacheManager;
    }

    /**
     * Returns tradeSession; loadCachedAsset uses it for the uid part of the detail cache key.
     */
    public static AccountManager getBaseModule(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.tradeSession;
    }

    public static Maintenance setMaintenance(TradeFundFragment tradeFundFragment, Maintenance maintenance) {
        return tradeFundFragment.maintenance = maintenance;
    }

    public static Maintenance getMaintenance(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.maintenance;
    }

    public static MaintenanceView getMaintenanceView(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.maintenanceView;
    }

    public static TradeFundSubscribeView getSubscribeView(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.subscribeView;
    }

    /**
     * Same as calling updateAssetViews on the fragment.
     */
    public static void renderAssetPanel(TradeFundFragment tradeFundFragment) {
        tradeFundFragment.updateAssetViews();
    }

    public static boolean checkNoticeNotShowing(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.isNoticeNotShowing();
    }

    /**
     * Used by the action bar refresh button; isRefresh becomes the forced-refresh flag of
     * loadFundProfit.
     */
    public static void refreshFundProfit(TradeFundFragment tradeFundFragment, boolean isRefresh) {
        tradeFundFragment.loadFundProfit(isRefresh);
    }

    /**
     * Returns tradeSession; loadCachedAsset reads the broker id from it for the detail key.
     */
    public static AccountManager getModuleForCache(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.tradeSession;
    }

    /**
     * The tag getters all return the fragment's TAG; the cache path uses this one for its
     * empty-cache log line.
     */
    public static String getCacheLogTag(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.TAG;
    }

    public static void loadCachedDetailOf(TradeFundFragment tradeFundFragment, String detailKey) {
        tradeFundFragment.loadCachedDetail(detailKey);
    }

    public static String getRefreshLogTag(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.TAG;
    }

    /**
     * Returns tradeSession; loadFundDetail reads the broker id from it when building the detail
     * cache key.
     */
    public static AccountManager getModuleForSession(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.tradeSession;
    }

    public static String getLogTag(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.TAG;
    }

    /**
     * Returns tradeSession; loadFundDetail reads the uid from it for the detail cache key.
     */
    public static AccountManager getModuleForKey(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.tradeSession;
    }

    public static String getProfitLogTag(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.TAG;
    }

    /**
     * Returns the per-account key under which loadFundProfit stores the asset snapshot.
     */
    public static String getAssetCacheKey(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.assetCacheKey;
    }

    public static TradeFundProfitWrapperView getProfitWrapperView(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.profitWrapperView;
    }

    /**
     * Returns the pull-to-refresh layout that both load callbacks finish.
     */
    public static SmartRefreshLayout getRefreshLayout(TradeFundFragment tradeFundFragment) {
        return tradeFundFragment.refreshLayout;
    }
}
