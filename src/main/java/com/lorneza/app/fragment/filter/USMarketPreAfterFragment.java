/*
 * Hosts two tabs, each a USMarketPreAfterListFragment that gets its index as the "type" argument,
 * in a ViewPager run by a TabLayoutPageManager, plus a rate-limited refresh action in the action
 * bar. onCreate builds the page manager on the child fragment manager. onActivityCreated then runs
 * findViews, which binds the manager to the tab layout and pager, then initViews, which adds the
 * tabs and opens selectedTab. selectedTab can be set through setSelectedTab before the views are
 * built, and it is stored in the session when the view is destroyed.
 */
package com.lorneza.app.fragment.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.market.tabs.MarketPreAfterTabListener;

import com.dlb.app.R;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class USMarketPreAfterFragment extends BaseContentFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabLayoutPageManager pageManager;
    /**
     * One tab is created per entry, and each entry's index becomes that page's "type" argument,
     * here 0 and 1.
     */
    public int[] tabTitleIds = new int[]{R.string.b_f, R.string.b_d};
    /**
     * Tab shown first, read by initViews and saved to the session in onDestroyView.
     */
    public int selectedTab = 0;

    @Override
    public void findViews(View parent) {

        tabLayout = (TabLayout) parent.findViewById(R.id.b8x);
        viewPager = (ViewPager) parent.findViewById(R.id.c27);

        // Depends on onCreate having created pageManager; it must run before initViews adds tabs.
        pageManager.setUp(tabLayout, viewPager);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_e);
        // With two titles this limit is 1, so the page not on screen is kept alive rather than
        // destroyed.
        viewPager.setOffscreenPageLimit(tabTitleIds.length - 1);
        pageManager.setOnTabSelectedListener(new MarketPreAfterTabListener(this));
        for (int i = 0; i < tabTitleIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.au).setText(tabTitleIds[i]);
            Bundle args = new Bundle();
            args.putInt("type", i);

            // Only the tab at selectedTab is added with the selected flag set to true.
            pageManager.addTab(i, tab, USMarketPreAfterListFragment.class, args, i == selectedTab);
        }
        pageManager.setCurrentTab(selectedTab);

        getCustomActionBar().enableRefresh(true, 5);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {

            // Timestamp of the last accepted tap, kept per listener instance.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                long time = System.currentTimeMillis();
                // A tap is accepted only if more than 1200 ms have passed since the last accepted
                // tap. For example, a tap at T is accepted, a tap at T+1000 is logged and ignored,
                // and a tap at T+1300 is accepted, because the ignored tap did not move
                // lastClickTime.
                if (time - lastClickTime > 1200) {
                    lastClickTime = time;
                    // The timestamp is updated even when isEnable() is false. Only a current page
                    // that is a list fragment gets refreshData.
                    if (isEnable()) {
                        Fragment fragment = pageManager.getCurrentTab();
                        if (fragment instanceof USMarketPreAfterListFragment) {
                            ((USMarketPreAfterListFragment) fragment).refreshData();
                        }
                    }
                } else {
                    Log.d("USMarketBeforeAfterListclick refresh too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Only initViews and onDestroyView read this value, so calling it after the views are built
     * changes the saved value but not the page shown.
     */
    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Exposes the page manager of a given instance through a static accessor.
     */
    public static TabLayoutPageManager getPageManager(USMarketPreAfterFragment fragment){
        return fragment.pageManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(USMarketPreAfterFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        pageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(USMarketPreAfterFragment.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment", container);
        View view = inflater.inflate(R.layout.ef, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Written under "USMarketBeforeAfterList_tab" before the base class tears the view down.
        getSession().put("USMarketBeforeAfterList_tab", selectedTab);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(USMarketPreAfterFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(USMarketPreAfterFragment.class.getName(), "com.lorneza.app.fragment.filter.USMarketPreAfterFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, USMarketPreAfterFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
