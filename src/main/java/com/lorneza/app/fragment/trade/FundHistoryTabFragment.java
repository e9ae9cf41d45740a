/*
 * Hosts two tabbed history lists in one screen: both tabs show FundHistoryListFragment, told apart
 * by a "type" argument of "1" or "2", and a TabLayoutPageManager binds the TabLayout to the
 * ViewPager. The selected tab lives in currentTab. onCreate seeds it from arguments, initViews
 * overrides it from saved state, the tab listener updates it, and onSaveInstanceState writes it
 * back, all under the same "FundHistoryTabFragment_Tab" key. onActivityCreated runs findViews,
 * initViews and initData in that order, so the views exist before the page manager is built.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class FundHistoryTabFragment extends BaseContentFragment {

    public TabLayoutPageManager pageManager;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Index of the selected tab, 0 or 1 for the two tabs added in initViews. It stays 0 when
     * neither arguments nor saved state set it.
     */
    public int currentTab = 0;

    @Override
    public void findViews(View convertView) {
        tabLayout = convertView.findViewById(R.id.b8j);
        viewPager = convertView.findViewById(R.id.c1a);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bnd);

        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);

        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        pageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bm2), FundHistoryListFragment.class, bundle, false);

        // A fresh Bundle is made for the second tab so the first tab's "type" of "1" is not
        // overwritten with "2".
        bundle = new Bundle();
        bundle.putString("type", "2");
        // At this point currentTab holds only the value from arguments, or the default 0, because
        // saved state is read after both tabs are added. Only in that case does the second tab get
        // the extra "FundHistoryListFragment_Period" int.
        if(currentTab == 1)
            bundle.putInt(FundHistoryListFragment.class.getSimpleName() + "_Period", R.string.bkk);
        pageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(getString(R.string.bm3)), FundHistoryListFragment.class, bundle, false);

        // The key resolves to "FundHistoryTabFragment_Tab", which is also read from arguments in
        // onCreate and written in onSaveInstanceState, so a saved value takes precedence over the
        // argument.
        if(savedInstanceState!=null && savedInstanceState.containsKey(FundHistoryTabFragment.class.getSimpleName() + "_Tab"))
            currentTab = savedInstanceState.getInt(FundHistoryTabFragment.class.getSimpleName() + "_Tab");

        Log.d("mCurTab=" + currentTab);
        pageManager.setCurrentTab(currentTab);
        // Keeping currentTab in step with the user's choice is what lets onSaveInstanceState store
        // the last selected tab. Reselection and text events are ignored.
        pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onTabSelectedText(CharSequence text) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() holds the layout inflated in onCreateView. findViews must run first because
        // initViews dereferences tabLayout and viewPager.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FundHistoryTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AccountManager.get(getContext());

        if (getArguments() != null) {
            // A missing key falls back to tab 0. Without arguments the field keeps its current
            // value.
            currentTab = getArguments().getInt(FundHistoryTabFragment.class.getSimpleName() + "_Tab", 0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(FundHistoryTabFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tracing calls surround super and the inflation, so the measured span covers both.
        NBSFragmentSession.fragmentOnCreateViewBegin(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment");
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab last set by the selection listener, so a recreated screen reopens on the
        // same tab.
        outState.putInt(FundHistoryTabFragment.class.getSimpleName() + "_Tab", currentTab);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initViews has built the page manager.
        if(pageManager!=null)
            pageManager.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FundHistoryTabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FundHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FundHistoryTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
