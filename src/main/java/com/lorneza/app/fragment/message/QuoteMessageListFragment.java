/*
 * Shows a paged list of quote reminder messages for the signed-in account, fetched with the
 * account token, with pull-to-refresh, load-more paging and a prompt view for the loading, empty
 * and error states. The page field is shared by the listeners and requestList: load-more
 * increments it, refresh and the prompt retry reset it to 1, and each request's callbacks compare
 * it with the page they asked for. onCreate prepares the request helper, the account manager and
 * the adapter before onActivityCreated runs findViews, initViews and initData in that order.
 * Tapping a row opens a stock details screen built from the message.
 */
package com.lorneza.app.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.QuoteMessageAdapter;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.message.QuoteMessage;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 提醒消息
 *
 */
@NBSInstrumented
public class QuoteMessageListFragment extends BaseContentFragment {

    public ListView listView;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;
    public QuoteMessageAdapter dataAdapter;
    public LoadMoreAdapter<QuoteMessage> loadMoreAdapter;
    /**
     * Page currently shown or being loaded. It starts at 1, so the request made by initData is the
     * first page.
     */
    public int page = 1;
    /**
     * Set in onCreate; requestList reads the token from it on every call.
     */
    public AccountManager accountManager;
    /**
     * Created in onCreate; onDestroyView ends its subscriptions without a null check.
     */
    public RxApiRequest apiRequest;

    @Override
    public void findViews(View view) {
        // Looks up views in the layout inflated by onCreateView; initViews needs these fields to
        // be set first.
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestList(page);
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("消息中心盯盘提醒页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aai);
        // Wraps the data adapter so the list view can call back into onLoadMore. dataAdapter
        // already exists from onCreate.
        loadMoreAdapter = new LoadMoreAdapter<>(dataAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setDividerHeight(0);
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // An exception from the cast, the stock conversion or the fragment switch is
                // logged and swallowed. The tap then changes nothing on screen, and the click
                // event is not tracked.
                try {
                    QuoteMessage message = (QuoteMessage) parent.getItemAtPosition(position);
                    Bundle params = new Bundle();
                    // The details fragment receives the stock under the key "stock" in its
                    // arguments.
                    params.putParcelable("stock", message.toStock());
                    setContentFragment(StockDetailsFragment.class, params);
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.messageTitleProperties("消息中心盯盘提醒页",message.getTitle()));
                } catch (Exception e) {
                    Log.e(TAG, "setContentFragment", e);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the counter before requesting, so the callbacks treat this page as
                // current. If the request fails, onFailure rolls the counter back.
                page++;
                requestList(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes updateList replace the list, and makes any later page still
                // in flight stale.
                page = 1;
                requestList(page);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on the prompt retries from the first page, because a failed first page is
                // the case that shows this prompt.
                page = 1;
                requestList(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The parameter page shadows the field, which lets the callbacks detect answers for pages that
     * are no longer current.
     */
    public final void requestList(final int page) {
        ApiService apiService = apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false);
        // Sends the account token and the page number as a string. This needs accountManager from
        // onCreate.
        apiRequest.subscriber(apiService.getQuoteMessageList(accountManager.getToken(), page + ""), "list", true, new OnDataLoader<List<QuoteMessage>>() {
            @Override
            public void onSuccess(List<QuoteMessage> dataModel) {
                // Results that arrive after the view is gone, or for a page no longer current, are dropped.
                if (isEnable() && page == QuoteMessageListFragment.this.page) {
                    updateList(dataModel);
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onStart() {
                // Only the first page switches to the full loading state, so a load-more keeps the
                // existing rows visible.
                if (isEnable() && page == 1) promptView.showLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    // Stops the refresh indicator as failed, whatever page failed.
                    refreshLayout.finishRefresh(false);
                    if (page == 1) {
                        promptView.showPrompt(message);
                    } else {
                        // Rolls the counter back so the next load-more retries the same page. For
                        // example, a failed page 5 leaves the counter at 4. The rollback is
                        // skipped if a refresh or another load-more has already changed the
                        // counter.
                        if (page == QuoteMessageListFragment.this.page) QuoteMessageListFragment.this.page--;
                        showToast(message);
                    }
                }
            }
        });
    }

    public final void updateList(List<QuoteMessage> dataModel) {
        // The first page replaces the list contents, while later pages are appended.
        if (page == 1) {
            if (dataModel == null || dataModel.isEmpty()) {
                // A null or empty first page shows the empty-state prompt and leaves the old rows
                // in the adapter.
                promptView.showPrompt(R.string.aad, getAttrTypedValue(R.attr.sp).resourceId);
            } else {
                // Saves the first message's id under a key built from the user id. The id must be
                // a decimal integer string, or parseInt throws.
                getSession().saveInt("noticeQuote_messageid"+AccountManager.get(getActivity()).getUid(),
                        Integer.parseInt(dataModel.get(0).getId()));
                // Clearing the inner adapter and then appending through the wrapper together
                // replace the rows with this page.
                dataAdapter.clear();
                loadMoreAdapter.addMoreData(dataModel);
                promptView.showContent();
            }
        } else {
            loadMoreAdapter.addMoreData(dataModel);
            promptView.showContent();
        }
        // Pages here hold 10 items, so only a full page enables load-more. For example, 10 items
        // enable it, while 3 items or null disable it.
        loadMoreAdapter.setHasMore(dataModel != null && dataModel.size() == 10);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: listeners in initViews need the views, and the first request in
        // initData needs the adapter wrapper and the prompt view.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracingInFragment(QuoteMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Built before any view exists. requestList uses all three, and the wrapper needs
        // dataAdapter when initViews runs.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        dataAdapter = new QuoteMessageAdapter(getContext());
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateEnd(QuoteMessageListFragment.class.getName());
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the host attaches the returned view.
        View view = inflater.inflate(R.layout.e9, container, false);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the subscriptions that requestList opened, before super releases the view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume for the tracing session.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeBegin(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment");
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeEnd(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment");
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onStart() {
        // The session start and end calls bracket super.onStart in the same way.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment");
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartEnd(QuoteMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.QuoteMessageListFragment");
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Passes the visibility change to the tracing session before the superclass records it.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.setUserVisibleHint(visible, QuoteMessageListFragment.class.getName());
            super.setUserVisibleHint(visible);
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onPause() {
        //call "pause" api of session
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionPause(QuoteMessageListFragment.class.getName(),isVisible());
        // The session pause is reported, with the current visibility, before super.onPause runs.
        super.onPause();
    }
}
