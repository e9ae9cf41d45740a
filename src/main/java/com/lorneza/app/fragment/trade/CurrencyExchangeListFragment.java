/*
 * Shows the user's currency exchange records fetched from the trade API, with three popup filters:
 * time range, status and currency. Only the time-range filter's type is sent to the server. Status
 * and currency are matched locally against each returned record by applyExchangeFilter. Any filter
 * change, a debounced action-bar refresh, or initData starts loadExchanges. That call sorts the
 * response newest-first, filters it and hands it to displayExchanges, while promptView switches
 * between loading, empty, error and content states. onCreate builds the request helper, account
 * manager and adapter first, because initViews binds the adapter and onActivityCreated runs
 * findViews, initViews and initData in that order.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.ExchangeAdapter2;
import app.util.DateUtil;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.trade.Exchange;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * @Package com.lorneza.app.fragment.trade
 */

@NBSInstrumented
public class CurrencyExchangeListFragment extends BaseContentFragment {

    public AccountManager accountManager;
    /**
     * Holds the request subscriptions; onDestroyView cancels them all.
     */
    public RxApiRequest apiRequest;
    public ListView listView;
    public SmartRefreshLayout refreshLayout;
    public ViewStub placeholderStub;
    public PromptView promptView;
    /**
     * Clicking any of these opens that filter's popup; each also contains the label TextView that
     * is updated after a pick.
     */
    public View currencyFilterView, statusFilterView, typeFilterView;

    public ExchangeAdapter2 adapter;
    //筛选条件
    public Action typeFilter;  //查询
    /**
     * A null or empty type means every currency; otherwise the type is compared with each record's
     * from_ccy.
     */
    public Action currencyFilter;  //货币
    /**
     * A null or empty type means every status; otherwise it must equal the record's status
     * exactly.
     */
    public Action statusFilter;    //状态

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
        // Pull-to-refresh is disabled; reloading goes through the action-bar refresh button
        // instead.
        refreshLayout.setEnabled(false);

        placeholderStub = view.findViewById(R.id.c1f);
        placeholderStub.setLayoutResource(R.layout.mb);
        // The placeholder layout mb is inflated at once, so the stub is used up and cannot be
        // inflated again.
        placeholderStub.inflate();

        currencyFilterView = view.findViewById(R.id.a9b);
        statusFilterView = view.findViewById(R.id.a9d);
        typeFilterView = view.findViewById(R.id.a9c);
    }

    /**
     * Resets all three filters to the first entry of each builder list on every call, then starts
     * the first load for the last seven days.
     */
    @Override
    public void initData(Bundle bundle) {
        //货币筛选
        currencyFilter = new Action(null, getString(R.string.bjv));
        //状态筛选
        statusFilter = new Action(null, getString(R.string.bjy));
        //查询
        typeFilter = new Action(DateUtil.sevenDaysAgo(), getString(R.string.bkp));
        loadExchanges(typeFilter.getType());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_8);
        // The action-bar refresh button is turned on here and turned off again in onDestroyView.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Time of the last accepted click; rejected clicks do not update it.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks less than 1200 ms apart are dropped. Example: a click at t=0 loads, one
                // at t=800 is only logged, and one at t=1500 loads again.
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    lastClickTime = System.currentTimeMillis();
                    // The spinner stops in onSuccess or onFailure, but only while isEnable()
                    // holds.
                    getCustomActionBar().refreshing(true);
                    loadExchanges(typeFilter.getType());
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // adapter already exists because onCreate builds it before onActivityCreated runs this
        // method.
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.hl));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Finishes at once without reloading, so nothing here fetches data.
                CurrencyExchangeListFragment.this.refreshLayout.finishRefresh(true);
            }
        });

        currencyFilterView.setOnClickListener(new View.OnClickListener() {  //货币
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A fresh adapter is built on each open, so the highlighted entry comes only from
                // currencyFilter.
                final BaseAdapter adapter = buildCurrencyAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(currencyFilter);

                TypedValue typedValue = getAttrTypedValue(R.attr.a6o);
                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(),
                        adapter, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                currencyFilter = (Action) adapter.getItem(position);
                                adapter.singleSelected(currencyFilter);
                                TextView textView = view.findViewById(R.id.bfl);
                                textView.setText(currencyFilter.getName());
                                // The server query still uses the unchanged typeFilter; the new
                                // currency takes effect in onSuccess, when the reply is filtered.
                                loadExchanges(typeFilter.getType());
                            }
                        }).showAsDropDown(view, 30, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        statusFilterView.setOnClickListener(new View.OnClickListener() {    //状态
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                final BaseAdapter adapter = buildStatusAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(statusFilter);

                TypedValue typedValue = getAttrTypedValue(R.attr.a6i);
                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(),
                        adapter, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                statusFilter = (Action) adapter.getItem(position);
                                adapter.singleSelected(statusFilter);
                                TextView textView = view.findViewById(R.id.bfn);
                                textView.setText(statusFilter.getName());
                                // As with currency, this reloads the data and the new status is
                                // then matched locally against the result.
                                loadExchanges(typeFilter.getType());
                            }
                        }).showAsDropDown(view, 0, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        typeFilterView.setOnClickListener(new View.OnClickListener() {  //查询
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                final BaseAdapter adapter = buildTypeAdapter();
                adapter.setSelectedMode(true);
                adapter.singleSelected(typeFilter);

                TypedValue typedValue = getAttrTypedValue(R.attr.a6k);
                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(),
                        adapter, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                // Only this filter changes the server query, because its type is
                                // the date string passed to exchangeIo.
                                typeFilter = (Action) adapter.getItem(position);
                                adapter.singleSelected(typeFilter);
                                TextView textView = view.findViewById(R.id.bfm);
                                textView.setText(typeFilter.getName());
                                loadExchanges(typeFilter.getType());
                            }
                        }).showAsDropDown(view, -30, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(CurrencyExchangeListFragment.class.getName());
        super.onCreate(bundle);
        // These three are created here, before the view exists, so findViews and initViews can
        // rely on them.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new ExchangeAdapter2(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(CurrencyExchangeListFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        // Cancels pending loadExchanges requests when the view goes away; the callbacks'
        // isEnable() checks also keep them from touching views.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    //查询
    public final BaseAdapter buildTypeAdapter() {
        // Each type is a date string from DateUtil, such as the one from sevenDaysAgo(), that is
        // sent to the server as the range parameter.
        ActionAdapter typeAdapter = new ActionAdapter(getContext());
        List<Action> typeUrls = new ArrayList<>();
        typeUrls.add(new Action(DateUtil.sevenDaysAgo(), getString(R.string.bkp)));
        typeUrls.add(new Action(DateUtil.yesterday(), getString(R.string.bkk)));
        typeUrls.add(new Action(DateUtil.threeMonthsAgo(), getString(R.string.bkm)));
        typeAdapter.addAll(typeUrls);
        return typeAdapter;
    }

    //状态
    public final BaseAdapter buildStatusAdapter() {
        // The first entry's null type means every status; "1", "-1" and "0" are compared with
        // Exchange.getStatus().
        ActionAdapter statusAdapter = new ActionAdapter(getContext());
        List<Action> typeUrls = new ArrayList<>();
        typeUrls.add(new Action(null, getString(R.string.bjy)));
        typeUrls.add(new Action("1", getString(R.string.a2g)));
        typeUrls.add(new Action("-1", getString(R.string.a2e)));
        typeUrls.add(new Action("0", getString(R.string.a2f)));
        statusAdapter.addAll(typeUrls);
        return statusAdapter;
    }

    //货币
    public final BaseAdapter buildCurrencyAdapter() {
        // The first entry's null type means every currency; "USD" and "HKD" are compared with
        // Exchange.getFrom_ccy().
        ActionAdapter currencyAdapter = new ActionAdapter(getContext());
        List<Action> typeUrls = new ArrayList<>();
        typeUrls.add(new Action(null, getString(R.string.bjv)));
        typeUrls.add(new Action("USD", getString(R.string.a1e)));
        typeUrls.add(new Action("HKD", getString(R.string.a1d)));
        currencyAdapter.addAll(typeUrls);
        return currencyAdapter;
    }

    public final void loadExchanges(String type) {
        // The request sends the account token, the chosen range type and today's date from
        // TimeUtils.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).exchangeIo(accountManager.getToken(), type, TimeUtils.getCurrentDate()), "list",
                true, new OnDataLoader<List<Exchange>>() {
                    @Override
                    public void onSuccess(List<Exchange> list) {
                        Log.d("exchangeIo onSuccess");
                        if (isEnable()) {
                            // Sorts the reply in place by comparing created_time strings, ignoring
                            // case, with o2 before o1. The order is therefore descending and
                            // newest-first as long as the timestamps sort as text.
                            Collections.sort(list, (o1, o2) -> o2.getCreated_time().compareToIgnoreCase(o1.getCreated_time()));
                            // Uses the status and currency filters as they are when the reply
                            // arrives, not when the request was sent.
                            displayExchanges(applyExchangeFilter(statusFilter.getType(), currencyFilter.getType(), list));
                            getCustomActionBar().refreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "exchangeIo onFailure code:" + errorCode + "," + msg);
                        if (isEnable()) {
                            // Clears the old rows so a failed load shows no stale data under the
                            // error message.
                            adapter.clear();
                            promptView.showPrompt(msg);
                            getCustomActionBar().refreshing(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("exchangeIo onStart");
                        if (isEnable()) {
                            // Shows the loading state before the response; onSuccess or onFailure
                            // then replaces it.
                            promptView.showLoading();
                        }
                    }
                });
    }

    public final void displayExchanges(List<Exchange> list) {
        // Replaces every row in the adapter, so the list shows only this result.
        adapter.clearAddAll(list);
        refreshLayout.finishRefresh(true);
        // An empty list, whether nothing came back or the filters removed every record, shows text
        // a1q with the icon from attribute sk.
        if (list.isEmpty()) {
            promptView.showPrompt(R.string.a1q, getAttrTypedValue(R.attr.sk).resourceId);
        } else {
            promptView.showContent();
        }
    }

    /**
     * Returns a new list and leaves the input untouched, keeping the sorted order. A record is
     * kept when both filters pass, and a null or empty filter passes everything. Example: status
     * "1" with a null currency keeps every record with status "1", while a null status with "USD"
     * keeps the records whose from_ccy is "USD".
     */
    public final List<Exchange> applyExchangeFilter(String status, String currency, List<Exchange> exchanges) {
        List<Exchange> filterExchanges = new ArrayList<>();
        for (int i = 0; i < exchanges.size(); i++) {
            Exchange exchange = exchanges.get(i);
            if (TextUtils.isEmpty(status) || TextUtils.equals(status, exchange.getStatus())) {
                if (TextUtils.isEmpty(currency)) {
                    filterExchanges.add(exchange);
                } else {
                    if (TextUtils.equals(currency, exchange.getFrom_ccy())) {
                        filterExchanges.add(exchange);
                    }
                }
            }
        }
        return filterExchanges;
    }

    @Override
    public void onPause() {
        // As in the other lifecycle methods, the NBS calls only report timing around the super
        // call.
        NBSFragmentSession.getInstance().fragmentSessionPause(CurrencyExchangeListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CurrencyExchangeListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CurrencyExchangeListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CurrencyExchangeListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
