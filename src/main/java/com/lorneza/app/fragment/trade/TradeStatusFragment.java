/*
 * Shows account-opening status panels on the trading entry screen and hands over to the trading or
 * fund pages when the status or account type calls for it. onCreate builds the request helper and
 * onCreateView inflates the layout. onActivityCreated then either routes account type 5 to a fund
 * page or runs findViews, initData and initViews in that order, and initData starts the
 * account-list and progress requests. Their callbacks write into tradeSession and into the shared
 * statusButton, titleView and top and bottom containers, and updateProgressView swaps the panels
 * of those containers by the reported status code. The UI callbacks check isEnable() before
 * touching views, and onDestroyView cancels pending subscriptions through apiRequest.
 */
package com.lorneza.app.fragment.trade;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.fund.TradeFundFragment;
import com.lorneza.app.fragment.fund.TradeFundStatusFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.AccountProgress;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.highlight.HighLight;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;
import mobi.brisatia.mobile.logging.Log;

/**
 * Builds on TradeBaseModuleFragment, which supplies tradeSession, titleView, isEnable(),
 * setContentFragment and the custom action bar; the public fields below are filled in onCreate and
 * findViews.
 */
@NBSInstrumented
public class TradeStatusFragment extends TradeBaseModuleFragment{

    /**
     * Set in findViews; its label is a status name, set from the recommended account in initViews
     * and from the current account after each successful account-list load.
     */
    public Button statusButton;
    /**
     * Created in onCreate, before any load can run; every request of this screen is subscribed
     * through it, and onDestroyView cancels them together.
     */
    public RxApiRequest apiRequest;
    /**
     * Holders for the swappable panels; updateProgressView clears and refills them per status
     * code, so both must be found in findViews before initViews runs or any progress result
     * arrives.
     */
    public FrameLayout topContainer;
    public FrameLayout bottomContainer;

    /**
     * Fetches the user profile and, on success, stores it in tradeSession and replaces this screen
     * with TradeFragment; updateProgressView calls it for status 1000. Nothing is requested when
     * not logged in.
     */
    public final void loadUserInfo() {
        if (!tradeSession.isLogin()) {
            return;
        }
        // The token is read before the request so it can be put back onto the returned User, which
        // then replaces the session user.
        final String token = tradeSession.getToken();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .info(token,tradeSession.getUserId()), true, new OnDataLoader<User>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(User data) {
                // The response can arrive after the view is gone, so each UI step in these
                // callbacks is guarded by isEnable().
                if (!isEnable()) {
                    return;
                }
                // A null body leaves both the session and the screen unchanged.
                if (data != null) {
                    if (!TextUtils.isEmpty(token)) {
                        data.setToken(token);
                    }
                    tradeSession.setUser(data);
                    setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                }
            }

            @Override
            public void onFailure(String status, String message) {
                if (!isEnable()) {
                    return;
                }
                showToast(message);

            }
        });
    }

    /**
     * Wires the action-bar refresh button, the status button and both containers from the inflated
     * layout; onActivityCreated calls it before initData and initViews, which rely on these
     * references.
     */
    @Override
    public void findViews(View view) {
            getCustomActionBar().enableRefresh(true);
            getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
                // Per-listener timestamp of the last accepted click; starting at 0 makes the first
                // click always pass.
                private long lastClickTime = 0;
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The NBS and Sensors calls wrap each click handler for instrumentation; the
                    // handler's own logic sits between the enter and exit calls.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Ignore refresh clicks that come within 1.2 seconds of the last one
                    if (System.currentTimeMillis() - lastClickTime > 1200) {
                        Log.d("OnRefreshClick ");
                        // Only accepted clicks move the timestamp, so clicks at t, t+1000 and
                        // t+1300 ms reload at t, skip t+1000, and reload at t+1300 since 1300
                        // exceeds 1200.
                        lastClickTime = System.currentTimeMillis();
                        // Both requests are reloaded together, the same pair initData starts.
                        loadAccountListData();
                        loadAccountProgressData();
                    }else {
                        Log.d("click too quick");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            statusButton = view.findViewById(R.id.en);
            statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the current account's open_url in a WebFragment with sharing off; with
                    // no account or an empty URL nothing opens, but the click is still tracked
                    // while the fragment is enabled.
                    if (isEnable()) {
                        final AccountListInfo.AccountListsBean bean = tradeSession.getCurrentAccount();
                        if (bean != null) {
                            String url = bean.getOpen_url();
                            if (!TextUtils.isEmpty(url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("web_url", url);
                                bundle.putBoolean("web_shared", false);
                                setContentFragment(WebFragment.class, bundle);
                            }
                        }
                        // Tracks the click with the page label and the button's current text,
                        // which is the status name on display.
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.clickProperties("交易首页",statusButton.getText().toString()));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            topContainer = view.findViewById(R.id.j5);
            bottomContainer = view.findViewById(R.id.byj);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        loadAccountListData();
        loadAccountProgressData();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.pageProperties("交易首页未完成开户"));
    }

    @Override
    public void initViews(Bundle bundle) {
        if (tradeSession.isNewAccountOpened()) {
            setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
            return;
        }
        super.initViews(bundle);
        titleView.setText(R.string.b9z);
        // Inflated against topContainer with attachToRoot false so layout params come from the
        // container, then added by hand; updateProgressView rebuilds these same default panels for
        // status 0 and 1.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.fm, topContainer, false);
        topContainer.addView(topView);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ie, bottomContainer, false);
        TextView discloureTextView = view.findViewById(R.id.bhx);
        TextView tradingRulesTextView = view.findViewById(R.id.bap);
        SpannableString discloureSpannableString = new SpannableString(getString(R.string.a66));
        // Colors the characters at indices 4, 5 and 6; the end index 7 is exclusive, so the string
        // needs at least 7 characters or setSpan throws.
        discloureSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), 4, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        discloureTextView.setText(discloureSpannableString);
        SpannableString tradingRulesSpannableString = new SpannableString(getString(R.string.s5));
        // Colors indices 3 to 5; SPAN_INCLUSIVE_EXCLUSIVE only changes how text inserted later at
        // the span edges is treated.
        tradingRulesSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tradingRulesTextView.setText(tradingRulesSpannableString);
        bottomContainer.addView(view);
        // Each link shows its own overlay layout through showHighLight.
        discloureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showHighLight(R.layout.hu);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tradingRulesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showHighLight(R.layout.ht);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The button starts with the recommended account's status name; a later account-list load
        // overwrites it with the current account's. With no recommended account the button keeps
        // its layout text.
        AccountListInfo.AccountListsBean bean = tradeSession.getRecommendedAccount();
        if (bean == null) {
            return;
        }
        statusButton.setText(bean.getStatus_name());
    }

    /**
     * Dims the host activity with its mask view and lays the given layout over it; a click on the
     * overlay hides the mask and removes the overlay, so both appear and go away as a pair. The
     * host activity is cast to BaseNavigationFragmentActivity.
     */
    public final void showHighLight(@LayoutRes int layout) {
        final FrameLayout parentLayout = ((BaseNavigationFragmentActivity)getActivity()).getMaskView();
        ((BaseNavigationFragmentActivity)getActivity()).displayMaskView(true);
        // The mask color is a semi-transparent black given in ARGB form.
        final HighLight highLight = new HighLight(getActivity())
                .anchor(parentLayout)
                .maskColor(0xb2000000)
                .addHighLight(layout, new HighLight.OnPosCallback() {

                    @Override
                    public void getPos(float rightMargin, float bottomMargin,
                                       RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Centers the layout both ways, whatever margins and rect are passed in.
                        marginInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                    }

                });
        highLight.setClickLisener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The activity may be gone by the time of the click; the overlay is removed either
                // way.
                if (getActivity() != null) {
                    ((BaseNavigationFragmentActivity)getActivity()).displayMaskView(false);
                }
                highLight.remove();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        highLight.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Account type 5 goes to the fund pages instead
            if (tradeSession.getAccountType() == 5) {
                navigateToFundPage(tradeSession.getUser());
            } else {
                // findViews must run first, since initViews and the load callbacks use the fields
                // it sets; on the fund path none of these three runs, so no panels or requests are
                // set up.
                findViews(getView());
                initData(savedInstanceState);
                initViews(savedInstanceState);
            }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // apiRequest is made here, ahead of onActivityCreated where the first loads start; the NBS
        // calls bracket creation for tracing.
        NBSTraceEngine.startTracingInFragment(TradeStatusFragment.class.getName());
            super.onCreate(savedInstanceState);
            apiRequest  = new RxApiRequest();
            NBSFragmentSession.fragmentOnCreateEnd(TradeStatusFragment.class.getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment", container);
            super.onCreateView(inflater, container, savedInstanceState);
            // Returns this screen's own layout; the base onCreateView result is discarded and only
            // its side effects remain.
            View view = inflater.inflate(R.layout.hd, container, false);
            NBSFragmentSession.fragmentOnCreateViewEnd(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
            // Cancels the requests held by apiRequest before the view goes, and turns off the
            // refresh button that findViews turned on for the shared action bar.
            apiRequest.unAllSubscription();
            getCustomActionBar().enableRefresh(false);
            super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
            // Adds one search item whose icon resource is read from a theme attribute; returning
            // true reports the menu as handled.
            menu.addMenu(R.id.at6, R.string.p0, getAttrTypedValue(R.attr.m2).resourceId, 1);
            return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
            // The search item opens MultipleSearchFragment with empty keywords; it returns true
            // even when not enabled, so the selection is consumed without navigating. Other items
            // go to the base class.
            if (item.getId() == R.id.at6) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keywords", "");
                    setContentFragment(MultipleSearchFragment.class, bundle);
                }
                return true;
            } else {
                return super.onMenuActionSelected(item);
            }
    }

    /**
     * Picks the fund page by account-opening status: 1000 opens TradeFundFragment, any other value
     * TradeFundStatusFragment, each replacing this screen the same way TradeFragment does
     * elsewhere.
     */
    public final void navigateToFundPage(User user) {
            if (user.getNew_account_status() != 1000) {
                setContentFragment(TradeFundStatusFragment.class, TradeFundStatusFragment.class.getName(), null, 2);
            } else {
                setContentFragment(TradeFundFragment.class, TradeFundFragment.class.getName(), null, 2);
            }
    }


    /**
     * Loads the account list, stores it in tradeSession, and shows the current account's status
     * and broker name; the action-bar spinner runs from onStart until success or failure. When not
     * logged in no request is made.
     */
    public final void loadAccountListData() {
            if (!tradeSession.isLogin()) {
                return;
            }
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).requestTradeAccountList(tradeSession.getToken()), true, new OnDataLoader<AccountListInfo>() {
                @Override
                public void onStart() {
                    if (!isEnable()) {
                        return;
                    }
                    // Started only while enabled; success and failure each stop it, but again only
                    // while still enabled.
                    getCustomActionBar().refreshing(true);
                }

                @Override
                public void onSuccess(AccountListInfo data) {
                    if (!isEnable()) {
                        return;
                    }
                    getCustomActionBar().refreshing(false);
                    // The session then yields the current account from the stored list, read back
                    // on the next line.
                    tradeSession.setAccountList(data);
                    AccountListInfo.AccountListsBean bean = tradeSession.getCurrentAccount();
                    if (bean != null) {
                        statusButton.setText(bean.getStatus_name());
                        titleView.setText(bean.getBroker_name());
                    }
                }

                @Override
                public void onFailure(String status, String message) {
                    if (!isEnable()) {
                        return;
                    }
                    showToast(message);
                    getCustomActionBar().refreshing(false);
                }
            });

    }

    /**
     * Loads the account-opening progress and hands it to updateProgressView; failures are silent,
     * with no toast and no spinner.
     */
    public final void loadAccountProgressData() {
            if (!tradeSession.isLogin()) {
                return;
            }

            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                            .requestAccountProgress(tradeSession.getToken()), true,
                    new OnDataLoader<AccountProgress>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(AccountProgress data) {
                            // Logged before the isEnable check, so results that arrive after the
                            // view is gone still reach the log.
                            Log.d(TAG, "Progress: " + data);
                            if (!isEnable()) {
                                return;
                            }
                            updateProgressView(data);
                        }

                        @Override
                        public void onFailure(String status, String message) {
                        }
                    });

    }

    @Override
    public void onAccountSelected(User account) {
            if (tradeSession.getAccountType() == 5) {
                navigateToFundPage(account);
            } else {
                if (account.getNew_account_status() == 1000) {
                    setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                } else {
                    titleView.setText(tradeSession.getBrokerName());
                    loadAccountProgressData();
                }
            }
    }

    /**
     * Redraws the top and bottom containers from the progress status; status 1000 instead loads
     * the user and leaves this screen, and a status with no case leaves both containers as they
     * are.
     */
    public final void updateProgressView(AccountProgress progress) {

        View view;
        // Each account-opening status shows its own top and bottom panels
        switch (progress.getNew_account_status()) {
            case 700:
                topContainer.removeAllViews();
                view = LayoutInflater.from(getContext()).inflate(R.layout.id, topContainer, false);
                topContainer.addView(view);
                bottomContainer.removeAllViews();
                break;
            // Only the bottom panel is cleared; the top keeps whatever it showed before.
            case 100:
                bottomContainer.removeAllViews();
                break;
            // Adds one bold 14sp TextView per rejection reason, each with a leading icon; the
            // padding and icon gap of 20 are in pixels.
            case 150:
                view = LayoutInflater.from(getContext()).inflate(R.layout.ic, topContainer, false);
                final LinearLayout reasonsLayout = view.findViewById(R.id.ail);
                for (String reason : progress.getRejected_reasons()) {
                    TextView reasonTextView = new TextView(getContext());
                    reasonTextView.setTextColor(getResources().getColor(R.color.z0));
                    reasonTextView.setText(reason);
                    reasonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    reasonTextView.getPaint().setFakeBoldText(true);
                    reasonTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iz, 0, 0, 0);
                    reasonTextView.setCompoundDrawablePadding(20);
                    reasonTextView.setPadding(0, 20, 0, 0);
                    reasonsLayout.addView(reasonTextView);
                }
                // The top container is cleared only after the new view is fully built, then
                // refilled with it.
                topContainer.removeAllViews();
                topContainer.addView(view);

                view = LayoutInflater.from(getContext()).inflate(R.layout.ia, bottomContainer, false);
                final TextView tipTextView = view.findViewById(R.id.bti);
                // The bottom panel shows the service phone, and a tap opens the dialer prefilled
                // with it; ACTION_DIAL only fills in the number, the user still places the call.
                tipTextView.setText(tradeSession.getServicePhone());
                tipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tradeSession.getServicePhone()));
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                bottomContainer.removeAllViews();
                bottomContainer.addView(view);

                break;

            // These three statuses share one layout and text; only 610 shows the client-care view,
            // and INVISIBLE, unlike GONE, keeps its space so the layout does not shift.
            case 600:
            case 610:
            case 650:
                view = LayoutInflater.from(getContext()).inflate(R.layout.i_, topContainer, false);
                TextView titleTextView = view.findViewById(R.id.byh);
                TextView tipsTextView = view.findViewById(R.id.byk);
                tipsTextView.setText(R.string.lb);

                String msg = getString(R.string.wz);
                SpannableString msp = new SpannableString(msg);
                // Colors from the first '1' up to, not including, the last full-width comma; for
                // indices 5 and 12, characters 5 to 11 are colored. Both characters must occur,
                // the '1' first, or setSpan throws.
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.z0)),
                        msg.indexOf('1'), msg.lastIndexOf('，'), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleTextView.setText(msp);

                View clientCareTextView = view.findViewById(R.id.aw);
                clientCareTextView.setVisibility(progress.getNew_account_status() == 610 ? View.VISIBLE : View.INVISIBLE);
                topContainer.removeAllViews();
                topContainer.addView(view);
                bottomContainer.removeAllViews();
                break;

            // Same layout as above with other texts; here only 510 shows the client-care view.
            case 500:
            case 510:
                view = LayoutInflater.from(getContext()).inflate(R.layout.i_, topContainer, false);
                titleTextView = view.findViewById(R.id.byh);
                tipsTextView = view.findViewById(R.id.byk);
                tipsTextView.setText(R.string.lc);
                titleTextView.setText(R.string.g2);

                clientCareTextView = view.findViewById(R.id.aw);
                clientCareTextView.setVisibility(progress.getNew_account_status() == 510 ? View.VISIBLE : View.INVISIBLE);
                topContainer.removeAllViews();
                topContainer.addView(view);
                bottomContainer.removeAllViews();

                break;

            case 1000:
                // No redraw here; loadUserInfo replaces the screen with TradeFragment once the
                // user loads.
                loadUserInfo();
                break;
            case 0:
            // Rebuilds the default panels just as initViews does, both highlight links included,
            // so status 0 or 1 shows the same panels as the first render.
            case 1:
                topContainer.removeAllViews();
                view = LayoutInflater.from(getContext()).inflate(R.layout.fm, topContainer, false);
                topContainer.addView(view);

                bottomContainer.removeAllViews();
                View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.ie, bottomContainer, false);
                TextView discloureTextView = bottomView.findViewById(R.id.bhx);
                TextView tradingRulesTextView = bottomView.findViewById(R.id.bap);
                SpannableString discloureSpannableString = new SpannableString(getString(R.string.a66));
                discloureSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), 4, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                discloureTextView.setText(discloureSpannableString);
                SpannableString tradingRulesSpannableString = new SpannableString(getString(R.string.s5));
                tradingRulesSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tradingRulesTextView.setText(tradingRulesSpannableString);
                bottomContainer.addView(bottomView);
                discloureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showHighLight(R.layout.hu);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                tradingRulesTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showHighLight(R.layout.ht);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public void onPause() {
        // Reports the pause and current visibility to the NBS session before the base pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeStatusFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume is bracketed by begin and end calls so NBS can time the base method; onStart
        // below does the same.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeStatusFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeStatusFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is forwarded to NBS before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeStatusFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
