/*
 * Builds a screen of derivative market sections: teaching videos, the most active derivatives by
 * amount, a short recommended list with live quotes, a market share pie chart, and three ranking
 * tabs. onCreate makes the request helper, the quote subscriber, the adapters and the tab manager.
 * onActivityCreated then binds views and wires listeners, and onStart registers the subscriber and
 * fires the four section requests. Each response fills its adapter or the chart. The recommended
 * stocks are then passed to the QuoteSubscriber, whose callbacks patch individual rows by
 * position. onStop and onDestroyView undo the subscriber registration and the pending requests.
 */
package com.lorneza.app.fragment.derivative;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DerivativeHotAdapter;
import com.lorneza.app.fragment.adapter.DerivativeRecommendAdapter;
import com.lorneza.app.fragment.adapter.DerivativeVideoAdapter;
import com.lorneza.app.fragment.quote.SearchFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.model.markets.DerivativePercent;
import com.lorneza.app.model.markets.DerivativeTeach;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.model.quote.StockWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 轮证页面
 */
@NBSInstrumented
public class DerivativeFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Pull-to-refresh container. Every request's failure callback, and the stock board success
     * callback, finish its refresh animation.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Carries all network subscriptions for the section requests; onDestroyView unsubscribes all
     * of them in one call.
     */
    private RxApiRequest apiRequest;
    /**
     * Supplies the token sent with every request, plus the US right and HKEX level 2 checks used
     * to mark quotes as delayed.
     */
    private AccountManager settings;
    /**
     * Quote subscriber that is registered with QuoteBridge in onStart and destroyed and
     * unregistered in onStop. It streams data for the recommended rows.
     */
    private QuoteSubscriber presenter;

    /**
     * Its tag holds the to_url from the videos response; clicks do nothing until that tag is set.
     */
    private TextView videoLinkView;
    private RecyclerView videoRecycler;
    private DerivativeVideoAdapter videoAdapter;

    private TextView hotMoreView;
    private RecyclerView hotRecycler;
    private DerivativeHotAdapter hotAdapter;

    private TextView recommendMoreView;
    private RecyclerView recommendRecycler;
    private DerivativeRecommendAdapter recommendAdapter;

    private TextView rankMoreView;
    private PieChart pieChart;
    private TextView hkAmountView;
    private TextView qzAmountView;
    private TextView dateView;
    private TextView rankingView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabLayoutPageManager tabPageManager;
    /**
     * Index of the selected rank tab. It lives only in this instance and is reapplied whenever
     * initViews rebuilds the tabs.
     */
    private int currentTab = 0;

    /**
     * Must run before initViews, which dereferences every field bound here without null checks.
     */
    @Override
    public void findViews(View view) {
        refreshLayout = view.findViewById(R.id.b8f);
        videoRecycler = view.findViewById(R.id.b0r);
        videoLinkView = view.findViewById(R.id.ll);

        hotMoreView = view.findViewById(R.id.bcx);
        hotRecycler = view.findViewById(R.id.b0p);

        recommendMoreView = view.findViewById(R.id.bd0);
        recommendRecycler = view.findViewById(R.id.b0q);

        rankMoreView = view.findViewById(R.id.bcw);
        pieChart = view.findViewById(R.id.ax_);
        hkAmountView = view.findViewById(R.id.bz3);
        qzAmountView = view.findViewById(R.id.ld);
        dateView = view.findViewById(R.id.lj);
        rankingView = view.findViewById(R.id.bcz);

        tabLayout = view.findViewById(R.id.b8j);
        viewPager = view.findViewById(R.id.awu);
    }

    /**
     * Starts the four section requests and logs a page view. Because onStart calls this, it runs
     * each time the fragment starts, not only on first creation.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        requestVideos();
        requestTopAmount();
        requestStockBoard();
        requestMarketPercent();

        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("轮证中心"));
    }

    /**
     * Relies on onCreate having created the adapters and tab manager, and on findViews having
     * bound the views; otherwise the first listener setup would dereference null.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_4);
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Time of the last accepted toolbar refresh; starting at 0 lets the first click
            // through.
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                // A click counts only if more than 2000 ms have passed since the last accepted
                // one. E.g. accepted at t=10000, a click at 11500 (diff 1500) is dropped and does
                // not move the timer, and a click at 12100 (diff 2100) is accepted.
                if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                    refresh();
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Log.d("click too quick");
                }
            }
        });
        // Only pull-to-refresh is enabled. This path calls refresh directly, without the toolbar's
        // 2000 ms throttle.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        findViewById(R.id.a89).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromDerivative", true);
                setContentFragment(SearchFragment.class, SearchFragment.class.getName(), bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("轮证中心", "正股搜索"));
            }
        });

        videoLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stays null until requestVideos succeeds, so early taps are ignored.
                if (isEnable() && v.getTag() != null) {
                    String url = (String) v.getTag();
                    WebUtils.openWeb(getContext(), "", url, false);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("轮证中心", "轮证教学"));
                }
            }
        });
        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    // The position indexes the adapter's current list, which each successful
                    // requestVideos replaces wholesale.
                    VideoItem item = videoAdapter.getItem(position);

                    WebUtils.openWeb(getContext(), item.getTitle(), item.getVideo_url(), false);
                }
            }
        });
        // Only the video list gets a layout manager here, and it scrolls horizontally.
        videoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.setAdapter(videoAdapter);

        hotMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(DerivativeHotListFragment.class
                            , DerivativeHotListFragment.class.getName(), null);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("轮证中心", "轮证成交活跃股"));
                }
            }
        });
        hotRecycler.setAdapter(hotAdapter);
        // One divider decoration instance is shared by the hot and recommended lists.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hm));
        hotRecycler.addItemDecoration(decoration);
        hotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    // Passes the item as a Stock parcelable under the key stock. The ranking link
                    // opens the same DerivativeListFragment with no arguments.
                    DerivativeWrapper item = hotAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", item.toStock());
                    setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
                }
            }
        });

        recommendMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(DerivativeFeatureFragment.class
                            , DerivativeFeatureFragment.class.getName(), null);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("轮证中心", "精选轮证"));
                }
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(decoration);
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    // Opens details for the wrapper's current Stock, which loadStockDetails
                    // callbacks may already have replaced with fresher data.
                    StockWrapper item = recommendAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", item.getStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEntranceStockProperties("轮证中心", "轮证中心-精选轮证", item.getStock()));
                }
            }
        });

        rankMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(DerivativeHistoryFragment.class
                            , DerivativeHistoryFragment.class.getName(), null);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("轮证中心", "轮证占市场成交-查看历史"));
                }
            }
        });

        rankingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(DerivativeListFragment.class
                            , DerivativeListFragment.class.getName(), null);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("轮证中心", "轮证排行"));
            }
        });

        // Builds three tabs that all use DerivativeRankListFragment and differ only in their sort
        // arguments: UPDOWN descending, UPDOWN ascending and AMOUNT descending. Each tab gets a
        // new Bundle, so no two tabs share an arguments object.
        tabPageManager.setUp(tabLayout, viewPager);
        Bundle bundle = new Bundle();
        bundle.putString("sortType", "UPDOWN");
        bundle.putString("sortDirect", "DESC");
        tabPageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.aw).setText(R.string.yv)
                , DerivativeRankListFragment.class, bundle, false);

        bundle = new Bundle();
        bundle.putString("sortType", "UPDOWN");
        bundle.putString("sortDirect", "ASC");
        tabPageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.aw).setText(R.string.xm),
                DerivativeRankListFragment.class, bundle, false);

        bundle = new Bundle();
        bundle.putString("sortType", "AMOUNT");
        bundle.putString("sortDirect", "DESC");
        tabPageManager.addTab(2, tabLayout.newTab().setCustomView(R.layout.aw).setText(R.string.yn),
                DerivativeRankListFragment.class, bundle, false);

        // Reapplies the remembered tab; the selection listener is attached only after this call.
        tabPageManager.setCurrentTab(currentTab);
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Logs the previous index, because currentTab is updated on the next line.
                Log.d(TAG, "onSelected mCurTab " + currentTab);
                currentTab = position;

                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // A tab with no text sends no analytics event.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("轮证中心", "轮证排行-" + tab.getText()));
                }
            }

            @Override
            public void onTabReselected(int i) {
                Log.d(TAG, "onTabReselected: " + i);
            }
        });

        setupPieChart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binding and wiring happen here, after onCreateView has returned the inflated view and
        // after onCreate has built the adapters. findViews must precede initViews.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * When the quote connection comes up, a posted runnable resumes the subscriber, but only if it
     * reports itself activated.
     */
    @Override
    public void onConnected() {
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (null != presenter && presenter.isActivated()) {
                    presenter.resume();
                }
            }
        });
    }

    /**
     * Creates the collaborators that need no view. initViews depends on the adapters and tab
     * manager made here, and onStart and loadStockDetails depend on the subscriber. The tracing
     * calls bracket the work at its start and end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        settings = AccountManager.get(getContext());
        presenter = new QuoteSubscriber(TAG);

        ThemeFactory.instance().getDefaultTheme();
        videoAdapter = new DerivativeVideoAdapter(getContext());
        hotAdapter = new DerivativeHotAdapter(getContext());
        recommendAdapter = new DerivativeRecommendAdapter(getContext());

        tabPageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeFragment.class.getName());
    }

    /**
     * Only inflates the layout; the base call's return value is ignored, and views are bound later
     * in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.cv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment");
        return inflate;
    }

    /**
     * Turns off the toolbar refresh button, cancels the outstanding requests held by apiRequest,
     * and destroys the tab manager, all before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        if (null != apiRequest) {
            apiRequest.unAllSubscription();
        }
        if (null != tabPageManager) {
            tabPageManager.destroy();
        }
        super.onDestroyView();
    }


    /**
     * Pausing the subscriber is posted, like the matching resume in onResume.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeFragment.class.getName(), isVisible());
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (null != presenter) {
                    presenter.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment");
        super.onResume();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (null != presenter) {
                    presenter.resume();
                }
            }
        });
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment");
    }

    /**
     * Only base state is saved. currentTab is not written, so a recreated instance starts on tab
     * 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Attaches this fragment as the connection listener, registers the subscriber with QuoteBridge
     * on a posted runnable, and then starts loading every section. onStop reverses the listener
     * and the registration.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment");
        super.onStart();
        if (null != presenter) {
            presenter.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });

        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFragment");
    }

    /**
     * Detaches the connection listener and the subscriber's listeners at once, then on a posted
     * runnable destroys the subscriber and unregisters it. The same presenter instance is
     * registered again on the next onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.setConnectionListener(null);
        }
        if (null != presenter) {
            presenter.clearListeners();
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (null != presenter) {
                    presenter.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(presenter);
            }
        });
    }

    /**
     * Re-runs the four section requests. The visible rank tab is reloaded only if it is a
     * DerivativeRankListFragment that passes isEnable.
     */
    public void refresh() {
        requestVideos();
        requestTopAmount();
        requestStockBoard();
        requestMarketPercent();

        Fragment tab = tabPageManager.getCurrentTab();
        if (tab instanceof DerivativeRankListFragment) {
            DerivativeRankListFragment fragment = (DerivativeRankListFragment) tab;
            if (fragment.isEnable()) {
                fragment.reload();
            }
        }
    }

    /**
     * 获取成交额最高的轮证
     */
    private void requestTopAmount() {
        // On success the hot list is replaced only when the data is non-null, so a null result
        // keeps the old rows. A failure only ends the pull-to-refresh animation.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class
                , false).topDerivativeAmount(settings.getToken()), "list", true, new OnDataLoader<List<DerivativeWrapper>>() {
            @Override
            public void onSuccess(List<DerivativeWrapper> data) {
                Log.d(TAG, "topDerivativeAmount onSuccess ");
                if (isEnable() && null != data) {
                    hotAdapter.clearAddAll(data);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "topDerivativeAmount onFailure " + message);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "topDerivativeAmount onStart");
            }
        });
    }

    /**
     * 获取轮证成交额市场占比
     */
    private void requestMarketPercent() {
        // Success hands the result to showMarketPercent, which returns early on null.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class,
                false).marketPercent(settings.getToken()), true, new OnDataLoader<DerivativePercent>() {
            @Override
            public void onSuccess(DerivativePercent data) {
                Log.d(TAG, "marketPercent onSuccess: " + data);
                if (isEnable()) {
                    showMarketPercent(data);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "marketPercent onFailure " + message);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "marketPercent onStart");
            }
        });
    }

    /**
     * 精选轮证
     */
    private void requestStockBoard() {
        // The result feeds the recommended list; the literal query arguments are passed through to
        // ApiService as they stand.
        apiRequest.subscriber4(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class,
                false).marketListBoardStockDetail(settings.getToken(), "hk", "derivative", 1, 4, 1, ""),
                null, true, new OnDataLoader<StockBoard>() {
                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, " DerivativeSelect onFailure code:" + code + "," + message);
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onStart() {
                        Log.d(" DerivativeSelect onStart");
                    }

                    @Override
                    public void onSuccess(StockBoard stockBoard) {
                        Log.d(" DerivativeSelect onSuccess:" + stockBoard);
                        // When not enabled, this returns before touching any view, so neither the
                        // toolbar spinner nor pull-to-refresh is stopped.
                        if (!isEnable()) {
                            return;
                        }

                        // This callback and this request's failure callback are the only places
                        // that clear the toolbar spinner turned on by requestVideos' onStart.
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh(true);

                        if (null != stockBoard) {
                            List<StockBoard.StockBean> detail_list = stockBoard.getDetail_list();
                            List<StockWrapper> stocks = new ArrayList<>();
                            // Wraps each board entry as a Stock, so the adapter and
                            // loadStockDetails share the same wrapper list and indexes.
                            for (StockBoard.StockBean t : detail_list) {
                                StockWrapper wrapper = new StockWrapper();
                                wrapper.setStock(t.toStock());
                                stocks.add(wrapper);
                            }
                            recommendAdapter.clearAddAll(stocks);
                            loadStockDetails(stocks);
                        }
                    }
                });
    }

    /**
     * Its onStart turns on the toolbar spinner for every load or refresh, and only
     * requestStockBoard's callbacks turn it off. Success replaces the video cards and stores
     * to_url on the link view's tag.
     */
    private void requestVideos() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
                .getDerivativeVideos(settings.getToken()), new OnDataLoader<DerivativeTeach>() {
            @Override
            public void onSuccess(DerivativeTeach data) {
                Log.d(TAG, "doRequestOperations onSuccess: ");
                if (isEnable() && null != data) {
                    List<VideoItem> list = data.getList();
                    videoAdapter.clearAddAll(list);
                    videoLinkView.setTag(data.getTo_url());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    getCustomActionBar().refreshing(true);
                }
            }
        });
    }

    /**
     * Sets the chart's fixed style once; data and centre text come later from showMarketPercent.
     * Slice labels, drawn values, description and legend are all off, so the centre text is the
     * only figure on the chart.
     */
    private void setupPieChart() {
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(true);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(14f);
        pieChart.setCenterTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setHoleColor(getThemeAttrColor(R.attr.ku));
        // The hole radius is a percentage of the chart radius.
        pieChart.setHoleRadius(61.8f);

        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // Starts a 1500 ms animation on both axes.
        pieChart.animateXY(1500, 1500);
        pieChart.setNoDataText(getString(R.string.sz));
        pieChart.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setTouchEnabled(true);
    }

    /**
     * Fills the amount and date labels, then draws two slices: the qz amount and the rest of the
     * hk amount.
     */
    private void showMarketPercent(DerivativePercent percent) {
        if (null == percent) {
            return;
        }
        hkAmountView.setText(NumberFormatter.formatCompactNumber(percent.getHk_amount()));
        qzAmountView.setText(NumberFormatter.formatCompactNumber(percent.getQz_amount()));
        dateView.setText(getString(R.string.by9, percent.getDate()));

        List<PieEntry> entries = new ArrayList<>();
        // The second slice is hk minus qz, floored at 0. E.g. hk 100 and qz 30 give slices 30 and
        // 70. With hk 50 and qz 80 the difference of -30 becomes 0, so the qz slice fills the
        // whole ring.
        float delValue = NumberFormatter.parseFloat(percent.getHk_amount()) - NumberFormatter.parseFloat(percent.getQz_amount());
        delValue = delValue < 0 ? 0 : delValue;
        entries.add(new PieEntry(NumberFormatter.parseFloat(percent.getQz_amount()), ""));
        entries.add(new PieEntry(delValue, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);

        // Colours apply in entry order: the first is for the qz slice, the second for the
        // remainder.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.a3));
        colors.add(getResources().getColor(R.color.a0));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        pieChart.setData(data);

        // The centre percentage is qz / hk * 100 with 2 decimals; e.g. 30 / 100 * 100 gives 30
        // before formatting. A zero hk amount shows "--" and avoids the division.
        double amount = NumberFormatter.parseDouble(percent.getHk_amount());
        String percentText = "--";
        if (!NumberFormatter.isZero(amount)) {
            percentText = NumberFormatter.formatPercentSuffix(NumberFormatter.parseDouble(percent.getQz_amount())
                    / amount * 100, 2);
        }
        int themeType = ThemeFactory.instance().getDefaultThemeType();
        // The text colour depends on the theme type. It is inserted with the percentage into an
        // HTML string resource, and the result is parsed into styled centre text.
        String color = (ThemeFactory.TYPE_LIGHT == themeType) ? "#333333" : "#E4EAEF";
        Spanned spanned = Html.fromHtml(getString(R.string.xz, color, percentText));
        pieChart.setCenterText(spanned);
        // Replaces the 14f set in setupPieChart.
        pieChart.setCenterTextSize(13f);
        pieChart.invalidate();

    }

    /**
     * Requests status, static, statistics, dyna and minute data for each recommended stock. Each
     * callback writes back to the row at that stock's index.
     */
    private void loadStockDetails(final List<StockWrapper> stocks) {
        if (!isEnable()) {
            return;
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Clears all earlier subscriptions first, because each call subscribes the whole
                // list again.
                presenter.unSubscribeAll();
                // Running count of HK stocks seen so far in list order, used by the delay rule.
                int hkCount = 0;
                StockWrapper wrapper;
                Stock stock;

                for (int i = 0, length = stocks.size(); i < length; i++) {
                    wrapper = stocks.get(i);
                    stock = wrapper.getStock();
                    if (stock.isHkExchange()) {
                        ++hkCount;
                    }
                    // A stock is delayed if it is a US stock and getUsRight equals "0", or if it
                    // is an HK stock past the 20th HK stock and the account lacks HKEX level 2.
                    // E.g. the 20th HK stock has hkCount 20 and stays live, while the 21st has 21
                    // and is delayed without level 2.
                    stock.setDelay((stock.isUsExchange() && TextUtils.equals(settings.getUsRight(), "0"))
                            || (stock.isHkExchange() && hkCount > 20 && !settings.hasHkexLevel2()));

                    // Captured per iteration so that each callback updates its own row.
                    final int position = i;

                    // The status result is not applied to any row.
                    presenter.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                        }
                    });

                    presenter.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            // The adapter list may have been replaced or shortened since the
                            // request, so the index is bounds-checked and out-of-range results are
                            // dropped. Static, statistics and dyna results each replace the
                            // wrapper's Stock and redraw only that row.
                            if (isEnable() && position < recommendAdapter.getItemCount()) {
                                recommendAdapter.getItem(position).setStock(stock);
                                recommendAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    presenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (isEnable() && position < recommendAdapter.getItemCount()) {
                                recommendAdapter.getItem(position).setStock(stock);
                                recommendAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    presenter.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (isEnable() && position < recommendAdapter.getItemCount()) {
                                recommendAdapter.getItem(position).setStock(stock);
                                recommendAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    // Minute data goes into the wrapper's time data, not into its Stock.
                    presenter.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                        @Override
                        public void onResult(int code, List<TimeData> timeDataList) {
                            if (isEnable() && position < recommendAdapter.getItemCount()) {
                                ((StockWrapper) recommendAdapter.getItem(position)).setTimeData(timeDataList);
                                recommendAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Connection attempts need no handling; only onConnected resumes the subscriber.
     */
    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Reports the visibility change to the tracing session before the base class handles it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
