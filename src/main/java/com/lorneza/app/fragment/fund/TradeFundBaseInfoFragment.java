/*
 * Puts a custom title view in the action bar and adds a throttled refresh button that re-runs
 * requestData. onCreate creates the request holder, gets the account manager and reads the fund
 * argument. onActivityCreated then calls findViews, initViews and initData in order, so the title
 * view exists before it is attached and requestData first runs after the views are set up.
 * onDestroyView undoes the action bar changes and cancels the request subscriptions.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.view.TradeFundDetailInfoTitleView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

public class TradeFundBaseInfoFragment extends BaseContentFragment {
    public RxApiRequest fundRequest;
    public TradeFundDetailInfoTitleView titleView;
    public AccountManager sessionManager;
    public FundDetailInfo fundDetailInfo;
    public String fundInfoData;

    public void requestData() {

    }

    /**
     * Returning false makes setupRefresh leave the action bar refresh button off.
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void findViews(View parent) {
        // The title view is built in code, not looked up in the parent view.
        titleView = new TradeFundDetailInfoTitleView(getContext());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getCustomActionBar().setCustomView(titleView);
        setupRefresh();
    }

    public void setupRefresh() {
        if (!isRefreshEnabled()) {
            return;
        }
        getCustomActionBar().enableRefresh(true, Gravity.END);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Time of the last accepted click, kept per listener; starting at 0 lets the first
            // click always pass.
            public long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                long clickTime = System.currentTimeMillis();
                // Clicks within 1200 ms of the last accepted one are dropped. For example, a click
                // accepted at 10,000 ms makes one at 11,000 (diff 1000) ignored, which does not
                // move lastClickTime, so one at 11,300 (diff 1300) is accepted.
                if ((clickTime - lastClickTime) <= 1200) {
                    Log.d(TAG + "click refresh too quick");
                    // Every return path closes both click hooks, keeping the enter and exit calls
                    // paired.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = clickTime;
                // An accepted click still counts for throttling even when isEnable() then blocks
                // the request.
                if (!isEnable()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestData();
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
        super.onCreate(savedInstanceState);
        fundRequest = new RxApiRequest();
        sessionManager = AccountManager.get(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            fundInfoData = bundle.getString("fund.info.data_intent");
        }
    }

    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        // Cancels outstanding subscriptions so no response is handled after the view is gone.
        fundRequest.unAllSubscription();
        fundDetailInfo = null;
        fundInfoData = "";
        super.onDestroyView();
    }

    public void updateTitle(String titleMain, String titleSub) {
        // If findViews has not yet built the title view, the update is skipped.
        if (titleView == null) return;
        titleView.updateTitle(getContext().getString(R.string.bkc, titleMain), getContext().getString(R.string.bjc, titleSub));
    }
}
