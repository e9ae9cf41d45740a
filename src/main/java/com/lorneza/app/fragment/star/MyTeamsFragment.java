/*
 * Fetches the list that getMyTeams returns for the session token from the CMS API, shows it as a
 * vertical list with dividers, and ranks it by one of three income-rate fields. onCreate builds
 * the adapter and request helpers before any view exists. onActivityCreated then runs findViews,
 * initViews and initData in that fixed order, because each step needs what the one before it set
 * up. Loads come from onStart, from refresh, and from onHiddenChanged or setUserVisibleHint when
 * the fragment becomes visible while resumed. Every successful load goes through showTeams, which
 * sorts by sortType before filling the adapter. The sort popup changes sortType, re-sorts the rows
 * already shown and tells the adapter which rate is now in use.
 */
package com.lorneza.app.fragment.star;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.ActionTypeAdapter;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TeamMeAdapter;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 我的-战队列表-fragment
 */
@NBSInstrumented
public class MyTeamsFragment extends BaseContentFragment {

    public RecyclerView recyclerView;
    public PromptView promptView;
    public AccountManager userSession;
    public TeamMeAdapter adapter;
    /**
     * Holds every request subscription this fragment starts; onDestroyView drops them all so late
     * callbacks do not reach released views.
     */
    public RxApiRequest apiRequest;
    /**
     * Created in onCreate and cancelled in onDestroyView together with the API subscriptions.
     */
    public BackgroundTask dataHelper;
    public TextView sortLabel;
    /**
     * Ranking key shared by showTeams, the sort popup and the adapter: 2 means monthly rate, 1
     * weekly, and any other value falls to the total rate in sortTeams.
     */
    public int sortType = 0;

    @Override
    public void findViews(View view) {
        // These three views must be found before initViews, which dereferences them without null
        // checks.
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0n);
        sortLabel = (TextView) view.findViewById(R.id.bhl);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    	getView().findViewById(R.id.a9p).setVisibility(View.VISIBLE);
    	getView().findViewById(R.id.ah0).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ja));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter already exists here because onCreate runs before onActivityCreated calls
        // this method.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Team model = adapter.getItem(position);
                // A route opens only when the team has both a type and data, and OpenRoute
                // receives the JSON form of that data.
                if (model.getType() != null && model.getData() != null) {
                    new OpenRoute().execute(MyTeamsFragment.this, model.getType(), model.getJsonData());
                }
                // The click is tracked even when no route was opened; only the last property
                // differs from the subscribe-button event below.
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleComponentEventProperties(
                                "\u4e3b\u9875",
                                "\u4ea4\u6613\u4e4b\u661f\u5217\u8868\u70b9\u51fb",
                                "\u8fdb\u5165\u4ea4\u6613\u4e4b\u661f\u8be6\u60c5"));
            }
        });
        // The subscribe button routes exactly like a row click, so both paths lead to the same
        // destination for a given team.
        adapter.setListener(new TeamMeAdapter.TeamMeAdapterListener() {
            @Override
            public void onSubscribeClick(View view, int position) {
                Team model = adapter.getItem(position);
                if (model.getType() != null && model.getData() != null) {
                    new OpenRoute().execute(MyTeamsFragment.this, model.getType(), model.getJsonData());
                }
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleComponentEventProperties(
                                "\u4e3b\u9875",
                                "\u4ea4\u6613\u4e4b\u661f\u5217\u8868\u70b9\u51fb",
                                "\u5173\u6ce8"
                        ));
            }
        });
        sortLabel.setOnClickListener(new View.OnClickListener() {
            // Needed because showSortMenu calls PopupWindow.showAsDropDown with a gravity
            // argument, which exists only from API 19.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the handler body, and the Sensors click is
                // recorded after the exit call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showSortMenu();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MyTeamsFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Everything that initViews and loadTeams dereference is created here, before
        // onActivityCreated wires the views.
        userSession = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();
        dataHelper = new BackgroundTask();
        adapter = new TeamMeAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(MyTeamsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.g_, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come before initViews, and initViews before initData, since each step
        // uses fields the previous one set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Both guards allow for a view teardown that arrives before onCreate has finished setting
        // up these helpers.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (dataHelper != null) {
            dataHelper.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is still started, so onStart has already loaded once; this reloads on
        // each later reveal, but only when resumed.
        if (!hidden && isResumed()) {
            loadTeams();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment");
        super.onStart();
        // Runs on every start, so returning to this screen always fetches a fresh list.
        loadTeams();
        NBSFragmentSession.fragmentStartEnd(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MyTeamsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed guard skips hints that arrive before resume, because the onStart load
        // covers that first display.
        if (isVisibleToUser && isResumed()) {
            loadTeams();
        }
    }

    public final void loadTeams() {
        // Each call adds one more subscription to apiRequest. The result replaces the adapter
        // contents through showTeams instead of appending to them.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getMyTeams(userSession.getToken()), null, true, new OnDataLoader<List<Team>>() {
            @Override
            public void onSuccess(List<Team> result) {
                Log.d("getMyTeams onSuccess " + result);
                // Only the success path checks isEnable() before touching views; onFailure and
                // onStart use promptView directly.
                if (isEnable()) {
                    showTeams(result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getMyTeams onFailure code:" + code + "," + message);
                promptView.showPrompt(message);
            }

            @Override
            public void onStart() {
                Log.d("getMyTeams onStart");
                // The loading state stays until showTeams or onFailure switches promptView to
                // content or a prompt.
                promptView.showLoading();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void showSortMenu() {
        final ActionTypeAdapter typeAdapter = new ActionTypeAdapter(getContext());
        // Action types "0", "1" and "2" line up with the sortType values, and each label uses the
        // same string resource that the click handler later puts on sortLabel.
        List<Action> actionList = new ArrayList<>();
        actionList.add(new Action("0",getString(R.string.b7y)));
        actionList.add(new Action("1",getString(R.string.b80)));
        actionList.add(new Action("2",getString(R.string.b7z)));
        typeAdapter.clearAddAll(actionList);
        // sortType is turned into a string so the current choice matches an Action type and shows
        // as selected.
        typeAdapter.selectByType(sortType + "");
        android.widget.PopupWindow popupWindow = CommonPopupWindow.build(getContext(), true, R.drawable.te, SmartUtil.dp2px(120.0F), typeAdapter, new CommonPopupWindow.OnActionListener() {
            @Override
            public void onClick(int position) {
                Action action = (Action) typeAdapter.getItem(position);
                // Any type other than 0 or 1 ends in the last branch, which sets sortType to 2.
                if(Integer.parseInt(action.getType()) == 0){
                    sortType = 0;
                    sortLabel.setText(R.string.b7y);
                }else if(Integer.parseInt(action.getType()) == 1){
                    sortType = 1;
                    sortLabel.setText(R.string.b80);
                }else{
                    sortType = 2;
                    sortLabel.setText(R.string.b7z);
                }
                // Re-sorts the items already loaded, without a refetch. For example, parsed weekly
                // rates 5, 12 and -3 become 12, 5, -3 after picking type 1.
                sortTeams(adapter.getItems(),sortType);
                adapter.setSortType(sortType);
                adapter.notifyDataSetChanged();
            }
        });
        // The popup anchors under sortLabel, shifted 10 dp to the left after dp2px converts the
        // offset to pixels.
        popupWindow.showAsDropDown(sortLabel, -SmartUtil.dp2px(10.0F), 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyTeamsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MyTeamsFragment.class.getName(), "com.lorneza.app.fragment.star.MyTeamsFragment");
    }

    /**
     * Unlike onStart, this entry point is ignored whenever isEnable() is false.
     */
    public void refresh() {
        if (isEnable()) {
            loadTeams();
        }
    }

    public final void showTeams(List<Team> data) {
        // A null or empty result shows the prompt string, and the adapter is not cleared in this
        // branch.
        if (data == null || data.isEmpty()) {
            promptView.showPrompt(R.string.b7u);
        } else {
            // Sorting before clearAddAll makes fresh data appear in the order the user last
            // picked; sortTeams reorders the passed list in place.
            sortTeams(data, sortType);
            adapter.clearAddAll(data);
            promptView.showContent();
        }
    }

    /***
     * 按收益率从高到低排序
     * @param list 战队列表
     * @param sortType 0-累计收益率 1-本周收益率 2-本月收益率
     */
    public final void sortTeams(List<Team> list, int sortType) {
        // Each branch compares o2 with o1, giving descending order: parsed total rates 12.5, 30
        // and -4 come out as 30, 12.5, -4, and equal rates compare as 0.
        Collections.sort(list, new Comparator<Team>() {
            @Override
            public int compare(Team o1, Team o2) {
                if(sortType == 2){
                    return Double.compare(NumberFormatter.parseFloat(o2.getMonth_income_rate()), NumberFormatter.parseFloat(o1.getMonth_income_rate()));
                }else if(sortType == 1){
                    return Double.compare(NumberFormatter.parseFloat(o2.getWeek_income_rate()), NumberFormatter.parseFloat(o1.getWeek_income_rate()));
                }else{
                    return Double.compare(NumberFormatter.parseFloat(o2.getTotal_income_rate()), NumberFormatter.parseFloat(o1.getTotal_income_rate()));
                }

            }
        });
    }
}
