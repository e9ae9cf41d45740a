/*
 * Shows one discussion post (a viewpoint) with its author, text, images and a paged comment list,
 * and lets the user share it, like it, like comments and post comments or replies. onCreate reads
 * the article id and start-up flags from the arguments. onActivityCreated then wires views,
 * adapters and listeners and starts two parallel fetches through the shared RxApiRequest: the post
 * and the first comment page. Results become wrapper items for two RecyclerView adapters, and
 * buildSpannableContent turns stock labels inside the text into clickable, coloured spans. The
 * fetched post is kept in viewPointInfo so that later like and comment results can patch its
 * counts and rebind the header.
 */
package com.lorneza.app.fragment.quote;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.util.ShareUtils;
import app.util.SpanBuilder;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.RequestParams;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DiscussionDetailCommentAdapter;
import com.lorneza.app.fragment.adapter.DiscussionDetailViewPointAdapter;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.model.DiscussCommentInfo;
import com.lorneza.app.model.DiscussCommentInfoWrapper;
import com.lorneza.app.model.DiscussPraiseInfo;
import com.lorneza.app.model.DiscussStockInfo;
import com.lorneza.app.model.DiscussViewPointInfo;
import com.lorneza.app.model.DiscussViewPointInfoWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.editText.StockLabelSpan;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.chat.FaceStore;

/**
 * 评论详情页
 */
@NBSInstrumented
public class DiscussionViewpointDetailFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Used as the fragment-manager tag when the post-comment dialog is shown.
     */
    public static final String TAG = DiscussionViewpointDetailFragment.class.getSimpleName();

    // view point
    public DiscussViewPointInfo viewPointInfo;
    /**
     * Fed by loadViewPoint with the header, content, image and trailing items built by
     * buildViewPointItems.
     */
    public DiscussionDetailViewPointAdapter viewPointAdapter;
    /**
     * Pull-to-refresh resets this to 0. Each image-load callback increments it, and the startup
     * actions fire once it reaches the number of images in the post.
     */
    public int commentPage = 0;
    /**
     * Created in onCreate and used for every server call here; onDestroyView drops all of its
     * subscriptions.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    /**
     * Taken from the arguments and sent as article_id with every request. It defaults to "" when
     * the key is missing and stays null when there are no arguments at all.
     */
    public String articleId;
    /**
     * One-shot start-up flags. handleStartupActions consumes them, and a failed post load clears
     * them.
     */
    public boolean showCommentOnStart;
    public boolean showWriteCommentOnStart;
    /**
     * Optional stock passed in the arguments; onResume uses it only for the page-view analytics
     * event.
     */
    public Stock stock;
    /**
     * Kept current by listenAppBarOffset. It is true unless the app bar is fully collapsed, and
     * the app-bar toggle button reads it.
     */
    public boolean appBarExpanded;

    // widgets
    public View actionBarView;
    /**
     * The two count texts use formatted string resources, while the matching labels show only the
     * bare numbers; bindViewPoint fills all four.
     */
    public TextView commentCountText;
    public TextView commentCountLabel;
    public TextView likeCountText;
    public TextView likeCountLabel;
    public ImageView likeIcon;
    public ImageView officialAuthIcon;
    public RecyclerView viewPointList;
    public RecyclerView commentList;
    public SmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;

    // comments
    public DiscussionDetailCommentAdapter commentAdapter;

    @Override
    public void findViews(View rootView) {
        // The custom action bar is inflated and installed first, because the share button and
        // author views are looked up inside it rather than in the fragment layout.
        View customView = ViewGroup.inflate(getActivity(), R.layout.lv, null);
        getCustomActionBar().setCustomView(customView);

        TextView titleText = (TextView) customView.findViewById(R.id.btu);

        actionBarView = customView.findViewById(R.id.afv);
        TextView userNameText = (TextView) actionBarView.findViewById(R.id.bw5);
        ImageView avatarImage = (ImageView) actionBarView.findViewById(R.id.yu);
        officialAuthIcon = (ImageView) actionBarView.findViewById(R.id.zd); // 官方认证

        View shareBtn = customView.findViewById(R.id.yk);
        shareBtn.setOnClickListener(this);

        // The remaining views come from the fragment's own layout, so findViews must run after
        // onCreateView has returned it.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.b5q);
        appBarLayout = (AppBarLayout) findViewById(R.id.cy);
        viewPointList = (RecyclerView) findViewById(R.id.b1p);

        commentCountText = (TextView) findViewById(R.id.bda);
        likeCountText = (TextView) findViewById(R.id.bm7);
        commentList = (RecyclerView) findViewById(R.id.b16);
        commentCountLabel = (TextView) findViewById(R.id.bax);
        likeCountLabel = (TextView) findViewById(R.id.bay);
        // In onClick, a77 likes the post, a74 toggles the app bar, and a78 and ur both open the
        // write-comment dialog.
        View likeButton = findViewById(R.id.a77);
        likeIcon = (ImageView) findViewById(R.id.uq);
        View openWriteComment = findViewById(R.id.ur);
        openWriteComment.setOnClickListener(this);
        findViewById(R.id.a74).setOnClickListener(this);
        findViewById(R.id.a78).setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Each init step uses views that findViews stored in fields, so findViews must have run
        // before this method.
        initRefresh();
        initViewPointAdapter();
        initCommentAdapter();
        listenAppBarOffset();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both requests start without waiting for each other. Whichever finishes first ends the
        // pull-to-refresh indicator and clears the action-bar spinner.
        loadViewPoint();
        loadComments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: fields are bound, then adapters and listeners are attached, and only
        // then are requests started, so that results always find an adapter.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket the normal onCreate work.
        NBSTraceEngine.startTracingInFragment(DiscussionViewpointDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to "" and false, so by default nothing special happens at
            // start-up.
            articleId = bundle.getString("view_point_article_id", "");
            showCommentOnStart = bundle.getBoolean("view_point_is_comment_show", false);
            showWriteCommentOnStart = bundle.getBoolean("view_point_is_show2write_comment", false);
            // May be null; onResume checks for that.
            stock = (Stock) bundle.getParcelable("view_point_stock_info");
        }
        NBSFragmentSession.fragmentOnCreateEnd(DiscussionViewpointDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DiscussionViewpointDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is the root view that onActivityCreated later passes to findViews.
        View rootView = inflater.inflate(R.layout.cy, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DiscussionViewpointDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment");
        return rootView;
    }

    public final void initRefresh() {
        // A refresh resets the image counter and reloads the post and the first comment page. The
        // comment list is replaced, not appended, because loadComments passes loadMore=false.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            commentPage = 0;
            loadViewPoint(); // refresh view point
            loadComments(); // refresh comments
        });
        // Load-more continues after the id of the last comment in the adapter.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadMoreComments());
        // With auto load-more off, further pages load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
    }

    public final void initViewPointAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        viewPointAdapter = new DiscussionDetailViewPointAdapter(getContext());
        viewPointList.setLayoutManager(layoutManager);
        viewPointList.setAdapter(viewPointAdapter);
        // The adapter reports each loaded image and each tapped image back to this fragment.
        viewPointAdapter.setImageListener(new DiscussionDetailViewPointAdapter.ImageListener() {
            @Override
            public void onImageLoaded(int position, List<DiscussViewPointInfo.ImgInfo> urlList) {
                // run the startup actions once every image has loaded
                commentPage++;
                // Example: for a post with 3 images, the third callback makes the counter 3, and 3
                // >= 3 triggers the startup actions.
                if (isEnable() && commentPage >= urlList.size()) {
                    handleStartupActions();
                }
            }

            @Override
            public void onImageClicked(int position, List<String> urlList) {
                // Opens the full-screen viewer at the tapped image, with the whole URL list
                // available for swiping.
                if (!isEnable()) return;
                BigImageFragment.newInstance(urlList, position)
                        .show(getChildFragmentManager(), BigImageFragment.class.getSimpleName());
            }
        });
    }

    public final void initCommentAdapter() {
        commentAdapter = new DiscussionDetailCommentAdapter(getContext());
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentList.setAdapter(commentAdapter);
        // Turns off item animations for this list, so replacing items or changing a single item
        // redraws without animation.
        commentList.setItemAnimator(null);
        commentAdapter.setActionListener(new DiscussionDetailCommentAdapter.OnCommentActionListener() {
            @Override
            public void onReplyClicked(int position, String commentId, String toUserName) {
                // A reply targets the tapped comment id and its author name; the toolbar button
                // instead passes "" for both.
                showPostCommentDialog(commentId, toUserName);
            }

            @Override
            public void onLikeClicked(int position, String commentId) {
                likeComment(commentId);
            }
        });
    }

    public final void shareViewPoint() {
        // Works on a local copy of the field and returns early if the post has not loaded yet.
        DiscussViewPointInfo viewPointInfo = this.viewPointInfo;
        if (viewPointInfo == null) return;
        // 分享
        String shareDesc;
        String shareTitle;
        // Article type 1 shares its body text with one title resource; every other type shares its
        // title with a different title resource.
        if (viewPointInfo.getArticle_type() == 1) {
            // Example: a type-1 post with empty text and two images is shared with the description
            // "[图片]". With no images it is shared with its empty text.
            shareDesc = TextUtils.isEmpty(viewPointInfo.getContent()) && ListUtils.isNotEmpty(viewPointInfo.getImg_list()) ? "[图片]" : viewPointInfo.getContent();
            shareTitle = getString(R.string.pr);
        } else {
            shareDesc = viewPointInfo.getTitle();
            shareTitle = getString(R.string.b8i);
        }
        // The share result callback shows its second value as a toast, unless the fragment is no
        // longer enabled.
        ShareUtils.shareWebPage(getActivity(), shareDesc, shareTitle, viewPointInfo.getShareUrl(),
                R.mipmap.qa, viewPointInfo.getCoverImage(), null, true, false, false, false,
                ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer first, Integer second) {
                        if (!isEnable()) return;
                        showToast(second.intValue());
                    }
                });
    }

    public final void openPostCommentDialog() {
        // Empty ids mean submitComment sends no to_id, so the comment is posted at the top level.
        showPostCommentDialog("", "");
    }

    /**
     * Called either straight after the post loads or after its last image loads. Clearing each
     * flag before acting makes each action run at most once.
     */
    public final void handleStartupActions() {
        // Show comment
        if (showCommentOnStart) {
            showCommentOnStart = false;
            // Collapsing the app bar is how the comments are shown on start.
            appBarLayout.setExpanded(false);
        }
        // Show post comment dialog
        if (showWriteCommentOnStart) {
            showWriteCommentOnStart = false;
            openPostCommentDialog();
        }
    }

    public final void loadViewPoint() {
        RequestParams requestParams = new RequestParams();
        // The token comes from the current account and may belong to a guest. No login check is
        // made before reading the post.
        requestParams.put("token", userManager.getToken());
        requestParams.put("article_id", articleId);
        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                        .stockArticleDetail(requestParams.getParams()), null, true,
                new OnDataLoader<DiscussViewPointInfo>() {
                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onSuccess(DiscussViewPointInfo discussViewPointInfo) {
                        if (!isEnable()) return;
                        refreshLayout.finishRefresh();
                        getCustomActionBar().refreshing(false);
                        viewPointInfo = discussViewPointInfo;
                        // The whole list is replaced, so on refresh the old items are removed
                        // rather than duplicated.
                        viewPointAdapter.clearAddAll(buildViewPointItems(discussViewPointInfo));

                        // no images to wait for
                        List<DiscussViewPointInfo.ImgInfo> imgInfoList = discussViewPointInfo.getImg_list();
                        // With no images there is no image callback to wait for, so the startup
                        // actions run at once. Otherwise they wait for onImageLoaded.
                        if (imgInfoList == null || imgInfoList.isEmpty()) {
                            handleStartupActions();
                        }

                        // action bar value set
                        bindViewPoint(discussViewPointInfo);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        // The flags are cleared so that a later successful refresh does not
                        // suddenly collapse the app bar or open the dialog.
                        showCommentOnStart = false;
                        showWriteCommentOnStart = false;
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Item types: 0 for the author header, 1 for the text, 2 for one image each, and 3 for a
     * trailing item. Example: text plus two images gives 5 items, in the order 0, 1, 2, 2, 3.
     */
    public final List<DiscussViewPointInfoWrapper> buildViewPointItems(DiscussViewPointInfo viewPointInfo) {
        // A null post yields an empty immutable list, which the adapter simply shows as no items.
        if (viewPointInfo == null) return Collections.emptyList();
        List<DiscussViewPointInfoWrapper> wrapperList = new ArrayList<>();

        // user's info
        wrapperList.add(new DiscussViewPointInfoWrapper.Builder()
                .type(0)
                .userName(viewPointInfo.getUser_nickname())
                .userAvatarUrl(viewPointInfo.getHead_portrait())
                .userCommentTime(viewPointInfo.getCreate_time())
                .build());

        // view point content
        String viewPointContent = viewPointInfo.getContent();
        if (!TextUtils.isEmpty(viewPointContent)) {
            wrapperList.add(new DiscussViewPointInfoWrapper.Builder()
                    .type(1)
                    .viewPointText(buildSpannableContent(viewPointContent, viewPointInfo.getStock_info()))
                    .build());
        }

        // images
        List<DiscussViewPointInfo.ImgInfo> imgInfoList = viewPointInfo.getImg_list();
        // Each image item carries the full image list as well, so a tap on one image can open the
        // viewer on all of them.
        if (imgInfoList != null && !imgInfoList.isEmpty()) {
            for (DiscussViewPointInfo.ImgInfo imgInfo : imgInfoList) {
                wrapperList.add(new DiscussViewPointInfoWrapper.Builder()
                        .type(2)
                        .imageInfo(imgInfo)
                        .imageList(imgInfoList)
                        .build());
            }
        }

        // Added in every case, even when the post has no text and no images.
        wrapperList.add(new DiscussViewPointInfoWrapper.Builder()
                .type(3)
                .build());

        return wrapperList;
    }

    public final void bindViewPoint(DiscussViewPointInfo viewPointInfo) {
        // set info
        if (viewPointInfo == null) return;

        int commentCount = viewPointInfo.getComment_count();
        int likeCount = viewPointInfo.getLike_count();
        // Both counts are formatted into string resources that take an integer argument.
        commentCountText.setText(getString(R.string.vl, commentCount));
        likeCountText.setText(getString(R.string.a9a, likeCount));
        commentCountLabel.setText(String.valueOf(commentCount));
        likeCountLabel.setText(String.valueOf(likeCount));

        // Only 0 counts as not liked; any other value shows the themed liked icon and the liked
        // colour.
        boolean notLiked = viewPointInfo.isLike() == 0;
        likeIcon.setImageResource(notLiked ? R.mipmap.w3 : getAttrTypedValue(R.attr.r3).resourceId);
        int likeCountColor = ContextCompat.getColor(getContext(), notLiked ? R.color.lq : R.color.m2);
        likeCountLabel.setTextColor(likeCountColor);

        int authType = viewPointInfo.getOfficial_auth_type();
        // Auth types 1 and 2 each have their own badge, 3 and 4 share one, and any other value
        // clears the icon with resource 0.
        if (authType == 1) {
            officialAuthIcon.setImageResource(R.mipmap.v0);
        } else if (authType == 2) {
            officialAuthIcon.setImageResource(R.mipmap.v1);
        } else if (authType == 3 || authType == 4) {
            officialAuthIcon.setImageResource(R.mipmap.v2);
        } else {
            officialAuthIcon.setImageResource(0);
        }
    }

    public final void likeViewPoint() {
        // check login
        if (!userManager.isLoggedIn()) {
            gotoLogin();
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", userManager.getToken());
        requestParams.put("article_id", articleId);
        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                        .doLike(requestParams.getParams()), null, true, new OnDataLoader<DiscussPraiseInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(DiscussPraiseInfo discussPraiseInfo) {
                        if (!isEnable()) return;
                        if (discussPraiseInfo == null || viewPointInfo == null) {
                            return;
                        }
                        // The server's is_like decides the direction. Example: a cached count of
                        // 10 becomes 9 when is_like is 0, and 11 otherwise.
                        int likeValue = discussPraiseInfo.getIs_like();
                        int likeCount = viewPointInfo.getLike_count();
                        likeCount = likeValue == 0 ? likeCount - 1 : likeCount + 1;

                        // The cached post is patched in place and rebound, so the header updates
                        // without a reload.
                        viewPointInfo.setIs_like(likeValue);
                        viewPointInfo.setLike_count(likeCount);
                        bindViewPoint(viewPointInfo);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        showToast(msg);
                    }
                });
    }

    public final void loadMoreComments() {
        // Nothing is requested when the adapter or its list is missing or empty.
        if (commentAdapter == null) return;
        List<DiscussCommentInfoWrapper> items = commentAdapter.getItems();
        if (items == null || items.isEmpty()) return;

        // Load more
        DiscussCommentInfoWrapper commentInfoWrapper = items.get(items.size() - 1);
        // The request runs only when the last item carries comment info; a type-0 placeholder
        // built in this file is given none.
        if (commentInfoWrapper != null && commentInfoWrapper.getCommentInfo() != null) {
            loadCommentList(String.valueOf(commentInfoWrapper.getCommentInfo().getId()), true);
        }
    }

    public final void loadComments() {
        // An empty fromId with loadMore=false asks for the first page and sends no id.
        loadCommentList("", false);
    }

    public final void showPostCommentDialog(String toId, String toUserName) {
        // A new dialog is made on each call. Its listener captures toId, so the submitted comment
        // goes to the target chosen when the dialog opened.
        PostCommentsFragment commentsFragment = PostCommentsFragment.newInstance();
        commentsFragment.setCommentListener((comment, stockInfo) -> submitComment(commentsFragment, toId, comment, stockInfo));
        commentsFragment.show(getChildFragmentManager(), TAG);
    }

    public final void submitComment(PostCommentsFragment commentsFragment, String toId, String comment, List<Stock> stockList) {
        // check login
        if (!userManager.isLoggedIn()) {
            gotoLogin();
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", userManager.getToken());
        requestParams.put("article_id", articleId);
        requestParams.put("comment", comment);
        // to_id is sent only for replies; an empty id means a top-level comment.
        if (!TextUtils.isEmpty(toId)) requestParams.put("to_id", toId);

        // stock info
        if (!stockList.isEmpty()) {
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < stockList.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                Stock stock = stockList.get(i);
                jsonObject.addProperty("symbol", stock.getSymbol());
                jsonObject.addProperty("exchange", stock.getExchange());
                jsonArray.add(jsonObject);
            }
            requestParams.put("stock_info", jsonArray);
        }

        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                        .addComment(requestParams.getParams()), null, true, new OnDataLoader<DiscussCommentInfo>() {
                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                        // The loading indicator is shown inside the dialog, so the dialog stays
                        // open while the request runs.
                        commentsFragment.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(DiscussCommentInfo discussCommentInfo) {
                        if (!isEnable()) return;
                        commentsFragment.dismissLoadingDialog();
                        // The dialog closes only on success; on failure it stays open with the
                        // user's text after the loading indicator is dismissed.
                        commentsFragment.dismiss();

                        // comment count +1
                        if (viewPointInfo != null) {
                            // The local count goes up by one instead of reloading the post.
                            int commentCount = viewPointInfo.getComment_count();
                            commentCount++;
                            viewPointInfo.setComment_count(commentCount);
                            bindViewPoint(viewPointInfo);
                        }

                        // drop the empty placeholder items
                        List<DiscussCommentInfoWrapper> itemList = new ArrayList<>(commentAdapter.getItems());
                        if (!itemList.isEmpty()) {
                            for (int i = itemList.size() - 1; i >= 0; i--) {
                                DiscussCommentInfoWrapper wrapper = itemList.get(i);
                                if (wrapper.getType() == 0) {
                                    itemList.remove(wrapper);
                                }
                            }
                        }
                        // The new comment goes to the top, and the list scrolls there so the user
                        // sees it.
                        itemList.add(0, buildCommentWrapper(discussCommentInfo));
                        commentAdapter.clearAddAll(itemList);
                        commentList.scrollToPosition(0);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        showToast(msg);
                        commentsFragment.dismissLoadingDialog();
                    }
                });
    }

    public final void likeComment(String discussId) {
        // check login
        if (!userManager.isLoggedIn()) {
            gotoLogin();
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", userManager.getToken());
        requestParams.put("article_id", articleId);
        requestParams.put("comment_id", discussId);
        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                        .commentLike(requestParams.getParams()),
                null,
                true, new OnDataLoader<DiscussPraiseInfo>() {
                    @Override
                    public void onStart() {
                        // ignore
                    }

                    @Override
                    public void onSuccess(DiscussPraiseInfo discussPraiseInfo) {
                        // The like result is dropped when the fragment is no longer enabled or the
                        // response is null.
                        if (!isEnable() || discussPraiseInfo == null) return;
                        // The list may have changed since the like was tapped, so the item is
                        // looked up again by its comment ID.
                        List<DiscussCommentInfoWrapper> items = commentAdapter.getItems();
                        int index = -1;
                        for (int i = 0; items != null && i < items.size(); i++) {
                            DiscussCommentInfo info = items.get(i).getCommentInfo();
                            if (info != null && String.valueOf(info.getId()).equals(discussId)) {
                                index = i;
                                break;
                            }
                        }
                        // If the comment is no longer in the list, nothing is updated.
                        if (index < 0) return;
                        DiscussCommentInfoWrapper commentInfoWrapper = items.get(index);
                        int isLike = discussPraiseInfo.getIs_like();
                        int likeCount = commentInfoWrapper.getLikeCount();

                        // Example: a count of 4 becomes 5 when is_like is 1 and 3 for any other
                        // value. Only the changed row is redrawn.
                        commentInfoWrapper.setLike(isLike == 1);
                        commentInfoWrapper.setLikeCount(isLike == 1 ? likeCount + 1 : likeCount - 1);

                        if (commentAdapter != null) {
                            commentAdapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        showToast(msg);
                    }
                });
    }

    public final void loadCommentList(String fromId, boolean loadMore) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", userManager.getToken());
        requestParams.put("article_id", articleId);
        // The id works as a cursor: the server returns the comments after that one.
        if (loadMore) requestParams.put("id", fromId); // 记录最后一条评论的ID
        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                        .stockArticleCommentList(requestParams.getParams()),
                null, true, new OnDataLoader<List<DiscussCommentInfo>>() {
                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onSuccess(List<DiscussCommentInfo> discussCommentInfoList) {
                        if (!isEnable()) return;
                        refreshLayout.finishRefresh();
                        getCustomActionBar().refreshing(false);
                        // Null entries in the response are skipped, and a null response gives an
                        // empty list.
                        List<DiscussCommentInfoWrapper> resultList = buildCommentWrappers(discussCommentInfoList);
                        if (resultList.isEmpty()) {
                            // An empty first page shows a type-0 placeholder with the no-comments
                            // text. An empty later page leaves the list as it is. Both cases mark
                            // that there is no more data.
                            if (!loadMore) {
                                resultList.add(new DiscussCommentInfoWrapper.Builder()
                                        .type(0)
                                        .emptyContent(getString(R.string.agh))
                                        .build());
                                commentAdapter.clearAddAll(resultList);
                            }
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Later pages are appended, and the first page replaces whatever the
                            // list held.
                            if (loadMore) {
                                commentAdapter.addAll(resultList);
                            } else {
                                commentAdapter.clearAddAll(resultList);
                            }
                            // finishLoadMore is called for first pages too, so a refresh also
                            // clears a pending load-more state.
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed later page only shows a toast. A failed first page replaces the
                        // list with a placeholder showing the error message.
                        if (loadMore) {
                            showToast(msg);
                        } else {
                            ArrayList<DiscussCommentInfoWrapper> resultList = new ArrayList<>();
                            resultList.add(new DiscussCommentInfoWrapper.Builder()
                                    .type(0)
                                    .emptyContent(msg)
                                    .build());
                            commentAdapter.clearAddAll(resultList);
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        // The ids are checked in separate ifs, and one view id matches at most one branch.
        if (viewId == R.id.yk) {
            shareViewPoint();
        }

        if (viewId == R.id.a74) {
            if (appBarLayout != null) {
                // Toggles using the state tracked by listenAppBarOffset: collapse when expanded,
                // expand when collapsed.
                appBarLayout.setExpanded(!appBarExpanded);
            }
        }

        if (viewId == R.id.a78 || viewId == R.id.ur) {
            openPostCommentDialog();
        }

        if (viewId == R.id.a77) {
            likeViewPoint();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void listenAppBarOffset() {
        // Example: with a scroll range of 300, an offset of -150 gives 0.5, so the bar counts as
        // expanded; -300 gives 1.0, so it counts as collapsed. A range of 0 gives NaN or Infinity
        // in the float division, and the comparison is then false.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                appBarExpanded = Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange() < 1f);
    }

    public final List<DiscussCommentInfoWrapper> buildCommentWrappers(List<DiscussCommentInfo> commentInfoList) {
        // mutable, callers may add an empty placeholder
        if (commentInfoList == null) return new ArrayList<>();
        List<DiscussCommentInfoWrapper> wrapperList = new ArrayList<>();
        for (int i = 0; i < commentInfoList.size(); i++) {
            DiscussCommentInfo commentInfo = commentInfoList.get(i);
            // Null entries are skipped, so the output can be shorter than the input.
            if (commentInfo == null) continue;
            wrapperList.add(buildCommentWrapper(commentInfo));
        }
        return wrapperList;
    }

    /**
     * Every comment becomes a type-1 item with its text pre-rendered as a span; the reply span is
     * added only when the comment has a reply.
     */
    public final DiscussCommentInfoWrapper buildCommentWrapper(DiscussCommentInfo discussCommentInfo) {
        DiscussCommentInfoWrapper.Builder builder = new DiscussCommentInfoWrapper.Builder()
                .type(1)
                .commentInfo(discussCommentInfo)
                .commentSpan(buildSpannableContent(discussCommentInfo.getComment(), discussCommentInfo.getStock_info()));
        DiscussCommentInfo.ReplyInfo replyInfo = discussCommentInfo.getReply();
        if (replyInfo != null) {
            builder.comment2ReplySpan(buildSpannableContent(replyInfo.getComment(), replyInfo.getStock_info()));
        }
        return builder.build();
    }

    /**
     * Walks the stock list in order and finds each stock's label in the text that remains. The
     * text before the label is appended as it is, then the label is appended coloured and
     * clickable, and the rest of the text becomes the next search text. Example: the text "a L1 b
     * L2 c" with labels L1 and L2 gives "a ", span L1, " b ", span L2, and then " c" is appended
     * at the end.
     */
    public final SpannableString buildSpannableContent(String viewPointText, List<DiscussStockInfo> stockInfoList) {
        SpanBuilder spanBuilder = new SpanBuilder();
        // A null or empty text is treated as "" here, so the contains and substring calls below
        // have a string to work on.
        String content = TextUtils.isEmpty(viewPointText) ? "" : viewPointText;

        // stock info
        if (stockInfoList != null && !stockInfoList.isEmpty()) {
            for (int i = 0; i < stockInfoList.size(); i++) {
                DiscussStockInfo stockInfo = stockInfoList.get(i);
                final Stock stockItem = stockInfo.toStock();
                String stockLabel = new StockLabelSpan.Builder()
                        .stock(stockItem)
                        .build()
                        .getContent();
                // A label found nowhere in the remaining text is skipped. One that appears only
                // before an earlier-matched label is also missed, because that text has already
                // been consumed.
                if (content.contains(stockLabel)) {
                    int indexOf = content.indexOf(stockLabel);
                    int labelLength = stockLabel.length();
                    String leftText = content.substring(0, indexOf);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(@NonNull View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            Bundle stockBundle = new Bundle();
                            stockBundle.putParcelable("stock", stockItem);
                            // Tapping the label opens the stock detail page for this stock.
                            setContentFragment(StockDetailsFragment.class, "StockDetailsFragment", stockBundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Removes the underline ClickableSpan would otherwise draw, so the
                            // label shows only its theme colour.
                            ds.setUnderlineText(false);
                        }
                    };
                    spanBuilder.appendText(leftText);
                    spanBuilder.appendSpan(stockLabel, new ForegroundColorSpan(getThemeAttrColor(R.attr.mo)));
                    // The range covers exactly the label that was just appended, because it is
                    // measured back from the current end of the builder.
                    spanBuilder.setSpan(clickableSpan, spanBuilder.length() - stockLabel.length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content = content.substring(indexOf + labelLength);
                }
            }
            // Appends whatever text is left after the last matched label.
            spanBuilder.appendText(content);
        } else {
            // Without stocks, the original text is appended without any splitting.
            spanBuilder.appendText(viewPointText);
        }
        // Emoticon formatting runs over the combined text after the stock spans are placed.
        FaceStore.formatFace(getContext(), spanBuilder.toString(), spanBuilder);
        return new SpannableString(spanBuilder);
    }

    public final void gotoLogin() {
        // Opens the SMS quick-login screen inside DynamicActivity, passing its class name and an
        // empty argument bundle.
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("class", LoginBySMSQuickFragment.class.getName());
        intent.putExtra("args", bundle);
        // Request code 2 identifies this login launch when the result comes back.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroyView() {
        // Drops every pending request subscription when the view goes away, before the base class
        // tears the view down.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DiscussionViewpointDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment");
        super.onResume();
        // Without a stock, the page-view event is sent with empty stock type and symbol.
        String name = "";
        String source = "";
        if (stock != null) {
            name = EventProperties.stockType(stock);
            source = stock.getSymbol();
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.setPageTitle(getString(R.string.a19));
        event.setStockType(name);
        event.setStockSymbol(source);
        // Sends an AppPageView event on every resume, built from the page title and the stock
        // fields.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.jsonFromSource(event));
        NBSFragmentSession.fragmentSessionResumeEnd(DiscussionViewpointDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment");
    }

    @Override
    public void onPause() {
        // Tracing hooks mark pause, start and visibility changes for this fragment; they make no
        // other change to the lifecycle.
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(DiscussionViewpointDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(DiscussionViewpointDetailFragment.class.getName(),
                        "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DiscussionViewpointDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DiscussionViewpointDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DiscussionViewpointDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
