/*
 * Shows a paged list of trade messages, ten per request. Pull-to-refresh and the retry prompt
 * restart at page 1, and a load-more footer asks for the next page. The page field holds the page
 * the list currently expects. requestPage drops replies for any other page, and showMessages uses
 * the field to choose between replacing and appending rows. TradeMessageAdapter holds the rows
 * inside a LoadMoreAdapter, whose has-more flag follows the size of each reply. Tapping a row
 * either opens a route built from the message's type and JSON data or opens OrderDetailsFragment
 * for its order number.
 */
package com.lorneza.app.fragment.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.TradeMessageAdapter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.trade.OrderDetailsFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.message.TradeMessage;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class TradeMessageListFragment extends BaseContentFragment {
    public PromptView promptView;
    public ListView listView;
    public SmartRefreshLayout refreshLayout;
    public RxApiRequest apiRequest;
    public TradeMessageAdapter adapter;
    /**
     * Wraps adapter and is the adapter the ListView shows. It is created in initViews, so it is
     * null before onActivityCreated runs.
     */
    public LoadMoreAdapter<TradeMessage> loadMoreAdapter;
    /**
     * Starts at 1. Refresh and retry reset it to 1, load-more raises it, and a failed later page
     * can lower it again.
     */
    public int page = 1;
    public AccountManager accountManager;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestPage(page);
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("消息中心交易提醒页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aak);
        // Needs adapter from onCreate, which always runs before onActivityCreated calls initViews.
        loadMoreAdapter = new LoadMoreAdapter<>(adapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setDividerHeight(0);
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                try {
                    // The item is read through the AdapterView, so the position is resolved by
                    // loadMoreAdapter, the adapter set on the list.
                    TradeMessage message = (TradeMessage) parent.getItemAtPosition(position);
                    if(!TextUtils.isEmpty(message.getType())){
                        // The cast throws if the data does not parse to a JSON object. The catch
                        // below absorbs that.
                        new OpenRoute().execute(TradeMessageListFragment.this,message.getType(), (JsonObject) new JsonParser().parse(message.getData()));
                    }else{
                        Bundle mBundle = new Bundle();
                        // With no type, the data must be a JSON object holding "order_no". Bad
                        // JSON or a missing key throws, and no fragment is opened.
                        org.json.JSONObject data = new org.json.JSONObject(message.getData());
                        mBundle.putString("orderNo", data.getString("order_no"));
                        mBundle.putString("OrderDetailEntrance", getString(R.string.aak));
                        setContentFragment(OrderDetailsFragment.class, mBundle);
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.messageTitleProperties("消息中心交易提醒页",message.getTitle()));

                } catch (Exception e) {
                    // A failure in either branch is only logged. The analytics event inside the
                    // try is then skipped, but the instrumentation exit calls below still run.
                    Log.e(TAG, "Item click error", e);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is advanced before the request and is rolled back on failure, so
                // a failed page is requested again on the next load-more.
                page++;
                requestPage(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the field makes replies for higher pages still in flight fail the page
                // check in requestPage. For example, with page 3 pending, a refresh sets the field
                // to 1, and the page-3 reply finds 1 ≠ 3 and is dropped.
                page = 1;
                requestPage(page);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                page = 1;
                requestPage(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews, initViews and initData must keep this order, because each step uses what the
        // one before it set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new TradeMessageAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeMessageListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment");

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending page request, so no callback runs against a destroyed view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * The parameter shadows the field; the callbacks test the captured value, and a reply for a
     * page the field has moved on from is dropped.
     */
    public final void requestPage(final int page) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .getMegList(accountManager.getToken(), page, 10), "lists", true,
                new OnDataLoader<List<TradeMessage>>() {
                    @Override
                    public void onSuccess(List<TradeMessage> messages) {
                        if (isEnable() && TradeMessageListFragment.this.page == page) {
                            showMessages(messages);
                            refreshLayout.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            refreshLayout.finishRefresh(false);
                            // A first-page failure replaces the list area with the server's
                            // message. A later-page failure keeps the loaded rows and only shows a
                            // toast.
                            if (page == 1) {
                                promptView.showPrompt(message);
                            } else {
                                // If a refresh has already reset the field, a stale failure for a
                                // higher page leaves the field unchanged.
                                if (TradeMessageListFragment.this.page == page) {
                                    TradeMessageListFragment.this.page = page - 1;
                                }
                                showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        // Only the first page shows the full loading prompt, so a load-more keeps
                        // the rows already shown on screen.
                        if (isEnable() && page == 1) {
                            promptView.showLoading();
                        }
                    }
                });
    }

    /**
     * Reads the field, not the requested page; requestPage passes on only a reply for the page the
     * field holds.
     */
    public final void showMessages(List<TradeMessage> messages) {
        // For page 1, the rows in the wrapped adapter are cleared before the reply is added
        // through the wrapper, so a refresh replaces the list rather than extending it.
        if (page == 1) {
            if (messages != null && !messages.isEmpty()) {
                // The first id must parse as an int. For uid 42 the key is
                // "tradeRemid_messageid42".
                getSession().saveInt("tradeRemid_messageid"+AccountManager.get(getActivity()).getUid(),Integer.parseInt(messages.get(0).getId()));
                adapter.clear();
                loadMoreAdapter.addMoreData(messages);
                promptView.showContent();
            } else {
                // An empty first page shows the aam prompt, and the has-more flag below becomes
                // false.
                promptView.showPrompt(R.string.aam, getAttrTypedValue(R.attr.sp).resourceId);
            }
        } else {
            // Later pages are appended as they come, with no empty check, and the content view is
            // shown again.
            loadMoreAdapter.addMoreData(messages);
            promptView.showContent();
        }
        // A full page of 10 keeps load-more enabled, 7 rows disable it, and null disables it. If
        // the last page holds exactly 10 rows, one more request is made, and its empty reply then
        // turns the flag off.
        loadMoreAdapter.setHasMore(messages != null && messages.size() == 10);
    }

    @Override
    public void onPause() {
        // This override and the lifecycle overrides below only bracket the super call with NBS
        // session reporting.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeMessageListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeMessageListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeMessageListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
