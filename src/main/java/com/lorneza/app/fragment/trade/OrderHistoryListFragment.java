/*
 * Shows a paged list of past orders fetched from the trade API, with pull-to-refresh and load-more
 * paging. onCreate reads the category and date range from the arguments and builds the row
 * adapter. onActivityCreated then runs findViews, initViews and initData in that order, because
 * each step uses fields set by the one before. All fetches go through requestOrders, which uses
 * the shared page field: refresh and setQuery reset it to 1, and load-more increments it.
 * renderOrders replaces the list for page 1, appends for later pages, and decides from the page
 * size whether more can be loaded.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.OrderHistoryAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 历史委托列表
 */
@NBSInstrumented
public class OrderHistoryListFragment extends BaseContentFragment {
    private PromptView promptView;
    private ListView listView;
    private ViewStub emptyStub;
    private OrderHistoryAdapter adapter;
    private LoadMoreAdapter<Order> loadMoreAdapter;
    private String category;
    private String fromDate;
    private String toDate;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request; the request callbacks read it again, so it
     * must be set before requestOrders is called.
     */
    private int page = 1;
    private RxApiRequest apiRequest;
    private AccountManager tradeAccount;
    private BaseTheme theme;

    @Override
    public void findViews(View parent) {
        promptView = parent.findViewById(R.id.az0);
        listView = parent.findViewById(R.id.aic);
        refreshLayout = parent.findViewById(R.id.b8f);
        emptyStub = (ViewStub) parent.findViewById(R.id.c1f);

        // category comes from the arguments read in onCreate; "1" selects one empty layout, and
        // any other value, null included, selects the other.
        if (TextUtils.equals(category, "1")) {
            emptyStub.setLayoutResource(R.layout.mj);
        } else {
            emptyStub.setLayoutResource(R.layout.mk);
        }

        // A ViewStub can be inflated only once, so findViews must run only once per created view.
        emptyStub.inflate();
    }

    @Override
    public void initData(Bundle bundle) {
        page = 1;
        requestOrders(fromDate, toDate, category);
    }

    @Override
    public void initViews(Bundle bundle) {
        // The adapter was built in onCreate, so it already exists here; category is passed on so
        // rows can render per category.
        adapter.setType(category);
        adapter.setListener(new OrderHistoryAdapter.OnOrderActionListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap only toggles that row's selection state in the adapter and does not
                // navigate.
                adapter.invertSelected(position);
            }

            @Override
            public void onCancel(int position) {
                // Positions are resolved through the ListView and its wrapping adapter, so the
                // lookup can return null; that case is ignored.
                Order order = (Order) listView.getItemAtPosition(position);

                if (order == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Opens stock details for the order's stock even though this callback is named
                // onCancel.
                bundle.putParcelable("stock", order.getStock());
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                //查看行情数据埋点
                AnalyticsTracker.getInstance().track("NativeAppClick"
                        , EventProperties.clickProperties("历史委托列表页", "行情", (TextUtils.equals(category, "1") ? getString(R.string.bp_) : getString(R.string.bp9)), order));

                //已撤单列表点击行情按钮埋点
                AnalyticsTracker.getInstance().track("NativeAppClick"
                        , EventProperties.clickProperties("历史委托列表页", "已撤单列表点击行情按钮", order.getStock()));
            }

            @Override
            public void onDetail(int position) {
                Order order = (Order) listView.getItemAtPosition(position);

                if (order == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("orderNo", order.getOrder_no());
                // The detail screen receives one of two entrance labels, picked by the same
                // category "1" test used for the empty layout.
                bundle.putString("OrderDetailEntrance", TextUtils.equals(category, "1") ? getString(R.string.bp_) : getString(R.string.bp9));
                setContentFragment(OrderDetailsFragment.class, OrderDetailsFragment.class.getName(), bundle);

                //历史委托列表点击明细埋点
                AnalyticsTracker.getInstance().track("NativeAppClick"
                        , EventProperties.clickProperties("历史委托列表页", "明细", (TextUtils.equals(category, "1") ? getString(R.string.bp_) : getString(R.string.bp9)), order));
            }
        });

        // Wraps the row adapter so pages can be appended and load-more can be triggered from the
        // list; the list uses the wrapper as its adapter.
        loadMoreAdapter = new LoadMoreAdapter<>(adapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setAdapter(loadMoreAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 before the request makes onStart show the loading state and makes
                // renderOrders replace the rows instead of appending them.
                page = 1;
                requestOrders(fromDate, toDate, category);

                //历史委托列表下拉刷新事件埋点
                AnalyticsTracker.getInstance().track("NativeAppClick"
                        , EventProperties.actionProperties("历史委托列表页", (TextUtils.equals(category, "1") ? getString(R.string.bp_) : getString(R.string.bp9)), "下拉刷新"));
            }
        });

        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The incremented value is the page requested, and since it is not 1, renderOrders
                // appends the result.
                page++;
                requestOrders(fromDate, toDate, category);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews needs category from onCreate, initViews needs the views from findViews, and
        // initData needs the listeners and wrapper that initViews sets up.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(OrderHistoryListFragment.class.getName());

        super.onCreate(savedInstanceState);
        // The request holder lives for the fragment; onDestroyView drops its subscriptions.
        apiRequest = new RxApiRequest();

        tradeAccount = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        adapter = new OrderHistoryAdapter(getContext(), theme, true);

        // Without arguments, category and both dates stay null and are sent as null in every
        // request.
        if (getArguments() != null) {
            category = getArguments().getString("category");
            toDate = getArguments().getString("mToDate");
            fromDate = getArguments().getString("mFromDate");
        }

        NBSFragmentSession.fragmentOnCreateEnd(OrderHistoryListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment", container);

        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Drops pending subscriptions before the views go away, so their callbacks stop reaching
        // this view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * 根据日期切换查询
     */
    public void setQuery(String fromDate, String toDate, String category) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.category = category;
        // A new query starts again from page 1, so its result replaces the current rows.
        this.page = 1;
        requestOrders(this.fromDate, this.toDate, this.category);
    }

    private void requestOrders(String fromDate, String toDate, String category) {
        // The base URL depends on the account's broker type, so each request targets that broker's
        // trade endpoint.
        ApiService service = apiRequest.api(UrlBuilder.getTradeBaseUrl(tradeAccount.getBrokerType()), ApiService.class, false);
        // Requests a page of 10 orders; renderOrders compares against the same 10 to decide
        // whether more pages exist.
        apiRequest.subscriber(service.historyOrder(tradeAccount.getToken(), tradeAccount.getTradeToken(),
                fromDate, toDate, category, page, 10), "list", true, new OnDataLoader<List<Order>>() {
            @Override
            public void onSuccess(List<Order> list) {
                Log.d("historyOrder onSuccess");
                // Each callback checks isEnable first and returns early when it is false, so no
                // view is updated in that state.
                if (!isEnable()) {
                    return;
                }
                renderOrders(list);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "historyOrder onFailure code:" + code + "," + msg);
                if (!isEnable()) {
                    return;
                }
                // Ends the pull indicator as failed and shows the server message in place of the
                // list.
                refreshLayout.finishRefresh(false);
                promptView.showPrompt(msg);
            }

            @Override
            public void onStart() {
                Log.d("historyOrder onStart");
                if (!isEnable()) {
                    return;
                }
                // Only the first page switches to the full loading state; later pages keep the
                // current rows visible.
                if (page == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    private void renderOrders(List<Order> list) {
        if (page == 1) {
            // An empty first page shows a prompt chosen by category ("0" or not) with a themed
            // resource. The rows are not cleared, and load-more is turned off below.
            if (list == null || list.isEmpty()) {
                promptView.showPrompt("0".equals(category) ? R.string.bos : R.string.bot, getAttrTypedValue(R.attr.sr).resourceId);
            } else {
                // Clearing before adding drops the rows from the previous query or refresh.
                adapter.clear();
                loadMoreAdapter.addMoreData(list);
                promptView.showContent();
            }
        } else {
            loadMoreAdapter.addMoreData(list);
            promptView.showContent();
        }
        // Called for every successful page, so a pull that is in progress always ends as
        // successful.
        refreshLayout.finishRefresh(true);

        // A full page means more may follow: 10 results set hasMore, so the next scroll asks for
        // page+1, while 7 results stop paging. If the last page holds exactly 10, one more request
        // is made, and its empty result is appended and turns paging off.
        if (list != null && list.size() == 10) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    @Override
    public void onPause() {
        // The instrumentation session calls here and in onResume, onStart and setUserVisibleHint
        // only wrap the superclass lifecycle calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(OrderHistoryListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(OrderHistoryListFragment.class.getName(), "com.lorneza.app.fragment.trade.OrderHistoryListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, OrderHistoryListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
