/*
 * Shows a pull-to-refresh, paged list of HotpotMessage entries fetched 10 at a time from the CMS
 * URL, opening each tapped entry as a web page and marking it read. Read state lives in the
 * session as keys made from the md5 of each entry's rid. A click adds the key, showMessages sets
 * each loaded entry's read flag from the stored keys, and onResume redraws the adapter. Load-more,
 * refresh and prompt retry share the page field. loadPage drops any success whose page differs
 * from that field and rolls the field back when a later page fails. Setup runs through onCreate
 * and onCreateView, then onActivityCreated calls findViews, initViews and initData in that order.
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
import app.ui.adapter.HotpotMessageAdapter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.message.HotpotMessage;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.utils.StringUtils;

@NBSInstrumented
public class HotpotMessageListFragment extends BaseContentFragment {

    public LoadMoreAdapter<HotpotMessage> loadMoreAdapter;
    public ListView listView;
    public RxApiRequest apiRequest;
    public PromptView promptView;
    /**
     * Current page, starting at 1; every success, including one for page 1, must match it to be
     * shown.
     */
    public int page = 1;
    public HotpotMessageAdapter hotpotAdapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void findViews(View contentView) {
        promptView = (PromptView) contentView.findViewById(R.id.az0);
        listView = (ListView) contentView.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.b8f);
    }

    @Override
    public void initData(Bundle bundle) {
        loadPage(page);
        AnalyticsTracker.getInstance().track("AppPageView",
                EventProperties.titleProperties("消息中心热点资讯页"));
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.aa4);
        // Wraps hotpotAdapter, which onCreate built; the list view shows this wrapper, not the
        // inner adapter.
        loadMoreAdapter = new LoadMoreAdapter<>(hotpotAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setDividerHeight(0);
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                HotpotMessage hotpotMessage = (HotpotMessage) parent.getItemAtPosition(position);

                // Mark the item as read, also in the session
                hotpotMessage.setRead(true);
                // Only the key's presence matters, because showMessages checks containsKey and
                // never reads the stored true.
                getSession().put(StringUtils.md5(hotpotMessage.getRid()),true );

                // The flag set on this object becomes visible when the adapter redraws, which
                // onResume does on return.
                WebUtils.openWeb(getContext(), hotpotMessage.getTitle(), hotpotMessage.getUrl(), true);

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.messageTitleProperties("消息中心热点资讯页", hotpotMessage.getTitle()));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request and is rolled back if the
                // request fails.
                page++;
                loadPage(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads from page 1, and that response then replaces the whole list.
                page = 1;
                loadPage(page);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the error or empty prompt retries from the first page.
                page = 1;
                loadPage(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The parameter page captures the requested page for the callbacks. showMessages reads the
     * field instead, so a response for a page the field has moved on from is dropped.
     */
    public final void loadPage(final int page) {
        // Ten entries per page, requested from the CMS URL without a token.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).getNewInsider(page, 10),
         "lists", true,
                new OnDataLoader<List<HotpotMessage>>() {
                    @Override
                    public void onSuccess(List<HotpotMessage> data) {
                        if (!isEnable()) return;
                        // A page 1 response is also dropped once the field has moved on, for
                        // example when load-more has raised it to 2 before page 1 returns.
                        if (page != HotpotMessageListFragment.this.page) return;
                        showMessages(data);
                        refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (!isEnable()) return;
                        refreshLayout.finishRefresh(false);
                        // A failed first page replaces the content with an error prompt that
                        // retries on tap. A later page keeps the rows already shown and only shows
                        // a toast.
                        if (page == 1) {
                            promptView.showPrompt(error);
                        } else {
                            // Only a still-current page rolls back: a failed page 4 makes the
                            // field 3, so the next load-more asks for 4 again. A refresh in
                            // between leaves the field at 1.
                            if (HotpotMessageListFragment.this.page == page) {
                                HotpotMessageListFragment.this.page = page - 1;
                            }
                            showToast(error);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                        // Only the first page puts the prompt view into its loading state.
                        if (page == 1) {
                            promptView.showLoading();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initViews wires them, and initData then starts the first
        // load, whose callbacks use them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HotpotMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        // Only the request object and adapter are built here; the account is looked up when
        // showMessages saves the newest id.
        hotpotAdapter = new HotpotMessageAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(HotpotMessageListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Drops pending requests so that no callback updates views after they are gone.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Sets every entry's read flag from the session first. It then branches on the page field, not
     * the requested page, to choose between replacing and appending.
     */
    public final void showMessages(List<HotpotMessage> messages) {
        // The articles opened before (their rid's md5 in the session, set by the click) show read.
        for (int i = 0; messages != null && i < messages.size(); i++) {
            // A null list skips the loop, because the loop condition checks for null on every
            // pass.
            messages.get(i).setRead(getSession().containsKey(StringUtils.md5(messages.get(i).getRid())));
        }
        if (this.page == 1) {
                // With entries, the first one's rid text must parse as an int. It is stored under
                // a key ending in the user id, so each account keeps its own newest id.
                if (messages != null && !messages.isEmpty()) {
                    // Remember the newest message id for the current user
                    getSession().saveInt("hotpo_messageid"
                            +AccountManager.get(getActivity()).getUid(), Integer.parseInt(messages.get(0).getRid()));
                    // Clearing the inner adapter and then adding through the wrapper replaces the
                    // old first page.
                    hotpotAdapter.clear();
                    loadMoreAdapter.addMoreData(messages);

                    promptView.showContent();
                } else {
                    promptView.showPrompt(R.string.aa6, getAttrTypedValue(R.attr.sp).resourceId);
                }
        } else {
            // Later pages are appended below the rows already shown.
            loadMoreAdapter.addMoreData(messages);
            promptView.showContent();
        }
        // A full page of 10 keeps load-more on; 4 entries, none or null turns it off.
        loadMoreAdapter.setHasMore(messages != null && messages.size() == 10);
    }

    @Override
    public void onPause() {
        // Reports the pause, with whether the fragment is visible, before the base class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(HotpotMessageListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment");
        super.onResume();
        // Back from an opened article: its row is drawn again, in the read colour.
        hotpotAdapter.notifyDataSetChanged();
        NBSFragmentSession.fragmentSessionResumeEnd(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HotpotMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.HotpotMessageListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HotpotMessageListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
