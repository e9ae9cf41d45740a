/*
 * Shows a paged list of notice messages fetched from the trade API, with pull-to-refresh,
 * load-more paging and a prompt view for the loading, empty and error states. The page field is
 * the shared state: load-more increments it, refresh and the prompt retry reset it to 1, and
 * requestList captures the requested page so its callbacks can ignore answers for pages that are
 * no longer current. onCreate builds the request helper and the adapter, then onActivityCreated
 * runs findViews, initViews and initData in that order. Tapping a row opens the message URL as a
 * web page and records a click event.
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
import app.ui.adapter.NoticeAdapter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.message.NoticeMessage;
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

/**
 * 通知消息
 */
@NBSInstrumented
public class NoticeMessageListFragment extends BaseContentFragment {

    public ListView listView;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;
    public NoticeAdapter dataAdapter;
    public LoadMoreAdapter<NoticeMessage> loadMoreAdapter;
    /**
     * Page currently shown or being loaded. It starts at 1, so the first request made by initData
     * is the first page.
     */
    public int page = 1;
    /**
     * Created in onCreate and used by every requestList call; its subscriptions are ended in
     * onDestroyView.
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
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("消息中心公告提醒页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aae);
        // Wraps the data adapter so the list view can call back into onLoadMore. dataAdapter was
        // already created in onCreate, so it is non-null here.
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
                // The cast assumes the tapped row holds a NoticeMessage from the list data.
                NoticeMessage message = (NoticeMessage) parent.getItemAtPosition(position);
                WebUtils.openWeb(getContext(),
                        message.getTitle(),
                        message.getUrl(), true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties("消息中心公告提醒页", message.getTitle()));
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
                // Resetting to 1 makes updateList replace the list instead of appending, and makes
                // any later page still in flight stale.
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
     * The parameter page shadows the field. The callbacks compare the two to tell whether an
     * answer still matches what the screen wants.
     */
    public final void requestList(final int page) {
        ApiService apiService = apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false);
        apiRequest.subscriber(apiService.getReportNewsList(page + ""),
                "list", true, new OnDataLoader<List<NoticeMessage>>() {

                    @Override
                    public void onSuccess(List<NoticeMessage> dataModel) {
                        // Applies the result only while the fragment is usable and the counter
                        // still equals the requested page. For example, if page 3 is in flight and
                        // a refresh resets the counter to 1, the late page-3 result is dropped.
                        if (isEnable() && NoticeMessageListFragment.this.page == page) {
                            updateList(dataModel);
                            refreshLayout.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onStart() {
                        // Only the first page switches to the full loading state, so a load-more
                        // keeps the existing rows visible.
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
                                // Rolls the counter back so the next load-more asks for the same
                                // page again. For example, a failed page 4 leaves the counter at
                                // 3, and the next load-more requests 4. The rollback is skipped if
                                // the counter has already moved on.
                                if (NoticeMessageListFragment.this.page == page) NoticeMessageListFragment.this.page = page - 1;
                                showToast(message);
                            }
                        }
                    }
                });
    }

    public final void updateList(List<NoticeMessage> dataModel) {
        // The first page replaces the list contents, while later pages are appended.
        if (page == 1) {
            if (dataModel == null || dataModel.isEmpty()) {
                // A null or empty first page shows the empty-state prompt and leaves the old rows
                // in the adapter.
                promptView.showPrompt(R.string.aag, getAttrTypedValue(R.attr.sp).resourceId);
            } else {
                // Saves the first notice's id under a key built from the user id. The id must be a
                // decimal integer string, or parseInt throws.
                getSession().saveInt("noticeRemid_messageid" + AccountManager.get(getActivity()).getUid(),
                        Integer.parseInt(dataModel.get(0).getId()));
                // clearAddAll replaces the adapter contents with this page.
                dataAdapter.clearAddAll(dataModel);
                promptView.showContent();
            }
        } else {
            loadMoreAdapter.addMoreData(dataModel);
            promptView.showContent();
        }
        // A full page of 20 may have more after it. For example, 20 items enable load-more, while
        // 7 items or null disable it.
        loadMoreAdapter.setHasMore(dataModel != null && dataModel.size() == 20);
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
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracingInFragment(NoticeMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Built before any view exists, so both are ready when onActivityCreated wires the list.
        apiRequest = new RxApiRequest();
        dataAdapter = new NoticeAdapter(getContext());
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateEnd(NoticeMessageListFragment.class.getName());
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the host attaches the returned view.
        View view = inflater.inflate(R.layout.e9, container, false);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Ends the subscriptions that requestList opened, before the views are released by
            // super.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume for the tracing session.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeBegin(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment");
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeEnd(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment");
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onStart() {
        // The session start and end calls bracket super.onStart in the same way.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment");
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartEnd(NoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.NoticeMessageListFragment");
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Passes the visibility change to the tracing session before the superclass records it.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.setUserVisibleHint(visible, NoticeMessageListFragment.class.getName());
            super.setUserVisibleHint(visible);
    }

    /**
     * NBS_FRAGMENT_TRACK
     */
    @Override
    public void onPause() {
        //call "pause" api of session
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionPause(NoticeMessageListFragment.class.getName(),isVisible());
        // The session pause is reported, with the current visibility, before super.onPause runs.
        super.onPause();
    }
}
