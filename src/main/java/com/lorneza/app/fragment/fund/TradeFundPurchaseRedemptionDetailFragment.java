/*
 * Shows the detail of one fund trade, identified by the "trade_id" argument. Once the activity is
 * created, the fragment binds its views, wires the refresh, trade and cancel clicks, and then
 * fetches the detail through RxApiRequest. The result is painted according to its status code and
 * its sr_type. A cancel request sends the product code and trade date from the last fetched detail
 * and, on success, fetches again so the page shows the new status. The field tradeDetail is the
 * state shared between the load callback and cancelOrder, so cancelling does nothing until one
 * load has succeeded. The lifecycle overrides wrap the super calls with tracing hooks.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.FundTradeDetail;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class TradeFundPurchaseRedemptionDetailFragment extends BaseContentFragment {

    /**
     * Obtained in onCreate; supplies the broker type that picks the base URL and the tokens sent
     * with every request in this fragment.
     */
    private AccountManager userSession;
    /**
     * One request helper per fragment instance, created in onCreate and reused by both loadDetail
     * and cancelOrder.
     */
    private RxApiRequest apiRequest;

    private Button tradeFundButton;
    private TextView resultLabel;
    private TextView stateLabel;
    private TextView typeLabel;
    private TextView companyName;
    private TextView isin;
    private TextView status;
    private TextView entrustQty;
    private TextView entrustAmount;
    private TextView handlingFee;
    private TextView submitTime;
    private TextView confirmTime;
    private TextView completeTime;
    private ImageView statusIcon;
    private View detailBlock;
    private RelativeLayout cancelRow;
    private TextView cancelHint;
    private TextView lastCancelTime;
    private ImageView actionIcon;

    /**
     * Stays null when the fragment has no arguments and is then passed as is to both the detail
     * and the cancel requests.
     */
    private String tradeId;
    /**
     * Only its emptiness matters here: findViews uses it to decide whether the trade button is
     * shown.
     */
    private String tradeFrom;

    /**
     * Last non-null detail delivered to loadDetail; null until the first successful load. A later
     * failed or null load leaves the previous value in place, so cancelOrder keeps using it.
     */
    private FundTradeDetail tradeDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundPurchaseRedemptionDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null instead of throwing.
        if (getArguments() != null) {
            tradeId = getArguments().getString("trade_id");
            tradeFrom = getArguments().getString("trade_from");
        }
        apiRequest = new RxApiRequest();
        userSession = AccountManager.get(getContext());

        Log.e(TAG, "trade id:" + tradeId + " ," + tradeFrom);
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundPurchaseRedemptionDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.gw, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment");
        return root;
    }


    @Override
    public void onDestroyView() {
        // Switches off the action-bar refresh that initViews switched on, before the view is torn
        // down.
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    @Override
    public void findViews(View rootView) {

        companyName = (TextView) findViewById(R.id.rb);
        isin = (TextView) findViewById(R.id.r6);
        status = (TextView) findViewById(R.id.awi);
        entrustQty = (TextView) findViewById(R.id.r4);
        handlingFee = (TextView) findViewById(R.id.bef);
        entrustAmount = (TextView) findViewById(R.id.beb);
        typeLabel = (TextView) findViewById(R.id.b6w);
        submitTime = (TextView) findViewById(R.id.b6r);
        cancelHint = (TextView) findViewById(R.id.b6x);
        confirmTime = (TextView) findViewById(R.id.b6s);
        statusIcon = (ImageView) findViewById(R.id.v9);
        detailBlock = findViewById(R.id.aht);
        cancelRow = (RelativeLayout) findViewById(R.id.acs);
        stateLabel = (TextView) findViewById(R.id.b6y);
        completeTime = (TextView) findViewById(R.id.b6t);
        actionIcon = (ImageView) findViewById(R.id.v_);
        tradeFundButton = (Button) findViewById(R.id.f8);
        resultLabel = (TextView) findViewById(R.id.fn);
        lastCancelTime = (TextView) findViewById(R.id.a6b);


        // TextUtils.isEmpty is true for both null and "", so the trade button is hidden unless a
        // non-empty "trade_from" argument was supplied.
        tradeFundButton.setVisibility(TextUtils.isEmpty(tradeFrom) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first fetch runs here, after initViews has attached the listeners.
        loadDetail();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bl0);
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Per-listener timestamp starting at 0, so the first click always passes the throttle.
            private long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Accepts a click only if more than 1200 ms have passed since the last accepted
                // one. For example, with an accepted click at t, a click at t+1000 or exactly
                // t+1200 is ignored and one at t+1300 reloads. Ignored clicks do not update
                // lastClickTime, so rapid tapping does not extend the window.
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    loadDetail();
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tradeFundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens TradeFundFragment with no arguments and passes 2 as the last value.
                setContentFragment(TradeFundFragment.class, TradeFundFragment.class.getName(), null, 2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        resultLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until a detail has loaded, because cancelOrder returns while
                // tradeDetail is null.
                cancelOrder();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews attaches listeners to tradeFundButton and resultLabel, so
        // findViews must assign them first. initData runs last so the load callback finds every
        // view field set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Maps a status code to display text. "0", "1", "2" and "5" share one string, while "3", "4"
     * and "10" each get their own. Any other code is returned unchanged, so "7" is shown as "7"
     * and null yields null. TextUtils.equals tolerates null on either side.
     */
    private String getStatusText(String statusCode) {
        if (TextUtils.equals(statusCode, "0")
                || TextUtils.equals(statusCode, "1")
                || TextUtils.equals(statusCode, "2")
                || TextUtils.equals(statusCode, "5")) {
            return getContext().getString(R.string.blx);
        } else if (TextUtils.equals(statusCode, "3")) {
            return getContext().getString(R.string.blp);
        } else if (TextUtils.equals(statusCode, "4")) {
            return getContext().getString(R.string.blo);
        } else if (TextUtils.equals(statusCode, "10")) {
            return getContext().getString(R.string.blr);
        }
        return statusCode;
    }

    /**
     * Sends the cancel for the currently shown trade, using the product code and trade date from
     * the last loaded detail plus both session tokens.
     */
    private void cancelOrder() {
        if (tradeDetail == null) {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userSession.getBrokerType()), ApiService.class, false).getFundCancel(userSession.getToken(), userSession.getTradeToken(), tradeDetail.getProduct_cd(), tradeId, tradeDetail.getTrade_date()), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                getCustomActionBar().refreshing(false);

                // On success a toast is shown and the detail is fetched again, so the status,
                // icons and cancel row reflect the server's new state.
                showToast(R.string.bj6);

                loadDetail();
            }

            @Override
            public void onFailure(String code, String msg) {
                getCustomActionBar().refreshing(false);
                showToast(msg);
            }

            @Override
            public void onStart() {
                // The action-bar spinner runs from request start until either callback clears it.
                getCustomActionBar().refreshing(true);
            }
        });

    }

    /**
     * Fetches the trade detail and repaints every bound view from it. Called on first load, on
     * accepted refresh clicks and after a successful cancel.
     */
    private void loadDetail() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userSession.getBrokerType()), ApiService.class, false).getFundTradeDetail(userSession.getToken(), tradeId), true, new OnDataLoader<FundTradeDetail>() {
            @Override
            public void onSuccess(FundTradeDetail data) {
                // The spinner is cleared before the guards, so it stops even when the result is
                // then discarded.
                getCustomActionBar().refreshing(false);

                // When isEnable() is false, the callback returns before touching any view or
                // tradeDetail.
                if (!isEnable()) {
                    return;
                }

                // A null payload leaves both the views and tradeDetail exactly as they were.
                if (data == null) {
                    return;
                }

                // Stored before painting so that a cancel click sees the same detail the user is
                // looking at.
                tradeDetail = data;
                companyName.setText(data.getCompany_name_sc());
                isin.setText(getString(R.string.bjc, data.getIsin()));
                status.setText(getStatusText(data.getStatus()));
                handlingFee.setText(getString(R.string.blb, NumberFormatter.formatGrouped(data.getHandling_fee(), 2)));

                // Status "4" hides detailBlock and uses the hj icon. The group "0", "1", "2", "5"
                // uses the same grouping as getStatusText and sets both icons from theme
                // attributes. Every other code shows detailBlock; only "3" sets icons there. For
                // example, "10" just gets the ms colour and keeps whatever icons the layout or a
                // previous load left.
                if (TextUtils.equals(data.getStatus(), "4")) {
                    statusIcon.setImageResource(R.mipmap.hj);
                    detailBlock.setVisibility(View.GONE);
                    status.setTextColor(getThemeAttrColor(R.attr.mm));
                } else if (TextUtils.equals(data.getStatus(), "0")
                        || TextUtils.equals(data.getStatus(), "1")
                        || TextUtils.equals(data.getStatus(), "2")
                        || TextUtils.equals(data.getStatus(), "5")) {
                    status.setTextColor(getThemeAttrColor(R.attr.a));
                    statusIcon.setImageResource(getAttrTypedValue(R.attr.wc).resourceId);
                    detailBlock.setVisibility(View.VISIBLE);
                    actionIcon.setImageResource(getAttrTypedValue(R.attr.wd).resourceId);
                } else {
                    status.setTextColor(getThemeAttrColor(R.attr.ms));
                    if (TextUtils.equals(data.getStatus(), "3")) {
                        statusIcon.setImageResource(R.mipmap.hj);
                        actionIcon.setImageResource(getAttrTypedValue(R.attr.wd).resourceId);
                    }
                    detailBlock.setVisibility(View.VISIBLE);
                }

                // Only sr_type "S" takes the first branch; any other value, including null, takes
                // the second. "S" shows the amount in entrustQty and hides entrustAmount. The
                // other branch shows the quantity and amount separately.
                if (TextUtils.equals(data.getSr_type(), "S")) {
                    entrustQty.setText(getString(R.string.bku, NumberFormatter.formatGrouped(data.getEntrust_amt(), 2)));
                    entrustAmount.setVisibility(View.GONE);
                    typeLabel.setText(R.string.bm8);
                    // The drawable is cleared explicitly because the other branch adds one, and
                    // the same views are repainted on every refresh.
                    typeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    cancelHint.setText(R.string.bm9);
                    stateLabel.setText(R.string.bm_);
                    resultLabel.setText(R.string.bkx);
                } else {
                    entrustQty.setText(getString(R.string.ble, data.getEntrustQty()));
                    entrustAmount.setText(getString(R.string.bla, NumberFormatter.formatGrouped(data.getEntrust_amt(), 2)));
                    entrustAmount.setVisibility(View.VISIBLE);
                    typeLabel.setText(R.string.bma);
                    typeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.p3, 0);
                    cancelHint.setText(R.string.bmb);
                    stateLabel.setText(R.string.bmc);
                    resultLabel.setText(R.string.bl9);
                }

                submitTime.setText(data.getInternal_submit_datetime());
                confirmTime.setText(data.getInternal_confirm_time());

                completeTime.setText(data.getInternal_complete_time());

                // The last-cancel time is always formatted into the label; only its visibility
                // depends on status below.
                lastCancelTime.setText(getString(R.string.bky, data.getLast_cancel_time()));

                // Only status "0" shows the cancel label and the last-cancel time, and every other
                // status hides them, so a refresh after a state change hides them again.
                if (TextUtils.equals(data.getStatus(), "0")) {
                    resultLabel.setVisibility(View.VISIBLE);
                    lastCancelTime.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(data.getStatus(), "4")) {
                    resultLabel.setVisibility(View.GONE);
                    lastCancelTime.setVisibility(View.GONE);
                    cancelHint.setText(R.string.blo);
                    confirmTime.setText(data.getCancel_time());
                    cancelRow.setVisibility(View.GONE);
                } else {
                    resultLabel.setVisibility(View.GONE);
                    lastCancelTime.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure only clears the spinner and shows the server message; the views keep
                // their previous content.
                getCustomActionBar().refreshing(false);
                showToast(msg);
            }

            @Override
            public void onStart() {
                getCustomActionBar().refreshing(true);
            }
        });
    }

    @Override
    public void onPause() {
        // Reports the pause and current visibility to the tracing session before the base class
        // pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundPurchaseRedemptionDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment");
    }

    @Override
    public void onStart() {
        // Start is bracketed by tracing calls on both sides of super.onStart(), as onResume is.
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundPurchaseRedemptionDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the tracing session before the base class records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundPurchaseRedemptionDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
