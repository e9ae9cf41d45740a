/*
 * Shows a ranking of sponsors, fetched from the stock API for the current account, in a
 * RecyclerView whose header has five sortable columns, each with a LevelListDrawable arrow.
 * onCreate builds the request helper, account helper, stock argument and adapter.
 * onActivityCreated then runs findViews, initViews and initData in that order, so views exist
 * before listeners are set and the adapter is attached before data arrives. A header click moves
 * that column's order field through 1 and 2, sets its arrow, clears the other four columns, and
 * sorts the adapter's items. The refresh button reloads the list and clears all five columns, and
 * tapping a row opens SponsorDetailFragment.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.DensityUtils;
import app.util.SortUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SponsorRankAdapter;
import com.lorneza.app.model.ipo.IpoSponsorRank;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class SponsorRankFragment extends BaseContentFragment {
    /**
     * Owns the network subscriptions; onDestroyView cancels all of them through this object.
     */
    public RxApiRequest apiRequest;

    /**
     * Read from the "stock" argument in onCreate and passed on unchanged to the detail screen;
     * stays null when no arguments were given.
     */
    public Stock stock;
    public RecyclerView recyclerView;
    public MyHorizontalScrollView horizontalScrollView;
    public TextView winRateText;
    public TextView instTotalNumText;
    public TextView upNumText;
    public TextView downNumText;
    public TextView payBackText;

    public SponsorRankAdapter adapter;
    /**
     * The list most recently applied through applyRankList, which sortRankList puts back when
     * asked for order 0.
     */
    public List<IpoSponsorRank> rankList;

    /**
     * Sort state per column: 0 means unsorted with the arrow at level 0, and 1 or 2 are the two
     * directions that clicks produce. After any header click, only the clicked column holds a
     * non-zero value, because updateSortLevel clears the rest.
     */
    public int winRateOrder;
    public int instTotalNumOrder;
    public int upNumOrder;
    public int downNumOrder;
    public int payBackOrder;

    /**
     * Supplies the account that requestRankList sends with the request.
     */
    public AccountManager contextHelper;

    /**
     * Looks up the header cells and list views; resizeColumns runs here because it needs
     * winRateText and instTotalNumText to be found first.
     */
    @Override
    public void findViews(View view) {
        winRateText = (TextView) view.findViewById(R.id.bho);
        instTotalNumText = (TextView) view.findViewById(R.id.bfw);
        upNumText = (TextView) view.findViewById(R.id.bhn);
        downNumText = (TextView) view.findViewById(R.id.bfk);
        payBackText = (TextView) view.findViewById(R.id.bfy);
        resizeColumns();
        recyclerView = (RecyclerView) view.findViewById(R.id.b0w);
        horizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.abe);
    }

    /**
     * Starts the first load; it runs last in onActivityCreated, so the adapter is already attached
     * when results come in.
     */
    @Override
    public void initData(Bundle arguments) {
        requestRankList();
    }

    @Override
    public void initViews(Bundle savedState) {
        setTitle(R.string.e2);
        // Starts the win-rate column at order 1 and shows it on its arrow, so the first click on
        // that header goes 1 to 2 rather than 0 to 1.
        winRateOrder = 1;
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is null if the view
        // has none; hence the null check before setLevel.
        LevelListDrawable drawable = (LevelListDrawable) winRateText.getCompoundDrawables()[2];
        if (drawable != null) drawable.setLevel(winRateOrder);
        // The adapter is tied to the header's horizontal scroll view before it is set on the
        // RecyclerView.
        adapter.registerScrollView(horizontalScrollView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Taps are ignored while isEnable() is false; otherwise the row's sponsor name
                // goes under "SponsorName", with the stock under "stock", to the detail fragment.
                if (isEnable()) {
                    String name = adapter.getItem(position).getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("SponsorName", name);
                    bundle.putParcelable("stock", stock);
                    setContentFragment(SponsorDetailFragment.class, bundle);
                }
            }
        });

        // Turns on the action bar's refresh button; onDestroyView turns it off again.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    // "all" matches none of the five column keys, so resetSortOrdersExcept takes
                    // its last branch and clears every arrow and order field; the reloaded list is
                    // shown unsorted.
                    requestRankList();
                    resetSortOrdersExcept("all");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        winRateText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Cycle: 0 goes to 1, 1 goes to 2, and 2 or any other value goes back to 1, so
                // clicking never returns a column to 0; only a reset does that.
                if (winRateOrder == 0) {
                    winRateOrder = 1;

                } else if (winRateOrder == 1) {
                    winRateOrder = 2;
                } else {
                    winRateOrder = 1;
                }
                updateSortLevel("winRate", winRateOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        instTotalNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same 0 to 1 to 2 to 1 cycle as the win-rate header, here for the instTotalNum
                // column.
                if (instTotalNumOrder == 0) {
                    instTotalNumOrder = 1;

                } else if (instTotalNumOrder == 1) {
                    instTotalNumOrder = 2;
                } else {
                    instTotalNumOrder = 1;
                }
                updateSortLevel("instTotalNum", instTotalNumOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        upNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same click cycle, for the upNum column.
                if (upNumOrder == 0) {
                    upNumOrder = 1;

                } else if (upNumOrder == 1) {
                    upNumOrder = 2;
                } else {
                    upNumOrder = 1;
                }
                updateSortLevel("upNum", upNumOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        downNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same click cycle, for the downNum column.
                if (downNumOrder == 0) {
                    downNumOrder = 1;

                } else if (downNumOrder == 1) {
                    downNumOrder = 2;
                } else {
                    downNumOrder = 1;
                }
                updateSortLevel("downNum", downNumOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        payBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same click cycle, for the payBack column.
                if (payBackOrder == 0) {
                    payBackOrder = 1;

                } else if (payBackOrder == 1) {
                    payBackOrder = 2;
                } else {
                    payBackOrder = 1;
                }
                updateSortLevel("payBack", payBackOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The call order matters: initViews uses the views bound by findViews, and initData's request
     * callbacks expect the adapter to be attached already.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SponsorRankFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created before any view exists so that requestRankList and onDestroyView always find it.
        apiRequest = new RxApiRequest();

        contextHelper = AccountManager.get(getContext());
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        // The adapter is built here, not in initViews, because initViews and the click listeners
        // read it straight away.
        adapter = new SponsorRankAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SponsorRankFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment", container);
        // The base class's return value is ignored; this fragment inflates its own layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.fh, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the subscriptions here stops late success or failure callbacks from touching
        // the action bar or adapter after the views are gone.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    /**
     * Sets the clicked column's arrow to the given level, clears the other four, then reorders the
     * rows. Example: a second click on upNum gives order 2, so upNumText's arrow goes to level 2,
     * the other four orders go to 0, and the items are sorted by "upNum" with order 2. An unknown
     * sortType changes no arrow, and resetSortOrdersExcept then clears all five.
     */
    public final void updateSortLevel(String sortType, int order) {
        if (TextUtils.equals(sortType, "winRate")) {
            LevelListDrawable drawable = (LevelListDrawable) winRateText.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.setLevel(order);
            }
        } else if (TextUtils.equals(sortType, "instTotalNum")) {
            LevelListDrawable drawable = (LevelListDrawable) instTotalNumText.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.setLevel(order);
            }
        } else if (TextUtils.equals(sortType, "upNum")) {
            LevelListDrawable drawable = (LevelListDrawable) upNumText.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.setLevel(order);
            }
        } else if (TextUtils.equals(sortType, "downNum")) {
            LevelListDrawable drawable = (LevelListDrawable) downNumText.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.setLevel(order);
            }
        } else if (TextUtils.equals(sortType, "payBack")) {
            LevelListDrawable drawable = (LevelListDrawable) payBackText.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.setLevel(order);
            }
        }
        resetSortOrdersExcept(sortType);

        sortRankList(sortType, order);
    }

    /**
     * For order 0 with a stored list, the list is handed back through applyRankList; otherwise
     * SortUtils sorts the adapter's current items for the given key and direction, and the adapter
     * is told to redraw.
     */
    public final void sortRankList(String sortType, int order) {
        Log.d( sortType + " order by " + order);
        try {
            if (order == 0 && rankList != null) {
                applyRankList(rankList);
            } else {
                //sort data
                SortUtils.sortSponsorRanks(adapter.getItems(), sortType, order);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.d(TAG,"list sort error", e);
        }
    }

    public final void requestRankList() {
        // Builds the service against the stock API base URL on every call, so each refresh sends a
        // new request.
        final ApiService service = apiRequest.api(UrlBuilder.getStockApiUrl(),
                ApiService.class, false);
        apiRequest.subscriber(service.requestSponsorRankList(contextHelper.getAccount()), "list", true, new OnDataLoader<List<IpoSponsorRank>>() {
            @Override
            public void onSuccess(List<IpoSponsorRank> list) {
                Log.d( " requestSponsorRankList onSuccess: " + list);
                getCustomActionBar().refreshing(false);
                if (isEnable()) {
                    applyRankList(list);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, " requestSponsorRankList onFailure code:" + code + "," + message);
                getCustomActionBar().refreshing(false);
                showToast(message);
            }

            @Override
            public void onStart() {
                Log.d( " requestSponsorRankList onStart");
                getCustomActionBar().refreshing(true);
            }
        });
    }

    /**
     * Keeps the list reference and replaces all adapter rows with it; it does no sorting, so rows
     * keep the server's order until a header is clicked.
     */
    public final void applyRankList(List<IpoSponsorRank> list) {
        rankList = list;
        adapter.clearAddAll(list);
    }

    /**
     * Gives the win-rate and institution-count columns a quarter of the screen width after a 30dp
     * margin each. Example: a 1080px screen at density 3 loses 90px, leaving 990px, so each column
     * gets 990 / 4 = 247px by integer division. Both casts need the cells to sit inside a
     * LinearLayout.
     */
    public final void resizeColumns() {
        int screenWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 30.0F);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) winRateText.getLayoutParams();
        lp.width = screenWidth / 4;
        winRateText.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) instTotalNumText.getLayoutParams();
        lp2.width = lp.width;
        instTotalNumText.setLayoutParams(lp2);
    }

    /**
     * Clears every column except the one named: its arrow goes to level 0 (when the view has a
     * right drawable) and its order field to 0. The named column's arrow and order are left alone;
     * a key that matches none of the five, such as "all", clears all of them.
     */
    public final void resetSortOrdersExcept(String sortByKey) {
        // All five right-hand drawables are read once up front; each branch null-checks before
        // setLevel but resets the order field in any case.
        LevelListDrawable winRateIcon = (LevelListDrawable) winRateText.getCompoundDrawables()[2];
        LevelListDrawable instTotalNumIcon = (LevelListDrawable) instTotalNumText.getCompoundDrawables()[2];
        LevelListDrawable upNumIcon = (LevelListDrawable) upNumText.getCompoundDrawables()[2];
        LevelListDrawable downNumIcon = (LevelListDrawable) downNumText.getCompoundDrawables()[2];
        LevelListDrawable payBackIcon = (LevelListDrawable) payBackText.getCompoundDrawables()[2];
        if (TextUtils.equals(sortByKey, "winRate")) {
            if (instTotalNumIcon != null) {
                instTotalNumIcon.setLevel(0);
            }
            instTotalNumOrder = 0;
            if (upNumIcon != null) {
                upNumIcon.setLevel(0);
            }
            upNumOrder = 0;
            if (downNumIcon != null) {
                downNumIcon.setLevel(0);
            }
            downNumOrder = 0;
            if (payBackIcon != null) {
                payBackIcon.setLevel(0);
            }
            payBackOrder = 0;
        } else if (TextUtils.equals(sortByKey, "instTotalNum")) {
            if (winRateIcon != null) {
                winRateIcon.setLevel(0);
            }
            winRateOrder = 0;
            if (upNumIcon != null) {
                upNumIcon.setLevel(0);
            }
            upNumOrder = 0;
            if (downNumIcon != null) {
                downNumIcon.setLevel(0);
            }
            downNumOrder = 0;
            if (payBackIcon != null) {
                payBackIcon.setLevel(0);
            }
            payBackOrder = 0;
        }  else  if (TextUtils.equals(sortByKey, "upNum")) {
            if (winRateIcon != null) {
                winRateIcon.setLevel(0);
            }
            winRateOrder = 0;
            if (instTotalNumIcon != null) {
                instTotalNumIcon.setLevel(0);
            }
            instTotalNumOrder = 0;
            if (downNumIcon != null) {
                downNumIcon.setLevel(0);
            }
            downNumOrder = 0;
            if (payBackIcon != null) {
                payBackIcon.setLevel(0);
            }
            payBackOrder = 0;
        } else  if (TextUtils.equals(sortByKey, "downNum")) {
            if (winRateIcon != null) {
                winRateIcon.setLevel(0);
            }
            winRateOrder = 0;
            if (instTotalNumIcon != null) {
                instTotalNumIcon.setLevel(0);
            }
            instTotalNumOrder = 0;
            if (upNumIcon != null) {
                upNumIcon.setLevel(0);
            }
            upNumOrder = 0;
            if (payBackIcon != null) {
                payBackIcon.setLevel(0);
            }
            payBackOrder = 0;
        } else  if (TextUtils.equals(sortByKey, "payBack")) {
            if (winRateIcon != null) {
                winRateIcon.setLevel(0);
            }
            winRateOrder = 0;
            if (instTotalNumIcon != null) {
                instTotalNumIcon.setLevel(0);
            }
            instTotalNumOrder = 0;
            if (upNumIcon != null) {
                upNumIcon.setLevel(0);
            }
            upNumOrder = 0;
            if (downNumIcon != null) {
                downNumIcon.setLevel(0);
            }
            downNumOrder = 0;
        } else {
            if (winRateIcon != null) {
                winRateIcon.setLevel(0);
            }
            winRateOrder = 0;
            if (instTotalNumIcon != null) {
                instTotalNumIcon.setLevel(0);
            }
            instTotalNumOrder = 0;
            if (upNumIcon != null) {
                upNumIcon.setLevel(0);
            }
            upNumOrder = 0;
            if (downNumIcon != null) {
                downNumIcon.setLevel(0);
            }
            downNumOrder = 0;
            if (payBackIcon != null) {
                payBackIcon.setLevel(0);
            }
            payBackOrder = 0;
        }
    }

    @Override
    public void onPause() {
        // The instrumentation session is paused before the superclass pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(SponsorRankFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end calls bracket super.onResume so the resume time is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //记录Fragment是否对用户可见
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SponsorRankFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        // Begin and end calls bracket super.onStart so the start time is measured.
        NBSFragmentSession.getInstance().fragmentSessionStarted(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SponsorRankFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorRankFragment");
    }
}
