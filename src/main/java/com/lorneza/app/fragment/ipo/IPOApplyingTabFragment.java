/*
 * Hosts a two-tab screen whose child fragments are IPOInMyApplyingFragment and
 * IPOInMyApplyingInterFragment, switched through a TabLayoutManager in a child container. The
 * selected tab is kept as the string "0" or "1" in selectedTab. Its starting value comes from the
 * fragment arguments, else saved instance state, else the session store. The value is written back
 * to the session in onDestroyView and to the saved state bundle. refreshCurrentTab lets callers
 * reload the visible list, and refreshParentFragment forwards to the enclosing IPOFragment.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.view.TabLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class IPOApplyingTabFragment extends BaseContentFragment {
    public TabLayoutManager tabLayoutManager;
    public TabLayout tabLayout;
    /**
     * Tab index as a string, "0" or "1"; an empty or null value means no choice yet and triggers
     * the fallback lookup in initViews.
     */
    public String selectedTab;

    /**
     * Reloads only when the current child is an IPOBaseListFragment; any other child type is left
     * alone.
     */
    public void refreshCurrentTab() {
        Fragment currentTab = tabLayoutManager.getCurrentTab();
        if (currentTab instanceof IPOBaseListFragment) {
            ((IPOBaseListFragment) currentTab).loadData();
        }
    }

    public void refreshParentFragment() {
        // Does nothing unless this fragment is nested directly inside an IPOFragment.
        if (getParentFragment() instanceof IPOFragment) {
            ((IPOFragment) getParentFragment()).selectPublicListingTab();
        }
    }

    @Override
    public void findViews(View view) {
        tabLayout = view.findViewById(R.id.b8j);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.cv);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle, and
        // R.id.qg is the container they are placed in.
        tabLayoutManager = new TabLayoutManager(getChildFragmentManager(), R.id.qg, tabLayout);
        // The indices passed here must match the switch cases below, which map position 0 to "0"
        // and position 1 to "1".
        tabLayoutManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.aw).setText(R.string.at), IPOInMyApplyingFragment.class, null, false);
        tabLayoutManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.aw).setText(R.string.as), IPOInMyApplyingInterFragment.class, null, false);
        tabLayoutManager.setOnTabSelectedListener(new TabLayoutManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position, CharSequence title) {
                // Any other position leaves selectedTab unchanged; each recognized selection also
                // sends its analytics event.
                switch (position) {
                    case 0:
                        selectedTab = "0";
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u65b0\u80a1\u4e2d\u5fc3", "\u516c\u5f00\u8ba4\u8d2d"));
                        break;
                    case 1:
                        selectedTab = "1";
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u65b0\u80a1\u4e2d\u5fc3", "\u56fd\u9645\u8ba4\u8d2d"));
                        break;
                }
            }
        });
        // Arguments read in onCreate take priority. Without them, a fresh start reads the session
        // value stored under TAG + "_tab" and defaults to "0", while a restore uses "curTab".
        // Example: arguments carrying "1" open tab 1 whatever the session holds.
        if (TextUtils.isEmpty(selectedTab)) {
            if (savedInstanceState == null) {
                selectedTab = getSession().getString(TAG + "_tab", "0");
            } else {
                if (savedInstanceState.containsKey("curTab"))
                    selectedTab = savedInstanceState.getString("curTab");
            }
        }
        Log.d("mCurTab=" + selectedTab);
        tabLayoutManager.setCurrentTab(NumberFormatter.parseInt(selectedTab));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // findViews must run before initViews because initViews builds the tabs on the tabLayout
        // it finds.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOApplyingTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields "", which leaves the tab to be resolved from session or saved
            // state in initViews.
            selectedTab = getArguments().getString(TAG + "_tab", "");
        }
        NBSFragmentSession.fragmentOnCreateEnd(IPOApplyingTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The selection is persisted before the manager is destroyed, so a later fresh creation
        // without arguments reopens the same tab.
        getSession().put(TAG + "_tab", selectedTab);
        if (tabLayoutManager != null) {
            tabLayoutManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "curTab", the key initViews checks when savedInstanceState is non-null.
        outState.putString("curTab", selectedTab);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOApplyingTabFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOApplyingTabFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOApplyingTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
