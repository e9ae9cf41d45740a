/*
 * Shows a paged list of followed articles, loads it from the CMS API, and keeps the stock quote
 * shown on each article up to date. loadData fetches pages using the lastId cursor and page
 * counter. For each article whose first stock qualifies, it records the article's absolute
 * position under that stock's code-market key in codeMarketPositions and one Stock in stockMap.
 * subscribeStockQuotes then requests quotes for every stock in stockMap, and updateStockRate
 * writes each result back to the recorded positions. The QuoteSubscriber follows the fragment
 * lifecycle: onStart registers it with QuoteBridge, the visibility callbacks pause and resume it,
 * and onStop destroys and unregisters it. Like, share and comment actions call the API and patch
 * the matching adapter item in place.
 */
package com.lorneza.app.fragment.following;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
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
import com.lorneza.app.fragment.adapter.FollowingArticleAdapter;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.fragment.quote.PostCommentsFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.DiscussCommentInfo;
import com.lorneza.app.model.follow.Article;
import com.lorneza.app.model.follow.ArticleActionResult;
import com.lorneza.app.model.follow.ArticleWrapper;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.OnItemEnterOrExitVisibleHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Concrete subclasses supply the category through the inherited fields categoryId and
 * categoryTitle; the list, paging and quote handling all live here.
 */
public abstract class FollowingBaseArticleFragment extends FollowingBaseCategoryFragment<Article> implements ConnectionListener {
    /**
     * Created in onCreate, so onCreate must run before initViews, which registers every listener
     * on it.
     */
    public FollowingArticleAdapter adapter;
    /**
     * Paging cursor sent with each list request. It is taken from the id of the last response and
     * reset to "" by reload and onDestroyView, so the next request starts from the top.
     */
    public String lastId = "";
    public QuoteSubscriber quoteSubscriber;

    /**
     * Several articles can share one stock, so each code-market key maps to a list of absolute
     * adapter positions. For example, two articles at positions 3 and 27 that quote the same stock
     * give a list holding 3 and 27.
     */
    public SimpleArrayMap<String, List<Integer>> codeMarketPositions = new SimpleArrayMap<>();
    /**
     * Holds one Stock per code-market key, so each stock is subscribed once no matter how many
     * articles show it.
     */
    public SimpleArrayMap<String, Stock> stockMap = new SimpleArrayMap<>();
    /**
     * Time in epoch milliseconds of the last like request that was sent; 0 means no like has been
     * sent yet, which turns off the 3-second throttle in likeArticle.
     */
    public long lastLikeTime = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the last completely visible position is saved in the
                // inherited pendingIndex. reload resets it to 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        int position = manager.findLastCompletelyVisibleItemPosition();
                        Log.i(TAG, "--------------position: " + position + "--------------");
                        pendingIndex = position;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These calls return the range of items that are at least partly on screen. If the
                // selected item lies outside that range, the selection is passed back to the
                // adapter's setter, which decides what that means for the item.
                int firstCompletelyVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int selectedPosition = adapter.getSelectedPosition();
                if (selectedPosition < firstCompletelyVisibleItem || selectedPosition > lastCompletelyVisibleItem) {
                    adapter.setSelectedPosition(selectedPosition);
                }
            }
        });
        // This helper reports positions as they enter the viewport. Only entries are acted on, and
        // only to send "shown on screen" analytics events.
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(recyclerView);
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int position) {
                if (!isEnable()) return;
                // The helper can report a position the adapter no longer holds, for example after
                // a reload cleared the list, so such positions are dropped before getItem is
                // called.
                if (position >= adapter.getItemCount()) {
                    return;
                }
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                if (layoutManager == null) return;
                View targetView = layoutManager.findViewByPosition(position);
                // An item counts only if its view is visible inside this fragment's root view; a
                // position with no bound view yields nothing to track.
                boolean targetVisible = DensityUtils.isViewVisible(getView(), targetView);
                if (targetVisible) {
                    Article article = adapter.getItem(position);
                    String articleType = article.getArticle_type();
                    // The checks run in order: any article with video_info is tracked as a video,
                    // even if its type is "4". Otherwise type "4" is tracked as a post, and every
                    // other type as an article.
                    if (article.getVideo_info() != null) {
                        //属于视频类型
                        AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.videoClickProperties("视频显示在屏幕", categoryTitle, article.getArticle_id(), article.getTitle(), article.getCat_id(), article.getUser_nickname()));
                    } else if (TextUtils.equals(articleType, "4")) {
                        //属于帖子类型
                        AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.postClickProperties("帖子显示在屏幕", categoryTitle, article.getArticle_id(), article.getTitle(), article.getCat_id(), article.getUser_nickname()));
                    } else {
                        //属于文章类型
                        AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.articleClickProperties("文章显示在屏幕", categoryTitle, article.getArticle_id(), article.getTitle(), article.getCat_id(), article.getUser_nickname()));
                    }
                }
            }

            @Override
            public void onSelectExitPosition(int position) {

            }
        });
        adapter.setOnArticleActionListener(new FollowingArticleAdapter.OnArticleActionListener() {

            @Override
            public void onLike(final int position, Article article) {
                Log.d(TAG, "onLike: " + position + ", " + article.getArticle_id());
                // When the user is not logged in, no like request is sent. The login flow is
                // started and the tap is recorded as an analytics event.
                if (userManager.isLogin()) {
                    likeArticle(position, article.getArticle_id(), article.getArticle_type());
                } else {
                    LoginActionManager.getInstance().loginWithNoHome(true);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("资讯", "关注列表点击", "点赞"));
                }
            }

            @Override
            public void onComment(int position, Article article) {
                // The dialog opens whether or not the user is logged in; the login check happens
                // later, in submitComment, when the comment is posted.
                showCommentDialog(article, position);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("资讯", "关注列表点击", "评论"));
            }

            @Override
            public void onShare(final int position, final Article article) {
                Log.d(TAG, "onShare: " + position + ", " + article.getCoverImage());
                // The share sheet receives the article title, a fixed string resource, the
                // article_info data and the cover image; the result callback reports the outcome
                // as a string resource id.
                ShareUtils.shareWebPage(
                        getActivity(),
                        article.getTitle(),
                        getString(R.string.b8i),
                        article.getArticle_info().getData(),
                        R.mipmap.qa, article.getCoverImage(),
                        null, true, false, false, false, ThemeFactory.instance().getDefaultThemeType(),
                        null, new ShareUtils.ResultCallback<Integer, Integer>() {
                            @Override
                            public void invoke(Integer platform, Integer message) {
                                // The toast needs an attached fragment, but the share-count update
                                // below does not check for one; shareArticle re-checks isEnable
                                // when its response arrives.
                                if (isEnable()) {
                                    showToast(message.intValue());
                                }
                                // Only when the reported message id equals R.string.arv is the
                                // share registered with the server, which updates the forward
                                // count on the item.
                                if (message.intValue() == R.string.arv) {
                                    shareArticle(position, article.getArticle_id(), article.getArticle_type());
                                }
                            }
                        });
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("资讯", "关注列表点击", "转发"));
            }

            @Override
            public void onConfigAction(int position, String action, final Article.ConfigData data) {
                Log.d(TAG, "onConfigAction: " + position + ", " + data);
                // Navigation is decided entirely by OpenRoute from the config's type and JSON
                // data, launched from the parent content fragment.
                new OpenRoute().execute(getParentContentFragment(), data.getType(), data.getDataJSON());
            }

            @Override
            public void onArticleConfigAction(int position, String action, final Article.ConfigData data) {
                Log.d(TAG, "onConfigAction: " + position + ", " + data);
                new OpenRoute().execute(getParentContentFragment(), data.getType(), data.getDataJSON());
                // An empty or null categoryTitle is sent as "" in the tab event. The two events
                // below still pass categoryTitle as it is.
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.tabProperties("资讯", "文章", action,
                                TextUtils.isEmpty(categoryTitle) ? "" : categoryTitle));
                // The article is read from the adapter by position so that the post/article event
                // can carry its id, title, category and author.
                final Article article = adapter.getItem(position);
                if (TextUtils.equals(article.getArticle_type(), "4")) {
                    //帖子
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.postClickProperties("点击帖子", categoryTitle, article.getArticle_id(), article.getTitle(), article.getCat_id(), article.getUser_nickname()));
                } else {
                    //文章
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.articleClickProperties("点击文章", categoryTitle, article.getArticle_id(), article.getTitle(), article.getCat_id(), article.getUser_nickname()));
                }
            }

            @Override
            public void onStockInfo(int position, Article.StockInfo stockInfo) {
                Log.d(TAG, "onStockInfo: " + position + ", " + stockInfo);
                // A null stockInfo is ignored. Otherwise it is converted to a Stock and passed to
                // StockDetailsFragment under the argument key "stock".
                if (stockInfo != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("stock", stockInfo.toStock());
                    setContentFragment(StockDetailsFragment.class, args);
                }
            }

            @Override
            public void onImageClick(int position, int indexOfImages, List<String> mImageList) {
                if (!isEnable()) return;
                // The full image list is shown in a dialog fragment, starting at the tapped index.
                BigImageFragment.newInstance(mImageList, indexOfImages).show(getChildFragmentManager(), "BigImageFragment");
            }

            @Override
            public void onVideoClick(int position, VideoItem videoItem, String videoURL) {
                if (!isEnable()) return;
                // This callback only records an analytics event, with the video item's id and URL;
                // it does not start playback.
                Article article = adapter.getItem(position);
                //点击视频播放按钮
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.videoClickProperties("点击视频", categoryTitle, videoItem.getId(), videoURL, article.getCat_id(), article.getUser_nickname()));
            }
        });
    }

    @Override
    public void reload() {
        // The cursor, page counter and pendingIndex are reset, and all in-flight requests are
        // cancelled. That way the page-1 response clears the adapter and both stock maps instead
        // of appending to them.
        this.lastId = "";
        apiRequest.unAllSubscription();
        page = 1;
        pendingIndex = 0;
        // A page size of 20 matches the constant 20 that loadData uses to compute absolute
        // positions and decide hasMore.
        loadData(20, 0);
    }

    /**
     * Called from onStop and whenever the fragment stops being visible to the user, so a selection
     * made in the adapter does not carry over.
     */
    public void resetAdapter() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        // The subscriber is resumed only while this page is user-visible and its parent is shown,
        // and only if the subscriber reports itself activated.
        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One subscriber per fragment instance, tagged with TAG; onStart registers it and onStop
        // destroys it.
        quoteSubscriber = new QuoteSubscriber(TAG);
        adapter = new FollowingArticleAdapter(requireContext());
    }

    @Override
    public void onDestroyView() {
        // The maps and cursor are cleared with the view so a recreated view rebuilds them from
        // page 1. Callbacks still pending on the thread handler are removed before super runs.
        codeMarketPositions.clear();
        stockMap.clear();
        lastId = "";
        getThreadHandler().removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("onHiddenChanged:" + hidden + ",isResumed:" + isResumed() + ",getUserVisibleHint:" + getUserVisibleHint() + ",QuoteSubscriber=" + quoteSubscriber);
        // The hidden flag is acted on only while the page is user-visible and resumed: hiding
        // pauses quotes and showing resumes them.
        if (getUserVisibleHint() && isResumed()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        if (hidden) {
                            quoteSubscriber.pause();
                        } else {
                            quoteSubscriber.resume();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // onPause and onResume post matching pause and resume calls, so quote updates stop while
        // the fragment is not in the foreground.
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection listener is attached synchronously, but registration with QuoteBridge is
        // queued through postRunnable, like every other subscriber call here.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are detached at once, so no callbacks reach the fragment after onStop.
        // Destroying and unregistering are queued after them.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener((ConnectionListener) null);
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.clearListeners();
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
            }
        });
        resetAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The previous hint is read before super changes it, so only a real change of visibility
        // while resumed triggers a resume or pause.
        boolean preVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && quoteSubscriber != null && isVisibleToUser != preVisible) {
            if (isVisibleToUser) {
                postRunnable(new BaseFragment.StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.resume();
                        }
                    }
                });
            } else {
                postRunnable(new BaseFragment.StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.pause();
                        }
                    }
                });
            }
        }
        // The selection is reset every time the page becomes invisible, even when the fragment is
        // not resumed.
        if (!isVisibleToUser) {
            resetAdapter();
        }
    }

    @Override
    public void loadData(int pageSize, int index) {
        // The request carries the token, the lastId cursor, the current page, the page size and
        // the category id. Whether the API client is built for a logged-out user depends on
        // isLogin.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !userManager.isLogin()).requestArticleList(userManager.getToken(), lastId, String.valueOf(page), pageSize, categoryId), new OnDataLoader<ArticleWrapper>() {

            @Override
            public void onSuccess(ArticleWrapper articleList) {
                Log.d(TAG, "doRequestList: " + articleList);
                if (!isEnable()) {
                    return;
                }
                // The cursor is updated from every successful response, including one with an
                // empty list.
                lastId = String.valueOf(articleList.getId());
                promptView.showContent();
                if (articleList.getList() != null && !articleList.getList().isEmpty()) {
                    // A page-1 response replaces everything, so the adapter and both stock maps
                    // are cleared before the new items are added.
                    if (page == 1) {
                        adapter.clear();
                        codeMarketPositions.clear();
                        stockMap.clear();
                    }

                    for (int i = 0; i < articleList.getList().size(); ++i) {
                        Article.StockInfo stockInfo = articleList.getList().get(i).getFirstStock();
                        // Articles with no first stock are skipped, and so are those whose stock
                        // list status equals the R.string.cw text. Neither is mapped or
                        // subscribed.
                        if (stockInfo == null || TextUtils.equals(stockInfo.getStock_list_status(), getString(R.string.cw))) {
                            continue;
                        }
                        // A US-exchange stock is flagged delayed when the user's quote level is
                        // "0"; the same flag is set on the Stock built for the subscription below.
                        stockInfo.setDelay(stockInfo.isUsExchange() && TextUtils.equals(userManager.getQuoteLevel(), "0"));

                        String codeMarket = stockInfo.getCodeMarket();
                        List<Integer> positions = codeMarketPositions.get(codeMarket);
                        if (positions == null) {
                            positions = new ArrayList<>();
                        }
                        // Converts the index within the page into an adapter position, assuming 20
                        // items per earlier page. For example, page 3 with i = 4 gives 4 + 2 * 20
                        // = 44.
                        positions.add(i + (page - 1) * 20);
                        codeMarketPositions.put(codeMarket, positions);

                        // When several articles quote the same stock, the first one's StockInfo
                        // supplies the Stock to subscribe; the later ones only add their
                        // positions.
                        if (!stockMap.containsKey(codeMarket)) {
                            Stock stock = stockInfo.toStock();
                            stock.setDelay(stockInfo.isUsExchange() && TextUtils.equals(userManager.getQuoteLevel(), "0"));
                            stockMap.put(codeMarket, stock);
                        }
                    }
                    Log.d(TAG, "{STOCK_SYMBOL： [INDEXES] }" + codeMarketPositions);
                    // Each subscription pass cancels and re-requests every stock in stockMap,
                    // including those from earlier pages.
                    if (!stockMap.isEmpty()) {
                        subscribeStockQuotes();
                    }

                    loadMoreAdapter.addMoreData(articleList.getList());
                    scrollToIndex(index);
                    // Exactly 20 items means another page may exist. A shorter page stops further
                    // loading.
                    if (articleList.getList().size() == 20) {
                        loadMoreAdapter.setHasMore(true);
                    } else {
                        loadMoreAdapter.setHasMore(false);
                    }
                    // The page counter advances only when items arrived, so an empty response
                    // leaves it where it was.
                    page++;
                } else {
                    // An empty page 1 clears the list and shows the empty-state prompt. An empty
                    // later page only stops load-more.
                    if (page == 1) {
                        adapter.clear();
                        codeMarketPositions.clear();
                        stockMap.clear();
                        promptView.showPrompt(R.string.w3, R.mipmap.f_);
                    }
                    loadMoreAdapter.addMoreData(Collections.<Article>emptyList());
                    loadMoreAdapter.setHasMore(false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the page counter is not advanced, so the next attempt requests the
                // same page. The full-screen prompt replaces content only for page 1, while the
                // toast shows every time.
                if (page == 1) {
                    promptView.showPrompt(msg, getResources().getDrawable(R.mipmap.f_));
                }
                showToast(msg);
            }

            @Override
            public void onStart() {
                if (page == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    /**
     * The work is queued through postRunnable and re-checks that the fragment is still enabled.
     * unSubscribeAll clears earlier requests first so that no stock gets duplicate listeners.
     */
    public final void subscribeStockQuotes() {
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (stockMap.isEmpty()) {
                    return;
                }
                if (!isEnable()) return;
                quoteSubscriber.unSubscribeAll();
                for (int i = 0; i < stockMap.size(); ++i) {
                    String codeMarket = stockMap.keyAt(i);
                    Stock stock = stockMap.get(codeMarket);
                    // Each stock gets both a statistics request and a dyna request. Either result
                    // goes to updateStockRate, which copies only the rate to the articles.
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int reqType, Stock s) {
                            if (!isEnable()) return;
                            updateStockRate(s);
                        }
                    });
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int reqType, Stock s) {
                            if (!isEnable()) return;
                            updateStockRate(s);
                        }
                    });
                }
            }
        });
    }

    /**
     * The comment dialog is created per tap. Its listener captures the article and position, and
     * submitComment needs both to insert the comment later.
     */
    public final void showCommentDialog(final Article article, final int position) {
        final PostCommentsFragment commentFragment = PostCommentsFragment.newInstance();
        commentFragment.setCommentListener(new PostCommentsFragment.CommentListener() {
            @Override
            public void postComment(String content, List<Stock> stocks) {
                String articleId = article.getArticle_id();
                String articleType = article.getArticle_type();
                submitComment(commentFragment, articleId, articleType, content, stocks, position);
            }
        });
        commentFragment.show(getChildFragmentManager(), TAG);
    }


    /**
     * Likes are throttled to one per 3 seconds. With lastLikeTime = 10000, a tap at 12500 (2500 ms
     * later) only shows a toast, while a tap at 13001 sends a request. The time is recorded before
     * the request, so a failed request also starts the window.
     */
    public final void likeArticle(final int position, final String articleId, final String articleType) {
        long currentTime = System.currentTimeMillis();
        if (lastLikeTime > 0 && currentTime - lastLikeTime <= 3000) {
            showToast(R.string.b7r);
            return;
        }
        lastLikeTime = currentTime;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).doLikeArticle(userManager.getToken(), articleId, articleType), new OnDataLoader<ArticleActionResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArticleActionResult result) {
                Log.d(TAG, "doLikeAction: " + result);
                // The position is checked again after the request because the list may have
                // changed in the meantime; positions at or past getItemCount() are skipped.
                if (position < 0 || position >= adapter.getItemCount() || !isEnable()) {
                    return;
                }
                Article article = adapter.getItem(position);
                article.setIs_like(result.getIs_like());
                int likeCount = NumberFormatter.parseInt(article.getLike_count());
                // The server's is_like decides the direction: "1" adds one and any other value
                // subtracts one. For example, a count of "0" that drops to -1 is stored as ""
                // rather than a negative number.
                if (TextUtils.equals(result.getIs_like(), "1")) {
                    // 点赞
                    ++likeCount;
                } else {
                    --likeCount;
                }
                if (likeCount < 0) {
                    article.setLike_count("");
                } else {
                    article.setLike_count(String.valueOf(likeCount));
                }
                // Only this row is rebound, so the new like state and count show without redrawing
                // the list.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }


    /**
     * The forward count is replaced with the number the server returns, not incremented locally.
     * The position is re-checked on arrival because the list may have changed while the request
     * was in flight.
     */
    public final void shareArticle(final int position, String articleId, String articleType) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).doShareArticle(articleId, articleType), new OnDataLoader<ArticleActionResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArticleActionResult result) {
                Log.d(TAG, "doShareAction: " + result);
                if (position < 0 || position >= adapter.getItemCount() || !isEnable()) {
                    return;
                }
                Article article = adapter.getItem(position);
                article.setForward_count(NumberFormatter.parseInt(result.getNum()));
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Opens DynamicActivity hosting LoginBySMSQuickFragment, named by class, with empty args and
     * request code 2.
     */
    public final void startLoginActivity() {
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle args = new Bundle();
        intent.putExtra("class", LoginBySMSQuickFragment.class.getName());
        intent.putExtra("args", args);
        startActivityForResult(intent, 2);
    }

    public final void submitComment(final PostCommentsFragment commentFragment, String articleId, String articleType, String content, List<Stock> stocks, final int position) {
        // Without a login the user is sent to the login screen, no request is made, and the
        // comment dialog is left as it is.
        if (!userManager.isLogin()) {
            startLoginActivity();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", userManager.getToken());
        params.put("article_id", articleId);
        params.put("article_type", articleType);
        params.put("comment", content);

        // stock_info is added only when stocks were attached. It is a JSON array with one object
        // per stock holding its symbol, exchange and name.
        if (!stocks.isEmpty()) {
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < stocks.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                Stock stock = stocks.get(i);
                jsonObject.addProperty("symbol", stock.getSymbol());
                jsonObject.addProperty("exchange", stock.getExchange());
                jsonObject.addProperty("name", stock.getName());
                jsonArray.add(jsonObject);
            }
            params.put("stock_info", jsonArray);
        }

        apiRequest.subscriber4(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).addNewsComment(params.getParams()), null, true, new OnDataLoader<DiscussCommentInfo>() {
            @Override
            public void onSuccess(final DiscussCommentInfo result) {
                if (!isEnable()) {
                    return;
                }
                // On success the loading state and the dialog are closed before the list is
                // updated.
                commentFragment.dismissLoadingDialog();
                commentFragment.dismiss();
                if (result != null) {
                    // A local comment item is built from the server's reply and inserted at the
                    // head of the article's comment list. It is skipped when the position no
                    // longer exists in the adapter.
                    Article.ArticleComment commentItem = new Article.ArticleComment();
                    commentItem.setComment(result.getComment());
                    commentItem.setUser_nickname(result.getUser_nickname());
                    if (position < adapter.getItems().size()) {
                        Article article = (Article) adapter.getItems().get(position);
                        if (article != null) {
                            article.getArticle_comment_list().add(0, commentItem);
                            // The whole list is rebound rather than just the single item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }


            @Override
            public void onFailure(String code, String msg) {
                if (!isEnable()) {
                    return;
                }
                showToast(msg);
                // On failure the message is shown and the dialog is closed, so the typed comment
                // is not kept.
                commentFragment.dismissLoadingDialog();
                commentFragment.dismiss();
            }

            @Override
            public void onStart() {
                if (!isEnable()) {
                    return;
                }
            }
        });
    }

    /**
     * Quote results whose code-market has no recorded positions are ignored. Otherwise each
     * recorded article's first stock takes the new rate, and that row is rebound.
     */
    public final void updateStockRate(Stock originStock) {
        List<Integer> modifiedPositions = codeMarketPositions.get(originStock.getCodeMarket());
        if (modifiedPositions != null) {
            for (Integer modifiedPosition : modifiedPositions) {
                Article artile = adapter.getItem(modifiedPosition);
                artile.getFirstStock().setRate(originStock.getRate());
                adapter.notifyItemChanged(modifiedPosition);
            }
        }
    }

}
