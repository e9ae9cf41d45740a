/*
 * Shows the user's watchlist as a scrollable strip of tabs, one child list fragment per market
 * read from bundled assets, with a dismissible floating advertisement bar on top. On each start it
 * fetches the advertisement. For a logged-in user it also reads the cached stocks from the local
 * database and requests the server watchlist, which is written back to the database and shown in
 * the current tab; a logged-out user gets up to six recommended stocks instead. All network calls
 * go through one shared request holder, cleared in onDestroyView, and database work runs on one
 * background task. The selected tab index is kept in the session across view recreation and in the
 * instance bundle across state saving.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dlb.app.R;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.common.core.cache.OptionalStockCache;
import app.ui.adapter.NoticeSymbolAdapter;
import app.image.ImageLoader;
import app.util.AssetsUtils;
import app.util.UrlBuilder;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.BlueAdvertisement;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.model.quote.Optional;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lib.common.util.collection.ListUtils;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

public class SelfTabFragment extends BaseContentFragment {
    /**
     * Index of the selected tab, updated by the tab listener; stored under TAG + "_tab" in the
     * session and under TAG + "curTab" in the saved bundle, two different keys.
     */
    public int curTab;
    public TabLayoutPageManager tabPageManager;
    /**
     * Holds the subscriptions started by the three load methods so onDestroyView can drop them
     * together.
     */
    public RxApiRequest rxRequest;
    public AccountManager userAccount;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView adImage;
    public TextView adTitle;
    /**
     * Container of the floating advertisement; its tag carries the last loaded BlueAdvertisement,
     * which both click handlers read back.
     */
    public View adView;
    /**
     * Local watchlist store, read and written per account using the account's suid.
     */
    public OptionalStockCache stockDao;
    /**
     * Runs the database reads and writes off the main thread and returns their results through the
     * result callback.
     */
    public BackgroundTask dbTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up first, because initViews dereferences tabLayout and viewPager
        // straight away.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SelfTabFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than with the view, so they exist before onStart calls initData
        // and outlive view recreation.
        rxRequest = new RxApiRequest();
        userAccount = AccountManager.get(getContext());
        stockDao = new OptionalStockCache(getContext());
        dbTask = new BackgroundTask();
        NBSFragmentSession.fragmentOnCreateEnd(SelfTabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_self_tab, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // A view rebuilt without a saved bundle reads this session key in initViews, so the user
        // returns to the same tab.
        getSession().put(TAG + "_tab", curTab);
        getCustomActionBar().clearLeftMenu();
        // Drops every pending request held by rxRequest before the views go away.
        rxRequest.unAllSubscription();
        // Null-checked because the manager is only built in setupTabs, which runs from initViews.
        if (tabPageManager != null) {
            tabPageManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        // Child fragments in the child manager are not told when this parent is hidden or shown,
        // so the new state is forwarded to each of them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragment.onHiddenChanged(isHide);
            }
        }
    }

    /**
     * Unlike initData this reloads neither the database cache nor the recommended stocks; for a
     * logged-out user only the advertisement is refetched.
     */
    public void onRefresh() {
        if (userAccount.isLoggedIn()) {
            loadOptionalList();
        }
        loadFloatAd();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key TAG + "curTab", which initViews checks only when a saved bundle is passed
        // in.
        outState.putInt(TAG + "curTab", curTab);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment");
        super.onStart();
        // Runs on every start, so coming back to this fragment requests the advertisement and the
        // lists again.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(SelfTabFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfTabFragment");
    }

    @Override
    public void findViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The stub is replaced by its inflated layout, so the advertisement views are then found
        // on the parent view by their own ids.
        ViewStub stub = view.findViewById(R.id.float_ad_stub);
        stub.setLayoutResource(R.layout.layout_float_ad);
        stub.inflate();
        adView = view.findViewById(R.id.float_ad_container);
        adImage = (ImageView) view.findViewById(R.id.float_ad_image);
        adTitle = (TextView) view.findViewById(R.id.float_ad_title);
        // A tap hides the bar, opens the advertisement's route with its type and JSON data, saves
        // its id in the session so loadFloatAd keeps that advertisement hidden, and records the
        // click.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while isEnable() holds, the same guard the load callbacks use.
                if (isEnable()) {
                    adView.setVisibility(View.GONE);
                    Object viewTag = adView.getTag();
                    if (viewTag instanceof BlueAdvertisement) {
                        OpenRoute openRoute = new OpenRoute();
                        openRoute.execute(getParentContentFragment(),
                                ((BlueAdvertisement) viewTag).getType(),
                                ((BlueAdvertisement) viewTag).getJsonData());
                        getSession()
                                .saveString(BlueAdvertisement.class.getSimpleName(),
                                        ((BlueAdvertisement) viewTag).getId());
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.adEvent("点击小蓝条",
                                        ((BlueAdvertisement) viewTag).getTitle()));
                    }
                }
            }
        });
        // Closing hides the bar and saves the id just like a tap, but opens no route, and the
        // tracked event also carries the id.
        view.findViewById(R.id.float_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    adView.setVisibility(View.GONE);
                    Object viewTag = adView.getTag();
                    if (viewTag instanceof BlueAdvertisement) {
                        getSession()
                                .saveString(BlueAdvertisement.class.getSimpleName(),
                                        ((BlueAdvertisement) viewTag).getId());
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.adEventWithId("点击小蓝条",
                                        ((BlueAdvertisement) viewTag).getTitle(),
                                        ((BlueAdvertisement) viewTag).getId()));
                    }
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Starting limit; setupTabs raises it when there are more than two markets.
        viewPager.setOffscreenPageLimit(1);
        setupTabs();
        // A fresh view takes the tab from the session, for example 2 if the user left on tab 2; a
        // saved bundle holding 1 gives 1; a bundle without the key leaves curTab unchanged.
        if (savedInstanceState == null) {
            curTab = getSession().getInt(TAG + "_tab", 0);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(TAG + "curTab")) {
            curTab = savedInstanceState.getInt(TAG + "curTab");
        }
        Log.d("mCurTab=" + curTab);
        tabPageManager.setCurrentTab(curTab);
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override public void onTabReselected(int position) { }
            @Override public void onTabSelectedText(CharSequence text) { }
            @Override
            public void onSelected(int position) {
                // The position is kept even when no event is tracked; tracking needs a tab whose
                // text is not empty.
                curTab = position;
                TabLayout.Tab currentTab = tabLayout.getTabAt(position);
                if (currentTab != null) {
                    if (!TextUtils.isEmpty(currentTab.getText())) {
                        EventProperties properties =
                                EventProperties.pageEvent("行情-自选", String.valueOf(currentTab.getText
                                        ()));
                        AnalyticsTracker.getInstance().track("NativeAppClick", properties);
                    }
                }
            }
        });

        // The batch edit control belongs to this fragment's layout; it is made visible here and
        // opens SelfEditFragment, where the whole list can be edited.
        findViewById(R.id.batch_edit).setVisibility(View.VISIBLE);
        findViewById(R.id.batch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(SelfEditFragment.class, SelfEditFragment.class.getName(), null);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.pageEvent(
                        "行情-自选", "批量编辑"));
            }
        });
    }

    @Override
    public void initData(Bundle options) {
        // The advertisement is always requested. The database read and the network request start
        // independently, so either may reach the current tab first.
        loadFloatAd();
        if (userAccount.isLoggedIn()) {
            loadSelfList(false);
            loadOptionalList();
        } else {
            loadHotStocks();
        }
    }

    public void loadSelfList(final boolean refresh) {
        if (userAccount.isLoggedIn()) {
            // The cached list goes only to the tab that is current when the read finishes; other
            // tabs get nothing from this call.
            dbTask.execute(new BackgroundTask.TaskCallback<List<Stock>>() {
                @Override
                public List<Stock> call(String type) {
                    return stockDao.getStocks(userAccount.getSuid());
                }

                @Override
                public void result(List<Stock> result) {
                    // Skips delivery when isEnable() is false, for example after the view has been
                    // torn down.
                    if (isEnable()) {
                        Fragment fragment = tabPageManager.getCurrentTab();
                        if (fragment instanceof SelfListFragment) {
                            ((SelfListFragment) fragment).onDbDataLoaded(result, refresh);
                        }
                    }
                }
            });
        }
    }


    /**
     * Requests the current advertisement from the CMS host with the user's token and shows or
     * hides the floating bar based on the reply.
     */
    public final void loadFloatAd() {
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getCmsUrl(), ApiService.class)
                .doRequestAdvertise(userAccount.getToken()), null, true, new OnDataLoader<BlueAdvertisement>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BlueAdvertisement data) {
                Log.d(TAG, "FloatAd onSuccess: " + data);
                if (isEnable() && data != null) {
                    // The tag is set even when the bar stays hidden, so the click handlers always
                    // see the latest advertisement.
                    adView.setTag(data);
                    // Hides an advertisement the user already tapped or closed: with saved id "A",
                    // a reply with id "A" stays hidden and a reply with id "B" is shown.
                    if (TextUtils.equals(data.getId(), getSession().getString(BlueAdvertisement.class
                            .getSimpleName(), ""))) {
                        adView.setVisibility(View.GONE);
                    } else {
                        adView.setVisibility(View.VISIBLE);
                        String title = data.getTitle();
                        String img = data.getImage();
                        adTitle.setText(title);
                        // With no image URL the image view is hidden. An advertisement with an
                        // image makes it visible again.
                        if (TextUtils.isEmpty(img)) {
                            adImage.setVisibility(View.GONE);
                        } else {
                            adImage.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().load(img, adImage, 0, null);
                        }
                        // The impression is tracked only when the bar is actually shown.
                        EventProperties eventProperties = EventProperties.adEvent("小蓝条显示在屏幕", data
                                .getTitle());
                        AnalyticsTracker.getInstance().track("AutoAppClick",
                                eventProperties);
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "FloatAd onFailure code:" + errorNo + "," + strMsg);
                // Any failure hides the bar, so a stale advertisement from an earlier load is not
                // left on screen.
                adView.setVisibility(View.GONE);
            }
        });
    }

    public void loadHotStocks() {
        // The session flag SKIP_RECOMMEND_LIST turns off the recommended list entirely.
        if (getSession().getBoolean("SKIP_RECOMMEND_LIST", false)) {
            Log.d("has set hots skip !!");
            return;
        }
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .hotStock(userAccount.getToken()), "list", true, new OnDataLoader<List<Stock>>
                () {
            @Override
            public void onStart() {
                Log.d("hotStock onStart");
                // The refresh indicator started here is cleared on success only when isEnable()
                // holds, and on failure in every case.
                getCustomActionBar().refreshing(true);
            }

            @Override
            public void onSuccess(List<Stock> data) {
                Log.d(TAG, "hotStock onSuccess" + data);
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    if (ListUtils.isNotEmpty(data)) {
                        // Keeps only the first six items: a reply of ten stocks shows indices 0 to
                        // 5.
                        if (data.size() > 6) {
                            data = data.subList(0, 6);
                        }
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        if (fragments != null) {
                            // Every child list fragment gets the grid, not only the current tab.
                            for (int i = 0; i < fragments.size(); i++) {
                                Fragment fragment = fragments.get(i);
                                if (fragment instanceof SelfListFragment) {
                                    ((SelfListFragment) fragment).showGridData(data);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "hotStock onFailure code:" + errorNo + "," + strMsg);
                if (isEnable()) {
                    showToast(strMsg);
                }
                getCustomActionBar().refreshing(false);
            }
        });
    }

    public void loadOptionalList() {
        Log.d(TAG, "getOptionalList");
        // Fetches the account's watchlist from the trade host, passing an empty string as the
        // second argument.
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .optionalList(userAccount.getToken(), ""), null, true, new
                OnDataLoader<Optional>() {
                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart " + curTab);
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onSuccess(Optional data) {
                        Log.d("optionalList onSuccess");
                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            // The server list is written to the database first, and saveSelfStocks
                            // changes each stock's fields in place before the write.
                            saveSelfStocks(data.getList());
                            Fragment fragment = tabPageManager.getCurrentTab();
                            if (fragment instanceof SelfListFragment) {
                                ((SelfListFragment) fragment).showOptionalData(data.getList());
                            }

                            // The notice dialog appears while the session flag showedExpire is
                            // unset; showNoticeDialog sets the flag only when it really shows a
                            // dialog.
                            if (!getSession().getBoolean("showedExpire", false)) {
                                showNoticeDialog(data.getNoticeInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        Log.d(TAG, "optionalList onFailure code:" + errorNo + "," + strMsg);
                        if (isEnable()) {
                            showToast(strMsg);
                            getCustomActionBar().refreshing(false);
                            // The current tab is told to stop its loading state so it does not
                            // keep waiting after an error.
                            Fragment fragment = tabPageManager.getCurrentTab();
                            if (fragment instanceof SelfListFragment) {
                                ((SelfListFragment) fragment).finishLoadingContent();
                            }
                        }
                    }
                });
    }

    /**
     * Switches every child list fragment, whether visible or not, to list mode.
     */
    public void refreshChildLists() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SelfListFragment) {
                    ((SelfListFragment) fragment).showListMode();
                }
            }
        }
    }

    // Passes the value on to every child list fragment.
    public void dispatchValueChanged(int value) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SelfListFragment) {
                    ((SelfListFragment) fragment).toggleItemSelection(value);
                }
            }
        }
    }

    /**
     * Numbers each stock by its position (sno), stamps it with the account's suid and marks it as
     * a self stock, for example three stocks get sno 0, 1 and 2, then saves the list and reads it
     * back. The read-back result is only logged. A null list is skipped, while an empty list is
     * still passed to saveStocks.
     */
    public final void saveSelfStocks(final List<Stock> data) {
        Log.d(TAG, "updateDbSelf tab=" + curTab);
        if (data == null) {
            return;
        }
        dbTask.execute(new BackgroundTask.TaskCallback<List<Stock>>() {
            @Override
            public List<Stock> call(String type) {
                for (int i = 0; i < data.size(); i++) {
                    Stock stock = data.get(i);
                    stock.setSno(i);
                    stock.setSuid(userAccount.getSuid());
                    stock.setIsSelf(1);
                }
                stockDao.saveStocks(userAccount.getSuid(), data);
                return stockDao.getStocks(userAccount.getSuid());
            }

            @Override
            public void result(List<Stock> result) {
                if (isEnable()) {
                    if (result != null) {
                        Log.d(TAG, "updateDbSelf result = " + result.size());
                    }
                }
            }
        });
    }

    /**
     * Builds one tab per market from the bundled assets, each showing a SelfListFragment whose
     * bundle holds the market's exchange.
     */
    public final void setupTabs() {
        List<Market> list = AssetsUtils.getSelfTabList(getContext());
        // A new manager is created on every call and replaces any earlier one held in
        // tabPageManager.
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
        // With more than two markets every page stays alive, for example five markets give a limit
        // of 4; with one or two the limit of 1 from initViews already keeps both pages.
        if (list.size() > 2) {
            viewPager.setOffscreenPageLimit(list.size() - 1);
        }

        for (int i = 0; i < list.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("exchange", list.get(i).getExchange());
            tabPageManager.addTab(i, tabLayout.newTab().setCustomView(R.layout.item_self_tab).setText(list
                            .get(i).getName()),
                    SelfListFragment.class, bundle, false);
        }
    }

    public final void showNoticeDialog(Optional.NoticeInfo noticeInfo) {
        // With no symbols nothing is shown and showedExpire stays unset, so a later watchlist load
        // can still show the notice.
        if (noticeInfo == null || noticeInfo.getSymbols() == null || noticeInfo.getSymbols()
                .isEmpty
                        ()) {
            return;
        }
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(noticeInfo.getTitle());
        dialog.setContentView(R.layout.dialog_notice);
        TextView content = (TextView) dialog.findViewById(R.id.notice_note);
        ListView listView = (ListView) dialog.findViewById(R.id.notice_list);
        content.setText(noticeInfo.getNote());
        listView.setAdapter(new NoticeSymbolAdapter(getContext(), noticeInfo.getSymbols()));
        dialog.setRightButtonInfo(getString(R.string.notice_dialog_button), null);
        dialog.show();
        // The flag is stored after showing, which stops loadOptionalList from opening the dialog
        // again.
        getSession().put("showedExpire", true);
    }

    /**
     * Indexes outside the range are ignored, for example with four tabs a request for 4 does
     * nothing.
     */
    public void selectTab(final int i) {
        int count = tabPageManager.getCount();
        if (i >= 0 && i < count) {
            if (isEnable()) {
                // The switch is posted to the tab layout's queue and runs after work already
                // waiting there, not right away.
                tabLayout.post(() -> tabPageManager.setCurrentTab(i));
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SelfTabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SelfTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
