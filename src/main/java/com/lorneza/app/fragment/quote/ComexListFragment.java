/*
 * Loads a COMEX futures list from an HTTP API, turns it into header, item and footer rows for a
 * two-column grid, and then subscribes every listed stock to live quotes through a QuoteSubscriber
 * registered with the QuoteBridge singleton. onCreate builds the request helper, presenter and
 * adapter. onActivityCreated binds the views, onStart registers the presenter and starts a load,
 * and onStop clears and unregisters it. Hide, show, pause, resume and user-visible-hint changes
 * resume or pause the presenter, and these presenter calls are queued with postRunnable. Network
 * and quote callbacks touch views only while isEnable() holds.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.FutureGoodsAdapter;
import com.lorneza.app.model.FutureGoodsModel;
import com.lorneza.app.model.FutureGoodsModelWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * COMEX列表
 */
@NBSInstrumented
public class ComexListFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * View fields are bound in findViews and must be set before initViews, because initRecycler
     * and initRefresh dereference them.
     */
    public RecyclerView recyclerView;
    public FutureGoodsAdapter adapter;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Supplies the API token and the permission strings whose value "0" marks a stock as delayed.
     */
    public AccountManager marketHelper;
    /**
     * Holds every request subscription started by loadData, and they are released together in
     * onDestroyView.
     */
    public RxApiRequest rxRequest;
    public QuoteSubscriber presenter;
    /**
     * Read from the fragment arguments and forwarded to StockDetailsFragment when a row is
     * clicked.
     */
    public String fromWhere;

    /**
     * Called from onActivityCreated with getView(), so the layout inflated in onCreateView must
     * contain these ids.
     */
    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) findViewById(R.id.b0n);
        refreshLayout = view.findViewById(R.id.b8f);
    }

    /**
     * The bundle is ignored, and onStart calls this with null, so each start reloads the list
     * without the loading prompt.
     */
    @Override
    public void initData(Bundle bundle) {
        loadData(false);
    }

    @Override
    public void initViews(Bundle bundle) {
        initRecycler();
        initRefresh();
    }

    /**
     * Views are bound before initViews because the recycler and refresh setup use the bound
     * fields.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        findViews(getView());
        initViews(bundle);
    }

    @Override
    public void onConnecting() {

    }

    /**
     * Resumes quote delivery after a reconnect only while the page is marked visible and the
     * presenter reports itself activated.
     */
    @Override
    public void onConnected() {
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null && presenter.isActivated()) {
                        presenter.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * The adapter and presenter are created once per fragment instance, and initRecycler attaches
     * this same adapter to each newly bound RecyclerView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(ComexListFragment.class.getName());
        super.onCreate(bundle);
        if (getArguments() != null) {
            fromWhere = getArguments().getString("fromWhere");
        }
        rxRequest = new RxApiRequest();
        marketHelper = AccountManager.get(getContext());
        presenter = new QuoteSubscriber(TAG);
        adapter = new FutureGoodsAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(ComexListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view= inflater.inflate(R.layout.d9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment");
        return view;
    }

    /**
     * Drops all pending API subscriptions when the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (rxRequest != null) {
            rxRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Quotes resume and the list reloads only if the fragment is resumed, marked visible, not
        // hidden and has a parent that is not hidden. Any other case, including a missing parent,
        // pauses the presenter.
        if (isResumed() && getUserVisibleHint() && !hidden && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.resume();
                    }
                }
            });
            loadData(false);
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ComexListFragment.class.getName(), isVisible());
        super.onPause();
        // Pausing is skipped when the page was not marked visible, because the visibility handlers
        // have then already paused the presenter.
        if (presenter != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment");
        super.onResume();
        // Uses the same visibility test as onHiddenChanged, minus the resumed check, which
        // onResume implies.
        if (getUserVisibleHint() && !isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.pause();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment");
        super.onStart();
        // The connection listener is set first so onConnected can resume quotes once the bridge
        // connects. Registration is queued, and the list is fetched in the same call.
        if (presenter != null) {
            presenter.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });
        initData(null);
        NBSFragmentSession.fragmentStartEnd(ComexListFragment.class.getName(), "com.lorneza.app.fragment.quote.ComexListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are detached right away, while destroying the presenter and unregistering it
        // from the bridge are queued.
        if (presenter != null) {
            presenter.clearListeners();
            presenter.setConnectionListener(null);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(presenter);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ComexListFragment.class.getName());
        // The old hint is captured before super overwrites it, so the test below reacts only to a
        // real change. For example, false→true resumes quotes and reloads, true→false pauses, and
        // true→true does nothing.
        boolean userVisibleHint = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && presenter != null && isVisibleToUser != userVisibleHint) {
            if (isVisibleToUser) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.resume();
                        }
                    }
                });
                loadData(false);
            } else {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.pause();
                        }
                    }
                });
            }
        }
    }

    /**
     * 初始化recycler view
     */
    public final void initRecycler() {
        recyclerView.setAdapter(adapter);
        // Two spans per row. buildWrappers gives item rows types 0 and 1 and gives the header and
        // footer types -1 and -2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 0 and 1 take one span, so two items sit side by side. Any other type takes
                // both spans and fills the whole row.
                int type = adapter.getItemViewType(position);
                return (type == 0
                        || type == 1) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // A click opens StockDetailsFragment with the clicked stock and fromWhere, then logs an
        // analytics click event.
        adapter.setListener((view, stock) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            bundle.putString("fromWhere", fromWhere);
            setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("行情-市场","期货", stock));
        });
        // With no item animator, the frequent notifyStockChanged calls redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    public final void initRefresh() {
        // Pull-to-refresh reloads with isRefresh true, so the prompt view shows its loading state
        // while the request runs.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData(true);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forAction("行情-市场", "下拉刷新"));
        });
    }

    /**
     * 加载comex连列表
     */
    public final void loadData(boolean isRefresh) {
        rxRequest.subscriber(rxRequest
                .api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
                .getComexGoldList(marketHelper.getToken(), "", ""), "list", true, new OnDataLoader<List<FutureGoodsModel>>() {

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, " getComexList onFailure code:" + errorCode + "," + errorMessage);
                // On failure both refresh indicators are stopped, and the error message goes to a
                // toast and to the prompt view.
                if (isEnable()) {
                    showToast(errorMessage);
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh(false);
                    promptView.showPrompt(errorMessage);
                }
            }

            @Override
            public void onStart() {
                Log.d(" getComexList onStart");
                if (isEnable()) {
                    getCustomActionBar().refreshing(true);
                    if (isRefresh) promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<FutureGoodsModel> futureGoodsModels) {
                Log.d(" getComexList onSuccess");
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh(true);
                    // The raw groups are flattened into rows before display, and showData then
                    // starts quote subscriptions for the result.
                    showData(buildWrappers(futureGoodsModels));
                }
            }
        });

    }

    /**
     * 展示数据
     */
    public final void showData(List<FutureGoodsModelWrapper> wrappers) {
        // buildWrappers always appends a footer, so for a list from loadData the second check, on
        // the adapter's stocks, is the one that can show the empty prompt.
        if (wrappers == null || wrappers.isEmpty()) {
            promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
            return;
        }
        // Lets the RecyclerView keep up to one offscreen view per row.
        recyclerView.setItemViewCacheSize(wrappers.size());
        // Clearing before addAll replaces the old rows instead of appending to them.
        adapter.clear();
        adapter.addAll(wrappers);

        List<Stock> stocks = adapter.getStocks();
        if (stocks == null || stocks.isEmpty()) {
            promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
        } else {
            promptView.showContent();
            // Quotes are subscribed only when the adapter exposes at least one stock.
            subscribeQuotes(stocks);
        }
    }

    /**
     * Acts only when the caller passes true and the fragment is both visible and marked visible.
     * All quote subscriptions are dropped first, and the reload then subscribes the new stocks
     * again through showData.
     */
    public void refreshIfVisible(boolean isUserVisibleHint) {
        if (isUserVisibleHint && isVisible() && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.unSubscribeAll();
                    }
                }
            });
            loadData(true);
        }
    }

    /**
     * 将模型转为类型模型
     */
    public final List<FutureGoodsModelWrapper> buildWrappers(List<FutureGoodsModel> models) {
        // Each group adds a header row with type -1 and a divider on every group but the first. It
        // then adds one row per bean that has a main stock, typed 0 without a weak stock and 1
        // with one. pos counts only kept beans and restarts in each group, so the divider
        // alternates off and on. Example: group A with three beans, the second lacking main, and
        // group B with one bean give header A, A1 with no divider, A3 with a divider, header B
        // with a divider, B1 with no divider, then the footer, seven rows in all.
        List<FutureGoodsModelWrapper> futureGoodsModelWrappers = new ArrayList<>();
        for (int groupPosition = 0; groupPosition < models.size(); groupPosition++) {
            FutureGoodsModel model = models.get(groupPosition);
            futureGoodsModelWrappers.add(new FutureGoodsModelWrapper.Builder()
                    .title(model.getName())
                    .exchange(model.getExchange())
                    .dividerShow(groupPosition != 0)
                    .type(-1)
                    .build());
            int pos = 0;
            for (FutureGoodsModel.FutureGoodsBean bean : model.getData()) {
                Stock main = bean.getMain();
                Stock weak = bean.getWeak();
                // Beans without a main stock are skipped, and they do not advance pos.
                if (main == null) {
                    continue;
                }
                if (weak != null) {
                    // A stock is delayed only when it trades on a US exchange and the user's US
                    // right is "0".
                    weak.setDelay(weak.isUsExchange()
                            && TextUtils.equals(marketHelper.getUsRight(), "0"));
                }
                main.setDelay(main.isUsExchange()
                        && TextUtils.equals(marketHelper.getUsRight(), "0"));

                int type = weak == null ? 0 : 1;
                futureGoodsModelWrappers.add(new FutureGoodsModelWrapper.Builder()
                        .type(type)
                        .futureGoodsBean(bean)
                        .dividerShow(pos % 2 != 0)
                        .build());
                pos++;
            }
        }

        // footer
        futureGoodsModelWrappers.add(new FutureGoodsModelWrapper.Builder()
                .type(-2)
                .build());
        return futureGoodsModelWrappers;
    }

    /**
     * 订阅行情
     */
    public final void subscribeQuotes(final List<Stock> subStocks) {
        // Runs queued. Every existing subscription is dropped first, so repeated loads do not
        // stack duplicate quote listeners.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                presenter.unSubscribeAll();

                for (int i = 0; i < subStocks.size(); i++) {
                    Stock stock = subStocks.get(i);
                    // sno records the stock's index in the list passed in.
                    stock.setSno(i);
                    // The delay flag is set from the quote right for the stock's own market, where
                    // "0" means delayed.
                    stock.setDelay(TextUtils.equals(marketHelper.getQuoteRight(stock.getMarket()), "0"));
                    // Three quote streams are requested per stock: statistics, static and dyna.
                    // Each result is pushed to the adapter only while the fragment is enabled.
                    presenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {
                                adapter.notifyStockChanged(stock);
                            }
                        }
                    });
                    presenter.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {
                                adapter.notifyStockChanged(stock);
                            }
                        }
                    });
                    presenter.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {
                                adapter.notifyStockChanged(stock);
                            }
                        }
                    });
                }
            }
        });
    }
}
