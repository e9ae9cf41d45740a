/*
 * Shows the signed-in account's trade notices as a pull-to-refresh list. onCreate builds the
 * request helper, account manager and adapter, and onActivityCreated then binds views, wires
 * listeners and starts the first load. loadData fetches the list with the account token. Its
 * callbacks switch a PromptView between loading, empty, error and content states and end the
 * refresh spinner. Tapping a row opens that notice's URL in a web page and records an analytics
 * event, and pending requests are cancelled when the view is destroyed.
 */
package com.lorneza.app.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.core.AccountManager;
import app.ui.adapter.TradeNoticeMessageAdapter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.message.TradeNoticeMessage;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class TradeNoticeMessageListFragment extends BaseContentFragment {

    /**
     * Supplies the token sent with every loadData request, so a token change takes effect on the
     * next refresh or retry.
     */
    public AccountManager accountManager;
    public ListView listView;
    public PromptView promptView;
    /**
     * Created in onCreate so it already exists when initViews attaches it to the list; its item
     * count decides whether an empty result or a failure replaces the list with a prompt.
     */
    public TradeNoticeMessageAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Holds the subscriptions started by loadData; onDestroyView cancels all of them through this
     * helper.
     */
    public RxApiRequest apiRequest;

    /**
     * Must run before initViews, which dereferences all three views without null checks.
     */
    @Override
    public void findViews(View view) {
        promptView= view.findViewById(R.id.az0);
        listView=view.findViewById(R.id.aic);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aa8);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Clicks are ignored while isEnable() is false, but the instrumentation exit and
                // list tracking below still run, so enter and exit calls stay paired.
                if (isEnable()) {
                    TradeNoticeMessage item = adapter.getItem(position);
                    // Opens the notice's own URL with an empty title string; the item comes from
                    // the adapter at the clicked position.
                    WebUtils.openWeb(getContext(),"",item.getUrl(),false);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties("消息中心账户通知页", item.getTitle()));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // A pull gesture only starts loadData; the spinner is stopped by finishRefresh in the
        // success or failure callback.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Tapping the prompt retries the load, for example after an error prompt was shown over an
        // empty list.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: views are found, then the adapter and listeners are attached, and
        // only then is data loaded, so callbacks never reach unbound views.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every creation of the activity starts a fresh load, and the page view is recorded once
        // per such creation.
        loadData();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("消息中心账户通知页"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the fragment's own creation is included in
        // the trace.
        NBSTraceEngine.startTracingInFragment(TradeNoticeMessageListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter=new TradeNoticeMessageAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeNoticeMessageListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeNoticeMessageListFragment.class.getName(),
                "com.lorneza.app.fragment.message.TradeNoticeMessageListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeNoticeMessageListFragment.class.getName(),
                "com.lorneza.app.fragment.message.TradeNoticeMessageListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from updating views that are being torn down.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    public final void loadData() {
        // The request is built from the trade base URL and carries the current token; onStart,
        // onSuccess and onFailure all return early while isEnable() is false.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getTradeNoticeList(accountManager.getToken()),
                "list", true,
                new OnDataLoader<List<TradeNoticeMessage>>() {
                    @Override
                    public void onSuccess(List<TradeNoticeMessage> result) {
                        if(!isEnable())return;
                        // Ends the pull-to-refresh as successful before the list is rebuilt, and
                        // also runs on the first automatic load.
                        refreshLayout.finishRefresh(true);
                        showMessages(result);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if(!isEnable())return;
                        refreshLayout.finishRefresh(false);
                        // An error prompt and a toast appear only when nothing is shown yet; with
                        // rows already listed, the old rows stay visible and the failure is
                        // silent.
                        if(adapter.getCount()==0){
                            promptView.showPrompt(msg);
                            showToast(msg);
                        }else{
                            promptView.showContent();
                        }
                    }

                    @Override
                    public void onStart() {
                        if(!isEnable())return;
                        // The loading state is shown on every load, including pull refreshes;
                        // onSuccess or onFailure replaces it.
                        promptView.showLoading();
                    }
                });
    }

    public final void showMessages(List<TradeNoticeMessage> result) {
        // Null and empty results are handled the same way, and the choice between them depends on
        // whether the adapter already holds rows.
        if(result==null||result.isEmpty()){
            if(adapter.getCount()==0){
                // Empty-state prompt: the text comes from a string resource and the image from the
                // resource id resolved from a theme attribute.
                promptView.showPrompt(R.string.aah, getAttrTypedValue(R.attr.sk).resourceId);
            }else{
                // Previous rows are kept: a list showing 3 notices that gets an empty reply still
                // shows those 3.
                adapter.notifyDataSetChanged();
                promptView.showContent();
            }
        }else {
            // A non-empty result replaces all rows, so 5 old rows plus a reply of 2 leaves 2.
            adapter.clearAddAll(result);
            promptView.showContent();
        }
    }

    @Override
    public void onPause()
    {
        // These lifecycle overrides only bracket the super calls with instrumentation session
        // hooks; keep each super call between its begin and end hooks.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeNoticeMessageListFragment.class.getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onResume()
    {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeNoticeMessageListFragment.class.getName(),"com.lorneza.app.fragment.message.TradeNoticeMessageListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeNoticeMessageListFragment.class.getName(),"com.lorneza.app.fragment.message.TradeNoticeMessageListFragment");
    }

    @Override
    public void onStart()
    {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeNoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeNoticeMessageListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeNoticeMessageListFragment.class.getName(), "com.lorneza.app.fragment.message.TradeNoticeMessageListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,TradeNoticeMessageListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
