/*
 * Wraps another RecyclerView adapter and can add one footer row after its items; binding that
 * footer asks a LoadMoreListener for more data. Two atomic flags decide whether the footer is
 * counted and whether a load has already been requested. The footer's holder is inflated once from
 * pendingLayoutRes and then reused.
 */
package com.lorneza.app.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

public class EndlessRecyclerViewAdapter extends RecyclerViewAdapterWrapper {

    private static final int TYPE_SHOW_MANY_VIEWS = 999;

    public AtomicBoolean showFooter;

    public AtomicBoolean loadTriggered;

    public RecyclerView.ViewHolder pendingViewHolder;

    public int pendingLayoutRes;

    public LoadMoreListener loadMoreListener;

    public static class PendingViewHolder extends RecyclerView.ViewHolder {

        public PendingViewHolder(View itemView) {
            super(itemView);
            // Forces the footer to wrap its content height whatever the layout declares; this
            // relies on the view having layout params, which inflating with a parent supplies.
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    protected EndlessRecyclerViewAdapter() {
        super(null);
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one position, directly after the wrapped adapter's last item.
        return super.getItemCount() + (showFooter.get() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the wrapped items is the footer; while the footer is hidden the
        // count excludes it, so that position is not requested.
        if (position == getWrappedAdapter().getItemCount()) {
            return TYPE_SHOW_MANY_VIEWS;
        }
        return super.getItemViewType(position);
    }

    /**
     * Inflates the footer on first use and returns that same holder every time after, so
     * pendingLayoutRes must be set before the first footer is created.
     */
    public final RecyclerView.ViewHolder getPendingViewHolder(ViewGroup parent) {
        if (pendingViewHolder == null) {
            pendingViewHolder = new PendingViewHolder(LayoutInflater.from(parent.getContext()).inflate(pendingLayoutRes, parent, false));
        }
        return pendingViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_SHOW_MANY_VIEWS) {
            // The flag makes onLoadMore fire once per trigger: while it stays true, further binds
            // of the footer return without calling the listener.
            if (loadTriggered.get()) {
                return;
            }
            loadTriggered.set(true);
            final LoadMoreListener listener = loadMoreListener;
            if (listener != null) {
                listener.onLoadMore();
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOW_MANY_VIEWS) {
            return getPendingViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
