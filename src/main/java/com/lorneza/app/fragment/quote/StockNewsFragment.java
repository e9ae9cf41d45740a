/*
 * Shows a paged list of news for one stock, with read marks, and opens an article when an item is
 * tapped. News is requested from the CMS by market and display code in pages of 10. Page 1 drives
 * a PromptView that shows loading, error or empty states and replaces the list; later pages are
 * appended by a load-more wrapper around StockNewsAdapter. The page field is shared: load-more
 * increments it, while retry and reload reset it to 1, and showNews reads it to choose between
 * replacing and appending. Read state is kept in the session under "News:" plus the MD5 of the
 * item URL, written on tap and restored on every load.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockNewsAdapter;
import com.lorneza.app.model.quote.StockNews;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.StringUtils;

@NBSInstrumented
public class StockNewsFragment extends BaseContentFragment {
    public RecyclerView recyclerView;
    public StockNewsAdapter adapter;
    public PromptView promptView;
    public Stock stock;
    public RxApiRequest apiRequest;
    /**
     * One-based number of the page last requested; it is set before each loadPage call, so
     * showNews sees the page being delivered.
     */
    public int page = 1;
    /**
     * Wraps adapter to add pull-mode load-more and a has-more flag.
     */
    public LoadMoreRecyclerAdapter<StockNews> loadMoreAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hl);
        decoration.setDrawable(drawable);
        this.recyclerView.addItemDecoration(decoration);

        // adapter is created in onCreate, so it exists before this wrapper is built.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(this.recyclerView);
        this.recyclerView.setAdapter(loadMoreAdapter);
        // This overrides the false set in findViews, since initViews runs after findViews, so
        // nested scrolling ends up enabled.
        this.recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // A negative position is ignored.
                if (position < 0) {
                    return;
                }
                StockNews news = adapter.getItem(position);
                // Items with an empty URL are not marked read and open nothing.
                if (!TextUtils.isEmpty(news.getUrl())) {
                    news.setRead(true);
                    // The read flag is persisted under the same key markReadState reads, so it
                    // survives reloads.
                    getSession().saveBoolean("News:" + StringUtils.md5(news.getUrl()), true);
                    adapter.notifyItemChanged(position);
                    String webUrl = news.getUrl().startsWith("http://cj.sina.com.cn/article/normal_detail?url=") ? news.getUrl().substring(news.getUrl().indexOf("url=") + 4) : news.getUrl().contains("?") ? news.getUrl().substring(0, news.getUrl().indexOf('?')) : news.getUrl();

                    // The click log receives the URL as stored, not the rewritten one.
                    logNewsClick(stock, news.getUrl());
                    // The news id and rewritten URL fill the two %s slots of the mobile detail
                    // page template.
                    WebUtils.openWeb(getContext(), news.getTitle(),
                            String.format(UrlBuilder.buildMobileUrl("detail.html?news_id=%s&&url=%s"), news.getNews_id(), webUrl), true);

                }

            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "onLoadMore");
                // The page is advanced before the request, so showNews treats the result as an
                // extra page to append.
                page++;
                loadPage(page);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A retry from the prompt always restarts at page 1.
                page = 1;
                loadPage(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0n);
        // Turned back on in initViews, which runs after this method.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the first page; page starts at 1.
        loadPage(this.page);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockNewsFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        adapter = new StockNewsAdapter(getContext());
        // Without arguments stock stays null, and loadPage reads its market and display code.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockNewsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fu, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews wires adapters to the views bound by findViews, so the two calls keep this
        // order.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are dropped before the view goes away, so later page results are not
        // delivered to it.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    public void reload(boolean isRefresh) {
        // The flag is not used; the list always restarts from page 1.
        page = 1;
        loadPage(page);
    }

    public final void logNewsClick(Stock stock, String webUrl) {
        try {
            // The URL is UTF-8 encoded before it goes into the request.
            String itemLink = URLEncoder.encode(webUrl, "UTF-8");
            String device = URLEncoder.encode("", "UTF-8");
            // Hong Kong stocks send an empty exchange; others send their exchange with the display
            // code.
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                    .logNewsClick(stock.isHkExchange() ? "" : stock.getExchange(), stock.getDisplayCode(), itemLink, device,
                            "3", "35", "format"), null, true, null, false);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure nothing is sent and the error is only logged.
            Log.e(TAG, "UnsupportedEncodingException", e);
        }
    }

    /**
     * load a news page
     */
    public final void loadPage(final int page) {

        // The page number is sent as text with a page size of "10", the same size showNews tests
        // to decide whether more pages exist.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getStockNews(
                stock.getMarket(), stock.getDisplayCode(), String.valueOf(page), "10", ""),"list", true, new OnDataLoader<List<StockNews>>() {
            @Override
            public void onSuccess(List<StockNews> data) {
                if (isEnable()) {
                    markReadState(data);
                    showNews(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only first-page failures are shown; a failed later page leaves the list
                // unchanged.
                if (isEnable() && page == 1) {
                    promptView.showPrompt(errorMsg);
                }
            }

            @Override
            public void onStart() {
                // The loading state appears only for the first page, so load-more does not hide
                // the list.
                if (isEnable() && page == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void showNews(List<StockNews> data) {
        // This reads the field, not the loadPage argument; the two match because callers set the
        // field first.
        if (page == 1) {
            // An empty or null first page shows the empty prompt instead of the list.
            if (data == null || data.isEmpty()) {
                promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);

            } else {
                loadMoreAdapter.addData(data);
                promptView.showContent();
            }
        } else {
            // Later pages are appended even when empty; the has-more check below then stops
            // further loading.
            loadMoreAdapter.addMoreData(data);
            promptView.showContent();
        }
        //分页列表进行判断
        if (data != null && data.size() == 10) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    public final List<StockNews> markReadState(List<StockNews> data) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                // Each item's read flag is overwritten from the session, defaulting to false when
                // no key was saved.
                data.get(i).setRead(getSession().getBoolean("News:" + StringUtils.md5(data.get(i).getUrl()), false));
            }
        }
        return data;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockNewsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockNewsFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockNewsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockNewsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


}
