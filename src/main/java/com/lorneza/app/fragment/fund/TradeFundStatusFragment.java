/*
 * Shows the fund account status panel on the trade home and decides whether to keep it, show the
 * Hong Kong panel, or hand over to another content fragment. Broker type 5 loads the account list
 * and fund details. Every other broker is routed straight through onAccountSelected. Each
 * account-list response is stored in tradeSession, the "FDSzFund" user is logged in, and
 * updateContent then picks the view from the account status code 1000 and the "FDHongKong"
 * supplement flag. Requests run through apiRequest, and every success callback checks isEnable()
 * before touching views.
 */
package com.lorneza.app.fragment.fund;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.TradeBaseModuleFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.User;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TradeFundStatusFragment extends TradeBaseModuleFragment {
    /**
     * Created in onCreate, which runs before onActivityCreated starts any request, so it is
     * non-null whenever the request methods below run from the lifecycle.
     */
    public RxApiRequest apiRequest;
    public View topView;
    public View bottomView;
    /**
     * hongKongView and fundAccountView are shown as alternatives: updateContent and
     * openFundAccount2 make one visible and hide the other.
     */
    public View hongKongView;
    public View fundAccountView;
    /**
     * Set in onPause and consumed in onResume, so the status reloads only when the user returns,
     * not on the first resume after creation.
     */
    public boolean paused;
    public TextView companyNameView;
    /**
     * Holds exactly three tip TextViews in layout order; loadFundDetail writes tip i into
     * tipViews.get(i).
     */
    public ArrayList<TextView> tipViews = new ArrayList<>();

    @Override
    public void findViews(View view) {
        topView = view.findViewById(R.id.a95);
        fundAccountView = view.findViewById(R.id.a96);
        bottomView = view.findViewById(R.id.a97);
        hongKongView = view.findViewById(R.id.a93);
        ImageView open2 = (ImageView) findViewById(R.id.vl);
        ImageView update = view.findViewById(R.id.vd);
        ImageView supplement = view.findViewById(R.id.vk);
        // Looked up inside fundAccountView, so fundAccountView must be found before this line
        // runs.
        companyNameView = fundAccountView.findViewById(R.id.bf6);
        // Starts the account-opening request first, then logs a click event with fixed element and
        // position labels.
        open2.setOnClickListener(v -> {
            openFundAccount2();
            AnalyticsEvent event = new AnalyticsEvent();
            event.setElement("开通环球基金户");
            event.setPosition("交易首页未完成开户");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        supplement.setOnClickListener(v -> {
            openSupplementUrl();
            AnalyticsEvent event = new AnalyticsEvent();
            event.setElement("风险测评");
            event.setPosition("交易首页未完成开户");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Re-requests the account list; on success this may replace this fragment with
        // TradeFundFragment.
        update.setOnClickListener(view1 -> {
            requestAccountList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        // Clearing first keeps the list at three entries bound to the current views if findViews
        // runs again for a new view.
        tipViews.clear();
        TextView tip1 = fundAccountView.findViewById(R.id.b_e);
        TextView tip2 = fundAccountView.findViewById(R.id.b_h);
        TextView tip3 = fundAccountView.findViewById(R.id.b_i);
        tipViews.add(tip1);
        tipViews.add(tip2);
        tipViews.add(tip3);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // true is passed through to updateContent, so a finished account that needs the Hong Kong
        // supplement replaces this fragment instead of sliding.
        loadAccountStatus(true);
        loadFundDetail();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Renders from the user already in tradeSession, so a panel is visible before any network
        // response arrives.
        updateContent(tradeSession.getUser(), true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // broker type 5 shows the fund account status here; other brokers are handed back
        if (tradeSession.getBrokerType() == 5) {
            // Views must be bound before initViews and initData run, because both read the view
            // fields.
            findViews(getView());
            initViews(savedInstanceState);
            initData(savedInstanceState);
        } else {
            // For non-5 brokers, onAccountSelected swaps in TradeStatusFragment or TradeFragment
            // according to the account status.
            onAccountSelected(tradeSession.getUser());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundStatusFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundStatusFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; the view fields are bound later by findViews from
        // onActivityCreated via getView().
        View view = inflater.inflate(R.layout.h0, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (topView != null) {
            // Drops any slide animation still posted to topView so it does not run against a view
            // that is being torn down.
            topView.removeCallbacks(slideRunnable);
        }
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundStatusFragment.class.getName(), isVisible());
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
        super.onResume();
        // Skipped on the first resume because initData has just loaded the status; false makes a
        // finished account slide instead of switching fragments.
        if (paused) {
            paused = false;
            loadAccountStatus(false);
            NBSFragmentSession.fragmentSessionResumeEnd(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
        } else {
            NBSFragmentSession.fragmentSessionResumeEnd(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
        }
    }

    public void openFundAccount2() {
        // Without login nothing is sent and the refresh indicator stays off.
        if (!tradeSession.isLoggedIn()) {
            return;
        }
        // The indicator is turned off in onFailure, and in onSuccess only after the isEnable()
        // check passes.
        getCustomActionBar().refreshing(true);
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerType()), ApiService.class, false)
                .openFundAccount(tradeSession.getToken()), null, true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!isEnable()) return;
                getCustomActionBar().refreshing(false);
                // When the session reports no "FDHongKong" supplement, the Hong Kong panel
                // replaces the fund account panel; otherwise the top and bottom views slide up.
                boolean hongkong = tradeSession.isSupplementRequired("FDHongKong");
                if (!hongkong) {
                    hongKongView.setVisibility(View.VISIBLE);
                    fundAccountView.setVisibility(View.GONE);
                } else {
                    //show animation
                    startSlideAnimation();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                getCustomActionBar().refreshing(false);
                showToast(errorMessage);
            }
        });
    }

    /**
     * Reloads the account list, logs in the "FDSzFund" user, and moves to TradeFundFragment only
     * when the status is 1000 and the "FDHongKong" supplement is required; in every other case the
     * current views stay as they are.
     */
    public final void requestAccountList() {
        if (!tradeSession.isLoggedIn()) return;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .requestTradeAccountList(tradeSession.getToken()), true, new OnDataLoader<AccountListInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountListInfo data) {
                if (!isEnable()) return;
                // The list must be stored before loginSzFundAccount, which reads it back from
                // tradeSession.
                tradeSession.setAccountList(data);
                loginSzFundAccount();
                // Read after loginSzFundAccount, which may have replaced the session user.
                int status = tradeSession.getUser().getNew_account_status();
                if (status != 1000) {
                    return;
                }
                boolean isHongKong = tradeSession.isSupplementRequired("FDHongKong");
                if (isHongKong) {
                    setContentFragment(TradeFundFragment.class, TradeFundFragment.class.getName(), null, 2);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Fills the tip texts and the company line. Unlike the account requests it is not gated on
     * login, and a failure is ignored.
     */
    public void loadFundDetail() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerType()), ApiService.class, false)
                .getFundDetail(), null, true, new OnDataLoader<FundDetailInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FundDetailInfo data) {
                if (!isEnable()) return;
                if (data != null && data.getOpen_acc_tips() != null) {
                    List<String> tips = data.getOpen_acc_tips();
                    for (int i = 0; i < tips.size(); i++) {
                        String money = tips.get(i);
                        // The bounds check drops tips past the third. With 5 tips only the first 3
                        // are shown; with 2 tips the third view keeps its previous text.
                        if (i >= 0 && i < tipViews.size()) {
                            TextView textView = tipViews.get(i);
                            textView.setText(money);
                        }
                    }
                    // Formats the company name and currency name into the R.string.bkd template.
                    String companyName = getString(R.string.bkd, data.getCompany_name(), data.getCcy_name());
                    companyNameView.setText(companyName);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Posting defers the animation until topView has been laid out, so getHeight() in
     * slideRunnable returns the measured height.
     */
    public final void startSlideAnimation() {
        if (topView == null) return;
        topView.post(slideRunnable);
    }

    public final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (topView == null || bottomView == null) {
                return;
            }
            // Both views move up by topView's height. A 300px top view gives translationY -300 for
            // both over 800 ms, bringing bottomView up to where topView started.
            int height = topView.getHeight();
            float y = -height;
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", y);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", y);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(800);
            set.playTogether(anim1, anim2);
            set.start();
        }
    };

    /**
     * Expects tradeSession to already hold an account list. Each "FDSzFund" entry replaces the
     * session user and auth, so if there are several the last one wins. No match leaves the
     * session unchanged.
     */
    public final void loginSzFundAccount() {
        List<AccountListInfo.AccountListsBean> list = tradeSession.getAccountList().getAccount_lists();
        for (int i = 0; i < list.size(); i++) {
            AccountListInfo.AccountListsBean data = list.get(i);
            if (TextUtils.equals("FDSzFund", data.getBroker())) {
                User user = data.getUser();
                tradeSession.setUser(user);
                tradeSession.updateAuth(user.getUid(), user.getToken());
            }
        }
    }

    /**
     * Opens the supplement page of the first "FDHongKong" entry and stops there; no match opens
     * nothing.
     */
    public final void openSupplementUrl() {
        List<AccountListInfo.AccountListsBean> list = tradeSession.getAccountList().getAccount_lists();
        for (int i = 0; i < list.size(); i++) {
            AccountListInfo.AccountListsBean data = list.get(i);
            if (TextUtils.equals(data.getBroker(), "FDHongKong")) {
                AccountListInfo.Supplement supplement = data.getAccount_supplement();
                WebUtils.openWeb(getContext(), supplement.getName(), supplement.getUrl(), false);
                break;
            }
        }
    }

    /**
     * switchContent becomes updateContent's animation flag: true switches to TradeFundFragment,
     * false slides the views.
     */
    public final void loadAccountStatus(final boolean switchContent) {
        if (!tradeSession.isLoggedIn()) return;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .requestTradeAccountList(tradeSession.getToken()), true, new OnDataLoader<AccountListInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountListInfo data) {
                if (!isEnable()) return;
                tradeSession.setAccountList(data);
                loginSzFundAccount();
                updateContent(tradeSession.getUser(), switchContent);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * For broker 5 the user argument is not used; the panel is re-rendered from the session user.
     * Other brokers get TradeStatusFragment unless the status is 1000, in which case they get
     * TradeFragment.
     */
    @Override
    public void onAccountSelected(User user) {
        if (tradeSession.getBrokerType() == 5) {
            updateContent(tradeSession.getUser(), true);
        } else {
            int status = user.getNew_account_status();
            if (status != 1000) {
                setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getSimpleName(), null, 2);
            } else {
                setContentFragment(TradeFragment.class, TradeFragment.class.getSimpleName(), null, 2);
            }
        }
    }

    /**
     * Status other than 1000 shows the fund account panel. Status 1000 without the "FDHongKong"
     * supplement shows the Hong Kong panel. Status 1000 with the supplement either replaces this
     * fragment (animation true) or slides the views (false). The null checks cover calls made
     * before findViews has bound the panels.
     */
    public final void updateContent(User user, boolean animation) {
        int status = user.getNew_account_status();
        if (status != 1000) {
            if (hongKongView != null) hongKongView.setVisibility(View.GONE);
            if (fundAccountView != null) fundAccountView.setVisibility(View.VISIBLE);
            return;
        }
        boolean supplement = tradeSession.isSupplementRequired("FDHongKong");
        if (!supplement) {
            if (hongKongView != null) hongKongView.setVisibility(View.VISIBLE);
            if (fundAccountView != null) fundAccountView.setVisibility(View.GONE);
        } else {
            if (animation) {
                setContentFragment(TradeFundFragment.class, TradeFundFragment.class.getName(), null, 2);
            } else {
                startSlideAnimation();
            }
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundStatusFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundStatusFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundStatusFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
