package com.lorneza.app.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a linear RecyclerView's visible range as it scrolls and reports each position that
 * comes into view and each that leaves it.
 */
public class OnItemEnterOrExitVisibleHelper {
    private OnScrollStatusListener mListener;
    private int mFirst = -1;
    private int mLast = -1;

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.mListener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    update(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition());
                }
            }
        });
    }

    /** Compares the new visible range with the last one and reports the differences. */
    void update(int first, int last) {
        if (first < 0 || last < first) {
            return;
        }
        if (mListener != null) {
            for (int p = first; p <= last; p++) {
                if (p < mFirst || p > mLast) {
                    mListener.onSelectEnterPosition(p);
                }
            }
            for (int p = Math.max(mFirst, 0); mFirst >= 0 && p <= mLast; p++) {
                if (p < first || p > last) {
                    mListener.onSelectExitPosition(p);
                }
            }
        }
        mFirst = first;
        mLast = last;
    }

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }
}
