/*
 * Runs the personal-centre screen: it shows the signed-in user's name, avatar and trade-account
 * status, a row of account actions, a list of config entries and a help list. onCreate builds the
 * fixed config entries and the shared session and request objects. onActivityCreated binds views
 * with findViews and wires listeners in initViews, which draws the stored user at once. Each
 * onStart, unless the broker type is 0, initData starts the network loads through the shared
 * RxApiRequest, whose subscriptions onDestroyView cancels. Account actions are built from broker
 * type and account status, and clicks on them are matched back by their display text.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.util.CustomerServiceHelper;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.AccountItemAdapter;
import com.lorneza.app.fragment.adapter.HelpItemAdapter;
import com.lorneza.app.fragment.adapter.PersonalItemAdapter;
import com.lorneza.app.fragment.message.MessageCenterFragment;
import com.lorneza.app.fragment.more.SettingsFragment;
import com.lorneza.app.fragment.trade.TradeChangePasswordFragment;
import com.lorneza.app.fragment.trade.TradeResetPasswordFragment;
import com.lorneza.app.model.AccountAction;
import com.lorneza.app.model.Upgrade;
import com.lorneza.app.model.UserConfig;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.HelpInfo;
import com.lorneza.app.model.user.User;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.RecyclerItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class PersonalFragment extends BaseContentFragment implements View.OnClickListener {

    /**
     * Titles of the fixed config entries. onCreate loops over the length of this array and reads
     * the description, icon and URL arrays at the same index, so those arrays need at least as
     * many entries as this one.
     */
    public static final int[] configTitleResIds = new int[]{
            R.string.abl,R.string.ab9
    };
    public static final int[] configDescriptionResIds = new int[]{
            R.string.abm,R.string.ab_
    };
    public static final int[] configIconResIds = new int[]{
            R.mipmap.wz, R.mipmap.wv, R.mipmap.x4
    };
    /**
     * URL of each fixed entry. Entry 0 has an empty URL because position 0 opens the message
     * centre instead of a web page.
     */
    public static final String[] configUrls = new String[]{"", UrlBuilder.buildMobileUrl("inviteActivity/index.html#/rewards")};

    public View feedbackView;
    public View tradeAccountView;
    public View customerServiceView;
    public View contactUsView;
    public View helpSearchView;
    public RecyclerView configRecycler;
    public View userInfoView;
    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView tradeStatusText;
    public PersonalItemAdapter personalItemAdapter;
    /**
     * Fixed entries built once in onCreate. showUserConfigs always puts them ahead of the server
     * entries, so position 0 in the config list is always the first fixed entry.
     */
    public List<UserConfig> defaultConfigList;
    public RecyclerView accountRecycler;
    public AccountItemAdapter accountAdapter;
    public RecyclerView helpRecycler;
    public HelpItemAdapter helpAdapter;
    /**
     * Obtained in onCreate and read by nearly every method, including findViews, so it must exist
     * before any view binding.
     */
    public AccountManager userSession;
    /**
     * Shared by all four loads so that onDestroyView can cancel every pending subscription with
     * one call.
     */
    public RxApiRequest apiRequest;
    public View accountActionsView;
    /**
     * Slides sideways as the account row scrolls; see the scroll listener in initViews.
     */
    public View indicatorView;
    /**
     * Captured in onActivityCreated; onDestroyView uses the value 1 to set the status bar text
     * colour back.
     */
    public int themeType = 0;

    /**
     * Binds the views and hides sections by broker type. Type 5 hides only ll_list. Type 0 shows
     * the empty image and hides the config and help lists, both containers, the divider and the
     * exit row. Other types hide the empty image. This reads userSession, so it relies on onCreate
     * having run.
     */
    @Override
    public void findViews(View parent) {
        tradeAccountView = parent.findViewById(R.id.btd);
        avatarImage = parent.findViewById(R.id.w_);
        nicknameText = parent.findViewById(R.id.bjq);
        tradeStatusText = parent.findViewById(R.id.bvc);
        contactUsView = parent.findViewById(R.id.bb3);
        helpSearchView = parent.findViewById(R.id.b32);

        feedbackView = parent.findViewById(R.id.bjr);
        customerServiceView = parent.findViewById(R.id.bhy);
        userInfoView = parent.findViewById(R.id.q0);
        configRecycler = parent.findViewById(R.id.b0m);

        LinearLayout ll_list = parent.findViewById(R.id.b4d);
        LinearLayout ll_m = parent.findViewById(R.id.sm);
        View v_line = parent.findViewById(R.id.ahg);

        accountRecycler = parent.findViewById(R.id.b10);
        accountActionsView = parent.findViewById(R.id.a2t);
        indicatorView = parent.findViewById(R.id.a2r);
        helpRecycler = parent.findViewById(R.id.b1a);
        // Turning off nested scrolling lets the help list move with the page that contains it
        // instead of scrolling by itself.
        helpRecycler.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mq));
        helpRecycler.addItemDecoration(dividerItemDecoration);

        LinearLayout ll_exit = parent.findViewById(R.id.eb);
        ImageView img_empty = parent.findViewById(R.id.vc);

        // Type 5 leaves img_empty as the layout set it. Only type 0 shows it, and every other type
        // hides it.
        if (userSession.getBrokerType() == 5) {
            ll_list.setVisibility(View.GONE);

        } else if (userSession.getBrokerType() == 0) {
            img_empty.setVisibility(View.VISIBLE);
            configRecycler.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            ll_m.setVisibility(View.GONE);
            helpRecycler.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            ll_exit.setVisibility(View.GONE);
        } else {
            img_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        // Does nothing when logged out, so the screen keeps what refreshUserInfo drew from the
        // stored user.
        if (userSession.isLoggedIn()) {
            // The token is read before the call and set on the returned User unless it is empty,
            // so the stored user carries the token that was used for the request.
            final String token = userSession.getToken();
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                    .info(token, userSession.getTradeToken()), true, new OnDataLoader<User>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(User user) {
                    if (isEnable() && user != null) {
                        if (!TextUtils.isEmpty(token)) {
                            user.setToken(token);
                        }
                        // For broker type 5 with no new account opened, the response is dropped
                        // and the view is redrawn from the stored user. Otherwise the user is
                        // stored first, then drawn, then checked for the name and avatar warning,
                        // which reads the stored copy.
                        if (userSession.getBrokerType() == 5
                                && !userSession.isNewAccountOpened()) {
                            refreshUserInfo();
                        } else {
                            userSession.setUser(user);
                            refreshUserInfo();
                            showNameStatusWarning(userSession.getUser());
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // The isEnable guard keeps a late reply from showing a toast once the fragment
                    // can no longer show UI.
                    if (isEnable()) {
                        showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Draws from the session user, not from an argument, so callers must store a user before
     * calling. The nickname falls back to the mobile number when it is empty.
     */
    public final void refreshUserInfo() {
        final User user = userSession.getUser();
        if (TextUtils.isEmpty(user.getNickname())) {
            nicknameText.setText(user.getMobile());
        } else {
            nicknameText.setText(user.getNickname());
        }

        // With an avatar URL, the image loads with the theme placeholder p6. Without one, the
        // placeholder is set directly.
        if (!TextUtils.isEmpty(user.getHead_portrait())) {
            ImageLoader.getInstance().loadWithPlaceholderCallback(user.getHead_portrait(),
                    getAttrTypedValue(R.attr.p6).resourceId,
                    avatarImage, null);
        } else {
            avatarImage.setImageResource(getAttrTypedValue(R.attr.p6).resourceId);
        }
        // With no trade account, the text is c14. Otherwise broker type 1, 4 or 5 puts its own
        // name into c13, and any other type also falls back to c14.
        if (TextUtils.isEmpty(user.getTrade_account())) {
            tradeStatusText.setText(R.string.c14);
        } else {
            String accountDesc;
            switch (userSession.getBrokerType()) {
                case 1:
                    accountDesc = getString(R.string.c13, getString(R.string.bb1));
                    break;
                case 4:
                    accountDesc = getString(R.string.c13, getString(R.string.bay));
                    break;
                case 5:
                    accountDesc = getString(R.string.c13, getString(R.string.baz));
                    break;
                default:
                    accountDesc = getString(R.string.c14);
                    break;
            }
            tradeStatusText.setText(accountDesc);
        }
        // Action labels double as keys: handleAccountAction finds the action by comparing its name
        // with these same string resources, so a label change here must be matched there.
        List<AccountAction> accountActions = new ArrayList<>();
        // Status 1000 gives four actions, plus am4 for broker type 4, and the actions container is
        // shown only for type 4.
        if (userSession.getUser().getNew_account_status() == 1000) {
            accountActions.add(new AccountAction(R.mipmap.ln, getString(R.string.abj)));
            accountActions.add(new AccountAction(R.mipmap.lp, getString(R.string.abk)));
            accountActions.add(new AccountAction(R.mipmap.lw, getString(R.string.am3)));
            accountActions.add(new AccountAction(R.mipmap.lx, getString(R.string.am_)));
            if(userSession.getBrokerType() == 4){
                accountActions.add(new AccountAction(R.mipmap.lx, getString(R.string.am4)));
            }
            accountAdapter.clearAddAll(accountActions);
            accountActionsView.setVisibility(userSession.getBrokerType() ==
                    4 ? View.VISIBLE : View.GONE);
        } else if (userSession.getBrokerType() == 1
                || userSession.getBrokerType() == 4) {

            // Statuses below 100 give alg plus bo6. Both bo6 and ab8 open the current account's
            // open URL.
            if(userSession.getUser().getNew_account_status() < 100){
                accountActions.add(new AccountAction(R.mipmap.lr, getString(R.string.alg)));
                accountActions.add(new AccountAction(R.mipmap.lv, getString(R.string.bo6)));
                accountAdapter.clearAddAll(accountActions);
            }else if(userSession.getUser().getNew_account_status() >= 100 && userSession.getUser().getNew_account_status() < 500){
                accountActions.add(new AccountAction(R.mipmap.lr, getString(R.string.alg)));
                accountActions.add(new AccountAction(R.mipmap.ls, getString(R.string.ab8)));
                accountAdapter.clearAddAll(accountActions);
            }else if(userSession.getUser().getNew_account_status() == 700){
                accountActions.add(new AccountAction(R.mipmap.lr, getString(R.string.alg)));
                accountActions.add(new AccountAction(R.mipmap.lm, getString(R.string.ab7)));
                accountAdapter.clearAddAll(accountActions);
            }else if(userSession.getUser().getNew_account_status() == 500
                    || userSession.getUser().getNew_account_status() == 510
                    || userSession.getUser().getNew_account_status() == 600
                    || userSession.getUser().getNew_account_status() == 610
                    || userSession.getUser().getNew_account_status() == 650){
                accountActions.add(new AccountAction(R.mipmap.lr, getString(R.string.alg)));
                accountActions.add(new AccountAction(R.mipmap.lm, getString(R.string.ab6)));
                accountAdapter.clearAddAll(accountActions);
            }
        }
    }

    /**
     * Starts the config, user, upgrade and help loads together. Each reply is applied when it
     * arrives, so they may complete in any order. onStart calls this on every start, and each call
     * also records one page view.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadConfigList();
        loadUserInfo();
        notifyMainActivity();
        loadUpgradeInfo();
        loadHelpList();

        AnalyticsTracker.getInstance().track("AppPageView",
                EventProperties.titleProperties("个人中心"));
    }

    /**
     * The light action bar and status bar set here are undone in onDestroyView. All six clickable
     * views go to onClick, which tells them apart by view id.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        getCustomActionBar().setBackgroundColor(getResources().getColor(R.color.wd));
        getCustomActionBar().setIndicatorColor(getResources().getColor(R.color.ah));
        getActionBarActivity().setStatusBarTextColor(false);
        getActionBarActivity().setStatusBarTintColor(getResources().getColor(R.color.wd));
        TextView titleView = (TextView) getCustomActionBar().findViewById(R.id.br);
        titleView.setTextColor(getResources().getColor(R.color.az));
        setTitle(R.string.b_g);

        feedbackView.setOnClickListener(this);
        tradeAccountView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);

        contactUsView.setOnClickListener(this);
        helpSearchView.setOnClickListener(this);
        userInfoView.setOnClickListener(this);

        personalItemAdapter = new PersonalItemAdapter(getContext());
        personalItemAdapter.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                if (isEnable()) {
                    UserConfig config = personalItemAdapter.getItem(position);
                    // Position 0 is the first fixed entry and opens the message centre, clearing
                    // its unread count. Any other position opens its URL with the entry name as
                    // title, but only if the URL is not empty.
                    if (position == 0) {
                        setContentFragment(MessageCenterFragment.class, null);
                        MessageCenter.get(getContext()).clearUnreadCount();
                    } else {
                        if (!TextUtils.isEmpty(config.getUrl())) {
                            WebUtils.openWeb(getContext(), config.getName(), config.getUrl(), false);
                        }
                    }

                    // The click is tracked under the entry name even when no page opens.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                            "个人中心", config.getName()));
                }
            }
        });
        configRecycler.setAdapter(personalItemAdapter);

        accountAdapter = new AccountItemAdapter(getContext());
        accountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                if (isEnable()) {
                    // The bounds check stops a stale position, for example one from before
                    // clearAddAll shrank the list, from reaching getItem.
                    if (position >= 0 && position < accountAdapter.getCount()) {
                        AccountAction action = accountAdapter.getItem(position);
                        handleAccountAction(action);

                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                                "个人中心", action.getName()));
                    }
                }
            }
        });
        accountRecycler.setAdapter(accountAdapter);
        accountRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        accountRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollX = recyclerView.computeHorizontalScrollExtent(); //View的宽度
                int scrollRangeX = recyclerView.computeHorizontalScrollRange();//总体长度  |--[scrollable content]--|
                // Position of the horizontal scroll as a fraction, 0 at the left end and 1 at the
                // right. Example: extent 300, range 900, offset 300 gives 300 / 600 = 0.5. When
                // all items fit the view, range minus extent is 0 and the fraction is taken as 0,
                // so the indicator stays at the left end.
                float range = scrollRangeX > scrollX ? (float) recyclerView.computeHorizontalScrollOffset() / (float) (scrollRangeX - scrollX) : 0F;

                // The indicator slides at most 15 dp. At fraction 0.5 on a screen where 15 dp is
                // 30 px, it moves 15 px.
                int positionRange = DensityUtils.dpToPx(getContext(), 15.0F);
                indicatorView.setTranslationX(positionRange * range);
            }
        });
        helpAdapter = new HelpItemAdapter(getContext());
        helpRecycler.setAdapter(helpAdapter);
        // Both link callbacks open the URL with an empty title and track the name they are given.
        helpAdapter.setOnLinkClickListener(new HelpItemAdapter.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String url, String name) {
                if (isEnable()) {
                    WebUtils.openWeb(getActivity(), "", url, false);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                            "个人中心", name));
                }
            }

            @Override
            public void onItemLinkClicked(String url, String name) {
                if (isEnable()) {
                    WebUtils.openWeb(getActivity(), "", url, false);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                            "个人中心", name));
                }
            }
        });

        // Draws the stored user straight away so the header is filled before the user-info reply
        // comes back.
        refreshUserInfo();
    }

    /**
     * Order matters: the theme type is saved first, then findViews fills the fields that initViews
     * uses. getView returns the view that onCreateView inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        themeType = ThemeFactory.instance().getDefaultThemeType();
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * Picks an analytics label by view id and performs the matching action. Trade account,
     * feedback and user info need a logged-in user with a stored profile; otherwise login is
     * reset.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        String eventLabel = "";
        switch (v.getId()) {
            case R.id.btd:
                eventLabel = getString(R.string.c11);
                // The trade-account branch returns early when logged out, so unlike the feedback
                // and user-info branches it records no NativeAppClick. It still closes both
                // instrumentation hooks before returning.
                if (userSession.isLoggedIn() && userSession.getUser() != null) {
                    setContentFragment(TradeAccountFragment.class, null);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            case R.id.bb3:
                eventLabel = getString(R.string.abp);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("app-h5-my/contact_us.html"), false);
                break;
            case R.id.b32:
                eventLabel = "帮助中心搜索";
                WebUtils.openWeb(getActivity(), eventLabel, UrlBuilder.buildMobileUrl("app-help-center/#/search"), false);
                break;
            case R.id.bjr:
                eventLabel = getString(R.string.abd);
                if (userSession.isLoggedIn() && userSession.getUser() != null) {
                    WebUtils.openWeb(getActivity(), eventLabel, UrlBuilder.buildMobileUrl("app-h5/module/feedback.html"), false);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
                break;
            case R.id.bhy:
                eventLabel = getString(R.string.abs);
                CustomerServiceHelper.callCustomerService(getActivity(), null);
                break;
            case R.id.q0:
                eventLabel = getString(R.string.aba);
                if (userSession.isLoggedIn() && userSession.getUser() != null) {
                    setContentFragment(UserInfoFragment.class, null);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
                break;
        }

        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                "个人中心", eventLabel));
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The NBS trace calls wrap super.onCreate. The body creates the session, the request helper
     * and the fixed config entries before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PersonalFragment.class.getName());
        super.onCreate(savedInstanceState);
        userSession = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        defaultConfigList = new ArrayList<>();
        // Builds one UserConfig per title index. The icon is stored as the decimal text of the
        // mipmap resource id, not as a URL.
        for (int i = 0; i < configTitleResIds.length; i++) {
            UserConfig config = new UserConfig();
            config.setName(getString(configTitleResIds[i]));
            config.setDescription(getString(configDescriptionResIds[i]));
            config.setIcon("" + configIconResIds[i]);
            config.setUrl(configUrls[i]);
            defaultConfigList.add(config);

        }
        NBSFragmentSession.fragmentOnCreateEnd(PersonalFragment.class.getName());
    }

    /**
     * Only inflates the layout without attaching it. Views are bound later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.eh, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment");
        return view;
    }

    /**
     * Cancelling subscriptions first stops pending replies from reaching views that are being torn
     * down. The action bar colours then go back to the theme attributes.
     */
    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
        getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.ay));
        getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.ai));
        // The status bar text colour is set back only for theme type 1; for other types it stays
        // as initViews set it.
        if (themeType == 1) {
            getActionBarActivity().setStatusBarTextColor(true);
        }
        TextView titleView = (TextView) getCustomActionBar().findViewById(R.id.br);
        titleView.setTextColor(getThemeAttrColor(R.attr.as));
        super.onDestroyView();
    }

    /**
     * Adds one settings item with id at7. onMenuActionSelected matches that id.
     */
    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        actionMenu.addMenu(R.id.at7, R.string.abt, R.mipmap.x3, 1);
        return true;
    }

    /**
     * Opens settings when logged in and resets login otherwise. The tap is tracked either way, and
     * the result always comes from super.
     */
    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        if (isEnable()) {
            if (actionMenuItem.getId() == R.id.at7) {
                if (userSession.isLoggedIn()) {
                    setContentFragment(SettingsFragment.class, null);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(
                        "个人中心", getString(R.string.abt)));
            }
        }

        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment");
        super.onStart();
        // Broker type 0 skips all loading, matching findViews, which hid the data sections for
        // that type.
        if (userSession.getBrokerType() != 0) {
            initData(null);
        }
        NBSFragmentSession.fragmentStartEnd(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment");
    }

    /**
     * Registered on the shared apiRequest like the other loads, so onDestroyView cancels it too.
     * It sends only the session token.
     */
    public final void loadUpgradeInfo() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .upgrade(userSession.getToken()), true, new OnDataLoader<Upgrade>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Upgrade upgrade) {
                isEnable();
            }

            @Override
            public void onFailure(String code, String msg) {
                isEnable();
            }
        });
    }

    //帮助中心
    public final void loadHelpList() {
        final String token = userSession.getToken();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .helpInfo(token), "list", true, new OnDataLoader<List<HelpInfo>>() {
            @Override
            public void onStart() {

            }

            // Replaces the whole help list with each reply, so the list is never duplicated across
            // repeated onStart calls.
            @Override
            public void onSuccess(List<HelpInfo> list) {
                if (isEnable()) {
                    helpAdapter.clearAddAll(list);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Shows the fixed entries followed by the server's list. On failure an empty list is passed,
     * so only the fixed entries appear.
     */
    public final void loadConfigList() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .doMyConfigList(userSession.getToken()), "list", true, new OnDataLoader<List<UserConfig>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<UserConfig> data) {
                if (isEnable()) {
                    showUserConfigs(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showUserConfigs(Collections.<UserConfig>emptyList());
            }
        });
    }

    /**
     * Asks the host to fetch counselor info, but only when the host is a MainActivity; any other
     * host is skipped.
     */
    public final void notifyMainActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).fetchCounselorInfo();
        }
    }

    /**
     * Finds the action by comparing its name with string resources in a fixed order, so the first
     * match wins. A null action or an unknown name does nothing.
     */
    public final void handleAccountAction(AccountAction action) {
        if (action == null) {
            return;
        }
        if(TextUtils.equals(getString(R.string.abk),action.getName())){
            WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("update-info/#/mail"), false);
        } else if(TextUtils.equals(getString(R.string.am3),action.getName())){
            setContentFragment(TradeChangePasswordFragment.class, null);
        } else if(TextUtils.equals(getString(R.string.am_),action.getName())){
            setContentFragment(TradeResetPasswordFragment.class, null);
        } else if(TextUtils.equals(getString(R.string.abj),action.getName())){
            WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("update-info/#/bank"), false);
        } else if(TextUtils.equals(getString(R.string.alg),action.getName())){
            setContentFragment(UserChangePwdFragment.class, null);
        } else if(TextUtils.equals(getString(R.string.bo6),action.getName())){
            // bo6 and ab8 both open the current account's open URL, and only when that account and
            // URL both exist.
            AccountListInfo.AccountListsBean accountList = userSession.getCurrentAccount();
            if (accountList != null) {
                String topUrl = accountList.getOpen_url();
                if (!TextUtils.isEmpty(topUrl)) {
                    WebUtils.openWeb(getContext(), "", topUrl, false);
                }
            }
        }else if(TextUtils.equals(getString(R.string.ab8),action.getName())){
            AccountListInfo.AccountListsBean accountList = userSession.getCurrentAccount();
            if (accountList != null) {
                String topUrl = accountList.getOpen_url();
                if (!TextUtils.isEmpty(topUrl)) {
                    WebUtils.openWeb(getContext(), "", topUrl, false);
                }
            }
        }else if(TextUtils.equals(getString(R.string.ab6),action.getName())){
            // ab6 opens the user's trade-middle page, for broker types 1 and 4 only.
            if(userSession.getBrokerType() == 1 || userSession.getBrokerType() == 4){
                String h5Url = AccountManager.get(getContext()).getUser().getTrade_middle_h5_url();
                WebUtils.openWeb(getContext(), "", h5Url, false);
            }
        }else if(TextUtils.equals(getString(R.string.ab7),action.getName())){
            // ab7 opens the same cash-in page for both brokers; type 4 adds domain=fu to the query
            // string.
            if(userSession.getBrokerType() == 1){
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html"), false);
            }else if(userSession.getBrokerType() == 4){
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html?domain=fu"), false);
            }
        }else if(TextUtils.equals(getString(R.string.am4),action.getName())){
            WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("app-h5-my/commission_info.html?broker=FDSzFuture"), false);
        }
    }

    /**
     * 名称、头像审核未通过提醒，每个帐号只提醒一次
     */
    public final void showNameStatusWarning(final User user) {
        final String nameStatus = user.getNickname_status();
        final String avatarStatus = user.getAvatar_status();
        Log.d("user_status$avatar", "nameStatus: " + nameStatus + ",avatarStatus: " + avatarStatus);
        if (TextUtils.equals("3", nameStatus) || TextUtils.equals("3", avatarStatus)) {
            //默认为未提醒
            final String tag = String.format("%s_Warning", userSession.getUid());
            boolean hasWarning = getSession().getBoolean(tag, false);
            if (!hasWarning) {
                StringBuilder sb = new StringBuilder();
                // The message subject covers both fields when both are "3". For example, nickname
                // "3" with avatar "1" picks 昵称.
                if (TextUtils.equals("3", nameStatus) && TextUtils.equals("3", avatarStatus)) {
                    sb.append(getString(R.string.et, "昵称与头像"));
                } else if (TextUtils.equals("3", nameStatus)) {
                    sb.append(getString(R.string.et, "昵称"));
                } else {
                    sb.append(getString(R.string.et, "头像"));
                }

                final CommonBigAlertDialog bigAlertDialog = CommonBigAlertDialog.creatDialog(getActivity())
                        .setMessage(sb.toString())
                        .setLeftButtonInfo(getString(R.string.on), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                getSession().saveBoolean(tag, true);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        })
                        .setRightButtonInfo(getString(R.string.pc), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                getSession().saveBoolean(tag, true);
                                setContentFragment(UserInfoFragment.class, null);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                // With outside touches ignored, a tap beside the dialog cannot close it without
                // going through a button that saves the flag.
                bigAlertDialog.setCanceledOnTouchOutside(false);
                bigAlertDialog.show();
            }

        }
    }

    /**
     * Always starts from the fixed entries. For example, three server entries give five rows, with
     * the fixed entries at positions 0 and 1.
     */
    public final void showUserConfigs(List<UserConfig> configList) {
        personalItemAdapter.clearAddAll(defaultConfigList);
        personalItemAdapter.addAll(configList);
    }

    /**
     * Only reports the pause to the NBS session before calling super.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PersonalFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only brackets super.onResume with NBS session reporting.
        NBSFragmentSession.fragmentSessionResumeBegin(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PersonalFragment.class.getName(), "com.lorneza.app.fragment.user.PersonalFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only reports the visibility hint to the NBS session before calling super.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PersonalFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
