/*
 * Shows a list of teams for one channel, loaded through the CMS API whenever the fragment starts
 * or becomes visible, with an optional horizontal strip of recommended teams. Channel -1 turns on
 * ranking in the adapter, and when that channel returns nothing the recommended teams are loaded
 * in its place. Rows are sorted by the total, weekly or monthly income rate chosen from a popup
 * menu. Subscribing requires login and a per-user disclaimer agreement kept in the session store.
 * A guide popup below the sort label can be shown once for channel 0.
 */
package com.lorneza.app.fragment.star;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.ActionTypeAdapter;
import app.util.CustomerServiceHelper;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TeamAdapter;
import com.lorneza.app.fragment.adapter.TeamRecommendAdapter;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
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

@NBSInstrumented
public class TeamListFragment extends BaseContentFragment {
    /**
     * Supplies the login state, the token sent with every API call, and the suid that keys the
     * per-user disclaimer flag.
     */
    public AccountManager userManager;
    /**
     * Carries all three network calls in this fragment; onDestroyView drops its subscriptions so
     * no response arrives after the view is gone.
     */
    public RxApiRequest apiRequest;
    /**
     * Never started here; it is only cancelled in onDestroyView.
     */
    public BackgroundTask helper;
    public PromptView promptView;

    public RecyclerView teamList;
    public TeamAdapter teamAdapter;

    public RecyclerView recommendList;
    public TeamRecommendAdapter recommendAdapter;

    public TextView sortLabel;
    /**
     * The one-time sort guide popup built in initViews; null whenever no guide should appear,
     * which turns showSortGuide's posted runnable into a no-op.
     */
    public PopupWindow sortPopup;
    public View popupDismissView;
    /**
     * 0 sorts by total rate, 1 by weekly rate, 2 by monthly rate; it starts at 0 and changes only
     * through showSortMenu.
     */
    public int sortType;

    /**
     * -1 enables ranking and the recommended-team fallback, and 0 is the only value for which the
     * guide popup is built. Positive values are reset to 0 when the view is destroyed.
     */
    public int channelId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start here and the fragmentOnCreateEnd call below bracket the whole of
        // onCreate, so the setup between them is timed as one unit.
        NBSTraceEngine.startTracingInFragment(TeamListFragment.class.getName());
        super.onCreate(savedInstanceState);
        userManager = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();
        helper = new BackgroundTask();
        // The adapters are created once per fragment instance, before any view exists, so they
        // outlive view recreation; initViews attaches them to the new lists each time.
        teamAdapter = new TeamAdapter(getContext());
        recommendAdapter = new TeamRecommendAdapter(getContext());
        // With arguments but no "channelId" key, getInt returns 0, which is the same as the field
        // default.
        if (getArguments() != null) {
            channelId = getArguments().getInt("channelId");
        }
        NBSFragmentSession.fragmentOnCreateEnd(TeamListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false for attachToRoot leaves attaching the view to the container to the
        // fragment framework.
        final View view = inflater.inflate(R.layout.g_, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment");
        return view;
    }

    @Override
    public void findViews(View rootView) {
        // Runs from onActivityCreated before initViews, which uses every field assigned here.
        promptView = (PromptView) rootView.findViewById(R.id.az0);

        teamList = (RecyclerView) rootView.findViewById(R.id.b0n);

        recommendList = (RecyclerView) rootView.findViewById(R.id.b0z);

        sortLabel = (TextView) rootView.findViewById(R.id.bhl);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This starting visibility pair is the same state that showRecommendTeams(null) sets, so
        // the recommendation area begins hidden.
        getView().findViewById(R.id.a9p).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.ah0).setVisibility(View.GONE);
        teamList.setNestedScrollingEnabled(true);
        teamList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ja));
        teamList.addItemDecoration(divider);
        teamList.setAdapter(teamAdapter);
        // Ranking is enabled only for channel -1; every other channel shows a plain list.
        teamAdapter.setRankingEnabled(channelId == -1);
        teamAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Team item = teamAdapter.getItem(position);
                // The route runs only when both type and data are present, but the analytics event
                // is sent in every case.
                if (item.getType() != null && item.getData() != null) {
                    new OpenRoute().execute(TeamListFragment.this, item.getType(), item.getJsonData());
                }

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties(
                                "主页",
                                "交易之星列表点击",
                                "进入交易之星详情"
                        )
                );

            }
        });
        teamAdapter.setTeamAdapterListener(new TeamAdapter.TeamAdapterListener() {

            @Override
            public void onHeaderClick() {
                // Logged-in users open a web page. Everyone else only has the login flow reset,
                // and no page is opened.
                if (userManager.isLoggedIn()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildTgUrl("special/bulllistman/#/forgreatpeople"), false);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties(
                                "主页",
                                "交易之星列表点击",
                                "申请交易之星"
                        )
                );

            }

            @Override
            public void onClick(View view, int position) {
                Team item = teamAdapter.getItem(position);
                // A value of 1 means the user already follows the team, so a tap opens its
                // details. Any other value starts the subscribe path.
                if (item.getIs_subscribe() == 1) {
                    if (item.getType() != null && item.getData() != null) {
                        new OpenRoute().execute(TeamListFragment.this, item.getType(), item.getJsonData());
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties(
                                    "主页",
                                    "交易之星列表点击",
                                    "进入交易之星详情"
                            )
                    );
                } else {
                    if (!userManager.isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login_to", TradeStarFragment.class.getName());
                        LoginActionManager.getInstance().resetLogin();
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleComponentEventProperties(
                                        "主页",
                                        "交易之星列表点击",
                                        "关注"
                                )
                        );
                        // The key joins the suid with a fixed suffix, so each user agrees
                        // separately. A missing key reads as false, which means a user's first
                        // subscribe shows the disclaimer, and agreeing there stores the flag.
                        if (!getSession().getBoolean("" + userManager.getSuid() + "_has_agreed_disclaimer", false)) {
                            showDisclaimer(item);
                        } else {
                            subscribeTeam(item);
                        }
                    }
                }
            }
        });

        // The tap switches the parent to tab 0, but only when the fragment is enabled and its
        // parent is a TradeStarFragment.
        findViewById(R.id.za).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    if (getParentContentFragment() instanceof TradeStarFragment) {
                        ((TradeStarFragment) getParentFragment()).switchTab(0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recommendList.setNestedScrollingEnabled(false);
        // Horizontal strip with nested scrolling off, so it does not take vertical scroll from the
        // surrounding layout.
        recommendList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setListener(new TeamRecommendAdapter.OnTeamActionListener() {

            @Override
            public void onCardClick(View view, int position) {
                // loadRecommendTeams appends an empty Team at index 3 when it keeps three results.
                // That card leads to tab 0 instead of a detail page; for example, with 5 results,
                // positions 0 to 2 are teams and position 3 switches tabs.
                if (position >= 3) {
                    if (isEnable()) {
                        if (getParentContentFragment() instanceof TradeStarFragment) {
                            ((TradeStarFragment) getParentFragment()).switchTab(0);
                        }
                    }
                    return;
                }
                Team item = recommendAdapter.getItem(position);
                if (item.getType() != null && item.getData() != null) {
                    new OpenRoute().execute(TeamListFragment.this, item.getType(), item.getJsonData());
                }

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties(
                                "主页",
                                "交易之星列表点击",
                                "进入交易之星详情"
                        )
                );

            }

            @Override
            public void onSubscribeClick(View view, int position) {
                if (isEnable()) {
                    if (getParentContentFragment() instanceof TradeStarFragment) {
                        ((TradeStarFragment) getParentFragment()).switchTab(0);
                    }
                }
            }

            @Override
            public void onHotClick(View view, int position) {
                // Uses the same rules as the main list's onClick: open details when already
                // subscribed, otherwise require login and then disclaimer agreement before
                // subscribing.
                Team item = recommendAdapter.getItem(position);
                if (item.getIs_subscribe() == 1) {
                    if (item.getType() != null && item.getData() != null) {
                        new OpenRoute().execute(TeamListFragment.this, item.getType(), item.getJsonData());
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties(
                                    "主页",
                                    "交易之星列表点击",
                                    "进入交易之星详情"
                            )
                    );
                } else {
                    if (!userManager.isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login_to", TradeStarFragment.class.getName());
                        LoginActionManager.getInstance().resetLogin();
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleComponentEventProperties(
                                        "主页",
                                        "交易之星列表点击",
                                        "关注"
                                )
                        );

                        if (!getSession().getBoolean("" + userManager.getSuid() + "_has_agreed_disclaimer", false)) {
                            showDisclaimer(item);
                        } else {
                            subscribeTeam(item);
                        }
                    }
                }
            }

        });

        sortLabel.setOnClickListener(new View.OnClickListener() {
            // The annotation carries over from showSortMenu, which calls the
            // PopupWindow.showAsDropDown overload that takes a gravity; Android added that
            // overload in API level 19.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    showSortMenu();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // guide popup shown once below the sort label
        if (sortPopup == null && channelId == 0) {
            // Because sortPopup is still null for channels other than 0, showSortGuide does
            // nothing for them. After onDestroyView nulls the field, a recreated view builds a new
            // popup.
            sortPopup = CommonPopupWindow.build(getContext(), -1, ViewGroup.inflate(getContext(), R.layout.xd, null), 1.0f);
            popupDismissView = sortPopup.getContentView().findViewById(R.id.afr);
            popupDismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Checks that the popup is still showing, because the field may already point
                    // to a dismissed popup.
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Intentionally empty: loading starts from onStart and the visibility callbacks, not here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is fixed: views must be found before initViews configures them and registers
        // listeners on them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is unhidden while resumed; onStart covers the case where it
        // becomes visible by starting.
        if (!hidden && isResumed()) {
            refreshTeams();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment");
        super.onStart();
        // Reloads on every start, so returning to the screen refreshes subscription states and
        // data.
        refreshTeams();
        NBSFragmentSession.fragmentStartEnd(TeamListFragment.class.getName(), "com.lorneza.app.fragment.star.TeamListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TeamListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TeamListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment becomes visible to the user while already resumed;
        // visibility before resume is handled by onStart.
        if (isVisibleToUser && isResumed()) {
            refreshTeams();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the popup before the view goes away and nulls the field, so a pending guide
        // runnable finds nothing to show.
        dismissSortPopup();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (helper != null) {
            helper.cancel();
        }
        // A positive channel falls back to 0 here, so unless setChannelId is called again, the
        // next onStart loads channel 0. Channel -1 is kept.
        if (channelId > 0) {
            channelId = 0;
        }
        super.onDestroyView();
    }

    public void refreshTeams() {
        // Every load is gated on isEnable; a skipped refresh is not retried until the next start
        // or visibility change.
        if (isEnable()) {
            loadChannelTeams(channelId);
        }
    }

    public void setChannelId(int channelId) {
        // The id is stored even when the refresh is skipped, so the next onStart loads this
        // channel.
        this.channelId = channelId;
        refreshTeams();
    }

    public final void loadChannelTeams(int channelId) {
        // Loads the teams of the given channel with the user's token; the response is delivered as
        // a list of Team through the callbacks below.
        apiRequest.subscriber3(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getChannelTeams(userManager.getToken(), channelId), "list", true, new OnDataLoader<List<Team>>() {

            @Override
            public void onStart() {
                Log.d("getChannelTeams onStart");
                promptView.showLoading();
            }

            @Override
            public void onSuccess(List<Team> result) {
                Log.d("getChannelTeams onSuccess " + channelId + "=" + result);

                if (isEnable()) {
                    // Channel -1 with no teams clears the list, shows the empty prompt and then
                    // loads recommendations. With teams, it shows them and calls
                    // showRecommendTeams(null), which hides and clears the strip.
                    if (channelId == -1) {
                        if (result.isEmpty()) {
                            showTeams(null);
                            loadRecommendTeams();
                        } else {
                            showTeams(result);
                            showRecommendTeams(null);
                        }
                    } else {
                        showTeams(result);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getChannelTeams onFailure code:" + code + "," + message);
                // The failure message replaces the list area with a prompt; existing rows in the
                // adapter are left unchanged.
                promptView.showPrompt(message);
            }
        });
    }

    public final void loadRecommendTeams() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getRecommendTeams(userManager.getToken()), null, true, new OnDataLoader<List<Team>>() {

            @Override
            public void onStart() {
                Log.d("getRecommendTeams onStart");
                promptView.showLoading();
            }

            @Override
            public void onSuccess(List<Team> result) {
                Log.d("getRecommendTeams onSuccess " + result);
                if (isEnable()) {
                    // Trimming example: 7 results become the first 3 plus an empty Team (4 cards),
                    // exactly 3 also gain the empty card, and 2 results are shown as they are with
                    // no extra card.
                    if (result.size() >= 3) {
                        result = result.subList(0, 3);
                        result.add(new Team());
                    }
                    showRecommendTeams(result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getRecommendTeams onFailure code:" + code + "," + message);
                promptView.showPrompt(message);
            }
        });
    }

    public final void showTeams(List<Team> list) {
        // Null and empty are treated the same: rows are cleared and the empty prompt is shown.
        if (list == null || list.isEmpty()) {
            teamAdapter.clear();
            promptView.showPrompt(R.string.b7u);
        } else {
            // The guide request is posted and the list is sorted in place by the current sortType
            // before the adapter copies it, so new data keeps the chosen order.
            showSortGuide();
            sortTeams(list, sortType);
            teamAdapter.clearAddAll(list);
            promptView.showContent();
        }
    }

    public final void showRecommendTeams(List<Team> list) {
        // Null clears the strip without changing promptView. A non-null empty list gives the same
        // visibility but still calls showContent, and a non-empty list flips the two views.
        if (list == null) {
            findViewById(R.id.a9p).setVisibility(View.VISIBLE);
            findViewById(R.id.ah0).setVisibility(View.GONE);
            recommendAdapter.clear();
        } else {
            findViewById(R.id.a9p).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            findViewById(R.id.ah0).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            if (list.isEmpty()) {
                recommendAdapter.clear();
            } else {
                recommendAdapter.clearAddAll(list);
            }
            promptView.showContent();
        }
    }

    public final void sortTeams(List<Team> teams, final int sortType) {
        // Sorts the given list in place with null entries last, and teams in descending order of
        // the rate chosen by sortType. For example, rates "5.2" and "3.1" give a positive
        // difference, so compare returns -1 and 5.2 comes first.
        Collections.sort(teams, new Comparator<Team>() {
            @Override
            public int compare(Team o1, Team o2) {

                if (o1 == null && o2 == null) {
                    return 0;
                }

                if (o1 == null) {
                    return 1;
                }

                if (o2 == null) {
                    return -1;
                }

                // 2 selects the monthly rate and 1 the weekly rate; 0 and any other value use the
                // total rate.
                if (sortType == 2) {
                    return NumberFormatter.parseFloat(o1.getMonth_income_rate()) - NumberFormatter.parseFloat(o2.getMonth_income_rate()) > 0
                            ? -1 : NumberFormatter.parseFloat(o1.getMonth_income_rate()) - NumberFormatter.parseFloat(o2.getMonth_income_rate()) < 0
                            ? 1 : 0;
                } else if (sortType == 1) {
                    return NumberFormatter.parseFloat(o1.getWeek_income_rate()) - NumberFormatter.parseFloat(o2.getWeek_income_rate()) > 0
                            ? -1 : NumberFormatter.parseFloat(o1.getWeek_income_rate()) - NumberFormatter.parseFloat(o2.getWeek_income_rate()) < 0
                            ? 1 : 0;
                } else {
                    return NumberFormatter.parseFloat(o1.getTotal_income_rate()) - NumberFormatter.parseFloat(o2.getTotal_income_rate()) > 0
                            ? -1 : NumberFormatter.parseFloat(o1.getTotal_income_rate()) - NumberFormatter.parseFloat(o2.getTotal_income_rate()) < 0
                            ? 1 : 0;
                }
            }
        });
    }

    public final void showDisclaimer(final Team team) {
        // Uses the disclaimer text stored in the session if present, otherwise a string resource.
        String message = getSession().getString("disclaimer_content", getString(R.string.b8_));
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity())
                .setTitle(R.string.b8a)
                .setMessage(message)
                .setRightButtonInfo(getString(R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Agreeing saves the per-user agreement flag and subscribes right away.
                        getSession().put("" + userManager.getSuid() + "_has_agreed_disclaimer", true);
                        subscribeTeam(team);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // Cancelling leaves the agreement flag unset, so the next subscribe attempt shows the
        // disclaimer again.
        dialog.setCancelable(true);
        dialog.show();
    }


    public final void subscribeTeam(final Team team) {
        // Sends the subscribe request for the team's id with the user's token to the TG API base
        // URL, which differs from the CMS URL used for loading.
        apiRequest.subscriber3(apiRequest.api(UrlBuilder.getTgApiUrl(), ApiService.class).addSubscribe(userManager.getToken(), team.getId()), null, true, new OnDataLoader<Object>() {
            // Each call gets its own dialog. It is set only if the fragment was enabled at
            // onStart, which is why both later callbacks check it for null.
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("addSubscribe onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(Object result) {
                Log.d("addSubscribe onSuccess");
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The same Team object sits in whichever adapter listed it, so marking it and
                    // notifying both adapters updates the row wherever it appears.
                    team.setIs_subscribe(1);
                    showToast(R.string.b87);
                    teamAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "addSubscribe onFailure code:" + code + "," + message);
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The code "6005" opens a second dialog whose button contacts customer
                    // service; any other failure code shows the server message as a toast.
                    if (TextUtils.equals("6005", code)) {
                        showDisclaimerDialog();
                    } else {
                        showToast(message);
                    }
                }
            }
        });
    }

    public final void showDisclaimerDialog() {
        CommonBigAlertDialog.creatDialog(requireContext())
                .setMessage(R.string.b7j)
                .setRightButtonInfo(getString(R.string.wi), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // Checked again on tap because the dialog can outlive the fragment's
                            // enabled state.
                            CustomerServiceHelper.callCustomerService(requireContext(), getString(R.string.b7i));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    public final void dismissSortPopup() {
        if (sortPopup != null) {
            // Nulling the field after dismissing stops the posted guide runnable from showing it
            // and lets initViews build a fresh one.
            sortPopup.dismiss();
            sortPopup = null;
        }
    }

    public final void showSortGuide() {
        // The default of -1 means the guide has never been shown. After it appears, 0 is saved, so
        // later lists skip it.
        int isNew = getSession().getInt("star_guide", -1);
        if (isNew == 0) {
            return;
        }
        // Posting waits until sortLabel has been laid out, giving the anchor a position. The
        // runnable rechecks sortPopup because it may have been dismissed and nulled before it
        // runs.
        sortLabel.post(new Runnable() {
            @Override
            public void run() {
                if (sortPopup != null && !sortPopup.isShowing()) {
                    // Shows the popup 65 dp above the label's bottom edge; the flag is saved only
                    // if it actually showed.
                    sortPopup.showAsDropDown(sortLabel, 0, -DensityUtils.dpToPx(getContext(), 65));
                    getSession().saveInt("star_guide", 0);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void showSortMenu() {
        final ActionTypeAdapter adapter = new ActionTypeAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        // The action types "0", "1" and "2" match the sortType values read by sortTeams.
        actions.add(new Action("0", getString(R.string.b7y)));
        actions.add(new Action("1", getString(R.string.b80)));
        actions.add(new Action("2", getString(R.string.b7z)));
        adapter.clearAddAll(actions);
        // Pre-selects the current sort so the menu marks the active choice.
        adapter.selectByType(sortType + "");
        CommonPopupWindow.build(getContext(), true, R.drawable.te, SmartUtil.dp2px(120), adapter, new CommonPopupWindow.OnActionListener() {
            @Override
            public void onClick(int position) {
                Action action = adapter.getItem(position);
                // Type 0 and type 1 are matched directly; anything else falls to 2, the monthly
                // rate.
                if (Integer.parseInt(action.getType()) == 0) {
                    sortType = 0;
                    sortLabel.setText(R.string.b7y);
                } else if (Integer.parseInt(action.getType()) == 1) {
                    sortType = 1;
                    sortLabel.setText(R.string.b80);
                } else {
                    sortType = 2;
                    sortLabel.setText(R.string.b7z);
                }

                // Sorts the adapter's current items and passes the new type to the adapter before
                // redrawing, so the displayed rate column matches the new order.
                sortTeams(teamAdapter.getItems(), sortType);
                teamAdapter.setSortType(sortType);
                teamAdapter.notifyDataSetChanged();
            }
        }).showAsDropDown(sortLabel, -SmartUtil.dp2px(10), 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

}
