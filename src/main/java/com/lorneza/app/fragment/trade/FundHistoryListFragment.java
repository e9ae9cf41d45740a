/*
 * Shows a fund-flow history list for one record type, filtered by currency, status and period, and
 * lets the user cancel a row. onCreate reads the type and an optional period label from the
 * arguments, and onActivityCreated then runs findViews, initViews and initData in that order, with
 * initData issuing the first load. Each load asks the cashIo endpoint for the chosen period and
 * type, flattens the returned groups, filters them locally by the selected status and currency,
 * and replaces the adapter contents. The three filter buttons share the currencyAction,
 * statusAction and periodAction fields with loadHistory, and any popup choice triggers a fresh
 * request. Cancelling goes through a confirmation dialog, a trade-password check when the trade
 * session is not logged in, and a request that updates the matching row in place.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import app.core.AccountManager;
import app.ui.adapter.ActionAdapter;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.FundHistoryAdapter;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.trade.FundData;
import com.lorneza.app.model.trade.FundHistory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.span.TextLinkSpan;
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
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 资金流水列表
 */
@NBSInstrumented
public class FundHistoryListFragment extends BaseContentFragment {

    public PromptView promptView;
    public ExpandableStickyListHeadersListView listView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Holds every subscription started here, so onDestroyView can drop them all in one call.
     */
    public RxApiRequest rxRequest;
    public AccountManager accountManager;
    /**
     * Created in onCreate, before any view exists, so initViews can configure it and attach it to
     * the list.
     */
    public FundHistoryAdapter adapter;
    /**
     * Stub that holds the filter bar; the three filter buttons exist only after findViews inflates
     * it.
     */
    public ViewStub viewStub;
    public View currencyButton;
    public View statusButton;
    public View periodButton;
    /**
     * Current filter choices. A null type means no filter for currency and status; for the period,
     * the type is the key passed to the server.
     */
    public Action currencyAction;
    public Action statusAction;
    public Action periodAction;
    /**
     * Taken from the "type" argument. It is compared with "1" to pick the footer, click and
     * status-option behaviour, and filterHistory keeps only rows whose type equals it exactly.
     */
    public String type;
    /**
     * Label resource for the starting period, from the arguments; 0 when absent, which selects the
     * default period in initData.
     */
    public int periodResId;

    @Override
    public void findViews(View root) {
        // Pull-to-refresh is turned off here, so the list changes only through loadHistory.
        promptView = (PromptView) root.findViewById(R.id.az0);
        listView = (ExpandableStickyListHeadersListView) root.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.b8f);
        refreshLayout.setEnabled(false);

        viewStub = (ViewStub) root.findViewById(R.id.c1f);
        // The stub must be inflated before the three button lookups below, or they would return
        // null.
        viewStub.setLayoutResource(R.layout.mc);
        viewStub.inflate();
        currencyButton = root.findViewById(R.id.a9h);
        statusButton = root.findViewById(R.id.a9j);
        periodButton = root.findViewById(R.id.a9i);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These defaults use the same null type and name as the first entry of their popup lists,
        // so the first load applies no currency or status filter.
        currencyAction = new Action(null, getString(R.string.bjv));
        statusAction = new Action(null, getString(R.string.bjy));
        // With no period argument, the default is the lastMonthKey period. Any nonzero resource id
        // uses the yesterday() key with that resource as the label, and also writes the label onto
        // the period button inside the inflated filter bar.
        if(periodResId == 0){
            periodAction = new Action(DateUtil.lastMonthKey(), getString(R.string.bkp));
        }else {
            periodAction = new Action(DateUtil.yesterday(), getString(periodResId));
            TextView textView = (TextView) findViewById(R.id.bfu);
            textView.setText(periodResId);
        }
        // First fetch; runs after initViews, so the adapter is already attached and all listeners
        // are in place when results arrive.
        loadHistory(periodAction.getType());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bnd);
        // The list text label must be set before setAdapter below, since the footer, when present,
        // is added ahead of it.
        adapter.setSelectedMode(true);
        // The contact footer is shown only for type "1".
        if (TextUtils.equals("1", type)) {
            listView.addFooterView(createFooterView());
        }
        listView.setAdapter(adapter);

        // Tapping a sticky header collapses or expands its section.
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, final int itemPosition, long headerId, boolean currentlySticky) {
                if (listView.isHeaderCollapsed(headerId)) {
                    listView.expand(headerId);
                } else {
                    listView.collapse(headerId);
                }
            }
        });
        // Each path brackets the handler with the tracing enter/exit calls and reports to the
        // analytics helper. For type "1" a tap does nothing else; for any other type it toggles
        // that row's selection in the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (TextUtils.equals("1", type)) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                adapter.invertSelected(position);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        adapter.setListener(new FundHistoryAdapter.OnActionListener() {
            @Override
            public void onItemDetail(FundHistory item) {
                // The detail screen and cancel dialog open only while isEnable() holds; the detail
                // screen gets the tapped row under the "TradeFundDetailsFragment_Item" key.
                if (!isEnable()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("TradeFundDetailsFragment_Item", item);
                setContentFragment(TradeFundDetailsFragment.class, bundle);
            }

            @Override
            public void onItemCancel(final FundHistory item, final int position) {
                if (!isEnable()) {
                    return;
                }
                // The amount is passed as an absolute value with two decimals, so a row stored as
                // -500 shows up in the message as 500 followed by its currency code.
                String msg =  getString(R.string.c2q, NumberFormatter.formatGrouped(Math.abs(item.getMoneyNum()), 2), item.getCcy());
                CommonBigAlertDialog.creatDialog(getContext())
                        .setTitle(R.string.c2r)
                        .setMessage(msg)
                        .setMessageGravity(Gravity.CENTER)
                        .setRightButtonInfo(getString(R.string.aem), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Runs only when the right button is pressed; requestCancel
                                // decides whether trade authentication must come first.
                                requestCancel(item);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        })
                        .show();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh is disabled in findViews; this only closes the refresh state and loads
                // nothing.
                refreshLayout.finishRefresh(true);
            }
        });
        currencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A new adapter is built on each tap and pre-marked with the current choice. The
                // pick is stored back into the shared field, written onto the button's label, and
                // followed by a reload with the unchanged period, because filtering happens after
                // each fetch.
                final BaseAdapter popupAdapter = createCurrencyAdapter();
                popupAdapter.setSelectedMode(true);
                popupAdapter.singleSelected(currencyAction);
                TypedValue typedValue = getAttrTypedValue(R.attr.a6o);

                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(), popupAdapter,
                        new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                currencyAction = (Action) popupAdapter.getItem(position);
                                popupAdapter.singleSelected(currencyAction);
                                TextView textView = view.findViewById(R.id.bft);
                                textView.setText(currencyAction.getName());
                                // Currency is not sent to the server; reloading reruns
                                // filterHistory with the new currency over a fresh result.
                                loadHistory(periodAction.getType());
                            }
                        }).showAsDropDown(view, 30, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same flow as the currency button, but for the status filter and its label view.
                final BaseAdapter popupAdapter = createStatusAdapter();
                popupAdapter.setSelectedMode(true);
                popupAdapter.singleSelected(statusAction);
                TypedValue typedValue = getAttrTypedValue(R.attr.a6i);
                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(), popupAdapter,
                        new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                statusAction = (Action) popupAdapter.getItem(position);
                                popupAdapter.singleSelected(statusAction);
                                TextView textView = view.findViewById(R.id.bfv);
                                textView.setText(statusAction.getName());
                                loadHistory(periodAction.getType());
                            }
                        }).showAsDropDown(view, 0, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        periodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Here the chosen item's type becomes the period key sent in the reload, so this
                // is the only filter that changes the request itself.
                final BaseAdapter popupAdapter = createPeriodAdapter();
                popupAdapter.setSelectedMode(true);
                popupAdapter.singleSelected(periodAction);
                TypedValue typedValue = getAttrTypedValue(R.attr.a6k);
                CommonPopupWindow.build(getContext(), typedValue.resourceId, view.getWidth(), popupAdapter,
                        new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                periodAction = (Action) popupAdapter.getItem(position);
                                popupAdapter.singleSelected(periodAction);
                                TextView textView = view.findViewById(R.id.bfu);
                                textView.setText(periodAction.getName());
                                loadHistory(periodAction.getType());
                            }
                        }).showAsDropDown(view, -30, -15);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final BaseAdapter createCurrencyAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> lists = new ArrayList<>();
        // The first entry has a null type and means all currencies; the others carry the code
        // compared with each row's currency.
        lists.add(new Action(null, getString(R.string.bjv)));
        lists.add(new Action("USD", getString(R.string.bja)));
        lists.add(new Action("HKD", getString(R.string.bj9)));
        lists.add(new Action("CNY", getString(R.string.bj8)));
        adapter.addAll(lists);
        return adapter;
    }

    public final BaseAdapter createStatusAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> lists = new ArrayList<>();
        // Null means no status filter. Type "1" offers a single "Y" option, and other types offer
        // both "Y" and "Y_", which filterHistory tells apart by whether a successful row has bank
        // info.
        lists.add(new Action(null, getString(R.string.bjy)));
        if (TextUtils.equals("1", type)) {
            lists.add(new Action("Y", getString(R.string.bls)));
        } else {
            lists.add(new Action("Y", getString(R.string.blv)));
            lists.add(new Action("Y_", getString(R.string.blu)));
        }
        lists.add(new Action("N", getString(R.string.blt)));
        lists.add(new Action("REJ", getString(R.string.bly)));
        adapter.addAll(lists);
        return adapter;
    }

    public final BaseAdapter createPeriodAdapter() {
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> lists = new ArrayList<>();
        // Each type is a period key from DateUtil and is passed straight to the cashIo request as
        // the period.
        lists.add(new Action(DateUtil.lastMonthKey(), getString(R.string.bkp)));
        lists.add(new Action(DateUtil.yesterday(), getString(R.string.bkk)));
        lists.add(new Action(DateUtil.threeMonthsAgo(), getString(R.string.bkm)));
        adapter.addAll(lists);
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FundHistoryListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryListFragment", container);
        // The view returned is the layout inflated below, not the result of the superclass call.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FundHistoryListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryListFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews needs the views found here, and initData loads only after
        // the adapter and listeners are set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FundHistoryListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Request helper, account access and adapter are created before any view exists, because
        // initViews and loadHistory use them.
        rxRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new FundHistoryAdapter(getContext());

        Bundle args = getArguments();
        // Without arguments, type stays null and periodResId stays 0.
        if (args != null) {
            type = args.getString("type");
            periodResId = args.getInt("FundHistoryListFragment_Period", 0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(FundHistoryListFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // Drops pending requests before the views are released, so no callback arrives for this
        // view tree afterwards.
        rxRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Fetches records for the given period key and the fragment's type. The status and currency
     * filters are applied on the returned data, not sent with the request, and every callback
     * touches the views only while isEnable() holds.
     */
    public final void loadHistory(String period) {
        String tag = "list";
        rxRequest.subscriber(
                rxRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                        .cashIo(accountManager.getToken(), accountManager.getTradeToken(), period, type),
                tag,
                true,
                new OnDataLoader<List<FundData>>() {
                    @Override
                    public void onStart() {
                        Log.d("cashIo onStart");
                        if (isEnable()) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<FundData> items) {
                        Log.d("cashIo onSuccess");
                        if (isEnable()) {
                            // The response is a list of groups, each holding its own rows; they
                            // are merged into one list in response order before filtering.
                            List<FundHistory> list=new ArrayList<>();
                            for (int i=0;i<items.size();i++){
                                List<FundHistory> historyList=items.get(i).getList();
                                list.addAll(historyList);
                            }
                            updateList(filterHistory(statusAction.getType(), currencyAction.getType(), list));
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "cashIo onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            // On failure the old rows are removed and the server's message is
                            // shown in their place.
                            adapter.clear();
                            promptView.showPrompt(message);
                        }

                    }
                });
    }

    public final View createFooterView() {
        TextView panelView = (TextView) LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_1, null, false);
        panelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        panelView.setTextColor(getThemeAttrColor(R.attr.a9b));
        // Padding is given in raw pixels, not converted from dp.
        panelView.setPadding(15, 10, 15, 10);

        // The formatted text gets a link span running from the last occurrence of the first
        // character code up to, not including, the last occurrence of the second, with the
        // movement method set so the span responds to taps.
        String serviceTels = getString(R.string.bk_, accountManager.getServicePhone());
        SpannableString spannableString = new SpannableString(serviceTels);

        int start = serviceTels.lastIndexOf(0xff1a);
        int end = serviceTels.lastIndexOf(0x3002);
        spannableString.setSpan(new TextLinkSpan("", 2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        panelView.setText(spannableString);
        panelView.setMovementMethod(LinkMovementClickMethod.getInstance());
        return panelView;
    }

    /**
     * Returns the rows of the fragment's type that match the filters. An empty status and currency
     * keeps every such row, and an empty status alone matches currency only. When a row's status
     * is "Y" and the filter is "Y" or "Y_", bank info decides: "Y_" keeps rows with bank info and
     * "Y" keeps rows without it. Example: filter "Y" with "USD" keeps a successful USD row whose
     * bank info is null and drops the same row when bank info is set.
     */
    public final List<FundHistory> filterHistory(String status, String currency, List<FundHistory> list) {
        List<FundHistory> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FundHistory history = list.get(i);
            if (!type.equals(history.getType())) {
                continue;
            }
            if (TextUtils.isEmpty(status) && TextUtils.isEmpty(currency)) { //全部
                lists.add(history);
            } else {
                if (TextUtils.isEmpty(status)) {
                    if (TextUtils.equals(currency, history.getCcy())) {
                        lists.add(history);
                    }
                } else {
                    //成功的增加一个值"Y_“
                    if (TextUtils.equals("Y", history.getStatus()) && (TextUtils.equals("Y", status) || TextUtils.equals("Y_", status))) {
                        if (TextUtils.equals("Y_", status)) {
                            if (TextUtils.isEmpty(currency)) {
                                if (history.getBank_info() != null) {
                                    lists.add(history);
                                }
                            } else {
                                if (TextUtils.equals(currency, history.getCcy())) {
                                    if (history.getBank_info() != null) {
                                        lists.add(history);
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(currency)) {
                                if (history.getBank_info() == null) {
                                    lists.add(history);
                                }
                            } else {
                                if (TextUtils.equals(currency, history.getCcy())) {
                                    if (history.getBank_info() == null) {
                                        lists.add(history);
                                    }
                                }
                            }
                        }

                    } else {
                        if (TextUtils.isEmpty(currency)) {
                            if (TextUtils.equals(status, history.getStatus())) {
                                lists.add(history);
                            }
                        } else {
                            if (TextUtils.equals(currency, history.getCcy()) && TextUtils.equals(status, history.getStatus())) {
                                lists.add(history);
                            }
                        }
                    }
                }
            }
        }
        return lists;
    }

    /**
     * Replaces the whole adapter contents, so the previous result never mixes with the new one,
     * then shows either the empty prompt or the list.
     */
    public final void updateList(List<FundHistory> list) {
        adapter.clear();
        adapter.addAll(list);
        refreshLayout.finishRefresh(true);
        Log.d("showContent");
        if (list.isEmpty()) {
            promptView.showPrompt(R.string.bjl, getAttrTypedValue(R.attr.sm).resourceId);
        } else {
            promptView.showContent();
        }
    }

    /**
     * If the trade session is already logged in, the cancel request goes out at once. Otherwise
     * the trade-password check runs first, the request goes out only from its success callback,
     * and an error is shown as a toast.
     */
    public final void requestCancel(final FundHistory item) {
        if (accountManager.isTradeLoggedIn()) {//已登录交易密码
            cancelWithdraw(item.getId());
        } else {
            TradePasswordChecker helper = new TradePasswordChecker(getContext(), getFragmentManager());
            helper.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionError(CharSequence errorMsg) {
                    showToast(errorMsg.toString());
                }

                @Override
                public void onActionSuccess() {
                    cancelWithdraw(item.getId());
                }
                @Override
                public void onCancel2() {
                    NoOpActions.onCancel2(this);
                }
            });
        }
    }

    /**
     * On success the row with the same id is marked "REJ" and cancelling is turned off in place,
     * with no reload. The row is looked up by id in the adapter's current rows, because the list may
     * have been reloaded or filtered again while the request was running.
     */
    public final void cancelWithdraw(final String id) {
        // No tag is passed here, unlike the list request.
        rxRequest.subscriber(
                rxRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                        .doCancelWithdraw(accountManager.getToken(), accountManager.getTradeToken(), id),
                null,
                true,
                new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                        isEnable();
                    }


                    @Override
                    public void onSuccess(String str) {
                        Log.d("doCancelRequest onSuccess");
                        if (isEnable()) {
                            // A row that is not in the current list is left as it is.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                FundHistory history = adapter.getItem(i);
                                if (TextUtils.equals(id, history.getId())) {
                                    history.setStatus("REJ");
                                    history.setEnable_cancel(0);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "doCancelRequest onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            // A failed cancel leaves the row unchanged and shows the server
                            // message.
                            showToast(message);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only report session events to the tracing agent around the
        // normal superclass calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(FundHistoryListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FundHistoryListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FundHistoryListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FundHistoryListFragment.class.getName(),
                        "com.lorneza.app.fragment.trade.FundHistoryListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FundHistoryListFragment.class.getName(),
                "com.lorneza.app.fragment.trade.FundHistoryListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FundHistoryListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
