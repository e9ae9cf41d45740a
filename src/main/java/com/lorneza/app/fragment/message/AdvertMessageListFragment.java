/*
 * Shows a pull-to-refresh, paged list of AdvertMessage entries fetched 20 at a time with the
 * user's token, and opens a route for the tapped entry. Setup runs through onCreate (request
 * object, adapter, account), onCreateView (inflate), then onActivityCreated, which calls
 * findViews, initViews and initData in that order; the last starts loading page 1. The page field
 * is shared by load-more, refresh and prompt retry. Each loadPage callback compares its captured
 * page with that field to decide whether to render the response or roll the field back.
 * showMessages replaces the list on page 1, appends on later pages, and sets from the response
 * size whether more can load.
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
import app.ui.adapter.AdvertMessageAdapter;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.message.AdvertMessage;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class AdvertMessageListFragment extends BaseContentFragment {

    /**
     * Wraps advertAdapter, adds load-more on listView and is what the list shows; it is built in
     * initViews and is null before that.
     */
    public LoadMoreAdapter<AdvertMessage> loadMoreAdapter;
    public ListView listView;
    public RxApiRequest apiRequest;
    public PromptView promptView;
    /**
     * Highest page asked for so far, starting at 1: refresh and prompt retry reset it to 1,
     * load-more raises it, and a failed later page that is still current lowers it by one.
     */
    public int page = 1;
    public AdvertMessageAdapter advertAdapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Supplies the token sent with every page request; it is set in onCreate, before any load can
     * start.
     */
    public AccountManager accountManager;

    @Override
    public void findViews(View contentView) {
        promptView = (PromptView) contentView.findViewById(R.id.az0);
        listView = (ListView) contentView.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.b8f);
    }

    @Override
    public void initData(Bundle bundle) {
        // On a first setup page is still 1, so this fills the list from the start.
        loadPage(page);

        AnalyticsTracker.getInstance().track("AppPageView",
                EventProperties.titleProperties("消息中心活动提醒页"));
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.aa9);
        // advertAdapter must already exist here, which onCreate ensures because it runs before
        // onActivityCreated.
        loadMoreAdapter = new LoadMoreAdapter<>(advertAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setDividerHeight(0);
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // When the fragment is not enabled the tap opens nothing, but the instrumentation
                // exit and list tracking calls still run, so every enter call gets its exit.
                if (!isEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                AdvertMessage advertMessage = (AdvertMessage) parent.getItemAtPosition(position);
                OpenRoute openRoute = new OpenRoute();
                JsonParser jsonParser = new JsonParser();
                // The jump data is turned into JSON text and parsed back to get a JsonObject for
                // the route. Anything other than a JSON object, such as absent jump data, is passed
                // on as an empty object.
                JsonElement parsedData = jsonParser
                        .parse(NBSGsonInstrumentation.toJson(new Gson(), advertMessage.getJumpdata()));
                JsonObject jsonData = parsedData.isJsonObject() ? parsedData.getAsJsonObject() : new JsonObject();
                // The route is chosen from the message's jump type, with this fragment as the host
                // it opens from.
                openRoute.execute(AdvertMessageListFragment.this,advertMessage.getJumptype(), jsonData);

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.messageTitleProperties("消息中心活动提醒页", advertMessage.getTitle()));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is made and is rolled back in
                // loadPage if that request fails, so the next load-more asks for the same page.
                page++;
                loadPage(page);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling to refresh restarts from the first page, and that response then replaces
                // the list in showMessages.
                page = 1;
                loadPage(page);
            }
        });

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The prompt shows after a page 1 failure or an empty first page, so tapping it
                // retries from page 1.
                page = 1;
                loadPage(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Requests one page of 20 from the trade URL with the user's token and sends the result to the
     * callbacks below. For example, if load-more raised the field to 3 and a refresh then set it
     * to 1, a late success for page 3 is dropped, and a failure for page 3 leaves the field at 1.
     */
    public final void loadPage(final int page) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .getStartPicListNew(accountManager.getToken(), page, 20), "lists", true, new OnDataLoader<List<AdvertMessage>>() {
            @Override
            public void onSuccess(List<AdvertMessage> data) {
                // A page 1 response is always shown; a later page is shown only while it still
                // equals the field.
                if (page != 1 && page != AdvertMessageListFragment.this.page) return;
                showMessages(data);
                // Ends the pull-to-refresh indicator as successful after the rows are updated.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onFailure(String code, String error) {
                // Once the fragment is no longer enabled, the failure touches no views.
                if (!isEnable()) return;
                refreshLayout.finishRefresh(false);
                // A page 1 failure replaces the content with an error prompt whose tap retries. A
                // later page keeps the rows already shown and only shows a toast.
                if (page == 1) {
                    promptView.showPrompt(error);
                } else {
                    // The rollback happens only while the field still equals this page: a failed
                    // page 3 sets it to 2, so the next load-more asks for 3 again. If a refresh
                    // has since set it to 1, it stays 1.
                    if (AdvertMessageListFragment.this.page == page) AdvertMessageListFragment.this.page = page - 1;
                    showToast(error);
                }
            }

            @Override
            public void onStart() {
                if (!isEnable()) return;
                // Only the first page switches the prompt view to its loading state; later pages
                // load without it.
                if (page == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views are looked up first, initViews wires them to the adapters, and
        // only then does initData start a load whose callbacks use these views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate, and the create-end mark comes after every field
        // is built, so the traced span covers the whole setup.
        NBSTraceEngine.startTracingInFragment(AdvertMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created before the view exists so that loadPage and onDestroyView always have a request
        // object.
        apiRequest = new RxApiRequest();
        advertAdapter = new AdvertMessageAdapter(getContext());
        accountManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(AdvertMessageListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Cancels pending requests so that their callbacks do not reach views that are being
            // torn down.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Branches on the page field, not on the page that was requested, so replace or append follows
     * the current paging state.
     */
    public final void showMessages(List<AdvertMessage> messages) {
        if (this.page == 1) {
                // With at least one message, the first entry's id is stored under a key that ends
                // with the user id, so that id text must parse as an int. A null or empty first
                // page shows the empty-state prompt instead.
                if (messages != null && !messages.isEmpty()) {
                    // Remember the newest message id for the current user
                    getSession().saveInt("noticeAdvert_messageid"
                            +AccountManager.get(getActivity()).getUid(), Integer.parseInt(messages.get(0).getId()));
                    // clearAddAll swaps the new first page in for whatever rows were shown.
                    advertAdapter.clearAddAll(messages);

                    promptView.showContent();
                } else {
                    promptView.showPrompt(R.string.aaa, getAttrTypedValue(R.attr.sp).resourceId);
                }
        } else {
            // Later pages are appended after the rows already shown.
            loadMoreAdapter.addMoreData(messages);
                promptView.showContent();
        }
        // A full page of 20 means more may exist: 20 items keeps load-more on, while 7 items, an
        // empty list or null turns it off.
        loadMoreAdapter.setHasMore(messages != null && messages.size() == 20);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AdvertMessageListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AdvertMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.AdvertMessageListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AdvertMessageListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
