/*
 * Shows a date-range list of the account's fund trade records, with a cap that keeps either date
 * from being later than today. onCreate sets the default range and shared objects, and
 * onActivityCreated then runs findViews, initViews and initData in that order. The date pickers
 * update startDate and endDate, and the query button, the action-bar refresh button and the first
 * load all go through requestRecords. That method fills the adapter with the result or switches
 * promptView to an empty or error state. Tapping a row opens the detail page for that trade, and
 * the prompt's action opens a purchase page with the stored purchaseRedemption.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.ui.adapter.FundRecordAdapter;
import app.util.DensityUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.FundPurchaseRedemption;
import com.lorneza.app.model.trade.FundRecord;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.DateTimePicker;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 基金交易记录
 */
@NBSInstrumented
public class TradeFundRecordsFragment extends BaseContentFragment {

    public TextView startDateView, endDateView, explainButton;
    public TextView queryButton;
    public ListView recordList;
    public PromptView promptView;

    /**
     * Kept as the same date strings TimeUtils produces and parses. The pickers write these fields
     * and requestRecords reads them, so a query always uses the last picked values.
     */
    public String startDate; //开始日期始
    public String endDate; //结束日期

    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    public FundRecordAdapter adapter;
    /**
     * Null unless the caller passed a "FundPurchaseRedemption" argument. When there are no
     * records, whether it is null picks which prompt is shown, and the prompt action forwards it
     * as it is.
     */
    public FundPurchaseRedemption purchaseRedemption; //进行委托的认购赎回参数


    @Override
    public void findViews(View view) {
        startDateView = view.findViewById(R.id.blc);
        endDateView = view.findViewById(R.id.bld);
        queryButton = view.findViewById(R.id.blq);
        promptView = view.findViewById(R.id.az0);
        recordList = view.findViewById(R.id.aic);

        // The explain button lives in the stub's layout, so the stub must be given R.layout.md and
        // inflated before the lookup below. Otherwise explainButton would be null.
        ViewStub viewStub = view.findViewById(R.id.c1f);
        viewStub.setLayoutResource(R.layout.md);
        viewStub.inflate();
        explainButton = view.findViewById(R.id.si);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation hooks in this class wrap each lifecycle call. Their begin/end pairs stay
        // around the super call.
        NBSTraceEngine.startTracingInFragment(TradeFundRecordsFragment.class.getName());
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            purchaseRedemption = getArguments().getParcelable("FundPurchaseRedemption");
        }

        // Default window is seven calendar days counting today: today minus 6 through today, so a
        // same-day query starts six days back.
        startDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -6);
        endDate = TimeUtils.getCurrentDate();
        // Created here, before any view exists, because requestRecords (first run from initData)
        // and onDestroyView both use these objects.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new FundRecordAdapter(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundRecordsFragment.class.getName());
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bnh);

        // Shows the defaults set in onCreate. After this the text views are changed only by the
        // picker callbacks, which also set the matching field.
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), endDate, time -> {
                    // A picked end date later than today is replaced by today. It is not compared
                    // with startDate here; that check happens only when the query button is
                    // pressed.
                    if (TimeUtils.convertToDate(time).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) { //限制交易日期不能晚于当前
                        time = TimeUtils.getCurrentDate();
                    }
                    endDateView.setText(time);
                    endDate = time;
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), startDate, time -> {
                    // Same cap as the end date: a future start date becomes today. A start later
                    // than endDate is still accepted here and only rejected on query.
                    if (TimeUtils.convertToDate(time).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) { //限制交易日期不能晚于当前
                        time = TimeUtils.getCurrentDate();
                    }
                    startDateView.setText(time);
                    startDate = time;
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Date.after is strict, so equal start and end dates pass and query a single day.
                // Only a start strictly after the end shows the toast and skips the request.
                if (TimeUtils.convertToDate(startDate).after(TimeUtils.convertToDate(endDate))) { //限制交易日期始不能晚于结束日期
                    showToast(R.string.bp6);
                } else {
                    requestRecords();
                }

                // This click event is recorded on every press, including presses rejected by the
                // date check above.
                AnalyticsEvent event = new AnalyticsEvent();
                event.setElementName("查询");
                event.setPageName(getString(R.string.bnh));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //点击提示
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showExplainDialog();
                //金额份额解释
                AnalyticsEvent event = new AnalyticsEvent();
                event.setElementName("金额份额解释");
                event.setPageName(getString(R.string.bnh));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recordList.setDividerHeight(DensityUtils.dpToPx(getContext(), 0.5f));
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Guards against taps arriving when isEnable() is false, so no detail page is
                // opened then.
                if (isEnable()) {
                    FundRecord record = adapter.getItem(position);
                    Bundle extras = new Bundle();
                    // The trade id is passed as a string under "trade_id", whatever its type on
                    // FundRecord.
                    extras.putString("trade_id", String.valueOf(record.getTrade_id()));
                    setContentFragment(TradeFundPurchaseRedemptionDetailFragment.class, "TradeFundPurchaseRedemptionDetailFragment", extras);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Belongs to this listener instance and starts at 0, so the first refresh tap always
            // passes. It is only updated on accepted taps.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Throttle: a tap counts only if more than 1200 ms have passed since the last
                // accepted one. Taps at 0, 1000 and 1300 ms run, are ignored, and run again (1300
                // − 0 > 1200). A tap at exactly 1200 ms is ignored because the test is strict.
                if ((System.currentTimeMillis() - lastClickTime) > 1200) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    requestRecords();

                    //点击刷新
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setElementName("点击刷新");
                    event.setPageName(getString(R.string.bnh));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    //没有数据 如果是从委托页进入 认购
                    Bundle extras = new Bundle();
                    // Opens the purchase page with action type "B", handing over the same
                    // purchaseRedemption received in the arguments.
                    extras.putString("action_type", "B");
                    extras.putParcelable("FundPurchaseRedemption", purchaseRedemption);

                    setContentFragment(TradeFundPurchaseRedemptionFragment.class, extras);

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First load uses the default seven-day range set in onCreate.
        requestRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment", container);
        // The base class result is not used. This fragment always returns its own R.layout.gx
        // view, which findViews later searches.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gx, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews needs the views found here, and initData's request results go
        // to the adapter and promptView wired in initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The refresh button belongs to the shared action bar, so it is turned off here before
        // this view goes away.
        getCustomActionBar().enableRefresh(false);
        // unAllSubscription is called on the request holder before the view is torn down.
        // Callbacks below also check isEnable() before touching views.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment");
        super.onResume();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setPageName(getString(R.string.bnh));
        tracker.track("AppPageView", EventProperties.jsonFromSource(event));
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment");
    }

    public final void requestRecords() {
        // The endpoint base comes from the account's broker type, and the query sends the account
        // id with the current startDate and endDate. The refreshing indicator is turned on in
        // onStart and off in both onSuccess and onFailure.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false).getFundEntrust(accountManager.getAccountId(), startDate, endDate), true, new OnDataLoader<List<FundRecord>>() {
            @Override
            public void onSuccess(List<FundRecord> list) {
                // The indicator is stopped before the isEnable() check, so it is cleared even when
                // the result is not shown.
                getCustomActionBar().refreshing(false);
                if (isEnable()) {
                    // A non-empty list replaces the adapter contents. An empty or null list leaves
                    // the adapter as it was and only switches promptView to its empty state.
                    if (!ListUtils.isEmpty(list)) {
                        promptView.showContent();
                        adapter.clearAddAll(list);
                    } else {
                        // The three-argument prompt adds the R.string.bjn label. It is used only
                        // when this page was opened with purchaseRedemption, and it pairs with the
                        // action listener set in initViews.
                        if (null != purchaseRedemption) {
                            promptView.showPrompt(R.string.bl6, getAttrTypedValue(R.attr.sn).resourceId, R.string.bjn);
                        } else {
                            promptView.showPrompt(R.string.bl6, getAttrTypedValue(R.attr.sn).resourceId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                getCustomActionBar().refreshing(false);
                if (isEnable()) {
                    // The server's message is shown as it is in promptView, in place of the list.
                    promptView.showPrompt(msg);
                }
            }

            @Override
            public void onStart() {
                getCustomActionBar().refreshing(true);
            }
        });
    }

    /**
     * 显示份额金额解释
     */
    public final void showExplainDialog() {
        // A new dialog is built on every tap. Its right button records a close event tied to this
        // page and popup name.
        CommonBigAlertDialog commonDialog = CommonBigAlertDialog.creatDialog(getActivity());
        commonDialog.setContentView(R.layout.kv);
        commonDialog.setRightButtonInfo(getString(R.string.vz), v -> {
            AnalyticsEvent event = new AnalyticsEvent();
            event.setElementName("关闭");
            event.setPageName(getString(R.string.bnh));
            event.setPopupName("金额份额解释弹窗");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        });
        commonDialog.show();

    }

    @Override
    public void onPause() {
        // Remaining overrides only add instrumentation calls around the superclass behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundRecordsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundRecordsFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRecordsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundRecordsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
