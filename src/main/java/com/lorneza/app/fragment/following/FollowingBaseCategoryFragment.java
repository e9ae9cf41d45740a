/*
 * Base for paged lists in one following category: subclasses implement loadData(limit, offset) and
 * pass their row adapter to setupAdapter. The category id and title come from the fragment
 * arguments. Views are bound and data is loaded from onActivityCreated in the order findViews,
 * initViews, initData. The scroll position survives view destruction through the session key TAG +
 * "_scrolled_index". onDestroyView stores pendingIndex under that key, and initData reads it back,
 * loads enough rows to cover it and then clears it.
 */
package com.lorneza.app.fragment.following;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;

import mobi.brisatia.mobile.base.BaseContentFragment;

public abstract class FollowingBaseCategoryFragment<T> extends BaseContentFragment {

    public String categoryId;
    public String categoryTitle;

    public RxApiRequest apiRequest;
    public AccountManager userManager;
    public RecyclerView recyclerView;
    public LoadMoreRecyclerAdapter<T> loadMoreAdapter;

    public PromptView promptView;
    /**
     * Index written to the session when the view is destroyed, but only if it is 0 or more; -1
     * means nothing is saved, and reload sets it to 0.
     */
    public int pendingIndex = -1;
    public int page = 1;

    /**
     * Must run after findViews because it attaches the wrapper to recyclerView; each load-more
     * request asks for 20 rows with offset 0.
     */
    public void setupAdapter(BaseRecyclerAdapter<T> adapter){
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(20, 0);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Does nothing while the fragment is not enabled; when animated is true, it smoothly scrolls
     * to the top before reloading.
     */
    public void refresh(boolean animated){
        if(!isEnable()){
            return;
        }
        if (animated) {
            recyclerView.smoothScrollToPosition(0);
        }
        reload();
    }

    public void reload(){
        page = 1;
        // Marks index 0 to be saved if the view is destroyed before scrollToIndex clears
        // pendingIndex.
        pendingIndex = 0;
        loadData(20, 0);
    }

    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0m);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int scrolledIndex = getSession().getInt(TAG+"_scrolled_index", -1);
        int limit = 20;
        if (scrolledIndex > -1) {
            // load enough pages to reach the saved position
            limit = (scrolledIndex / 20 + 1) * 20;
            getSession().put(TAG+"_scrolled_index", -1);
        }
        // With no saved index, this call is loadData(20, -1).
        loadData(limit, scrolledIndex);
    }

    public void scrollToIndex(int index){
        // Indexes 0 and 1 are ignored. For larger ones, the parent header is collapsed when the
        // parent is a FollowingFragment, the index is stored in the session, and pendingIndex is
        // cleared so that onDestroyView does not overwrite the stored index.
        if(index > 1){
            Fragment fragment = getParentFragment();
            if (fragment instanceof FollowingFragment) {
                ((FollowingFragment) fragment).expandHeader(false);
            }
            pendingIndex = -1;
            getSession().put(TAG+"_scrolled_index", index);
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; apiRequest and userManager are created either way.
        if (getArguments() != null) {
            categoryId = getArguments().getString("FollowingBaseCategoryFragment_Category_Id");
            categoryTitle = getArguments().getString("FollowingBaseCategoryFragment_Category_Title");
        }

        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding requests before the view goes away, then saves pendingIndex and
        // resets page so that the next view starts at page 1.
        if (apiRequest!=null) {
            apiRequest.unAllSubscription();
        }
        if(pendingIndex >= 0){
            getSession().put(TAG+"_scrolled_index", pendingIndex);
        }

        page = 1;

        super.onDestroyView();
    }

    /**
     * Fetches up to limit rows; offset is 0 from load-more and reload, and initData passes the
     * saved index, or -1 when there is none.
     */
    public abstract void loadData(int limit, int offset);
}
