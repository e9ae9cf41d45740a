/*
 * Shows a swipeable pager of stock detail pages, built from the stock list, start position and
 * origin passed in the fragment arguments. onCreate reads those arguments and fetches the shared
 * ObserverManager. onActivityCreated then wires the views only when a stock list was supplied,
 * calling findViews, initViews and initData in that order. Refresh, search and title-scroll taps
 * become "stockRefresh", "stockSearch" and "stockClick" posts on the ObserverManager. A page
 * change retitles the header and records an analytics event, and onDestroyView detaches the pager
 * listener, resets the action bar and posts "unregister".
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.StockDetailTabPagerAdapter;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.StockDetailTitleView;
import com.lorneza.app.view.ViewPagerFixed;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;

/**
 * 股票详情tab
 */
@NBSInstrumented
public class StockDetailsTabFragment extends BaseContentFragment implements ViewPager.OnPageChangeListener {

    /**
     * Restored from saved state in initViews and only logged; this class never writes it back into
     * outgoing state.
     */
    public String curTab;

    public ViewPagerFixed viewPager;
    public ObserverManager observerManager;

    /**
     * Stays null unless the arguments carry "stocks"; when null, onActivityCreated skips all view
     * wiring.
     */
    public List<Stock> stocks;
    /**
     * Initial page index, or -1 when the "position" argument is absent; it goes to both the
     * adapter and setCurrentItem.
     */
    public int position;
    public String fromWhere;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Lets other code switch pager swiping on or off; it does nothing before findViews has run, or
     * when no stock list was given.
     */
    public void setPagerScanScroll(boolean scroll) {
        if (viewPager != null) {
            viewPager.setScanScroll(scroll);
        }
    }

    @Override
    public void findViews(View view) {
        viewPager = view.findViewById(R.id.awu);
        viewPager.setAdapter(new StockDetailTabPagerAdapter(getChildFragmentManager(), this.getContext(), stocks, fromWhere, position));
        viewPager.setCurrentItem(position);

        // The title view exists only after findViews, so onPageSelected and the title callbacks
        // depend on this method having run.
        titleView = new StockDetailTitleView(getContext());
        titleView.setId(R.id.tk);
        getCustomActionBar().setTitle("");
        getCustomActionBar().setCustomView(titleView);
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Held per listener and starting at 0, so the first click always posts; it is updated
            // only on accepted clicks, so with an accepted click at t, a click at t+1500 ms is
            // dropped and one at t+2500 ms posts.
            public long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // ignore refresh clicks within 2 seconds of the previous one
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    observerManager.post("stockRefresh", true);
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleView.setListener(new StockDetailTitleView.OnClickShowPopListener() {
            @Override
            public void onSearch() {
                // The search tap is forwarded only while isEnable() returns true; otherwise it is
                // silently ignored.
                if (isEnable())
                    observerManager.post("stockSearch", true);
            }

            @Override
            public void onStartScroll() {
                if (isEnable())
                    observerManager.post("stockClick", true);
            }
        });
        // The listener is added after setCurrentItem, so the initial page selection is not
        // reported to onPageSelected and does not retitle the header.
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The containsKey check keeps an argument-free state bundle from overwriting curTab with
        // null.
        if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            curTab = savedInstanceState.getString("curTab");
        }
        Log.d("mCurTab=" + curTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a stock list, the pager gets no adapter and no title view is created, so the
        // later pager and header handlers find nothing to act on.
        if (stocks != null) {
            findViews(getView());
            initViews(savedInstanceState);
            initData(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockDetailsTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Fetched before the arguments are read; the click handlers and onDestroyView post through
        // it.
        observerManager = (ObserverManager) getAppService("ObserverManager");
        if (getArguments() != null) {
            stocks = getArguments().getParcelableArrayList("stocks");
            position = getArguments().getInt("position", -1);
            fromWhere = getArguments().getString("fromWhere");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockDetailsTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracing begin and end calls bracket the superclass call and inflation, as in the
        // other lifecycle overrides.
        NBSFragmentSession.fragmentOnCreateViewBegin(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // Undoes the action-bar setup from findViews; "unregister" is posted on every view
        // teardown, even when findViews never ran.
        getCustomActionBar().clearLeftMenu();
        getCustomActionBar().removeCustomView();
        getCustomActionBar().enableRefresh(false);
        Log.d(TAG, "post unregister");
        observerManager.post("unregister", true);
        super.onDestroyView();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // The size check skips out-of-range pages, so with 3 stocks, position 3 neither retitles
        // the header nor logs an event.
        if (stocks != null && stocks.size() > position) {
            Stock stock = stocks.get(position);
            titleView.setTitleName(stock);
            // The event tags the stock-page entrance with a left-right swipe label and the
            // selected stock.
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEntranceStockProperties("个股页", "左右滑", stock));
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 头部信息
     */
    public StockDetailTitleView titleView;

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockDetailsTabFragment.class.getName(),this.isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockDetailsTabFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDetailsTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockDetailsTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);

    }
}
