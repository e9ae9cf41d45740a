/*
 * Shows a ranking screen whose tabs come from one network request. onCreate reads the "id" and
 * "exchange" arguments and builds the tab manager. onActivityCreated then runs findViews,
 * initViews and initData in that order, so views are bound and listeners set before the first
 * request goes out. On success, populateTabs rebuilds one child page per list entry and selects
 * the tab whose id matches the argument; pull-to-refresh repeats the request. The share item
 * renders the header, the current page's list and a footer into one bitmap in the background
 * before handing it to the share sheet, and the action bar stays transparent until the view is
 * destroyed.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.filter.RankFeatured;
import com.lorneza.app.model.filter.RankFeaturedData;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 精选榜单-精选Tab列表
 */
@NBSInstrumented
public class RankFeaturedFragment extends BaseContentFragment {

    /**
     * Tracks the subscriptions of the requests made here; onDestroyView cancels them all through
     * unAllSubscription.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;

    /**
     * Created in onCreate and bound to the tab layout and pager in findViews; it owns the child
     * page fragments and is destroyed in onDestroyView.
     */
    public TabLayoutPageManager tabPageManager;
    public SmartRefreshLayout refreshLayout;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created once in onCreate and reused for every screenshot share.
     */
    public BackgroundTask screenshotTask;
    /**
     * Both come from the fragment arguments and stay null when there are none; exchange goes with
     * every request and into every page, while featuredId only picks the starting tab.
     */
    public String exchange;
    public String featuredId;
    /**
     * Starts at 0 and is changed by tab selection and by populateTabs; it is saved to the session
     * when the view is destroyed.
     */
    public int currentTab = 0;

    @Override
    public void findViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.b5n);
        tabLayout = contentView.findViewById(R.id.b8j);
        viewPager = contentView.findViewById(R.id.awu);
        // tabLayout and viewPager must be found first, and setUp must run before initViews adds a
        // selection listener to the same manager.
        tabPageManager.setUp(tabLayout, viewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This is the first load; later loads come only from pull-to-refresh.
        requestFeaturedBank(exchange);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        applyActionBarStyle(true);
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                // The log prints the previous index, because currentTab is updated only on the
                // next line.
                Log.d(TAG, "onSelected mCurTab " + currentTab);
                currentTab = position;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                requestFeaturedBank(exchange);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is set here because onCreateView already returned the inflated layout.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RankFeaturedFragment.class.getName());
        super.onCreate(savedInstanceState);
        screenshotTask = new BackgroundTask();
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());

        // Without arguments both fields stay null, so the request sends a null exchange and
        // populateTabs keeps whatever currentTab already holds.
        if (getArguments() != null) {
            featuredId = getArguments().getString("id");
            exchange = getArguments().getString("exchange");
        }

        // The child fragment manager makes the tab pages belong to this fragment.
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(RankFeaturedFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.f1, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        applyActionBarStyle(false);
        // The selected index is stored under TAG plus "_tab" before the manager is destroyed.
        getSession().put(TAG + "_tab", currentTab);
        if (tabPageManager != null) {
            tabPageManager.destroy();
        }
        // Cancelling here keeps onSuccess and onFailure from touching refreshLayout after the view
        // is gone.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // The item id added here is the one onMenuActionSelected checks.
        menu.addMenu(R.id.at8, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == R.id.at8) {
            shareScreenshot();
            // The click is tracked even when shareScreenshot finds no current tab and does
            // nothing.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("精选榜单", "分享"));
        }
        return super.onMenuActionSelected(item);
    }

    /**
     * 设置ActionBar显示样式
     */
    public final void applyActionBarStyle(boolean trans) {
        // With trans true the title is cleared and the bar overlays the content with a transparent
        // background; the false branch turns overlay and full-screen off and gives the status bar
        // and action bar one theme colour, while the indicator colour is the same in both
        // branches.
        if (trans) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));

        } else {
            getActionBarActivity().setTitle(R.string.b_r);
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        }
    }

    public final void shareScreenshot() {
        // Before the first successful load there is no current tab, so no dialog shows and nothing
        // is captured.
        if (tabPageManager.getCurrentTab() != null) {
            // The list is looked up inside the current page's view, so that page's view must
            // already exist.
            RecyclerView recyclerView = tabPageManager.getCurrentTab().getView().findViewById(R.id.b0n);
            final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
            dialog.show();
            screenshotTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
                @Override
                public Bitmap call(String param) {
                    // 截图
                    int padding = 0;
                    // Two nested merges stack the header capture on top, the list below it and the
                    // share footer last, all with zero padding.
                    Bitmap fullBmp = ImageUtils.mergeBitmaps(ImageUtils.mergeBitmaps(ImageUtils.captureView(findViewById(R.id.vp)),
                            ImageUtils.captureView(recyclerView), padding), ImageUtils.createShareFooter(getContext()), padding);
                    return fullBmp;
                }

                @Override
                public void result(Bitmap resulet) {
                    // The result may come back after the fragment is gone; the dialog is dismissed
                    // first, then return before showing a toast in that case. A null bitmap means
                    // capturing failed and shows an error toast instead of sharing.
                    dialog.dismiss();
                    if (!isEnable()) return;
                    if (resulet == null) {
                        showToast(R.string.ary);
                    } else {
                        shareBitmap(resulet);
                    }
                }
            });
        }
    }

    /**
     * 填充TabView
     */
    public final void populateTabs(RankFeaturedData data) {
        // Returns before touching any view once the fragment is no longer enabled.
        if (!isEnable())
            return;

        // Clearing first makes a refresh replace the tabs instead of appending a second set.
        tabPageManager.clear();
        for (int i = 0; i < data.getSelected_list().size(); i++) {
            RankFeatured featured = data.getSelected_list().get(i);
            // Ids compare ignoring case; with featuredId "a" and a third entry whose id is "A",
            // currentTab becomes 2. If several entries match the last wins, and if none match
            // currentTab keeps its earlier value.
            if (featuredId != null && featuredId.equalsIgnoreCase(featured.getId())) {
                currentTab = i;
            }
            Bundle bundle = new Bundle();
            // Each page gets its own list entry plus the shared exchange.
            bundle.putParcelable("featured", featured);
            bundle.putString("exchange", exchange);
            tabPageManager.addTab(i, tabLayout.newTab()
                            .setCustomView(R.layout.au)
                            .setText(featured.getName())
                    , RankFeaturedStockFragment.class, bundle, false);
        }

        // Posting defers the selection until after this method returns and the tabs just added are
        // in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabPageManager.setCurrentTab(currentTab);
            }
        });
    }

    /**
     * 请求精选榜单数据
     */
    public final void requestFeaturedBank(String exchange) {
        // The account token and exchange are sent, and the subscription is kept in apiRequest so
        // onDestroyView can cancel it.
        apiRequest.subscriber4(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getFeaturedBank(accountManager.getToken(), exchange), null, true, new OnDataLoader<RankFeaturedData>() {
            @Override
            public void onSuccess(RankFeaturedData data) {
                Log.d("getFeaturedBank onSuccess " + data);
                // When the fragment is no longer enabled the data is dropped and the refresh
                // indicator is left as it is.
                if (isEnable()) {
                    populateTabs(data);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getFeaturedBank onFailure errorCode:" + code + "," + message);
                // On failure the existing tabs stay as they were; only the message is shown and
                // the refresh indicator stopped.
                if (isEnable()) {
                    showToast(message);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getFeaturedBank onStart");
                // Besides logging, onStart does nothing in either case.
                if (!isEnable())
                    return;
            }
        });
    }

    public void shareBitmap(Bitmap bitmap) {
        if (!isEnable())
            return;

        String appName = getString(R.string.qz);
        // The format string takes the app name twice, a fixed text and another string, which is
        // also passed to the share call on its own.
        String content = String.format(getString(R.string.b04), appName, "分享文本",
                appName, getString(R.string.as0));
        ShareUtils.shareBitmap(getActionBarActivity(), appName, content,
                getString(R.string.as0), bitmap, false, false, false,
                true, ThemeFactory.instance().getDefaultThemeType(), null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer status, Integer message) {
                        // The integer message goes to the same showToast overload used with string
                        // resources elsewhere; status is not read.
                        if (!isEnable()) return;
                        showToast(message.intValue());
                    }
                });
    }

    @Override
    public void onPause() {
        // Each lifecycle method below reports to the tracing session around its super call; the
        // begin and end calls must stay on either side of super.
        NBSFragmentSession.getInstance().fragmentSessionPause(RankFeaturedFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RankFeaturedFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported before the base fragment handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RankFeaturedFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
