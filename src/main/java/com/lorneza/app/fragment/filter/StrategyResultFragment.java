/*
 * Shows the stocks that match a stock-screening strategy in a paged, sortable table, and lets the
 * user edit, rename, save or share that strategy. onCreate reads the strategy and a string
 * snapshot of it from the arguments. onActivityCreated then runs findViews, initViews and initData
 * in that order, because each step relies on fields set by the one before it. Tab clicks,
 * load-more and the request callbacks share the page, sortField and ascending fields, and every
 * call to requestStrategyResults reads them before its results pass through showResults into the
 * load-more adapter. Saving goes through uploadStrategy, which on success opens FilterFragment.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiPage;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.adapter.StrategyResultAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.condition.StrategyResultView;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Fragment holding one Strategy and its result list; the lifecycle overrides call tracing hooks
 * around the matching super calls, and the rest of the class drives loading, sorting, saving and
 * sharing.
 */
@NBSInstrumented
public class StrategyResultFragment extends BaseContentFragment {


    /**
     * Strategy being shown, taken from the arguments in onCreate. Renaming and saving change this
     * object in place, and every request builds its query from its conditions.
     */
    private Strategy strategy;

    private PromptView promptView;

    private RecyclerView recyclerView;
    /**
     * Horizontal scroller holding the column tabs. It is handed to the adapter with
     * registerScrollView, and showResults passes its scroll offsets to the adapter's syncScroll.
     */
    private MyHorizontalScrollView tabScrollView;
    private StrategyResultAdapter adapter;
    /**
     * Runs the screenshot work in shareScreenshot and passes the built bitmap to its result
     * callback.
     */
    private BackgroundTask backgroundTask;

    private StrategyResultView strategyResultView;

    /**
     * Wraps adapter to add pull-to-load-more paging; new rows go through its addMoreData, and
     * setHasMore decides whether another page may be asked for.
     */
    private LoadMoreRecyclerAdapter<StrategyResult> loadMoreAdapter;

    private TextView titleView;
    /**
     * Twenty-five column tabs filled in findViews. Each tab's tag is the sort field sent to the
     * server when that tab is clicked.
     */
    private TextView[] tabViews;
    private FooterView footerView;
    /**
     * One-based number of the page last requested. A new sort resets it to 1, load-more adds one,
     * and a failed later page takes one away.
     */
    private int page = 1;
    /**
     * Sort direction flag sent with each request, as "DESC" when true and as an empty string when
     * false; clicking the same tab again flips it.
     */
    private boolean ascending = true;
    /**
     * Server sort field; starts as "Change" and is replaced by the tag of each clicked tab.
     */
    private String sortField = "Change";
    /**
     * Chooses what editing does: true pops back to the previous screen, false opens
     * StrategyEditFragment. onCreate overwrites it from "from_edit", which defaults to false.
     */
    private boolean fromEdit = true;
    private RxApiRequest rxRequest;
    /**
     * Snapshot of strategy.toString() from when the screen opened; hasUnsavedChanges compares the
     * live strategy against it.
     */
    private String originalStrategyString;
    private AccountManager userSession;


    /**
     * Binds the views. It needs strategy to be set already, because the labels of tabs 14 and 15
     * depend on the strategy's exchange.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0n);
        tabScrollView = (MyHorizontalScrollView) view.findViewById(R.id.b2x);
        // Array size matches the 25 lookups below, and the click loop and updateSortIcons walk
        // every slot, so adding a tab means growing both together.
        tabViews = new TextView[25];
        tabViews[0] = (TextView) tabScrollView.findViewById(R.id.bh9);
        tabViews[1] = (TextView) tabScrollView.findViewById(R.id.bh_);
        tabViews[2] = (TextView) tabScrollView.findViewById(R.id.bhb);
        tabViews[3] = (TextView) tabScrollView.findViewById(R.id.bha);
        tabViews[4] = (TextView) tabScrollView.findViewById(R.id.bhc);
        tabViews[5] = (TextView) tabScrollView.findViewById(R.id.bhd);
        tabViews[6] = (TextView) tabScrollView.findViewById(R.id.bhk);
        tabViews[7] = (TextView) tabScrollView.findViewById(R.id.bhi);
        tabViews[8] = (TextView) tabScrollView.findViewById(R.id.bhj);
        tabViews[9] = (TextView) tabScrollView.findViewById(R.id.bhh);
        tabViews[10] = (TextView) tabScrollView.findViewById(R.id.bh7);
        tabViews[11] = (TextView) tabScrollView.findViewById(R.id.bh6);
        tabViews[12] = (TextView) tabScrollView.findViewById(R.id.bgy);
        tabViews[13] = (TextView) tabScrollView.findViewById(R.id.bgz);
        tabViews[14] = (TextView) tabScrollView.findViewById(R.id.bh5);
        tabViews[15] = (TextView) tabScrollView.findViewById(R.id.bh1);
        tabViews[16] = (TextView) tabScrollView.findViewById(R.id.bh4);
        tabViews[17] = (TextView) tabScrollView.findViewById(R.id.bh0);
        tabViews[18] = (TextView) tabScrollView.findViewById(R.id.bh3);
        tabViews[19] = (TextView) tabScrollView.findViewById(R.id.bhe);
        tabViews[20] = (TextView) tabScrollView.findViewById(R.id.bgw);
        tabViews[21] = (TextView) tabScrollView.findViewById(R.id.bhf);
        tabViews[22] = (TextView) tabScrollView.findViewById(R.id.bhg);
        tabViews[23] = (TextView) tabScrollView.findViewById(R.id.bh8);
        tabViews[24] = (TextView) tabScrollView.findViewById(R.id.bgx);

        // For a "HKEX" strategy two tabs get one pair of labels; any other exchange, or a null
        // one, gets the other pair.
        if("HKEX".equals(strategy.getExchange())){
            tabViews[14].setText(R.string.b6v);
            tabViews[15].setText(R.string.b6q);
        }else{
            tabViews[14].setText(R.string.b6w);
            tabViews[15].setText(R.string.b6r);
        }

        // These views are looked up in the whole fragment layout, not inside tabScrollView like
        // the tabs above.
        strategyResultView = (StrategyResultView) findViewById(R.id.b82);
        titleView = (TextView) findViewById(R.id.bt8);

        footerView = (FooterView) findViewById(R.id.q8);
    }

    /**
     * Always starts from page 1 with the current sort field and direction.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        page = 1;
        requestStrategyResults(strategy, sortField, ascending, page);
    }

    /**
     * Sets up the title, the click handlers for editing, saving and sorting, and the list
     * adapters, then sets the save button state.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // A strategy with no name gets the default title, and view afg is hidden; a named one
        // shows its name and view afg.
        if (TextUtils.isEmpty(strategy.getName())) {
            setTitle(R.string.b5i);
            titleView.setText(R.string.b5i);
            findViewById(R.id.afg).setVisibility(View.GONE);
        } else {
            setTitle(strategy.getName());
            titleView.setText(strategy.getName());
            findViewById(R.id.afg).setVisibility(View.VISIBLE);

        }
        findViewById(R.id.ye).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                renameStrategy(strategy);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The prompt's action button behaves like onEditClick when logged in; when logged out it
        // only calls resetLogin.
        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (userSession.isLoggedIn()) {
                    if (fromEdit) {
                        popBackStack();
                    } else {
                        // Opens the editor: the current entry is popped first, then
                        // StrategyEditFragment is opened with the strategy and with customPosition
                        // and customList copied from this fragment's arguments.
                        MainActivity activity = (MainActivity) getActivity();
                        Bundle args = new Bundle();
                        args.putParcelable("strategy", strategy);
                        args.putInt("customPosition", getArguments().getInt("customPosition"));
                        args.putParcelableArrayList("customList", getArguments().getParcelableArrayList("customList"));
                        activity.getCustomFragmentManager().popBackStack();
                        activity.setContentFragment(StrategyEditFragment.class, args);
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Until the first response arrives, the header shows the strategy with zero selected
        // conditions and zero matches.
        strategyResultView.updateStrategy(strategy);
        strategyResultView.updateStrategyResult(0, 0);
        strategyResultView.hidePreview();

        strategyResultView.setOnActionClickListener(new StrategyResultView.OnActionClickListener() {
            @Override
            public void onEditClick() {
                if (userSession.isLoggedIn()) {
                    if (fromEdit) {
                        popBackStack();
                    } else {
                        MainActivity activity = (MainActivity) getActivity();
                        Bundle args = new Bundle();
                        args.putParcelable("strategy", strategy);
                        args.putInt("customPosition", getArguments().getInt("customPosition"));
                        args.putParcelableArrayList("customList", getArguments().getParcelableArrayList("customList"));
                        activity.getCustomFragmentManager().popBackStack();
                        activity.setContentFragment(StrategyEditFragment.class, args);
                    }
                } else {
                    Bundle args = new Bundle();
                    args.putString("login_to", TradeStarFragment.class.getName());
                    LoginActionManager.getInstance().resetLogin();
                }

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", ""));
            }

            @Override
            public void onSaveClick() {
                // Saving runs only when the strategy changed or has never been stored (empty id).
                // An unnamed strategy goes through the rename dialog, which then uploads it.
                if (userSession.isLoggedIn()) {
                    if (hasUnsavedChanges() || TextUtils.isEmpty(strategy.getId())) {
                        if (TextUtils.isEmpty(strategy.getName())) {
                            renameStrategy(strategy);
                        } else {
                            uploadStrategy(strategy);
                        }

                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }

            @Override
            public void onPreviewClick() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", ""));
            }

            @Override
            public void onCollapseClick() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "收起策略条件"));
            }

            @Override
            public void onExpandClick() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", "展开策略条件"));
            }
        });
        // Before any click, tabViews[1] shows the ascending icon and every other tab shows the
        // neutral one.
        updateSortIcons(tabViews[1], ascending);
        for (final TextView tabView : tabViews) {
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A tab tagged "LastPrice" is not sortable. The click-exit and tracking hooks
                    // are still called before returning, so every enter call gets its exit.
                    if("LastPrice".equalsIgnoreCase((String) tabView.getTag())){
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Example: with sortField "Change" and ascending true, clicking the "Change"
                    // tab again makes ascending false, while clicking any other tab sets ascending
                    // back to true.
                    if (TextUtils.equals(sortField, (String) v.getTag())) {
                        ascending = !ascending;
                    } else {
                        ascending = true;
                    }

                    sortField = (String) v.getTag();

                    updateSortIcons((TextView) v, ascending);

                    // Scrolls the list to the top and restarts paging at page 1, so showResults
                    // clears the old rows before adding the newly sorted ones.
                    recyclerView.setSelected(true);
                    recyclerView.scrollTo(0, 0);

                    page = 1;
                    requestStrategyResults(strategy, sortField, ascending, page);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The row adapter is wrapped rather than set directly, so the load-more footer and its
        // paging state sit around the rows.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);

        adapter.registerScrollView(tabScrollView);

        adapter.setActionListener(new StrategyResultAdapter.StrategyResultActionListener() {
            @Override
            public void onItemClicked(int position) {
                // Builds a Stock from the clicked row for the details screen; the index and ETF
                // flags arrive as strings and are parsed to ints.
                StrategyResult result = adapter.getItem(position);
                Stock stock = new Stock();
                stock.setName(result.getName());
                stock.setSymbol(result.getSymbol());
                stock.setExchange(result.getExchange());
                stock.setMarket(result.getMarket());
                stock.setIsIndex(NumberFormatter.parseInt(result.getIs_stock_index()));
                stock.setIsEtf(NumberFormatter.parseInt(result.getIs_etf()));
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStockClick("", "", stock, false));
            }

            @Override
            public void onItemSelected(int position) {

            }
        });

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter goes up before the request. If that page fails, onFailure takes
                // it back down so the same page is asked for again.
                page++;
                requestStrategyResults(strategy, sortField, ascending, page);
            }
        });

        // Runs last, after the listeners are set, so the save button matches the strategy as it
        // was opened.
        updateSaveButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views exist only after onCreateView, so binding, setup and the first request all
        // happen here in a fixed order.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Creates the helpers and reads the arguments before any view exists; findViews and initViews
     * use strategy, adapter and userSession.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StrategyResultFragment.class.getName());
        super.onCreate(savedInstanceState);
        backgroundTask = new BackgroundTask();
        rxRequest = new RxApiRequest();
        userSession = AccountManager.get(getContext());
        adapter = new StrategyResultAdapter(getContext());

        if (getArguments() != null) {
            fromEdit = getArguments().getBoolean("from_edit", false);
            strategy = getArguments().getParcelable("strategy");
            // When no "strategyString" was passed, the snapshot is the strategy's own toString(),
            // so a newly opened strategy counts as unchanged until it is edited.
            originalStrategyString = getArguments().getString("strategyString", strategy.toString());
        }
        NBSFragmentSession.fragmentOnCreateEnd(StrategyResultFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment");
        return view;

    }

    @Override
    public void onDestroyView() {
        // Cancels every pending request for this fragment, so no late callback runs against views
        // that are being destroyed.
        if (rxRequest != null) {
            rxRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds two action-bar items: one opens a web page, and the other shares a screenshot.
        menu.addMenu(R.id.ata, R.string.p5, getAttrTypedValue(R.attr.n2).resourceId, 1);
        menu.addMenu(R.id.at8, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case R.id.ata:
                // Opens the risk-warning page built from the mobile base URL, titled with string
                // b7e.
                WebUtils.openWeb(getContext(), getString(R.string.b7e),
                        UrlBuilder.buildMobileUrl("/fdzq/Account/risk-warning.html"), false);
                break;
            case R.id.at8:
                shareScreenshot();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forClick("", ""));
                break;
            default:
        }

        return super.onMenuActionSelected(item);
    }

    /**
     * Builds a shareable image: the header area (ag4) stacked above the result list, with the
     * share footer added below. A loading dialog stays up until the result arrives.
     */
    private void shareScreenshot() {
        final CommonLoadingDialog loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        loadingDialog.show();
        backgroundTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String param) {
                Bitmap headerShot = ImageUtils.captureView(findViewById(R.id.ag4));
                Bitmap listShot = ImageUtils.captureView(recyclerView);
                Bitmap shareShot = ImageUtils.mergeBitmaps(headerShot, listShot, 0);
                Bitmap qrCodeShot = ImageUtils.createShareFooter(getContext());
                return ImageUtils.mergeBitmaps(shareShot, qrCodeShot, 0);

            }

            @Override
            public void result(Bitmap bitmap) {
                loadingDialog.dismiss();
                // The image may arrive after the user has left, so nothing is shown unless the
                // fragment is still enabled; a null bitmap only gets an error toast.
                if (isEnable()) {
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else {
                        showShareDialog(bitmap);
                    }
                }
            }
        });
    }

    /**
     * Any difference in toString output counts as a change, including a new name set by
     * renameStrategy.
     */
    private boolean hasUnsavedChanges() {
        return !TextUtils.equals(originalStrategyString, strategy.toString());
    }

    /**
     * Save is enabled only when the strategy differs from its snapshot or has no id; every other
     * case disables it, whatever the id parses to.
     */
    public void updateSaveButton() {
        if (hasUnsavedChanges() || TextUtils.isEmpty(strategy.getId())) {
            strategyResultView.updateSaveEnable(true);
        } else if(NumberFormatter.parseInt(strategy.getId())>0){
            strategyResultView.updateSaveEnable(false);
        }else{
            strategyResultView.updateSaveEnable(false);
        }
    }

    /**
     * Shows a dialog to enter a name; confirming it sets the name and uploads the strategy
     * straight away.
     */
    private void renameStrategy(final Strategy strategy) {
        if (!isEnable()) return;

        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(getString(R.string.zo));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ku, null);

        final EditText nameText = (EditText) contentView.findViewById(R.id.nj);
        nameText.setText(strategy.getName());
        // Limits input to 10 characters, the longest name this dialog accepts.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        nameText.setFilters(filters);
        nameText.setHint(R.string.b6f);
        dialog.setContentView(contentView);

        dialog.setLeftButtonInfo(getString(R.string.vs), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString();
                // An empty name is rejected with a toast, and the dialog stays open for another
                // try.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.b66);
                    return;
                }
                dialog.dismiss();
                // Writes to the fragment's own strategy field; both callers pass that same object,
                // so the parameter and the field are one strategy.
                StrategyResultFragment.this.strategy.setName(name);
                uploadStrategy(StrategyResultFragment.this.strategy);
            }
        });

        dialog.show();
    }

    /**
     * Parameters shadow the fields of the same names. The callbacks compare the page argument with
     * the page field to tell whether a newer request has reset paging since this one started.
     */
    private void requestStrategyResults(Strategy strategy, String field, boolean ascending, int page) {
        // Query: sort field, direction, page number as a string, then each condition's parameter
        // in the fixed positional order of ApiService.getStrategyResult. Adding or moving a
        // condition means changing both lists.
        this.rxRequest
                .subscriber(this.rxRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                        .getStrategyResult(
                                field,
                                ascending?"DESC":"",
                                "" + page,
                                strategy.getCondition("exchange").toParam(),
                                strategy.getCondition("price").toParam(),
                                strategy.getCondition("up_and_down").toParam(),
                                strategy.getCondition("volume").toParam(),
                                strategy.getCondition("turnover").toParam(),
                                strategy.getCondition("turnover_rate").toParam(),
                                strategy.getCondition("total_val").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("persharettm").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("main_funds").toParam(),
                                strategy.getCondition("sectorcode").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("pe_static").toParam(),
                                strategy.getCondition("dividend").toParam(),
                                strategy.getCondition("dividend_rate").toParam(),
                                strategy.getCondition("net_profit_ttm").toParam(),
                                strategy.getCondition("income_ttm").toParam(),
                                strategy.getCondition("net_profit_compare").toParam(),
                                strategy.getCondition("income_compare").toParam(),
                                strategy.getCondition("net_interest_rate").toParam(),
                                strategy.getCondition("asset_liability_ratio").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("macd").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("boll").toParam(),
                                strategy.getConditionType("kline").toParam(),
                                "all"), "list", true,
                        new OnDataLoader<List<StrategyResult>>() {
                            @Override
                            public void onSuccess(List<StrategyResult> body) {
                                Log.d("getStrategyResult onSuccess " + body);
                                if (isEnable()) {

                                    // Page details come from the parsed response and not from the
                                    // list body; total is the match count across all pages.
                                    ApiPage apipage = (ApiPage) getParserResult().getPage();
                                    int total = NumberFormatter.parseInt(apipage.getTotal());
                                    // Refreshes the header with the number of selected conditions
                                    // and the total matches from this response.
                                    strategyResultView.updateStrategy(strategy);
                                    strategyResultView.updateStrategyResult(strategy.getSelectCount(), total);
                                    showResults(body);
                                    int currentPage = NumberFormatter.parseInt(apipage.getPage());
                                    // For a "HKEX" strategy without level-2 access, no further
                                    // page is ever offered; the footer image shows once total
                                    // reaches 20. Example: total 35 shows it, total 12 hides it.
                                    if("HKEX".equals(StrategyResultFragment.this.strategy.getExchange()) && !userSession.hasHkexLevel2()){
                                        loadMoreAdapter.setHasMore(false);
                                        footerView.setBmpVisibility(total >= 20);
                                    }else{
                                        // Otherwise more pages remain while the current page is
                                        // below the page count. Example: page 2 of 5 allows
                                        // load-more, and page 5 of 5 ends it.
                                        loadMoreAdapter.setHasMore(currentPage < apipage.getPageSum());
                                    }
                                }
                            }

                            @Override
                            public void onStart() {
                                Log.d("getStrategyResult onStart");
                                // The full-screen loading state shows only for the first page;
                                // later pages load behind the load-more footer.
                                if (isEnable() && page == 1) {
                                    promptView.showLoading();
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Log.d(TAG, "getStrategyResult onFailure errorCode:" + errorCode + "," + errorMessage);
                                if (isEnable()) {
                                    showToast(errorMessage);
                                    // A first-page failure replaces the list with the error. A
                                    // later-page failure is undone only if the page field still
                                    // matches. Example: page 3 fails while the field is 3, so it
                                    // goes back to 2; after a re-sort the field is 1 and stays as
                                    // it is.
                                    if (page == 1)
                                        promptView.showPrompt(errorMessage);
                                    else if (StrategyResultFragment.this.page == page) {
                                        // A failed later page steps the counter back and ends the
                                        // load-more state, so the next pull asks for that page again.
                                        StrategyResultFragment.this.page--;
                                        loadMoreAdapter.addMoreData(Collections.<StrategyResult>emptyList());
                                    }
                                }
                            }
                        });
    }

    /**
     * Saves the strategy: an empty id sends action "add" and any other id sends "edit", together
     * with the session token, the name and the same condition list as the query.
     */
    private void uploadStrategy(final Strategy strategy) {
        this.rxRequest.subscriber(
                this.rxRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                        .editStrategy(
                                userSession.getToken(),
                                TextUtils.isEmpty(strategy.getId()) ? "add" : "edit",
                                strategy.getId(), strategy.getName(),
                                strategy.getCondition("exchange").toParam(),
                                strategy.getCondition("price").toParam(),
                                strategy.getCondition("up_and_down").toParam(),
                                strategy.getCondition("volume").toParam(),
                                strategy.getCondition("turnover").toParam(),
                                strategy.getCondition("turnover_rate").toParam(),
                                strategy.getCondition("total_val").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("persharettm").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("main_funds").toParam(),
                                strategy.getCondition("sectorcode").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("pe_static").toParam(),
                                strategy.getCondition("dividend").toParam(),
                                strategy.getCondition("dividend_rate").toParam(),
                                strategy.getCondition("net_profit_ttm").toParam(),
                                strategy.getCondition("income_ttm").toParam(),
                                strategy.getCondition("net_profit_compare").toParam(),
                                strategy.getCondition("income_compare").toParam(),
                                strategy.getCondition("net_interest_rate").toParam(),
                                strategy.getCondition("asset_liability_ratio").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("macd").toParam(),
                                strategy.getCondition("").toParam(),
                                strategy.getCondition("boll").toParam(),
                                strategy.getCondition("kline").toParam()),
                true, new OnDataLoader<String>() {
                    // Kept across the callbacks: onStart creates the dialog only while the
                    // fragment is enabled, so it may still be null when onSuccess or onFailure
                    // dismisses it.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String body) {
                        Log.d("handleStrategy onSuccess " + body);
                        if (isEnable()) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // The response body is taken as the strategy's id, so later saves of
                            // the same object send "edit".
                            StrategyResultFragment.this.strategy.setId(body);

                            // After saving, leaves for FilterFragment, opened on the tab of this
                            // strategy's exchange.
                            Bundle bundle = new Bundle();
                            bundle.putString("curTab", strategy.getExchange());
                            setContentFragment(FilterFragment.class, FilterFragment.class.getName(),bundle);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("handleStrategy onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.d(TAG, "handleStrategy onFailure errorCode:" + errorCode + "," + errorMessage);
                        if (isEnable()) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Shows one page of rows. Empty results mean "no matches" on page 1 but only "no more rows" on
     * later pages.
     */
    private void showResults(List<StrategyResult> results) {
        if (results == null || results.isEmpty()) {
            if (page == 1) {
                // Scrolls the header back to its start before showing the empty prompt, so a later
                // non-empty page starts aligned.
                tabScrollView.scrollTo(0, 0);
                promptView.showPrompt(R.string.b6i, getAttrTypedValue(R.attr.st).resourceId, R.string.pc);
            } else {
                promptView.showContent();
            }
        } else {
            // Column visibility follows the first row of each non-empty page, so a later page can
            // show or hide columns again.
            updateColumnVisibility(results);
            if (page == 1) {
                // On a new first page the old rows are dropped and the header is registered with
                // the adapter again before the new rows are added.
                adapter.clear();

                adapter.registerScrollView(tabScrollView);
            }
            loadMoreAdapter.addMoreData(results);
            promptView.showContent();
            // Posted so it runs after the new rows are laid out; it passes the header's current
            // scroll offsets to the adapter through syncScroll.
            tabScrollView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.syncScroll(tabScrollView.getScrollX(),tabScrollView.getScrollY());
                }
            });
        }
    }

    /**
     * Sets each tab's right-hand drawable (slot 2 of getCompoundDrawables) to level 1 for
     * ascending and 2 for descending on the focused tab, and 0 elsewhere; "LastPrice" tabs are
     * left as they are.
     */
    private void updateSortIcons(TextView focusTab, boolean ascending) {
        for (TextView view : tabViews) {
            if("LastPrice".equalsIgnoreCase((String) view.getTag())){
                continue;
            }
            if(focusTab.getVisibility()!=View.VISIBLE){
                continue;
            }
            // The cast needs every sortable tab's right drawable to be a LevelListDrawable, or
            // this throws ClassCastException.
            LevelListDrawable drawable = (LevelListDrawable) view.getCompoundDrawables()[2];
            if (view.equals(focusTab)) {
                drawable.setLevel(ascending ? 1 : 2);
            } else {
                drawable.setLevel(0);
            }
        }
    }

    /**
     * Hides each column tab whose value is empty in the first row's extra data and shows the rest;
     * empty or null input leaves all tabs unchanged.
     */
    private void updateColumnVisibility(List<StrategyResult> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        StrategyResult.Extra data = results.get(0).getExtra();

        // These ids are the same as in findViews but in a different order than getter names may
        // suggest, so each line pairs one tab id with one extra-data field.
        tabScrollView.findViewById(R.id.bh9).setVisibility(TextUtils.isEmpty(data.getPrice()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh_).setVisibility(TextUtils.isEmpty(data.getDay1()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhb).setVisibility(TextUtils.isEmpty(data.getDay5()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bha).setVisibility(TextUtils.isEmpty(data.getDay20()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhc).setVisibility(TextUtils.isEmpty(data.getDay60()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhd).setVisibility(TextUtils.isEmpty(data.getYear()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhk).setVisibility(TextUtils.isEmpty(data.getVolume()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhi).setVisibility(TextUtils.isEmpty(data.getTurnover()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhj).setVisibility(TextUtils.isEmpty(data.getTurnover_rate()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhh).setVisibility(TextUtils.isEmpty(data.getTotal_val()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh7).setVisibility(TextUtils.isEmpty(data.getPe_ttm()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh6).setVisibility(TextUtils.isEmpty(data.getPe_static()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bgy).setVisibility(TextUtils.isEmpty(data.getDividend()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bgz).setVisibility(TextUtils.isEmpty(data.getDividend_rate()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh5).setVisibility(TextUtils.isEmpty(data.getNet_profit_ttm()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh1).setVisibility(TextUtils.isEmpty(data.getIncome_ttm()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh4).setVisibility(TextUtils.isEmpty(data.getNet_profit_compare()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh0).setVisibility(TextUtils.isEmpty(data.getIncome_compare()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh3).setVisibility(TextUtils.isEmpty(data.getNet_interest_rate()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhe).setVisibility(TextUtils.isEmpty(data.getRoe()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bgw).setVisibility(TextUtils.isEmpty(data.getAsset_liability_ratio()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhf).setVisibility(TextUtils.isEmpty(data.getSjllf()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bhg).setVisibility(TextUtils.isEmpty(data.getSxlttm()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bh8).setVisibility(TextUtils.isEmpty(data.getPersharettm()) ? View.GONE : View.VISIBLE);
        tabScrollView.findViewById(R.id.bgx).setVisibility(TextUtils.isEmpty(data.getBvpslf()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shares the bitmap with a text built from format string b04, filled with the brand name, an
     * empty string, the brand name again and string as0.
     */
    public void showShareDialog(Bitmap bitmap) {
        if (!isEnable()) return;

        final String brand = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(), brand,
                String.format(getString(R.string.b04), brand, "", brand, getString(R.string.as0)),
                getString(R.string.as0), bitmap, false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(), null,
                new ShareUtils.ResultCallback<Integer, Integer>() {

                    // The callback's message is used as a string resource id for the toast, and it
                    // is shown only while the fragment is still enabled.
                    @Override
                    public void invoke(Integer status, Integer message) {
                        if (isEnable()) {
                            showToast(message.intValue());
                        }
                    }
                });
    }

    /**
     * Tells the tracing session about the pause and whether the fragment is visible, before the
     * normal pause runs.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StrategyResultFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end hooks around super.onResume so the tracing session can time the resume.
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment");
    }

    @Override
    public void onStart() {
        // Hooks before and after super.onStart mark the fragment's start for the tracing session.
        NBSFragmentSession.getInstance().fragmentSessionStarted(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyResultFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to the tracing session before the normal handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyResultFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
