/*
 * Shows a list of already-listed IPOs fetched from the trade API, narrowed to a listing-date
 * window and optionally sorted by one of four header columns. onActivityCreated runs findViews,
 * initViews and initData in that order: views are bound first, listeners are wired and the
 * fragment registers for events, and then loadIpoList starts the request. A successful load stores
 * the full result in ipoList and passes it to showList, which filters it, caps its length and
 * fills the adapter. Header taps and "updateDateFilter" events rework the adapter's items from
 * that shared list, and the header's horizontal scroll is mirrored onto the rows.
 */
package com.lorneza.app.fragment.ipo;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.SortUtils;
import app.util.DateUtil;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.NewIPOListedAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.ipo.IpoListInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.event.Subscribe;

/**
 * IPO新股列表
 */
@NBSInstrumented
public class IPOPublicListingFragment extends BaseContentFragment {
    public PromptView promptView;
    public RecyclerView recyclerView;
    public MyHorizontalScrollView headerScrollView;
    public TextView filterLabel;
    public TextView firstDayChangeView;
    public TextView cumulativeChangeView;
    public TextView firstDayRealChangeView;
    public TextView listingDateView;
    /**
     * Created in onCreate, before any view exists, so findViews can attach it; its items are the
     * filtered and possibly truncated rows that sorting and click positions both use.
     */
    public NewIPOListedAdapter adapter;

    /**
     * Each column's sort state is 0, 1 or 2 and is mirrored as the level of that column's
     * right-hand drawable; resetSortStates zeroes the other columns, so a tap leaves at most one
     * column non-zero.
     */
    public int firstDaySortState;
    public int cumulativeSortState;
    public int firstDayRealSortState;
    public int dateSortState;
    /**
     * Date window selector: 0 means unset and becomes 3 on the first filter pass, 1 and 3 pick
     * their own cutoffs, and any other value falls through to the six-month cutoff.
     */
    public int dateFilterMode;

    public RxApiRequest apiRequest;
    public AccountManager userManager;

    public ObserverManager observerManager;
    /**
     * Hidden when the filtered list is empty; its flag is set only when rows were cut to the first
     * 20.
     */
    public FooterView footerView;

    /**
     * Unfiltered server result, kept so a new date window or a reset sort can rebuild the rows; it
     * stays null until a load succeeds.
     */
    public List<IpoListInfo> ipoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation start and end calls bracket the real setup so the agent can time it.
        NBSTraceEngine.startTracingInFragment(IPOPublicListingFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        // The observer manager is looked up as an app service here and is needed later by
        // initViews to register and by onDestroy to unregister.
        observerManager = (ObserverManager) getAppService("ObserverManager");
        adapter = new NewIPOListedAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(IPOPublicListingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, and this new view is
        // returned while the result of super.onCreateView is discarded.
        View cacheView = inflater.inflate(R.layout.dp, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment");
        return cacheView;
    }

    @Override
    public void findViews(View cacheView) {
        promptView = (PromptView) cacheView.findViewById(R.id.az0);
        recyclerView = (RecyclerView) cacheView.findViewById(R.id.b0n);
        // A ViewStub can be inflated only once, because inflating removes it from its parent, so
        // findViews must run a single time per created view.
        ViewStub head = (ViewStub) cacheView.findViewById(R.id.c1c);
        head.setLayoutResource(R.layout.vq);
        View headView = head.inflate();
        headerScrollView = (MyHorizontalScrollView) headView.findViewById(R.id.abe);
        filterLabel = (TextView) headView.findViewById(R.id.bgo);
        firstDayChangeView = (TextView) headView.findViewById(R.id.bfs);
        cumulativeChangeView = (TextView) headView.findViewById(R.id.bfi);
        firstDayRealChangeView = (TextView) headView.findViewById(R.id.bfr);
        listingDateView = (TextView) headView.findViewById(R.id.bhm);
        footerView = (FooterView) cacheView.findViewById(R.id.q8);


        // Registering the header scroll view lets the adapter keep row scroll offsets in step with
        // the header columns.
        adapter.registerScrollView(headerScrollView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The click position indexes the adapter's current items, which are already
                // filtered, sorted and possibly cut to 20, so the row tapped is the one opened.
                if (isEnable()) {
                    Stock stock = adapter.getItem(position).toStock();

                    // The detail screen receives the stock under the "stock" key; the same
                    // navigation and analytics event follow from the row-level click listener
                    // below.
                    Bundle me = new Bundle();
                    me.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, me);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("新股中心", "已上市", stock));
                }
            }

        });
        // A second listener for clicks on views inside a row, with the same guard, navigation and
        // tracking as the whole-row click.
        adapter.setOnItemViewClickListener(new NewIPOListedAdapter.OnItemViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (isEnable()) {
                    Stock stock = adapter.getItem(position).toStock();

                    Bundle me = new Bundle();
                    me.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, me);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("新股中心", "已上市", stock));
                }

            }
        });
    }

    /**
     * Runs last in onActivityCreated, after views and listeners exist, because the load callbacks
     * write to the prompt view and adapter.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadIpoList();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the date column's icon
        // starts at level 1 while dateSortState stays 0, so a first tap on the date sets state 1
        // and sorts with the icon unchanged.
        LevelListDrawable date_lvld = (LevelListDrawable) listingDateView.getCompoundDrawables()[2];
        if (date_lvld != null) {
            date_lvld.setLevel(1);
        }

        firstDayChangeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping cycles 0 to 1, 1 to 2, and 2 back to 1; a tap never returns a column to
                // 0, which happens only when another column is tapped. For example, three taps
                // give 1, 2, 1.
                if (firstDaySortState == 0) {
                    firstDaySortState = 1;
                } else if (firstDaySortState == 1) {
                    firstDaySortState = 2;
                } else {
                    firstDaySortState = 1;
                }
                applySortIndicator("firstDay", firstDaySortState);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("新股中心-已上市", "字段排序-首日涨跌幅"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cumulativeChangeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cumulativeSortState == 0) {
                    cumulativeSortState = 1;
                } else if (cumulativeSortState == 1) {
                    cumulativeSortState = 2;
                } else {
                    cumulativeSortState = 1;
                }
                applySortIndicator("cumu", cumulativeSortState);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("新股中心-已上市", "字段排序-累计涨跌幅"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstDayRealChangeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (firstDayRealSortState == 0) {
                    firstDayRealSortState = 1;
                } else if (firstDayRealSortState == 1) {
                    firstDayRealSortState = 2;
                } else {
                    firstDayRealSortState = 1;
                }
                applySortIndicator("firstDayReal", firstDayRealSortState);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("新股中心-已上市", "字段排序-首日实际涨跌幅"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listingDateView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dateSortState == 0) {
                    dateSortState = 1;
                } else if (dateSortState == 1) {
                    dateSortState = 2;
                } else {
                    dateSortState = 1;
                }
                applySortIndicator("date", dateSortState);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("新股中心-已上市", "字段排序-上市日期"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Header scroll offsets are forwarded so every row's scroller follows the header.
        headerScrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                adapter.syncScroll(l, t);
            }
        });
        // Registration lets the @Subscribe method receive "updateDateFilter" events; onDestroy
        // removes it.
        observerManager.register(this);

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three calls must keep this order, since initViews uses the bound views and
        // initData's callbacks fill them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreate assigned the manager.
        if (observerManager != null) {
            observerManager.unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe("updateDateFilter")
    public void updateDateFilter(int mode) {
        Log.e(TAG, "update date:" + mode);
        // Until a load succeeds ipoList is null and the event is dropped without saving the mode,
        // so a later load still uses the previous window.
        if (ipoList != null) {
            // The mode is stored before showList so filterListByDate applies it; showList also
            // sets the filter label, which is why the label is read only after it for the tracked
            // event.
            dateFilterMode = mode;
            // Rows are rebuilt in server order from the full list; the sort states and icons are
            // left as they were.
            showList(ipoList);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("新股中心-已上市", filterLabel.getText().toString()));
        }
    }

    public final void loadIpoList() {
        // The token and the constant 2 are passed to the finished-IPO endpoint and the
        // subscription is tagged "list"; each callback checks isEnable() before touching views.
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).ipoFinishList(userManager.getToken(), 2), "list",
                new OnDataLoader<List<IpoListInfo>>() {
                    @Override
                    public void onSuccess(List<IpoListInfo> result) {
                        // The full result replaces ipoList, so later refilters and resets use the
                        // latest data.
                        Log.d(TAG, "success---->>" + result);
                        if (isEnable()) {
                            ipoList = result;
                            showList(ipoList);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            promptView.showPrompt(message);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading state shows first, then the success path switches to content
                        // or the empty prompt.
                        if (isEnable()) promptView.showLoading();
                    }
                });
    }

    /**
     * Sets the tapped column's icon level to the new state, then clears every other column, then
     * sorts. Any indicator other than the first three names, including "date", is handled as the
     * date column.
     */
    public final void applySortIndicator(String indicator, int state) {
        if (TextUtils.equals(indicator, "firstDay")) {
            LevelListDrawable lvld = (LevelListDrawable) firstDayChangeView.getCompoundDrawables()[2];
            if (lvld != null) {
                lvld.setLevel(state);
            }
        } else if (TextUtils.equals(indicator, "cumu")) {
            LevelListDrawable lvld = (LevelListDrawable) cumulativeChangeView.getCompoundDrawables()[2];
            if (lvld != null) {
                lvld.setLevel(state);
            }
        } else if (TextUtils.equals(indicator, "firstDayReal")) {
            LevelListDrawable lvld = (LevelListDrawable) firstDayRealChangeView.getCompoundDrawables()[2];
            if (lvld != null) {
                lvld.setLevel(state);
            }
        } else {
            LevelListDrawable lvld = (LevelListDrawable) listingDateView.getCompoundDrawables()[2];
            if (lvld != null) {
                lvld.setLevel(state);
            }
        }
        // The reset leaves the tapped column alone, so the level set above survives.
        resetSortStates(indicator);
        sortList(indicator, state);
    }

    public final void sortList(String indicator, int state) {
        Log.d(indicator + " order by " + state);
        try {
            // State 0 rebuilds the rows from ipoList in server order instead of sorting. Any other
            // state sorts the adapter's own list in place, which already holds only the filtered,
            // possibly truncated rows.
            if (state == 0 && ipoList != null) {
                showList(ipoList);
            } else {
                SortUtils.sortIpoListings(adapter.getItems(), indicator, state);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.d(TAG, "list sort error", e);
        }
    }

    public final void showList(List<IpoListInfo> data) {
        // Filtering runs first, so the empty check, the 20-row cap and the adapter contents all
        // use the date-filtered list.
        List<IpoListInfo> givenList = filterListByDate(data);
        if (givenList.isEmpty()) {
            footerView.setVisibility(View.GONE);
            promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sw).resourceId);
        } else {
            promptView.showContent();
            footerView.setVisibility(View.VISIBLE);
        }

        // The list is capped when it has more than 20 rows and the user lacks the level-2
        // permission. For example, 35 filtered rows show the first 20 and set the footer flag,
        // while exactly 20 rows show all of them with the flag off.
        if (givenList.size() > 20 && !userManager.hasHkexLevel2()) {
            footerView.setBmpVisibility(true);
            adapter.clearAddAll(givenList.subList(0, 20));
        } else {
            footerView.setBmpVisibility(false);
            adapter.clearAddAll(givenList);
        }

    }

    public final List<IpoListInfo> filterListByDate(List<IpoListInfo> list) {
        // An unset mode is written back as 3, so the three-month window becomes the stored default
        // after the first pass.
        if (dateFilterMode == 0) {
            dateFilterMode = 3;
        }
        String dateString;
        // Besides choosing the cutoff, each branch rewrites the filter label, so every call to
        // showList refreshes the label as a side effect.
        if (dateFilterMode == 3) {
            dateString = DateUtil.threeMonthsAgo();
            filterLabel.setText(R.string.b);
        } else if(dateFilterMode == 1) {
            dateString = DateUtil.yesterday();
            filterLabel.setText(R.string.a);
        } else {
            dateString = DateUtil.sixMonthsAgo();
            filterLabel.setText(R.string.c);
        }

        List<IpoListInfo> iDates = new ArrayList<>();
        for (IpoListInfo i : list) {
            // A row is kept only when compareDates returns exactly -1 for its true listing date
            // against the cutoff; results of 0 or 1 drop it.
            if (DateUtil.compareDates(i.getTrue_listing_date(), dateString) == -1)
                iDates.add(i);
        }

        return iDates;
    }

    /**
     * Zeroes the state and icon level of the three columns other than the indicator; the tapped
     * column is untouched, and an unknown name is handled like "date".
     */
    public final void resetSortStates(String indicator) {
        // All four right-hand drawables are read up front; any may be null, so each level change
        // is guarded while the state field is zeroed regardless.
        LevelListDrawable lvldFirstDay = (LevelListDrawable) firstDayChangeView.getCompoundDrawables()[2];
        LevelListDrawable lvldCumulative = (LevelListDrawable) cumulativeChangeView.getCompoundDrawables()[2];
        LevelListDrawable lvldFirstDayReal = (LevelListDrawable) firstDayRealChangeView.getCompoundDrawables()[2];
        LevelListDrawable lvldDate = (LevelListDrawable) listingDateView.getCompoundDrawables()[2];
        if (TextUtils.equals(indicator, "firstDay")) {
            if (lvldCumulative != null) {
                lvldCumulative.setLevel(0);
            }
            cumulativeSortState = 0;
            if (lvldFirstDayReal != null) {
                lvldFirstDayReal.setLevel(0);
            }
            firstDayRealSortState = 0;
            if (lvldDate != null) {
                lvldDate.setLevel(0);
            }
            dateSortState = 0;
        } else if (TextUtils.equals(indicator, "cumu")){
            if (lvldFirstDay != null) {
                lvldFirstDay.setLevel(0);
            }
            firstDaySortState = 0;
            if (lvldFirstDayReal != null) {
                lvldFirstDayReal.setLevel(0);
            }
            firstDayRealSortState = 0;
            if (lvldDate != null) {
                lvldDate.setLevel(0);
            }
            dateSortState = 0;
        } else if (TextUtils.equals(indicator, "firstDayReal")) {
            if (lvldFirstDay != null) {
                lvldFirstDay.setLevel(0);
            }
            firstDaySortState = 0;
            if (lvldCumulative != null) {
                lvldCumulative.setLevel(0);
            }
            cumulativeSortState = 0;
            if (lvldDate != null) {
                lvldDate.setLevel(0);
            }
            dateSortState = 0;
        } else {
            if (lvldFirstDay != null) {
                lvldFirstDay.setLevel(0);
            }
            firstDaySortState = 0;
            if (lvldCumulative != null) {
                lvldCumulative.setLevel(0);
            }
            cumulativeSortState = 0;
            if (lvldFirstDayReal != null) {
                lvldFirstDayReal.setLevel(0);
            }
            firstDayRealSortState = 0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the performance agent before the normal handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,IPOPublicListingFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Resume, pause and start are each wrapped with agent session calls around the superclass
        // call, with no other behavior added.
        NBSFragmentSession.fragmentSessionResumeBegin(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOPublicListingFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOPublicListingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOPublicListingFragment");
    }
}
