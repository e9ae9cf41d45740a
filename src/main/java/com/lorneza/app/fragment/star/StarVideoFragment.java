/*
 * Shows short videos in a two-column staggered grid, fetched one page at a time from the CMS API.
 * The fragment wraps StarVideoAdapter in a LoadMoreRecyclerAdapter, whose load-more callback calls
 * loadVideos for the next page. The page and pageSize fields drive the request, and the first page
 * replaces the list while later pages append. onActivityCreated calls findViews, initViews and
 * initData in order, and initData starts with onRefresh. Tapping a video either plays its stored
 * URL directly or, when the video origin is "2", first asks the VOD API for a playable URL using a
 * signed request.
 */
package com.lorneza.app.fragment.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.RequestParams;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StarVideoAdapter;
import com.lorneza.app.model.star.Video;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.StringUtils;

@NBSInstrumented
public class StarVideoFragment extends BaseContentFragment {
    public RecyclerView recyclerView;
    public StarVideoAdapter adapter;
    public PromptView promptView;
    public RxApiRequest apiRequest;
    public AccountManager userSession;
    /**
     * Wraps the item adapter and is the adapter actually set on the RecyclerView; new pages and
     * the has-more flag go through it.
     */
    public LoadMoreRecyclerAdapter<Video> loadMoreAdapter;
    /**
     * A page returning exactly this many items is treated as a sign that another page may exist.
     */
    public int pageSize = 10;
    /**
     * Index of the next page to request. It starts at 0 and goes up only after a non-empty page;
     * onRefresh and onDestroyView set it back to 0.
     */
    public int page = 0;
    public FrameLayout container;

    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0m);
        container = (FrameLayout) view.findViewById(R.id.qt);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Two columns laid out vertically, so items of different heights pack without fixed rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        container.setBackgroundColor(getResources().getColor(R.color.f9));
        ((FrameLayout.LayoutParams)recyclerView.getLayoutParams()).setMargins(15,15,15,15);
        // Removing the item animator turns off the default add and change animations when pages
        // are appended or the list is cleared.
        recyclerView.setItemAnimator(null);
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches at the current page index, which the previous success has already
                // advanced.
                loadVideos();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setNestedScrollingEnabled(true);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Positions are checked against the inner adapter's count before getItem is
                // called.
                if (isEnable() && position >= 0 && position < adapter.getCount()) {
                    Video item = adapter.getItem(position);
                    // Origin "2" needs a URL lookup keyed by the numeric video id; any other
                    // origin plays the stored video_url.
                    if (item.getVideo_origin().equals("2")) {
                        loadVideoUrl(Integer.parseInt(item.getVideo_id()));
                    } else {
                        WebUtils.openPlayer(getContext(), item.getVideo_url());
                    }
                    // The click is tracked whichever playback path was taken.
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.videoClickProperties(
                                    "\u70b9\u51fb\u89c6\u9891",
                                    TAG,
                                    item.getId() + "",
                                    item.getTitle(),
                                    item.getColumn_id() + "",
                                    item.getColumn_name()
                            ));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load runs as a refresh, so it always starts from page 0.
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StarVideoFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The adapter, request helper and session exist before initViews wraps the adapter and
        // before loadVideos reads the session.
        adapter = new StarVideoAdapter(getContext());
        apiRequest = new RxApiRequest();
        userSession = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StarVideoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
            // Resetting here means a recreated view starts paging from the first page.
            page = 0;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StarVideoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StarVideoFragment.class.getName(), "com.lorneza.app.fragment.star.StarVideoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StarVideoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onRefresh() {
        // Resetting to 0 makes the next success clear the adapter before adding, so a refresh
        // replaces the list instead of appending.
        page = 0;
        loadVideos();
    }

    public void loadVideos() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", pageSize);
        // Passes true as the third api argument when the user is not logged in. Each page is
        // requested as page and limit parameters.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !userSession.isLoggedIn()).getShortVideo(userSession.getToken(), params.getParams()), new OnDataLoader<List<Video>>() {
            @Override
            public void onSuccess(List<Video> result) {
                if (isEnable()) {
                    // Turns off the action-bar spinner that onStart turned on for first-page
                    // requests.
                    getCustomActionBar().refreshing(false);
                    promptView.showContent();

                    if (result != null && !result.isEmpty()) {
                        if (page == 0) {
                            adapter.clear();
                        }
                        loadMoreAdapter.addMoreData(result);
                        // For example, with pageSize 10, a first page of 10 items sets hasMore
                        // true and page to 1. A second page of 7 then sets hasMore false and page
                        // to 2.
                        if (result.size() == pageSize) {
                            loadMoreAdapter.setHasMore(true);
                        } else {
                            loadMoreAdapter.setHasMore(false);
                        }
                        page++;
                    } else {
                        // An empty first page clears the list and shows the empty prompt. An empty
                        // later page keeps the rows and only ends paging, and page is not
                        // advanced.
                        if (page == 0) {
                            adapter.clear();
                            promptView.showPrompt(R.string.w3, R.mipmap.f_);
                        }
                        // Adding an empty list still passes through the wrapper's add path before
                        // has-more is switched off.
                        loadMoreAdapter.addMoreData(Collections.<Video>emptyList());
                        loadMoreAdapter.setHasMore(false);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    Log.d(StarVideoFragment.this.TAG, "CODE--->>" + code + ", message---->" + message);
                }
            }

            @Override
            public void onStart() {
                // Only first-page requests show the action-bar spinner.
                if(isEnable() && page == 0) getCustomActionBar().refreshing(true);
            }
        });
    }

    public final void loadVideoUrl(int video_id) {
        // 请求签名: md5("id=" + 视频id + 密钥)
        String token = StringUtils.md5("id=" + video_id + UrlBuilder.getWebcastKey());
        // Uses the VOD base URL rather than the CMS one, and the returned string is the URL handed
        // to the player.
        apiRequest.subscriber6(apiRequest.api(UrlBuilder.getVodUrl(), ApiService.class, false).getFdShortVideoUrl(video_id, token), new OnDataLoader<String>() {
            @Override
            public void onSuccess(String result) {
                // The player opens only if the fragment is still enabled when the URL arrives;
                // failures and start are ignored.
                if (isEnable()) {
                    WebUtils.openPlayer(getContext(), result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onStart() {
            }
        });
    }
}
