/*
 * Runs the quote screen, which has a custom action bar, three child tabs (SelfTabFragment,
 * MarketFragment and SubNewStockFragment), avatar, theme and search buttons, a closable market
 * notice, a start-up advert dialog and a floating chat barrage. onActivityCreated calls findViews,
 * initViews and initData in that order, so data loaders find their views already bound. onCreate
 * must already have built apiRequest and userManager, which every loader uses. All network calls
 * go through the one RxApiRequest and are unsubscribed together in onDestroyView. The selected tab
 * is kept in curTab as a string index: it is restored from saved state, arguments or the session,
 * and written back on save and on view teardown.
 */
package com.lorneza.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.image.ImageLoader;
import app.util.AdFrequencyManager;
import app.util.FloatDiscusManager;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.quote.MarketFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.SelfTabFragment;
import com.lorneza.app.fragment.quote.SubNewStockFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.im.model.IMMsg;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.ipo.Barrage;
import com.lorneza.app.model.markets.AdvertPicInfo;
import com.lorneza.app.model.markets.HomeData;
import com.lorneza.app.model.markets.MarketsMarquee;
import com.lorneza.app.model.user.IMUserBean;
import com.lorneza.app.model.user.MessageInfo;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.AudioPlayerView;
import com.lorneza.app.view.FloatBarrageView;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.TabLayoutManager;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.TimeUtils;

import org.json.JSONObject;

/**
 * Marks the class for the instrumentation agent. The NBSTraceEngine and NBSFragmentSession calls
 * in the lifecycle methods bracket the super calls, and the fragment's own logic never reads their
 * results.
 */
@NBSInstrumented
public class QuoteFragment extends BaseContentFragment {
    /**
     * Holds the child fragments at positions 0 to 2 inside the container R.id.qg. It is built in
     * initViews and destroyed in onDestroyView, so it is null before the view exists.
     */
    public TabLayoutManager tabManager;
    public TabLayout tabLayout;
    public ImageView avatarView, themeView, searchView;
    /**
     * These two views come from the fragment's own layout in findViews, while the avatar, theme,
     * search and tab views come from the action bar layout inflated in initViews.
     */
    public NoticeView noticeView;
    public NetworkStatusNoticeView networkStatusView;
    public BadgeTextView badgeView;

    /**
     * The top tab index as a decimal string such as "1". Arguments, onNewBundle, saved state, the
     * session and the tab listener all write it, and NumberFormatter.parseInt turns it back into
     * an index.
     */
    public String curTab;
    /**
     * Comes from the "tab_type" argument and is one-based for MarketFragment's inner tabs. When it
     * is non-empty it wins over curTab and the session in the bundle built for MarketFragment.
     */
    public String tabType;
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    /**
     * Built once by showAdvertDialog and then reused. Because it stays non-null while showing, a
     * second start-ad response does not show it twice. onStop clears it unless audio is playing,
     * and onDestroyView always clears it.
     */
    public AlertDialog advertDialog;
    public AlertDialog popupDialog;
    /**
     * Set by BarragePlayer once a player whose source is "history" has pushed its whole list.
     */
    public boolean historyPlayed;
    /**
     * The most recent runnable posted by startBarrage. onStop removes it from barrageHandler so no
     * barrage is pushed while the fragment is stopped.
     */
    public BarragePlayer barragePlayer;
    public Handler barrageHandler;
    /**
     * The first entry of the last non-empty marquee response. The notice click handlers read its
     * URL.
     */
    public MarketsMarquee marquee;
    /**
     * Set to 1 only while the audio advert reports that it is playing, and to 0 on pause,
     * completion, error or a non-audio ad. onStop reads it to keep a playing audio dialog open.
     */
    public int popupType;

    /**
     * Binds only the views from the fragment layout. initViews calls bindNetworkStatus right away
     * and touches noticeView, so this must run first.
     */
    @Override
    public void findViews(View view) {
        noticeView = view.findViewById(R.id.avk);
        networkStatusView = view.findViewById(R.id.av8);
    }

    /**
     * Loads the marquee first. It then requests message ids only when all five per-user session
     * keys still hold their defaults (-1 for the ints, empty for the string) and the user is
     * logged in. loadMessageInfo always writes these keys, on success or failure, so later calls
     * for the same uid skip the request.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadMarquee();

        // Each key is a fixed prefix with the uid appended. For example, uid 42 gives
        // "tradeRemid_messageid42", so every account tracks its own ids.
        if (getSession().getInt("tradeRemid_messageid" + AccountManager.get(getActivity()).getUid(), -1) == -1
            && getSession().getInt("hotpo_messageid" + AccountManager.get(getActivity()).getUid(), -1) == -1
            && getSession().getInt("noticeRemid_messageid" + AccountManager.get(getActivity()).getUid(), -1) == -1
            && getSession().getInt("noticeQuote_messageid" + AccountManager.get(getActivity()).getUid(), -1) == -1
            && TextUtils.isEmpty(getSession().getString("noticeSaxo_messageid" + AccountManager.get(getActivity()).getUid(), ""))) {
            if (userManager.isLoggedIn()) {
                loadMessageInfo();
            }
        }

        // Shows the user's head portrait, with R.mipmap.dw as the placeholder while it loads.
        ImageLoader.getInstance().loadWithPlaceholder(userManager.getUser().getHead_portrait(), R.mipmap.dw, avatarView);
    }

    /**
     * Builds the action bar content, the tabs and all click listeners. It uses
     * getViewLifecycleOwner through bindNetworkStatus, so it can only run after the view exists,
     * as onActivityCreated ensures.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("");
        bindNetworkStatus();
        View layout = ViewGroup.inflate(getContext(), R.layout.o9, null);
        getCustomActionBar().setCustomView(layout);

        avatarView = layout.findViewById(R.id.v7);
        badgeView = layout.findViewById(R.id.bam);
        themeView = layout.findViewById(R.id.l0);

        tabLayout = layout.findViewById(R.id.b8s);
        searchView = layout.findViewById(R.id.b30);
        // The badge reflects the unread count only at build time. Clicking the avatar clears the
        // unread count in MessageCenter but does not touch this badge directly.
        int unreadCount = MessageCenter.get(getContext()).getUnreadCount();
        if (unreadCount > 0) {
            badgeView.setBadgeShown(true);
        } else {
            badgeView.setBadgeShown(false);
        }

        // On a fresh start with no tab given in the arguments, the tab last saved to the session
        // under TAG + "_tab" is restored. On recreation the saved instance state wins. With
        // arguments and no saved state, the argument value is kept.
        if (savedInstanceState == null && TextUtils.isEmpty(curTab)) {
            curTab = getSession().getString(TAG + "_tab", curTab);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            curTab = savedInstanceState.getString("curTab");
        }
        Log.d(TAG, "AAA CurTab=" + curTab+" , CurTabType="+tabType);
        // The manager binds each TabLayout tab to a child fragment class and hosts the fragments
        // in R.id.qg through the child fragment manager.
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.qg, tabLayout);
        tabManager.addTab(0, tabLayout.newTab().setCustomView(createTabView(getString(R.string.a_f))).setText(R.string.a_f), SelfTabFragment.class, null, false);
        // MarketFragment receives its starting inner tab as a zero-based string under "curTab".
        Bundle bundle =new Bundle();
        if (!TextUtils.isEmpty(tabType)) {
            // tab_type is one-based, so "3" becomes "2". Values of 0 or less become "0".
            bundle.putString("curTab", String.valueOf(NumberFormatter.parseInt(tabType) > 0 ? NumberFormatter.parseInt(tabType) - 1 : 0));
        } else {
            // With no inner tab saved under MarketFragment_tab, the top-level curTab minus one is
            // used: curTab "2" gives "1", and curTab "0" gives "0". Otherwise the saved inner tab
            // is passed through unchanged.
            if (TextUtils.isEmpty(getSession().getString("MarketFragment_tab", ""))) {
                String tab = NumberFormatter.parseInt(curTab) > 0 ? String.valueOf(NumberFormatter.parseInt(curTab) - 1) : "0";
                bundle.putString("curTab", tab);
            } else {
                bundle.putString("curTab", getSession().getString("MarketFragment_tab", ""));
            }
        }
        tabManager.addTab(1, tabLayout.newTab().setCustomView(createTabView(getString(R.string.a_e))).setText(R.string.a_e), MarketFragment.class, bundle, false);
        tabManager.addTab(2, tabLayout.newTab().setCustomView(createTabView(getString(R.string.b_h))).setText(R.string.b_h), SubNewStockFragment.class, null, false);
        // Selects the restored tab only after all three tabs are added, so any index from 0 to 2
        // resolves to an existing tab.
        tabManager.setCurrentTab(NumberFormatter.parseInt(curTab));
        // Records every selection in curTab, which is what onDestroyView and onSaveInstanceState
        // persist. Tab-specific handling and the two analytics events run only when the tab has
        // text.
        tabManager.setOnTabSelectedListener(new TabLayoutManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int index, CharSequence text) {
                QuoteFragment.this.curTab = "" + index;
                if (null != text) {
                    QuoteFragment.this.onTabSelected(text.toString());
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(text.toString()));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情", text.toString()));
                }
            }
        });

        // The avatar opens the personal page when logged in and clears the unread count. Otherwise
        // it restarts the login flow. Either way it logs a click labelled with the current tab
        // text.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable()) {
                    return;
                }

                if (userManager.isLoggedIn()) {
                    setContentFragment(PersonalFragment.class, null);
                    MessageCenter.get(getContext()).clearUnread();
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-" + tabManager.getCurrentTabText(), "个人中心"));
            }
        });

        // nextType is computed only to label the analytics event. toggleTheme reads the default
        // theme type again and performs the switch itself.
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable()) {
                    return;
                }
                int nextType = ThemeFactory.instance().getDefaultThemeType() == ThemeFactory.TYPE_BLACK ? ThemeFactory.TYPE_LIGHT : ThemeFactory.TYPE_BLACK;
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties(
                                "行情-" + tabManager.getCurrentTabText(),
                                nextType != ThemeFactory.TYPE_BLACK ? "切换至白色皮肤" : "切换至黑色皮肤"
                        ));
                toggleTheme();
            }
        });

        // Search opens MultipleSearchFragment and passes R.string.a_q as "fromWhere" so the search
        // page knows where it was opened from.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a_q));
                setContentFragment(MultipleSearchFragment.class, bundle);

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("行情-" + tabManager.getCurrentTabText(), "搜索"));
            }
        });
        getCustomActionBar().enableRefresh(true, 5);
        // lastClickTime is a field of this listener, so it lasts across taps and starts at 0,
        // which means the first tap always passes. For example, taps at 10 000 ms and 10 800 ms
        // are 800 ms apart, so the second tap is ignored.
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated refresh taps within 1.2 seconds
                if ((currentTimeMillis - lastClickTime) > 1200) {
                    Log.d("OnRefreshClick " + tabLayout.getSelectedTabPosition());
                    // Only the three known child types are refreshed, and any other fragment is
                    // left alone. The timestamp is taken after the refresh call, so the 1200 ms
                    // window counts from when the refresh returned.
                    Fragment fragment = tabManager.getCurrentTab();
                    if (fragment instanceof SelfTabFragment) {
                        ((SelfTabFragment) fragment).onRefresh();
                    } else if (fragment instanceof MarketFragment) {
                        ((MarketFragment) fragment).onRefresh();
                    } else if (fragment instanceof SubNewStockFragment) {
                        ((SubNewStockFragment) fragment).onRefresh();
                    }
                    lastClickTime = System.currentTimeMillis();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("行情-" + tabManager.getCurrentTabText(), "点击刷新"));
                } else {
                    Log.d("click too quick");
                }
            }
        });

        // The notice stays hidden until loadMarquee returns an entry and updateMarquee decides to
        // show it.
        noticeView.setVisibility(View.GONE);
        noticeView.setOnActionListener(new NoticeView.OnActionClickListener() {
            @Override
            public void onTextClick() {
                if (marquee != null) {
                    WebUtils.openWeb(getActivity(), getString(R.string.ady), marquee.getNotice_url(), false);
                }
            }

            @Override
            public void onMoreClick() {
                if (marquee != null) {
                    WebUtils.openWeb(getActivity(), getString(R.string.ady), marquee.getNotice_url(), false);
                }
            }

            @Override
            public void onCloseClick() {
                noticeView.setVisibility(View.GONE);
                getSession().saveString("market_warning", TimeUtils.getCurrentDate());
            }
        });
        // Asks the hosting MainActivity, if that is the host, to show its floating messenger. Any
        // other host activity is ignored.
        notifyMainActivity();
    }

    /**
     * Drives the whole setup from here rather than from onViewCreated, in the fixed order of
     * views, then UI, then data. All three steps receive the same saved state.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        findViews(getView());
        initViews(bundle);
        initData(bundle);
    }

    /**
     * Reads curTab and tab_type from the arguments before any view is built. It also creates
     * apiRequest and userManager, which initViews, initData and every loader use without checking
     * for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(QuoteFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            curTab = getArguments().getString("curTab");
            tabType = getArguments().getString("tab_type");
        }
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(QuoteFragment.class.getName());
    }

    /**
     * Inflates R.layout.ey as the content view. The view returned by the super call is discarded.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(QuoteFragment.class.getName(), "com.lorneza.app.fragment.QuoteFragment", viewGroup);
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.ey, viewGroup, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(QuoteFragment.class.getName(),"com.lorneza.app.fragment.QuoteFragment");
        return view;
    }

    /**
     * Undoes initViews and bindNetworkStatus. It removes the lifecycle observer, saves curTab to
     * the session only if the tabs were built, destroys the tab manager, cancels all requests,
     * strips the action bar, removes the floating discus and dismisses the advert dialog.
     */
    @Override
    public void onDestroyView() {
        if (networkStatusView != null) {
            getViewLifecycleOwner().getLifecycle().removeObserver(networkStatusView);
        }
        if (tabLayout != null) {
            getSession().put(TAG + "_tab", curTab);
        }
        if (tabManager != null) {
            tabManager.destroy();
        }
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        FloatDiscusManager.getInstance().removeDiscus(getActivity());
        if (advertDialog != null && advertDialog.isShowing()) {
            advertDialog.dismiss();
        }
        advertDialog = null;
        super.onDestroyView();
    }

    /**
     * Forwards the hidden state to every attached child fragment so the visible tab learns when
     * this fragment is hidden or shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }

    /**
     * Only updates curTab and tabType. No tab is switched here; the values take effect the next
     * time initViews builds the tabs.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            curTab = args.getString("curTab");
            tabType = args.getString("tab_type");
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(QuoteFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Requests the start-up advert on every resume. AdFrequencyManager decides whether an ad is
     * returned for display.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(QuoteFragment.class.getName(), "com.lorneza.app.fragment.QuoteFragment");
        super.onResume();
        loadStartPic();
        NBSFragmentSession.fragmentSessionResumeEnd(QuoteFragment.class.getName(), "com.lorneza.app.fragment.QuoteFragment");
    }

    /**
     * Writes curTab only once initViews has created the tabs, so an early save does not store a
     * value that was never applied.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabLayout != null) {
            outState.putString("curTab", curTab);
        }
    }

    /**
     * Fetches chat messages for the barrage on every start. onStop cancels any barrage still being
     * pushed.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(QuoteFragment.class.getName(),"com.lorneza.app.fragment.QuoteFragment");
        super.onStart();
        loadImMessages();
        NBSFragmentSession.fragmentStartEnd(QuoteFragment.class.getName(), "com.lorneza.app.fragment.QuoteFragment");
    }

    /**
     * Stops the barrage and closes dialogs when the fragment leaves the screen. A restart fetches
     * messages again and builds a new player.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Both fields are set lazily by startBarrage, so they stay null if no barrage has ever
        // been started.
        if (barrageHandler != null && barragePlayer != null) {
            barrageHandler.removeCallbacks(barragePlayer);
        }
        // Keep the advert dialog open while its audio is playing
        if (advertDialog != null && advertDialog.isShowing() && popupType != 1) {
            advertDialog.dismiss();
            advertDialog = null;
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * Only a MainActivity host has the floating messenger, so other hosts are skipped.
     */
    public final void notifyMainActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showFloatMessenger();
        }
    }

    /**
     * Sends the ad list to AdFrequencyManager, then asks it for the single ad allowed for this
     * user's suid. Only a non-null result opens the dialog. A null response leaves the stored ads
     * unchanged.
     */
    public final void loadStartPic() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).startAd(userManager.getToken()),
                null, true, new OnDataLoader<List<AdvertPicInfo>>() {
                    @Override
                    public void onSuccess(List<AdvertPicInfo> data) {
                        Log.d("startPic onSuccess " + data);
                        if (data != null) {
                            AdFrequencyManager.getInstance(getContext()).saveStartAds(data);
                            AdvertPicInfo startAd = AdFrequencyManager.getInstance(getContext()).getStartAd(userManager.getSuid());
                            if (startAd != null) {
                                showAdvertDialog(startAd);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.d(TAG, "startPic onFailure code:" + errorCode + "," + errorMsg);
                    }

                    @Override
                    public void onStart() {
                        Log.d("startPic onStart");
                    }
                });
    }

    /**
     * Does nothing when logged out or when the IM session id is empty. The online count is
     * captured before the request, so the barrage shows the count from the time of the request.
     */
    public void loadImMessages() {
        if (userManager.isLoggedIn()) {
            IMUserBean userBean = userManager.getImUser();
            Log.i("IMUserBean", "1-->" + userBean.toString());
            String sessionId = userBean.getSessionId();
            final int onlineCount = userBean.getOnlineCount();
            if (TextUtils.isEmpty(sessionId)) {
                Log.d("sessionId is empty !!");
                return;
            }
            apiRequest.subscriber2(apiRequest.api(UrlBuilder.getLpfApiUrl(), ApiService.class, false).imUserQueryMsg(userManager.getToken(), sessionId), true, new OnDataLoader<List<IMMsg>>() {
                @Override
                public void onSuccess(List<IMMsg> data) {
                    Log.d(TAG, "imUserQueryMsg onSuccess ");
                    showFloatBarrage(data, onlineCount);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    Log.d(TAG, "imUserQueryMsg onFailure errorCode:" + errorCode + "," + errorMsg);
                }

                @Override
                public void onStart() {
                    Log.d("imUserQueryMsg onStart");
                }
            });
        }
    }

    /**
     * Stores the latest id for each message type under per-uid keys. A missing section stores 0,
     * or "" for the saxo message. A failure stores the same defaults, so initData's all-unset
     * check fails from then on and the request is not repeated for that uid. Nothing is written if
     * the fragment is no longer enabled.
     */
    public final void loadMessageInfo() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getMessageInfo(userManager.getToken()), true, new OnDataLoader<MessageInfo>() {
            @Override
            public void onSuccess(final MessageInfo data) {
                Log.d("getMessageListData onSuccess");
                if (!isEnable()) {
                    return;
                }
                if (data.getTrade() == null) {
                    getSession().saveInt("tradeRemid_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                } else {
                    // Ids arrive as strings and are parsed to int for the int session keys. The
                    // saxo id is stored as a string instead.
                    getSession().saveInt("tradeRemid_messageid" + AccountManager.get(getActivity()).getUid(), Integer.parseInt(data.getTrade().getId()));
                }

                if (data.getReference() == null) {
                    getSession().saveInt("hotpo_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                } else {
                    getSession().saveInt("hotpo_messageid" + AccountManager.get(getActivity()).getUid(), Integer.parseInt(data.getReference().getId()));
                }

                if (data.getNotice() == null) {
                    getSession().saveInt("noticeRemid_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                } else {
                    getSession().saveInt("noticeRemid_messageid" + AccountManager.get(getActivity()).getUid(), Integer.parseInt(data.getNotice().getId()));
                }

                if (data.getReminder() == null) {
                    getSession().saveInt("noticeQuote_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                } else {
                    getSession().saveInt("noticeQuote_messageid" + AccountManager.get(getActivity()).getUid(), Integer.parseInt(data.getReminder().getId()));
                }

                if (data.getSaxo_message() == null) {
                    getSession().saveString("noticeSaxo_messageid" + AccountManager.get(getActivity()).getUid(), "");
                } else {
                    getSession().saveString("noticeSaxo_messageid" + AccountManager.get(getActivity()).getUid(), data.getSaxo_message().getId());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getMessageListData onFailure code:" + errorCode + "," + errorMsg);
                if (!isEnable()) {
                    return;
                }
                getSession().saveInt("tradeRemid_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                getSession().saveInt("hotpo_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                getSession().saveInt("noticeRemid_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                getSession().saveInt("noticeQuote_messageid" + AccountManager.get(getActivity()).getUid(), 0);
                getSession().saveString("noticeSaxo_messageid" + AccountManager.get(getActivity()).getUid(), "");
            }

            @Override
            public void onStart() {
                Log.d("getMessageListData onStart");
            }
        });
    }

    /**
     * Only the first notice is used. An empty or null list hides the notice view. A failure only
     * logs and leaves the current notice as it is.
     */
    public final void loadMarquee() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).marqueeQuoteNotice(userManager.getToken()), "list", new OnDataLoader<List<MarketsMarquee>>() {
            @Override
            public void onSuccess(List<MarketsMarquee> data) {
                Log.d("getNoticeListInfo onSuccess");
                if (isEnable()) {
                    if (data == null || data.isEmpty()) {
                        noticeView.setVisibility(View.GONE);
                    } else {
                        marquee = data.get(0);
                        updateMarquee(marquee);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getNoticeListInfo onFailure code:" + errorCode + "," + errorMsg);
            }

            @Override
            public void onStart() {
                Log.d("getNoticeListInfo onStart");
            }
        });
    }

    /**
     * Keeps the notice and the network banner from showing together. The notice hides when the
     * banner shows, and the marquee is reloaded when the banner goes away. The banner view
     * observes the view lifecycle, and onDestroyView removes it again.
     */
    public final void bindNetworkStatus() {
        networkStatusView.setOnShowStyleListener(new NetworkStatusNoticeView.OnShowStyleListener() {
            @Override
            public void onShow() {
                if (!isEnable()) {
                    return;
                }
                noticeView.setVisibility(View.GONE);
            }

            @Override
            public void onDismiss() {
                if (!isEnable()) {
                    return;
                }
                loadMarquee();
            }
        });
        getViewLifecycleOwner().getLifecycle().addObserver(networkStatusView);
    }

    /**
     * A missing banner view counts as hidden, so updateMarquee may still show the notice.
     */
    public final boolean isNetworkStatusHidden() {
        return networkStatusView == null || !networkStatusView.isShow();
    }

    /**
     * Takes a zero-based inner tab index and routes it to whichever top-level child is current.
     * Negative indexes are ignored, and SubNewStockFragment has no inner tabs to select.
     */
    public final void applySubTab(final int index) {
        if (index < 0) {
            return;
        }
        if (tabManager.getCurrentTab() instanceof MarketFragment) {
            ((MarketFragment) tabManager.getCurrentTab()).switchTab(index);
        } else if (tabManager.getCurrentTab() instanceof SelfTabFragment) {
            ((SelfTabFragment) tabManager.getCurrentTab()).selectTab(index);
        }
    }

    /**
     * Posting to tabLayout runs the switch on the UI thread after pending layout passes. The call
     * is dropped entirely when the fragment is not enabled.
     */
    public void switchTab(final int tabId) {
        Log.d("switchTab tabId=" + tabId);
        if (isEnable()) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabManager.setCurrentTab(tabId);
                }
            });
        }
    }

    /**
     * Reverses the caller's list in place before building barrages, and keeps only messages of
     * type 1. It then shows or hides the floating discus, sets its online count and click action,
     * and starts playback.
     */
    public void showFloatBarrage(List<IMMsg> imMsganges, int onlineCount) {
        Log.e("showFloatBarrage", "onlineCount:" + onlineCount + " ," + curTab);
        if (ListUtils.isNotEmpty(imMsganges)) {
            Collections.reverse(imMsganges);
            List<Barrage> barrages = new ArrayList<>();
            for (IMMsg msg : imMsganges) {
                if (msg.getMsgType() == 1) {
                    // Content before "-----" is kept, and within it only the part after the first
                    // ':'. For example, "Tom:hi-----x" gives "hi", "hi-----x" gives "hi", and
                    // "plain" stays whole.
                    String[] split = msg.getContent().split("-----");
                    if(split.length>1) {
                        String[] names = split[0].split(":");
                        if(names.length>1) {
                            barrages.add(new Barrage(msg.getNickname(), names[1], 2));
                        }else {
                            barrages.add(new Barrage(msg.getNickname(),split[0], 2));
                        }
                    }else{
                        barrages.add(new Barrage(msg.getNickname(), msg.getContent(), 2));
                    }
                }
            }
            // The discus is shown only when the "FloatDiscus" session flag (true by default) is
            // set and the current top tab is "1", the MarketFragment tab.
            boolean canShow = getSession().getBoolean("FloatDiscus", true) && TextUtils.equals(curTab, "1");
            FloatDiscusManager.getInstance().showDiscus(getActivity(), canShow, "HKEX");
            FloatDiscusManager.getInstance().updateOnline("" + onlineCount);
            // The item click uses its own debounce of 2000 ms, with lastClickTime kept in this
            // listener, before opening the HK chat page with an action bar.
            FloatDiscusManager.getInstance().setActionListener(new FloatBarrageView.OnFloatActionListener() {
                long lastClickTime = 0;

                @Override
                public void onSwitchOn(boolean isChecked) {
                }

                @Override
                public void onItemClick() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - lastClickTime) > 2000) {
                        String url = UrlBuilder.buildChatUrl("HK", null);
                        WebUtils.openWebWithActionBar(getActivity(), "", url, false, true);
                        lastClickTime = System.currentTimeMillis();
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleEventSimpleProperties("点击港美圈", "行情-自选"));
                    } else {
                        Log.d("click too quick");
                    }
                }
            });
            // Show the first two at once, queue the rest
            if (ListUtils.isNotEmpty(barrages) && barrages.size() > 2) {
                // With 5 barrages, items 0 and 1 are handed over at once, and items 2 to 4 are
                // pushed one per second starting 1 s later. Both sublists are views backed by the
                // barrages list.
                List<Barrage> head = barrages.subList(0, 2);
                List<Barrage> tail = barrages.subList(2, barrages.size());
                FloatDiscusManager.getInstance().updateBarrages(head);
                startBarrage(tail);
            } else {
                startBarrage(barrages);
            }
        }
    }

    /**
     * Clears the follow-system flag first so the manual choice is not replaced by the system
     * theme. Light switches to black, and any other current type switches to light.
     */
    public final void toggleTheme() {
        getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
        if (ThemeFactory.TYPE_LIGHT == ThemeFactory.instance().getDefaultThemeType()) {
            ((ForthrightApplication) app).switchTheme(ThemeFactory.TYPE_BLACK);
        } else {
            ((ForthrightApplication) app).switchTheme(ThemeFactory.TYPE_LIGHT);
        }
    }

    /**
     * Takes the UI handler on first use. Each call replaces barragePlayer with a new player that
     * starts at index 0 and makes its first push after 1000 ms. An empty list posts nothing.
     */
    public final void startBarrage(List<Barrage> barrages) {
        if (barrageHandler == null) {
            barrageHandler = getUiHandler();
        }
        if (ListUtils.isNotEmpty(barrages)) {
            barragePlayer = new BarragePlayer(barrages, "history");
            barrageHandler.postDelayed(barragePlayer, 1000);
        }
    }

    /**
     * subTabId is one-based: 1 becomes inner index 0, and 0 becomes -1, which applySubTab ignores.
     * applySubTab reads tabManager.getCurrentTab(), so it runs after setCurrentTab in the same
     * posted task.
     */
    public void switchTabWithSub(final int tabId, final int subTabId) {
        Log.d("switchTab tabId=" + tabId + " ,subTabId: " + subTabId);
        if (isEnable()) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabManager.setCurrentTab(tabId);
                    applySubTab(subTabId - 1);
                }
            });
        }
    }

    /**
     * Fills in the notice and decides whether it shows. The "more" link appears only when there is
     * a notice URL. Whatever is decided, a visible network banner forces the notice hidden.
     */
    public final void updateMarquee(final MarketsMarquee marquee) {
        if (marquee == null) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        noticeView.setText(marquee.getContent());
        noticeView.setHasMore(!TextUtils.isEmpty(marquee.getNotice_url()));
        noticeView.setCanClose(true);
        // A closed notice stays hidden for the rest of the day unless its id changes
        if (marquee.getId().equals(getSession().getString("market_warning_id", null))) {
            // With the same id, a notice closed on date D stays hidden for the rest of D and shows
            // again on any other date.
            if (!TimeUtils.getCurrentDate().equals(getSession().getString("market_warning", null))) {
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.GONE);
            }
        } else {
            // A new id shows the notice, forgets the stored close date and remembers this id. For
            // example, closing id "7" and then receiving id "8" shows "8" at once.
            noticeView.setVisibility(View.VISIBLE);
            getSession().remove("market_warning");
            getSession().saveString("market_warning_id", marquee.getId());
        }
        if (!isNetworkStatusHidden()) {
           noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ad only while the fragment is enabled and visible and the ad has data. The dialog
     * is created once and reused, and a call made while it is showing returns early. The layout
     * depends on the ad type ("text", "playMp3", or anything else as an image). Each branch sets a
     * dismiss listener that marks the ad as displayed for this suid.
     */
    public final void showAdvertDialog(final AdvertPicInfo startAd) {
        if (isEnable() && startAd.getData() != null && isVisible()) {
            if (advertDialog == null) {
                advertDialog = new AlertDialog.Builder(getContext(), R.style.ff).create();
                advertDialog.setCanceledOnTouchOutside(false);
            } else if (advertDialog.isShowing()) {
                return;
            }
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own layout when it is first shown, which would overwrite content set
            // earlier.
            advertDialog.show();
            Window window = advertDialog.getWindow();
            if (window == null) {
                return;
            }
            if (TextUtils.equals(startAd.getType(), "text")) {
                window.setContentView(R.layout.lq);
                TextView content = window.findViewById(R.id.bbr);
                TextView ok = window.findViewById(R.id.f_);
                content.setText(startAd.getData().getDescribe());
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advertDialog.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.bannerClickProperties(
                                "点击弹窗", startAd.getTitle(), startAd.getId()));
                    }
                });
                // The dialog is reused, so each branch sets its own dismiss listener, which
                // replaces the one left by an earlier ad of another type.
                advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isEnable()) {
                            return;
                        }
                        AdFrequencyManager.getInstance(getContext()).markStartAdDisplayed(userManager.getSuid(), startAd);
                    }
                });
            } else if (TextUtils.equals(startAd.getType(), "playMp3")) {
                // The audio layout has a player view. The play button toggles playback, "more"
                // opens the ad's page, "slide" hands playback to a floating player, and cancel
                // closes the dialog.
                window.setContentView(R.layout.lc);

                ImageView cancel = window.findViewById(R.id.uc);
                ImageView image = window.findViewById(R.id.ub);
                TextView title = window.findViewById(R.id.de);
                final ImageView play = window.findViewById(R.id.wn);
                TextView more = window.findViewById(R.id.db);
                TextView slide = window.findViewById(R.id.dc);
                final AudioPlayerView player = window.findViewById(R.id.d9);

                title.setText(startAd.getTitle());
                ImageLoader.getInstance().loadImage(startAd.getImage(), image);

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnable()) {
                            if (player.isPlaying()) {
                                player.pause();
                                AnalyticsTracker.getInstance().track("NativeAppClick",
                                        EventProperties.optionalTitlePopupProperties(
                                                null, "开机弹窗", "音频暂停"));
                            } else {
                                player.startPlay();
                                AnalyticsTracker.getInstance().track("NativeAppClick",
                                        EventProperties.optionalTitlePopupProperties(
                                                null, "开机弹窗", "音频播放"));
                            }
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.bannerClickProperties(
                                    "点击弹窗", startAd.getTitle(), startAd.getId()));
                        }
                    }
                });

                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advertDialog.dismiss();

                        if (isEnable()) {
                            WebUtils.openWeb(getContext(), startAd.getTitle(), startAd.getData().getMore_url(), true);
                            AnalyticsTracker.getInstance().track("NativeAppClick",
                                    EventProperties.optionalTitlePopupProperties(
                                            null, "开机弹窗", "音频更多"));
                        }

                    }
                });

                // The position is read before dismissing, because the dismiss listener releases
                // the player. A paused or unstarted player hands over position 0.
                slide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long current = 0;
                        if (player.isPlaying()) {
                            current = player.getCurrentPosition();
                        }

                        advertDialog.dismiss();
                        if (isEnable()) {
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showFloatAudio(startAd.getTitle(), startAd.getData().getFile(), current);
                            }
                            AnalyticsTracker.getInstance().track("NativeAppClick",
                                    EventProperties.optionalTitlePopupProperties(
                                            null, "开机弹窗", "音频收起"));
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advertDialog.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.eventPositionProperties(
                                "关闭弹窗", startAd.getTitle(), startAd.getId()));
                    }
                });

                // Releases the audio player on every dismiss. The ad is marked as displayed only
                // while the fragment is still enabled.
                advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isEnable()) {
                            AdFrequencyManager.getInstance(getContext()).markStartAdDisplayed(userManager.getSuid(), startAd);
                        }

                        player.release();
                    }
                });

                // The player's callbacks keep the play icon and popupType in step with playback.
                // popupType is 1 only between onPlaying and the next pause, completion or error.
                player.setListener(new AudioPlayerView.OnCompletionListener() {
                    @Override
                    public void onComplete() {
                        play.setImageResource(R.mipmap.ng);
                        popupType = 0;
                    }

                    @Override
                    public void onError() {
                        advertDialog.dismiss();
                        popupType = 0;
                    }

                    @Override
                    public void onPause() {
                        play.setImageResource(R.mipmap.ng);
                        popupType = 0;
                    }

                    @Override
                    public void onPlaying() {
                        play.setImageResource(R.mipmap.ni);
                        popupType = 1;
                    }
                });
                // The URL is set after the listener is attached, so the player's state callbacks
                // reach the icon and popupType.
                player.setUrl(startAd.getData().getFile());
            } else {
                // Non-audio ads reset popupType, so onStop will dismiss this dialog.
                popupType = 0;
                window.setContentView(R.layout.lb);
                ImageView cancel = window.findViewById(R.id.uc);
                ImageView image = window.findViewById(R.id.ub);
                ImageLoader.getInstance().loadImage(startAd.getImage(), image);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advertDialog.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.eventPositionProperties(
                                "关闭弹窗", startAd.getTitle(), startAd.getId()));
                    }
                });
                // The click is tracked even when the fragment is no longer enabled. Dismissing and
                // routing happen only while it is enabled.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.bannerClickProperties("点击弹窗", startAd.getTitle(), startAd.getId()));
                        if (isEnable()) {
                            advertDialog.dismiss();
                            openRoute(startAd.getType(), startAd.getTitle(), startAd.getData());
                        }
                    }
                });
                advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isEnable()) {
                            return;
                        }
                        AdFrequencyManager.getInstance(getContext()).markStartAdDisplayed(userManager.getSuid(), startAd);
                    }
                });
            }

            AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.eventPositionProperties(
                    "弹窗显示在屏幕", startAd.getTitle(), startAd.getId()));

            // Padding, gravity and size are applied after the content is set, so the ad fills the
            // whole screen with no decor padding.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * For "openWebView" routes it writes the title and share "1" into the ad's HomeData object
     * itself. The data is then converted to an org.json object, turned into a string and parsed
     * into a Gson JsonObject for OpenRoute.
     */
    public void openRoute(String type, String title, HomeData data) {
        if(TextUtils.equals(type,"openWebView")){
            data.setTitle(title);
            data.setShare("1");
        }
        JsonParser parser = new JsonParser();
        JSONObject object = JsonUtils.toJSONObject(data, false);
        JsonObject jsonObject = (JsonObject) parser.parse(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString());
        new OpenRoute().execute(QuoteFragment.this, type, jsonObject);
    }

    /**
     * The MarketFragment tab is recognised by its label R.string.a_e. Selecting it reports the
     * market tab's current inner tab and logs that the chat circle is on screen. Any other tab
     * hides the floating discus.
     */
    public void onTabSelected(String tabName) {
        Log.e(TAG, "tabName ---> " + tabName);
        if (TextUtils.equals(tabName, getString(R.string.a_e))) {
            MarketFragment fragment = (MarketFragment) tabManager.getCurrentTab();
            fragment.trackTab(fragment.getCurTab());
            AnalyticsTracker.getInstance().track("AutoAppClick",
                    EventProperties.titleEventSimpleProperties("港美圈显示在屏幕", "行情-自选"));
        } else {
            FloatDiscusManager.getInstance().hideDiscus("Quote ->" + curTab);
        }
    }

    /**
     * Each tab uses a SelectTextView, which is 16 in size normally and 20 when selected.
     */
    public final View createTabView(String title) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.au, null);
        SelectTextView text = v.findViewById(android.R.id.text1);
        text.setText(title);
        text.setDefaultTextSize(16f);
        text.setSelectTextSize(20f);
        return v;
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    /**
     * Reports the visibility hint to the instrumentation session before the super call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, QuoteFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** Pushes queued barrages to the float view one per second. */
    public class BarragePlayer implements Runnable {
        /**
         * The next position to push. It starts at 0 and only grows, so one player plays its list
         * once. Example with 3 items: pushes at t, t+1s and t+2s, and the run at t+3s pushes
         * nothing and stops reposting.
         */
        public int index;
        public List<Barrage> barrages;
        public String source;

        public BarragePlayer(List<Barrage> barrages, String source) {
            this.barrages = barrages;
            this.source = source;
        }

        /**
         * Reposts itself on the outer barrageHandler after each push, which is why onStop can stop
         * it with removeCallbacks. When the list is finished it sets historyPlayed, but only for
         * the "history" source.
         */
        @Override
        public void run() {
            if (index < barrages.size()) {
                FloatDiscusManager.getInstance().pushBarrage(barrages.get(index));
                index++;
                barrageHandler.postDelayed(this, 1000);
            } else {
                if (TextUtils.equals(source, "history")) {
                    historyPlayed = true;
                }
            }
        }
    }
}
