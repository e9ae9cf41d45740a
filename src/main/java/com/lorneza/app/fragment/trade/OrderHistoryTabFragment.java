/*
 * Builds a screen with an editable date range and two tabs, each holding an
 * OrderHistoryListFragment created with category "0" or "1" and the starting range. The range
 * lives in fromDate and toDate. Date pickers change them and replace any future day with today.
 * The query button checks the range and pushes it to the visible list through queryList, and a tab
 * switch can carry that query over once to the other list. The selected tab index is kept in
 * currentTab, restored from saved state or from a session value written in onDestroyView.
 * onActivityCreated runs findViews, initViews and initData in that order.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.view.DateTimePicker;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

@NBSInstrumented
public class OrderHistoryTabFragment extends BaseContentFragment {

    /**
     * Date labels and the query trigger, looked up in findViews and wired to click listeners in
     * initViews.
     */
    public TextView fromDateView, toDateView, queryButton;
    /**
     * Date strings in TimeUtils format, the single copy of the range; picker callbacks overwrite
     * them and queryList reads them.
     */
    public String fromDate, toDate;
    /**
     * Starts false; a tab selection that pushes a query sets it true, and the query button resets
     * it to false, so after each query only the next tab switch re-queries the newly shown list.
     */
    public boolean categoryChanged;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab index (0 or 1) saved to the instance state and to the session, and read back in
     * initViews.
     */
    public int currentTab;
    public ViewStub viewStub;
    public TabLayoutPageManager pageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(OrderHistoryTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Default query range: the last 30 days
        fromDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -30);
        toDate = TimeUtils.getCurrentDate();
        NBSFragmentSession.fragmentOnCreateEnd(OrderHistoryTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment returns the view itself; the
        // result of super.onCreateView is discarded.
        View view = inflater.inflate(R.layout.g8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.b8j);
        viewPager = (ViewPager) view.findViewById(R.id.c1a);
        viewStub = (ViewStub) view.findViewById(R.id.c1k);
        // The layout must be set before inflate; inflating replaces the stub in its parent, so the
        // inflated children are reachable through view.
        viewStub.setLayoutResource(R.layout.n1);
        viewStub.inflate();

        fromDateView = (TextView) view.findViewById(R.id.blk);
        toDateView = (TextView) view.findViewById(R.id.blm);
        queryButton = (TextView) view.findViewById(R.id.bll);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Records a page-view event carrying a fixed page-title string.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("\u5386\u53f2\u59d4\u6258\u5217\u8868\u9875"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bp9);

        fromDateView.setText(fromDate);
        toDateView.setText(toDate);

        // Uses the child fragment manager, so the tab fragments are owned by this fragment rather
        // than by the activity.
        pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);

        // Each tab gets its own Bundle, so the two tabs never share one arguments object; both
        // start from the same fromDate and toDate.
        Bundle bundle = new Bundle();
        bundle.putString("category", "0");
        bundle.putString("mFromDate", fromDate);
        bundle.putString("mToDate", toDate);
        // Tab 0 uses the same title string as the page; tab 1 below uses bp_.
        pageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bp9), OrderHistoryListFragment.class, bundle, false);

        bundle = new Bundle();
        bundle.putString("category", "1");
        bundle.putString("mFromDate", fromDate);
        bundle.putString("mToDate", toDate);
        pageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bp_), OrderHistoryListFragment.class, bundle, false);

        // On a fresh start the session value from the last onDestroyView wins, defaulting to 0; on
        // recreation the saved "curTab" wins, and if that key is absent currentTab keeps its
        // current value.
        if (savedInstanceState == null) {
            currentTab = getSession().getInt(TAG + "_tab", 0);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            currentTab = savedInstanceState.getInt("curTab");
        }
        Log.d("mCurTab=" + currentTab);
        pageManager.setCurrentTab(currentTab);

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker opens on the current toDate; the listener runs later, after the click
                // handler has already returned.
                DateTimePicker.setDate(getContext(), toDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String dateText) {
                        Date date = TimeUtils.convertToDate(dateText);
                        Date todayDate = TimeUtils.convertToDate(TimeUtils.getCurrentDate());
                        // A day after today is replaced by today's date string, so picking
                        // tomorrow sets toDate to today; whether toDate falls before fromDate is
                        // checked only when querying.
                        if (date.after(todayDate)) {
                            dateText = TimeUtils.getCurrentDate();
                        }
                        toDateView.setText(dateText);
                        toDate = dateText;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same clamp as the end date; fromDate may end up after toDate until the query
                // button rejects it.
                DateTimePicker.setDate(getContext(), fromDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String dateText) {
                        Date date = TimeUtils.convertToDate(dateText);
                        Date todayDate = TimeUtils.convertToDate(TimeUtils.getCurrentDate());
                        if (date.after(todayDate)) {
                            dateText = TimeUtils.getCurrentDate();
                        }
                        fromDateView.setText(dateText);
                        fromDate = dateText;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Date beginDate = TimeUtils.convertToDate(fromDate);
                Date endDate = TimeUtils.convertToDate(toDate);
                // Date.after is strict, so a one-day range (fromDate equal to toDate) passes,
                // while fromDate one day after toDate shows the bp6 toast and queries nothing.
                if (beginDate.after(endDate)) {
                    showToast(R.string.bp6);
                } else {
                    // Clearing the flag makes the next tab selection rerun this query on the other
                    // list.
                    categoryChanged = false;
                    String category;
                    String categoryName;
                    // Position 0 maps to "0" and any other value, including -1 when no tab is
                    // selected, maps to "1".
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        category = "0";
                        categoryName = getString(R.string.bp9);
                    } else {
                        category = "1";
                        categoryName = getString(R.string.bp_);
                    }
                    queryList(category);

                    // Click event with the fixed page title, the selected tab's name and a fixed
                    // action label.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("\u5386\u53f2\u59d4\u6258\u5217\u8868\u9875", categoryName, "\u67e5\u8be2"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {

            @Override
            public void onSelected(int id) {
                // id is treated as the tab index here and in the category choice below.
                currentTab = id;

                // Logs a click event for tab 0 or 1 with fixed labels plus the tab's title string.
                if (id == 0){
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("\u5386\u53f2\u59d4\u6258\u5217\u8868\u9875", "\u5386\u53f2\u6210\u4ea4", getString(R.string.bp9)));
                }else if(id == 1){
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties("\u5386\u53f2\u59d4\u6258\u5217\u8868\u9875","\u5386\u53f2\u59d4\u6258",getString(R.string.bp_)));
                }

                // id is also compared with two view resource ids; on a match, the index is
                // reassigned and the pager moved to that tab.
                switch (id) {
                    case R.id.th:
                        currentTab = 0;
                        pageManager.setCurrentTab(currentTab);
                        break;
                    case R.id.tg:
                        currentTab = 1;
                        pageManager.setCurrentTab(currentTab);
                        break;
                }

                // Pushes the current range to the newly shown list once after each query; later
                // switches leave each list's data as it was.
                if (!categoryChanged) {
                    String category;
                    // Any id other than 0 is sent as category "1".
                    if (id == 0) {
                        category = "0";
                    } else {
                        category = "1";
                    }
                    queryList(category);
                    categoryChanged = true;
                }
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews dereferences the views that findViews assigns, and initData
        // runs last.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A non-null tabLayout shows that findViews ran; the stored index is what initViews reads
        // on the next fresh start.
        if (tabLayout != null) {
            getSession().put(TAG + "_tab", currentTab);
        }
        if (pageManager != null) {
            // Tab fragments are cleared and the manager torn down before the view hierarchy goes
            // away in super.
            pageManager.clear();
            pageManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initViews when the fragment is recreated with this Bundle.
        outState.putInt("curTab", currentTab);
    }

    /**
     * Only the visible tab is queried, and only if it is an enabled OrderHistoryListFragment;
     * otherwise the range is dropped without notice and that list keeps its old range.
     */
    public final void queryList(String category) {
        Fragment fragment = pageManager.getCurrentTab();
        if (fragment instanceof OrderHistoryListFragment) {
            OrderHistoryListFragment listFragment = (OrderHistoryListFragment) fragment;
            if (listFragment.isEnable()) {
                listFragment.setQuery(fromDate, toDate, category);
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(OrderHistoryTabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Performance hooks bracket the lifecycle call, with begin hooks before super and end
        // hooks after, the same pattern as onCreate and onStart.
        NBSFragmentSession.fragmentSessionResumeBegin(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(OrderHistoryTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderHistoryTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to instrumentation before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, OrderHistoryTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
