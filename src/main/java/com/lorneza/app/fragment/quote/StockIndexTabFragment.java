/*
 * Hosts a row of tabs, one per stock passed in the arguments, each showing a
 * StockIndexTimeFragment child page in a ViewPager with a page indicator kept in step. onCreate
 * reads the arguments into fields, and onActivityCreated then finds the views, builds the tabs
 * from those fields and runs the empty data step, in that order. The tabs are set up through a
 * TabLayoutPageManager that holds the child pages, and onDestroyView releases it along with the
 * API request's subscriptions. Hide and show events are passed on to every child fragment so each
 * page can react to this container being hidden or shown.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CirclePageIndicator2;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockIndexTabFragment extends BaseContentFragment {

    public RxApiRequest apiRequest;
    public CirclePageIndicator2 pageIndicator;
    public TabLayoutPageManager pageManager;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Tab to open first, read from the "select" argument, so a missing key gives 0, the first tab.
     */
    public int selectedIndex;
    public List<Stock> stocks;
    /**
     * Not used by this fragment itself; both are copied unchanged into every tab page's arguments.
     */
    public String tabName,fromWhere;

    @Override
    public void findViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.b8q);
        viewPager = (ViewPager) view.findViewById(R.id.a1h);

        pageIndicator = findViewById(R.id.a2s);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // With no "stocks" argument no tabs are built and pageManager stays null, which
        // onDestroyView then skips.
        if (stocks != null)
            initTabBar(stocks, selectedIndex);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here from getView() rather than in onCreateView, and they must be
        // found before initViews because initTabBar uses tabLayout, viewPager and pageIndicator.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockIndexTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        if (getArguments() != null) {
            selectedIndex = getArguments().getInt("select");
            stocks = getArguments().getParcelableArrayList("stocks");
            tabName=getArguments().getString("tabName");
            fromWhere=getArguments().getString("fromWhere");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockIndexTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dg, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the API subscriptions and tears down the tab pages before the view hierarchy goes
        // away.
        apiRequest.unAllSubscription();
        if (pageManager != null) {
            pageManager.destroy();
        }
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Child fragments are not told on their own when only this parent is hidden or shown, so
        // the state is passed to each one; StockIndexTimeFragment combines it with this fragment's
        // isHidden() to decide whether to resume its quote feed.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }

    /**
     * 初始化tabbar
     */
    public final void initTabBar(final List<Stock> stocks, int select) {
        Log.d(TAG, "initTabBar " + stocks.size());
        // Calling this again replaces the tabs: the old manager is cleared before a new one is
        // built on the same TabLayout and ViewPager.
        if (pageManager != null) {
            pageManager.clear();
        }

        pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);
            // A fresh Bundle per tab keeps each page's stock separate; three stocks, for example,
            // give tabs at positions 0, 1 and 2, each with its own "stock" plus the shared tabName
            // and fromWhere.
            Bundle args = new  Bundle();
            args.putParcelable("stock", stock);
            args.putString("tabName",tabName);
            args.putString("fromWhere",fromWhere);
            pageManager.addTab(i, tabLayout.newTab().setCustomView(R.layout.au).setText(stock.getName()), StockIndexTimeFragment.class, args, false);
        }

        pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override public void onTabReselected(int position) { }
            @Override public void onTabSelectedText(CharSequence text) { }
            @Override
            public void onSelected(int position) {
                // Keeps the indicator on the same position as the selected tab.
                pageIndicator.setPageSelected(position);
            }
        });

        // Opens the tab given by select, e.g. select 1 with three stocks opens the second tab, and
        // then binds the indicator to the pager.
        pageManager.setCurrentTab(select);
        pageIndicator.setViewPager(viewPager);

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIndexTabFragment.class.getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment");

        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockIndexTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIndexTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
