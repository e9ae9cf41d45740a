/*
 * Shows the list of IPOSubmitted items in a RecyclerView, with a PromptView covering the loading,
 * empty and error states. onCreate builds the adapter, initViews attaches it and wires up the
 * prompt action and the adapter callbacks, and loadData fetches the list with the stored token. A
 * non-empty load stores the whole response wrapper as the PromptView's tag. That tag is the shared
 * state onLevelChanged re-sorts later, and an empty load clears it. The lifecycle overrides at the
 * end wrap the superclass calls with NBS session tracing.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOSubmittedItemAdapter;
import com.lorneza.app.model.ipo.IPOSubmitted;
import com.lorneza.app.model.ipo.IPOSubmittedWrapper;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 已递表
 */
@NBSInstrumented
public class IPOSubmittedListFragment extends IPOBaseListFragment {

    /**
     * Created in onCreate. initViews needs it non-null because it calls setListener on it
     * directly.
     */
    public IPOSubmittedItemAdapter adapter;

    @Override
    public void loadData() {
        RxApiRequest request = apiRequest;
        // The request goes to the trade base URL with the current token. Every callback below
        // touches views only while isEnable() holds, so a late response is ignored.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .ipoSubmittedList(appDataManager.getToken()), null, new OnDataLoader<IPOSubmittedWrapper>() {
            @Override
            public void onSuccess(IPOSubmittedWrapper submittedWrapper) {
                if (isEnable()) {
                    // getMergedList supplies the rows here and again after re-sorting in
                    // onLevelChanged, so both paths fill the adapter the same way.
                    List<IPOSubmitted> items = submittedWrapper.getMergedList();
                    // On an empty result the adapter is cleared so rows from an earlier load
                    // disappear. The tag is nulled so onLevelChanged does nothing, and view az1 is
                    // shown beside the prompt.
                    if (items.isEmpty()) {
                        adapter.clear();
                        promptView.setTag(null);
                        promptView.showPrompt(R.string.a2);
                        findViewById(R.id.az1).setVisibility(View.VISIBLE);
                    } else {
                        promptView.showContent();
                        // Keeping the wrapper as the tag lets a later level change re-sort the
                        // full response without another request.
                        promptView.setTag(submittedWrapper);
                        findViewById(R.id.az1).setVisibility(View.GONE);
                        adapter.clearAddAll(items);
                    }
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    // The failure message is shown as given. The adapter rows and the tag keep
                    // whatever the last successful load put there.
                    promptView.showPrompt(message);
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The adapter from onCreate is attached here. If it were still null, the setListener call
        // below would throw.
        recyclerView.setAdapter(adapter);

        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This acts only when the parent is an IPOFragment: it switches the parent to its
                // public listing tab and records a NativeAppClick event. Otherwise only the
                // tracking calls run.
                if (isEnable() && getParentFragment() instanceof IPOFragment) {
                    ((IPOFragment) getParentFragment()).selectPublicListingTab();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.eventTitleProperties("新股中心", "缺省引导", "已递表"));

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter.setListener(new IPOSubmittedItemAdapter.OnSubmittedActionListener() {

            @Override
            public void onLevelChanged(int level) {
                // The tag is an IPOSubmittedWrapper only after a non-empty load. Before any load,
                // or after an empty one, the instanceof check skips the re-sort. sortByLevel is
                // called on the stored wrapper, and its merged list is then read again to refill
                // the adapter.
                Object tag = promptView.getTag();
                if (tag instanceof IPOSubmittedWrapper) {
                    IPOSubmittedWrapper wrapper = (IPOSubmittedWrapper) tag;
                    wrapper.sortByLevel(level);
                    adapter.clearAddAll(wrapper.getMergedList());
                }
            }

            @Override
            public void onFocusButtonClick(String code, String type, String url) {
                // The page opens only while isEnable() holds, but the NativeAppClick event is
                // tracked either way. Its label depends on whether type equals "1".
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", url, false);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("新股中心-已递表", "1".equals(type) ? "查看攻略" : "参与讨论"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOSubmittedListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Building the adapter here, before any view exists, lets initViews attach it and set its
        // listener.
        adapter = new IPOSubmittedItemAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(IPOSubmittedListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOSubmittedListFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the freshly inflated ipo_stock_list layout. attachToRoot is false because the
        // fragment framework adds the view to the container itself.
        View view = inflater.inflate(R.layout.ipo_stock_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOSubmittedListFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOSubmittedListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each lifecycle override places NBS session hooks around the superclass call, so the
        // agent sees where the step begins and ends.
        NBSFragmentSession.fragmentSessionResumeBegin(IPOSubmittedListFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOSubmittedListFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(IPOSubmittedListFragment.class.getName(),
                        "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOSubmittedListFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOSubmittedListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to the NBS session before the superclass handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOSubmittedListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
