package com.lorneza.app.view.recyleview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a sideways-scrolling RecyclerView into a pager: when a drag or fling ends, the list
 * settles on the nearest page (a fling goes one page in its direction) and the listener hears
 * the new page index.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private OnPageChangeListener mOnPageChangeListener;
    private int mStartOffset;
    private int mFlingDirection;
    private int mCurrentPage;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                mFlingDirection = Integer.signum(velocityX);
                settle();
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mStartOffset = rv.computeHorizontalScrollOffset();
                    mFlingDirection = 0;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    /** The page to settle on for a scroll offset, page width and fling direction (-1, 0, 1). */
    static int targetPage(int offset, int startOffset, int pageWidth, int flingDirection, int pageCount) {
        if (pageWidth <= 0) {
            return 0;
        }
        int page;
        if (flingDirection != 0) {
            page = startOffset / pageWidth + flingDirection;
        } else {
            page = (offset + pageWidth / 2) / pageWidth;
        }
        return Math.max(0, Math.min(Math.max(0, pageCount - 1), page));
    }

    private void settle() {
        RecyclerView rv = mRecyclerView;
        int pageWidth = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        if (pageWidth <= 0) {
            return;
        }
        int offset = rv.computeHorizontalScrollOffset();
        int range = rv.computeHorizontalScrollRange();
        int pageCount = (range + pageWidth - 1) / pageWidth;
        int page = targetPage(offset, mStartOffset, pageWidth, mFlingDirection, pageCount);
        mFlingDirection = 0;
        int dx = page * pageWidth - offset;
        if (dx != 0) {
            mStartOffset = page * pageWidth;
            rv.smoothScrollBy(dx, 0);
        }
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }
}
