/*
 * Builds the follow screen: an action bar holding the avatar and a title, a collapsible header
 * with a banner carousel and a paged grid of shortcut functions, and a tab pager with two fixed
 * tabs plus category tabs built from one server response. Lifecycle setup happens in
 * onActivityCreated, which must run findViews, initViews and initData in that order because each
 * step uses views or fields set by the one before it. loadOperations fetches the banners, shortcut
 * functions and categories, and its success callback binds them and selects the tab held in
 * currentTab. Pull-to-refresh, the action bar refresh button and expandHeader all call
 * loadOperations again with categories skipped, then reload the visible tab, so category tabs are
 * only added once.
 */
package com.lorneza.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;
import app.util.LoginActionManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.OperationFuncAdapter;
import com.lorneza.app.fragment.following.FollowingArticleFragment;
import com.lorneza.app.fragment.following.FollowingBaseCategoryFragment;
import com.lorneza.app.fragment.following.FollowingMainFragment;
import com.lorneza.app.fragment.following.FollowingNewsFragment;
import com.lorneza.app.fragment.following.FollowingQuickEventFragment;
import com.lorneza.app.fragment.following.FollowingVideoFragment;
import com.lorneza.app.fragment.message.MessageCenterFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.BannerWrapper;
import com.lorneza.app.model.follow.CategoryWrapper;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.model.follow.OperationWrapper;
import com.lorneza.app.view.AgreementView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.HorizontalPageLayoutManager;
import com.lorneza.app.view.recyleview.PagingScrollHelper;
import com.google.android.material.appbar.AppBarLayout;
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

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.event.Subscribe;

/**
 * 关注界面
 */
@NBSInstrumented
public class FollowingFragment extends BaseContentFragment {

    /**
     * Avatar shown in the custom action bar view; it is assigned in initViews, not findViews, so
     * initData must run after initViews.
     */
    public ImageView avatarView;
    /**
     * Badge inside the custom action bar view, shown in onActivityCreated when the message center
     * has unread items.
     */
    public BadgeTextView badgeView;
    /**
     * Badge attached to the message menu entry; it stays null until createMessageBadge runs,
     * either on start with unread messages or on the first "show" event.
     */
    public BadgeTextView messageBadgeView;
    /**
     * Message menu item view used as the anchor for messageBadgeView; it is looked up in
     * onActivityCreated after the menu exists.
     */
    public View messageEntryTarget;

    public SmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public BGABanner banner;
    public RecyclerView funcRecyclerView;
    public LinearLayout pageIndicatorLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AgreementView agreementView;
    public ImageView disclaimerView;

    /**
     * Holds the network subscriptions, all of which are cancelled in onDestroyView so that late
     * callbacks are dropped.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;

    public ObserverManager observerManager;
    public OperationFuncAdapter funcAdapter;

    /**
     * Index of the tab to show: 0 and 1 are the fixed tabs and 2 onwards are server categories. It
     * is set from the "curTab" argument and updated on every tab selection.
     */
    public int currentTab = 0;
    /**
     * Owns the tab list and child fragments; it is created in onCreate with the child fragment
     * manager and cleared and destroyed in onDestroyView.
     */
    public TabLayoutPageManager tabPageManager;

    @Override
    public void findViews(View rootView) {
        // Only layout views are bound here; the action bar views come from the custom view
        // inflated in initViews.
        refreshLayout = rootView.findViewById(R.id.b8f);
        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.ja);
        appBarLayout = rootView.findViewById(R.id.cx);
        banner = rootView.findViewById(R.id.dp);
        funcRecyclerView = rootView.findViewById(R.id.b15);
        pageIndicatorLayout = rootView.findViewById(R.id.a9v);
        tabLayout = rootView.findViewById(R.id.b9c);
        viewPager = rootView.findViewById(R.id.awu);
        agreementView = rootView.findViewById(R.id.ck);
        disclaimerView = rootView.findViewById(R.id.tc);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // false means categories are bound as well, so category tabs are added on this first load
        // only. Later refreshes pass true.
        loadOperations(false, currentTab);
        ImageLoader.getInstance().loadWithPlaceholder(userManager.getUser().getHead_portrait(),
                R.mipmap.dw, avatarView);

        // Page view event recorded once each time the view is set up.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.ofPage("资讯"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // CustomActionBar中自定义视图
        final View customView = ViewGroup.inflate(getActivity(), R.layout.wh, null);
        avatarView = customView.findViewById(R.id.v7);
        badgeView = customView.findViewById(R.id.bam);
        TextView titleView = customView.findViewById(R.id.bc4);
        getCustomActionBar().setCustomView(customView);
        titleView.setText(R.string.b__);

        // Keeps up to three pages on each side alive, so switching between nearby tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabPageManager.setUp(tabLayout, viewPager);
        // The two fixed tabs take indexes 0 and 1; bindCategories starts adding at 2 to follow
        // them.
        tabPageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.adm),
                FollowingMainFragment.class, null, false);
        tabPageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.qt),
                FollowingQuickEventFragment.class, null, false);

        Log.d(TAG, "CurTab=" + currentTab);

        // Only the fixed tabs exist yet, so a saved index of 2 or more waits for the category tabs
        // from loadOperations, whose success callback selects it.
        if (currentTab < 2) {
            tabPageManager.setCurrentTab(currentTab);
        }

        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                Log.d(TAG, "onSelected " + position);
                currentTab = position;
                // Pull-to-refresh is turned off only on the first category tab (index 2); every
                // other tab turns it back on.
                if (position == 2) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }

                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // The event is only sent when the tab has text; the fixed and category tabs all
                // set a title.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageModule("资讯", "关注列表切换", "tab-" + tab.getText().toString()));
                }
            }

            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onTabSelectedText(CharSequence text) {
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the banners and shortcuts plus the current tab's list; the spinner is
                // stopped by loadOperations' callbacks.
                refreshAll();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofElement("资讯","下拉刷新"));
            }
        });
        funcAdapter = new OperationFuncAdapter(requireContext());
        funcAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The adapter item supplies the route type and its JSON payload, which OpenRoute
                // uses to open the target screen.
                FuncWrapper.OperationItemFunc item = funcAdapter.getItem(position);
                new OpenRoute().execute(FollowingFragment.this, item.getType(), item.getJsonData());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofElement("资讯","常用功能-" +
                        item.getTitle()));
            }
        });
        funcRecyclerView.setAdapter(funcAdapter);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // A logged-in user goes to the personal page, and messages are marked read at
                    // the same time; a logged-out user is sent to login.
                    if (userManager.isLoggedIn()) {
                        setContentFragment(PersonalFragment.class, null);
                        MessageCenter.get(getContext()).markRead();
                    } else {
                        LoginActionManager.getInstance().loginWithNoHome(true);
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofElement("资讯","个人中心"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        agreementView.setShowArrow(false);
        agreementView.setShowClose(true);
        agreementView.setText(R.string.vg);
        agreementView.setActionListener(new AgreementView.OnActionClickListener() {
            @Override
            public void onCloseClick() {
                // Closing the agreement bar swaps it for the small disclaimer icon and saves that
                // choice, so later visits start with the icon (see the check at the end of this
                // method).
                agreementView.setVisibility(View.GONE);
                disclaimerView.setVisibility(View.VISIBLE);

                getSession().saveBoolean("FollowingFragment_Disclaimer",true);
            }

            @Override
            public void onTextClick() {
                // Both the agreement text and the disclaimer icon open the same disclaimer web
                // page.
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildTgUrl("special/pages/disclaimernew.html"), false);
            }
        });

        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildTgUrl("special/pages/disclaimernew.html"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Per-listener time of the last accepted click, starting at 0, so the first click
            // always passes.
            public long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Debounce of 1200 ms: with clicks at t, t+800 and t+1500 ms, the second is
                // ignored and the third refreshes, since 1500 > 1200 counted from the last
                // accepted click.
                if ((System.currentTimeMillis() - lastClickTime) > 1200L) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    refreshAll();
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofElement("资讯","点击刷新"));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The flag is false until the user closes the agreement bar, so a first visit shows the
        // agreement bar and hides the icon.
        boolean visible = getSession().getBoolean("FollowingFragment_Disclaimer",false);

        if (visible){
            disclaimerView.setVisibility(View.VISIBLE);
            agreementView.setVisibility(View.GONE);
        }else {
            disclaimerView.setVisibility(View.GONE);
            agreementView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Registers the @Subscribe handlers, such as updateMessageCenterRedPot; onDestroyView
        // unregisters them.
        observerManager.register(this);

        // The message entry exists only after the menu is built, which is why it is looked up here
        // and not in findViews.
        messageEntryTarget = getCustomActionBar().findViewById(R.id.at1);

        // On start, both the avatar badge and the message entry badge reflect whether any unread
        // messages exist.
        if (MessageCenter.get(getActivity()).getUnreadCount() > 0) {
            badgeView.setBadgeShown(true);
            createMessageBadge();
        } else {
            badgeView.setBadgeShown(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingFragment.class.getName());
        super.onCreate(savedInstanceState);

        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        // Event bus obtained by service name; it must be ready before onActivityCreated registers
        // this fragment.
        observerManager = (ObserverManager) getAppService("ObserverManager");
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager());

        Bundle args = getArguments();
        if (args != null) {
            // The tab index comes from a string argument; it is read before the views exist and
            // applied later in initViews or loadOperations.
            currentTab = NumberFormatter.parseInt(getArguments().getString("curTab"));
            Log.d(TAG, "mCurTab:" + currentTab);
        }
        NBSFragmentSession.fragmentOnCreateEnd(FollowingFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingFragment.class.getName(),
                "com.lorneza.app.fragment.FollowingFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated without attaching it, and findViews looks it up through
        // getView() later.
        View view = inflater.inflate(R.layout.d2, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingFragment.class.getName(),
                "com.lorneza.app.fragment.FollowingFragment");
        return view;

    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors setup: unsubscribe from events, cancel pending requests so no callback
        // touches released views, then remove the action bar changes made in initViews.
        observerManager.unregister(this);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }

        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        if (tabPageManager != null) {
            // The tab manager is cleared and destroyed, so a recreated view rebuilds every tab
            // from scratch.
            tabPageManager.clear();
            tabPageManager.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Menu items are added only while the fragment is enabled; true is returned either way.
        if (isEnable()) {
            menu.addMenu(R.id.at6, R.string.p0,
                    getAttrTypedValue(R.attr.m2).resourceId, 1);
            menu.addMenu(R.id.at1, R.string.ox,
                    getAttrTypedValue(R.attr.lc).resourceId, 1);
        }
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case R.id.at1:
                if (isEnable()) {
                    // Logged-in users open the message center, which also marks messages read;
                    // logged-out users get resetLogin.
                    if (userManager.isLoggedIn()) {
                        setContentFragment(MessageCenterFragment.class, null);
                        MessageCenter.get(getContext()).markRead();
                    } else {
                        LoginActionManager.getInstance().resetLogin();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofElement("资讯","消息中心"));
                }

                break;
            case R.id.at6:
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // Tells the search screen which page opened it.
                    bundle.putString("fromWhere", getString(R.string.a_n));
                    setContentFragment(MultipleSearchFragment.class, bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofElement("资讯","搜索"));
                }
                break;
            default:
                // Other menu ids are passed to the base class, which decides whether they are
                // handled.
                return super.onMenuActionSelected(item);
        }
        return true;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            // Only the stored index changes here; no tab is switched until a later setCurrentTab,
            // such as the one in loadOperations' callback.
            currentTab = NumberFormatter.parseInt(args.getString("curTab"));
            Log.d(TAG, "mCurTab:" + currentTab);
        }
    }

    @Subscribe("updateMessageCenterRedPot")
    public void updateMessageCenterRedPot(boolean isShown) {
        if (!isEnable()) {
            return;
        }
        if (isShown) {
            // The badge is created lazily the first time it has to be shown; a hide event before
            // that has nothing to hide.
            if (messageBadgeView == null) {
                createMessageBadge();
            }
            messageBadgeView.setBadgeShown(true);

        } else {
            if (messageBadgeView != null) {
                messageBadgeView.setBadgeShown(false);
            }
        }
    }

    public final void refreshAll() {
        // Shows the action bar spinner; loadOperations clears it on success or failure.
        getCustomActionBar().refreshing(true);
        // true keeps the existing category tabs and refreshes only the banners and shortcuts; it
        // also reselects currentTab when done.
        loadOperations(true, currentTab);

        Fragment fragment = tabPageManager.getCurrentTab();
        // The current tab decides the reload call; category tabs use refresh(false), and the quick
        // event tab has its own method.
        if (fragment instanceof FollowingBaseCategoryFragment) {

            FollowingBaseCategoryFragment categoryFragment = (FollowingBaseCategoryFragment) fragment;
            categoryFragment.refresh(false);
        } else if (fragment instanceof FollowingQuickEventFragment) {
            ((FollowingQuickEventFragment) fragment).refreshQuickEvents();
        }
    }

    /**
     * @param expand 展开轮播图与常用功能
     */
    public void expandHeader(boolean expand) {
        if (!isEnable()) {
            return;
        }
        // Collapses or expands the header with animation, even when nothing is reloaded.
        appBarLayout.setExpanded(expand, true /* animate */);

        Fragment fragment = tabPageManager.getCurrentTab();
        // Expanding while the main tab is visible also reloads its list, starts the
        // pull-to-refresh animation and refetches banners and shortcuts.
        if (expand && (fragment instanceof FollowingMainFragment)) {
            ((FollowingMainFragment) fragment).refresh(true);
            refreshLayout.autoRefresh();
            getCustomActionBar().refreshing(true);
            loadOperations(true, currentTab);
        }
    }

    public final void createMessageBadge() {
        // A new badge is built on each call and attached to messageEntryTarget, so this must run
        // after onActivityCreated has looked that view up.
        messageBadgeView = new BadgeTextView(getContext());
        messageBadgeView.setTargetView(messageEntryTarget);
        // The top and right paddings are each converted from 10 dp to pixels for the current
        // screen density.
        messageBadgeView.setmDefaultTopPadding(DensityUtils.dpToPx(getContext(), 10));
        messageBadgeView.setmDefaultRightPadding(DensityUtils.dpToPx(getContext(), 10));
        messageBadgeView.setBadgeColor(getResources().getColor(R.color.eu));
    }

    public final void bindBanners(List<BannerWrapper.OperationItemBanner> banners) {
        // An empty banner list hides the carousel and sends no exposure event.
        if (banners.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }

        banner.setVisibility(View.VISIBLE);
        banner.setAspectRatio(3.8333333f);
        banner.setAdapter(new BGABanner.Adapter<View, BannerWrapper.OperationItemBanner>() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, BannerWrapper.OperationItemBanner model, int position) {
                ImageView imageView = view.findViewById(R.id.vz);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image comes from the outer banners list at this position, matching the data
                // set by setData below.
                ImageLoader.getInstance().loadRoundedWithPlaceholder(
                        banners.get(position).getLogo(), R.drawable.j_,
                        imageView, 0, null);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<View, BannerWrapper.OperationItemBanner>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, BannerWrapper.OperationItemBanner
                    model, int position) {
                BannerWrapper.OperationItemBanner item = banners.get(position);
                new OpenRoute().execute(FollowingFragment.this, item.getType(), item.getJsonData());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.ofAction("点击banner",item.getTitle(),"资讯"));
            }
        });
        banner.setData(R.layout.ig, banners, null);
        // Autoplay runs only when there is more than one banner to rotate through.
        if (banners.size() == 1) {
            banner.setAutoPlayAble(false);
        } else {
            banner.setAutoPlayAble(true);
        }

        // 轮播切换时，若轮播图在屏幕内则上报曝光
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                Log.d(TAG, "isVisibleInScreen=" + DensityUtils.isViewVisible(refreshLayout, banner));
                if (DensityUtils.isViewVisible(refreshLayout, banner)) {
                    BannerWrapper.OperationItemBanner item = banners.get(position);
                    AnalyticsTracker.getInstance().track("AutoAppClick",EventProperties.ofAction("banner广告显示在屏幕",item.getTitle(),"资讯"));
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first banner is reported as shown as soon as the list is bound, since onPageSelected
        // does not fire for the starting page.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.ofPageModule("资讯",
                "Banner", banners.get(0).getTitle()));
    }

    public final void bindFuncs(List<FuncWrapper.OperationItemFunc> funcs) {
        // An empty list hides the grid and leaves any old page indicators in place.
        if (funcs.isEmpty()) {
            funcRecyclerView.setVisibility(View.GONE);
            return;
        }
        funcRecyclerView.setVisibility(View.VISIBLE);
        // Each page holds 2 rows by 4 columns, so 8 shortcuts per page.
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 4);
        funcRecyclerView.setLayoutManager(layoutManager);

        // Item badges are hidden for logged-in users.
        funcAdapter.setHideBadge(userManager.isLoggedIn());
        funcAdapter.clearAddAll(funcs);

        // Indicators are rebuilt on each bind, so a refresh does not pile up duplicate dots.
        pageIndicatorLayout.removeAllViews();
        // 每页 2 行 4 列
        final int pages = funcs.size() / 8
                + (funcs.size() % 8 == 0 ? 0 : 1);

        // Ceiling of size divided by 8: 8 items give 1 page and no indicators or paging helper,
        // while 9 items give 1 + 1 = 2 pages.
        if (pages <= 1) {
            return;
        }

        final PagingScrollHelper scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(funcRecyclerView);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // Only the indicator at the new page index is enabled; its drawable shows which
                // one is active.
                for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
                    pageIndicatorLayout.getChildAt(i).setEnabled(i == index);
                }
            }
        });
        for (int i = 0; i < pages; i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.en);
            // The first page starts as the active indicator.
            textView.setEnabled(i == 0);
            pageIndicatorLayout.addView(textView);

            // The layout params exist only after addView, which is why they are read after adding
            // the view.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (params != null) {
                // Each indicator is 15 dp by 3 dp; the margins are 5 raw pixels, not dp.
                params.width = DensityUtils.dpToPx(getContext(), 15);
                params.height = DensityUtils.dpToPx(getContext(), 3);
                params.setMargins(5, 5, 5, 5);
                textView.setLayoutParams(params);
            }
        }
    }

    public final void bindCategories(List<CategoryWrapper.Category> categories) {
        // Category tabs start at index 2, after the two fixed tabs.
        int position = 2;
        for (CategoryWrapper.Category item : categories) {
            String type = item.getType();
            // Categories with an empty type are skipped without taking up a tab index.
            if (TextUtils.isEmpty(type)) {
                // 类型为空的分类不显示
                continue;
            }

            String title = item.getTitle();
            Bundle bundle = new Bundle();
            // The category id and title are passed to the tab fragment as arguments under these
            // keys.
            bundle.putString("FollowingBaseCategoryFragment_Category_Id", item.getCategoryId());
            bundle.putString("FollowingBaseCategoryFragment_Category_Title", title);

            Class fragmentClass;
            // The type string picks the fragment: "app_video" gives video, "app_news" gives news,
            // and any other non-empty type gives the article list.
            if (TextUtils.equals("app_video", type)) {
                // 视频类型

                fragmentClass = FollowingVideoFragment.class;
            } else if (TextUtils.equals("app_news", type)) {
                // 新闻类型
                fragmentClass = FollowingNewsFragment.class;
            } else {
                // 其它类型
                fragmentClass = FollowingArticleFragment.class;
            }

            // The post-increment gives the next category the next free index, so three valid
            // categories take tabs 2, 3 and 4.
            tabPageManager.addTab(position++, tabLayout.newTab().setCustomView(R.layout.au).setText(title),
                    fragmentClass, bundle, false);
        }
    }

    public final void loadOperations(boolean onlyBannerAndFunc, final int curTab) {
        // Whether the user is logged out is passed to the api builder, and the session token goes
        // with the request.
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !userManager.isLoggedIn())
                        .requestOperationAndFuncs(userManager.getToken()),
                new OnDataLoader<OperationWrapper>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(OperationWrapper result) {
                        Log.d(TAG, "doRequestOperations: " + result);
                        // The response is dropped if the fragment is no longer enabled, so nothing
                        // is bound to released views.
                        if (!isEnable()) {
                            return;
                        }

                        bindBanners(result.getBanner().getList());
                        bindFuncs(result.getIndex().getList());
                        // Categories are bound only on the first load, which prevents duplicate
                        // category tabs when refreshing.
                        if (!onlyBannerAndFunc) {
                            bindCategories(result.getCategory().getList());
                        }
                        Log.d(TAG, "lastCurTab=" + currentTab);
                        // curTab was captured when the request started, so the callback selects
                        // that tab, which may be a category tab that has only just been added.
                        tabPageManager.setCurrentTab(curTab);

                        // The pull-to-refresh finish is delayed by 1000 ms; the spinner stops at
                        // once.
                        refreshLayout.finishRefresh(1000);
                        getCustomActionBar().refreshing(false);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (!isEnable()) {
                            return;
                        }

                        // On failure the server message is shown and both refresh indicators are
                        // reset, while the current banners, shortcuts and tabs stay as they were.
                        showToast(errMsg);
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh(1000);
                    }
                });
    }

    @Override
    public boolean isCleanStack() {
        // Returns true unconditionally for this screen.
        return true;
    }

    @Override
    public void onPause() {
        // Sends a pause event to the performance monitor, along with whether the fragment is
        // visible, before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingFragment.class.getName(), "com.lorneza.app.fragment.FollowingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingFragment.class.getName(), "com.lorneza.app.fragment.FollowingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingFragment.class.getName(), "com.lorneza.app.fragment.FollowingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingFragment.class.getName(), "com.lorneza.app.fragment.FollowingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        // Reports the visibility hint to the performance monitor before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isUserVisibleHint, FollowingFragment.class.getName());
        super.setUserVisibleHint(isUserVisibleHint);
    }
}
