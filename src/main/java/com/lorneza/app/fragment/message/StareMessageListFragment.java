/*
 * Shows one unpaged list of stare messages fetched with the current account token. Pull-to-refresh
 * and a tap on the prompt both rerun the same load. onCreate builds the request helper, account
 * manager and adapter. onActivityCreated then binds the views, wires the listeners and starts the
 * first load, in that order, and onDestroyView cancels pending requests. The load's callbacks
 * switch the PromptView between loading, content and a prompt, end the refresh animation, and save
 * the first message's id in the session under a key tied to the user id.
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
import app.ui.adapter.StareMessageAdapter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.message.StareMessage;
import com.lorneza.app.view.PromptView;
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

@NBSInstrumented
public class StareMessageListFragment extends BaseContentFragment {
    public PromptView promptView;
    public ListView listView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Created in onCreate and holds every subscription this fragment starts, so onDestroyView can
     * cancel all of them at once.
     */
    public RxApiRequest apiRequest;
    /**
     * Built in onCreate, before initViews attaches it to the list, so it is never null when the
     * ListView first asks for rows.
     */
    public StareMessageAdapter adapter;
    public AccountManager accountManager;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request is asynchronous, so the page-view event below is sent without waiting for
        // the reply.
        loadStareMessages();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("消息中心盯盘提醒页"));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aai);
        listView.setDividerHeight(0);
        // The list shows the plain adapter with no load-more wrapper, because every load returns
        // the whole list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap only records an analytics event with the message title. No screen is
                // opened.
                StareMessage message = adapter.getItem(position);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.messageTitleProperties("消息中心盯盘提醒页",message.getTitle()));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // There is no page state to reset, so a refresh is the same full load as the first
                // one.
                loadStareMessages();
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadStareMessages();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because initViews and the load callbacks use the views it
        // assigns from the view that onCreateView inflated.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StareMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new StareMessageAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StareMessageListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment");
        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancelling here keeps late replies from reaching views that are being torn down.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }


    public final void loadStareMessages() {
        // Each call asks for the full list with the token current at call time and passes the key
        // "list" and true to subscriber. onStart, then onSuccess or onFailure, report back.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .getStareMessageList(accountManager.getToken()), "list", true,
                new OnDataLoader<List<StareMessage>>() {
                    @Override
                    public void onSuccess(List<StareMessage> messages) {
                        // Replies can arrive after the fragment has left the screen, so each
                        // callback touches views only while isEnable() returns true.
                        if (isEnable()) {
                            showMessages(messages);
                            refreshLayout.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            refreshLayout.finishRefresh(false);
                            // A failed load shows the same prompt (aaj, with an image resolved
                            // from theme attribute sp) as an empty list, and tapping it retries.
                            promptView.showPrompt(R.string.aaj,
                                    getAttrTypedValue(R.attr.sp).resourceId);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            promptView.showLoading();
                        }
                    }
                });
    }

    public final void showMessages(List<StareMessage> messages) {
        // A null list and an empty list are handled alike and fall through to the prompt.
        if (messages != null && !messages.isEmpty()) {
            // The first message's id must be a decimal int string, or parseInt throws. For uid 42
            // the key is "noticeStare_messageid42".
            getSession().saveInt("noticeStare_messageid"+AccountManager.get(getActivity()).getUid(),Integer.parseInt(messages.get(0).getId()));
            // Replaces every row rather than appending, so repeated refreshes never duplicate
            // messages.
            adapter.clearAddAll(messages);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.aaj, getAttrTypedValue(R.attr.sp).resourceId);
        }
    }

    @Override
    public void onPause() {
        // This override and the lifecycle overrides below only bracket the super call with NBS
        // session reporting.
        NBSFragmentSession.getInstance().fragmentSessionPause(StareMessageListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StareMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.StareMessageListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StareMessageListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
