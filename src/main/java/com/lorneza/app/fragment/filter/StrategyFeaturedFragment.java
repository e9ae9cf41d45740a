/*
 * Shows one preset stock-screening strategy, with its name, summary, match count and refresh time
 * above a sortable, paginated result list. onCreate builds the request helper, the adapters and
 * the account manager, and reads the strategy from the arguments. onActivityCreated then calls
 * findViews, initViews and initData in that order, since each step needs the views or listeners
 * set up by the one before it. The fields page, sortField and sortDesc are shared state: column
 * taps, load-more and pull-to-refresh change them and then call fetchResults, whose callbacks feed
 * showResults. The action menu opens a risk-warning page or shares a screenshot of the header and
 * list, built by a background task.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiPage;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StrategyResultAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 精选策略列表
 */
@NBSInstrumented
public class StrategyFeaturedFragment extends BaseContentFragment {
    /**
     * Pull-to-refresh container; finishRefresh is called after every result request, whether it
     * succeeds or fails, so the spinner always stops.
     */
    public SmartRefreshLayout refreshLayout;
    public MyHorizontalScrollView headerScrollView;
    /**
     * The 21 sortable header cells, filled in findViews in the same order that
     * updateColumnVisibility checks its ids; each cell's tag is read as a String and used as the
     * sort field.
     */
    public TextView[] columnViews;
    public TextView nameView;
    public TextView summaryView;
    public TextView countView;
    public TextView timeView;
    public PromptView promptView;
    public RecyclerView recyclerView;
    public FooterView footerView;

    /**
     * Used only by shareScreenshot to build the share image and hand it back to result.
     */
    public BackgroundTask bitmapTask;

    public AccountManager manager;
    /**
     * Holds every subscription made by the two fetch methods; onDestroyView cancels them all.
     */
    public RxApiRequest apiRequest;
    /**
     * Comes from the "strategy" argument and may be replaced by the matching entry from
     * fetchFeaturedStrategy; its exchange picks the header labels and the paging rule for results.
     */
    public StrategyMapper strategy;
    public StrategyResultAdapter resultAdapter;
    /**
     * Wraps resultAdapter to add load-more paging; the fragment adds rows through this wrapper but
     * clears them through resultAdapter.
     */
    public LoadMoreRecyclerAdapter<StrategyResult> loadMoreAdapter;

    /**
     * One-based page number; reset to 1 on every fresh load, sort change and refresh, and raised
     * by one on load-more; showResults reads it to choose between replacing and appending rows.
     */
    public int page = 1;
    /**
     * When true, fetchResults sends "DESC" as the order value; when false, it sends an empty order
     * value.
     */
    public boolean sortDesc = true;
    public String sortField = "Change";

    /**
     * Puts back the opaque action bar before the view goes, so the floating style set in initViews
     * does not outlive this screen; unsubscribing stops late callbacks from touching released
     * views.
     */
    @Override
    public void onDestroyView() {
        applyActionBarStyle(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Needs strategy to be non-null, because the exchange check below reads it; onCreate sets it
     * from the arguments.
     */
    @Override
    public void findViews(View view) {
        refreshLayout = view.findViewById(R.id.b5n);
        nameView = view.findViewById(R.id.bsv);
        summaryView = view.findViewById(R.id.bsu);
        countView = view.findViewById(R.id.bsw);
        timeView = view.findViewById(R.id.bsx);
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.b0n);
        headerScrollView = view.findViewById(R.id.b2x);
        // Each array index stays tied to one layout id, and updateSortArrows and the click
        // listeners walk the array in this order.
        columnViews = new TextView[21];
        columnViews[0] = headerScrollView.findViewById(R.id.bh9);
        columnViews[1] = headerScrollView.findViewById(R.id.bh_);
        columnViews[2] = headerScrollView.findViewById(R.id.bhb);
        columnViews[3] = headerScrollView.findViewById(R.id.bha);
        columnViews[4] = headerScrollView.findViewById(R.id.bhc);
        columnViews[5] = headerScrollView.findViewById(R.id.bhd);
        columnViews[6] = headerScrollView.findViewById(R.id.bhk);
        columnViews[7] = headerScrollView.findViewById(R.id.bhi);
        columnViews[8] = headerScrollView.findViewById(R.id.bhj);
        columnViews[9] = headerScrollView.findViewById(R.id.bhh);
        columnViews[10] = headerScrollView.findViewById(R.id.bh7);
        columnViews[11] = headerScrollView.findViewById(R.id.bh6);
        columnViews[12] = headerScrollView.findViewById(R.id.bgy);
        columnViews[13] = headerScrollView.findViewById(R.id.bgz);
        columnViews[14] = headerScrollView.findViewById(R.id.bh5);
        columnViews[15] = headerScrollView.findViewById(R.id.bh1);
        columnViews[16] = headerScrollView.findViewById(R.id.bh4);
        columnViews[17] = headerScrollView.findViewById(R.id.bh0);
        columnViews[18] = headerScrollView.findViewById(R.id.bh3);
        columnViews[19] = headerScrollView.findViewById(R.id.bhe);
        columnViews[20] = headerScrollView.findViewById(R.id.bgw);
        // Columns 14 and 15 take different label strings for HKEX and for any other exchange.
        if ("HKEX".equals(strategy.getExchange())) {
            columnViews[14].setText(R.string.b6v);
            columnViews[15].setText(R.string.b6q);
        } else {
            columnViews[14].setText(R.string.b6w);
            columnViews[15].setText(R.string.b6r);
        }
        footerView=view.findViewById(R.id.q8);
    }

    /**
     * An empty summary means the strategy from the arguments is incomplete, so the full featured
     * list is fetched first and the matching entry's results are loaded from its success callback;
     * otherwise results are queried right away.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        page = 1;
        if (TextUtils.isEmpty(strategy.getSummary())) {
            fetchFeaturedStrategy(TextUtils.equals(strategy.getExchange(), "HKEX") ? "" : "");
        } else {
            fetchResults(strategy, sortField, sortDesc, page);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Starts with the transparent, overlaid action bar; the scroll listener below switches it
        // once the tracked view scrolls out of sight.
        applyActionBarStyle(true);
        //排序箭头
        updateSortArrows(columnViews[1], sortDesc);
        //设置排序事件
        for (final TextView column : columnViews) {
            column.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The column tagged LastPrice cannot be sorted, so its tap only closes the
                    // instrumentation calls and returns.
                    if ("LastPrice".equalsIgnoreCase((String) column.getTag())) {//这一列不排序
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Tapping the current sort column flips the order: Change descending becomes
                    // Change ascending. Tapping any other column always starts that column
                    // descending.
                    if (TextUtils.equals(sortField, (String) v.getTag())) {
                        sortDesc = !sortDesc;
                    } else {
                        sortDesc = true;
                    }
                    sortField = (String) v.getTag();
                    updateSortArrows((TextView) v, sortDesc);
                    // Scrolls back to the top and resets to page 1 so that showResults clears the
                    // old rows instead of appending the newly sorted page.
                    recyclerView.setSelected(true);
                    recyclerView.scrollTo(0, 0);
                    page = 1;
                    fetchResults(strategy, sortField, sortDesc, page);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Wraps resultAdapter for paging; resultAdapter must already exist, and onCreate creates
        // it.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<StrategyResult>(resultAdapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);
        // Registers the header scroll view with the adapter; showResults registers it again after
        // each clear.
        resultAdapter.registerScrollView(headerScrollView);
        resultAdapter.setActionListener(new StrategyResultAdapter.StrategyResultActionListener() {
            @Override
            public void onItemClicked(int position) {
                // Turns the tapped result into a Stock, opens the details screen with it under the
                // "stock" key, and records a click event for that stock.
                StrategyResult mode = resultAdapter.getItem(position);
                Stock stock = mode.toStock();
                Bundle args = new Bundle();
                args.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, args);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("", "", stock, false));
            }

            @Override
            public void onItemSelected(int position) {

            }
        });
        //加载更多与下拉刷新
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The field moves forward before the request, and fetchResults receives the new
                // page number.
                page++;
                fetchResults(strategy, sortField, sortDesc, page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 and keeps the current sort column and order.
                page = 1;
                fetchResults(strategy, sortField, sortDesc, page);
            }
        });

        nameView.setText(strategy.getStrategy_name());
        summaryView.setText(strategy.getSummary());
        // Shows a count of 0 and an empty time until the first result response fills in the real
        // values.
        countView.setText(Html.fromHtml(getString(R.string.b5n, 0)));
        timeView.setText(getString(R.string.b5p, ""));

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the action
        // bar keeps the floating style set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.b2u).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                private boolean lastVisible = true;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect rect = new Rect(0, 0, 0, 0);
                    // getLocalVisibleRect returns whether any part of the tracked view is on
                    // screen; the bar style is applied only when that answer changes, not on every
                    // scroll event.
                    boolean visible = findViewById(R.id.vp).getLocalVisibleRect(rect);
                    if (lastVisible != visible) {
                        applyActionBarStyle(visible);
                        lastVisible = visible;
                    }
                }
            });
        }
    }

    /**
     * true gives a transparent, overlaid bar with an empty title and a transparent status bar;
     * false gives an opaque, themed bar whose title is the strategy name.
     */
    public final void applyActionBarStyle(boolean isFloat) {
        if (isFloat) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        } else {
            getActionBarActivity().setTitle(strategy.getStrategy_name());
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        }
    }

    /**
     * The parameter is the selected column. Its right-hand compound drawable, index 2, must be a
     * LevelListDrawable: level 1 means descending, 2 ascending, and 0 clears the arrow on the
     * other columns. While the selected column is not visible, every column is skipped and the
     * arrows stay as they were.
     */
    public final void updateSortArrows(TextView scrollView, boolean desc) {
        for (TextView column : columnViews) {
            if ("LastPrice".equalsIgnoreCase((String) column.getTag())) {//这一列不排序
                continue;
            }
            if (scrollView.getVisibility() != View.VISIBLE) {
                continue;
            }
            //控制排序查询结果箭头状态
            LevelListDrawable drawable = (LevelListDrawable) column.getCompoundDrawables()[2];
            if (column.equals(scrollView)) {
                drawable.setLevel(desc ? 1 : 2);
            } else {
                drawable.setLevel(0);
            }
        }
    }

    /**
     * 显示列表
     */
    public final void showResults(List<StrategyResult> results) {
        // A non-empty page first sets column visibility from its first row; page 1 then clears the
        // old rows so they are replaced, and later pages are appended.
        if (results != null && !results.isEmpty()) {
            updateColumnVisibility(results);
            if (page == 1) {
                resultAdapter.clear();
                resultAdapter.registerScrollView(headerScrollView);
            }
            loadMoreAdapter.addMoreData(results);

            promptView.showContent();
            // Posting the call makes it run after the new rows are laid out, so they take the
            // header's current horizontal offset.
            headerScrollView.post(new Runnable() {
                @Override
                public void run() {
                    resultAdapter.syncScroll(headerScrollView.getScrollX(), headerScrollView.getScrollY());
                }
            });
        } else {//没有计算结果
            // An empty first page resets the header scroll and shows the no-results prompt; an
            // empty later page just keeps the rows already shown.
            if (page == 1) {
                headerScrollView.scrollTo(0, 0);
                promptView.showPrompt(R.string.a3a);
            } else {
                promptView.showContent();
            }
        }
    }

    /**
     * 隐藏没有任何值的列
     */
    public final void updateColumnVisibility(List<StrategyResult> results) {
        // Only the first result's Extra is checked, so a column is hidden for the whole list when
        // that one row has an empty value for its field.
        if (results != null && !results.isEmpty()) {
            StrategyResult.Extra extra = results.get(0).getExtra();
            headerScrollView.findViewById(R.id.bh9).setVisibility(TextUtils.isEmpty(extra.getPrice()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh_).setVisibility(TextUtils.isEmpty(extra.getDay1()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhb).setVisibility(TextUtils.isEmpty(extra.getDay5()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bha).setVisibility(TextUtils.isEmpty(extra.getDay20()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhc).setVisibility(TextUtils.isEmpty(extra.getDay60()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhd).setVisibility(TextUtils.isEmpty(extra.getYear()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhk).setVisibility(TextUtils.isEmpty(extra.getVolume()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhi).setVisibility(TextUtils.isEmpty(extra.getTurnover()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhj).setVisibility(TextUtils.isEmpty(extra.getTurnover_rate()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhh).setVisibility(TextUtils.isEmpty(extra.getTotal_val()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh7).setVisibility(TextUtils.isEmpty(extra.getPe_ttm()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh6).setVisibility(TextUtils.isEmpty(extra.getPe_static()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bgy).setVisibility(TextUtils.isEmpty(extra.getDividend()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bgz).setVisibility(TextUtils.isEmpty(extra.getDividend_rate()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh5).setVisibility(TextUtils.isEmpty(extra.getNet_profit_ttm()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh1).setVisibility(TextUtils.isEmpty(extra.getIncome_ttm()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh4).setVisibility(TextUtils.isEmpty(extra.getNet_profit_compare()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh0).setVisibility(TextUtils.isEmpty(extra.getIncome_compare()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bh3).setVisibility(TextUtils.isEmpty(extra.getNet_interest_rate()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bhe).setVisibility(TextUtils.isEmpty(extra.getRoe()) ? View.GONE : View.VISIBLE);
            headerScrollView.findViewById(R.id.bgw).setVisibility(TextUtils.isEmpty(extra.getAsset_liability_ratio()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fetches the featured-strategy list with the account token and swaps strategy for the entry
     * whose id matches without regard to case, keeping the exchange from the argument copy. If no
     * entry matches, the original strategy is kept and its results are still loaded.
     */
    public final void fetchFeaturedStrategy(String exchange) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getFeaturedStrategy(manager.getToken(), exchange), "selection_strategy", true, new OnDataLoader<List<StrategyMapper>>() {
            @Override
            public void onSuccess(List<StrategyMapper> data) {//预设计算条件
                Log.d("getFeaturedStrategy onSuccess " + data);
                // Each callback returns early when isEnable is false, so no UI work is done then.
                if (!isEnable()) {
                    return;
                }
                // Stops at the first id match; the loop assumes data is non-null and that every
                // entry has a non-null id.
                for (int i = 0; i < data.size(); i++) {
                    StrategyMapper mapper = data.get(i);
                    if (mapper.getId().equalsIgnoreCase(strategy.getId())) {
                        mapper.setExchange(strategy.getExchange());
                        strategy = mapper;
                        break;
                    }
                }
                nameView.setText(strategy.getStrategy_name());
                summaryView.setText(strategy.getSummary());
                page = 1;
                fetchResults(strategy, sortField, sortDesc, page);
            }

            @Override
            public void onStart() {
                Log.d("getFeaturedStrategy onStart");
                if (!isEnable()) {
                    return;
                }
                promptView.showLoading();
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getFeaturedStrategy onFailure errorCode:" + code + "," + msg);
                if (!isEnable()) {
                    return;
                }
                promptView.showPrompt(msg);
            }
        });
    }

    /**
     * The sortField, sortDesc and page parameters hide the fields of the same name, so onStart and
     * onFailure test the page that was requested, while showResults reads the page field. Every
     * filter value of formData is sent, with page as a string and "simple" as the last argument.
     */
    public final void fetchResults(StrategyMapper formData, final String sortField, final boolean sortDesc, final int page) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                .getStrategyResult(sortField, sortDesc ? "DESC" : "", page + "", formData.getExchange(),
                        formData.getPrice(), formData.getUp_and_down(), formData.getVolume(),
                        formData.getTurnover(), formData.getTurnover_rate(), formData.getTotal_val(),
                        formData.getSjllf(), formData.getSxlttm(), formData.getPersharettm(),
                        formData.getBvpslf(), formData.getMain_funds(), formData.getSectorcode(),
                        formData.getPe_ttm(), formData.getPe_static(), formData.getDividend(),
                        formData.getDividend_rate(), formData.getNet_profit_ttm(), formData.getIncome_ttm(),
                        formData.getNet_profit_compare(), formData.getIncome_compare(), formData.getNet_interest_rate(),
                        formData.getAsset_liability_ratio(), formData.getRoe(), formData.getMa(), formData.getMacd(),
                        formData.getKdj(), formData.getBoll(), formData.getK_line(), "simple"), "list", true,
                new OnDataLoader<List<StrategyResult>>() {
                    @Override
                    public void onSuccess(List<StrategyResult> data) {//选股结果
                        Log.d("getStrategyResult onSuccess " + data);
                        if (!isEnable()) {
                            return;
                        }
                        // Total and current page come from the paging block of the parser result
                        // and are parsed from strings.
                        ApiPage apiPage = (ApiPage) getParserResult().getPage();
                        int total = NumberFormatter.parseInt(apiPage.getTotal());

                        countView.setText(Html.fromHtml(getString(R.string.b5n, total)));
                        timeView.setText(getString(R.string.b5p, TimeUtils.format(System.currentTimeMillis(), "")));
                        showResults(data);
                        int pageIndex = NumberFormatter.parseInt(apiPage.getPage());
                        // For HKEX without level-2 access, load-more is turned off and the footer
                        // image shows only when total is 20 or more. Otherwise more pages exist
                        // while pageIndex is below the page count: page 2 of 5 allows more, page 5
                        // of 5 does not.
                        if ("HKEX".equals(strategy.getExchange()) && !manager.hasHkexLevel2()) {
                            loadMoreAdapter.setHasMore(false);
                            footerView.setBmpVisibility(total < 20 ? false : true);
                        } else {
                            loadMoreAdapter.setHasMore(pageIndex < apiPage.getPageSum());
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onStart() {
                        Log.d("getStrategyResult onStart");
                        if (!isEnable()) {
                            return;
                        }
                        // Only the first page covers the screen with the loading view, so a
                        // load-more keeps the current rows visible.
                        if (page == 1) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getStrategyResult onFailure errorCode:" + code + "," + msg);
                        if (!isEnable()) {
                            return;
                        }
                        showToast(msg);
                        // Every failure shows a toast, and a failed first page also puts the
                        // message in the prompt view, because there are no rows to fall back on.
                        if (page == 1) {
                            promptView.showPrompt(msg);
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Creates the request helper, the adapters and the account manager before any view exists,
     * because findViews, initViews and initData all use them; the arguments must carry "strategy".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StrategyFeaturedFragment.class.getName());
        super.onCreate(savedInstanceState);
        bitmapTask = new BackgroundTask();
        apiRequest = new RxApiRequest();
        resultAdapter = new StrategyResultAdapter(getContext());
        manager = AccountManager.get(getContext());

        if (getArguments() != null) {
            strategy = getArguments().getParcelable("strategy");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StrategyFeaturedFragment.class.getName());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyFeaturedFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedFragment", container);
        // The super call runs for its side effects; the fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g2, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyFeaturedFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedFragment");
        return view;
    }


    /**
     * Runs the three setup steps in order: the views must be found before listeners are attached,
     * and the listeners and adapter must be in place before data starts to load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds the risk-warning item and the share item, each with an icon taken from a theme
        // attribute.
        actionMenu.addMenu(R.id.ata, R.string.p5, getAttrTypedValue(R.attr.n2).resourceId, 1);
        actionMenu.addMenu(R.id.at8, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        switch (actionMenuItem.getId()) {
            case R.id.ata://风险提示
                // Opens the risk-warning page built from the mobile base URL, with a localized
                // title.
                WebUtils.openWeb(getContext(), getString(R.string.b7e), UrlBuilder.buildMobileUrl("/broker/Account/risk-warning.html"), false);
                break;
            case R.id.at8:
                // Logs a title-bar click event after starting the screenshot share.
                shareScreenshot();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("", ""));
                break;
        }
        // The base class still handles each item after this switch.
        return super.onMenuActionSelected(actionMenuItem);
    }

    /**
     * 分享截图
     */
    public final void shareScreenshot() {
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        bitmapTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap bitmap) {
                dialog.dismiss();
                if (isEnable()) {
                    // A null bitmap ends in a failure toast instead of the share dialog.
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else {
                        showShareDialog(bitmap);
                    }
                }
            }

            @Override
            public Bitmap call(String s) {
                Bitmap titleBitmap = ImageUtils.captureView(findViewById(R.id.ag4));
                Bitmap listBitmap = ImageUtils.captureView(recyclerView);
                Bitmap contentBitmap = ImageUtils.concat(titleBitmap, listBitmap, 0);
                Bitmap logoBitmap = ImageUtils.loadLogo(getContext());
                return ImageUtils.concat(contentBitmap, logoBitmap, 0);
            }
        });
    }

    /**
     * Fills the message template with the title, an empty link, the title again and a fourth
     * string, then shares the bitmap in the default theme; the callback's state value is passed to
     * showToast as an int.
     */
    public void showShareDialog(final Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String title = getString(R.string.qz);
        String message = getString(R.string.b04);
        String url = "";
        String content = String.format(message, title, url, title, getString(R.string.as0));
        ShareUtils.shareBitmap(getActionBarActivity(), title, content, getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer shareto, Integer state) {
                if (isEnable()) {
                    showToast(state.intValue());
                }
            }
        });
    }

    /**
     * This lifecycle method and the three below only surround the super call with
     * session-monitoring calls named by the class name.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StrategyFeaturedFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyFeaturedFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyFeaturedFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StrategyFeaturedFragment.class.getName(),
                        "com.lorneza.app.fragment.filter.StrategyFeaturedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyFeaturedFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedFragment");
    }

    /**
     * Reports the visibility change to the monitoring session before passing it to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyFeaturedFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
