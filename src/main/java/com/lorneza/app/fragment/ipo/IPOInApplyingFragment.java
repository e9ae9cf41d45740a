/*
 * Shows the IPOs that are open for subscription, loaded from the trade server, and routes taps to
 * stock details, a prospectus or web page, a leverage help page or the subscription flow. onCreate
 * builds the adapter; initViews then wires the row, banner and empty-state listeners and attaches
 * the adapter to the list. loadData refills the list whenever the fragment is resumed and visible
 * to the user. Subscribing needs a login and a verified account of type 1; otherwise an
 * account-switch dialog comes first, which also reloads trade settings into the session.
 * Trade-password authentication is then required before IPOTradeFragment opens.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.client.base.ui.account.AccountSwitchHelper;
import app.util.LoginActionManager;
import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOInApplyingAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.ipo.IPOInApplyingData;
import com.lorneza.app.model.ipo.IPOListingDataWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class IPOInApplyingFragment extends IPOBaseListFragment {
    /**
     * Created in onCreate and dereferenced in initViews, so initViews relies on onCreate having
     * run first.
     */
    public IPOInApplyingAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // A custom drawable replaces the default divider look; the divider is drawn between rows
        // of the vertical list.
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hn));
        recyclerView.addItemDecoration(divider);

        adapter.setListener(new IPOInApplyingAdapter.ApplyingActionListener() {
            @Override
            public void onBannerClicked(String pic, String title, String url, String category) {
                Log.d(TAG, "onWebAction url=" + url);
                if (!TextUtils.isEmpty(url)) {
                    // The match can be anywhere in the URL, so a link such as "doc.pdf?x=1" still
                    // goes to the file viewer via extractPdfUrl. Any other non-empty URL opens as
                    // a web page titled with the banner title. Each route sends its own analytics
                    // event, and an empty or null URL does nothing.
                    if (url.contains(".pdf")) {
                        WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(url));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildClick("新股中心-认购中", "招股书"));
                    } else {
                        WebUtils.openWeb(getContext(), title, url, true);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildBannerClick("新股中心-认购中", category, pic));
                    }

                }
            }


            @Override
            public void onItemClicked(View view, int position) {
                // Unlike the banner handler, this handler and the detail and leverage handlers
                // ignore the tap while isEnable() is false.
                if (!isEnable()) {
                    return;
                }
                IPOInApplyingData data = adapter.getItem(position);
                Bundle b = new Bundle();
                Stock stock = data.toStock();
                b.putParcelable("stock", stock);
                // The IPO flag is passed as the string "1", not a boolean, so the receiver must
                // read it with getString.
                b.putString("isIpo", "1");
                setContentFragment(StockDetailsFragment.class, b);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildStockClick("新股中心-认购中", "认购中", stock));
            }

            @Override
            public void onDetailClicked(final IPOInApplyingData data) {
                if (!isEnable()) {
                    return;
                }
                // A logged-out user only gets the login reset; the "我要认购" click event is tracked
                // only for logged-in users.
                if (!appDataManager.isLoggedIn()) {
                    LoginActionManager.getInstance().resetLogin();
                } else {
                    // Both conditions must hold to go straight to authentication. For example, a
                    // verified account of type 2 still sees the switch dialog.
                    if (appDataManager.getAccountType() != 1 || !appDataManager.isAccountVerified()) {
                        AccountSwitchFragment dialog = AccountSwitchFragment.newInstance();
                        dialog.setListener(new AccountSwitchFragment.AccountChangeListener() {
                            @Override
                            public void onCancel() {
                                // Cancelling the switch hands the listener to the helper; the
                                // subscription flow is not started.
                                AccountSwitchHelper.onAccountSwitch(this);
                            }

                            @Override
                            public void onAccountChanged() {
                                // Both calls start right away. The settings request is
                                // asynchronous and does not hold back applyIpo.
                                loadTradeSettings();
                                applyIpo(data.getId());
                            }
                        });
                        dialog.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
                        dialog.show(getChildFragmentManager(), "AccountSwitchFragment");
                    } else {
                        applyIpo(data.getId());
                    }
                    // Tracked as soon as either branch has started, even if the switch dialog is
                    // later cancelled.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildClick("新股中心-认购中", "我要认购"));
                }
            }

            @Override
            public void onLeverageClicked(IPOInApplyingData data) {
                if (!isEnable()) {
                    return;
                }
                // The help page is the same for every row; the row's data does not affect the URL.
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Tooltip/financing.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildClick("新股中心-认购中", "杠杆倍数icon"));
            }
        });
        recyclerView.setAdapter(adapter);

        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The empty-state action only works when this fragment is hosted inside
                // IPOFragment, where it jumps to the public-listing tab. Otherwise the tap does
                // nothing beyond the paired instrumentation enter and exit calls.
                if (isEnable() && getParentFragment() instanceof IPOFragment) {
                    ((IPOFragment) getParentFragment()).selectPublicListingTab();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildModuleClick("新股中心", "缺省引导", "认购中"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs trade-password authentication first. Success opens IPOTradeFragment with the id under
     * "ipo_id", an error is shown as a toast, and cancel is a no-op.
     */
    public final void applyIpo(String ipoId) {
        new TradePasswordChecker(getContext(), getFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionCancel() {
                NoOpActions.onActionCancel(this);
            }

            @Override
            public void onActionError(CharSequence errorMessage) {
                showToast(errorMessage.toString());
            }

            @Override
            public void onActionSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("ipo_id", ipoId);
                setContentFragment(IPOTradeFragment.class, bundle);
            }
        });
    }

    @Override
    public void loadData() {
        // Requests the IPO list with the session token. Each callback checks isEnable() first, so
        // a response that arrives after the fragment is disabled changes no views.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).ipoList(appDataManager.getToken()), null, new OnDataLoader<IPOListingDataWrapper>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isEnable()) {

                    promptView.showPrompt(errorMessage);
                }
            }

            @Override
            public void onSuccess(IPOListingDataWrapper iposales) {
                if (isEnable()) {
                    // A null wrapper or an empty list clears the adapter and shows the themed
                    // empty prompt along with view az1. Otherwise az1 is hidden and the rows are
                    // replaced.
                    if (iposales == null || iposales.getList().isEmpty()) {
                        adapter.clear();
                        promptView.showPrompt(R.string.a1, getAttrTypedValue(R.attr.st).resourceId);
                        findViewById(R.id.az1).setVisibility(View.VISIBLE);
                    } else {
                        promptView.showContent();
                        findViewById(R.id.az1).setVisibility(View.GONE);
                        // Clearing before addAll makes each reload replace the rows instead of
                        // appending. The notice is set before the rows are added.
                        adapter.clear();
                        adapter.setNotice(iposales.getNotice());
                        adapter.addAll(iposales.getList());
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /** Instrumentation This method gets called before super.onCreate(savedInstanceState) is called. */
        NBSTraceEngine.startTracingInFragment(IPOInApplyingFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Built here so the adapter exists before initViews attaches listeners to it.
        adapter = new IPOInApplyingAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(IPOInApplyingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by super.onCreateView is discarded.
        View view = inflater.inflate(R.layout.ipo_stock_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment");
        return view;
    }

    @Override
    public void onResume() {
        /** Instrumentation This method gets called before super.onResume() is called. */
        NBSFragmentSession.fragmentSessionResumeBegin(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment");
        super.onResume();
        /** Instrumentation This method gets called after super.onResume() is called. */
        NBSFragmentSession.fragmentSessionResumeEnd(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment");
    }

    @Override
    public void onPause() {
        /** Instrumentation This method gets called before super.onPause() is called. */
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOInApplyingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        /** Instrumentation This method gets called before super.onStart() is called. */
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment");
        super.onStart();
        /** Instrumentation This method gets called after super.onStart() is called. */
        NBSFragmentSession.fragmentStartEnd(IPOInApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInApplyingFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged: " + hidden + ", isResumed: " + isResumed());
        super.onHiddenChanged(hidden);
        // The hidden flag is not checked, so a reload happens on hide as well as show whenever the
        // visible hint is set and the fragment is resumed. For example, hidden=true with hint true
        // and resumed still calls loadData.
        if (getUserVisibleHint() && isResumed()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOInApplyingFragment.class.getName());
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + ", isResumed: " + isResumed());
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment is already resumed and becoming visible. A hint set
        // before resume loads nothing here.
        if (isResumed()) {
            if (isVisibleToUser) {
                loadData();
            }
        }
    }

    /**
     * Fetches trade settings and stores them in the session under "tradeSettings". A failure or a
     * null result is only logged and leaves any earlier stored value in place.
     */
    public final void loadTradeSettings() {

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getTradeSetting(appDataManager.getToken()), true, new OnDataLoader<TradeSettings>() {
            @Override
            public void onStart() {
                Log.d("getTradeSetting onStart");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, "getTradeSetting onFailure errorCode:" + errorCode + "," + errorMessage);
            }

            @Override
            public void onSuccess(final TradeSettings data) {
                Log.d("getTradeSetting onSuccess " + data);
                if (data != null) {
                    getSession().put("tradeSettings", data);
                }
            }
        });
    }
}
