/*
 * Shows a page with three tabs (trade star, video, and a web page) hosted in a child fragment
 * manager. The page has its own custom action bar holding an avatar, a message badge, the tab
 * strip, a search button and a refresh control. The starting tab comes from a "curTab" string in
 * the arguments or in a new bundle, and the tab listener keeps that index current. initViews
 * builds the action bar before the tabs because the tab strip lives in the action bar, and
 * onDestroyView removes the bar's custom parts again. The refresh control calls refreshCurrentTab,
 * which dispatches to the visible tab's own refresh and ignores clicks that come within 1200 ms of
 * the last accepted one.
 */
package com.lorneza.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.image.ImageLoader;
import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.fragment.more.NoActionBarWebFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.star.StarVideoFragment;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.TabLayoutManager;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StarFragment extends BaseContentFragment {
    public TabLayout tabLayout;
    public TabLayoutManager tabManager;
    public BadgeTextView messageBadge;
    public ImageView avatarView;
    public ImageView searchView;
    public AccountManager accountManager;
    /**
     * Time of the last accepted refresh. Starting at 0 lets the first refresh always pass the
     * interval check.
     */
    public long lastRefreshTime = 0;

    /**
     * Index of the tab to show, from 0 to 2. It is set from the arguments or onNewBundle and
     * updated on every tab selection.
     */
    public int curTab;

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        if (bundle != null) {
            // Only the stored index changes here; this method does not switch the tab strip.
            curTab = NumberFormatter.parseInt(bundle.getString("curTab"));
            Log.d(TAG, "mCurTab:" + curTab);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StarFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StarFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StarFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The arguments are parsed in onCreate so that curTab is already set when initTabs applies
        // it from onActivityCreated.
        accountManager = AccountManager.get(getContext());
        if (getArguments() != null) {
            curTab = NumberFormatter.parseInt(getArguments().getString("curTab"));
            Log.d(TAG, "mCurTab:" + curTab);
        }
        NBSFragmentSession.fragmentOnCreateEnd(StarFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fi, container, false);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(StarFragment.class.getName(), "com.lorneza.app.fragment.StarFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews is empty because every view this fragment uses comes from the custom action
        // bar. initViews must run before initData, which loads into the avatarView that
        // initActionBar assigns.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the user's head portrait into the avatar, with a placeholder mipmap.
        ImageLoader.getInstance().loadWithPlaceholder(accountManager.getUser().getHead_portrait(), R.mipmap.dw, avatarView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initActionBar();
        initTabs();
    }

    public final void initTabs() {
        // Arguments for the web tab. Its URL is the same one refreshCurrentTab reloads, so both
        // places must change together.
        Bundle webFragmentParams = new Bundle();
        webFragmentParams.putString("web_url", UrlBuilder.buildTgUrl("special/videoSchool/index.html"));
        webFragmentParams.putBoolean("loadWithActionBarRefresh", true);
        webFragmentParams.putString("FollowingBaseCategoryFragment_Category_Id", "3");
        webFragmentParams.putString("fromWhere", "Star");

        // Tabs render into the R.id.qg container through the child fragment manager, bound to the
        // tabLayout found in initActionBar.
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.qg, tabLayout);
        // Only tab 0 is added with the true flag. setCurrentTab(curTab) is applied after all three
        // tabs exist; for example, curTab 2 selects the web tab.
        tabManager.addTab(0, tabLayout.newTab().setCustomView(createTabView(getString(R.string.aol))).setText(R.string.aol), TradeStarFragment.class, null, true);
        tabManager.addTab(1, tabLayout.newTab().setCustomView(createTabView(getString(R.string.aof))).setText(R.string.aof), StarVideoFragment.class, null, false);
        tabManager.addTab(2, tabLayout.newTab().setCustomView(createTabView(getString(R.string.aoa))).setText(R.string.aoa), NoActionBarWebFragment.class, webFragmentParams, false);
        tabManager.setCurrentTab(curTab);
        tabManager.setOnTabSelectedListener((index, text) -> {
            // The index is stored so a rebuild of the tabs starts on the same tab. The click is
            // tracked with the current tab's text.
            curTab = index;
            String tabText = tabManager.getCurrentTabText();
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                    getString(R.string.a_u), tabText));
        });
    }

    public final View createTabView(String text) {
        // Inflated with a null root, so no parent's layout params are applied. The text gets 16 as
        // its default size and 20 as its select size.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.au, null);
        SelectTextView textView = (SelectTextView) view.findViewById(android.R.id.text1);
        textView.setText(text);
        textView.setDefaultTextSize(16f);
        textView.setSelectTextSize(20f);
        return view;
    }

    public final void initActionBar() {
        View actionBar = ViewGroup.inflate(getActivity(), R.layout.oi, null);
        getCustomActionBar().setCustomView(actionBar);
        avatarView = actionBar.findViewById(R.id.v7);
        messageBadge = actionBar.findViewById(R.id.bam);
        tabLayout = actionBar.findViewById(R.id.b8s);
        searchView = actionBar.findViewById(R.id.b30);
        avatarView.setOnClickListener(view -> {
            openPersonalOrLogin();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        searchView.setOnClickListener(view -> {
            openSearch();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The unread count is read once, here. The badge shows only for a count above 0, and this
        // class does not update it later.
        int count = MessageCenter.get(getContext()).getUnreadCount();
        messageBadge.setBadgeShown(count > 0);
        getCustomActionBar().enableRefresh(true, 5);
        getCustomActionBar().setOnRefreshClickListener(view -> {
            refreshCurrentTab();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public final void openPersonalOrLogin() {
        // Returns without doing anything when isEnable reports false; openSearch has the same
        // guard.
        if (!isEnable()) {
            return;
        }
        if (accountManager.isLoggedIn()) {
            // Opening the personal page also clears the unread count in MessageCenter. Without a
            // login, loginWithNoHome(true) starts the login flow instead.
            setContentFragment(PersonalFragment.class, null);
            MessageCenter.get(getContext()).clearUnread();
        } else {
            LoginActionManager.getInstance().loginWithNoHome(true);
        }
    }

    public final void openSearch() {
        if (!isEnable()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromWhere", getString(R.string.a_q));
        setContentFragment(MultipleSearchFragment.class, bundle);
    }

    public final void refreshCurrentTab() {
        long nowTime = System.currentTimeMillis();
        //定义防抖
        if ((nowTime - lastRefreshTime) > 1200) { //间隔大于1200毫秒才响应
            lastRefreshTime = nowTime;
            // Only these three tab types have a refresh path, and each uses its own method. The
            // web tab reloads the URL built in initTabs.
            Fragment cur = tabManager.getCurrentTab();
            if (cur instanceof TradeStarFragment) {
                ((TradeStarFragment) cur).refreshCurrentTab();
            }
            if (cur instanceof NoActionBarWebFragment) {
                ((NoActionBarWebFragment) cur).loadUrl(UrlBuilder.buildTgUrl("special/videoSchool/index.html"));
            }
            if (cur instanceof StarVideoFragment) {
                ((StarVideoFragment) cur).onRefresh();
            }
        } else {
            Log.d("click too quick");
        }
    }

    @Override
    public void onDestroyView() {
        // Turns off the refresh control and removes the custom view set in initActionBar before
        // the base class destroys the view.
        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        super.onDestroyView();
    }

}
