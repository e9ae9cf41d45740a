/*
 * Loads the country and region list from the trade API and returns the tapped entry to the calling
 * activity. onCreate creates the request helper and adapter. onActivityCreated finds the list and
 * prompt views, attaches the adapter and item click handler, then starts loadRegions. The loader
 * callbacks fill the adapter through showRegions or put the error in the prompt view, and each is
 * guarded by isEnable. Tapping an item puts the Region in the result intent under "region", sets
 * RESULT_OK and finishes the host activity.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.adapter.RegionAdapter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.Region;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 国家地区列表
 */
@NBSInstrumented
public class RegionListFragment extends BaseContentFragment{
    /**
     * Created in onCreate so that it exists before initViews attaches it to the list.
     */
    public RegionAdapter adapter;
    public RxApiRequest apiRequest;
    public ListView listView;
    public PromptView promptView;

    @Override
    public void findViews(View root) {
        promptView = root.findViewById(R.id.az0);
        listView = root.findViewById(R.id.aic);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_s);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The item is cast to Region, so the adapter must hold only Region objects;
                // putExtra accepts it because Region is Serializable or Parcelable.
                Region region = (Region) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("region",region);
                // Finishes the whole host activity, not just this fragment, so the result goes
                // straight back to whoever started that activity.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) { loadRegions(); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initViews uses listView and adapter, and the load in initData fills
        // promptView, so findViews must run first.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RegionListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        adapter = new RegionAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(RegionListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dy,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off refresh on the shared action bar and drops the pending region request before
        // the view goes away; the null check covers the case where onCreate did not create
        // apiRequest.
        getCustomActionBar().enableRefresh(false);
        if(null != apiRequest) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(RegionListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RegionListFragment.class.getName(), "com.lorneza.app.fragment.user.RegionListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RegionListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts the region request. The callbacks log each stage and touch views only while isEnable
     * holds, because the response can arrive after the view is gone.
     */
    public final void loadRegions(){
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),ApiService.class).getRegionList(),null,true,
                new OnDataLoader<List<Region>>() {
            @Override
            public void onSuccess(List<Region> result) {
                Log.d(" getRegionList onSuccess");
                if ( isEnable() ) {
                    showRegions(result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG," getRegionList onFailure code:"+code+","+message);
                if ( isEnable() ) {
                    // The error message is shown both as a toast and in the prompt view, which
                    // stays on screen.
                    showToast(message);
                    promptView.showPrompt(message);
                }
            }

            @Override
            public void onStart() {
                Log.d(" getRegionList onStart");
                // Switches the prompt view to content as the request starts.
                if ( isEnable() ) promptView.showContent();
            }
        });

    }

    /**
     * A null or empty list shows the R.string.pq prompt with a resource id resolved from the theme
     * attribute R.attr.sk. Otherwise clearAddAll loads the list into the adapter and the list
     * content is shown.
     */
    public final void showRegions(List<Region> result) {
        if ( result == null || result.isEmpty() ) {//显示没有数据
            TypedValue typedValue = getAttrTypedValue(R.attr.sk);
            promptView.showPrompt(R.string.pq,typedValue.resourceId);
        } else {//更新数据
            adapter.clearAddAll(result);
            promptView.showContent();
        }
    }




}
