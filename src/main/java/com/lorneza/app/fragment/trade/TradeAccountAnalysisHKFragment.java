/*
 * Hosts a four-tab account analysis screen whose tabs each load a child fragment into one
 * container through TabLayoutManager. On view creation it recolors the action bar, title and
 * status bar, then opens the tab from the "curTab" argument or, by default, the third tab.
 * onDestroyView restores the theme colors and cancels subscriptions on apiRequest. Tab selections
 * update curTab, set a month-report flag in the session for the third tab and send an analytics
 * click event.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.AppLogger;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.TabLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class TradeAccountAnalysisHKFragment extends BaseContentFragment {

    private TabLayout tabLayout;
    private TabLayoutManager tabLayoutManager;
    /**
     * Created in onCreate; all its subscriptions are cancelled in onDestroyView.
     */
    private RxApiRequest apiRequest;
    /**
     * Captured in onActivityCreated; onDestroyView restores the status bar text color only when it
     * is 1.
     */
    private int themeType = 0;
    /**
     * Index of the tab to open, with -1 meaning none chosen. The tab listener updates it, so if
     * this instance outlives its view, initViews reopens the last chosen tab.
     */
    private int curTab = -1;

    @Override
    public void findViews(View root) {
        tabLayout = root.findViewById(R.id.b9c);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The page-view event fires each time onActivityCreated runs.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("环球证券账户分析页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // These colors stay in effect until onDestroyView resets each of them to a theme attribute
        // color.
        getCustomActionBar().setBackgroundColor(getResources().getColor(R.color.a2v));
        getCustomActionBar().setIndicatorColor(getResources().getColor(R.color.al));
        getActionBarActivity().setStatusBarTextColor(false);
        getActionBarActivity().setStatusBarTintColor(getResources().getColor(R.color.a2v));
        ((TextView) getCustomActionBar().findViewById(R.id.br)).setTextColor(getResources().getColor(R.color.al));

        setTitle(R.string.bn3);

        // Child fragments go through the child fragment manager into the container R.id.a80, so
        // they are tied to this fragment.
        tabLayoutManager = new TabLayoutManager(getChildFragmentManager(), R.id.a80, tabLayout);
        // Indices 0 to 3 are the values the listener, curTab and selectTab use; index 2 is the
        // month report tab that the default and the session flag rely on.
        tabLayoutManager.addTab(0, tabLayout.newTab()
                .setCustomView(createTabView(getString(R.string.bdi))).setText(R.string.bdi), TradeAccountAnalysisHKAllFragment.class, null, true);
        tabLayoutManager.addTab(1, tabLayout.newTab()
                .setCustomView(createTabView(getString(R.string.bdj))).setText(R.string.bdj), TradeAccountAnalysisHKIPOFragment.class, null, false);
        tabLayoutManager.addTab(2, tabLayout.newTab()
                .setCustomView(createTabView(getString(R.string.bdk))).setText(R.string.bdk), TradeAccountAnalysisHKMonthReportFragment.class, null, false);
        tabLayoutManager.addTab(3, tabLayout.newTab()
                .setCustomView(createTabView(getString(R.string.bdl))).setText(R.string.bdl), TradeAccountAnalysisHKYearReportFragment.class, null, false);
        tabLayoutManager.setOnTabSelectedListener((integer, tabText) -> {
            AppLogger.error(TAG, "tab Id: " + integer + " ,text:" + tabText);
            curTab = integer;
            // Selecting tab 2 stores true under "monthReport" in the session; nothing here sets it
            // back.
            if (integer == 2) {
                getSession().saveBoolean("monthReport", true);
            }
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("环球证券账户分析页", tabText.toString()));
        });

        // Opens the argument or last chosen tab, falling back to index 2 when curTab is -1.
        tabLayoutManager.setCurrentTab(curTab == -1 ? 2 : curTab);
    }

    /**
     * 跳转到指定页面
     */
    public void selectTab(int position) {
        // tabLayoutManager is created in initViews, so this must not be called before the view is
        // set up.
        tabLayoutManager.setCurrentTab(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initViews so onDestroyView knows whether to restore the status bar text
        // color.
        themeType = ThemeFactory.instance().getDefaultThemeType();
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisHKFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        if (getArguments() != null) {
            // A missing curTab key keeps -1, so initViews falls back to the tab 2 default.
            curTab = getArguments().getInt("curTab", -1);
            AppLogger.error(TAG, "tab id: " + curTab);
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisHKFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.gd, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cancelled and every color changed in initViews is restored before
        // super.onDestroyView runs.
        getCustomActionBar().enableRefresh(false);
        apiRequest.unAllSubscription();
        getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
        getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.ay));
        getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.ai));
        if (themeType == 1) {
            getActionBarActivity().setStatusBarTextColor(true);
        }
        ((TextView) getCustomActionBar().findViewById(R.id.br)).setTextColor(getThemeAttrColor(R.attr.as));
        super.onDestroyView();
    }

    private View createTabView(String tabTitle) {
        // Inflated with no parent because the tab takes it as its custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.b0, null);
        SelectTextView tv = view.findViewById(android.R.id.text1);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.al));
        tv.setText(tabTitle);
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisHKFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisHKFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountAnalysisHKFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
