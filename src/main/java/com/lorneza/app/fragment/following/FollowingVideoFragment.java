/*
 * Shows a category's videos in a two-column staggered grid, loaded page by page, and opens the
 * player when a video is tapped. The base class FollowingBaseCategoryFragment supplies
 * recyclerView, loadMoreAdapter, promptView, apiRequest, page and the category fields. This
 * subclass builds its adapter in onCreate, installs it through setupAdapter in initViews and fills
 * it in loadData. Page 1 is handled as a refresh that clears the adapter, and page advances only
 * after a non-empty success.
 */
package com.lorneza.app.fragment.following;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.FollowVideoAdapter;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * 我的关注--视频
 */
@NBSInstrumented
public class FollowingVideoFragment extends FollowingBaseCategoryFragment<VideoItem> {

    /**
     * Created in onCreate, so it exists before initViews hands it to setupAdapter.
     */
    public FollowVideoAdapter videoAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Two vertical columns. With the item animator removed, appended pages and item changes
        // show without animation.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpanOffsetDecoration());
        setupAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The click position is checked against the current item count before the item is
                // read, and nothing happens once the fragment is no longer enabled.
                if (isEnable() && position >= 0 && position < videoAdapter.getCount()) {
                    // Reports the click to the server before opening the player; the response is
                    // handed to a null loader.
                    reportVideoClick(videoAdapter.getItem(position).getId());
                    VideoItem videoItem=videoAdapter.getItem(position);
                    WebUtils.openPlayer(getContext(),videoItem.getVideo_url());

                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.videoClickProperties(
                                    "",
                                    categoryTitle,
                                    videoItem.getId(),
                                    videoItem.getTitle(),
                                    categoryId,
                                    categoryTitle)
                    );
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingVideoFragment.class.getName());
        super.onCreate(savedInstanceState);
        videoAdapter = new FollowVideoAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(FollowingVideoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingVideoFragment.class.getName(),"com.lorneza.app.fragment.following.FollowingVideoFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingVideoFragment.class.getName(),"com.lorneza.app.fragment.following.FollowingVideoFragment");
        return view;
    }

    @Override
    public void loadData(final int pageSize, int cateId) {
        // Requests the current page of categoryId with pageSize items. The api flag is true only
        // when the user is not logged in.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class,
                !userManager.isLogin()).requestVideoList(categoryId, String.valueOf(page), pageSize),
                new OnDataLoader<List<VideoItem>>() {

                    @Override
                    public void onSuccess(List<VideoItem> videoItemList) {
                        if (isEnable()) {
                            promptView.showContent();
                            if (videoItemList != null && !videoItemList.isEmpty()) {
                                // Page 1 is a refresh, so the old items are cleared before the new
                                // ones are appended.
                                if (page == 1) {
                                    videoAdapter.clear();
                                }
                                loadMoreAdapter.addMoreData(videoItemList);
                                int pageDefaultCount = 20;
                                // Exactly 20 items keeps paging on; for example, 20 videos on page
                                // 1 move page to 2 and allow another load, while 7 videos end
                                // paging.
                                if (videoItemList.size() == pageDefaultCount) {
                                    loadMoreAdapter.setHasMore(true);
                                } else {
                                    loadMoreAdapter.setHasMore(false);
                                }
                                // page advances only after a non-empty success, so an empty or
                                // failed load leaves the same page number for the next attempt.
                                page++;
                            } else {
                                // An empty first page clears the grid and shows the empty prompt.
                                // An empty later page only appends nothing and ends paging.
                                if (page == 1) {
                                    videoAdapter.clear();
                                    promptView.showPrompt(R.string.w3, R.mipmap.f_);
                                }
                                loadMoreAdapter.addMoreData(Collections.<VideoItem>emptyList());
                                loadMoreAdapter.setHasMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failure only logs the code and message; the grid and prompt stay as
                        // they were.
                        if (isEnable()) {
                            Log.d(TAG, "CODE--->>" + code + ", message---->" + message);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingVideoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingVideoFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingVideoFragment.class.getName(),"com.lorneza.app.fragment.following.FollowingVideoFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingVideoFragment.class.getName(),"com.lorneza.app.fragment.following.FollowingVideoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingVideoFragment.class.getName(),"com.lorneza.app.fragment.following.FollowingVideoFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingVideoFragment.class.getName(), isVisible());
        super.onPause();
    }

    public final void reportVideoClick(String videoId) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).doClickVideoResp(videoId), null);
    }

    /**
     * Gives the even span index 30 px on the left and 10 px on the right, and the other span the
     * mirror. The outer edges therefore get 30 px and the gap between the columns is 10 + 10 = 20
     * px. These are raw pixel values, and views without staggered layout params keep the offsets
     * set by super.
     */
    public static class SpanOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerParams = ((StaggeredGridLayoutManager.LayoutParams) layoutParams);
                if (staggeredGridLayoutManagerParams.getSpanIndex() % 2 == 0) {
                    outRect.left = 30;
                    outRect.right = 10;
                } else {
                    outRect.left = 10;
                    outRect.right = 30;
                }
            }
        }
    }

}
