/*
 * Loads a paged news list for one category into a vertical RecyclerView with dividers, opening a
 * web page on item click. The adapter is created in onCreate so it already exists when initViews
 * registers it and its click listener. loadData sends categoryId, listId and the inherited page
 * counter. Each success stores the response's id back into listId for the next request. page
 * advances only when items arrive, and exactly 20 items on a page means another page is expected.
 */
package com.lorneza.app.fragment.following;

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

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.adapter.FollowingNewsAdapter;
import com.lorneza.app.model.follow.NewsItemWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * 关注-主页-列表
 */
@NBSInstrumented
public class FollowingNewsFragment extends FollowingBaseCategoryFragment<NewsItemWrapper.NewsItem> {

    /**
     * Starts empty for the first request, then holds the id from the most recent successful
     * response, including empty ones.
     */
    public String listId = "";
    /**
     * Created in onCreate, before initViews calls setupAdapter and setOnItemClickListener on it.
     */
    public FollowingNewsAdapter newsAdapter;

    @Override
    public void initViews(Bundle b) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hg);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        setupAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                NewsItemWrapper.NewsItem newsItem = newsAdapter.getItem(position);
                // The web page opens only when isEnable() is true, but both analytics events below
                // are sent either way.
                if (isEnable()) {
                    WebUtils.openWeb(getActivity(), "", newsItem.getRedirect_url(), false);
                }
                // A null or empty categoryTitle is sent as an empty string in the tab event, while
                // the article event passes categoryTitle as it is.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.tabProperties("", "", newsItem.getTitle(), !TextUtils.isEmpty(categoryTitle) ? categoryTitle : ""));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.articleClickProperties("", newsItem.getTitle(), newsItem.getId(), newsItem.getTitle(), categoryId, categoryTitle));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingNewsFragment.class.getName());
        super.onCreate(savedInstanceState);
        newsAdapter = new FollowingNewsAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(FollowingNewsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.d5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment");
        return v;
    }

    @Override
    public void loadData(int pageSize, int offset) {
        // The page number sent comes from the inherited page field, and pageSize is passed through
        // unchanged.
        Log.d(TAG, "doRequestList--->>Request param" + categoryId + ", " + listId + ", " + page);
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, !userManager.isLogin())
                        .requestNewsList(categoryId, listId, String.valueOf(page), pageSize),
                new OnDataLoader<NewsItemWrapper>() {

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(NewsItemWrapper data) {
                        Log.d(TAG, "doRequestList--->>>" + data);
                        if (isEnable()) {
                            promptView.showContent();
                            List<NewsItemWrapper.NewsItem> resultList = data.getList();
                            // listId is updated before the emptiness check, so even an empty page
                            // changes the id sent next time.
                            listId = String.valueOf(data.getId());
                            if (resultList != null && !resultList.isEmpty()) {
                                // A first-page result clears old items, so a reload starting at
                                // page 1 replaces the list instead of appending to it.
                                if (page == 1) {
                                    newsAdapter.clear();
                                }
                                loadMoreAdapter.addMoreData(resultList);
                                // The count is compared with the fixed value 20. Example: 20 items
                                // set hasMore true, while 13 items set it false and end paging.
                                if (resultList.size() == 20) {
                                    loadMoreAdapter.setHasMore(true);
                                } else {
                                    loadMoreAdapter.setHasMore(false);
                                }
                                // page advances only after items were added, so an empty or failed
                                // response leaves the same page to be requested next.
                                page++;
                            } else {
                                // An empty first page clears the list and shows the empty prompt.
                                // An empty later page keeps the existing items and only stops
                                // paging.
                                if (page == 1) {
                                    newsAdapter.clear();
                                    promptView.showPrompt(R.string.w3, R.mipmap.f_);
                                }
                                loadMoreAdapter.addMoreData(Collections.<NewsItemWrapper.NewsItem>emptyList());
                                loadMoreAdapter.setHasMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.d(TAG, "doRequestList--->>>onFailure" + errMessage);
                        if (isEnable()) {
                            // A failure shows the error message and leaves page, listId and the
                            // loaded items untouched.
                            promptView.showPrompt(errMessage);
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingNewsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingNewsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingNewsFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingNewsFragment");
    }
}
