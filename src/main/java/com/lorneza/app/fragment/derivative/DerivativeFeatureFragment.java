/*
 * Shows a paged list of derivative quotes, with sortable column headers and live price updates.
 * Pages of 20 stocks are fetched through RxApiRequest, rendered into a DerivativeFeatureAdapter
 * wrapped by a LoadMoreAdapter, and then each stock is subscribed on a QuoteSubscriber whose
 * callbacks refresh the rows in place. Lifecycle and visibility callbacks register, pause, resume
 * and destroy that subscriber, so quotes stream only while the page is shown. Header sort tabs and
 * incoming dynamic quotes both re-sort the adapter's items using the shared sort field and
 * direction.
 */
package com.lorneza.app.fragment.derivative;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.SortUtils;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import lib.common.util.collection.ListUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DerivativeFeatureAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.SearchFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class DerivativeFeatureFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Footer inflated in findViews and added to the list before any adapter is set; onSuccess
     * shows its image when load-more is switched off.
     */
    public FooterView mFooterView;
    /**
     * Read from the "isSubPage" argument in onCreate; when true, onMenuActionCreated adds its own
     * action menu item instead of the default menu.
     */
    public boolean mIsSubPage;
    public SmartRefreshLayout mRefreshLayout;
    public ListView mListView;
    public PromptView mPromptView;
    /**
     * One subscriber for the fragment's whole life; onStart registers it with QuoteBridge and
     * onStop destroys and unregisters it, while the visibility callbacks only pause or resume it.
     */
    public QuoteSubscriber mSubscriber;
    /**
     * Horizontally scrolling header row; its scroll offset is mirrored onto every list row through
     * the adapter.
     */
    public MyHorizontalScrollView mTitleScrollView;
    public DerivativeFeatureAdapter mAdapter;
    public LoadMoreAdapter<Stock> mLoadMoreAdapter;
    public View mSearchView;
    public View mWarrantCenterView;

    /**
     * Current sort field and direction, shared by the header tab clicks and by the dynamic-quote
     * callback, which re-sorts with them after each price update.
     */
    public String mCurrentSortField = "rate";
    public boolean isCurrentSortAsc = true;
    /**
     * The three header tabs; the second one is tagged "rate", the default sort field.
     */
    public TextView[] mSortArray;
    /**
     * 1-based page number of the most recent request; load-more increments it, refreshes reset it
     * to 1, and a failed later page rolls it back.
     */
    public int mPage = 1;
    public RxApiRequest mRxApiRequest;
    public AccountManager mQuoteManager;
    /**
     * Holds only the first page's list, assigned in renderStocks; sortStocks with order 0 rebuilds
     * the adapter from it.
     */
    public List<Stock> mData;
    /**
     * Timestamp used to ignore menu taps that come within 2000 ms of the last accepted one.
     */
    public long mLastMenuClickTime = 0L;

    @Override
    public void findViews(View views) {
        // The footer must be created and added before onActivityCreated's initViews calls
        // setAdapter, because older ListView versions reject footers added after the adapter.
        mFooterView = (FooterView) ViewGroup.inflate(getContext(), R.layout.m6, null);
        mPromptView = (PromptView) views.findViewById(R.id.az0);
        mListView = (ListView) views.findViewById(R.id.aic);
        mListView.setDividerHeight(0);
        mListView.addFooterView(mFooterView);
        mRefreshLayout = (SmartRefreshLayout) views.findViewById(R.id.b8f);

        // The header row lives in a ViewStub, so it has to be inflated before the header views
        // inside it can be found.
        ViewStub inflate = (ViewStub) views.findViewById(R.id.c1f);
        inflate.setLayoutResource(R.layout.mw);
        inflate.inflate();
        mTitleScrollView = (MyHorizontalScrollView) views.findViewById(R.id.b2w);
        mSearchView = views.findViewById(R.id.gr);
        mWarrantCenterView = views.findViewById(R.id.gq);

        mSortArray = new TextView[3];
        mSortArray[0] = (TextView) mTitleScrollView.findViewById(R.id.bgq);
        mSortArray[1] = (TextView) mTitleScrollView.findViewById(R.id.bgr);
        mSortArray[2] = (TextView) mTitleScrollView.findViewById(R.id.bgd);
        // The tag on this tab matches the default mCurrentSortField, so the initial arrow is drawn
        // on it in ascending state.
        mSortArray[1].setTag("rate");
        updateSortFlag(mSortArray[1], isCurrentSortAsc);
        for (TextView tab : mSortArray) {
            // Each tab gets its own listener instance, so the 1000 ms click throttle is kept per
            // tab rather than shared.
            tab.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime = 0;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tabs tagged LAST_PRICE do nothing when clicked but are still reported to the
                    // instrumentation helpers before returning.
                    if ("LAST_PRICE".equalsIgnoreCase((String) tab.getTag())) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        if (mCurrentSortField == (String) v.getTag()) {
                            isCurrentSortAsc = !isCurrentSortAsc;
                        } else {
                            // Any other tab starts sorting in ascending order.
                            isCurrentSortAsc = true;
                        }
                        mCurrentSortField = (String) v.getTag();
                        updateSortFlag((TextView) v, isCurrentSortAsc);

                        // Direction is mapped to the order codes used by sortStocks: ascending
                        // becomes 1 and descending becomes 2.
                        sortStocks(mCurrentSortField, isCurrentSortAsc ? 1 : 2);
                        mListView.setSelected(true);
                        // Jumps back to the top so the user sees the first rows of the newly
                        // sorted list.
                        mListView.setSelection(0);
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

    @Override
    public void initData(Bundle savedInstanceState) {
        // Always starts from the first page, which also cancels pending requests inside
        // loadStocks.
        mPage = 1;
        loadStocks(mPage);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_7);
        // The action-bar refresh button is used only when this fragment is top-level;
        // onDestroyView turns it off under the same condition.
        if (getParentFragment() == null) {
            getCustomActionBar().enableRefresh(true);
            getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Ignores refresh taps within 2000 ms of the last accepted one; lastClickTime
                    // is the field declared later in this anonymous class.
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        refreshData(true);
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                private long lastClickTime = 0;
            });
        }
        // mAdapter was created in onCreate, so it exists by the time this wrapper is built in
        // onActivityCreated.
        mLoadMoreAdapter = new LoadMoreAdapter<>(mAdapter);

        mLoadMoreAdapter.setAbsListView(mListView);
        mLoadMoreAdapter.setIsPullMode(true);
        mListView.setAdapter(mLoadMoreAdapter);

        mAdapter.setListener(new DerivativeFeatureAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", mAdapter.getItem(postion));
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofStock("行情-市场", "轮证", mAdapter.getItem(postion)));
            }
        });

        mLoadMoreAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Adapter updates are suspended while the list is flinging or being dragged and
                // resumed once it becomes idle.
                mAdapter.setUpdatesPaused(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; if that request fails, onFailure
                // steps it back so the next load-more asks for the same page again.
                mPage++;
                loadStocks(mPage);
            }
        });

        mWarrantCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(DerivativeFragment.class, DerivativeFragment.class.getName(), null);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("行情-市场-轮证", "轮证中心"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("fromDerivative", true);
                setContentFragment(SearchFragment.class, SearchFragment.class.getName(), mBundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("行情-市场-轮证", "正股搜索"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleScrollView.setTag("title");
        // The header is registered with the adapter so that row scroll positions can follow it;
        // renderStocks and sortStocks register it again after clearing the adapter.
        mAdapter.registerScrollView(mTitleScrollView);
        mTitleScrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Header scrolling is pushed to every row so all columns stay aligned
                // horizontally.
                mAdapter.scrollAll(x, y);
            }
        });

        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(MultipleSearchFragment.class, MultipleSearchFragment.class.getName(), null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1; loadStocks' onSuccess and onFailure close
                // the refresh indicator.
                mPage = 1;
                loadStocks(mPage);
                if (getParentContentFragment() != null) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("行情-市场", "下拉刷新"));
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, and findViews must run before
        // initViews, which wires listeners onto those views.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes streaming after a reconnect only for an activated subscriber and only when the
        // page is visible to the user.
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null && mSubscriber.isActivated()) {
                        mSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeFeatureFragment.class.getName());
        super.onCreate(savedInstanceState);
        mRxApiRequest = new RxApiRequest();
        mQuoteManager = AccountManager.get(getContext());
        // Subscriber and adapter are created once per fragment instance, before any view exists,
        // so later lifecycle callbacks can rely on them being non-null.
        mSubscriber = new QuoteSubscriber(TAG);
        mAdapter = new DerivativeFeatureAdapter(getContext());
        if (getArguments() != null) {
            mIsSubPage = getArguments().getBoolean("isSubPage", false);
        }
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeFeatureFragment.class.getName());
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors initViews: only a top-level instance enabled the action-bar refresh, so only it
        // disables it here.
        if (getParentFragment() == null) {
            getCustomActionBar().enableRefresh(false);
        }
        if (mRxApiRequest != null) {
            // Cancels outstanding list requests so their callbacks do not touch views that are
            // being torn down.
            mRxApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Streaming resumes only when the fragment is resumed, marked visible to the user and no
        // longer hidden; any other combination pauses it.
        if (isResumed() && getUserVisibleHint() && !hidden) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null) {
                        mSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null) {
                        mSubscriber.pause();
                    }
                }
            });
        }
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        if (mIsSubPage) {
            actionMenu.addMenu(R.id.at6, R.string.p0, getAttrTypedValue(R.attr.m2).resourceId, 1);
            return true;
        } else {
            return super.onMenuActionCreated(actionMenu);
        }
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        if (actionMenuItem.getId() == R.id.at6) {
            // Taps within 2000 ms of the last accepted one, or while isEnable() is false, are
            // ignored but still consumed by returning true.
            if (System.currentTimeMillis() - mLastMenuClickTime > 2000 && isEnable()) {
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a_q));
                setContentFragment(MultipleSearchFragment.class, bundle);
                mLastMenuClickTime = System.currentTimeMillis();
            }
            return true;
        } else {
            return super.onMenuActionSelected(actionMenuItem);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeFeatureFragment.class.getName(), isVisible());
        super.onPause();

        // Pauses on the posted queue, like the other subscriber calls, and only when the page was
        // visible, so a page that was never shown is left alone.
        if (mSubscriber != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null) {
                        mSubscriber.pause();
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment");
        super.onResume();
        // Same visibility rule as onHiddenChanged: resume when visible and not hidden, otherwise
        // pause.
        if (getUserVisibleHint() && !isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null) {
                        mSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (mSubscriber != null) {
                        mSubscriber.pause();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment");
        super.onStart();
        // The connection listener is attached before the subscriber is registered, so onConnected
        // can resume it after a reconnect.
        if (mSubscriber != null) {
            mSubscriber.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(mSubscriber);
            }
        });
        // Each start reloads page 1, so coming back to the page refetches the list and rebuilds
        // subscriptions.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeFeatureFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFeatureFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are detached right away, while destroy and unregister are posted so they run
        // in the same order as the other subscriber work.
        if (mSubscriber != null) {
            mSubscriber.setConnectionListener(null);
        }

        if (mSubscriber != null) {
            mSubscriber.clearListeners();
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    mSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(mSubscriber);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeFeatureFragment.class.getName());
        // The old hint is read before super changes it; the subscriber is touched only when the
        // hint really changes on a resumed fragment.
        boolean before = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && mSubscriber != null && isVisibleToUser != before) {
            if (isVisibleToUser) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (mSubscriber != null) {
                            mSubscriber.resume();
                        }
                    }
                });
            } else {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (mSubscriber != null) {
                            mSubscriber.pause();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches one page of up to 20 stocks and routes the outcome: success goes through
     * renderStocks, which subscribes quotes, and failure restores the page counter and shows the
     * message as a toast.
     */
    public final void loadStocks(final int page) {
        // A first-page request cancels every pending request, so a slower earlier page cannot
        // append stale rows after a refresh.
        if (page == 1) {
            mRxApiRequest.unAllSubscription();
        }

        mRxApiRequest.subscriber(mRxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).selectList(mQuoteManager.getToken(), "7", "all", page, 20), "list", true, new OnDataLoader<List<Stock>>() {

            @Override
            public void onSuccess(List<Stock> stocks) {
                Log.d("getSelectList onSuccess ");
                // Returns early when the fragment is not enabled so a late response does not touch
                // views.
                if (!isEnable()) {
                    return;
                }
                getCustomActionBar().refreshing(false);
                mAdapter.setUpdatesPaused(false);
                mRefreshLayout.finishRefresh(true);
                renderStocks(stocks);
                // After new rows are bound, they are scrolled to the header's offset if the
                // adapter's position has drifted from it.
                if (mTitleScrollView.getScrollX() != mAdapter.getScrollX()) {
                    mAdapter.scrollAll(mTitleScrollView.getScrollX(), mTitleScrollView.getScrollY());
                }

                // Without HKEX level-2 rights the list is limited to the first page: this runs
                // after renderStocks and overrides any has-more flag it set, and the footer image
                // is shown instead.
                if (!mQuoteManager.hasHkexLevel2()) {
                    mLoadMoreAdapter.setHasMore(false);
                    mFooterView.setBmpVisibility(true);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getSelectList onFailure code:" + code + "," + message);
                // Only rolls back when the failed page is still the latest one; for example, if
                // page 3 fails while mPage is 3, mPage goes back to 2 and the next load-more
                // requests 3 again.
                if (page > 1 && page == mPage) {
                    mPage = page - 1;
                }
                if (!isEnable()) {
                    return;
                }
                showToast(message);
                getCustomActionBar().refreshing(false);
                mRefreshLayout.finishRefresh(false);
                mPromptView.showContent();
            }

            @Override
            public void onStart() {
                Log.d("getSelectList onStart");
                if (!isEnable()) {
                    return;
                }
                // The full-screen loading prompt is shown only for a first page that did not come
                // from pull-to-refresh, which has its own indicator.
                if (mRefreshLayout.getState() != RefreshState.Refreshing && page == 1) {
                    mPromptView.showLoading();
                }
            }
        });
    }

    public void refreshData(boolean refresh) {
        // Refreshes only when asked to and when the fragment is both visible and marked visible to
        // the user.
        if (refresh && isVisible() && getUserVisibleHint()) {
            getCustomActionBar().refreshing(true);
            mPage = 1;
            loadStocks(mPage);
        }
    }

    /**
     * Updates the sort arrows: each header's right-hand compound drawable is a level list where
     * level 1 means ascending, 2 descending and 0 unsorted.
     */
    public final void updateSortFlag(TextView current, boolean isCurrentSortAsc) {
        for (TextView view : mSortArray) {
            if ("LAST_PRICE".equalsIgnoreCase((String) view.getTag())) {
                continue;
            }
            // Hidden headers keep whatever level they already had.
            if (view.getVisibility() != View.VISIBLE) continue;
            Drawable drawable = view.getCompoundDrawables()[2];
            if (drawable != null) {
                LevelListDrawable mLevelListDrawable = (LevelListDrawable) drawable;
                // 选中的标题按排序方向更新图标，其余标题重置
                if (view.equals(current)) {
                    mLevelListDrawable.setLevel(isCurrentSortAsc ? 1 : 2);
                } else {
                    mLevelListDrawable.setLevel(0);
                }
            }
        }
    }

    /**
     * 排序
     *
     * @param field 排序依据的字段
     * @param order 0 表示恢复原始顺序，1、2 为两种排序方向
     */
    public final void sortStocks(final String field, int order) {
        Log.d(field + " order by " + order);
        // Order 0 restores the first page's server order, but only when that page was non-empty;
        // otherwise the adapter's current items are sorted in place by field and direction.
        if (order == 0 && mData != null && !mData.isEmpty()) {
            mAdapter.clear();
            mAdapter.registerScrollView(mTitleScrollView);
            mLoadMoreAdapter.addMoreData(mData);
        } else {
            SortUtils.sortStocks(mAdapter.getItems(), field, order);

        }
        mAdapter.notifyDataSetChanged();
    }

    public final void renderStocks(List<Stock> stocks) {
        if (ListUtils.isEmpty(stocks)) {
            // An empty first page shows the no-data prompt, while an empty later page just keeps
            // the current rows visible.
            if (mPage == 1) {
                mPromptView.showPrompt(R.string.w3);
            } else {
                mPromptView.showContent();
            }
        } else {
            // Page 1 replaces the adapter's contents and becomes the saved server order; later
            // pages are only appended.
            if (mPage == 1) {
                mAdapter.clear();
                mAdapter.registerScrollView(mTitleScrollView);
                mData = stocks;
            }
            mLoadMoreAdapter.addMoreData(stocks);
            mPromptView.showContent();
        }

        // A full page of exactly 20 means more may exist; for example, 20 rows keep load-more on
        // and 13 rows turn it off, as does a null list.
        if (stocks != null && stocks.size() == 20) {
            mLoadMoreAdapter.setHasMore(true);
        } else {
            mLoadMoreAdapter.setHasMore(false);
        }
        // The page number passed here is mPage, the latest requested page, which decides whether
        // existing subscriptions are dropped first.
        subscribeStocks(stocks, mPage);
    }

    public final void subscribeStocks(final List<Stock> stocks, final int page) {
        if (!isEnable()) {
            return;
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // On page 1 all previous subscriptions are dropped, so only stocks from the
                // current list receive quotes; later pages add to the existing set.
                if (page == 1) {
                    mSubscriber.unSubscribeAll();
                }
                for (int i = 0; stocks != null && i < stocks.size(); i++) {
                    Stock stock = stocks.get(i);
                    // US-exchange stocks are flagged as delayed when the account's US right is
                    // "0"; other stocks are flagged as not delayed.
                    stock.setDelay(stock.isUsExchange() && TextUtils.equals(mQuoteManager.getUsRight(), "0"));
                    mSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int what, Stock stock) {
                        }
                    });
                    mSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int what, Stock stock) {
                            if (!isEnable()) {
                                return;
                            }
                            // Static and statistics pushes only redraw the matching row and do not
                            // change the order.
                            mAdapter.refreshPrice(mListView, stock);
                        }
                    });
                    mSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int what, Stock stock) {
                            if (!isEnable()) {
                                return;
                            }
                            mAdapter.refreshPrice(mListView, stock);
                        }
                    });
                    mSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int what, Stock stock) {
                            // Dynamic quotes are ignored while the page is not visible to the
                            // user; otherwise the row is redrawn and the whole list re-sorted,
                            // since the pushed values can move it.
                            if (!isEnable() || !getUserVisibleHint()) {
                                return;
                            }
                            mAdapter.refreshPrice(mListView, stock);
                            sortStocks(mCurrentSortField, isCurrentSortAsc ? 1 : 2);
                        }
                    });

                    // US-exchange stocks also subscribe to pre-market and post-market statistics
                    // and dynamic quotes; each of these callbacks only redraws the row.
                    if (stock.isUsExchange()) {
                        mSubscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int what, Stock stock) {
                                if (!isEnable()) {
                                    return;
                                }
                                mAdapter.refreshPrice(mListView, stock);
                            }
                        });
                    }

                    if (stock.isUsExchange()) {
                        mSubscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int what, Stock stock) {
                                if (!isEnable()) {
                                    return;
                                }
                                mAdapter.refreshPrice(mListView, stock);
                            }
                        });
                    }

                    if (stock.isUsExchange()) {
                        mSubscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int what, Stock stock) {
                                if (!isEnable()) {
                                    return;
                                }
                                mAdapter.refreshPrice(mListView, stock);
                            }
                        });
                    }

                    if (stock.isUsExchange()) {
                        mSubscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int what, Stock stock) {
                                if (!isEnable()) {
                                    return;
                                }
                                mAdapter.refreshPrice(mListView, stock);
                            }
                        });
                    }
                }
            }
        });
    }
}
