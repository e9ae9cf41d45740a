/*
 * Shows a paged list of discussion posts for one stock, passed in as the "stock" argument, inside
 * a parent StockDetailsFragment. onActivityCreated runs findViews, initViews and initData in that
 * order, so views and adapters exist before the first request for page 0 goes out. Requests go
 * through the shared apiRequest, whose subscriptions are dropped in onDestroyView. Results flow
 * into showArticles, which fills the list through loadMoreAdapter and records the last item's id,
 * and the next load-more call sends that id as its page argument. Row actions become requests,
 * dialogs or new screens, while scroll and visibility events drive analytics, video pausing and
 * the parent's DiscussionListener.
 */
package com.lorneza.app.fragment.quote;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.RequestParams;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockDiscussAdapter;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.DiscussCommentInfo;
import com.lorneza.app.model.follow.ArticleActionResult;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.OnItemEnterOrExitVisibleHelper;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Fields are public and filled across lifecycle calls: stock, apiRequest, userManager and adapter
 * in onCreate, the views in findViews, and loadMoreAdapter and listener in initViews.
 */
@NBSInstrumented
public class StockDiscussionFragment extends BaseContentFragment {

    public Stock stock;
    public RxApiRequest apiRequest;
    public AccountManager userManager;

    public RecyclerView recyclerView;
    public LoadMoreRecyclerAdapter<StockArticle> loadMoreAdapter;
    public StockDiscussAdapter adapter;
    public PromptView promptView;

    /**
     * Time of the last like that was let through; 0 means none yet, so likeArticle accepts the
     * first tap without checking the interval.
     */
    public long lastLikeTimeMillis = 0L;
    /**
     * Id of the last article on the most recent non-empty page; onLoadMore parses it into the page
     * argument of the next request.
     */
    public String lastArticleId;

    /**
     * Taken from the parent StockDetailsFragment in attachParentListener and cleared in
     * onDestroyView, so every use checks it for null first.
     */
    public DiscussionListener listener;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.b0n);
        // Lets the list take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Page 0 is the first page: loadArticlesForPage shows the loading prompt only for it, and
        // showArticles treats it as a fresh list rather than more rows to append.
        int type = 0;
        loadArticlesForPage(type);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // 获取宿主
        attachParentListener();

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerShape = ContextCompat.getDrawable(getContext(), R.drawable.ho);
        divider.setDrawable(dividerShape);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);

        // The load-more wrapper takes the row adapter built in onCreate; pages are added through
        // the wrapper (addData, addMoreData), while click handlers read rows from the inner
        // adapter.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);

        // 列表条目中的点赞、分享、评论等操作
        adapter.setListener(new StockDiscussAdapter.DiscussActionListener() {

            @Override
            public void onLikeClick(int position, StockArticle article) {
                // Liking needs a login; without one the login flow starts and no request is sent.
                if (userManager.isLoggedIn()) {
                    likeArticle(position, article.getId());
                } else {
                    LoginActionManager.getInstance().loginWithNoHome(true);
                }
            }

            @Override
            public void onMoreClick(int position, StockArticle article) {
                String title;
                String content;

                // Type 1 posts share their summary, or the image placeholder text when the summary
                // is empty but images exist; other types share their title. Example: an empty
                // summary with two images shares "[图片]", while an empty summary with no images
                // shares the empty summary itself.
                if (article.getArticle_type() == 1) { //观点
                    content = TextUtils.isEmpty(article.getSummary()) && ListUtils.isNotEmpty(article.getImgs()) ?
                            "[图片]" : article.getSummary();
                    title = getString(R.string.pr);
                } else {
                    content = article.getTitle();
                    title = getString(R.string.b8i);
                }

                // The share link is the article_info data, or null when the post has none.
                ShareUtils.shareWebPage(getActivity(),
                        content,
                        title,
                        article.getArticle_info() != null ? article.getArticle_info().getData() : null,
                        R.mipmap.qa,
                        article.getCoverImage(),
                        null,
                        true,
                        false,
                        false,
                        false,
                        ThemeFactory.instance().getDefaultThemeType(),
                        null,
                        new ShareUtils.ResultCallback<Integer, Integer>() {
                            @Override
                            public void invoke(Integer methodId, Integer resultId) {
                                // The share result can arrive after the fragment is gone, so the
                                // toast is shown only while it is still enabled.
                                if (isEnable()) {
                                    showToast(resultId);
                                }
                            }
                        });
            }

            // 评论
            @Override
            public void onCommentCountClick(String articleId, int position) {
                if (!isEnable()) {
                    return;
                }

                // The row position goes along so that a successful comment can be added to that
                // same row.
                showCommentDialog(articleId, position);
            }

            @Override
            public void onCommentClick(int position) {
                if (!isEnable()) {
                    return;
                }

                // The position indexes adapter.getItems() directly, so it has to match the inner
                // adapter's list.
                List<StockArticle> list = adapter.getItems();
                StockArticle article = list.get(position);

                // Type 1 posts open the viewpoint detail with comments shown; other types follow
                // their configured route, and a post without one does nothing on tap.
                if (article.getArticle_type() == 1) {
                    openViewpointDetail(article.getId(), true, false);
                } else {
                    StockArticle.ConfigData configData = article.getArticle_info();
                    if (configData != null) {
                        new OpenRoute().execute(getParentContentFragment(), configData.getType(), configData.getDataJSON());
                    }
                }
            }

            //文章
            @Override
            public void onArticleClick(int articleType, String id, String title, StockArticle.ConfigData configData) {
                if (!isEnable()) {
                    return;
                }

                if (articleType == 1) {
                    openViewpointDetail(id, false, false);
                } else {
                    if (configData != null) {
                        new OpenRoute().execute(getParentContentFragment(), configData.getType(), configData.getDataJSON());
                    }
                }

                // Click analytics: type 3 is logged as a video, type 2 as an article, and any
                // other type as a viewpoint, with the id and title placed in the matching fields.
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setPageName("个股页");
                analyticsEvent.setSymbol(stock.getSymbol());
                analyticsEvent.setChannel("股吧");
                if (articleType == 3) {
                    analyticsEvent.setPosition("点击视频");
                    analyticsEvent.setVideoId(id);
                    analyticsEvent.setVideoTitle(title);
                } else if (articleType == 2) {
                    analyticsEvent.setPosition("点击文章");
                    analyticsEvent.setArticleId(id);
                    analyticsEvent.setArticleTitle(title);
                } else {
                    analyticsEvent.setPosition("点击观点");
                    analyticsEvent.setViewpointId(id);
                }

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(analyticsEvent));
            }

            @Override
            public void onUserClick(int position) {
                if (!isEnable()) {
                    return;
                }

                List<StockArticle> list = adapter.getItems();
                StockArticle article = list.get(position);
                // A post with a home_page route opens that route; a post without one falls back to
                // the viewpoint detail.
                StockArticle.ConfigData configData = article.getHome_page();

                if (configData != null) {
                    new OpenRoute().execute(getParentContentFragment(), configData.getType(), configData.getDataJSON());
                } else { //跳转到观点
                    openViewpointDetail(article.getId(), false, false);
                }
            }

            @Override
            public void onImageClick(int position, int clickedPosition, List<String> images) {
                if (!isEnable()) {
                    return;
                }

                // The image viewer opens at the tapped image within this post's image list.
                BigImageFragment bigImageFragment = BigImageFragment.newInstance(images, clickedPosition);
                bigImageFragment.show(getChildFragmentManager(), "BigImageFragment");
            }

            @Override
            public void onVideoPlay(int position, StockArticle.VideoInfo videoInfo) {
                if (!isEnable()) {
                    return;
                }
                // Only records analytics; the id and title come from the row at position, not from
                // videoInfo.
                StockArticle article = adapter.getItem(position);
                AnalyticsEvent event = new AnalyticsEvent();
                event.setPageName("个股页");
                event.setSymbol(stock.getSymbol());
                event.setChannel("股吧");
                event.setPosition("点击视频");
                event.setVideoId(article.getId());
                event.setVideoTitle(article.getTitle());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
            }

            @Override
            public void onStockClick(StockArticle.StockInfo info) {
                if (info != null) {
                    Bundle bundle = new Bundle();
                    // The tapped stock is turned into a Stock and opened in a new
                    // StockDetailsFragment.
                    bundle.putParcelable("stock", info.toStock());
                    setContentFragment(StockDetailsFragment.class, "StockDetailsFragment", bundle);
                }
            }
        });

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e(TAG, "onLoadMore --->" + lastArticleId);
                // The next page is requested with the last loaded article's id as the page
                // argument, and showArticles appends whenever that value is nonzero.
                loadArticlesForPage(NumberFormatter.parseInt(lastArticleId));
            }
        });

        // The same manager that was set on the list above, kept in a local so the scroll callback
        // can query visible positions.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    // Passes every scroll state change on to the parent while a listener is
                    // attached.
                    listener.setScrollState(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 正在播放的视频滑出屏幕时暂停
                int firstScreenPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastScreenPosition = linearLayoutManager.findLastVisibleItemPosition();
                int posPlayingVideo = adapter.findPlayingPosition();
                // A video playing outside the visible range is paused. Example: rows 3 to 7
                // visible and a video playing at 9 gives 9 > 7, so row 9 is paused.
                if (posPlayingVideo < firstScreenPosition || posPlayingVideo > lastScreenPosition) {
                    adapter.pauseVideoAt(posPlayingVideo);
                }
            }
        });

        //帖子访问量统计
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        // The helper watches this list's scrolling and reports each position that comes into view.
        helper.setRecyclerScrollListener(recyclerView);
        helper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int i) {
                // The index is checked against the item count, and the row counts as an exposure
                // only if DensityUtils reports its view as visible within this fragment's view.
                if (isEnable() && i < adapter.getItemCount()) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    //帖子
                    View childMessage = linearLayoutManager.findViewByPosition(i);
                    if (DensityUtils.isViewVisible(getView(), childMessage)) {
                        StockArticle article = adapter.getItem(i);
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.setPageName("个股页");
                        analyticsEvent.setSymbol(stock.getSymbol());
                        analyticsEvent.setChannel("股吧");
                        // Exposure events use the same type mapping as click events (3 video, 2
                        // article, else viewpoint) but are tracked as "AutoAppClick".
                        if (article.getArticle_type() == 3) {
                            analyticsEvent.setPosition("视频显示在屏幕");
                            analyticsEvent.setVideoId(article.getId());
                            analyticsEvent.setVideoTitle(article.getTitle());
                        } else if (article.getArticle_type() == 2) {
                            analyticsEvent.setPosition("文章显示在屏幕");
                            analyticsEvent.setArticleId(article.getId());
                            analyticsEvent.setArticleTitle(article.getTitle());
                        } else {
                            analyticsEvent.setPosition("观点显示在屏幕");
                            analyticsEvent.setViewpointId(article.getId());
                        }
                        AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.jsonFromSource(analyticsEvent));
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int i) {
            }
        });

        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit instrumentation calls wrap the handler body and run whether
                // or not the parent check passes.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The prompt's action button asks a StockDetailsFragment parent to open its post
                // screen; under any other parent the tap does nothing.
                if (isEnable() && getParentFragment() instanceof StockDetailsFragment) {
                    ((StockDetailsFragment) getParentFragment()).openPostViews();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first because initViews wires them and initData then starts the
        // first load into them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockDiscussionFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The request helper, account manager and row adapter are created here, before any view
        // setup, because initViews and initData use them.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        adapter = new StockDiscussAdapter(getContext());

        if (getArguments() != null) {
            // Later code reads the stock's display code, exchange and symbol, so the "stock"
            // argument is expected to be supplied.
            this.stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockDiscussionFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment", container);
        // The base class's view is discarded, and this fragment's own layout is inflated without
        // attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fm, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Drops all pending subscriptions so no callback runs against destroyed views, and
            // detaches from the parent's listener.
            apiRequest.unAllSubscription();
        }
        listener = null;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment is no longer visible on screen.
        pauseMedia();
    }

    public final void attachParentListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof StockDetailsFragment) {
            listener = ((StockDetailsFragment) parent).getDiscussionListener();
        }
    }

    /**
     * Always reloads from page 0, the same path as the first load.
     */
    public void refreshArticles(boolean justRefresh) {
        loadArticlesForPage(0);
    }

    public final void showArticles(List<StockArticle> articleList, int action) {
        // action is the page value that was requested, and 0 means the first page. An empty first
        // page clears the rows and shows the empty prompt. A non-empty one adds the rows, scrolls
        // to the top and turns on load-more only when it holds at least 4 items, so a 3-item page
        // offers no further pages.
        if (action == 0) {
            if (ListUtils.isEmpty(articleList)) {
                adapter.clear();
                promptView.showPrompt1(R.string.b05, getAttrTypedValue(R.attr.sk).resourceId, R.string.aqh);
            } else {
                lastArticleId = articleList.get(articleList.size() - 1).getId();
                promptView.showContent();
                loadMoreAdapter.addData(articleList);
                recyclerView.scrollToPosition(0);
                if (articleList.size() >= 4) {
                    loadMoreAdapter.setHasMore(true);
                }
            }
        } else { // 加载更多
            // On a later page, an empty result ends paging through setHasMore(false, true), and a
            // non-empty one is appended and moves lastArticleId forward.
            if (ListUtils.isEmpty(articleList)) {
                loadMoreAdapter.setHasMore(false, true);
            } else {
                lastArticleId = articleList.get(articleList.size() - 1).getId();
                loadMoreAdapter.addMoreData(articleList);
            }
            promptView.showContent();
        }

        // Only a non-empty first page carries the newest article, and that article is compared
        // with the stored id.
        if (action == 0 && !ListUtils.isEmpty(articleList)) {
            saveLatestArticleId(articleList.get(0));
        }
    }

    public final void saveLatestArticleId(StockArticle article) {
        // The key joins "ArticleId&" with the display code, so each stock keeps its own stored id.
        // Example: stored 120 and newest 125 differ, so the parent shows its tab badge and 125 is
        // stored; equal ids change nothing. With no stored value the default is 0, so any newest
        // id that parses nonzero raises the badge.
        int currentId = getSession().getInt("ArticleId&" + this.stock.getDisplayCode(), 0);
        int serverId = NumberFormatter.parseInt(article.getId());
        if (currentId != serverId) {
            if (getParentFragment() instanceof StockDetailsFragment) {
                ((StockDetailsFragment) getParentFragment()).showTabBadge();
            }
            getSession().saveInt("ArticleId&" + this.stock.getDisplayCode(), NumberFormatter.parseInt(article.getId()));
        }
    }

    public final void loadArticlesForPage(int currentPage) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .getStockArticles(userManager.getToken(), this.stock.getDisplayCode(), this.stock.getExchange(), currentPage),
                "list", true, new OnDataLoader<List<StockArticle>>() {
            @Override
            public void onStart() {
                // Only the first page shows the full loading prompt; load-more requests leave the
                // list on screen.
                if (isEnable() && currentPage == 0) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<StockArticle> articles) {
                if (isEnable()) {
                    // currentPage is passed as showArticles' action, so 0 replaces the rows and
                    // any other value appends.
                    showArticles(articles, currentPage);
                    if (null != listener && null != adapter) {
                        // After each successful load the parent gets a read-only view of all rows
                        // now in the adapter.
                        listener.setVisibleArticles(Collections.unmodifiableList(adapter.getItems()));
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more is silent; only a failed first page shows the error message
                // in the prompt.
                if (isEnable() && currentPage == 0) {
                    promptView.showPrompt(message);
                }
            }
        });
    }

    public final void showCommentDialog(String articleId, int adapterPosition) {
        // The listener captures the dialog so that submitComment can close it when the request
        // ends.
        PostCommentsFragment commentsFragment = PostCommentsFragment.newInstance();
        commentsFragment.setCommentListener(new PostCommentsFragment.CommentListener() {
            @Override
            public void postComment(String content, List<Stock> stockInfo) {
                submitComment(commentsFragment, articleId, content, stockInfo, adapterPosition);
            }
        });
        commentsFragment.show(getChildFragmentManager(), TAG);
    }

    public final void submitComment(PostCommentsFragment commentsFragment,
                                    String articleId, String content, List<Stock> stockInfo, int position) {
        // Login is checked when the comment is sent, not when the dialog opens; without a login
        // the login screen opens and the dialog stays open.
        if (!userManager.isLoggedIn()) {
            openLoginPage();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", userManager.getToken());
        params.put("article_id", articleId);
        params.put("comment", content);
        // stockInfo must not be null. Mentioned stocks, if any, are sent as a stock_info array
        // with symbol, exchange and name for each; with none, the field is left out.
        if (!stockInfo.isEmpty()) {
            JsonArray arrays = new JsonArray();
            for (int i = 0; i < stockInfo.size(); i++) {
                JsonObject itemStock = new JsonObject();
                Stock quoteStock = stockInfo.get(i);
                itemStock.addProperty("symbol", quoteStock.getSymbol());
                itemStock.addProperty("exchange", quoteStock.getExchange());
                itemStock.addProperty("name", quoteStock.getName());
                arrays.add(itemStock);
            }
            params.put("stock_info", arrays);
        }

        apiRequest.subscriber4(apiRequest
                .api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .addComment(params.getParams()), null, true, new OnDataLoader<DiscussCommentInfo>() {
            @Override
            public void onStart() {
                if (!isEnable()) {
                    return;
                }
            }

            @Override
            public void onSuccess(DiscussCommentInfo value) {
                if (!isEnable()) {
                    return;
                }
                // The dialog is closed on success and on failure alike.
                commentsFragment.dismissLoadingDialog();
                commentsFragment.dismiss();
                // The new comment is put at the front of the row's comment list locally, instead
                // of reloading, and only its text and nickname are filled. A position past the end
                // of the current rows skips this step.
                if (value != null) {
                    StockArticle.CommentList commentList = new StockArticle.CommentList();
                    commentList.setComment(value.getComment());
                    commentList.setUser_nickname(value.getUser_nickname());

                    if (position < adapter.getItems().size()) {
                        StockArticle article = adapter.getItems().get(position);
                        if (article != null) {
                            article.getArticle_comment_list().add(0, commentList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isEnable()) {
                    return;
                }
                showToast(message);
                commentsFragment.dismissLoadingDialog();
                commentsFragment.dismiss();
            }
        });
    }

    public final void likeArticle(final int position, String articleId) {
        //防止点赞频繁，限制点赞频率
        final long current = System.currentTimeMillis();
        // Likes are throttled to one per 3 seconds. Example: a last like at 10,000 ms and a tap at
        // 12,500 gives 2,500 ≤ 3000, so the tap gets a toast and no request; a tap at 13,001 goes
        // through. The time is stored before the request, so a failed like still counts.
        if (lastLikeTimeMillis > 0 && current - lastLikeTimeMillis <= 3000) {
            showToast(R.string.b7r);
            return;
        }
        lastLikeTimeMillis = current;

        final String token = userManager.getToken();
        apiRequest.subscriber(apiRequest
                .api(UrlBuilder.getCmsUrl(), ApiService.class)
                .doLikeStockArticle(token, articleId), new OnDataLoader<ArticleActionResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArticleActionResult value) {
                Log.d(TAG, "doLikeAction: " + value);
                // The row may have moved or gone by the time the reply arrives, so out-of-range
                // positions or a disabled fragment end the update.
                if (position < 0 || position > adapter.getItemCount() - 1 || !isEnable()) {
                    return;
                }
                StockArticle article = adapter.getItem(position);
                article.setIs_like(value.getIs_like());
                int likeCount = article.getLike_count();
                // "1" means liked and adds one; any other value subtracts one, and the count is
                // floored at 0. Example: a count of 0 with an unlike gives -1, which is stored as
                // 0.
                if (TextUtils.equals(value.getIs_like(), "1")) {  // 点赞
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
                if (likeCount < 0) {
                    article.setLike_count(0);
                } else {
                    article.setLike_count(likeCount);
                }
                // Only the changed row is redrawn.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }

    // 打开登录页面
    public final void openLoginPage() {
        // DynamicActivity gets the fragment class to show and its arguments bundle as extras; this
        // opens the SMS login screen with request code 2.
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("class", LoginBySMSQuickFragment.class.getName());
        intent.putExtra("args", bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * 打开观点详情页
     */
    public final void openViewpointDetail(String articleId, boolean isShowComments, boolean
            isShow2WriteComment) {
        // Opens the viewpoint detail with request code 4, passing the article id, both comment
        // flags and the current stock.
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("view_point_article_id", articleId);
        bundle.putBoolean("view_point_is_comment_show", isShowComments);
        bundle.putBoolean("view_point_is_show2write_comment", isShow2WriteComment);
        bundle.putParcelable("view_point_stock_info", stock);

        intent.putExtra("class", DiscussionViewpointDetailFragment.class.getName());
        intent.putExtra("args", bundle);
        startActivityForResult(intent, 4);
    }

    public void prependArticle(final StockArticle article) {
        // Posted to the list so it runs on its message queue. Showing content first replaces any
        // empty or error prompt before the article is put at the top and the list scrolls there.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                promptView.showContent();
                adapter.insertArticleAtTop(article);
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    public boolean isListEmpty() {
        // Returns false while there is no adapter, so it only reports true for a created adapter
        // with no rows.
        return (adapter != null && adapter.getItems().isEmpty());
    }

    public void pauseMedia() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockDiscussionFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockDiscussionFragment.class.getName(), "com.lorneza.app.fragment.quote.StockDiscussionFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockDiscussionFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment from the user stops playback, just as onStop does.
        if (!isVisibleToUser) {
            pauseMedia();
            return;
        }
    }

    /**
     * Given out by the parent StockDetailsFragment; it receives scroll states and the current rows
     * after each load.
     */
    public interface DiscussionListener {
        void setScrollState(int newState);

        void setVisibleArticles(List<StockArticle> list);
    }
}
