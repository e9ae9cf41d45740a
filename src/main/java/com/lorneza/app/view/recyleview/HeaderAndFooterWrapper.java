/*
 * Puts header views at positions 0 to headersCount - 1 and maps every later position to the inner
 * adapter by subtracting the header count. Header i gets view type TYPE_HEADER_BASE + i, and
 * onCreateViewHolder turns that type back into the header's own view inside a bare holder; any
 * other type goes to the inner adapter. Moves in the inner adapter lead to a full refresh rather
 * than a shifted event.
 */
package com.lorneza.app.view.recyleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above another adapter's rows. The wrapped adapter keeps its own positions;
 * its changes are passed on shifted by the header count.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The inner adapter's view types must stay below this value, or onCreateViewHolder takes them
    // for headers.
    private static final int TYPE_HEADER_BASE = 100000;
    private final A inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderAndFooterWrapper(A inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is passed on as a full refresh instead of per-item moves.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A full refresh, because adding a header shifts every inner position by one.
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headers.size();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, position 1 has type 100001, and position 5 asks the inner adapter about
        // its position 3.
        return isHeader(position) ? TYPE_HEADER_BASE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            // An anonymous subclass because RecyclerView.ViewHolder is abstract; the header view
            // itself becomes the item view.
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers have nothing to bind, and the inner adapter receives its own position.
        if (!isHeader(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
