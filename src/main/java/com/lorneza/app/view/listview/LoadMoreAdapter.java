/*
 * Wraps a list BaseAdapter and adds one footer position at index adapter.getCount(), passing on
 * the inner adapter's notifications so the list redraws with it. Paging runs on three flags:
 * hasMore, loading and pullMode. loadMore sets loading and calls the listener, while addMoreData
 * and setHasMore(false) clear it. A single footer view is created once and switched between
 * loading, normal, end and hidden each time the list asks for it.
 */
package com.lorneza.app.view.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

/**
 * Shows a list adapter's rows with a load-more footer row after them. In pull mode the next page
 * is asked for when the list is scrolled to its end; otherwise by tapping the footer. A page
 * arrives through addMoreData, and setHasMore(false) ends the paging (the footer then hides, or
 * shows the end text with setShowEnd(true)).
 */
public class LoadMoreAdapter<T> extends android.widget.BaseAdapter {
    private final BaseAdapter<T> adapter;
    private LoadMoreFooter footer;
    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean pullMode = true;
    private boolean hasMore;
    private boolean loading;
    private boolean showEnd;

    public LoadMoreAdapter(BaseAdapter<T> adapter) {
        this.adapter = adapter;
        // Because of this observer, addMoreData's addAll, which notifies the inner adapter, also
        // refreshes this wrapper.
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

    /** Watches the list's scrolling to load the next page at its end; other scroll events go on to setOnScrollListener's listener. */
    public void setAbsListView(ListView listView) {
        // Replaces any scroll listener already on the list; other scroll handling has to go
        // through setOnScrollListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Fires once scrolling stops with the last row on screen. That row is the footer,
                // so with 10 items position 10 must be visible. The loading flag blocks repeat
                // requests until the page arrives.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                        && pullMode && hasMore && !loading) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setIsPullMode(boolean pullMode) {
        this.pullMode = pullMode;
    }

    public boolean isPullMode() {
        return pullMode;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Setting false also ends a pending load. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            loading = false;
        }
        // Redraws so the footer switches state.
        notifyDataSetChanged();
    }

    public void loadMore() {
        // Set before the callback, so a listener that answers at once with addMoreData ends with
        // loading false.
        loading = true;
        notifyDataSetChanged();
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /** Appends a page and ends the loading state. */
    public void addMoreData(List<T> list) {
        // Cleared before addAll, whose notification redraws the footer out of its loading state.
        loading = false;
        adapter.addAll(list);
    }

    private boolean isFooter(int position) {
        // The footer sits right after the last item, so with no items it is position 0.
        return position == adapter.getCount();
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    /** The wrapped adapter's item; null for the footer row. */
    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // -1 keeps the footer apart from the inner ids, which for BaseAdapter are the positions 0
        // and up.
        return isFooter(position) ? -1 : adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        // The footer gets its own view type, numbered just past the inner types; with one inner
        // type the footer is type 1.
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // In tap mode the footer row is enabled so it can be tapped; in pull mode it is disabled,
        // because scrolling does the loading.
        return isFooter(position) ? !pullMode : adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isFooter(position)) {
            return adapter.getView(position, convertView, parent);
        }
        // The one footer instance is reused for this row, and convertView is not used.
        if (footer == null) {
            footer = new LoadMoreFooter(parent.getContext());
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pullMode && hasMore && !loading) {
                        loadMore();
                    }
                }
            });
        }
        if (!hasMore) {
            // The end text shows only when there are items; an empty list hides the footer
            // instead.
            if (showEnd && adapter.getCount() > 0) {
                footer.showEnd();
            } else {
                footer.showHide();
            }
        } else if (pullMode || loading) {
            footer.showLoading();
        } else {
            footer.showNormal();
        }
        return footer;
    }
}
