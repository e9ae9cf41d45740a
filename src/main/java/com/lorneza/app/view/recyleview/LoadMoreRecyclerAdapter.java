/*
 * Wraps a list adapter and appends one footer row after its items that shows a loading state, a
 * tap-to-load prompt, or nothing. In pull mode, a request for more is sent when the list comes to
 * rest at its bottom; in tap mode, a request is sent when the footer is tapped. Both paths share
 * the hasMore and isLoading flags. A request sets isLoading and calls the listener, while addData,
 * addMoreData or setHasMore(false) clear it, so these paths send one request at a time. Pull mode
 * needs setRecyclerView to have been called. The footer holder is cached and kept out of the
 * wrapped adapter's lifecycle callbacks.
 */
package com.lorneza.app.view.recyleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.app.fragment.adapter.RecyclerViewAdapterWrapper;
import com.lorneza.app.view.listview.LoadMoreFooter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

// 支持（LoadMore）:上拉加载更多,支持（setHasMore(boolean hasMore, boolean autoHideFooter)）自动隐藏footer
//不支持（PullRefresh）下拉刷新
public class LoadMoreRecyclerAdapter<T> extends RecyclerViewAdapterWrapper {

    /**
     * View type of the footer row; it must differ from every type the wrapped adapter returns, or
     * those rows would be created and bound as the footer.
     */
    public static final int TYPE_PENDING = 9999;
    public OnLoadMoreListener onLoadMoreListener;
    public RecyclerView.ViewHolder pendingViewHolder;
    /**
     * True means reaching the bottom triggers loading, and false means the footer is tapped; it is
     * read on each scroll, tap and bind, so a change takes effect on the next event.
     */
    public boolean isPullMode = true;
    public boolean hasMore = false;
    /**
     * Starts true, so no scroll or tap request fires until addData, addMoreData or
     * setHasMore(false) clears it.
     */
    public boolean isLoading = true;
    public RecyclerView recyclerView;
    /**
     * Receives every scroll callback forwarded by the listener that setRecyclerView installs.
     */
    public RecyclerView.OnScrollListener onScrollListener;

    public LoadMoreRecyclerAdapter(BaseRecyclerAdapter<T> adapter) {
        super(adapter);
    }


    /**
     * The footer holder is cached, so a later create call for the footer type returns the same
     * instance unless its view still sits in another list (a list built again for this adapter
     * gets a new one); binding always writes to the cached view.
     */
    private RecyclerView.ViewHolder getPendingViewHolder(ViewGroup parent) {
        if (pendingViewHolder == null || pendingViewHolder.itemView.getParent() != null) {
            pendingViewHolder = new PendingViewHolder(new LoadMoreFooter(parent.getContext()));
            pendingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In pull mode taps do nothing, because scrolling drives the requests.
                    if (!isPullMode) {
                        LoadMoreFooter loadMoreFooter = (LoadMoreFooter) pendingViewHolder.itemView;
                        loadMoreFooter.showLoading();
                        // The footer shows loading on every tap, but this guard keeps repeated
                        // taps from sending a second request before the first returns.
                        if (!isLoading) {
                            isLoading = true;
                            // The footer's position equals the wrapped count; for example, 10
                            // items put it at position 10.
                            notifyItemChanged(getWrappedAdapter().getItemCount());
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return pendingViewHolder;
    }

    public void addData(List<T> list) {
        ((BaseRecyclerAdapter) getWrappedAdapter()).clearAddAll(list);
        // Clearing isLoading re-enables the scroll and tap triggers; only the footer row is
        // notified here, so data rows rely on the wrapped adapter's own notifications.
        isLoading = false;
        notifyItemChanged(getWrappedAdapter().getItemCount());
    }

    public void addMoreData(List<T> list) {
        ((BaseRecyclerAdapter) getWrappedAdapter()).addAll(list);
        isLoading = false;
        notifyItemChanged(getWrappedAdapter().getItemCount());
    }

    @Override
    public int getItemCount() {
        // The one extra slot is the footer, so an empty wrapped adapter still yields a single
        // footer row.
        return getWrappedAdapter().getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getWrappedAdapter().getItemCount()) {
            return TYPE_PENDING;
        } else {
            return super.getItemViewType(position);
        }
    }


    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isPullMode() {
        return isPullMode;
    }

    /**
     * Unlike the scroll and tap paths, this checks neither hasMore nor isLoading, so the caller
     * decides when a request is due.
     */
    public void loadMore(){
        isLoading = true;
        notifyItemChanged(getWrappedAdapter().getItemCount());
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding writes to the cached footer, not the holder argument. Pull mode shows loading
        // whenever more exists; tap mode shows loading only while a request runs and otherwise the
        // tappable normal state; with nothing more, both modes hide it.
        if (getItemViewType(position) == TYPE_PENDING) {
            if (isPullMode) {
                if (hasMore) {
                    ((LoadMoreFooter) pendingViewHolder.itemView).showLoading();
                } else {
                    ((LoadMoreFooter) pendingViewHolder.itemView).showHide();
                }
            } else {
                if (hasMore) {
                    if (isLoading) {
                        ((LoadMoreFooter) pendingViewHolder.itemView).showLoading();
                    } else {
                        ((LoadMoreFooter) pendingViewHolder.itemView).showNormal();
                    }
                } else {
                    ((LoadMoreFooter) pendingViewHolder.itemView).showHide();
                }
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PENDING) {
            return getPendingViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The footer holder never reaches the wrapped adapter's callbacks, since that adapter did
        // not create it; returning false here means RecyclerView does not force-recycle the
        // footer.
        if (holder.getItemViewType() != TYPE_PENDING) {
            return super.onFailedToRecycleView(holder);
        } else {
            return false;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_PENDING) {
            super.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_PENDING) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_PENDING) {
            super.onViewRecycled(holder);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Dropping hasMore also ends any pending load, so a later setHasMore(true) lets the next
        // bottom scroll or tap send a request.
        if(!this.hasMore){
            this.isLoading = false;
        }
        notifyItemChanged(getWrappedAdapter().getItemCount());
    }


    public void setHasMore(boolean hasMore, boolean autoHideFooter) {
        this.hasMore = hasMore;
        if(!this.hasMore){
            this.isLoading = false;
            // Hides the footer at once instead of waiting for the notified rebind; the null check
            // covers calls made before the list first creates the footer.
            if(autoHideFooter && pendingViewHolder != null){
                ((LoadMoreFooter) pendingViewHolder.itemView).showHide();
            }
        }
        notifyItemChanged(getWrappedAdapter().getItemCount());
    }

    public void setIsPullMode(boolean isPullMode) {
        this.isPullMode = isPullMode;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener){
        onScrollListener = listener;
    }

    /**
     * Each call adds another listener and leaves earlier ones attached to their lists.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrollListener is read on every event, so setOnScrollListener works whether it
                // is called before or after this method.
                if(onScrollListener != null){
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // canScrollVertically(1) false means the list is at its bottom edge; checking only
                // when scrolling settles sends one request per gesture rather than one per scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    if (isPullMode) {
                        if (hasMore()) {
                            if (!isLoading()) {
                                isLoading = true;
                                notifyItemChanged(getWrappedAdapter().getItemCount());
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(onScrollListener != null){
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public static class PendingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Forces wrap-content height, and full width when the footer has no layout params, so the
         * footer takes only the height its content needs.
         */
        public PendingViewHolder(final View view) {
            super(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

    }

}
