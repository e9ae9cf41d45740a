/*
 * Builds the screen for one InvestCalendar group, chosen by the title argument, and gives it one
 * tab per market that has stocks. onActivityCreated finds the TabLayout and creates a
 * TabLayoutManager over the child fragment manager. It then sets the screen title and calls
 * initData, which checks whether the group's HK and US lists are empty and passes that to addTabs.
 * addTabs adds an InvestmentListFragment for each non-empty market, carrying the title, the market
 * key and the calendar, and hides the tab strip when only one tab remains.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.InvestCalendar;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.TabLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 财经日历 Tab
 */
@NBSInstrumented
public class InvestmentTabFragment extends BaseContentFragment {
    /**
     * Taken from the arguments, used as the screen title and forwarded unchanged to each child
     * list so it selects the same group.
     */
    public String title;
    public InvestCalendar investInfo;
    /**
     * Created in findViews; addTabs depends on it, so findViews must run before initData.
     */
    public TabLayoutManager tabManager;
    public TabLayout tabLayout;

    /**
     * The empty checks call isEmpty() on each list directly. If the title matches none of the
     * three resources, no tab is added.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        if (TextUtils.equals(title, getString(R.string.atx))) {
            InvestCalendar.StockExRights stockExRights = investInfo.getEnvidiends_ex();
            List<Stock> hkList = stockExRights.getHk();
            List<Stock> usList = stockExRights.getUs();
            addTabs(hkList.isEmpty(), usList.isEmpty());

        } else if (TextUtils.equals(title, getString(R.string.as7))) {
            InvestCalendar.StockDividend stockDividend = investInfo.getEnvidiends_pay();
            List<Stock> hkList = stockDividend.getHk();
            List<Stock> usList = stockDividend.getUs();
            addTabs(hkList.isEmpty(), usList.isEmpty());

        } else if (TextUtils.equals(title, getString(R.string.a3c))) {
            InvestCalendar.FinanceReports financeReports = investInfo.getFinance_reports();
            List<Stock> hkList = financeReports.getHk();
            List<Stock> usList = financeReports.getUs();
            addTabs(hkList.isEmpty(), usList.isEmpty());
        }
    }

    /**
     * Cases: HK has 4 stocks and US 0 gives (false, true), so only the HK tab is added and the
     * strip is hidden. HK 0 and US 3 gives (true, false), so only the US tab is added, still at
     * index 1. Both non-empty adds two tabs and leaves the strip visible. Both empty enters the
     * outer branch, matches neither inner test and adds nothing.
     */
    public final void addTabs(boolean isHKEmpty, boolean isUSEmpty) {
        // True when at most one market has stocks; the inner branches then add a single tab.
        if (isHKEmpty || isUSEmpty) {
            if (!isHKEmpty) {
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("tab", "hk_stock");
                args.putParcelable("investInfo", investInfo);
                tabManager.addTab(0, tabLayout.newTab()
                                .setCustomView(R.layout.au)
                                .setText(getString(R.string.a4u)),
                        InvestmentListFragment.class, args, true);

                // With only one tab there is nothing to switch between, so the strip is removed
                // from the layout.
                tabLayout.setVisibility(View.GONE);

            } else if (!isUSEmpty) {
                // Same bundle keys as the HK branch, but with tab "us_stock" so the child takes
                // its US branch.
                Bundle usArgs = new Bundle();
                usArgs.putString("title", title);
                usArgs.putString("tab", "us_stock");
                usArgs.putParcelable("investInfo", investInfo);
                tabManager.addTab(1, tabLayout.newTab()
                                .setCustomView(R.layout.au)
                                .setText(getString(R.string.byu)),
                        InvestmentListFragment.class, usArgs, true);
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            // Both markets have stocks: HK goes at index 0 with true as the last argument, and US
            // at index 1 with false.
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("tab", "hk_stock");
            args.putParcelable("investInfo", investInfo);
            tabManager.addTab(0, tabLayout.newTab()
                            .setCustomView(R.layout.au)
                            .setText(getString(R.string.a4u)),
                    InvestmentListFragment.class, args, true);


            // A separate bundle is needed so each child fragment gets its own tab key.
            Bundle usArgs = new Bundle();
            usArgs.putString("title", title);
            usArgs.putString("tab", "us_stock");
            usArgs.putParcelable("investInfo", investInfo);
            tabManager.addTab(1, tabLayout.newTab()
                            .setCustomView(R.layout.au)
                            .setText(getString(R.string.byu)),
                    InvestmentListFragment.class, usArgs, false);
        }
    }

    /**
     * Shows the calendar group's title in the screen header.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(title);
    }


    /**
     * Order matters: findViews creates tabManager, which initData then uses through addTabs;
     * initViews only sets the title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Without arguments, title and investInfo stay null, and initData then matches no group.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(InvestmentTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            investInfo = getArguments().getParcelable("investInfo");
        }
        NBSFragmentSession.fragmentOnCreateEnd(InvestmentTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dm, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment");
        return v;
    }

    @Override
    public void findViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.b94);
        // R.id.ad5 is given to the manager as the container id for the child list fragments.
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.ad5, tabLayout);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(InvestmentTabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(InvestmentTabFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, InvestmentTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
