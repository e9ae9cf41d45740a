/*
 * Drives the IPO home screen: a custom action bar, a pager of four or five IPO list tabs, a
 * banner, a paged grid of operation shortcuts, a flipping exchange-notice strip and a floating
 * barrage fed by a chat room. onCreate builds the helpers, then onActivityCreated runs findViews,
 * initViews and initData in that order, so views exist before listeners and requests use them.
 * Request results from RxApiRequest flow into the show methods, and refreshData reruns the same
 * loads and reloads the current child tab. Barrages are pushed one per second by BarrageSender on
 * the UI handler: history first, then room messages buffered meanwhile in barrageList, with the
 * isSendHistory and isSend flags ordering the two passes. The chosen tab and the last dismissed
 * notice list are stored in the session so later visits can use them.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.image.ImageLoader;
import app.util.DensityUtils;
import app.util.FloatBarrageManager;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOOperationAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.ChatMessage;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.BannerWrapper;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.model.ipo.Barrage;
import com.lorneza.app.model.ipo.IPOBarrage;
import com.lorneza.app.model.ipo.IPOTradeNotice;
import com.lorneza.app.model.ipo.IPOWinningItem;
import com.lorneza.app.model.ipo.OperationData;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.FloatBarrageView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.HorizontalPageLayoutManager;
import com.lorneza.app.view.recyleview.PagingScrollHelper;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.common.util.collection.ListUtils;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONArray;

/**
 * Receives chat callbacks from EaseImProvider so room messages can join the barrage queue; it is
 * registered in initData and unregistered in onDestroyView, so callbacks arrive only while this
 * fragment's view exists.
 */
public class IPOFragment extends BaseContentFragment implements EaseImProvider.ChatMessageListener {


    /**
     * Holds every subscription started by the load methods; onDestroyView calls unAllSubscription
     * on it so pending requests are cancelled with the view.
     */
    private RxApiRequest mRxApiRequest;
    private AccountManager mAccountManager;
    private IPOOperationAdapter mIPOOperationAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BGABanner mBGABanner;
    private LinearLayout mIndicatorLayout;
    private RecyclerView mOperationRV;
    private FrameLayout mNoticeLayout;
    private ViewFlipper mNoticeFlipper;
    private ImageView mLookNotice;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutPageManager mTabLayoutPageManager;
    /**
     * Date-filter popup, built the first time tab 3 is reselected and reused on later reselects.
     */
    private PopupWindow popupWindow;
    /**
     * Selected tab index kept as a decimal string such as "1", so it can round-trip through
     * arguments, the session and the saved-state bundle.
     */
    private String curTab;

    /**
     * Sub-tab key handed to IPOApplyingTabFragment through its arguments when the fifth tab is
     * added.
     */
    private String subTab;

    private ObserverManager mObserverManager;

    /**
     * UI handler, fetched lazily by the barrage queue methods; BarrageSender reposts itself
     * through it.
     */
    private Handler handler;
    /**
     * The most recently scheduled sender, kept so startBarrageQueue and onDestroyView can remove
     * its pending callback.
     */
    private BarrageSender barrageSender;
    /**
     * Set once the live pass (type "") of BarrageSender has drained barrageList; while it stays
     * false, a finished history pass starts the live pass.
     */
    private boolean isSend;
    /**
     * False while history barrages are still being pushed; during that time onRoomMessage appends
     * to barrageList instead of pushing directly.
     */
    private boolean isSendHistory;
    /**
     * Buffer of room messages that arrive before the history pass ends; created in joinBarrageRoom
     * and passed by reference to the live BarrageSender, so messages appended while it runs are
     * also sent.
     */
    private List<Barrage> barrageList;


    @Override
    public void findViews(View view) {
        // These fields are dereferenced without null checks in initViews and initData, so this
        // must run first; onActivityCreated keeps that order.
        mSmartRefreshLayout = view.findViewById(R.id.b8f);
        mBGABanner = view.findViewById(R.id.dp);
        mIndicatorLayout = view.findViewById(R.id.a9v);
        mOperationRV = view.findViewById(R.id.b1h);
        mNoticeLayout = view.findViewById(R.id.qi);
        mNoticeFlipper = view.findViewById(R.id.q2);
        mLookNotice = view.findViewById(android.R.id.icon);
        mTabLayout = view.findViewById(R.id.b9c);
        mViewPager = view.findViewById(R.id.awu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before the barrage load, which later joins the chat room, so no room message
        // is missed by onRoomMessage.
        EaseImProvider.getInstance().addChatMessageListener(this);
        // The four loads run independently; the first three update views only when isEnable() is
        // true in their callbacks.
        loadOperationData();
        loadWinningItems();//中签信息(中签列表的打新信息)
        loadTradeNotices();//交易所通知
        loadBarrages();//弹幕信息
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        View actionView = ViewGroup.inflate(getActivity(), R.layout.wh, null);
        ImageView ivChat = actionView.findViewById(R.id.v7);
        BadgeTextView badgeTextView = actionView.findViewById(R.id.bam);
        TextView tvTitle = actionView.findViewById(R.id.bc4);
        getCustomActionBar().setCustomView(actionView);
        tvTitle.setText(R.string.a8a);
        // The badge reflects the unread count only at the moment the bar is built; it is cleared
        // when a logged-in user opens the personal page.
        if (MessageCenter.get(getContext()).getUnreadCount() > 0) {
            badgeTextView.setBadgeShown(true);
        } else {
            badgeTextView.setBadgeShown(false);
        }
        // The avatar URL comes from the current user, with a mipmap placeholder until it loads.
        ImageLoader.getInstance().loadWithPlaceholderCallback(
                mAccountManager.getUser().getHead_portrait(),
                R.mipmap.dw, ivChat, null);
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    // Logged-in users open PersonalFragment and their unread count is cleared;
                    // others are sent to the login flow instead.
                    if (mAccountManager.isLoggedIn()) {
                        setContentFragment(PersonalFragment.class, null);
                        MessageCenter.get(requireContext()).clearUnread();
                    } else {
                        LoginActionManager.getInstance().loginWithNoHome(true);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", ""));
                }
            }
        });

        mLookNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    // Closing the strip hides it and records the notices shown as the seen set for
                    // this account.
                    mNoticeLayout.setVisibility(View.GONE);
                    Object tag = v.getTag();
                    // The tag holds the full list set by the latest showNotices; saving it under a
                    // key that includes the account suid lets the next showNotices compare keys
                    // and stay hidden unless a new key appears.
                    if (tag instanceof List) {
                        JSONArray jsonArray = JsonUtils.toJSONArray((List) tag, false);
                        getSession().saveJSONArray("IPOFragment_Notice_" + mAccountManager.getSuid(), jsonArray);
                    }
                }
            }
        });
        // Keeps one page on each side of the current tab alive.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayoutPageManager = new TabLayoutPageManager(getChildFragmentManager(), mTabLayout, mViewPager);
        mTabLayoutPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Stored as a string because the same value is written to the session in
                // onDestroyView and to the saved-state bundle.
                curTab = position + "";
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    // Tabs 1 and 2 track fixed string resources instead of the visible text; tab
                    // 1's text can gain the apply count from setApplyCountTitle2, so the fixed
                    // string keeps its tracked title the same. Any other tab tracks its current
                    // text.
                    if (position == 1) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", getString(R.string.cw)));
                        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(getString(R.string.cw)));
                    } else if (position == 2) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", getString(R.string.d2)));
                        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(getString(R.string.d2)));
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", tab.getText().toString()));
                        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(tab.getText().toString()));
                    }
                }
            }

            @Override
            public void onTabReselected(int position) {
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                // Only reselecting tab 3 opens the date filter, anchored below the tab's text
                // view; every tab is given custom layout au, which this lookup relies on.
                if (tab != null && position == 3) {
                    TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                    showDateFilter(textView);
                }
            }
        });
        // Tabs 0 to 3 are always added, by explicit index, before any tab is selected.
        mTabLayoutPageManager.addTab(0, mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.d1), IPOSubmittedListFragment.class, null, false);
        mTabLayoutPageManager.addTab(1, mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.cw), IPOInApplyingFragment.class, null, false);
        mTabLayoutPageManager.addTab(2, mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ct), IPOApplyingFinishedFragment.class, null, false);
        mTabLayoutPageManager.addTab(3, mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.cs), IPOPublicListingFragment.class, null, false);
        // The fifth tab exists only for a logged-in account with broker type 1 whose new account
        // is opened, so its index 4 is valid only then.
        if (mAccountManager.isLoggedIn() && mAccountManager.getBrokerType() == 1 && mAccountManager.isNewAccountOpened()) {
            Bundle arguments = new Bundle();
            arguments.putString("IPOApplyingTabFragment_tab", subTab);
            mTabLayoutPageManager.addTab(4, mTabLayout.newTab().setCustomView(R.layout.au).setText(R.string.cv), IPOApplyingTabFragment.class, arguments, false);
        }
        // Must come after tab 3 is added, because it looks that tab up.
        setPublicListingIcon();
        // Precedence: a curTab set from arguments in onCreate or onNewBundle wins; only when it is
        // empty is the session value read, and saved instance state then overrides that.
        if (TextUtils.isEmpty(curTab)) {
            curTab = getSession().getString(TAG + "_tab", curTab);
            if (savedInstanceState != null && savedInstanceState.containsKey(TAG + "curTab")) {
                curTab = savedInstanceState.getString(TAG + "curTab");
            }
        }
        // Since && binds tighter than ||, this falls back to tab 1 when nothing was chosen, or
        // when tab 4 was chosen but broker type is not 1. Example: saved "4" with broker type 2
        // gives "1".
        if (TextUtils.isEmpty(curTab) || TextUtils.equals("4", curTab) && mAccountManager.getBrokerType() != 1) {
            curTab = "1";
        }
        mTabLayoutPageManager.setCurrentTab(NumberFormatter.parseInt(curTab));

        // Pull-to-refresh and the action-bar refresh button both go through refreshData.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", ""));
            }
        });
        mIPOOperationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int adapterPosition) {
                // Each operation item carries a route type and JSON payload, which OpenRoute
                // dispatches with this fragment as host.
                FuncWrapper.OperationItemFunc operationItemFunc = mIPOOperationAdapter.getItem(adapterPosition);
                new OpenRoute().execute(IPOFragment.this, operationItemFunc.getType(), operationItemFunc.getJsonData());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", operationItemFunc.getTitle() + ""));
            }
        });
        mOperationRV.setAdapter(mIPOOperationAdapter);


        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Lives in the listener object; starting at 0 lets the first click always pass.
            private long lastClickTime = 0;

            @Override
            public void onClick(View view) {
                // Clicks within 1200 ms of the last accepted one are only logged. Example:
                // accepted at t=0, a click at 1000 ms is dropped, one at 1300 ms refreshes and
                // resets the timestamp.
                if (System.currentTimeMillis() - lastClickTime > 1200L) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    refreshData();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", ""));
                } else {
                    Log.d("click too quick");
                }
            }
        });
    }


    private void showOperations(List<FuncWrapper.OperationItemFunc> data) {
        // Lays the shortcuts out as a horizontally paged grid of three columns and one or two
        // rows, with a dot indicator per page of six items.
        if (data.isEmpty()) {
            mOperationRV.setVisibility(View.GONE);
        } else {
            mOperationRV.setVisibility(View.VISIBLE);
            // Row count is size divided by 3, rounded up: 7 items give 3, 3 items give 1. One row
            // gets a 50dp list and a one-row grid; more rows get 100dp and two rows per page.
            int pageSize = data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
            setListHeight(pageSize <= 1 ? 50 : 100);
            HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(pageSize <= 1 ? 1 : 2, 3);
            mOperationRV.setLayoutManager(horizontalPageLayoutManager);
            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            scrollHelper.setUpRecycleView(mOperationRV);
            // On each page change only the dot at the new index stays enabled; the dot drawable's
            // enabled state marks the current page.
            scrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                        mIndicatorLayout.getChildAt(i).setEnabled(i == index);
                    }
                }
            });
            // Pages of six items, rounded up: 7 items give 2 dots, 6 give 1 dot, which is then
            // hidden.
            final int INDICATOR_COUNT = data.size() % 6 == 0 ? data.size() / 6 : data.size() / 6 + 1;
            // The adapter is filled before the early return, so single-page lists still render.
            mIPOOperationAdapter.clearAddAll(data);
            // Clearing first keeps repeated refreshes from stacking extra dots.
            mIndicatorLayout.removeAllViews();
            mIndicatorLayout.setVisibility(INDICATOR_COUNT > 1 ? View.VISIBLE : View.GONE);
            if (INDICATOR_COUNT <= 1) return;
            for (int i = 0; i < INDICATOR_COUNT; i++) {
                TextView view = new TextView(getContext());
                view.setBackgroundResource(R.drawable.db);
                view.setEnabled(i == 0);
                mIndicatorLayout.addView(view);
                // Layout params exist only after addView; the dots are 5dp square while the
                // margins are raw pixels.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.width = DensityUtils.dpToPx(getContext(), 5);
                    lp.height = DensityUtils.dpToPx(getContext(), 5);
                    lp.setMargins(5, 5, 5, 5);
                    view.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * 显示交易所通知
     */
    private void showNotices(List<IPOTradeNotice> noticeList) {
        // An empty server list hides the strip and leaves the saved seen list untouched.
        if (noticeList.isEmpty()) {
            mNoticeLayout.setVisibility(View.GONE);
        } else {
            List<IPOTradeNotice> localNoticeList = null;
            // The seen list is what the close button saved; a parse failure is logged and treated
            // like nothing seen, so all notices show.
            JSONArray jsonArray = getSession().getJSONArray("IPOFragment_Notice_" + mAccountManager.getSuid());
            try {
                localNoticeList = JsonUtils.parserToList(IPOTradeNotice.class, jsonArray, false);
            } catch (JSONParserException err) {
                Log.e(TAG, "JSONParserException", err);
            }
            // Nothing seen yet, so the strip opens with every current notice.
            if (localNoticeList == null || localNoticeList.isEmpty()) {//首次弹出本次最新全部通知
                mNoticeLayout.setVisibility(View.VISIBLE);
                fillNoticeFlipper(noticeList);
            } else {//再次弹出 判断有无新通知，有则显示
                // Works on a copy, removing each server notice whose key matches a seen one; the
                // matched seen entry is removed too, so each seen key cancels one notice. Example:
                // seen A,B and server A,B,C leaves C, so the strip shows.
                List<IPOTradeNotice> newNoticeList = new ArrayList<>(noticeList);
                Iterator<IPOTradeNotice> listIterator = newNoticeList.iterator();
                while (listIterator.hasNext()) {
                    IPOTradeNotice newNotice = listIterator.next();
                    Iterator<IPOTradeNotice> iterator = localNoticeList.iterator();
                    while (iterator.hasNext()) {
                        IPOTradeNotice localNotice = iterator.next();
                        if (TextUtils.equals(newNotice.getKey(), localNotice.getKey())) {
                            iterator.remove();
                            listIterator.remove();
                            break;
                        }
                    }
                }
                if (newNoticeList.isEmpty()) {
                    mNoticeLayout.setVisibility(View.GONE);
                } else {
                    mNoticeLayout.setVisibility(View.VISIBLE);
                    // The flipper gets the full server list, not only the new notices.
                    fillNoticeFlipper(noticeList);
                }
            }
            // Set in both branches, so closing the strip saves the latest list as seen.
            mLookNotice.setTag(noticeList);
        }
    }

    private void fillNoticeFlipper(List<IPOTradeNotice> noticeList) {
        int DEF_TXT_SIZE = 12;
        // Rebuilds the flipper with one single-line, end-ellipsized 12sp TextView per notice; its
        // only caller, showNotices, always passes a non-empty list.
        mNoticeFlipper.removeAllViews();
        for (IPOTradeNotice notice : noticeList) {
            TextView textView = new TextView(requireContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEF_TXT_SIZE);
            textView.setTextColor(getThemeAttrColor(R.attr.mo));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(notice.getContent());
            mNoticeFlipper.addView(textView);
        }
        // A single notice stays still; two or more rotate automatically.
        if (noticeList.size() == 1) {
            mNoticeFlipper.stopFlipping();
        } else {
            mNoticeFlipper.startFlipping();
        }
    }

    public void setListHeight(int height) {
        // The height argument is in dp and converted to pixels; nothing changes if the list has no
        // layout params yet.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOperationRV.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtils.dpToPx(getContext(), height);
            mOperationRV.setLayoutParams(layoutParams);
        }
    }


    /**
     * 选中公开上市tab
     */
    public void selectPublicListingTab() {
        // Index 3 is the public-listing tab in the order initViews adds tabs.
        selectTab(3);
    }


    private void setApplyCountTitle2(final String apply_num) {
        // Only a non-empty apply_num that parses above zero renames tab 1; otherwise the tab keeps
        // its current text.
        if (!TextUtils.isEmpty(apply_num) && NumberFormatter.parseInt(apply_num) > 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            if (tab != null) {
                tab.setText(getString(R.string.cu, apply_num));
            }
        }
    }

    private void setPublicListingIcon() {
        // Adds an end-side drawable with 5px padding to tab 3's text; skipped when that tab or its
        // custom view is missing.
        TabLayout.Tab tab = mTabLayout.getTabAt(3);
        if (tab != null && tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
            textView.setCompoundDrawablePadding(5);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.o8, 0);
        }
    }

    /**
     * 加载交易所通知
     */
    private void loadTradeNotices() {
        // Runs only for a logged-in account with broker type 1, using its token.
        if (mAccountManager.isLoggedIn() && mAccountManager.getBrokerType() == 1) {
            mRxApiRequest.subscriber(mRxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).doRequestIPOTradeNotice(mAccountManager.getToken())
                    , "list", new OnDataLoader<List<IPOTradeNotice>>() {

                        @Override
                        public void onSuccess(List<IPOTradeNotice> data) {
                            Log.d(TAG, "doRequestIPOTradeNotice: " + data);
                            if (isEnable()) {
                                // Success here does not end the refresh indicators; only
                                // operation-data success or a failure of any load does.
                                showNotices(data);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            if (isEnable()) {
                                showToast(errorMessage);
                                // A failure toasts the message and ends both indicators, the
                                // pull-to-refresh after a 1000 ms delay.
                                getCustomActionBar().refreshing(false);
                                mSmartRefreshLayout.finishRefresh(1000);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isEnable()) {
                                getCustomActionBar().refreshing(true);
                            }
                        }
                    });
        }
    }

    /**
     * 中签信息(中签列表的打新信息)
     */
    private void loadWinningItems() {
        // Same gate as the trade notices: logged in with broker type 1.
        if (mAccountManager.isLoggedIn() && mAccountManager.getBrokerType() == 1) {
            mRxApiRequest.subscriber(mRxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).doRequestWinningItems(mAccountManager.getToken())
                    , "list", new OnDataLoader<List<IPOWinningItem>>() {

                        @Override
                        public void onSuccess(List<IPOWinningItem> data) {
                            Log.d(TAG, "doRequestWinningItems: " + data);
                            // The winning dialog appears only when at least one item arrives, and
                            // receives its own ArrayList copy of the data.
                            if (isEnable() && !data.isEmpty()) {
                                IPOWinningFragment.newInstance(new ArrayList<>(data))
                                        .show(getChildFragmentManager(), "IPOWinningFragment");
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            if (isEnable()) {
                                showToast(errorMessage);
                                getCustomActionBar().refreshing(false);
                                mSmartRefreshLayout.finishRefresh(1000);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isEnable()) {
                                getCustomActionBar().refreshing(true);
                            }
                        }
                    });
        }
    }

    private void showDateFilter(View anchor) {
        // A new root is inflated on every call; its radio group gets the selection listener.
        View root = ViewGroup.inflate(getContext(), R.layout.o5, null);
        // Built once, on the first call, and reused afterwards.
        if (popupWindow == null) {
            popupWindow = CommonPopupWindow.build(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, root, 1.0f);
        }
        RadioGroup radioGroup = root.findViewById(R.id.azs);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known option posts "updateDateFilter" with its numeric code through
                // ObserverManager and closes the popup; any other id is ignored.
                switch (checkedId) {
                    case R.id.azi:
                        mObserverManager.post("updateDateFilter", 3);
                        popupWindow.dismiss();
                        break;
                    case R.id.azf:
                        mObserverManager.post("updateDateFilter", 1);
                        popupWindow.dismiss();
                        break;
                    case R.id.azj:
                        mObserverManager.post("updateDateFilter", 6);
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isEnable()) {

                }
            }
        });
        // Drops below the anchor, shifted up by 5dp.
        popupWindow.showAsDropDown(anchor, 0, DensityUtils.dpToPx(getContext(), -5));
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // The search action is added only while isEnable() is true, with its icon resolved from a
        // theme attribute; true is returned either way.
        if (isEnable()) {
            TypedValue attr = getAttrTypedValue(R.attr.m2);
            actionMenu.addMenu(R.id.at6, R.string.p0, attr.resourceId, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        // Search opens MultipleSearchFragment with this page's title as fromWhere; any other item
        // goes to the base class.
        if (actionMenuItem.getId() == R.id.at6) {
            if (isEnable()) {
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a8a));
                setContentFragment(MultipleSearchFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", ""));
            }
            return true;
        }
        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A non-null tab layout means the views were found, so curTab belongs to this view.
        if (mTabLayout != null) {
            outState.putString(TAG + "curTab", curTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These helpers must exist before onActivityCreated runs initViews, which uses the account
        // manager and the adapter.
        mRxApiRequest = new RxApiRequest();
        mAccountManager = AccountManager.get(getContext());
        mObserverManager = (ObserverManager) getAppService("ObserverManager");
        mIPOOperationAdapter = new IPOOperationAdapter(getContext());
        // Arguments seed curTab and subTab; missing keys yield "", which initViews treats as no
        // choice.
        if (getArguments() != null) {
            curTab = getArguments().getString(TAG + "_tab", "");
            subTab = getArguments().getString(TAG + "_sub_tab", "");
        }

        NBSFragmentSession.fragmentOnCreateEnd(IPOFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOFragment.class.getName(), "", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class's view is not used; this fragment returns its own inflated layout.
        View view = inflater.inflate(R.layout.dn, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOFragment.class.getName(), "");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Teardown stops chat callbacks, stores the tab in the session for the next creation,
        // clears the action bar, cancels requests, tears down the tabs, stops the scheduled
        // barrage sender and removes the floating barrage.
        EaseImProvider.getInstance().removeChatMessageListener(this);
        getSession().put(TAG + "_tab", curTab);
        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        getCustomActionBar().clearListNavigation();
        if (mRxApiRequest != null) {
            mRxApiRequest.unAllSubscription();
        }
        if (mTabLayoutPageManager != null) {
            mTabLayoutPageManager.clear();
            mTabLayoutPageManager.destroy();
        }
        // Removes only the sender currently stored in barrageSender.
        if (handler != null && barrageSender!=null) {
            handler.removeCallbacks(barrageSender);
        }
        FloatBarrageManager.getInstance().removeBarrage(getActivity());
        super.onDestroyView();
    }

    public void refreshData() {
        // Reloads operation data, winning items and notices, then the current child tab; barrages
        // are not reloaded.
        loadOperationData();
        loadWinningItems();
        loadTradeNotices();
        Fragment currentTab = mTabLayoutPageManager.getCurrentTab();
        // The child is refreshed according to its type; a tab of any other type is left as is.
        if (currentTab instanceof IPOBaseListFragment) {
            ((IPOBaseListFragment) currentTab).loadData();
        } else if (currentTab instanceof IPOApplyingTabFragment) {
            ((IPOApplyingTabFragment) currentTab).refreshCurrentTab();
        }
    }

    private void loadOperationData() {
        // The third argument to api is true exactly when no user is logged in.
        mRxApiRequest.subscriber(mRxApiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !mAccountManager.isLoggedIn()).fetchIpoOperationData(mAccountManager.getToken())
                , new OnDataLoader<OperationData>() {
                    @Override
                    public void onSuccess(OperationData data) {
                        Log.d(TAG, "doRequestOperations: " + data);
                        if (isEnable()) {
                            // On success, banners, shortcuts and tab 1's title are filled before
                            // both refresh indicators stop.
                            showBanners(data.getOperation_ads().getList());
                            showOperations(data.getOperation_position().getList());
                            setApplyCountTitle2(data.getIpo_info().getApply_num());
                            mSmartRefreshLayout.finishRefresh(1000);
                            getCustomActionBar().refreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (isEnable()) {
                            showToast(errorMessage);
                            getCustomActionBar().refreshing(false);
                            mSmartRefreshLayout.finishRefresh(1000);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            getCustomActionBar().refreshing(true);
                        }
                    }
                });
    }


    private void showBanners(final List<BannerWrapper.OperationItemBanner> banners) {
        // An empty list hides the banner.
        if (banners.isEmpty()) {
            mBGABanner.setVisibility(View.GONE);
        } else {
            mBGABanner.setVisibility(View.VISIBLE);
            //图片宽高
            String width = banners.get(0).getImage_width();
            String height = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                double imageWidth = NumberFormatter.parseDouble(width);
                double imageHeight = NumberFormatter.parseDouble(height);
                // A zero width or height skips resizing, so the layout's existing height stays.
                if (imageHeight != 0 && imageWidth != 0) {
                    double ratio = imageHeight / imageWidth;
                    ViewGroup.LayoutParams layoutParams = mBGABanner.getLayoutParams();
                    if (layoutParams != null) {
                        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
                        // Height is (screen width minus 30dp) times height over width. Example: a
                        // 1080px screen at density 3 (30dp = 90px) with a 690 by 280 image gives
                        // 990 times about 0.406, roughly 401px.
                        layoutParams.height = (int) ((displayMetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics())) * ratio);
                        mBGABanner.setLayoutParams(layoutParams);
                    }
                }
            }
            mBGABanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    ImageView imageView = itemView.findViewById(R.id.vz);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The position indexes the captured banners list, which the click delegate and
                    // page listener also read.
                    ImageLoader.getInstance().loadWithPlaceholderCallback(banners.get(position).getLogo(), R.drawable.j_, imageView, null);
                }
            });
            mBGABanner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    BannerWrapper.OperationItemBanner operationItemBanner = banners.get(position);
                    new OpenRoute().execute(IPOFragment.this, operationItemBanner.getType(), operationItemBanner.getJsonData());
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", "Banner" + "-" + operationItemBanner.getTitle()));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.eventPositionProperties("", operationItemBanner.getTitle(), ""));
                }
            });
            mBGABanner.setData(R.layout.ig, banners, null);
            // Auto-play only when there is more than one banner.
            if (banners.size() == 1) {
                mBGABanner.setAutoPlayAble(false);
            } else {
                mBGABanner.setAutoPlayAble(true);
            }
            mBGABanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // An automatic exposure event is tracked only when the banner is visible
                    // within the refresh layout.
                    if (DensityUtils.isViewVisible(mSmartRefreshLayout, mBGABanner)) {
                        BannerWrapper.OperationItemBanner operationItemBanner = banners.get(position);
                        AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.eventPositionProperties("banner广告显示在屏幕", operationItemBanner.getTitle(), ""));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // One page-view event is tracked per fill, naming the first banner.
            AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleComponentEventProperties("", "Banner", banners.get(0).getTitle()));
        }
    }


    private void joinBarrageRoom(IPOBarrage ipoBarrage) {
        // Nothing happens when there is no room data.
        if (ipoBarrage != null && ipoBarrage.getRoom() != null) {
            final IPOBarrage.RoomBean room = ipoBarrage.getRoom();
            // Only MainActivity can log in to the chat service; the login error and join callbacks
            // are empty, so failures are silent.
            if (getActivity() instanceof MainActivity) {//login EaseIm ,can join Im room

                // A fresh buffer is created before login, so room messages received until history
                // finishes are kept here; any earlier buffer is dropped.
                barrageList = new ArrayList<>();

                ((MainActivity) getActivity()).loginEaseIm(room.getEasemob_username(), room.getUser_password(), new MainActivity.LoginCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {
                        // 登录成功后，加入聊天室
                        EaseImProvider.getInstance().joinChatRoom(room.getId(), new EaseImProvider.EaseChatRoomListener() {
                            @Override
                            public void onJoinError() {
                            }

                            @Override
                            public void onJoinSuccess() {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Finding views, building them and starting loads happen in this order after the activity
        // is created.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The floating barrage is hidden when the fragment stops; onStart shows it again for users
        // with a token.
        FloatBarrageManager.getInstance().hideBarrage();
    }

    public void loadBarrages() {
        // Without a token there are no barrages and no chat-room join.
        if (TextUtils.isEmpty(mAccountManager.getToken())) {
            return;
        }
        mRxApiRequest.subscriber(mRxApiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getBarrageInfo(mAccountManager.getToken())
                , true, new OnDataLoader<IPOBarrage>() {

                    @Override
                    public void onSuccess(IPOBarrage data) {
                        Log.d("getBarrageInfo onSuccess  ," + getUserVisibleHint());
                        // Unlike the other loads, this callback does not check isEnable(); it
                        // shows barrages first, then joins the room.
                        showBarrages(data);
                        joinBarrageRoom(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.d(TAG, "getBarrageInfo onFailure errorCode:" + errorCode + "," + errorMessage);
                    }

                    @Override
                    public void onStart() {
                        Log.d("getBarrageInfo onStart");
                    }
                });
    }

    //弹幕数据
    public void showBarrages(IPOBarrage ipoBarrage) {
        if (ipoBarrage != null) {
            // Notices become type 1 barrages and list entries type 2, notices first, in one
            // combined list.
            List<Barrage> barrages = new ArrayList<>();
            for (String notice : ipoBarrage.getNotice()) {
                barrages.add(new Barrage(notice, 1));
            }
            for (IPOBarrage.ListBean listbean : ipoBarrage.getList()) {
                barrages.add(new Barrage(listbean.getUser_nickname(), listbean.getContent(), 2));
            }
            // Shows the floating view; its click opens the barrage URL with a 2000 ms debounce
            // kept in the listener.
            FloatBarrageManager.getInstance().showBarrage(getActivity(), true, "");
            FloatBarrageManager.getInstance().setActionListener(new FloatBarrageView.OnFloatActionListener() {
                private long lastClickTime = 0;

                @Override
                public void onItemClick() {
                    if (System.currentTimeMillis() - lastClickTime > 2000L) {
                        WebUtils.openWeb(getActivity(), "", ipoBarrage.getUrl(), false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.componentContentProperties(
                                "", "", String.valueOf(ipoBarrage.getIs_subscribe())));
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                }

                @Override
                public void onSwitchOn(boolean on) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.componentContentProperties(
                            "", on ? "" : "", String.valueOf(ipoBarrage.getIs_subscribe())));
                }
            });
            // The online figure is hot_num turned into text.
            FloatBarrageManager.getInstance().updateOnline(ipoBarrage.getHot_num() + "");
            // With more than two barrages the first two are shown at once and the rest go to the
            // history queue; with two or fewer, all go to the queue. Example: 5 barrages give 2
            // now and 3 over the next seconds.
            if (ListUtils.isNotEmpty(barrages) && barrages.size() > 2) {
                List<Barrage> subList = barrages.subList(0, 2);
                List<Barrage> subList2 = barrages.subList(2, barrages.size());
                FloatBarrageManager.getInstance().updateBarrages(subList);
                queueHistoryBarrages(subList2);

            } else {
                queueHistoryBarrages(barrages);
            }
        }
    }

    private void queueHistoryBarrages(List<Barrage> barrageList) {
        // Fetched once and reused by later calls.
        if (handler == null) {
            handler = getUiHandler();
        }
        if (ListUtils.isNotEmpty(barrageList)) {
            // History is pending, so onRoomMessage buffers; the first barrage is pushed after 1000
            // ms.
            isSendHistory = false;
            barrageSender = new BarrageSender(barrageList, "history");
            handler.postDelayed(barrageSender, 1000);
        } else {
            // With no history the history pass counts as done and the live buffer is started right
            // away.
            isSendHistory = true;
            startBarrageQueue();
        }
    }


    public void startBarrageQueue() {
        // An empty or null buffer is only logged; nothing is scheduled.
        if (ListUtils.isNotEmpty(barrageList)) {
            if (handler == null) {
                handler = getUiHandler();
            }
            // Removes the previous sender's pending callback so only one sender is scheduled.
            if (barrageSender != null) {
                handler.removeCallbacks(barrageSender);
            }
            isSend = false;
            // Type "" marks the live pass, whose drain sets isSend.
            barrageSender = new BarrageSender(barrageList, "");
            handler.postDelayed(barrageSender, 1000);
        } else {
            Log.e(TAG, "IM message is null");
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {

    }

    @Override
    public void onRoomMessage(EMMessage message) {
        // The nickname and content are read from the message's ext map and cast to String.
        if (message != null && message.ext() != null) {
            Map<String, Object> msgMap = message.ext();
            String nickName = (String) msgMap.get("user_nickname");
            String content = (String) msgMap.get("content");
            final Barrage barrage = new Barrage(nickName, content, 2);
            // queue room messages until the history barrages have been sent
            if (barrageList != null && !isSendHistory) {
                barrageList.add(barrage);
            } else {
                getUiHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        FloatBarrageManager.getInstance().pushBarrage(barrage);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOFragment.class.getName(), "");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOFragment.class.getName(), "");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOFragment.class.getName(), "");
        super.onStart();
        // Without a token only the tracing calls run; otherwise the barrage display type is
        // restored.
        if (TextUtils.isEmpty(mAccountManager.getToken())) {
            NBSFragmentSession.fragmentStartEnd(IPOFragment.class.getName(), "");
            return;
        }
        FloatBarrageManager.getInstance().showBarrageType("");
        NBSFragmentSession.fragmentStartEnd(IPOFragment.class.getName(), "");
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // New arguments only overwrite the fields; no tab is switched here.
        if (args != null) {
            curTab = args.getString(TAG + "_tab", "");
            subTab = args.getString(TAG + "_sub_tab", "");
        }
    }

    /**
     * Pushes one barrage from its list per second, reposting itself through handler; it reads the
     * list size on each run, so items appended to a shared list while it runs are also sent.
     */
    public class BarrageSender implements Runnable {
        String type;
        int index = 0;
        List<Barrage> barrageList;

        public BarrageSender(List<Barrage> barrageList, String type) {
            this.barrageList = barrageList;
            this.type = type;
        }

        @Override
        public void run() {
            // index moves past each barrage once it is pushed.
            if (index < barrageList.size()) {
                FloatBarrageManager.getInstance().pushBarrage(barrageList.get(index));
                index++;
                handler.postDelayed(this, 1000);
            } else {
                // When the list is drained, a history pass sets isSendHistory and a live pass sets
                // isSend; while isSend is still false, the live pass is started, and after the
                // live pass drains the chain stops.
                if (TextUtils.equals(type, "history")) {
                    isSendHistory = true;
                }
                if (TextUtils.equals(type, "")) {
                    isSend = true;
                }
                if (!isSend) {
                    Log.e(TAG, type + "数据发送完毕!!" + isSendHistory);
                    startBarrageQueue();
                }
            }
        }
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored; for example selectTab(4) does nothing when the fifth
        // tab was not added.
        if (index >= 0 && index < mTabLayoutPageManager.getCount()) {
            mTabLayoutPageManager.setCurrentTab(index);
        }
    }
}
