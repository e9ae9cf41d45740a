/*
 * Builds the trade-star home screen from a top carousel, a star banner, a paged row of shortcut
 * entries, a disclaimer strip and a tab pager of list pages. onCreate creates the request helper,
 * account manager and tab manager. onActivityCreated then runs findViews, initViews and initData
 * in that order, binding views, wiring listeners and tabs, and starting the index and channel
 * requests. The index response fills the shortcuts and banners, may show the disclaimer dialog and
 * may add a fourth tab. Pull-to-refresh reloads the index and the current child page, and
 * onDestroyView saves the tab index and cancels pending requests.
 */
package com.lorneza.app.fragment.star;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.DensityUtils;
import app.util.WebUtils;
import app.util.UrlBuilder;
import app.image.ImageLoader;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ChannelSelectAdapter;
import com.lorneza.app.fragment.adapter.OperationFuncAdapter;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.model.star.Channel;
import com.lorneza.app.model.star.ChannelWrapper;
import com.lorneza.app.model.star.IndexData;
import com.lorneza.app.view.AgreementView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.StarBannerView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.HorizontalPageLayoutManager;
import com.lorneza.app.view.recyleview.PagingScrollHelper;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;

/**
 * 交易之星
 *
 */
@NBSInstrumented
public class TradeStarFragment extends BaseContentFragment {
    /**
     * Obtained as an app service in onCreate; onDestroyView unregisters this fragment from it when
     * it is non-null.
     */
    private ObserverManager observerManager;
    /**
     * Carries every network call made here, so onDestroyView can cancel all pending subscriptions
     * in one unAllSubscription call.
     */
    private RxApiRequest apiRequest;
    private AccountManager userManager;
    /**
     * Only read in the channel click handler, which dismisses it when non-null before applying the
     * choice.
     */
    private PopupWindow channelPopup;
    /**
     * Created in onCreate with the child fragment manager, so it already exists when initViews
     * calls setUp and addTab; destroyed in onDestroyView.
     */
    private TabLayoutPageManager tabPageManager;

    private View insetsView;
    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AgreementView disclaimerView;
    private BGABanner topBanner;
    private StarBannerView starBanner;
    private RecyclerView funcRecyclerView;
    private LinearLayout pageIndicator;

    private OperationFuncAdapter funcAdapter;
    private ChannelSelectAdapter channelAdapter;
    /**
     * Index of the selected tab. It is restored from the session in initViews, updated by the tab
     * listener and written back in onDestroyView, so a recreated view reopens on the same tab.
     */
    private int currentTab = 0;

    @Override
    public void findViews(View view) {
        insetsView = view.findViewById(R.id.jb);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b5n);
        tabLayout = (TabLayout) view.findViewById(R.id.b93);
        viewPager = (ViewPager) view.findViewById(R.id.awu);
        disclaimerView = (AgreementView) findViewById(R.id.ck);
        topBanner = (BGABanner) findViewById(R.id.dr);
        starBanner = (StarBannerView) view.findViewById(R.id.ds);
        funcRecyclerView = (RecyclerView) view.findViewById(R.id.b15);
        pageIndicator = (LinearLayout) view.findViewById(R.id.a9v);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Keeps three pages on each side of the current one alive, so with at most four tabs no
        // child fragment is destroyed when swiping.
        viewPager.setOffscreenPageLimit(3);
        // Reads the value stored under TAG + "_tab" by onDestroyView, falling back to the current
        // value (0 on first creation).
        currentTab = getSession().getInt(TAG + "_tab", currentTab);
        // A pull gesture reloads both the index data and the list of the current tab through
        // refreshCurrentTab.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCurrentTab();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click("主页", "下拉刷新"));
            }
        });

        // Each carousel item is an IndexData.TopBanner; its logo is loaded into the item's image
        // view, stretched to fit.
        topBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                IndexData.TopBanner topBannerItem = (IndexData.TopBanner) model;
                ImageView imageView = itemView.findViewById(R.id.vz);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The placeholder resource id is resolved from a theme attribute, so it follows
                // the active theme.
                ImageLoader.getInstance().load(topBannerItem.getLogo(), getAttrTypedValue(R.attr.p8).resourceId, imageView);
            }
        });

        // Tapping a carousel item routes by its type and JSON payload through OpenRoute, then
        // records a click event with the item's title.
        topBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                if (isEnable()) {
                    IndexData.TopBanner topBannerItem = (IndexData.TopBanner) model;
                    OpenRoute route = new OpenRoute();
                    route.execute(TradeStarFragment.this, topBannerItem.getType(), topBannerItem.getJsonData());
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click("主页", "Banner-" + topBannerItem.getTitle()));
                }
            }
        });

        // The close control is hidden; onCloseClick still hides the strip and saves a session flag
        // when the view invokes it.
        disclaimerView.setShowClose(false);
        disclaimerView.setActionListener(new AgreementView.OnActionClickListener() {
            @Override
            public void onCloseClick() {
                disclaimerView.setVisibility(View.GONE);
                getSession().saveBoolean("StarBannerView_Disclaimer", true);
            }

            @Override
            public void onTextClick() {
                // Opens the disclaimer page built from a relative path by UrlBuilder.buildTgUrl.
                WebUtils.openWeb(getContext(), "",
                        UrlBuilder.buildTgUrl("special/pages/disclaimernew.html"), false);
            }
        });

        // Shortcut entries; their data and layout manager are set later by updateFuncs when the
        // index loads.
        funcAdapter = new OperationFuncAdapter(requireContext());
        funcRecyclerView.setAdapter(funcAdapter);
        funcAdapter.setOnItemClickListener((view, position) -> {
            FuncWrapper.OperationItemFunc item = funcAdapter.getItem(position);
            OpenRoute route = new OpenRoute();
            route.execute(this, item.getType(), item.getJsonData());
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click(getString(R.string.bwx), item.getTitle()));
        });

        // The route only opens when isEnable() holds, but the tracking event below is sent on
        // every tap, carrying the team name and whether is_subscribe equals 1.
        starBanner.setBannerListener(new StarBannerView.OnBannerActionListener() {
            @Override
            public void onBannerClick(IndexData.Banner bannerItem) {
                if (isEnable()) {
                    new OpenRoute().execute(TradeStarFragment.this,
                            bannerItem.getType(), bannerItem.getJsonData());
                }

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.teamClick(bannerItem.getTeam_name(), bannerItem.getIs_subscribe() == 1));
            }
        });

        // The manager must be bound to the tab layout and pager before tabs are added.
        tabPageManager.setUp(tabLayout, viewPager);
        Bundle firstTabArgs = new Bundle();
        // Channel id 0 on the first tab matches the id of the synthetic channel that loadChannels
        // puts at the top of the channel list.
        firstTabArgs.putInt("channelId", 0);
        tabPageManager.addTab(0, tabLayout.newTab()
                .setCustomView(R.layout.b1).setText(R.string.aoi), TeamListFragment.class, firstTabArgs, false);

        Bundle secondTabArgs = new Bundle();
        // The second tab reuses the same list fragment class and differs only by this channel id
        // argument.
        secondTabArgs.putInt("channelId", -1);
        tabPageManager.addTab(1, tabLayout.newTab()
                .setCustomView(R.layout.b1).setText(R.string.aok), TeamListFragment.class, secondTabArgs, false);
        tabPageManager.addTab(2, tabLayout.newTab()
                .setCustomView(R.layout.b1).setText(R.string.aoj), ViewPointListFragment.class, null, false);
        // The restored index is applied only after the three fixed tabs exist; the fourth tab is
        // added later by addTeamTab.
        tabPageManager.setCurrentTab(currentTab);
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int tabCost) {
                Log.d(TAG, "onSelected mCurTab " + currentTab);
                currentTab = tabCost;
                // Pull-to-refresh is enabled only while the first tab is selected and disabled on
                // all others.
                refreshLayout.setEnableRefresh(tabCost == 0);

                TabLayout.Tab tab = tabLayout.getTabAt(tabCost);
                // The tracking event needs the tab's text, so it is skipped when the tab is
                // missing or has no text.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.clickWithContent("主页", "交易之星列表切换", tab.getText().toString()));
                }
            }

            @Override
            public void onTabReselected(int tabCost) {
                Log.d(TAG, "onTabReselected: " + tabCost);
            }

            @Override
            public void onTabSelectedText(CharSequence text) {
            }
        });

        // Created here but filled only when loadChannels succeeds.
        channelAdapter = new ChannelSelectAdapter(getContext());
        channelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int pos) {
                if (isEnable()) {
                    Channel channel = channelAdapter.getItem(pos);
                    if (channelPopup != null) {
                        channelPopup.dismiss();
                    }

                    // Picking the channel that is already selected only closes the popup and
                    // changes nothing else.
                    if (channel.isSelected()) {
                        return;
                    }

                    // Marks exactly the tapped channel as selected by reference identity, clearing
                    // all others.
                    for (Channel item : channelAdapter.getItems()) {
                        item.setSelected(channel == item);
                    }
                    channelAdapter.notifyDataSetChanged();
                    // The channel name is written onto the first tab, but the channel id is passed
                    // only when the current page is a TeamListFragment.
                    tabLayout.getTabAt(0).setText(channel.getChannel_name());
                    // The current page is checked at the moment of the click, so selecting a
                    // channel while another tab is shown only renames the first tab.
                    Fragment fragment = tabPageManager.getCurrentTab();
                    if (fragment instanceof TeamListFragment) {
                        ((TeamListFragment) fragment).setChannelId(channel.getChannel_id());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeStarFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        observerManager = (ObserverManager) getAppService("ObserverManager");
        userManager = AccountManager.get(getContext());
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(TradeStarFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeStarFragment.class.getName(),
                "com.lorneza.app.fragment.star.TradeStarFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hc, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeStarFragment.class.getName(),
                "com.lorneza.app.fragment.star.TradeStarFragment");
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ViewCompat.requestApplyInsets(insetsView);
        // 埋点
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.pageView("主页"));

        // Passing false marks this as the first load, which lets a logged-out user be moved to the
        // first tab in loadTradeStarIndex.
        loadTradeStarIndex(false);
        loadChannels();
    }

    @Override
    public void onDestroyView() {
        getSession().put(TAG + "_tab", currentTab);
        if (tabPageManager != null) {
            tabPageManager.destroy();
        }

        if (observerManager != null) {
            observerManager.unregister(this);
        }

        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }

        super.onDestroyView();
    }

    /**
     * Shows the disclaimer text in a cancelable dialog; only the right button's click reaches
     * agreeDisclaimer, so dismissing the dialog records nothing.
     */
    private void showDisclaimerDialog(String content) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity())
                .setTitle(R.string.b8a)
                .setMessage(content)
                .setRightButtonInfo(getString(R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The agreement request runs between the instrumentation enter and exit
                        // calls, and the view click is tracked afterward.
                        agreeDisclaimer();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sends the agreement with the user's token. On success it stores a per-user flag, e.g. suid
     * "42" gives the key "42_has_agreed_disclaimer". A failure is only logged.
     */
    private void agreeDisclaimer() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .doMakeAgreement(userManager.getToken()), new OnDataLoader<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object oneResponseData) {
                Log.d(TAG, "doMakeAgreement SUCCCESS: ");
                getSession().put(userManager.getSuid() + "_has_agreed_disclaimer", true);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "doMakeAgreement FAIL: " + code + ", " + message);
            }
        });
    }

    /**
     * Fetches the user's channels, adds the "all" entry in front and hands the list to the channel
     * adapter; a failure is only logged.
     */
    private void loadChannels() {
        apiRequest.subscriber3(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .getChannels(userManager.getToken()), null, true, new OnDataLoader<ChannelWrapper>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ChannelWrapper channelWrapper) {
                if (isEnable()) {
                    // The fetched list is changed in place: a channel with id 0, preselected, is
                    // inserted at index 0, so the first entry always stands for the first tab's
                    // default channel id.
                    List<Channel> channelList = channelWrapper.getChannel_list().getOwn();
                    Channel channel = new Channel();
                    channel.setChannel_id(0);
                    channel.setChannel_name(getString(R.string.a6i));
                    channel.setSelected(true);
                    channelList.add(0, channel);

                    channelAdapter.clearAddAll(channelList);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getChannelList onFailure code:" + code + "," + message);
            }
        });
    }

    /**
     * Reloads the index with needReloadCurrent true, then asks the current child page to reload by
     * its concrete type; a page of any other type is left as is.
     */
    public void refreshCurrentTab() {
        loadTradeStarIndex(true);
        Fragment fragment = tabPageManager.getCurrentTab();
        if (fragment instanceof ViewPointListFragment) {
            ViewPointListFragment viewPointFragment = (ViewPointListFragment) fragment;
            viewPointFragment.refresh();
        } else if (fragment instanceof TeamListFragment) {
            TeamListFragment teamsListFragment = (TeamListFragment) fragment;
            teamsListFragment.refreshTeams();
        } else if (fragment instanceof MyTeamsFragment) {
            MyTeamsFragment myTeamsFragment = (MyTeamsFragment) fragment;
            myTeamsFragment.refresh();
        }
    }

    /**
     * Changes tabs only when isEnable() holds; the request is otherwise dropped.
     */
    public void switchTab(int tabId) {
        Log.d("switchTab tabId=" + tabId);
        if (isEnable()) {
            tabPageManager.setCurrentTab(tabId);
        }
    }

    /**
     * needReloadCurrent is false on the first load and true on a pull refresh; it only controls
     * whether a logged-out user is moved back to the first tab.
     */
    private void loadTradeStarIndex(final boolean needReloadCurrent) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .getTradeStarIndex(userManager.getToken()), null, true, new OnDataLoader<IndexData>() {
            @Override
            public void onSuccess(IndexData indexData) {
                Log.d("getTradeStarIndex onSuccess " + indexData);
                if (isEnable()) {
                    // Shortcut entries are updated only when the operation position block is
                    // present; a null block leaves the previous entries shown.
                    if (indexData.getOperation_position() != null) {
                        updateFuncs(indexData.getOperation_position().getList());
                    }

                    Log.d("updateBanner  " + indexData.getBanner());
                    // Both banners depend on getBanner() being non-null, even though the carousel
                    // itself reads getTop_banner().
                    if (indexData.getBanner() != null) {
                        showTopBanner(indexData);

                        starBanner.updateBanner(indexData);
                    }

                    // When the server reports agreement, the per-user flag is stored; otherwise a
                    // logged-in user gets the disclaimer content saved and the dialog shown again
                    // on each index load, including refreshes.
                    if (indexData.getIs_disclaimed() == 1) {
                        // 已经同意了
                        getSession().put(userManager.getSuid() + "_has_agreed_disclaimer", true);
                    } else if (userManager.isLogin()) {
                        // Only show it when login
                        getSession().put("disclaimer_content", indexData.getDisclaimer());
                        showDisclaimerDialog(indexData.getDisclaimer());
                    }

                    // Applies only on the first load, so a refresh keeps a logged-out user on
                    // whichever tab they chose.
                    if (!userManager.isLogin() && !needReloadCurrent) {
                        // 没有登录的话跳转到交易之星列表tab
                        tabPageManager.setCurrentTab(0);
                    }

                    // Runs on every successful load; addTeamTab itself prevents adding the tab
                    // twice.
                    addTeamTab(indexData);

                    // Both success and failure clear the action-bar indicator and end the
                    // pull-refresh animation, so neither stays running after a response.
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getTradeStarIndex onStart");
                if (isEnable())
                    getCustomActionBar().refreshing(true);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getTradeStarIndex onFailure code:" + code + "," + message);
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);

                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Adds the team tab at index 3 only for a logged-in user whose index reports has_own_team
     * equal to 1. The count check keeps it to one: with the three fixed tabs the count is 3, and
     * after adding it is 4, so later refreshes skip it.
     */
    private void addTeamTab(IndexData indexData) {
        if (userManager.isLogin()
                && indexData.getHas_own_team() == 1
                && tabPageManager.getCount() < 4) {
            tabPageManager.addTab(3, tabLayout.newTab()
                    .setCustomView(R.layout.b1).setText(R.string.aoh), MyTeamsFragment.class, null, false);
        }
    }

    /**
     * A null or empty list hides the carousel. One item disables auto-play, since there is nothing
     * to rotate to, and two or more enable it.
     */
    public void showTopBanner(IndexData data) {
        if (data.getTop_banner() == null || data.getTop_banner().isEmpty()) {
            topBanner.setVisibility(View.GONE);
        } else {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setData(R.layout.ig, data.getTop_banner(), null);
            if (data.getTop_banner().size() == 1) {
                topBanner.setAutoPlayAble(false);
            } else {
                topBanner.setAutoPlayAble(true);
            }
        }
    }

    /**
     * Lays out shortcut entries one row per page with up to four per page, and adds a page
     * indicator only when there is more than one page. A null or empty list hides the row.
     */
    private void updateFuncs(List<FuncWrapper.OperationItemFunc> itemFuncs) {
        if (itemFuncs == null || itemFuncs.isEmpty()) {
            funcRecyclerView.setVisibility(View.GONE);
        } else {
            funcRecyclerView.setVisibility(View.VISIBLE);
            int rows = 1;
            // Columns never exceed the item count, so 3 items give 3 columns on one page and 9
            // items give 4 columns per page.
            int columns = Math.min(itemFuncs.size(), 4);
            HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(rows, columns);
            funcRecyclerView.setLayoutManager(manager);

            funcAdapter.setHideBadge(userManager.isLogin());
            funcAdapter.clearAddAll(itemFuncs);
            // Old indicators are removed before the early return, so going from several pages to
            // one leaves no stale dots.
            pageIndicator.removeAllViews();

            int amount = itemFuncs.size();
            int count = rows * columns;
            // Rounded-up division: 9 items with 4 per page give 9 / 4 = 2 plus 1 for the
            // remainder, which is 3 pages; 8 items give exactly 2.
            int pageCount = amount / count + (amount % count == 0 ? 0 : 1);
            if (pageCount <= 1) { //只显示1页不显示指示器
                return;
            }

            // A new paging helper is attached on each update with more than one page; on each page
            // change it enables only the indicator whose index equals the page.
            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            scrollHelper.setUpRecycleView(funcRecyclerView);
            scrollHelper.setOnPageChangeListener(page -> {
                for (int i = 0; i < pageIndicator.getChildCount(); i++) {
                    pageIndicator.getChildAt(i).setEnabled(i == page);
                }
            });

            // One indicator per page, with only the first enabled to match the starting position.
            for (int i = 0; i < pageCount; i++) {
                TextView indicatorView = new TextView(getContext());
                indicatorView.setBackgroundResource(R.drawable.en);
                indicatorView.setEnabled(i == 0);

                pageIndicator.addView(indicatorView);
                // Layout params are read after addView, when the parent has assigned them; sizes
                // are converted from dp.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                if (lp != null) {
                    lp.width = DensityUtils.dpToPx(getContext(), 15);
                    lp.height = DensityUtils.dpToPx(getContext(), 3);
                    // setMargins takes raw pixel values, so these margins are not scaled by
                    // density, unlike the width and height.
                    lp.setMargins(5, 5, 5, 5);
                    indicatorView.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
                "com.lorneza.app.fragment.star.TradeStarFragment", isVisible());
        super.onPause();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeStarFragment.class.getName(),
                "com.lorneza.app.fragment.star.TradeStarFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeStarFragment.class.getName(),
                "com.lorneza.app.fragment.star.TradeStarFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                "com.lorneza.app.fragment.star.TradeStarFragment", TradeStarFragment.class.getName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeStarFragment.class.getName(),
                "com.lorneza.app.fragment.star.TradeStarFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.lorneza.app.fragment.star.TradeStarFragment");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
