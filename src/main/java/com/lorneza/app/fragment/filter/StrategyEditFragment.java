/*
 * Lets the user build or edit a stock-screening strategy and shows how many stocks currently match
 * it. onCreate settles the working Strategy from the arguments, from a deep copy of a custom-list
 * entry, or from condition types loaded from assets. It then records strategy.toString() as a
 * snapshot. onActivityCreated runs findViews, initViews and initData in that order, so the
 * adapters made in onCreate already exist when they are attached. Every condition change rebinds
 * the groups, refreshes the save button and re-queries the match count. Comparing the snapshot
 * with the current string drives the save button, back and up interception, and the discard
 * dialog.
 */
package com.lorneza.app.fragment.filter;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.DealUtils;
import app.format.NumberFormatter;
import app.util.AssetsUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StrategyConditionTypeAdapter;
import com.lorneza.app.fragment.adapter.StrategyHotAdapter;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.condition.StrategyResultView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 定制策略编辑
 */
@NBSInstrumented
public class StrategyEditFragment extends BaseContentFragment {
    /**
     * Working strategy, edited in place through the condition UI; choosing a hot item replaces it
     * with a deep copy of that item. Every path in onCreate leaves it non-null.
     */
    public Strategy strategy;
    /**
     * Snapshot of strategy.toString() for dirty tracking; it is only assigned in onCreate, so a
     * successful save does not reset it.
     */
    public String originalString;
    public RecyclerView hotList;
    public RecyclerView conditionList;
    public StrategyResultView resultView;
    /**
     * Grid of the strategies passed in customList, with at most one item selected.
     */
    public StrategyHotAdapter hotAdapter;
    public StrategyConditionTypeAdapter conditionTypeAdapter;
    /**
     * One request helper shared by the match-count request and the save request.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;


    /**
     * Strategies shown in the hot grid; when null, bindCustomList hides that section.
     */
    public List<Strategy> customList;
    /**
     * Index from "customPosition" of the entry the working strategy was copied from; the grid
     * restores its selection from it.
     */
    public int selectedIndex;

    @Override
    public void findViews(View rootView) {
        // Called from onActivityCreated, after onCreateView has inflated the layout these ids are
        // looked up in.
        hotList = (RecyclerView) findViewById(R.id.b0u);
        conditionList = (RecyclerView) findViewById(R.id.b0n);
        resultView = (StrategyResultView) findViewById(R.id.b82);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_w);
        // The result view reports its buttons here; most handlers only record an analytics click
        // with the same page title and a button label.
        resultView.setOnActionClickListener(new StrategyResultView.OnActionClickListener() {

            @Override
            public void onEditClick() {
                // Editing only collapses the expanded condition summary so the condition lists are
                // visible again.
                resultView.hideExpand();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("定制策略", "编辑条件"));
            }

            @Override
            public void onCollapseClick() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("定制策略", "收起策略条件"));
            }

            @Override
            public void onExpandClick() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("定制策略", "展开策略条件"));
            }

            @Override
            public void onPreviewClick() {
                // The preview gets both the snapshot string and the current strategy, plus
                // from_edit so the result screen knows where it was opened from.
                Bundle bundle = new Bundle();
                bundle.putString("strategyString",originalString);
                bundle.putParcelable("strategy", strategy);
                bundle.putBoolean("from_edit",true);
                setContentFragment(StrategyResultFragment.class,StrategyResultFragment.class.getName(),bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("定制策略", "预览"));
            }

            @Override
            public void onSaveClick() {
                // When logged out, only the login state is reset here and nothing is saved.
                if (!userManager.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_to", TradeStarFragment.class.getName());
                    LoginActionManager.getInstance().resetLogin();
                } else if (hasUnsavedChanges() || TextUtils.isEmpty(strategy.getId())) {
                    // A strategy without a name asks for one first; that dialog calls saveStrategy
                    // when it is confirmed.
                    if (TextUtils.isEmpty(strategy.getName())) {
                        promptStrategyName(strategy);
                    } else {
                        saveStrategy(strategy);
                    }
                }

            }
        });
        // Two columns, vertical; nested scrolling is turned off on both lists so they do not take
        // nested scroll events themselves.
        hotList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        hotList.setAdapter(hotAdapter);
        hotList.setNestedScrollingEnabled(false);
        hotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // hotStrategy is the adapter's own item; it is deep-copied below so edits to the
                // working strategy never alter the hot list entry.
                Strategy hotStrategy = hotAdapter.getItem(position);
                // Tapping the item that is already selected does nothing, which avoids copying the
                // same template again and sending a new count request.
                if (!hotAdapter.getItemSelected(position)) {
                    hotAdapter.singleSelected(hotStrategy);
                    // Name and id are carried over, so a template replaces only the conditions.
                    // For example, a saved strategy with id 12 still saves as an "edit" of 12
                    // under its old name after a template is applied.
                    String name = strategy != null ? strategy.getName() : null;
                    String id = strategy != null ? strategy.getId() : null;
                    try {
                        strategy = DealUtils.deepCopy(hotStrategy);
                        strategy.setName(name);
                        strategy.setId(id);
                        // Binds and requests with the copy, so the adapter holds the working
                        // strategy's condition objects; edits made through the condition list
                        // after this reach the copy that is saved, not the template.
                        bindConditionTypes(strategy.getData());
                        updateSaveState();
                        requestResultNum(strategy);
                    } catch (Exception e) {
                        Log.e(TAG, "deepCopy", e);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("定制策略", "人气定制策略-" + hotStrategy.getName()));
                }
            }
        });
        conditionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        conditionList.setAdapter(conditionTypeAdapter);
        conditionList.setNestedScrollingEnabled(false);
        conditionTypeAdapter.setClickListener(new StrategyConditionTypeAdapter.OnConditionItemClickListener() {
            @Override
            public void onConditionItemClicked(int groupPosition, int position) {
                // groupPosition indexes the condition type in the adapter, and position indexes
                // the condition within that type.
                Strategy.ConditionType conditionType = conditionTypeAdapter.getItem(groupPosition);
                Strategy.Condition condition = conditionType.getConditions().get(position);
                // The kline and indicator branches test the type's field, while the later branches
                // test the condition's own field. Types that match no branch fall through to the
                // inline dialog.
                if ("kline".equals(conditionType.getField())) {
                    showConditionDialog(conditionType, condition);
                } else if ("indicator".equals(conditionType.getField())) {
                    Bundle args = new Bundle();
                    args.putParcelable("condition", condition);
                    setContentFragment(StrategyConditionFragment.class, StrategyConditionFragment.class.getName(), args);
                } else if ("price".equals(condition.getField()) || "up_and_down".equals(condition.getField())) {
                    Bundle args = new Bundle();
                    args.putParcelable("condition", condition);
                    setContentFragment(StrategyConditionFragment.class, StrategyConditionFragment.class.getName(), args);
                } else if ("sectorcode".equals(condition.getField())) {
                    Bundle args = new Bundle();
                    args.putParcelable("condition", condition);
                    setContentFragment(StrategyIndustryListFragment.class, StrategyIndustryListFragment.class.getName(), args);
                } else {
                    showConditionDialog(conditionType, condition);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows the conditions and hot list. A strategy with an id is titled by its name; a new
        // one shows zero selected and zero results until the count request returns.
        bindConditionTypes(strategy.getData());
        bindCustomList(customList);
        if (!TextUtils.isEmpty(strategy.getId())) {
            setTitle(strategy.getName());
        } else {
            resultView.updateStrategyResult(0, 0);
        }
        updateSaveState();
        // The first count request, sent on every view setup.
        requestResultNum(strategy);
    }

    /**
     * Replaces the grid items and reselects the entry at selectedIndex. A null list hides the
     * section that holds the grid.
     */
    public final void bindCustomList(List<Strategy> customList) {
        if (customList != null) {
            hotAdapter.clearAddAll(customList);
            hotAdapter.singleSelected(selectedIndex);
            findViewById(R.id.aff).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.aff).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment("com.lorneza.app.fragment.filter.StrategyEditFragment");
        super.onCreate(savedInstanceState);
        // Both the request helper and the account manager are created before any view callback can
        // use them.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        if (getArguments() != null) {
            // An explicit "strategy" argument takes priority; the custom list is only copied from
            // when no strategy was passed.
            if (getArguments().containsKey("strategy")) {
                strategy = getArguments().getParcelable("strategy");
            }
            if (getArguments().containsKey("customList")) {
                selectedIndex = getArguments().getInt("customPosition", 0);
                customList = getArguments().getParcelableArrayList("customList");
                // The entry at customPosition (default 0) is deep-copied so edits never touch the
                // list item. Only its name is cleared, so saving asks for a new name.
                if (strategy == null && selectedIndex >= 0) {
                    try {
                        strategy = DealUtils.deepCopy(customList.get(selectedIndex));
                        strategy.setName(null);
                    } catch (Exception e) {
                        Log.e(TAG, "deepCopy", e);
                    }
                }
            }
        }
        // Fallback: a fresh strategy built from asset condition types. Only "US" picks the US
        // lists; any other exchange, including the default "HKEX", loads the HK lists.
        if (strategy == null) {
            strategy = new Strategy();
            String exchange = getArguments().getString("exchange", "HKEX");
            String accountType = TextUtils.equals(exchange, "US") ? "US" : "HK";
            List<Strategy.ConditionType> typeList = AssetsUtils.getStrategyConditionTypeList(getContext(), accountType);
            // 重新加载行业列表
            List<Strategy.Option> options;
            if (TextUtils.equals(exchange, "US")) {
                options = loadOptions("US");
            } else {
                options = loadOptions("HK");
            }
            // The sector options are kept in the second condition of the first type.
            // showConditionDialog relies on the same position when the exchange changes.
            typeList.get(0).getConditions().get(1).setOptions(options);
            strategy.setData(typeList);
            strategy.setExchange(exchange);
        }
        // The exchange condition's selection follows the "exchange" argument when one is given,
        // otherwise the strategy's own exchange.
        if (!TextUtils.isEmpty(getArguments().getString("exchange"))) {
            strategy.getCondition("exchange").setSelected(getArguments().getString("exchange"));
        } else {
            strategy.getCondition("exchange").setSelected(strategy.getExchange());
        }
        // The snapshot is taken after the exchange selection is applied, so that forced selection
        // does not count as an unsaved change.
        originalString = strategy.toString();
        // Adapters are created before any view exists; initViews attaches them and the binding
        // methods fill them.
        conditionTypeAdapter = new StrategyConditionTypeAdapter(getContext());
        hotAdapter = new StrategyHotAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd("com.lorneza.app.fragment.filter.StrategyEditFragment");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment's own layout is inflated and returned; the view from the super call is not
        // used.
        View view = inflater.inflate(R.layout.g1, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment");
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back while there are unsaved changes; the dialog then decides
        // whether to leave or save.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled the same way as back.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
            return true;
        } else {
            return super.onSupportNavigateUp();
        }
    }

    /**
     * Save is enabled when the strategy has changed or has never been saved (no id), for example
     * right after a template is chosen.
     */
    public void updateSaveState() {
        if (hasUnsavedChanges() || TextUtils.isEmpty(strategy.getId())) {
            resultView.updateSaveEnable(true);
        } else {
            resultView.updateSaveEnable(false);
        }
    }

    public final boolean hasUnsavedChanges() {
        // Relies on Strategy.toString() reflecting every edited value. TextUtils.equals treats two
        // nulls as equal.
        return !TextUtils.equals(originalString, strategy.toString());
    }

    public final void showDiscardDialog() {
        // Returns without showing anything when isEnable() is false; the network callbacks below
        // use the same check before touching the UI.
        if (!isEnable()) return;
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(getString(R.string.zp));
        // The left button discards the changes and pops the fragment without saving.
        dialog.setLeftButtonInfo(getString(R.string.zq), v -> {
            dialog.dismiss();
            popBackStack();
        });
        // The right button saves, asking for a name first if there is none; the fragment is only
        // popped after the save succeeds.
        dialog.setRightButtonInfo(getString(R.string.zr), v -> {
            dialog.dismiss();
            if (TextUtils.isEmpty(strategy.getName())) {
                promptStrategyName(strategy);
            } else {
                saveStrategy(strategy);
            }
        });
        dialog.show();

    }

    /**
     * The parameter is only used to prefill the field; the confirm button names and saves the
     * fragment's own strategy field.
     */
    public final void promptStrategyName(Strategy strategy) {
        if (!isEnable()) return;
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(getString(R.string.zo));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ku, null);
        EditText condition_nickname_edit = (EditText) contentView.findViewById(R.id.nj);
        condition_nickname_edit.setText(strategy.getName());
        // Names are limited to 10 characters as they are typed.
        condition_nickname_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        condition_nickname_edit.setHint(R.string.b6f);
        dialog.setContentView(contentView);
        dialog.setLeftButtonInfo(getString(R.string.vs), v -> dialog.dismiss());
        dialog.setRightButtonInfo(getString(R.string.vu), v -> {
            String name = condition_nickname_edit.getText().toString();
            // An empty name shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.b66);
            } else {
                dialog.dismiss();
                this.strategy.setName(name);
                saveStrategy(this.strategy);
            }
        });
        dialog.show();
    }

    /**
     * A null list is ignored and the adapter keeps its current items.
     */
    public final void bindConditionTypes(List<Strategy.ConditionType> typeList) {
        if (typeList != null) {
            conditionTypeAdapter.clearAddAll(typeList);
        }
    }

    /**
     * Sector options for an exchange come from the session cache key "sectorcode_options:" +
     * exchange. They are deep-copied so selections do not change the cached list, and the asset
     * list is used when there is no cache entry or the copy fails.
     */
    public final List<Strategy.Option> loadOptions(String exchange) {
        if (getSession().containsKey("sectorcode_options:" + exchange)) {
            List<Strategy.Option> options = (List<Strategy.Option>) getSession().get("sectorcode_options:" + exchange);
            try {
                return DealUtils.deepCopy(options);
            } catch (Exception e) {
                return AssetsUtils.getStrategyOptions(getContext(), exchange);
            }
        } else {
            return AssetsUtils.getStrategyOptions(getContext(), exchange);
        }
    }


    /**
     * Sends each named condition's toParam() value, plus the kline condition type as a whole, to
     * the count endpoint. onStart shows a loading state, and onSuccess shows the strategy's
     * selected-condition count next to the parsed match count.
     */
    public final void requestResultNum(Strategy strategy) {
        apiRequest.subscriber(apiRequest
                        .api(UrlBuilder.getStockApiUrl(), ApiService.class)
                        .getStrategyResultNum(
                                strategy.getCondition("exchange").toParam(),
                                strategy.getCondition("price").toParam(),
                                strategy.getCondition("up_and_down").toParam(),
                                strategy.getCondition("volume").toParam(),
                                strategy.getCondition("turnover").toParam(),
                                strategy.getCondition("turnover_rate").toParam(),
                                strategy.getCondition("total_val").toParam(),
                                strategy.getCondition("sjllf").toParam(),
                                strategy.getCondition("sxlttm").toParam(),
                                strategy.getCondition("persharettm").toParam(),
                                strategy.getCondition("bvpslf").toParam(),
                                strategy.getCondition("main_funds").toParam(),
                                strategy.getCondition("sectorcode").toParam(),

                                strategy.getCondition("pe_ttm").toParam(),
                                strategy.getCondition("pe_static").toParam(),
                                strategy.getCondition("dividend").toParam(),
                                strategy.getCondition("dividend_rate").toParam(),
                                strategy.getCondition("net_profit_ttm").toParam(),
                                strategy.getCondition("income_ttm").toParam(),
                                strategy.getCondition("net_profit_compare").toParam(),
                                strategy.getCondition("income_compare").toParam(),
                                strategy.getCondition("net_interest_rate").toParam(),
                                strategy.getCondition("asset_liability_ratio").toParam(),
                                strategy.getCondition("roe").toParam(),

                                strategy.getCondition("ma").toParam(),
                                strategy.getCondition("macd").toParam(),
                                strategy.getCondition("kdj").toParam(),
                                strategy.getCondition("boll").toParam(),

                                strategy.getConditionType("kline").toParam()),
                "num", true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("getStrategyResultNum onSuccess " + result);
                        if (isEnable()) {
                            // The callbacks use the strategy that was passed in, not whatever the
                            // field holds when the reply arrives.
                            resultView.updateStrategy(strategy);
                            resultView.updateStrategyResult(strategy.getSelectCount(), NumberFormatter.parseInt(result));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getStrategyResultNum onFailure errorCode:" + code + "," + msg);
                        if (isEnable()) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("getStrategyResultNum onStart");
                        if (isEnable()) {
                            resultView.updateStrategyResultLoading();
                        }
                    }
                });
    }

    public final void showConditionDialog(Strategy.ConditionType conditionType, Strategy.Condition condition) {
        new StrategyConditionDialogFragment.DialogFactory().create(getContext(), condition);
        StrategyConditionDialogFragment fragment = new StrategyConditionDialogFragment.DialogFactory().create(getContext(), condition);
        // On confirm, a change to the exchange condition reloads the sector options; every
        // confirmed change then rebinds the lists, updates the save state and re-queries the
        // count.
        fragment.setListener(new StrategyConditionDialogFragment.SelectionListener() {

            @Override
            public void onSelected() {
                if (isEnable()) {
                    if (TextUtils.equals(condition.getField(), "exchange")) {
                        // A negative selection means no exchange option is chosen, so the sector
                        // list is left as it is.
                        if (condition.getSelected() >= 0) {
                            // The chosen option's field becomes the strategy's exchange. "US"
                            // loads the US sector list and any other value loads the HK list,
                            // which goes into the same position set in onCreate.
                            String exchange = condition.getOptions().get(condition.getSelected()).getField();
                            strategy.setExchange(exchange);
                            // 重新加载行业列表
                            List<Strategy.Option> options;
                            if (TextUtils.equals(exchange, "US")) {
                                options = loadOptions("US");
                            } else {
                                options = loadOptions("HK");
                            }
                            strategy.getData().get(0).getConditions().get(1).setOptions(options);
                        }
                    }
                    Log.d(TAG, "showStrategyEditDialog Options=" + strategy.getData().get(0).getConditions().get(1));
                    bindConditionTypes(strategy.getData());
                    updateSaveState();
                    requestResultNum(strategy);
                }
            }
        });
        fragment.show(getChildFragmentManager(), "StrategyConditionDialogFragment");
    }


    /**
     * Sends the login token, the mode ("add" when there is no id, otherwise "edit"), the id and
     * name, and the same condition parameters as the count request. On success the returned string
     * becomes the strategy's id and the fragment is popped.
     */
    public final void saveStrategy(Strategy strategy) {
        apiRequest.subscriber(apiRequest
                        .api(UrlBuilder.getStockApiUrl(), ApiService.class)
                        .editStrategy(
                                userManager.getToken(),
                                TextUtils.isEmpty(strategy.getId()) ? "add" : "edit",
                                strategy.getId(),
                                strategy.getName(),
                                strategy.getCondition("exchange").toParam(),
                                strategy.getCondition("price").toParam(),
                                strategy.getCondition("up_and_down").toParam(),
                                strategy.getCondition("volume").toParam(),
                                strategy.getCondition("turnover").toParam(),
                                strategy.getCondition("turnover_rate").toParam(),
                                strategy.getCondition("total_val").toParam(),
                                strategy.getCondition("sjllf").toParam(),
                                strategy.getCondition("sxlttm").toParam(),
                                strategy.getCondition("persharettm").toParam(),
                                strategy.getCondition("bvpslf").toParam(),
                                strategy.getCondition("main_funds").toParam(),
                                strategy.getCondition("sectorcode").toParam(),
                                strategy.getCondition("pe_ttm").toParam(),
                                strategy.getCondition("pe_static").toParam(),
                                strategy.getCondition("dividend").toParam(),
                                strategy.getCondition("dividend_rate").toParam(),
                                strategy.getCondition("net_profit_ttm").toParam(),
                                strategy.getCondition("income_ttm").toParam(),
                                strategy.getCondition("net_profit_compare").toParam(),
                                strategy.getCondition("income_compare").toParam(),
                                strategy.getCondition("net_interest_rate").toParam(),
                                strategy.getCondition("asset_liability_ratio").toParam(),
                                strategy.getCondition("roe").toParam(),
                                strategy.getCondition("ma").toParam(),
                                strategy.getCondition("macd").toParam(),
                                strategy.getCondition("kdj").toParam(),
                                strategy.getCondition("boll").toParam(),
                                strategy.getConditionType("kline").toParam()),
                true, new OnDataLoader<String>() {
                    // Created in onStart and dismissed on either result; it stays null if the
                    // fragment was not enabled when the request started.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String result) {
                        Log.d("handleStrategy onSuccess " + result);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Sets the id on the field; every shown caller passes that same field,
                            // so this is the object that was just sent.
                            StrategyEditFragment.this.strategy.setId(result);
                            popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "handleStrategy onFailure errorCode:" + code + "," + msg);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            showToast(msg);
                        }
                    }


                    @Override
                    public void onStart() {
                        Log.d("handleStrategy onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This and the remaining lifecycle overrides report to the tracing session around the
        // super call and add no behaviour of their own.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.lorneza.app.fragment.filter.StrategyEditFragment");
        super.setUserVisibleHint(isVisibleToUser);
    }
 
    @Override
    public void onStart() {
        // The start hooks wrap super.onStart(), with one call before it and one after.
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment");
    }
 
    @Override
    public void onResume() {
        // The resume hooks bracket super.onResume() in the same way.
        NBSFragmentSession.fragmentSessionResumeBegin("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.lorneza.app.fragment.filter.StrategyEditFragment", "com.lorneza.app.fragment.filter.StrategyEditFragment");
    }
 
    @Override
    public void onPause() {
        // The pause is reported with the current visibility before super.onPause() runs.
        NBSFragmentSession.getInstance().fragmentSessionPause("com.lorneza.app.fragment.filter.StrategyEditFragment", this.isVisible());
        super.onPause();
    }
}
