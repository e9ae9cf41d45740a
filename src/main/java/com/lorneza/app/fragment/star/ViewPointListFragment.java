/*
 * Shows a paged list of view points loaded from the CMS API and splices a card of recommended
 * teams into it, then handles every row action the adapter reports (like, share, comment route,
 * audio, video, PDF, images, team follow, stock). onCreate builds the request helper, voice
 * player, account manager and the two adapters; onActivityCreated then runs findViews, initViews
 * and initData in that order, and initData starts refresh. refresh cancels pending requests,
 * resets page and cursor, and starts the first page and the recommended teams at the same time.
 * Both paths call insertRecommendTeams, so the card lands in the list whichever response comes
 * back last. The page, cursor, recommendTeams and lastLikeTime fields carry state between these
 * calls.
 */
package com.lorneza.app.fragment.star;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.CustomerServiceHelper;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ViewPointAdapter;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.Article;
import com.lorneza.app.model.follow.ArticleActionResult;
import com.lorneza.app.model.star.StockInfo;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.model.star.ViewPoint;
import com.lorneza.app.model.star.ViewPointWrapper;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.VoicePlayer;

@NBSInstrumented
public class ViewPointListFragment extends BaseContentFragment {
    public RecyclerView recyclerView;
    public PromptView promptView;
    /**
     * Next page index to request. It starts at 1, goes back to 1 on refresh and only advances
     * after a page that returned rows.
     */
    public int page = 1;
    /**
     * Id taken from the last list response and sent with the next page request. It is reset to an
     * empty value on refresh.
     */
    public String cursor = "";
    /**
     * Holds every subscription this fragment starts, so refresh and onDestroyView can cancel them
     * all at once.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    public LoadMoreRecyclerAdapter<ViewPoint> loadMoreAdapter;
    public ViewPointAdapter viewPointAdapter;
    /**
     * Last recommend list that loaded successfully, kept so a first page arriving later can put
     * the card back after it clears the adapter. It is set to null when the load fails.
     */
    public List<Team> recommendTeams;
    /**
     * One player shared by all audio rows. Its current URL is how onAudioClick tells whether the
     * tapped row is the clip already playing.
     */
    public VoicePlayer voicePlayer;

    @Override
    public void findViews(View sourceView) {
        // Called from onActivityCreated with getView(), so the layout inflated in onCreateView
        // must already exist.
        promptView = sourceView.findViewById(R.id.az0);
        recyclerView = sourceView.findViewById(R.id.b17);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initViews, so the adapter and its listeners are attached before any response
        // can arrive.
        refresh();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.i3));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);
        // The wrapper is set to pull mode and given the RecyclerView before it becomes the
        // adapter. The load-more and scroll listeners below are registered on the wrapper, not on
        // the RecyclerView.
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is requested only once rows exist, so an empty or still-loading list does
                // not send a page request. page already holds the next index to fetch.
                if (viewPointAdapter.getCount() > 0) {
                    loadViewPoints(page);
                }
            }
        });
        loadMoreAdapter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Value 1 is RecyclerView's dragging state, so together with settling and idle
                // this covers all three states and the log runs on every state change.
                if (newState == 1 || newState == RecyclerView.SCROLL_STATE_SETTLING
                        || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d(TAG, "onScrolled recyclerView");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each callback below receives the row's position or model from ViewPointAdapter. Most of
        // them also record an analytics click event labelled with the action.
        viewPointAdapter.setListener(new ViewPointAdapter.ViewPointActionListener() {
            @Override
            public void onPdfClick(View view, final ViewPoint viewPoint) {
                // Only rows whose type is "7" open their PDF. Taps on other types are ignored.
                if (TextUtils.equals(viewPoint.getType(), "7")) {
                    WebUtils.openFile(getContext(), viewPoint.getPdf_title(), viewPoint.getPdf_url());
                }
            }

            @Override
            public void onViewPointItemClick(final int position, final ViewPoint viewPoint) {
                // This item callback sends a like request, which likeArticle throttles. The
                // position is kept so the reply can update that row.
                Log.d(TAG, "onLikeClick: " + position + ", " + viewPoint.getArticle_id());
                likeArticle(position, viewPoint.getArticle_id(), viewPoint.getArticle_type());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "点赞"));

            }

            @Override
            public void onHomePageClick(final int position, final ViewPoint viewPoint) {
                Log.d(TAG, "onShare: " + position + ", " + viewPoint.getCoverImage());
                // The share title falls back to a string resource when the row has no title. The
                // link data is null when the row has no article_info.
                ShareUtils.shareWebPage(getActivity(), TextUtils.isEmpty(viewPoint.getTitle()) ? getString(R.string.aol) : viewPoint.getTitle(), viewPoint.getSummary(),
                        viewPoint.getArticle_info() != null ? viewPoint.getArticle_info().getData() : null, R.mipmap.qa, viewPoint.getCoverImage(), null
                        , true, false, false, false, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                            @Override
                            public void invoke(Integer arg0, Integer arg1) {
                                if (isEnable()) {
                                    showToast(arg1);
                                }
                                // Only when the second callback value equals R.string.arv is the
                                // share reported to the server, which then updates the row's
                                // forward count.
                                if (arg1 == R.string.arv) {
                                    shareArticle(position, viewPoint.getArticle_id(), viewPoint.getArticle_type());
                                }
                            }
                        });
               AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "转发"));

            }

            @Override
            public void onVideoPlayClick(int position, ViewPoint viewPoint) {
                // Only rows whose type is "9" start the player, and only while the fragment is
                // enabled.
                if (isEnable() && TextUtils.equals(viewPoint.getType(), "9")) {
                    //视频播放
                    WebUtils.openPlayer(getContext(), viewPoint.getVideo_url());
                }
            }

            @Override
            public void onAudioClick(final ImageView imageView, final ViewPoint viewPoint) {
                if (isEnable()) {
                    Log.d(TAG, voicePlayer.isPlaying() + ":" + viewPoint.getAudio_url() + "<>" + voicePlayer.getUrl());
                    // A tap on the clip that is currently playing stops it and marks it read
                    // locally. Any other tap starts that row's URL on the shared player.
                    if (TextUtils.equals(viewPoint.getAudio_url(), voicePlayer.getUrl()) && voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                        viewPoint.setAudio_read(1);
                        viewPointAdapter.notifyDataSetChanged();
                    } else {
                        voicePlayer.play(viewPoint.getAudio_url(), true, new VoicePlayer.OnPlayListener() {
                            @Override
                            public void onPrepare(int max) {
                                if (isEnable()) {
                                    // The animation drawable is chosen by the row's read flag and
                                    // started on the tapped ImageView. The cast requires both
                                    // drawable resources to be animation lists.
                                    AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), viewPoint.getAudio_read() == 1 ? R.drawable.l6 : R.drawable.l7);
                                    imageView.setImageDrawable(drawable);
                                    drawable.start();
                                }
                            }

                            @Override
                            public void onProgress(int arg0) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(String errorstr) {
                                if (isEnable()) {
                                    Log.e(TAG, "Mp3Player play:" + viewPoint.getAudio_url() + ",error:" + errorstr);
                                    // On error the static icon that matches the read flag replaces
                                    // the animation.
                                    imageView.setImageResource(viewPoint.getAudio_read() == 1 ? R.drawable.u0 : R.drawable.u_);
                                }
                            }

                            @Override
                            public void onStop() {
                                if (isEnable()) {
                                    // The animation is stopped before the static icon replaces it.
                                    // The full redraw lets any other row that showed this clip
                                    // refresh as well.
                                    if (imageView.getDrawable() instanceof AnimationDrawable) {
                                        ((AnimationDrawable) imageView.getDrawable()).stop();
                                    }
                                    imageView.setImageResource(viewPoint.getAudio_read() == 1 ? R.drawable.u0 : R.drawable.u_);
                                    viewPointAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The server is told about the first play only, when audio_read is 0.
                        // markAudioRead sets the local flag only after that request succeeds.
                        if (viewPoint.getAudio_read() == 0) {
                            //标记为已读
                            markAudioRead(viewPoint);
                        }
                    }
                }
            }

            @Override
            public void onArticleLinkClick(final int position, final Article.ConfigData data) {
                Log.d(TAG, "onUserClick: " + position);
                if (data != null) {
                    // Article routes run against the parent content fragment, so the navigation
                    // happens in the parent's container. Null data is ignored.
                    new OpenRoute().execute(ViewPointListFragment.this.getParentContentFragment(), data.getType(), data.getDataJSON());
                }
            }

            @Override
            public void onTeamClick(Team team) {
                // A team route needs both a type and data. It runs against this fragment, unlike
                // the article routes, and the click is tracked even when no route opens.
                if (team.getType() != null && team.getData() != null) {
                    new OpenRoute().execute(ViewPointListFragment.this, team.getType(), team.getJsonData());
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "进入交易之星详情"));

            }

            @Override
            public void onArticleItemClick(int position, Article.ConfigData data) {
                Log.d(TAG, "onContentClick: " + position + ", " + data);
                if (data != null) {
                    new OpenRoute().execute(ViewPointListFragment.this.getParentContentFragment(), data.getType(), data.getDataJSON());
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "查看文章详情"));

            }

            @Override
            public void onShareClick(final int position, final ViewPoint viewPoint) {
                Log.d(TAG, "onLikeClick: " + position + ", " + viewPoint.getArticle_id());
                // Logged-in users get the route stored in the row's article_info. Logged-out users
                // only get resetLogin, and the analytics label still records the tap.
                if (userManager.isLoggedIn()) {
                    if (viewPoint.getArticle_info() != null && viewPoint.getArticle_info().getData() != null) {
                        new OpenRoute().execute(getParentContentFragment(), viewPoint.getArticle_info().getData());
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "评论"));
            }

            @Override
            public void onArticleTitleClick(int position, Article.ConfigData data) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "去互动"));
                if (data != null) {
                    new OpenRoute().execute(ViewPointListFragment.this.getParentContentFragment(), data.getType(), data.getDataJSON());
                }
            }

            @Override
            public void onImageClick(int position, List<String> imageUrls, int index) {
                Log.d(TAG, "onImageClick: " + index);
                if (isEnable()) {
                    // The viewer opens as a dialog on the child fragment manager at the tapped
                    // image index, and only while the fragment is enabled.
                    BigImageFragment.newInstance(imageUrls, index).show(getChildFragmentManager(), "BigImageFragment");
                }
            }

            @Override
            public void onTeamFollowClick(final Team team) {
                // Teams with a non-positive id are ignored. A team that is already subscribed
                // opens its detail route instead of subscribing again.
                if (isEnable() && team.getId() > 0) {
                    if (team.getIs_subscribe() == 1) {
                        //已经关注
                        if (team.getType() != null && team.getData() != null) {
                            new OpenRoute().execute(ViewPointListFragment.this, team.getType(), team.getJsonData());
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "进入交易之星详情"));

                        }
                    } else {
                        if (!userManager.isLoggedIn()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("login_to", TradeStarFragment.class.getName());
                            LoginActionManager.getInstance().resetLogin();
                        } else {
                            //还未关注
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("主页", "交易之星列表点击", "关注"));
                            // Agreement to the disclaimer is looked up in the session under a key
                            // made from the user's suid. Without it, the disclaimer dialog runs
                            // first and its confirm button subscribes.
                            if (getSession().getBoolean(userManager.getSuid() + "_has_agreed_disclaimer", false)) {
                                subscribeTeam(team);
                            } else {
                                promptDisclaimer(team);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMoreRecommendClick() {
                // Switches the parent to its first tab, but only when the parent content fragment
                // is a TradeStarFragment.
                if (isEnable() && getParentContentFragment() instanceof TradeStarFragment) {
                    ((TradeStarFragment) getParentFragment()).switchTab(0);
                }
            }

            @Override
            public void onStockClick(StockInfo stockInfo) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // The row's stock info is converted with toStock and passed as a parcelable
                    // argument to the stock details page.
                    bundle.putParcelable("stock", stockInfo.toStock());
                    setContentFragment(StockDetailsFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The three setup steps run only here, in a fixed order: views are found, then wired to
        // the adapters, then data is requested.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ViewPointListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The collaborators are created before any view exists, so initViews can use
        // loadMoreAdapter. The wrapper wraps viewPointAdapter, so both share one item list.
        apiRequest = new RxApiRequest();
        voicePlayer = new VoicePlayer(getContext());
        userManager = AccountManager.get(getContext());
        viewPointAdapter = new ViewPointAdapter(requireContext());
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(viewPointAdapter);
        NBSFragmentSession.fragmentOnCreateEnd(ViewPointListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, and that view is returned.
        // The superclass result is not used.
        View view = inflater.inflate(R.layout.hm, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views go away. The callbacks also check
        // isEnable before touching views.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment while it is resumed reloads the list. refresh cancels earlier
        // requests first, so repeated triggers do not stack responses.
        if (!hidden && isResumed()) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment");
    }

    @Override
    public void onStop() {
        // Audio playback is released every time the fragment stops.
        if (voicePlayer != null) {
            voicePlayer.destroy();
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ViewPointListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible to the user while resumed reloads the list, the same way
        // onHiddenChanged does.
        if (isVisibleToUser && isResumed()) {
            refresh();
        }
    }

    public void refresh() {
        // Requests are cancelled before page and cursor are reset, so a late reply to an old page
        // cannot append rows. This also cancels any like, share or subscribe request still
        // pending.
        apiRequest.unAllSubscription();
        page = 1;
        cursor = "";
        loadViewPoints(page);
        loadRecommendTeams();
    }

    /**
     * Shown by subscribeTeam when the failure code is "6005". The right button calls customer
     * service with the value from R.string.b7i.
     */
    public final void showOpenAccountDialog() {
        CommonBigAlertDialog.creatDialog(requireContext())
                .setMessage(R.string.b7j)
                .setRightButtonInfo(getString(R.string.wi), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (isEnable()) {
                            CustomerServiceHelper.callCustomerService(requireContext(), getString(R.string.b7i));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .show();
    }

    public final void loadViewPoints(final int pageIndex) {
        // The third argument is true only when the user is logged out.
        ApiService service = apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !userManager.isLoggedIn());
        // The page size is 20, and the cursor is the id returned by the previous reply.
        apiRequest.subscriber(service.getGetViewPointList(userManager.getToken(), cursor, pageIndex, 20), new OnDataLoader<ViewPointWrapper>() {
            @Override
            public void onSuccess(ViewPointWrapper viewPointWrapper) {
                Log.d(TAG, "doRequestList: " + viewPointWrapper);
                if (isEnable()) {
                    promptView.showContent();
                    // The cursor moves to the reply's id even when the reply has no rows.
                    cursor = String.valueOf(viewPointWrapper.getId());
                    if (viewPointWrapper.getList() != null && !viewPointWrapper.getList().isEmpty()) {
                        // The first page clears the adapter before adding, so a refresh replaces
                        // the old rows instead of appending to them.
                        if (pageIndex == 1) {
                            viewPointAdapter.clear();
                        }
                        loadMoreAdapter.addMoreData(viewPointWrapper.getList());
                        // More pages are expected only after a full page. For example, 20 rows
                        // keep paging on and 13 rows end it. A final page of exactly 20 causes one
                        // more request, which comes back empty and takes the else branch.
                        if (viewPointWrapper.getList().size() == 20) {
                            loadMoreAdapter.setHasMore(true);
                        } else {
                            loadMoreAdapter.setHasMore(false);
                        }
                        if (pageIndex == 1) {
                            // Clearing removed any existing card, so the cached teams are inserted
                            // again at their usual slot.
                            insertRecommendTeams(recommendTeams);
                        }
                        page++;
                    } else {
                        // This checks the page field rather than pageIndex. Only while no page has
                        // loaded rows is the list cleared and the empty prompt shown.
                        if (page == 1) {
                            viewPointAdapter.clear();
                            promptView.showPrompt(R.string.w3, R.mipmap.f_);
                        }
                        // An empty append together with hasMore false ends paging for this list.
                        loadMoreAdapter.addMoreData(Collections.emptyList());
                        loadMoreAdapter.setHasMore(false);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (isEnable()) {
                    // A failed first page replaces the list with an error prompt. A failed later
                    // page keeps its rows, and both cases show a toast.
                    if (pageIndex == 1) {
                        promptView.showPrompt(error, getResources().getDrawable(R.mipmap.f_));
                    }
                    showToast(error);
                }
            }

            @Override
            public void onStart() {
                // The full-screen loading state appears for the first page only. Later pages rely
                // on the load-more footer.
                if (isEnable() && pageIndex == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void loadRecommendTeams() {
        // Unlike loadViewPoints, this request always passes false as the third argument.
        ApiService service = apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false);
        apiRequest.subscriber(service.getRecommendTeams(userManager.getToken()), null, true, new OnDataLoader<List<Team>>() {
            @Override
            public void onSuccess(List<Team> recommends) {
                Log.d("getRecommendTeams onSuccess " + recommends);
                if (isEnable()) {
                    // With 3 or more teams, the first three are kept and a blank Team is added as
                    // a fourth entry; for example, 5 teams become 3 plus the blank one. Fewer than
                    // 3 teams are kept unchanged, with no blank entry. The add goes through the
                    // subList view into the list the server call returned.
                    if (recommends.size() >= 3) {
                        recommends = recommends.subList(0, 3);
                        recommends.add(new Team());
                    }
                    recommendTeams = recommends;
                    insertRecommendTeams(recommends);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // The cache is cleared, so a later first page does not insert stale teams. A card
                // already in the list stays where it is.
                recommendTeams = null;
                Log.d(TAG, "getRecommendTeams onFailure code:" + code + "," + error);
            }

            @Override
            public void onStart() {
                Log.d("getRecommendTeams onStart");
            }
        });
    }

    public final void likeArticle(final int position, String aid, String type) {
        long currentTimeMillis = System.currentTimeMillis();
        // A like within 5000 ms of the last accepted one is rejected with a toast. For example, a
        // like at t=0 blocks a tap at t=3000 but allows one at t=6000. The timestamp is set before
        // the request, so failed likes also start the wait.
        if (lastLikeTime > 0 && currentTimeMillis - lastLikeTime <= 5000) {
            showToast(R.string.b7r);
            return;
        }
        lastLikeTime = currentTimeMillis;
        ApiService service = apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class);
        apiRequest.subscriber(service.doLikeArticle(userManager.getToken(), aid, type), new OnDataLoader<ArticleActionResult>() {
            @Override
            public void onSuccess(ArticleActionResult result) {
                Log.d(TAG, "doLikeAction: " + result);
                // The bounds keep the position inside the adapter. The row may also have
                // moved if the list was refreshed while the request was in flight.
                if (position >= 0 && position < viewPointAdapter.getItemCount()) {
                    if (isEnable()) {
                        ViewPoint viewPoint = viewPointAdapter.getItem(position);
                        // The server reply carries the new like count and like state, which
                        // overwrite the row in place before that single row is redrawn.
                        viewPoint.setLike_count(result.getNum());
                        viewPoint.setIs_like(result.getIs_like());
                        viewPointAdapter.notifyItemChanged(position);
                    }
                }

            }

            @Override
            public void onFailure(String code, String error) {
                if (isEnable()) {
                    showToast(error);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Time of the last like attempt that passed the throttle. A value of 0 means there has been
     * none since the fragment was created.
     */
    public long lastLikeTime = 0L;

    public final void promptDisclaimer(final Team team) {
        // The disclaimer text is read from the session, with a string resource as the fallback.
        String disclaimer = getSession().getString("disclaimer_content", getString(R.string.b8_));
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity())
                .setTitle(R.string.b8a)
                .setMessage(disclaimer)
                .setRightButtonInfo(getString(R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Confirming subscribes straight away. Cancelling the dialog leaves the
                        // team unsubscribed.
                        subscribeTeam(team);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    public final void subscribeTeam(final Team team) {
        // This call goes to the TG API base URL, unlike the CMS calls elsewhere, and is sent
        // through subscriber3.
        apiRequest.subscriber3(apiRequest.api(UrlBuilder.getTgApiUrl(), ApiService.class).addSubscribe(userManager.getToken(), team.getId()), null, true, new OnDataLoader<Object>() {

            // Each subscribe call gets its own loading dialog, which onStart shows and onSuccess
            // or onFailure dismisses.
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(Object response) {
                Log.d("addSubscribe onSuccess");
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The flag is set on the Team object held in the card's list, so the full
                    // redraw shows the followed state without reloading.
                    team.setIs_subscribe(1);
                    showToast(R.string.b87);
                    viewPointAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String error) {
                Log.d(TAG, "addSubscribe onFailure code:" + code + "," + error);
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Failure code "6005" opens the open-account dialog. Any other failure shows
                    // the server's error text.
                    if (TextUtils.equals("6005", code)) {
                        showOpenAccountDialog();
                    } else {
                        showToast(error);
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("addSubscribe onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }
        });

    }

    public final void shareArticle(final int position, String aid, String type) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).doShareArticle(aid, type), new OnDataLoader<ArticleActionResult>() {
            @Override
            public void onSuccess(ArticleActionResult result) {
                Log.d(TAG, "doShareAction: " + result);
                // The row is updated only if its position is still inside the adapter, the same
                // check likeArticle makes.
                if (position >= 0 && position < viewPointAdapter.getItemCount()) {
                    if (isEnable()) {
                        // The returned count is parsed with NumberFormatter before being stored as
                        // the row's forward count.
                        viewPointAdapter.getItem(position).setForward_count(NumberFormatter.parseInt(result.getNum()));
                        viewPointAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (isEnable()) {
                    showToast(error);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * The card is a ViewPoint of type "0" that carries the team list. With at least four rows it
     * sits at index 3, and if a card is already there only its list is replaced, so refreshes
     * never stack cards. For example, 20 rows put the card at index 3 and shift the rest, giving
     * 21 items. With one to three rows it is appended at the end, or the existing last card is
     * updated. With no rows nothing is inserted; the cached list is added later, when the first
     * page arrives.
     */
    public final void insertRecommendTeams(List<Team> recommends) {
        if (recommends != null && !recommends.isEmpty()) {
            ViewPoint viewPoint = new ViewPoint();
            viewPoint.setType("0");
            viewPoint.setRecommends(recommends);
            if (viewPointAdapter.getItems().size() >= 4) {
                if (!"0".equals(viewPointAdapter.getItem(3).getType())) {
                    viewPointAdapter.getItems().add(3, viewPoint);
                } else {
                    viewPointAdapter.getItem(3).setRecommends(recommends);
                }
            } else {
                if (!viewPointAdapter.getItems().isEmpty()) {
                    if (!"0".equals(viewPointAdapter.getItem(viewPointAdapter.getItems().size() - 1).getType())) {
                        viewPointAdapter.getItems().add(viewPoint);
                    } else {
                        viewPointAdapter.getItem(viewPointAdapter.getItems().size() - 1).setRecommends(recommends);
                    }
                }
            }
            // The item list was changed directly, not through an adapter method, so a full redraw
            // is needed.
            viewPointAdapter.notifyDataSetChanged();
        }
    }

    public final void markAudioRead(final ViewPoint viewPoint) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).audioRead(userManager.getToken(),
                viewPoint.getArticle_id()), null, true, new OnDataLoader<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.d("audioRead onSuccess");
                // The flag is set only on success. After a failure it stays 0, so the next play
                // sends the request again.
                if (isEnable()) {
                    viewPoint.setAudio_read(1);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                Log.d(TAG, "audioRead onFailure code:" + code + "," + error);
            }

            @Override
            public void onStart() {
                Log.d("audioRead onStart");
            }
        });
    }

    @Override
    public void onPause() {
        // The instrumentation is told the session paused and whether the fragment was visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(ViewPointListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Calls to the tracing instrumentation surround the superclass resume, in the same way as
        // onStart and onCreate.
        NBSFragmentSession.fragmentSessionResumeBegin(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ViewPointListFragment.class.getName(), "com.lorneza.app.fragment.star.ViewPointListFragment");
    }
}
