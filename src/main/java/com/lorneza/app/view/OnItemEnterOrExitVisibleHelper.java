package com.lorneza.app.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a list's scrolling and tells which rows come into view and which leave it (rows of a
 * LinearLayoutManager list; a row counts as visible while any part of it shows).
 */
public class OnItemEnterOrExitVisibleHelper {
    private OnScrollStatusListener listener;
    private int first = -1;
    private int last = -1;

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                    update(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                }
            }
        });
    }

    /** Reports the rows of [newFirst, newLast] not in the last range as entered, and the reverse as exited. */
    void update(int newFirst, int newLast) {
        if (listener != null && newFirst >= 0) {
            for (int p = newFirst; p <= newLast; p++) {
                if (first < 0 || p < first || p > last) {
                    listener.onSelectEnterPosition(p);
                }
            }
            for (int p = first; first >= 0 && p <= last; p++) {
                if (p < newFirst || p > newLast) {
                    listener.onSelectExitPosition(p);
                }
            }
        }
        first = newFirst;
        last = newLast;
    }
}
