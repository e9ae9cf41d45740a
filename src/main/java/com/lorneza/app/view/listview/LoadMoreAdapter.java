package com.lorneza.app.view.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

/**
 * Pages a list: wraps the list's adapter, puts a {@link LoadMoreFooter} under the list and asks
 * the {@link OnLoadMoreListener} for the next page when the user scrolls to the end (pull mode)
 * or taps the footer, while more pages remain and none is loading.
 */
public class LoadMoreAdapter<T> extends android.widget.BaseAdapter implements AbsListView.OnScrollListener {
    private final BaseAdapter<T> mAdapter;
    private LoadMoreFooter mFooter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mHasMore = true;
    private boolean mPullMode = true;
    private boolean mShowEnd;

    public LoadMoreAdapter(BaseAdapter<T> adapter) {
        this.mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(ListView listView) {
        mFooter = new LoadMoreFooter(listView.getContext());
        mFooter.setOnClickListener(v -> loadMore());
        listView.addFooterView(mFooter, null, false);
        listView.setOnScrollListener(this);
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public void setIsPullMode(boolean pullMode) {
        this.mPullMode = pullMode;
    }

    public boolean isPullMode() {
        return mPullMode;
    }

    public void setShowEnd(boolean showEnd) {
        this.mShowEnd = showEnd;
        updateFooter();
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
        updateFooter();
    }

    public boolean isLoading() {
        return mFooter != null && mFooter.isLoading();
    }

    /** Asks for the next page unless there is none or one is already loading. */
    public void loadMore() {
        if (!mHasMore || isLoading() || mOnLoadMoreListener == null) {
            return;
        }
        if (mFooter != null) {
            mFooter.showLoading();
        }
        mOnLoadMoreListener.onLoadMore();
    }

    /** Appends a loaded page; the footer leaves its loading state. */
    public void addMoreData(List<T> items) {
        if (items != null) {
            mAdapter.addAll(items);
        }
        updateFooter();
    }

    private void updateFooter() {
        if (mFooter == null) {
            return;
        }
        if (mHasMore) {
            mFooter.showNormal();
        } else if (mShowEnd && mAdapter.getCount() > 0) {
            mFooter.showEnd();
        } else {
            mFooter.showHide();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (mPullMode && scrollState == SCROLL_STATE_IDLE && mAdapter.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public T getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mAdapter.getView(position, convertView, parent);
    }
}
