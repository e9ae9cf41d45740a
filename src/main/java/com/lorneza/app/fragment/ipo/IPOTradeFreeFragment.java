/*
 * Shows a fetched agreement text and runs a countdown on the subscribe button, then opens a
 * confirmation dialog and submits an IPO subscription or modification. onCreate reads the
 * arguments and builds the request helper and account. onActivityCreated then finds views, wires
 * listeners and loads data, in that order. A successful agreement load queues the first tick on a
 * main-looper handler, and each tick calls handleCountdown until the count reaches zero.
 * Confirming calls submitIpo; trade-session error codes there clear the session and route through
 * a trade-password check before the same order is sent again.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.ipo.FreeAgreement;
import com.lorneza.app.model.ipo.IpoInfo;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observable;

import java.lang.ref.SoftReference;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class IPOTradeFreeFragment extends BaseContentFragment {
    /**
     * Created in onCreate and shared by the agreement load and the order submission; onDestroyView
     * unsubscribes everything it holds so callbacks stop once the views are gone.
     */
    public RxApiRequest apiRequest;
    /**
     * Read from the "ipo_modify" argument; it picks the ipoModify endpoint over ipoAdd and is
     * copied into the confirmation.
     */
    public boolean isModify = false;
    /**
     * Read from the "IpoInfo" argument; while it is null, the button click opens no dialog.
     */
    public IpoInfo ipoInfo;

    public TextView agreementView;
    public Button countdownButton;

    /**
     * Seconds left before the button turns final, decremented once per tick; nothing in this class
     * resets it, so after it reaches zero any further tick leaves it at zero or below and goes
     * straight to the final text.
     */
    public int countdown = 5;
    /**
     * Bound to the main looper, so each tick and its button updates run on the UI thread; message
     * what 0 is the only code used.
     */
    public Handler countdownHandler;

    public AccountManager account;

    /**
     * Set when a submission starts and cleared by hideLoading.
     */
    public CommonLoadingDialog loadingDialog = null;

    @Override
    public void initData(Bundle bundle) {
        loadFreeAgreement();
        countdownButton.setText(getString(R.string.cq, 5));
        countdownHandler = new FragmentHandler(this, Looper.getMainLooper());
    }

    @Override
    public void findViews(View root) {
        agreementView = (TextView) root.findViewById(R.id.byg);
        countdownButton = (Button) root.findViewById(R.id.fn);
    }

    @Override
    public void initViews(Bundle bundle) {
        // The refresh action reloads the agreement only while isEnable() returns true; a
        // successful reload also restarts the tick chain.
        setTitle(R.string.b4);
        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showConfirmFragment();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    loadFreeAgreement();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOTradeFreeFragment.class.getName());
        super.onCreate(savedInstanceState);

        apiRequest = new RxApiRequest();
        account = AccountManager.get(getActivity());

        if (getArguments() != null) {
            ipoInfo = getArguments().getParcelable("IpoInfo");
            isModify = getArguments().getBoolean("ipo_modify");
        }
        NBSFragmentSession.fragmentOnCreateEnd(IPOTradeFreeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dt, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    /**
     * Holds the fragment through a SoftReference so a queued tick does not keep it strongly
     * reachable; if the reference has been cleared, the tick is dropped.
     */
    public static final class FragmentHandler extends Handler {
        public final SoftReference<IPOTradeFreeFragment> fragmentRef;

        public FragmentHandler(IPOTradeFreeFragment fragment, Looper looper) {
            super(looper);
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            IPOTradeFreeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleCountdown(msg);
            }
        }
    }

    /**
     * Requests the agreement with the account token. A failure only stops the refresh indicator
     * and shows the message, so the countdown never starts on a failed load.
     */
    public final void loadFreeAgreement() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .getFreeAgreement(account.getToken()), true, new OnDataLoader<FreeAgreement>() {
            @Override
            public void onStart() {
                Log.d("getFreeAgreement onStart");
                getCustomActionBar().refreshing(true);
            }

            @Override
            public void onSuccess(FreeAgreement freeAgreement) {
                Log.d("getFreeAgreement onSuccess");
                getCustomActionBar().refreshing(false);
                if (isEnable() && freeAgreement != null) {
                    agreementView.setText(freeAgreement.getContent());
                    // The first tick is scheduled only after the agreement text arrives, so the
                    // user cannot confirm before the content is shown. A manual refresh that
                    // succeeds replaces any queued tick, so only one tick runs at a time.
                    countdownHandler.removeMessages(0);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getFreeAgreement onFailure code:" + errorNo + "," + strMsg);
                getCustomActionBar().refreshing(false);
                showToast(strMsg);
            }
        });
    }

    /**
     * Builds the confirmation from ipoInfo using only the first qty_list entry for amount and
     * quantity, so the list must hold at least one entry. Pattern is fixed at -1 and swap at
     * false.
     */
    public final void showConfirmFragment() {
        //确认认购弹窗
        if (ipoInfo != null) {
            IpoInfo.Confirmation confirmation = ipoInfo.createParceable();
            String name = ipoInfo.getName();
            String productCode = ipoInfo.getProduct_code();
            confirmation.setPattern(-1);

            List<IpoInfo.QtyListBean> qty_list = ipoInfo.getQty_list();
            String amount = qty_list.get(0).getAmount();
            String qty = qty_list.get(0).getQty();

            confirmation.setName(name);
            confirmation.setCode(productCode);
            confirmation.setAmount(amount);
            confirmation.setQuantity(qty);
            confirmation.setBoard_lot(ipoInfo.getBoard_lot());
            confirmation.setSwap(false);
            confirmation.setModify(isModify);

            IPOTradeConfirmFragment fragment = IPOTradeConfirmFragment.newInstance(confirmation);
            fragment.setListener(new IPOTradeConfirmFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The quantity string is parsed to an int, and the order is sent with price 0
                    // and validate time "0".
                    submitIpo(ipoInfo.getExchange_code(), productCode,
                            NumberFormatter.parseInt(qty), 0, "0");
                }
            });
            fragment.show(getFragmentManager(), "IPOTradeConfirmFragment");
        }
    }

    /**
     * Starting from 5 after a load, ticks at one-second intervals show 4, 3, 2 and 1. The fifth
     * tick, about five seconds after the load, brings the count to 0, sets the final text and
     * enables the button. Ticks are skipped while isEnable() is false, and then no further tick is
     * queued.
     */
    public void handleCountdown(Message msg) {
        if (isEnable()) {
            countdown--;
            Log.e("Handle message", "---->" + countdown);
            if (countdown <= 0) {
                countdownButton.setText(R.string.cp);
                countdownButton.setEnabled(true);
                // Removes any tick that a refresh queued meanwhile, so no extra tick follows.
                countdownHandler.removeMessages(0);
            } else {
                countdownButton.setText(getString(R.string.cq, countdown));
                countdownHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    /**
     * Asks for trade authorization; on success it resends the identical order, and on error it
     * shows the message as a toast.
     */
    public final void verifyAndSubmit(final String exchange_code, final String product_code, final int qty, final double price, final String validate_time) {
        new TradePasswordChecker(getActivity(), getFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onCancel2() {
                NoOpActions.onCancel2(this);
            }

            @Override
            public void onActionError(CharSequence msg) {
                showToast(msg.toString());
            }

            @Override
            public void onActionSuccess() {
                submitIpo(exchange_code, product_code, qty, price, validate_time);
            }
        });
    }

    /**
     * Both endpoints get the account token, the trade token, and the constants 1 and "0". Only
     * ipoAdd also receives validate_time; ipoModify never uses it.
     */
    public final void submitIpo(final String exchange_code, final String product_code, final int qty, final double price, final String validate_time) {
        Observable<String> request;
        if (isModify) {
            request = apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                    .ipoModify(account.getToken(), account.getTradeToken(),
                            exchange_code, product_code, qty, price, 1, "0");
        } else {
            request = apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                    .ipoAdd(account.getToken(), account.getTradeToken(), exchange_code, product_code,
                            qty, price, validate_time, 1, "0");
        }
        apiRequest.subscriber(request, true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(),
                            getResources().getString(R.string.wc));
                }
            }

            @Override
            public void onSuccess(String s) {
                // On success the loading dialog closes and the content is replaced by IPOFragment
                // with its tab argument set to "4".
                if (isEnable()) {
                    hideLoading();
                    showToast(R.string.cr);
                    Bundle arguments = new Bundle();
                    arguments.putString("IPOFragment_tab", "4");
                    setContentFragment(IPOFragment.class, IPOFragment.class.getName(), arguments, 8);

                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (isEnable()) {
                    hideLoading();
                    showToast(strMsg);
                }
            }

            @Override
            public boolean onCancel(String errorNo, String strMsg) {
                hideLoading();
                if (TextUtils.equals(errorNo, "1101")
                        || TextUtils.equals(errorNo, "1102")) {
                    // 清除交易会话后重新验证交易密码
                    account.clearTradeSession();
                    verifyAndSubmit(exchange_code, product_code, qty, price, validate_time);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The null check and reset let this run more than once, including from both the failure and
     * cancel paths.
     */
    public final void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOTradeFreeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOTradeFreeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFreeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOTradeFreeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
